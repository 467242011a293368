/*
 * Loads an app-open ad, shows it at most once per instance, and reports load, show and click
 * events to the statistics reporter. fetchAd starts loading. showAdIfAvailable either shows a
 * fresh loaded ad or opens a wait, which ends when the load callback shows the ad or when
 * maxSecondDownloadAds seconds pass and onTimeOut fires. The listener set through
 * setAppOpenManagerInterface hears onShown, onClose and onTimeOut.
 */
package alnera.ru.ctv.Advert;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

import alnera.ru.ctv.Statitics.AdvertasingStatisticsReporter;

public class AppOpenManager{

    private AppOpenAd appOpenAd = null;
    private AppOpenAd.AppOpenAdLoadCallback appOpenAdLoadCallback;
    /**
     * True while showAdIfAvailable waits for an ad. Both the load callback and the timeout clear
     * it, so only the first of them acts.
     */
    private boolean isWaiting = false;
    private boolean isShowingAd = false;
    /**
     * Set once the ad has appeared. After that, showAdIfAvailable only reports onClose.
     */
    private boolean adWasShown = false;
    /**
     * These three flags keep the request, receive and failed-receive statistics to one report each
     * per instance, even when fetchAd loads again.
     */
    private boolean isRequested = false;
    private boolean isReceived = false;
    private boolean isBadReceived = false;
    private long loadTime = 0;
    private Activity activity;
    private final int maxSecondDownloadAds;
    private final int orientation;
    private final String code;
    private final String blockName;

    public AppOpenManager(int maxSecondDownloadAds, int orientation, String code, String blockName){
        this.maxSecondDownloadAds = maxSecondDownloadAds;
        this.orientation = orientation;
        this.code = code;
        this.blockName = blockName;
    }

    private AppOpenManagerInterface appOpenManagerInterface;

    public void setLoadingWaiting(boolean isWaiting){
        this.isWaiting = isWaiting;
    }


    public void fetchAd(Context context) {
        // Skips a new request while a loaded ad is still fresh. A dismissed ad is cleared, so the
        // next call loads again.
        if (isAdAvailable()) {
            return;
        }
        appOpenAdLoadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {

                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        appOpenAd = ad;
                        loadTime = (new Date()).getTime();
                        // The slot and request reports are sent from whichever callback arrives
                        // first, not before the load call.
                        if(!isRequested) {
                            AdvertasingStatisticsReporter.sendSlotBannerAds(orientation, AdvertasingStatisticsReporter.BannerPosition.Start, false);
                            AdvertasingStatisticsReporter.sendRequestAdvertasing(false, blockName);
                            isRequested = true;
                        }
                        if(!isReceived) {
                            AdvertasingStatisticsReporter.sendRecivied(false, blockName);
                            isReceived = true;
                        }
                        // Serves a showAdIfAvailable call made before loading finished, on the
                        // activity passed to that call.
                        if(isWaiting && activity != null){
                            showAd(activity);
                            isWaiting = false;
                        }
                    }


                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        if(!isRequested) {
                            AdvertasingStatisticsReporter.sendSlotBannerAds(orientation, AdvertasingStatisticsReporter.BannerPosition.Start, false);
                            AdvertasingStatisticsReporter.sendRequestAdvertasing(false, blockName);
                            isRequested = true;
                        }
                        if(!isBadReceived) {
                            AdvertasingStatisticsReporter.sendBadRecivied(false, blockName);
                            isBadReceived = true;
                        }

                    }
                };



        AdRequest request = getAdRequest();
        AppOpenAd.load(
                context, code, request,
                orientation,  appOpenAdLoadCallback);
    }


    public boolean isAdAvailable() {
        // An ad counts as available only if it exists and loaded less than 4 hours ago.
        return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
    }


    private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
        long dateDifference = (new Date()).getTime() - this.loadTime;
        long numMilliSecondsPerHour = 3600000;
        // With numHours 4 the limit is 3600000 × 4 = 14400000 ms. An ad loaded 14399999 ms ago
        // passes, and one loaded exactly 14400000 ms ago does not.
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }

    public void showAdIfAvailable(final Activity activity) {
        // Kept so that a later load callback can show the ad on this activity.
        this.activity = activity;
        if(!adWasShown) {
            // While an ad is on screen, or none is loaded and fresh, the call waits instead of
            // showing.
            if (!isShowingAd && isAdAvailable()) {
                showAd(activity);
            } else {
                // The timeout fires only while the wait is still open: an ad that arrived and was
                // shown meanwhile ended it.
                isWaiting = true;
                // new Handler() binds to the calling thread's Looper, so this must run on a thread
                // that has one, such as the main thread.
                Handler handler = new Handler();
                handler.postDelayed(() -> {
                    if(!isWaiting) return;
                    isWaiting = false;
                    if(appOpenManagerInterface != null){
                        appOpenManagerInterface.onTimeOut();
                    }
                }, maxSecondDownloadAds * 1000);
            }
        } else {
            // After the single show, each later call closes at once, so the caller continues
            // without an ad.
            if(appOpenManagerInterface != null){
                appOpenManagerInterface.onClose();
            }
        }
    }

    private void showAd(Activity activity) {
        FullScreenContentCallback fullScreenContentCallback =
                new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Clearing the ad makes isAdAvailable false, so the next fetchAd loads a
                        // new one.
                        appOpenAd = null;
                        isShowingAd = false;
                        if(appOpenManagerInterface != null){
                            appOpenManagerInterface.onClose();
                        }
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        AdvertasingStatisticsReporter.sendError(false, blockName, adError.getMessage(), AdvertasingStatisticsReporter.ErrorAdsEnum.watchError);
                        if(appOpenManagerInterface != null){
                            appOpenManagerInterface.onClose();
                        }
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        AdvertasingStatisticsReporter.sendShowAds(false, AdvertasingStatisticsReporter.AdvertShowType.Start, AdvertasingStatisticsReporter.AdvertBlockType.Banner, blockName,"", "");
                        // The ad is marked shown here, not when show() is called, so a failed show
                        // leaves later calls free to try again.
                        isShowingAd = true;
                        adWasShown = true;
                        if(appOpenManagerInterface != null){
                            appOpenManagerInterface.onShown();
                        }
                    }

                    @Override
                    public void onAdClicked() {
                        AdvertasingStatisticsReporter.sendMoreDetails(false, blockName);

                    }
                };
        // appOpenAd is non-null here because both callers reach this only after a successful load.
        appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
        appOpenAd.show(activity);
    }

    private AdRequest getAdRequest() {
        return new AdRequest.Builder().build();
    }

    public interface AppOpenManagerInterface{
        void onClose();
        void onTimeOut();
        void onShown();
    }

    public boolean isAdWasShown() {
        return adWasShown;
    }

    public void setAppOpenManagerInterface(AppOpenManagerInterface appOpenManagerInterface) {
        this.appOpenManagerInterface = appOpenManagerInterface;
    }
}
