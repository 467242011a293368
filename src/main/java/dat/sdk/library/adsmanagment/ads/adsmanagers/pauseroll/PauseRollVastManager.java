/*
 * Plays pause-roll VAST ads on top of BaseVastManager. It builds the tag URL from placeholder
 * values, listens to the VAST manager's ad and error events, and reports playback state to an
 * IPauserollPlaying callback. A finished load arrives as onAdContentPauseRequested, which marks
 * ads loaded and pauses the ready manager until showAds starts it. The first resume of a block
 * sends the block-start event and runs startVastAd, which uses up one unit of adsCount and
 * preloads the next ad while any remain. Completion or skip goes through resumePlayingProcedure,
 * which either shows the next loaded ad or ends the block through vastAdsHasFinished.
 */
package dat.sdk.library.adsmanagment.ads.adsmanagers.pauseroll;

import android.content.Context;
import android.widget.RelativeLayout;

import com.google.ads.interactivemedia.v3.api.Ad;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;

import dat.sdk.library.adsmanagment.ads.adsmanagers.midroll.interfaces.IPauserollPlaying;
import dat.sdk.library.adsmanagment.ads.parent.BaseVastManager;
import dat.sdk.library.adsmanagment.ads.parent.vastinterfaces.vast.VastAdErrorListener;
import dat.sdk.library.adsmanagment.ads.parent.vastinterfaces.vast.VastAdEventListener;
import dat.sdk.library.adsmanagment.data.vast.VastAdsManager;
import dat.sdk.library.common.logs.NLog;
import dat.sdk.library.configurator.DatConfiguration;
import nsk.ads.sdk.library.configurator.data.DataAds;
import nsk.ads.sdk.library.configurator.data.ExtendedEventParams;
import nsk.ads.sdk.library.configurator.data.VastUrlData;
import nsk.ads.sdk.library.configurator.enums.AdCategory;
import nsk.ads.sdk.library.configurator.enums.AdType;
import dat.sdk.library.configurator.enums.TrackerEnum;

import java.util.Map;

final public class PauseRollVastManager extends BaseVastManager {

    /**
     * Receives playing state, block state, list end and failures; most callers check it for null
     * before use.
     */
    private final IPauserollPlaying iPauserollPlaying;

    public PauseRollVastManager(Context context, IPauserollPlaying iPauserollPlaying, RelativeLayout vastContainer, AdType adType) {
        super(context, vastContainer, adType);
        this.iPauserollPlaying = iPauserollPlaying;
    }

    @Override
    protected void initializationAds(DataAds dataAds) {
        initDataAds(dataAds);
        initializationHandlers();
    }

    @Override
    protected boolean showAds() {

        // Show only when ads are loaded and the limit is not used up
        if (isAdsLoaded && adsCount > 0) {
            // isVastManagerLoaded is set false in startVastAd after each start, so every further
            // show has to wait for the next ad to be reported loaded again.
            if (isVastManagerLoaded) {
                // Starts whichever of the two managers is flagged ready.
                startVastManager(firstVastPlayManagerReady, secondVastPlayManagerReady);
                NLog.printAdsLog("SHOW pauseroll ads.");
            } else {
                // Ads are marked loaded but no manager is ready, so the block is ended and the
                // caller is told nothing was shown.
                vastAdsHasFinished();
                return false;
            }
        } else {
            vastAdsHasFinished();
            return false;
        }

        return true;
    }

    @Override
    protected void adListEnded() {
        // Reports the end of the ad list with this manager's own ad type.
        iPauserollPlaying.adListEnded(adType);
    }


    /**
     * amount is the number of ads that may start in the block, and time is kept as
     * availableAdTime, which is logged next to each ad's duration and passed to timeLimitCheck.
     * Example: setAdsLimit(2, 30) allows two starts; after the first, adsCount is 1 and the next
     * ad preloads; after the second it is 0, so showAds ends the block.
     */
    public void setAdsLimit(int amount, int time) {
        adsCount = amount;
        availableAdTime = time;
    }

    @Override
    protected String getAdsUrl(DataAds.Ad ad) {
        // The URL data carries the ad type and the current queue position.
        VastUrlData urlData = new VastUrlData(adType, queuePositionAds.get());
        // Keys are escaped regular expressions that match {{NAME}} placeholders. UPID is blanked
        // and PST, DURATION and DUR are fixed at "0". EVENTTS is Unix time in whole seconds, so
        // 12345678 ms gives "12345".
        urlData.setParamsForPlaceholder(Map.ofEntries(
                Map.entry("\\{\\{UPID\\}\\}", ""),
                Map.entry("\\{\\{SELLER_ID\\}\\}", String.valueOf(ad.getSellerId())),
                Map.entry("\\{\\{ADBLOCKUID\\}\\}", getBlockUid()),
                Map.entry("\\{\\{SPOTID\\}\\}", String.valueOf(spotId)),
                Map.entry("\\{\\{SPOT_TYPE\\}\\}", adType.getAdType()),
                Map.entry("\\{\\{CONTCAT\\}\\}", DatConfiguration.getContentCategory()),
                Map.entry("\\{\\{CONTTHEME\\}\\}", DatConfiguration.getContentTheme()),
                Map.entry("\\{\\{VAST_TAG_ID\\}\\}", String.valueOf(ad.getVastId())),
                Map.entry("\\{\\{PST\\}\\}", "0"),
                Map.entry("\\{\\{EVENTTS\\}\\}", String.valueOf(System.currentTimeMillis() / 1000)),
                Map.entry("\\{\\{DURATION\\}\\}", "0"),
                Map.entry("\\{\\{DUR\\}\\}", "0")
        ));
        return dataAds.getUrl(urlData);
    }
    @Override
    protected void vastAdsHasFinished() {

        NLog.printAdsLog(">>> PauserollVastManager vastAdsHasFinished()");
        if (iPauserollPlaying != null) {
            // Block end is sent before content begin, both tagged with the current block uid, and
            // only when a callback is present.
            DatConfiguration.sendEventWithBlockUid(TrackerEnum.CLIENT_AD_BLOCK_END, getBlockUid());
            DatConfiguration.sendEventWithBlockUid(TrackerEnum.CONTENT_BEGIN, getBlockUid());

            iPauserollPlaying.vastAdsPlayingFinish();
        }
        // Views are cleared through the base helper first, then the container itself is emptied.
        if (vastContainer != null) {
            clearAllViewsInVastContainer();
            vastContainer.removeAllViews();
        }
    }

    @Override
    protected void adBlockFailure(AdType adType) {

        NLog.printAdsLog(">>> PausellVastManager adBlockFailure()");
        if (iPauserollPlaying != null)
            iPauserollPlaying.adBlockFailure(adType);
    }


    @Override
    protected void vastAdsIsPlayingNow(boolean isVastAdsPlaying) {
        if (iPauserollPlaying != null) {
            iPauserollPlaying.isVastAdsPlaying(isVastAdsPlaying);
        }
    }

    @Override
    public void requestResumeVastManager(boolean isAudioNow) {

        // Only playback in the DEFAULT category reacts to pause and resume requests; any other
        // category is left unchanged.
        if (playAdCategory == AdCategory.DEFAULT) {

            // Restarts whichever manager was playing. Audio resume events go out only when the
            // caller says audio is active.
            startVastManager(firstVastAdsManagerPlaying(), secondVastAdsManagerPlaying());
            if (isAudioNow)
                sendEventAboutResume(firstVastAdsManagerPlaying(), secondVastAdsManagerPlaying());
        }
    }

    @Override
    public void requestPauseVastManager(boolean isAudioNow) {
        if (playAdCategory == AdCategory.DEFAULT) {
            // Pauses the manager that is playing; the pause event is sent only for audio.
            pauseVastManager(firstVastAdsManagerPlaying(), secondVastAdsManagerPlaying());
            if (isAudioNow)
                sendEventAboutPause(firstVastAdsManagerPlaying(), secondVastAdsManagerPlaying());
        }
    }


    @Override
    public void setIsBlockPlaying(boolean isBlockPlaying) {

        if (iPauserollPlaying != null) {

            iPauserollPlaying.isBlockPlaying(isBlockPlaying);
        }
    }

    private void startVastAd() {
        // When ads are allowed, the started ad marks the block as started, uses up one unit of the
        // limit and preloads another only while some remain. Example: with adsCount 1 it drops to
        // 0, nothing preloads, and the next showAds ends the block. When ads are not allowed,
        // playback is stopped and torn down.
        if (adsIsNowAllow) {

            isAdStarted = true;
            showViewAfterAdResumed();
            isFirstAdsPlaying = false;
            isVastManagerLoaded = false;
            adsCount--;

            if (adsCount > 0)
                attemptLoadAdsAfterShow();

            vastAdsIsPlayingNow(true);

        } else {
            stopAds();
            destroyAds();
        }
    }

    @Override
    protected void setVastListener(VastAdsManager vastAdsManager) {

        // The listener is given the current values of the two readiness flags when it is
        // registered.
        vastAdsManager.addAdEventListener(
                new VastAdEventListener(
                        firstVastPlayManagerReady, secondVastPlayManagerReady) {

                    @Override
                    protected void onAdLoaded(boolean managerState, boolean integrationStat, Ad ad) {
                        // When similar ads must be dropped, an ad whose id is already stored goes
                        // to matchedAdFound with an error prefix. Otherwise it is stored and
                        // checked against the time still available, the same as when dropping is
                        // off.
                        if (DatConfiguration.shouldDropSimilarAds()) {
                            if (adStorageContainsThisAdId(ad)) {
                                matchedAdFound(managerState, ad, "Similar_ads_error_");
                            } else {
                                saveNewAdCreative(managerState, ad);
                                NLog.printAdsLog("PREPARE pauseroll, duration = " + ad.getDuration() + ", timeAvailable = " + availableAdTime);
                                timeLimitCheck(managerState, integrationStat, ad.getDuration());
                            }
                        } else {
                            saveNewAdCreative(managerState, ad);
                            NLog.printAdsLog("PREPARE pauseroll, duration = " + ad.getDuration() + ", timeAvailable = " + availableAdTime);
                            timeLimitCheck(managerState, integrationStat, ad.getDuration());
                        }
                    }

                    @Override
                    protected void onAdResumed(boolean managerState, boolean integrationStat) {
                        // A zero adsCount means the block's limit is used up, so the resume is
                        // ignored.
                        if (adsCount == 0)
                            return;

                        NLog.printAdsLog("adsCount = " + adsCount);
                        boolean firstManagerIsPlaying = false;
                        boolean secondManagerIsPlaying = false;
                        if (firstVastAdsManager != null)
                            firstManagerIsPlaying = firstVastAdsManager.isAdsNowPlaying();
                        if (secondVastAdsManager != null)
                            secondManagerIsPlaying = secondVastAdsManager.isAdsNowPlaying();
                        // The ready manager is flagged as playing only if the other one is not
                        // already playing, which keeps both from being flagged at once.
                        if (firstVastPlayManagerReady && !secondManagerIsPlaying) {
                            setAdsNowPlaying(firstVastAdsManager, true);
                        } else if (secondVastPlayManagerReady && !firstManagerIsPlaying) {
                            setAdsNowPlaying(secondVastAdsManager, true);
                        }

                        // Only the first resume of a block sends the block-start event and reports
                        // the block as playing.
                        if (isFirstStartAd.get()) {
                            ExtendedEventParams extendedEventParams = getExtendedParamsForBaseAdvertisingEvent(managerState);
                            DatConfiguration.sendAdvertisingEvent(TrackerEnum.CLIENT_AD_BLOCK_START, extendedEventParams);
                            setIsBlockPlaying(true);

                        }

                        // A new ad starts when neither manager was already playing, or on the
                        // first start of the ad or of IMA. Otherwise this is a resume of an ad
                        // already running, so only the playing state is reported and the limit is
                        // not used again.
                        if ((!firstManagerIsPlaying && !secondManagerIsPlaying)
                                || isFirstStartAd.get()
                                || isFirstStartIma.get()) {

                            startVastAd();
                            isFirstStartAd.set(false);
                            isFirstStartIma.set(false);

                        } else {
                            // Keeps the first-start flag cleared so a later resume of this ad is
                            // not counted again.
                            isFirstStartAd.set(false);
                            vastAdsIsPlayingNow(true);
                        }
                    }


                    @Override
                    protected void onAdStarted(boolean managerState, boolean integrationStat, Ad ad) {
                        sendTrackingEvents(ad, managerState, TrackerEnum.CLIENT_CREATIVE_START);
                    }

                    @Override
                    protected void onAdSkipped(boolean managerState, boolean integrationStat, Ad ad) {

                        // A skip is recorded, then handled like a completed creative so the next
                        // ad or the block end follows.
                        sendTrackingEvents(ad, managerState, TrackerEnum.CLIENT_AD_BLOCK_SKIP);
                        resumePlayingProcedure();
                    }

                    @Override
                    protected void onAdClicked(boolean managerState, boolean integrationStat, Ad ad) {

                        sendTrackingEvents(ad, managerState, TrackerEnum.ADVERT_CLICK);
                    }

                    @Override
                    protected void onAdCompleted(boolean managerState, boolean integrationStat, Ad ad) {
                        sendTrackingEvents(ad, managerState, TrackerEnum.CLIENT_CREATIVE_END);
                    }

                    @Override
                    protected void onFirstQuartile(boolean managerState, boolean integrationStat, Ad ad) {
                        sendTrackingEvents(ad, managerState, TrackerEnum.CLIENT_CREATIVE_1Q);
                    }

                    @Override
                    protected void onMidpoint(boolean managerState, boolean integrationStat, Ad ad) {
                        sendTrackingEvents(ad, managerState, TrackerEnum.CLIENT_CREATIVE_2Q);
                    }

                    @Override
                    protected void onThirdQuartile(boolean managerState, boolean integrationStat, Ad ad) {
                        sendTrackingEvents(ad, managerState, TrackerEnum.CLIENT_CREATIVE_3Q);
                    }

                    @Override
                    protected void onLogEvent(Map<String, String> map) {
                        NLog.printAdsLog(">>> LOG EVENT! Error? " + map);
                    }

                    @Override
                    protected void onAdContentPauseRequested(double duration) {
                        // A load is reported here. The ads are marked loaded and the ready manager
                        // is paused, so nothing plays until showAds starts it.
                        isAdsLoaded = true;
                        NLog.printAdsLog("Request prepare pauseroll ADS.");
                        pauseVastManager(firstVastPlayManagerReady, secondVastPlayManagerReady);
                    }

                    @Override
                    protected void onAdContentResumeRequested() {
                    }
                });

        vastAdsManager.addAdErrorListener(new VastAdErrorListener(firstVastPlayManagerReady, secondVastPlayManagerReady) {
            @Override
            protected void onVastError(AdErrorEvent adErrorEvent, boolean integrationStat) {

                NLog.printAdsLog("PauseRollVastManager.onVastError(" + adErrorEvent.getError() + ")");
                // Errors are passed to the base class's vastPlayingError along with the
                // integration flag.
                vastPlayingError(adErrorEvent, integrationStat);
            }


        });
    }
    /**
     * Clears the playing flag on whichever manager was playing and reports that no ad is playing.
     * If an ad has started in this block, showAds then plays the next loaded ad or ends the block.
     */
    private void resumePlayingProcedure() {

        if (firstVastAdsManagerPlaying()) {
            setAdsNowPlaying(firstVastAdsManager, false);
        } else if (secondVastAdsManagerPlaying()) {
            setAdsNowPlaying(secondVastAdsManager, false);
        }

        vastAdsIsPlayingNow(false);
        if (isAdStarted) {
            showAds();
        }
    }

    private void onCloseAdNotPrepared() {
        stopAds();
        destroyAds();
        if (iPauserollPlaying != null)
            iPauserollPlaying.forceCloseAds();
    }

    @Override
    public void vastViewOnLoad(String sid, String mediaUrl, double adDuration) {
        // The media URL goes to the ready manager, with the first manager checked before the
        // second.
        if (firstVastPlayManagerReady) {
            setFirstMediaUrl(mediaUrl);
        } else if (secondVastPlayManagerReady) {
            setSecondMediaUrl(mediaUrl);
        }
        NLog.printAdsLog("### PauseRollVastManager TAKES vastViewOnLoad(" + sid + ") event");
    }

    @Override
    public void vastViewOnPlay(String sid, boolean withPlayerControl) {

    }

    @Override
    public void vastViewOnPause(String sid) {
        NLog.printAdsLog("### PauseRollVastManager TAKES vastViewOnPause(" + sid + ") event");
    }

    @Override
    public void vastViewOnStop(String sid) {
        NLog.printAdsLog("### PauseRollVastManager TAKES vastViewOnStop(" + sid + ") event");
    }

    @Override
    public void vastViewOnCreativeLoaded(String sid, String from) {
        iPauserollPlaying.onVastAdReadyToPlay();
        NLog.printAdsLog("### PauseRollVastManager TAKES vastViewOnCreativeLoaded(" + sid + ") event");
        // Only logs; the ready callback above has already been sent.
        if (!(firstVastPlayManagerReady || secondVastPlayManagerReady)) {
            NLog.printAdsLog(">>> ALARM !!! There are NO ANY AdsManagers ready!!!");
        }
    }

    @Override
    public void vastViewOnCreativeCompleted(String sid, String from) {
        // Completion follows the same path as a skip.
        resumePlayingProcedure();
    }
}
