/*
 * Loads and shows full-screen interstitial ads from Google, Yandex, myTarget and Appodeal for one
 * activity. Each network keeps its own ready state and its own InterstitialInterface listener,
 * which is set through a setter. A load call starts one request, or calls readyNextAdsQueue when
 * it cannot start one. Each show method returns false once it has issued a show and true when
 * nothing was ready. When an ad ends, a postroll listener gets callBackPressed; any other listener
 * gets resumePlayingAfterInterstitial and then onInterstitialClosed.
 */
package alnera.ru.ctv.Advert.Managment;

import android.content.Context;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.appodeal.ads.Appodeal;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.my.target.common.models.IAdLoadingError;
import com.yandex.mobile.ads.common.AdError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoadListener;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import alnera.ru.ctv.Advert.Managment.ManagmentInterfaces.InterstitialInterface;
import alnera.ru.ctv.Advert.TestDevices;
import alnera.ru.ctv.Others.Utils;
import alnera.ru.ctv.Statitics.AdRevenuePlacement;
import alnera.ru.ctv.Statitics.AdvertasingStatisticsReporter;
import alnera.ru.ctv.Statitics.YandexMetricaCtv;

public class InterstitialManager {

    //appodeal var

    private InterstitialInterface appodealInterstitialInterface;
    /**
     * Used as the context for SDK setup and the Yandex loader, and as the host passed to the show
     * calls.
     */
    private final AppCompatActivity activity;

    //google var

    private com.google.android.gms.ads.AdRequest googleAdRequest;
    private com.google.android.gms.ads.interstitial.InterstitialAd googleInterstitial;
    /**
     * Loaded and loading are kept apart, so loadInterstitialGoogle starts no second request while
     * one is in flight or an ad is waiting to be shown.
     */
    private boolean isGoogleInterstitialLoaded = false;
    private boolean isGoogleInterstitialLoading = false;

    private InterstitialInterface googleInterstitialInterface;

    //yandex var

    private com.yandex.mobile.ads.interstitial.InterstitialAd yandexInterstitial;
    /**
     * Tracks the ad on screen apart from yandexInterstitial, so the finish procedure detaches the
     * listener from the displayed ad even if a newer ad has loaded meanwhile.
     */
    private com.yandex.mobile.ads.interstitial.InterstitialAd yandexShownInterstitial;
    private InterstitialAdLoader yandexAdLoader;
    private com.yandex.mobile.ads.common.AdRequestConfiguration yandexAdRequest;

    private InterstitialInterface yandexInterstitialInterface;

    /**
     * Set for the length of one Yandex request, so a repeated load call goes to readyNextAdsQueue
     * instead of replacing the pending request.
     */
    private boolean isYandexLoading = false;

    /**
     * Unit id and block name of the latest load request, reused later for revenue and error
     * reports.
     */
    private String yandexUnitId;
    private String yandexBlockName;

    //mytarget var

    private com.my.target.ads.InterstitialAd mytargetInterstitial;
    /**
     * The loaded flag is what showInterstitialMytarget and isInterstitialSomeLoaded test; the
     * object alone is not enough.
     */
    private boolean isMytargetInterstitialLoaded = false;
    private boolean isMytargetInterstitialLoading = false;

    private InterstitialInterface mytargetInterstitialInterface;

    /**
     * Fallback timer for a myTarget show; created once and reused, so removeCallbacks in onDisplay
     * cancels the same runnable that was posted.
     */
    private Handler handlerMyTarget;
    private Runnable runnableMyTarget;

    /**
     * With isTestTV true no SDK is set up here; the Google and Yandex load methods then set up
     * their parts on first use.
     */
    public InterstitialManager(AppCompatActivity activity, boolean isTestTV) {
        this.activity = activity;
        if (!isTestTV) {
            initializationAds(activity);
        }
    }

    /**
     * Setup runs only when Utils.isWebViewAvailable reports true. Otherwise googleAdRequest and
     * yandexAdLoader stay null until a load call creates them.
     */
    private void initializationAds(Context context) {
        if (Utils.isWebViewAvailable(context)) {
            initializationGoogleAds(context);
            initializationYandexInterstitial();
            initializationAppodeal();
        }
    }

    /**
     * Returns false after the ad is handed to the SDK, and true when no Google ad is ready or
     * there is no activity.
     */
    public boolean showInterstitialGoogle() {
        if (googleInterstitial != null && activity != null && isGoogleInterstitialLoaded) {
            // The callback is attached anew on each show, so this ad's events reach the current
            // googleInterstitialInterface.
            googleInterstitial.setFullScreenContentCallback(new com.google.android.gms.ads.FullScreenContentCallback() {
                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull com.google.android.gms.ads.AdError adError) {
                    // The googleInterstitial reference is kept, but the cleared flag makes a later
                    // show return true until a new load succeeds.
                    isGoogleInterstitialLoaded = false;
                    isGoogleInterstitialLoading = false;
                    if (googleInterstitialInterface != null) {
                        if (googleInterstitialInterface.isPostRollAds()) {
                            googleInterstitialInterface.callBackPressed();
                        } else {
                            googleInterstitialInterface.resumePlayingAfterInterstitial();
                            googleInterstitialInterface.onInterstitialClosed();
                        }
                    }
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Flags drop as soon as the ad appears, so a new load can start while the ad
                    // is still on screen.
                    isGoogleInterstitialLoaded = false;
                    isGoogleInterstitialLoading = false;
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    if (googleInterstitialInterface != null) {
                        if (googleInterstitialInterface.isPostRollAds()) {
                            googleInterstitialInterface.callBackPressed();
                        } else {
                            if (googleInterstitialInterface != null) {
                                googleInterstitialInterface.resumePlayingAfterInterstitial();
                                googleInterstitialInterface.onInterstitialClosed();
                            }
                        }
                        isGoogleInterstitialLoaded = false;
                        isGoogleInterstitialLoading = false;
                    }
                }

                @Override
                public void onAdImpression() {
                    if (googleInterstitialInterface != null) {
                        googleInterstitialInterface.onInterstitialOpened();
                    }
                    isGoogleInterstitialLoaded = false;
                    isGoogleInterstitialLoading = false;
                }

                @Override
                public void onAdClicked() {
                    if (googleInterstitialInterface != null) {
                        googleInterstitialInterface.onInterstitialClicked();
                    }
                }
            });
            // readyPlayingInterstitial is called right after show returns, not from a callback.
            googleInterstitial.show(activity);
            if (googleInterstitialInterface != null) {
                googleInterstitialInterface.readyPlayingInterstitial();
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * googleAdRequest is null when the constructor skipped setup, so both SDKs are initialized
     * here on first use.
     */
    public void loadInterstitialGoogle(String unit_id) {
        if (googleAdRequest == null) {
            initializationGoogleAds(activity);
        }
        if (!isGoogleInterstitialLoaded && !isGoogleInterstitialLoading) {
            if (googleInterstitialInterface != null) {
                googleInterstitialInterface.onInterstitialRequest();
            }
            // The flag is set before the asynchronous load, so a call that arrives before the
            // result takes the readyNextAdsQueue branch.
            isGoogleInterstitialLoading = true;
            com.google.android.gms.ads.interstitial.InterstitialAd.load(activity, unit_id, googleAdRequest, new com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
                    super.onAdLoaded(interstitialAd);
                    isGoogleInterstitialLoaded = true;
                    isGoogleInterstitialLoading = false;
                    // The ad is stored only on success; on failure the previous reference stays,
                    // but its flag is false.
                    googleInterstitial = interstitialAd;
                    if (googleInterstitialInterface != null) {
                        googleInterstitialInterface.onInterstitialLoader(AnswerAds.Yes);
                    }
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    isGoogleInterstitialLoaded = false;
                    isGoogleInterstitialLoading = false;
                    if (googleInterstitialInterface != null) {
                        googleInterstitialInterface.onInterstitialLoader(AnswerAds.No);
                    }
                }
            });
        } else {
            // Reached when an ad is already loaded or a request is pending; the listener is told
            // to move on rather than wait.
            if (googleInterstitialInterface != null) {
                googleInterstitialInterface.readyNextAdsQueue();
            }
        }
    }

    /**
     * Sets up the Google SDK with the test device ids and also starts the Yandex SDK with an empty
     * completion callback. Every later Google load reuses the one AdRequest built at the end.
     */
    private void initializationGoogleAds(Context context) {
        List testDeviceIds = new ArrayList<>(Arrays.asList(TestDevices.ads_device_test_id));
        RequestConfiguration configuration = new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
        MobileAds.initialize(context);
        com.yandex.mobile.ads.common.MobileAds.initialize(context, () -> {

        });
        MobileAds.setRequestConfiguration(configuration);
        // Google ad audio is set to 0.3 on the SDK's 0 to 1 scale.
        MobileAds.setAppVolume(0.3f);
        googleAdRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
    }

    public void setGoogleInterstitialInterface(InterstitialInterface googleInterstitialInterface) {
        this.googleInterstitialInterface = googleInterstitialInterface;
    }

    public boolean showInterstitialMytarget() {
        // Unlike Google, there is no activity check, because the myTarget ad was built with the
        // activity.
        if (mytargetInterstitial != null && isMytargetInterstitialLoaded) {
            mytargetInterstitial.show();
            if (handlerMyTarget == null) handlerMyTarget = new Handler();
            if (runnableMyTarget == null) runnableMyTarget = () -> onDismissMyTarget();
            // If onDisplay does not cancel it within 2000 ms, onDismissMyTarget runs and the show
            // is closed out as if dismissed. A Handler created without a Looper binds to the
            // calling thread's looper.
            handlerMyTarget.postDelayed(runnableMyTarget, 2000);
            if (mytargetInterstitialInterface != null) {
                mytargetInterstitialInterface.readyPlayingInterstitial();
            }
            return false;
        } else {
            return true;
        }
    }

    public void loadInterstitialMytarget(String slot_id) {
        int id;
        try {
            // For example, "1234" gives 1234, while "abc" or null throws NumberFormatException;
            // the request is then skipped with readyNextAdsQueue.
            id = Integer.parseInt(slot_id);
        } catch (Exception e) {
            e.printStackTrace();
            if (mytargetInterstitialInterface != null) {
                mytargetInterstitialInterface.readyNextAdsQueue();
            }
            return;
        }
        // A new ad object and listener are built only when no ad is loaded or loading.
        if (!isMytargetInterstitialLoaded && !isMytargetInterstitialLoading) {
            // A new ad object is built for each request, replacing any earlier myTarget ad.
            initializationMytargetInterstitial(id);
            // The loading flag is set before load, so an early callback such as onNoAd leaves both
            // flags false.
            isMytargetInterstitialLoading = true;
            if (mytargetInterstitialInterface != null) {
                mytargetInterstitialInterface.onInterstitialRequest();
            }
            mytargetInterstitial.load();
        } else {
            if (mytargetInterstitialInterface != null) {
                mytargetInterstitialInterface.readyNextAdsQueue();
            }
        }
    }

    private void initializationMytargetInterstitial(int slot_id) {
        // The ad is bound to the slot id and the activity, and its listener drives the flags and
        // the listener calls.
        mytargetInterstitial = new com.my.target.ads.InterstitialAd(slot_id, activity);
        mytargetInterstitial.setListener(new com.my.target.ads.InterstitialAd.InterstitialAdListener() {
            @Override
            public void onLoad(com.my.target.ads.InterstitialAd ad) {
                isMytargetInterstitialLoaded = true;
                isMytargetInterstitialLoading = false;
                if (mytargetInterstitialInterface != null) {
                    mytargetInterstitialInterface.onInterstitialLoader(AnswerAds.Yes);
                }
            }

            @Override
            public void onNoAd(IAdLoadingError reason, com.my.target.ads.InterstitialAd ad) {
                isMytargetInterstitialLoaded = false;
                isMytargetInterstitialLoading = false;
                if (mytargetInterstitialInterface != null) {
                    mytargetInterstitialInterface.onInterstitialLoader(AnswerAds.No);
                }
                // Dropping the object makes the next load build a fresh ad.
                mytargetInterstitial = null;
            }

            @Override
            public void onClick(com.my.target.ads.InterstitialAd ad) {
                if (mytargetInterstitialInterface != null) {
                    mytargetInterstitialInterface.onInterstitialClicked();
                }
            }

            @Override
            public void onDismiss(com.my.target.ads.InterstitialAd ad) {
                onDismissMyTarget();
            }

            @Override
            public void onVideoCompleted(com.my.target.ads.InterstitialAd ad) {

            }

            @Override
            public void onDisplay(com.my.target.ads.InterstitialAd ad) {
                // The ad appeared, so the 2-second fallback is cancelled.
                if (handlerMyTarget != null && runnableMyTarget != null) {
                    handlerMyTarget.removeCallbacks(runnableMyTarget);
                }
                if (mytargetInterstitialInterface != null) {
                    mytargetInterstitialInterface.onInterstitialOpened();
                }
            }
        });
    }

    /**
     * Reached from onDismiss or from the fallback timer. It clears all myTarget state, so a later
     * show returns true until a new load succeeds.
     */
    private void onDismissMyTarget() {
        isMytargetInterstitialLoaded = false;
        isMytargetInterstitialLoading = false;
        mytargetInterstitial = null;
        if (mytargetInterstitialInterface != null) {
            if (mytargetInterstitialInterface.isPostRollAds()) {
                mytargetInterstitialInterface.callBackPressed();
            } else {
                mytargetInterstitialInterface.resumePlayingAfterInterstitial();
                mytargetInterstitialInterface.onInterstitialClosed();
            }
        }
    }

    public void setMytargetInterstitialInterface(InterstitialInterface mytargetInterstitialInterface) {
        this.mytargetInterstitialInterface = mytargetInterstitialInterface;
    }

    //appodeal

    private void initializationAppodeal() {

    }

    /**
     * Ends an Appodeal display with the same postroll or resume rule as the other networks.
     */
    private void finishAppodealInterstitial() {
        if (appodealInterstitialInterface != null) {
            if (appodealInterstitialInterface.isPostRollAds()) {
                appodealInterstitialInterface.callBackPressed();
            } else {
                appodealInterstitialInterface.resumePlayingAfterInterstitial();
                appodealInterstitialInterface.onInterstitialClosed();
            }
        }
    }

    public boolean showInterstitialAppodeal() {
        // Readiness comes from the Appodeal SDK itself; this class keeps no Appodeal flag.
        if (isAppodealInterstitialLoaded()) {
            if (activity != null) {
                Appodeal.show(activity, Appodeal.INTERSTITIAL);
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    public void loadInterstitialAppodeal() {
        // Caching is requested only when no interstitial is already loaded. No listener callback
        // is made on this path.
        if (activity != null && !Appodeal.isLoaded(Appodeal.INTERSTITIAL)) {
            Appodeal.cache(activity, Appodeal.INTERSTITIAL);
        }
    }

    public void setAppodealInterstitialInterface(InterstitialInterface appodealInterstitialInterface) {
        this.appodealInterstitialInterface = appodealInterstitialInterface;
    }

    //yandex

    public boolean showInterstitialYandex() {
        // Readiness here means only that yandexInterstitial is non-null. That field is not cleared
        // by the show, so it stays set while the ad is on screen.
        if (yandexInterstitial != null) {
            yandexInterstitial.setAdEventListener(yandexInterstitialEventListener);
            yandexShownInterstitial = yandexInterstitial;
            yandexInterstitial.show(activity);
            if (yandexInterstitialInterface != null) {
                yandexInterstitialInterface.readyPlayingInterstitial();
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * For example, a first call with no loader creates one, sets isYandexLoading and sends the
     * request. A second call before the result goes to readyNextAdsQueue.
     */
    public void loadInterstitialYandex(String unit_id, String block_name) {
        if (yandexAdLoader == null) {
            initializationYandexInterstitial();
        }
        // The loader is checked again in case lazy setup did not produce one; that case also goes
        // to readyNextAdsQueue.
        if (yandexAdLoader != null && !isYandexLoading) {
            isYandexLoading = true;
            if (yandexInterstitialInterface != null) {
                yandexInterstitialInterface.onInterstitialRequest();
            }
            yandexUnitId = unit_id;
            yandexBlockName = block_name;
            // Only the unit id goes into the request; the block name is kept for reporting.
            yandexAdRequest = new com.yandex.mobile.ads.common.AdRequestConfiguration.Builder(unit_id).build();
            // The load listener is replaced on every request, so results always update the current
            // fields.
            yandexAdLoader.setAdLoadListener(new InterstitialAdLoadListener() {
                @Override
                public void onAdLoaded(@NonNull com.yandex.mobile.ads.interstitial.InterstitialAd interstitialAd) {
                    isYandexLoading = false;
                    yandexInterstitial = interstitialAd;
                    if (yandexInterstitialInterface != null) {
                        yandexInterstitialInterface.onInterstitialLoader(AnswerAds.Yes);
                    }
                }

                @Override
                public void onAdFailedToLoad(@NonNull com.yandex.mobile.ads.common.AdRequestError adRequestError) {
                    isYandexLoading = false;
                    // A failed load also discards any ad loaded earlier, so a pending Yandex show
                    // is lost.
                    yandexInterstitial = null;
                    if (yandexInterstitialInterface != null) {
                        yandexInterstitialInterface.onInterstitialLoader(AnswerAds.No);
                    }
                }
            });
            yandexAdLoader.loadAd(yandexAdRequest);
        } else {
            if (yandexInterstitialInterface != null) {
                yandexInterstitialInterface.readyNextAdsQueue();
            }
        }
    }

    private void initializationYandexInterstitial() {
        yandexAdLoader = new InterstitialAdLoader(activity);
    }

    /**
     * One listener instance is shared by every shown Yandex ad. It is attached at show time and
     * detached by the finish procedure.
     */
    private InterstitialAdEventListener yandexInterstitialEventListener = new InterstitialAdEventListener() {
        @Override
        public void onAdShown() {
            if (yandexInterstitialInterface != null) {
                yandexInterstitialInterface.onInterstitialOpened();
            }
        }

        @Override
        public void onAdFailedToShow(AdError adError) {
            // The error is reported under the block name of the latest load request, which may be
            // newer than the ad that failed.
            AdvertasingStatisticsReporter.sendError(false, yandexBlockName, adError.getDescription(), AdvertasingStatisticsReporter.ErrorAdsEnum.watchError);
            adFoxInterstitialFinishProcedure();
        }

        @Override
        public void onAdDismissed() {
            adFoxInterstitialFinishProcedure();
        }

        @Override
        public void onAdClicked() {

        }

        @Override
        public void onAdImpression(ImpressionData impressionData) {
            // The placement comes from the listener. For example, a postroll listener gives
            // POSTROLL, any other listener gives PREROLL, and no listener gives UNKNOWN. A null
            // impression sends no report.
            if (impressionData != null) {
                if (yandexInterstitialInterface != null) {
                    if (yandexInterstitialInterface.isPostRollAds()) {
                        YandexMetricaCtv.reportAdRevenue(impressionData, AdRevenuePlacement.POSTROLL, yandexUnitId, yandexBlockName);
                    } else {
                        YandexMetricaCtv.reportAdRevenue(impressionData, AdRevenuePlacement.PREROLL, yandexUnitId, yandexBlockName);
                    }
                } else {
                    YandexMetricaCtv.reportAdRevenue(impressionData, AdRevenuePlacement.UNKNOWN, yandexUnitId, yandexBlockName);
                }
            }
        }
    };

    /**
     * The listener is detached and the shown ad released, so unless a newer ad has loaded,
     * isYandexInterstitialLoaded turns false and a later show returns true until a new load completes.
     */
    private void adFoxInterstitialFinishProcedure() {
        // The listener is detached first, so late events from the finished ad no longer reach this
        // class.
        if (yandexShownInterstitial != null) {
            yandexShownInterstitial.setAdEventListener(null);
        }
        if (yandexInterstitial == yandexShownInterstitial) {
            yandexInterstitial = null;
        }
        // Cleared in every case, so the next show records its own ad.
        yandexShownInterstitial = null;
        if (yandexInterstitialInterface != null) {
            if (yandexInterstitialInterface.isPostRollAds()) {
                yandexInterstitialInterface.callBackPressed();
            } else {
                yandexInterstitialInterface.resumePlayingAfterInterstitial();
                yandexInterstitialInterface.onInterstitialClosed();
            }
        }
    }

    public void setYandexInterstitialInterface(InterstitialInterface yandexInterstitialInterface) {
        this.yandexInterstitialInterface = yandexInterstitialInterface;
    }

    /**
     * Goes false once the ad is shown, fails to show or fails to load.
     */
    public boolean isGoogleInterstitialLoaded() {
        return isGoogleInterstitialLoaded;
    }

    public boolean isYandexInterstitialLoaded() {
        // Still true while the ad is displayed, until it is dismissed, fails to show or a reload
        // fails.
        return yandexInterstitial != null;
    }

    public boolean isMytargetInterstitialLoaded() {
        return isMytargetInterstitialLoaded;
    }

    public boolean isAppodealInterstitialLoaded() {
        return Appodeal.isLoaded(Appodeal.INTERSTITIAL);
    }

    /**
     * True when any network already holds a loaded ad, not when a load is in progress.
     */
    public boolean isInterstitialSomeLoaded() {
        // Yandex and Appodeal are checked through their methods, since they keep no loaded flag.
        return isYandexInterstitialLoaded() || isMytargetInterstitialLoaded || isGoogleInterstitialLoaded || isAppodealInterstitialLoaded();
    }

    /**
     * Passed to onInterstitialLoader: Yes when a network finished loading an ad, No when the load
     * failed or returned no ad.
     */
    public enum AnswerAds {
        Yes, No
    }
}
