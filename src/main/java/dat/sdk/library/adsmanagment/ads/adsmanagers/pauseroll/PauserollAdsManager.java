/*
 * Owns one PauseRollVastManager for PAUSE_ROLL and acts as its IPauserollPlaying callback. Public
 * calls such as load, show, pause, resume and close are passed down to that manager. Its callbacks
 * come back here, update isAdsPlaying and isNeedSentCloseAd, and are relayed to iVastPlaying.
 * loadAds sets the limit and then posts the first load to the main looper. isNeedSentCloseAd
 * decides what vastAdsPlayingFinish reports as the close flag.
 */
package dat.sdk.library.adsmanagment.ads.adsmanagers.pauseroll;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

import dat.sdk.library.adsmanagment.ads.adsmanagers.midroll.interfaces.IPauserollPlaying;
import dat.sdk.library.adsmanagment.ads.parent.BaseAds;
import dat.sdk.library.common.logs.NLog;
import nsk.ads.sdk.library.configurator.data.DataAds;
import nsk.ads.sdk.library.configurator.enums.AdType;

/**
 * The AdsManager class.
 */
final public class PauserollAdsManager extends BaseAds implements IPauserollPlaying {

    /**
     * Created by the constructor through createAdsManager; the public calls in this class go to
     * it.
     */
    private PauseRollVastManager pauserollManager;


    /**
     * One-shot flag: loadAds sets it and loadFirstAdsWithHandler clears it, so each loadAds call
     * posts one load.
     */
    private boolean isPauserollAdsLoadStarted = false;

    public PauserollAdsManager(Context context, RelativeLayout vastContainer) {
        super(context);
        createAdsManager(vastContainer);
    }

    @Override
    public void createAdsManager(RelativeLayout relativeLayout) {
        pauserollManager = new PauseRollVastManager(context, this,
                relativeLayout, AdType.PAUSE_ROLL);
    }

    @Override
    public void prepareDataAds(DataAds dataAds) {
        pauserollManager.initializationAds(dataAds);
    }

    @Override
    public void pauseAds(boolean withSendAudiEvent) {
        pauserollManager.requestPauseVastManager(withSendAudiEvent);
    }

    @Override
    public void resumeAds(boolean withSendAudioEvent) {
        pauserollManager.requestResumeVastManager(withSendAudioEvent);
    }

    @Override
    public void forceCloseAds(boolean withSendEvent) {
        // While an ad is playing, a close is always reported and playback is stopped. Otherwise
        // the caller's flag decides whether a close is reported.
        if (isAdsPlaying) {
            isNeedSentCloseAd = true;
            isAdsPlaying = false;
            if (pauserollManager != null)
                pauserollManager.stopAds();
        } else {
            isNeedSentCloseAd = withSendEvent;
        }
    }

    @Override
    public void setIsBlockPlaying(boolean isBlockPlaying) {
        if (pauserollManager != null)
            pauserollManager.setIsBlockPlaying(isBlockPlaying);
    }

    @Override
    public void setStartUnregisterProcess() {
        pauserollManager.setUnregistering();
    }


    @Override
    public void closeVastAds() {
        // Acts only while an ad is playing, and allows ads again after stopping so that a later
        // load can still play.
        if (isAdsPlaying) {
            isAdsPlaying = false;
            if (pauserollManager != null) {
                pauserollManager.stopAds();
                pauserollManager.setVastAdsIsNowAllow(true);
            }
        }
    }

    /**
     * Load ADs.
     */
    public void loadAds(int adBlocksAmount, int duration) {
        // Ads are allowed and the limit is set before the load is posted, so both are in place
        // when the posted load runs.
        pauserollManager.setVastAdsIsNowAllow(true);
        pauserollManager.setAdsLimit(adBlocksAmount, duration);
        isPauserollAdsLoadStarted = true;
        loadFirstAdsWithHandler();
    }

    /**
     * Show ADs if they was loaded.
     */
    public void showAds() {
        pauserollManager.showAds();
    }

    public void dropShowAds() {
        pauserollManager.vastAdsHasFinished();
    }

    // Pauseroll interface
    @Override
    public void isVastAdsPlaying(boolean isVastAds) {
        isAdsPlaying = isVastAds;
        // A close is reported only when playback has stopped: true gives false and false gives
        // true. vastAdsPlayingFinish later passes this on.
        isNeedSentCloseAd = !isAdsPlaying;
        if (iVastPlaying != null)
            iVastPlaying.isVastAdsPlaying(isVastAds);
    }

    @Override
    public void vastAdsPlayingFinish() {
        if (pauserollManager != null) {
            // The finished block is disabled, destroyed and blocked from playing until the next
            // loadAds allows it again.
            pauserollManager.disableAllowPlayAds();
            pauserollManager.destroyAds();
            pauserollManager.setVastAdsIsNowAllow(false);
        }
        if (iVastPlaying != null)
            iVastPlaying.vastAdsPlayingFinish(isNeedSentCloseAd);
    }

    @Override
    public void notAvailableOnDownloadingAds() {
        if (iVastPlaying != null)
            iVastPlaying.notAvailableOnDownloadingAds();
    }

    @Override
    public void adListEnded(AdType adType) {
        // Always reports PAUSE_ROLL, whatever type is passed in.
        iVastPlaying.adListEnded(AdType.PAUSE_ROLL);
    }

    @Override
    public void onAdClicked(AdType adType) {
        iVastPlaying.onAdClicked(AdType.PAUSE_ROLL);
        NLog.printAdsLog(">>> PauserollAdsManager DUMB Interface");
    }


    @Override
    public void adBlockFailure(AdType adType) {

        iVastPlaying.adBlockFailure(adType);
    }
    /**
     * Methods which use a handler.
     */
    private void loadFirstAdsWithHandler() {
        if (isPauserollAdsLoadStarted) {
            isPauserollAdsLoadStarted = false;

            // The handler and runnable are made once and reused. loadFirstAds(false) runs on the
            // main thread.
            if (handlerAdLoad == null)
                handlerAdLoad = new Handler(Looper.getMainLooper());
            if (runnableAdLoad == null) {
                runnableAdLoad = () -> pauserollManager.loadFirstAds(false);
            }
            handlerAdLoad.post(runnableAdLoad);
        }
    }

    @Override
    public void onVastAdReadyToPlay() {
        iVastPlaying.pauserollVideoReadyToPlay();
    }
}
