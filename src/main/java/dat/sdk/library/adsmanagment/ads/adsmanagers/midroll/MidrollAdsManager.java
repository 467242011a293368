package dat.sdk.library.adsmanagment.ads.adsmanagers.midroll;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

import nsk.ads.sdk.library.adsmanagment.ads.adsmanagers.midroll.interfaces.IAllowMidrolls;
import nsk.ads.sdk.library.adsmanagment.ads.adsmanagers.midroll.interfaces.IDurationChecker;
import dat.sdk.library.adsmanagment.ads.adsmanagers.midroll.interfaces.IMidrollPlaying;
import nsk.ads.sdk.library.adsmanagment.ads.adsmanagers.midroll.interfaces.IPreLoader;
import dat.sdk.library.adsmanagment.ads.adsmanagers.midroll.manifest.ManifestManager;
import dat.sdk.library.adsmanagment.ads.parent.BaseAds;
import nsk.ads.sdk.library.adsmanagment.ads.parent.interfaces.IMidrollShow;
import nsk.ads.sdk.library.adsmanagment.ads.parent.interfaces.IVastClose;
import dat.sdk.library.common.logs.NLog;
import dat.sdk.library.configurator.DatConfiguration;
import nsk.ads.sdk.library.configurator.data.DataAds;
import nsk.ads.sdk.library.configurator.data.DurationData;
import nsk.ads.sdk.library.configurator.data.StubMap;
import nsk.ads.sdk.library.configurator.enums.AdType;
import nsk.ads.sdk.library.configurator.net.interfaces.IDurationRequester;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * MidrollAdsManager manages play process for midroll ads.
 * The Manager receives HLS manifest tags and passes them to ManifestManager to implement Midroll blocks.
 *
 * Метод startParsingHlsManifest() принимает два параметра: массив строк тегов и
 * время плеера, и передает их на обработку в ManifestManager.
 *
 * Задача менеджера заключается в том чтобы контролировать процесс загрузки и
 * запуска Midroll-блока.
 */
public final class MidrollAdsManager extends BaseAds implements
        IMidrollPlaying,
        IVastClose,
        IMidrollShow,
        IAllowMidrolls,
        IPreLoader,
        IDurationRequester,
        IDurationChecker {

    private boolean isMidrollAdsLoadStarted = false;
    private MidrollVastManager midrollVastManager;

    private ManifestManager manifestManager;

    // флаг найденного SCTE-тега, сбрасывается при закрытии рекламы
    private boolean isScteFound;

    /**
     * Объект Handler для запуска таймера instant-показа.
     */
    Handler instantShowAdsHandler;
    /**
     * Объект Runnable для запуска таймера instant-показа.
     */
    Runnable instantShowAdsRunnable;

    /**
     * Порог длительности (мс), до которого первая загрузка Midroll считается загрузкой для короткого видео.
     */
    private final static long TIME_TOO_SHORT_LIMIT = 7000;

    /**
     * Constructor for MidrollAdsManager.
     * @param context - Activity that needs ads.
     * @param playerContentFrame - frame for player.
     */
    public MidrollAdsManager(Context context, RelativeLayout playerContentFrame) {
        super(context);
        createAdsManager(playerContentFrame);
        // инициализируем менеджер HLS манифеста
        initManifestManager();
    }

    /**
     * Initialize all fields for Midroll.
     * @param playerContentFrame - frame for player.
     */
    @Override
    public void createAdsManager(RelativeLayout playerContentFrame) {
        midrollVastManager = new MidrollVastManager(context, this, playerContentFrame, AdType.MID_ROLL);
    }

    /**
     * Set environment params of current content and let vast ad manager to download ads.
     * @param dataAds - ads data
     */
    @Override
    public void prepareDataAds(DataAds dataAds) {
        midrollVastManager.initializationAds(dataAds);
    }

    /**
     * Set stub URL as ad media for playing.
     * @param url - string with URL for stub.
     */
    public void prepareAdsAsStub(String url) {
        midrollVastManager.setAdAsStubUrl(url);
    }

    /**
     * Set params for Stub player.
     * @param startPositionDataMap - setting for Vast Stub player
     * @param source - stub url.
     */
    public void prepareDataStub(StubMap startPositionDataMap, String source) {
        midrollVastManager.initializationStubPlayer(startPositionDataMap, source);
    }

    /**
     * Allow to resume Ad-player play
     * @param is - flag for ad resuming
     */
    @Override
    public void resumeAds(boolean is) {
        midrollVastManager.requestResumeVastManager(is);
    }

    /*
        Public methods
     */

    /**
     * Standard method. Force closing ads.
     */
    @Override
    public void forceCloseAds() {
        forceCloseAds(true);
    }

    /**
     * Force closing ads with send close flag.
     * @param isSendCloseFlag - flag for too-long-ad process.
     */
    @Override
    public void forceCloseAds(boolean isSendCloseFlag) {
        // The close flag is also kept when an ad is still playing, even if the caller passed
        // false. vastAdsPlayingFinish later hands this value to the listener.
        isNeedSentCloseAd = isSendCloseFlag || isAdsPlaying;
        // Nothing is closed when no ad is playing. Only the close flag is updated.
        if (isAdsPlaying) {
            closeVastAds();
        }
    }

    /**
     * Does nothing for Midroll.
     * @param isNeedToStop - flag for player controlling.
     */
    @Override
    public void pauseAds(boolean isNeedToStop) {
        // not used
    }

    /**
     * Set block playing flag of Midroll Vast manager.
     */
    @Override
    public void setIsBlockPlaying(boolean isBlockPlaying) {
        if (midrollVastManager != null) {
            midrollVastManager.setIsBlockPlaying(isBlockPlaying);
        }
    }

    @Override
    public void setStartUnregisterProcess() {
        midrollVastManager.setUnregistering();
    }

    /**
     * Initialize Manager for Midroll.
     */
    private void initManifestManager() {
        // The manifest manager is created once, and this manager is wired into all of its
        // callbacks. Calling this again does not replace the existing one.
        if (manifestManager == null) {
            manifestManager = new ManifestManager();
            manifestManager.setAllowMidrolls(this);
            manifestManager.setVastCloseInterface(this);
            manifestManager.setMidrollShowInterface(this);
            manifestManager.setIPreLoadInterface(this);
            manifestManager.setIDurationChecker(this);
        }
    }

    /**
     * Метод, предназначенный для приема новой порции тегов на обработку из основного менеджера.
     */
    public void startParsingHlsManifest(ArrayList<String> newHlsData, long playerTime) {
        // Tags that arrive before the manifest manager exists are dropped.
        if (manifestManager != null) {
            manifestManager.newHlsTaskCatchingTags(newHlsData, playerTime);
        }
    }

    /*
        Managing ads process
     */

    @Override
    public void closeVastAds() {
        if (isAdsPlaying) {
            if (midrollVastManager.isAdListIsEnded()) {
                NLog.printAdsLog("### Midroll LIST is ended!");
            }
            // with this condition we prevent double-closing ads
            if (isAdsPlaying || midrollVastManager.isAdListIsEnded() || !midrollVastManager.isAdStarted()) {
                // The stub is stopped and its end event is sent before isAdsPlaying is cleared and
                // the ads are stopped. This keeps the stub end event ahead of the block teardown.
                if (midrollVastManager.isStubPlayingStarted()) {
                    midrollVastManager.setSubPlayingStopped();
                    midrollVastManager.sendStubEndEvent();
                }
                // Both flags are cleared before stopAds. A callback that re-enters closeVastAds
                // then fails the outer isAdsPlaying check and does nothing.
                isAdsPlaying = false;
                isScteFound = false;
                if (midrollVastManager != null) {
                    midrollVastManager.stopAds();
                }
                // сбрасываем таймер instant-стопа
                if (instantShowAdsHandler != null &&
                        instantShowAdsRunnable != null) {
                    instantShowAdsHandler.removeCallbacks(instantShowAdsRunnable);
                }
            } else {
                NLog.printAdsLog("### Seems already closed");
            }
        }
    }

    /**
     * Mark, that Midrolls allowed to start.
     * @param value - flag for starting possibility.
     */
    public void setIsAllowStartMidrolls(boolean value) {
        if (manifestManager != null) {
            manifestManager.setIsAllowStartMidrolls(value);
        }
    }

    /*
        Callback started here
     */

    @Override
    public void needCloseVastAdsByTime() {
        closeVastAds();
        // Closing comes first, then the block playing flag is cleared, so the manager reports no
        // block once the timed close is done.
        setIsBlockPlaying(false);
    }

    @Override
    public void isVastAdsPlaying(boolean isVastPlayer) {
        // Player state is only forwarded while a midroll is playing.
        if (isAdsPlaying) {
            if (iVastPlaying != null) {
                iVastPlaying.isVastAdsPlaying(isVastPlayer);
            }
        }
    }

    @Override
    public void vastAdsPlayingFinish() {
        NLog.printAdsLog("MidrollAdsManager.vastAdsPlayingFinish(), isAdsPlaying ? " + isAdsPlaying);
        if (midrollVastManager != null) {
            // The block end and content begin events are sent before the VAST manager is
            // destroyed. They need the manager still alive to be sent.
            midrollVastManager.sendBlockEndAndContentBeginEvents();
            midrollVastManager.disableAllowPlayAds();
            // destroy Vast Manager
            midrollVastManager.destroyAds();
            // mark that Midroll playing is not allowed now
            midrollVastManager.setVastAdsIsNowAllow(false);
        }
        if (manifestManager != null) {
            // The manifest callbacks are removed before the listener is told playback finished, so
            // no pending manifest timer fires after the finish.
            manifestManager.removeManifestManagerCallBacks();
        }
        if (iVastPlaying != null) {
            // The listener receives the close flag set by forceCloseAds.
            iVastPlaying.vastAdsPlayingFinish(isNeedSentCloseAd);
        }
    }

    @Override
    public void notAvailableOnDownloadingAds() {
        // The manifest stop runnable runs before the listener is told that ads are unavailable.
        if (manifestManager != null) {
            manifestManager.runStopAdsRunnable();
        }
        if (iVastPlaying != null) {
            iVastPlaying.notAvailableOnDownloadingAds();
        }
    }

    @Override
    public void adListEnded(AdType adType) {
        // The listener always receives MID_ROLL, whatever type was passed in.
        iVastPlaying.adListEnded(AdType.MID_ROLL);
    }

    /**
     * Check if SCTE tags were found.
     * @return - isScteFound flag.
     */
    @Override
    public boolean isScteFound() {
        return isScteFound;
    }

    /**
     * Check if Midroll ads is playing.
     * @return - isAdsPlaying flag.
     */
    @Override
    public boolean isMidrollPlaying() {
        return isAdsPlaying;
    }

    /**
     * Getter for SCTE tag duration.
     * @return - Midroll block duration.
     */
    @Override
    public long getDurationMidroll() {
        // This has no null check, so it relies on the VAST manager created in the constructor.
        return midrollVastManager.getDurationMidroll();
    }

    /**
     * Setter for SCTE tag duration.
     * @param durationMidroll - Midroll block duration.
     */
    @Override
    public void setDurationMidroll(long durationMidroll) {
        if (midrollVastManager != null) {
            midrollVastManager.setDurationMidroll(durationMidroll);
        }
    }

    /**
     * Set Upid as String value.
     * @param adId - current ad id number as String
     */
    @Override
    public void setUpid(String adId) {
        if (midrollVastManager != null) {
            midrollVastManager.setCurrentUpid(adId);
        }
    }

    @Override
    public void setAvailNumber(int availNumber) {
        if (midrollVastManager != null) {
            midrollVastManager.setAvailNumber(availNumber);
        }
    }

    @Override
    public void needSendStartEvent() {
        if (midrollVastManager != null) {
            midrollVastManager.sendAdBlockStartEvent();
        }
    }

    @Override
    public void needShowMidrolls(long adDuration) {
        NLog.printAdsLog("MidrollAdsManager.needShowMidrolls(" + adDuration + ") time=" + System.currentTimeMillis());
        // The start time and stop timer are set only when no ad is playing. A repeated cue during
        // playback leaves the running block and its timer untouched.
        if (!isAdsPlaying) {
            // A timer left by a failed instant show belongs to that midroll, not to this one.
            if (instantShowAdsHandler != null && instantShowAdsRunnable != null) {
                instantShowAdsHandler.removeCallbacks(instantShowAdsRunnable);
            }
            // время старта задаем здесь, когда берем длительность рекламы
            midrollVastManager.setVastStartingTime();

            // запускаем таймер остановки рекламы
            launchStopAds(adDuration);

            // mark that we're allow to Vast playing...
            midrollVastManager.setVastAdsIsNowAllow(true);
            // isAdsPlaying becomes true only when showAds reports success. A failed start leaves
            // the manager idle, but the stop timer is already running.
            if (midrollVastManager.showAds()) {
                isAdsPlaying = true;
            }
        }
    }

    /**
     * Метод instant-показа. Запускает рекламу и контролирует длительность показа по своему
     * инстант-таймеру, который равен длительности midroll-блока.
     */
    public void needInstantShowMidrolls() {
        long duration = midrollVastManager.getDurationMidroll();
        // A duration of zero or less does not start a block and does not send the block start
        // event. It only logs an alarm.
        if (duration > 0) {
            // The block start event is sent on every call with a positive duration, even when an
            // ad is already playing.
            midrollVastManager.sendAdBlockStartEvent();

            NLog.printAdsLog("MidrollAdsManager.needInstantShowMidrolls(" + duration + ") time=" + System.currentTimeMillis());
            if (!isAdsPlaying) {
                midrollVastManager.setVastStartingTime();
                // таймер остановки менеджера манифестов не запускаем, закрытие идет по instant-таймеру
                // mark that we're allow to Vast playing...
                midrollVastManager.setVastAdsIsNowAllow(true);

                if (instantShowAdsHandler == null) {
                    instantShowAdsHandler = new Handler(Looper.getMainLooper());
                }
                if (instantShowAdsRunnable == null) {
                    // The runnable is built once and reused. Later posts run the same instance,
                    // which lets removeCallbacks in closeVastAds cancel it.
                    instantShowAdsRunnable = () -> {
                        NLog.printAdsLog("### Instant closing by time = " + System.currentTimeMillis() + ", duration was " + duration);
                        needCloseVastAdsByTime();
                    };
                }
                // The stop timer is posted on the main looper with the block duration in
                // milliseconds, so a 30000 ms block closes about 30 s after this call.
                // closeVastAds removes this runnable, so an early close cancels the pending stop;
                // a timer left by an earlier instant show is removed before posting.
                instantShowAdsHandler.removeCallbacks(instantShowAdsRunnable);
                instantShowAdsHandler.postDelayed(instantShowAdsRunnable, duration);

                if (midrollVastManager.showAds()) {
                    isAdsPlaying = true;
                }
            }
        } else {
            NLog.printAdsLog(">>> ALARM!!! Midroll duration is " + duration);
        }
    }

    public void forceShowMidroll(long timeMillis, long duration, int upid, int avail) {
        // задаем upid, avail-number и длительность до запуска midroll
        setExternalCueParams(duration, upid, avail);
        // The cue parameters are pushed to the VAST manager before the manifest manager schedules
        // the show. This way the upid, avail number and duration are in place when the show
        // begins.
        manifestManager.forceShowMidroll(timeMillis, duration, upid, avail);
    }

    public void instantShowMidroll() {
        needInstantShowMidrolls();
    }

    public void setExternalCueParams(long duration, int upid, int avail) {
        // The upid is stored as its decimal string form, so 42 becomes "42".
        setUpid(String.valueOf(upid));
        setAvailNumber(avail);
        setDurationMidroll(duration);
    }

    private void launchStopAds(long adDuration) {
        // таймер остановки рекламы запускается в менеджере манифестов
        manifestManager.launchStopAds(adDuration);
    }

    /**
     * Start loading of first Midroll block, marking too short duration (not more than limit).
     * @param adDuration - time of ADS
     */
    @Override
    public void loadFirstAds(long adDuration) {
        // The limit is inclusive. Exactly 7000 ms counts as very short, while 7001 ms does not.
        boolean isVerySmall = adDuration <= TIME_TOO_SHORT_LIMIT;
        // This flag is set right before the handler call, which clears it again. Each loadFirstAds
        // call therefore posts exactly one load.
        isMidrollAdsLoadStarted = true;
        loadFirstAdsWithHandler(isVerySmall);
    }

    @Override
    public void requestDuration(String sessionId, int duration) {
        // add this class (to allow to use 'this')
        DatConfiguration.durationRequester.setDurationRequestInterface(this);
        // request data
        DatConfiguration.requestDurationData(sessionId, duration);
    }

    // duration data getting behaviour logics
    @Override
    public void onDurationRequestSuccess(DurationData durationData) {
        long duration = durationData.getDuration();
        // A positive duration replaces the current one. Zero or a negative value falls back to the
        // next cue point from storage, the same as an error does.
        if (duration > 0) {
            manifestManager.useNewDuration(duration);
        } else {
            manifestManager.requestNextCueFromStorage();
        }
        // Unregistering happens after the duration or cue has been handled. A later response then
        // no longer reaches this manager.
        DatConfiguration.durationRequester.removeDurationRequestInterface(this);
    }

    // duration data error logics
    @Override
    public void onDurationRequestError(String errorMsg) {
        NLog.printAdsLog(">>> DURATION data NOT updated!!! Message = " + errorMsg);
        // и если обновить не получилось, то читаем кью-точки из стораджа
        manifestManager.requestNextCueFromStorage();
        DatConfiguration.durationRequester.removeDurationRequestInterface(this);
    }

    @Override
    public void onDurationRequestError(Call call, String errorMsg) {
        // The Call is ignored, and only the message is passed on.
        onDurationRequestError(errorMsg);
    }

    /**
     * Stub player has finished playing, so Midroll is closed.
     */
    @Override
    public void closeMidrollBecauseStubIsPlayingEnd() {
        closeVastAds();
    }

    @Override
    public void closeMidrollBecauseError() {
        // closes Vast Ad on error.
        closeVastAds();
    }

    /**
     * We control, when is there ad is playing.
     * @param isAdsPlaying - flag of ad playing.
     */
    @Override
    public void setIsVastPlaying(boolean isAdsPlaying) {
        // This overwrites the playing flag directly and skips the close steps in closeVastAds.
        this.isAdsPlaying = isAdsPlaying;
    }

    /**
     * Notifies listener that Midroll video is ready to play.
     */
    @Override
    public void onVastAdReadyToPlay() {
        if (iVastPlaying != null) {
            iVastPlaying.midrollVideoReadyToPlay();
        }
    }

    @Override
    public void onYandexAdReadyToPlay() {
        if (iVastPlaying != null) {
            iVastPlaying.midrollVideoReadyToPlay();
        }
    }

    @Override
    public void onAdClicked(AdType adType) {
        // The click is always reported as MID_ROLL.
        iVastPlaying.onAdClicked(AdType.MID_ROLL);
        NLog.printAdsLog(">>> MidrollAdsManager DUMB Interface");
    }

    @Override
    public void adBlockFailure(AdType adType) {
        // Unlike click and list end, this passes the type it was given through unchanged.
        iVastPlaying.adBlockFailure(adType);
    }

    public void checkCueStorage() {
        if (manifestManager != null) {
            manifestManager.requestNextCueFromStorage();
        }
    }

    // run loadFirstAds in UI-thread
    private void loadFirstAdsWithHandler(boolean isVerySmall) {
        // The load only runs after loadFirstAds set the flag. Clearing it here keeps a repeated
        // direct call from posting a second load.
        if (isMidrollAdsLoadStarted) {
            isMidrollAdsLoadStarted = false;
            if (handlerAdLoad == null) {
                handlerAdLoad = new Handler(Looper.getMainLooper());
            }
            if (runnableAdLoad == null) {
                // The runnable is created once and keeps the isVerySmall value from the first
                // load. Later posts reuse that value.
                runnableAdLoad = () -> midrollVastManager.loadFirstAds(isVerySmall);
            }
            // post runs the load on the main looper, not on the caller's thread.
            handlerAdLoad.post(runnableAdLoad);
        }
    }

    public void dropCurrentAd() {
        NLog.printAdsLog(">>> PrerollAdsManager dropCurrentAd()");
        midrollVastManager.suspendCurrentAndWaitNext();
    }

}
