/*
 * Runs a pause-roll ad block on top of BaseVastManager, playing a limited number of ads through
 * either the IMA-backed VastAdsManager pair or the YandexAdsManager pair, preferring VAST when
 * both have loaded. setAdsLimit fixes how many ads the block may start. showAds picks a loaded
 * backend and starts it, and each ad start decrements adsCount and preloads another ad while any
 * remain. Listener callbacks registered in setVastListener and setYandexListener send tracking
 * events and, on skip or completion, return to showAds, which closes the block once the limit is
 * spent or nothing is loaded. Block-level outcomes go to the IPauserollPlaying callback, and the
 * base class's shared first/second ready and playing flags decide which manager of each pair acts.
 */
package nsk.ads.sdk.library.adsmanagment.ads.adsmanagers.pauseroll;

import android.content.Context;
import android.widget.RelativeLayout;

import com.google.ads.interactivemedia.v3.api.Ad;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;

import java.util.Map;

import nsk.ads.sdk.library.adsmanagment.ads.adsmanagers.midroll.interfaces.IPauserollPlaying;
import nsk.ads.sdk.library.adsmanagment.ads.parent.BaseVastManager;
import nsk.ads.sdk.library.adsmanagment.ads.parent.vastinterfaces.vast.VastAdErrorListener;
import nsk.ads.sdk.library.adsmanagment.ads.parent.vastinterfaces.vast.VastAdEventListener;
import nsk.ads.sdk.library.adsmanagment.data.vast.VastAdsManager;
import nsk.ads.sdk.library.adsmanagment.data.yandex.YandexAdsManager;
import nsk.ads.sdk.library.adsmanagment.data.yandex.player.YPlayerEasy;
import nsk.ads.sdk.library.adsmanagment.data.yandex.view.YandexViews;
import nsk.ads.sdk.library.common.logs.NLog;
import nsk.ads.sdk.library.configurator.NskConfiguration;
import nsk.ads.sdk.library.configurator.data.DataAds;
import nsk.ads.sdk.library.configurator.data.ExtendedEventParams;
import nsk.ads.sdk.library.configurator.data.MonitoringParams;
import nsk.ads.sdk.library.configurator.data.VastUrlData;
import nsk.ads.sdk.library.configurator.enums.AdCategory;
import nsk.ads.sdk.library.configurator.enums.AdType;
import dat.sdk.library.configurator.enums.TrackerEnum;

public final class PauseRollVastManager extends BaseVastManager {

    /**
     * Receives block-level outcomes such as list end, finish, failure, playing state and forced
     * close; calls that check it for null skip their report when it is null, and
     * vastAdsHasFinished then also skips the block-end event.
     */
    private final IPauserollPlaying iPauserollPlaying;

    public PauseRollVastManager(Context context,
                                IPauserollPlaying iPauserollPlaying,
                                RelativeLayout adContainer,
                                AdType adType, YandexViews yandexViews) {
        super(context, adContainer, adType, yandexViews);
        this.iPauserollPlaying = iPauserollPlaying;
    }

    @Override
    protected void initializationAds(DataAds dataAds) {
        initDataAds(dataAds);
        initializationHandlers();
    }

    @Override
    protected void adListEnded() {
        iPauserollPlaying.adListEnded(adType);
    }

    /**
     * adsCount caps how many ads this block starts and is decremented on each start. For example,
     * setAdsLimit(2, 30) lets two ads start: the first leaves adsCount at 1 and preloads another,
     * the second leaves 0, so the next showAds call closes the block.
     */
    public void setAdsLimit(int adsCount, int availableTime) {
        this.adsCount = adsCount;
        this.availableAdTime = availableTime;
    }

    @Override
    protected boolean showAds() {
        // Nothing is shown unless an ad has loaded and the limit has room, and VAST wins over
        // Yandex when both are ready; every other case falls through to vastAdsHasFinished, so a
        // false return means the block has already been closed.
        if (isAdsLoaded && adsCount > 0) {
            if (isVastManagerLoaded) {
                startVastManager(firstVastPlayManagerReady, secondVastPlayManagerReady);
                NLog.printAdsLog("SHOW pauseroll ads.");
                return true;
            } else if (isYandexManagerLoaded) {
                startYandexManager(firstYandexReady, secondYandexReady);
                NLog.printAdsLog("SHOW pauseroll ads.");
                return true;
            }
        }
        vastAdsHasFinished();
        return false;
    }

    @Override
    protected String getAdsUrl(DataAds.Ad ad) {
        String empty = "";
        String UPID =  empty;
        String blockUid = getBlockUid();
        String SPOTID = String.valueOf(spotId);
        String type = adType.getAdType();
        String CONTCAT = NskConfiguration.getContentCategory();
        String CONTTHEME = NskConfiguration.getContentTheme();
        String VAST_TAG_ID = String.valueOf(ad.getVastId());
        String SELLER_ID = String.valueOf(ad.getSellerId());
        String PST = "0";
        String DUR = "0";
        String DURATION = "0";
        VastUrlData vastUrlData = new VastUrlData(adType, queuePositionAds.get());
        // The keys escape the braces as regular-expression patterns for {{NAME}} tokens in the
        // template, and PST, DUR and DURATION are always sent as "0". Map.ofEntries throws
        // NullPointerException if any value is null, such as a missing content category or theme,
        // and IllegalArgumentException on a repeated key.
        vastUrlData.setParamsForPlaceholder(Map.ofEntries(
                Map.entry("\\{\\{UPID\\}\\}", UPID),
                Map.entry("\\{\\{SELLER_ID\\}\\}", SELLER_ID),
                Map.entry("\\{\\{ADBLOCKUID\\}\\}", blockUid),
                Map.entry("\\{\\{SPOTID\\}\\}", SPOTID),
                Map.entry("\\{\\{SPOT_TYPE\\}\\}", type),
                Map.entry("\\{\\{CONTCAT\\}\\}", CONTCAT),
                Map.entry("\\{\\{CONTTHEME\\}\\}", CONTTHEME),
                Map.entry("\\{\\{VAST_TAG_ID\\}\\}", VAST_TAG_ID),
                Map.entry("\\{\\{PST\\}\\}", PST),
                Map.entry("\\{\\{DURATION\\}\\}", DURATION),
                Map.entry("\\{\\{DUR\\}\\}", DUR)
        ));
        return dataAds.getUrl(vastUrlData);
    }

    @Override
    protected void vastAdsHasFinished() {
        NLog.printAdsLog(">>> PauserollVastManager vastAdsHasFinished()");
        // The block-end event and the finish report are sent together, so with no callback neither
        // happens; the container cleanup below runs either way.
        if (iPauserollPlaying != null) {
            NskConfiguration.sendEventWithBlockUid(TrackerEnum.CLIENT_AD_BLOCK_END, getBlockUid());
            iPauserollPlaying.vastAdsPlayingFinish();
        }
        if (vastContainer != null) {
            clearAllViewsInVastContainer();
            vastContainer.removeAllViews();
        }
    }

    @Override
    protected void adBlockFailure(AdType adType) {
        NLog.printAdsLog(">>> PausellVastManager adBlockFailure()");
        if (iPauserollPlaying != null) {
            iPauserollPlaying.adBlockFailure(adType);
        }
    }

    @Override
    protected void vastAdsIsPlayingNow(boolean playing) {
        if (iPauserollPlaying != null) {
            iPauserollPlaying.isVastAdsPlaying(playing);
        }
    }

    @Override
    public void requestResumeVastManager(boolean needSendEvent) {
        // Only the backend that is currently playing is resumed: DEFAULT selects the VAST pair and
        // YANDEX the Yandex pair, and any other category does nothing. The resume tracking event
        // is only sent on the VAST branch.
        if (playAdCategory == AdCategory.DEFAULT) {
            startVastManager(firstVastAdsManagerPlaying(), secondVastAdsManagerPlaying());
            if (needSendEvent) {
                sendEventAboutResume(firstVastAdsManagerPlaying(), secondVastAdsManagerPlaying());
            }
        } else if (playAdCategory == AdCategory.YANDEX){
            resumeYandexManager(firstYandexAdsManagerPlaying(), secondYandexAdsManagerPlaying());
        }
    }

    @Override
    public void requestPauseVastManager(boolean needSendEvent) {
        // Mirrors requestResumeVastManager: pauses the playing VAST or Yandex manager, sending the
        // pause event only on the VAST branch and only when asked.
        if (playAdCategory == AdCategory.DEFAULT) {
            pauseVastManager(firstVastAdsManagerPlaying(), secondVastAdsManagerPlaying());
            if (needSendEvent) {
                sendEventAboutPause(firstVastAdsManagerPlaying(), secondVastAdsManagerPlaying());
            }
        } else if (playAdCategory == AdCategory.YANDEX) {
            pauseYandexManager(firstYandexAdsManagerPlaying(), secondYandexAdsManagerPlaying());
        }
    }

    @Override
    public void setIsBlockPlaying(boolean playing) {
        if (iPauserollPlaying != null) {
            iPauserollPlaying.isBlockPlaying(playing);
        }
    }

    /**
     * Counts one ad as shown when IMA resumes it. If ads are no longer allowed, the ad is stopped
     * and destroyed instead, adsCount stays unchanged and nothing is reported as playing.
     */
    private void startVastAd() {
        if (adsIsNowAllow) {
            isAdStarted = true;
            showViewAfterAdResumed();
            isFirstAdsPlaying = false;
            isVastManagerLoaded = false;
            // Decrementing at start rather than completion means a skipped ad still uses up the
            // limit, and preloading only while adsCount stays positive avoids fetching an ad that
            // could never be shown.
            adsCount--;
            if (adsCount > 0) {
                attemptLoadAdsAfterShow();
            }
            vastAdsIsPlayingNow(true);

        } else {
            stopAds();
            destroyAds();
        }
    }

    @Override
    protected void setVastListener(final VastAdsManager adsManager) {
        adsManager.addAdEventListener(new VastAdEventListener(firstVastPlayManagerReady, secondVastPlayManagerReady) {

            @Override
            protected void onAdLoaded(boolean isFirst, boolean isSecond, Ad ad) {
                // When duplicate dropping is enabled, an ad whose id is already stored goes to
                // matchedAdFound and is neither saved, checked against the time limit nor reported
                // as loaded.
                if (NskConfiguration.shouldDropSimilarAds() && adStorageContainsThisAdId(ad)) {
                    matchedAdFound(isFirst, ad, "Similar_ads_error_");
                } else {
                    saveNewAdCreative(isFirst, ad);
                    NLog.printAdsLog("PREPARE pauseroll, duration = " + ad.getDuration() + ", timeAvailable = " + availableAdTime);
                    timeLimitCheck(isFirst, isSecond, ad.getDuration());
                    sendTrackingAndMonitoringEvents(ad, isFirst, TrackerEnum.VAST_LOADED);
                }
            }

            @Override
            protected void onAdResumed(boolean isFirst, boolean isSecond) {
                // With the limit spent, a resume from IMA is ignored, so no further ad is counted,
                // started or reported.
                if (adsCount == 0) return;
                NLog.printAdsLog("adsCount = " + adsCount);
                // Both flags are read before setAdsNowPlaying below, so they describe the state
                // before this call: on a first start both are true, the first ready manager is
                // then marked playing, and the start condition further down still holds.
                boolean firstAdsNotPlaying = (firstVastAdsManager == null || !firstVastAdsManager.isAdsNowPlaying());
                boolean secondAdsNotPlaying = (secondVastAdsManager == null || !secondVastAdsManager.isAdsNowPlaying());

                // Only one manager of the pair is marked playing, and only while the other one is
                // not; the first manager wins when both are ready.
                if (firstVastPlayManagerReady && secondAdsNotPlaying) {
                    setAdsNowPlaying(firstVastAdsManager, true);
                } else if (secondVastPlayManagerReady && firstAdsNotPlaying) {
                    setAdsNowPlaying(secondVastAdsManager, true);
                }

                // The block-start event and block-playing report are sent once per block while
                // isFirstStartAd is set; the flag is cleared only when the ad is started below.
                if (isFirstStartAd.get()) {
                    ExtendedEventParams extendedEventParams = getExtendedParamsForBaseAdvertisingEvent(isFirst);
                    NskConfiguration.sendAdvertisingEvent(TrackerEnum.CLIENT_AD_BLOCK_START, extendedEventParams, null);
                    setIsBlockPlaying(true);
                }

                // Start the ad when neither manager is playing, or on the first start of a block
                // or of IMA, and clear both first-start flags. Otherwise this is a resume of an ad
                // already counted, so only report that ads are playing.
                if ((firstAdsNotPlaying && secondAdsNotPlaying) || isFirstStartAd.get() || isFirstStartIma.get()) {
                    startVastAd();
                    isFirstStartAd.set(false);
                    isFirstStartIma.set(false);
                } else {
                    vastAdsIsPlayingNow(true);
                }
            }

            @Override
            protected void onAdStarted(boolean isFirst, boolean isSecond, Ad ad) {
                sendTrackingAndMonitoringEvents(ad, isFirst, TrackerEnum.CLIENT_CREATIVE_START);
            }

            @Override
            protected void onAdSkipped(boolean isFirst, boolean isSecond, Ad ad) {
                sendTrackingAndMonitoringEvents(ad, isFirst, TrackerEnum.CLIENT_AD_BLOCK_SKIP);
                // A skip hands control back to the block: the playing flag is cleared and, if an
                // ad had started, showAds plays the next one or closes the block.
                resumePlayingProcedure();
            }

            @Override
            protected void onAdClicked(boolean isFirst, boolean isSecond, Ad ad) {
                sendTrackingAndMonitoringEvents(ad, isFirst, TrackerEnum.ADVERT_CLICK);
            }

            @Override
            protected void onAdCompleted(boolean isFirst, boolean isSecond, Ad ad) {
                sendTrackingAndMonitoringEvents(ad, isFirst, TrackerEnum.CLIENT_CREATIVE_END);
                // spotId grows after each completed VAST creative, so the next getAdsUrl call
                // sends a higher SPOTID; two completed ads move it from n to n + 2.
                spotId++;
                NLog.printAdsLog("### SPOT_ID +1");
            }

            @Override
            protected void onFirstQuartile(boolean isFirst, boolean isSecond, Ad ad) {
                sendTrackingAndMonitoringEvents(ad, isFirst, TrackerEnum.CLIENT_CREATIVE_1Q);
            }

            @Override
            protected void onMidpoint(boolean isFirst, boolean isSecond, Ad ad) {
                sendTrackingAndMonitoringEvents(ad, isFirst, TrackerEnum.CLIENT_CREATIVE_2Q);
            }

            @Override
            protected void onThirdQuartile(boolean isFirst, boolean isSecond, Ad ad) {
                sendTrackingAndMonitoringEvents(ad, isFirst, TrackerEnum.CLIENT_CREATIVE_3Q);
            }

            @Override
            protected void onLogEvent(Map<String, String> map) {
                NLog.printAdsLog(">>> LOG EVENT! Error? " + map);
            }

            @Override
            protected void onAdContentPauseRequested(double contentTimeMs) {
                // The ready manager is paused right away and the ad marked loaded, so the ad is
                // held until showAds starts it.
                isAdsLoaded = true;
                NLog.printAdsLog("Request prepare pauseroll ADS.");
                pauseVastManager(firstVastPlayManagerReady, secondVastPlayManagerReady);
            }

            @Override
            protected void onAdContentResumeRequested() {
                //Intentionally empty.
            }

        });

        adsManager.addAdErrorListener(new VastAdErrorListener(firstVastPlayManagerReady, secondVastPlayManagerReady) {
            @Override
            protected void onVastError(AdErrorEvent error, boolean isFirst) {
                NLog.printAdsLog("PauseRollVastManager.onVastError() time = " + System.currentTimeMillis());
                vastPlayingError(error, isFirst);
            }
        });
    }

    private void resumePlayingProcedure() {
        // The first slot is checked first, so if both report playing only the first flag is
        // cleared.
        if (firstVastAdsManagerPlaying()) {
            setAdsNowPlaying(firstVastAdsManager, false);
        } else if (secondVastAdsManagerPlaying()) {
            setAdsNowPlaying(secondVastAdsManager, false);
        }
        vastAdsIsPlayingNow(false);
        // isAdStarted keeps showAds from running before any ad of this block has started; once
        // set, showAds either starts the next preloaded ad or, with adsCount at zero or nothing
        // loaded, closes the block.
        if (isAdStarted) {
            showAds();
        }
    }

    @Override
    protected void setYandexListener(YandexAdsManager adsManager) {
        adsManager.addAdEventListener(new YPlayerEasy.YandexInstreamListener() {
            @Override
            public void onAdSourceError() {
                // A source error closes the block only while no ad of it has started yet; after
                // the first start isFirstAdsPlaying is false and the error is ignored.
                if (isFirstAdsPlaying) {
                    onCloseAdNotPrepared();
                }
            }

            @Override
            public void onAdLoadingError() {
                resumeYandexPlayingProcedure();
            }

            @Override
            public void onAdClicked() {
                sendYandexTrackerEvent(TrackerEnum.ADVERT_CLICK);
                NLog.printAdsLog("### YPlayerEasy.YandexInstreamListener onAdClicked()");
            }

            @Override
            public void onAdCompleted() {
                resumeYandexPlayingProcedure();
                sendYandexTrackerEvent(TrackerEnum.CLIENT_CREATIVE_END);
            }

            @Override
            public void onAdSkipped() {
                resumeYandexPlayingProcedure();
            }

            @Override
            public void onYandexPlayingError() {

            }

            @Override
            public void onAResumed() {
                //Intentionally empty.
            }

            @Override
            public void onAdStarted() {
                // The first Yandex start of a block sends block start, marks the block playing and
                // sends CONTENT_END, whereas the VAST path sends block start from onAdResumed.
                if (isFirstStartAd.get()) {
                    isFirstStartAd.set(false);
                    NskConfiguration.sendEvent(TrackerEnum.CLIENT_AD_BLOCK_START, null);
                    setIsBlockPlaying(true);
                    NskConfiguration.sendEvent(TrackerEnum.CONTENT_END, null);
                }
                // Same bookkeeping as startVastAd, except that spotId grows here at start while
                // the VAST path increments it on completion.
                if (adsIsNowAllow) {
                    isAdStarted = true;
                    isFirstAdsPlaying = false;
                    isYandexManagerLoaded = false;
                    spotId++;
                    adsCount--;
                    if (adsCount > 0) {
                        attemptLoadAdsAfterShow();
                    }
                    vastAdsIsPlayingNow(true);
                    sendYandexTrackerEvent(TrackerEnum.CLIENT_CREATIVE_START);
                } else {
                    stopAds();
                    destroyAds();
                }
            }

            @Override
            public void onAdClosed() {
                //Intentionally empty.
            }

            @Override
            public void onAdFirstQuartile() {
                sendYandexTrackerEvent(TrackerEnum.CLIENT_CREATIVE_1Q);
            }

            @Override
            public void onAdMidQuartile() {
                sendYandexTrackerEvent(TrackerEnum.CLIENT_CREATIVE_2Q);
            }

            @Override
            public void onAdThirdQuartile() {
                sendYandexTrackerEvent(TrackerEnum.CLIENT_CREATIVE_3Q);
            }

            @Override
            public void onAdNotPrepared() {
                onCloseAdNotPrepared();
            }
        });
        // isAdsLoaded is set as soon as the listener is attached, so showAds can take the Yandex
        // branch once isYandexManagerLoaded is also true.
        isAdsLoaded = true;
    }


    /**
     * Used when a Yandex ad cannot be prepared: tears the ads down and asks the callback to close
     * the pause-roll, without the block-end event that vastAdsHasFinished would send.
     */
    private void onCloseAdNotPrepared() {
        stopAds();
        destroyAds();
        if (iPauserollPlaying != null) {
            iPauserollPlaying.forceCloseAds();
        }
    }

    /**
     * Unlike resumePlayingProcedure, this checks adsCount itself: with ads remaining it clears the
     * playing flag and calls showAds, and at zero it closes the block directly and then reports
     * playback stopped.
     */
    private void resumeYandexPlayingProcedure() {
        if (adsCount > 0) {
            if (firstYandexAdsManagerPlaying()) {
                setYandexAdsNowPlaying(firstPlayYandex, false);
            } else if (secondYandexAdsManagerPlaying()) {
                setYandexAdsNowPlaying(secondPlayYandex, false);
            }
            vastAdsIsPlayingNow(false);
            showAds();
        } else {
            vastAdsHasFinished();
            vastAdsIsPlayingNow(false);
        }
    }

    @Override
    public void vastViewOnLoad(String adInfo, String mediaUrl, double time) {
        // The media URL is stored for the ready slot, first preferred; with neither slot ready it
        // is only logged.
        if (firstVastPlayManagerReady) {
            setFirstMediaUrl(mediaUrl);
        } else if (secondVastPlayManagerReady) {
            setSecondMediaUrl(mediaUrl);
        }
        NLog.printAdsLog("### PauseRollVastManager TAKES vastViewOnLoad(" + adInfo + ") event");
    }

    @Override
    public void vastViewOnPause(String adInfo) {
        NLog.printAdsLog("### PauseRollVastManager TAKES vastViewOnPause(" + adInfo + ") event");
    }

    @Override
    public void vastViewOnStop(String adInfo) {
        NLog.printAdsLog("### PauseRollVastManager TAKES vastViewOnStop(" + adInfo + ") event");
    }

    @Override
    public void vastViewOnPlay(String adInfo, boolean contentDone) {
        //Intentionally empty.
    }

    @Override
    public void vastViewOnCreativeLoaded(String advertiser, String desc) {
        iPauserollPlaying.onVastAdReadyToPlay();
        NLog.printAdsLog("### PauseRollVastManager TAKES vastViewOnCreativeLoaded(" + advertiser + ") event");
        // Each loaded creative raises its slot's counter and sends a CLIENT_AD_LOADED monitoring
        // callback built from that manager's current ad; the ready callback above fires even when
        // neither slot is ready.
        if (firstVastPlayManagerReady) {
            firstLoadedCreativesCounter++;
            MonitoringParams monitoringParams = getAdsManagerCurrentAdParams(firstVastAdsManager.getCurrentAdFromManager(), true);
            NskConfiguration.makeMonitoringCallback(TrackerEnum.CLIENT_AD_LOADED, monitoringParams);
        } else if (secondVastPlayManagerReady) {
            secondLoadedCreativesCounter++;
            MonitoringParams monitoringParams = getAdsManagerCurrentAdParams(secondVastAdsManager.getCurrentAdFromManager(), false);
            NskConfiguration.makeMonitoringCallback(TrackerEnum.CLIENT_AD_LOADED, monitoringParams);
        } else {
            NLog.printAdsLog(">>> ALARM !!! There are NO ANY AdsManagers ready!!!");
        }
    }
    @Override
    public void vastViewOnCreativeCompleted(String advertiser, String desc) {
        // Creative completion takes the same path as a skip, without the skip tracking event.
        resumePlayingProcedure();
    }
}
