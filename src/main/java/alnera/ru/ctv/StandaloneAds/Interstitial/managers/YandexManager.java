/*
 * Holds one Yandex Mobile Ads interstitial at a time and drives it through the load/show cycle of
 * BaseInterstitialManager. The loader is built once during the base constructor, and
 * loadInterstitial starts a request only while the state is Notloaded; otherwise it calls
 * readyNextAdsQueue on the callback interface. A successful load stores the ad and sets Loaded.
 * showInterstitial attaches the event listener, remembers the ad as the shown one and displays it.
 * Dismissal and show failure both end in adFoxInterstitialFinishProcedure, and each impression is
 * reported as revenue tagged with a placement.
 */
package alnera.ru.ctv.StandaloneAds.Interstitial.managers;

import androidx.appcompat.app.AppCompatActivity;

import com.yandex.mobile.ads.common.AdError;
import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.interstitial.InterstitialAd;
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoadListener;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoader;

import alnera.ru.ctv.StandaloneAds.Interstitial.enums.AnswerInterstitial;
import alnera.ru.ctv.StandaloneAds.Interstitial.managers.parent.BaseInterstitialManager;
import alnera.ru.ctv.Statitics.AdRevenuePlacement;
import alnera.ru.ctv.Statitics.AdvertasingStatisticsReporter;
import alnera.ru.ctv.Statitics.YandexMetricaCtv;

public class YandexManager extends BaseInterstitialManager {
    /**
     * Assigned in initInterstitial, which runs inside the super constructor before this class's
     * field initializers, so giving this field an initializer would overwrite the loader just
     * created.
     */
    private InterstitialAdLoader yandexAdLoader;
    /**
     * Latest ad delivered by the loader; it is cleared when a load fails and when the finish
     * procedure ends this same ad.
     */
    private InterstitialAd yandexInterstitial;
    /**
     * Kept apart from yandexInterstitial because the base show() resets the state to Notloaded, so
     * a new load can replace yandexInterstitial while this ad is still on screen.
     */
    private InterstitialAd yandexShownInterstitial;
    /**
     * Unit id and block name from the latest load request, used by the revenue and error reports
     * of whichever ad fires them.
     */
    private String yandexUnitId;
    private String yandexBlockName;

    public YandexManager(AppCompatActivity mActivity) {
        super(mActivity);
    }


    @Override
    protected void initInterstitial() {
        yandexAdLoader = new InterstitialAdLoader(activity);
    }

    @Override
    protected void showInterstitial() {
        // Requires a loaded ad, because a null yandexInterstitial throws NullPointerException
        // here, so callers check isLoaded() before calling show().
        yandexInterstitial.setAdEventListener(yandexInterstitialEventListener);
        // Recorded before show() so the finish procedure can later detach the listener from this
        // exact ad even if a newer ad has loaded.
        yandexShownInterstitial = yandexInterstitial;
        yandexInterstitial.show(activity);

        if (interstitialInterface != null) {
            interstitialInterface.readyPlayingInterstitial();
        }
    }

    @Override
    public void loadInterstitial(String idInterstitial, String blockName) {
        // Skips the request when no loader exists or when the state is Loading or Loaded, so only
        // one request or unshown ad exists at a time.
        if (yandexAdLoader != null && answerInterstitial.equals(AnswerInterstitial.Notloaded)) {
            answerInterstitial = AnswerInterstitial.Loading;

            if (interstitialInterface != null) {
                interstitialInterface.onInterstitialRequest();
            }

            // Stored before the request starts so the callbacks and reports of this ad use these
            // values.
            yandexUnitId = idInterstitial;
            yandexBlockName = blockName;
            final AdRequestConfiguration adRequestConfiguration = new AdRequestConfiguration.Builder(idInterstitial).build();
            // The listener is set again on every load and replaces the previous one; each callback
            // writes the shared state.
            yandexAdLoader.setAdLoadListener(new InterstitialAdLoadListener() {
                @Override
                public void onAdLoaded(InterstitialAd interstitialAd) {
                    answerInterstitial = AnswerInterstitial.Loaded;
                    yandexInterstitial = interstitialAd;
                    if (interstitialInterface != null) {
                        interstitialInterface.onInterstitialLoader(AnswerInterstitial.Loaded);
                    }
                }

                @Override
                public void onAdFailedToLoad(AdRequestError adRequestError) {
                    answerInterstitial = AnswerInterstitial.Notloaded;
                    yandexInterstitial = null;
                    if (interstitialInterface != null) {
                        interstitialInterface.onInterstitialLoader(AnswerInterstitial.Notloaded);
                    }
                }
            });

            yandexAdLoader.loadAd(adRequestConfiguration);

        } else {
            if (interstitialInterface != null) {
                // Neither a request nor a loaded ad is offered by this branch; the caller is told
                // to carry on with the next ad source.
                interstitialInterface.readyNextAdsQueue();
            }
        }
    }


    private void showError(String textError) {
        AdvertasingStatisticsReporter.sendError(
                false,
                yandexBlockName,
                textError,
                AdvertasingStatisticsReporter.ErrorAdsEnum.watchError
        );

        // A failure to show ends the same way as a dismissal, so playback or the back press still
        // follows.
        adFoxInterstitialFinishProcedure();
    }

    /**
     * Detaches the shown ad's listener and, unless a load made meanwhile holds a newer ad, returns
     * to Notloaded, so no further callbacks arrive and the next load is allowed; a postroll leaves
     * via back press, otherwise playback resumes.
     */
    private void adFoxInterstitialFinishProcedure() {
        if (yandexShownInterstitial != null) {
            yandexShownInterstitial.setAdEventListener(null);
        }
        // Example: ad A is shown and the state drops to Notloaded, then a load delivers B;
        // yandexInterstitial is B, not A, so B and its Loaded state stay.
        if (yandexInterstitial == yandexShownInterstitial) {
            yandexInterstitial = null;
            answerInterstitial = AnswerInterstitial.Notloaded;
        }
        yandexShownInterstitial = null;

        if (interstitialInterface != null) {
            if (interstitialInterface.isPostRollAds()) {
                interstitialInterface.callBackPressed();
            } else {
                interstitialInterface.resumePlayingAfterInterstitial();
                interstitialInterface.onInterstitialClosed();
            }
        }
    }

    /**
     * Created as a field initializer, after the super constructor, which is fine because it is
     * first used in showInterstitial.
     */
    private final InterstitialAdEventListener yandexInterstitialEventListener = new InterstitialAdEventListener() {

        @Override
        public void onAdShown() {
            if (interstitialInterface != null) {
                interstitialInterface.onInterstitialOpened();
            }
        }

        @Override
        public void onAdFailedToShow(AdError adError) {
            showError(adError.getDescription());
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
            // Placement is POSTROLL when the interface reports a postroll, PREROLL otherwise, and
            // UNKNOWN with no interface; a null impressionData sends nothing.
            if (impressionData != null) {
                if (interstitialInterface != null) {
                    if (interstitialInterface.isPostRollAds()) {
                        YandexMetricaCtv.reportAdRevenue(
                                impressionData,
                                AdRevenuePlacement.POSTROLL,
                                yandexUnitId,
                                yandexBlockName
                        );
                    } else {
                        YandexMetricaCtv.reportAdRevenue(
                                impressionData,
                                AdRevenuePlacement.PREROLL,
                                yandexUnitId,
                                yandexBlockName
                        );
                    }
                } else {
                    YandexMetricaCtv.reportAdRevenue(
                            impressionData,
                            AdRevenuePlacement.UNKNOWN,
                            yandexUnitId,
                            yandexBlockName
                    );
                }
            }
        }
    };
}
