/*
 * Coordinates preroll, midroll and pauseroll ad managers for a video player, keeping their state
 * in boolean flags here and turning their callbacks into calls on the host's IAdsBlockPlaying
 * listener and tracker events sent through DatConfiguration. The host constructs it with an
 * Activity, calls prepareDataAds and setConfigurationDone(true), and only then do showPrerollAds
 * and loadPauserollAds start anything (see hasAllowStartAds). requestPauseAds routes player pause
 * and resume to whichever ad kind is active and starts or stops a 30-second HEARTBEAT loop.
 * setPlayer or setMedia3Player forwards manifests and buffering or idle states from the player.
 * releaseAllAdsManagers ends the session.
 */
package dat.sdk.library.adsmanagment;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;

import dat.sdk.library.adsmanagment.ads.adsmanagers.midroll.MidrollAdsManager;
import dat.sdk.library.adsmanagment.ads.adsmanagers.midroll.interfaces.IPauserollPlaying;
import dat.sdk.library.adsmanagment.ads.adsmanagers.pauseroll.PauserollAdsManager;
import dat.sdk.library.adsmanagment.ads.adsmanagers.preroll.PrerollAdsManager;
import dat.sdk.library.adsmanagment.ads.parent.AdsContainers;
import dat.sdk.library.adsmanagment.ads.parent.interfaces.IAdsBlockPlaying;
import nsk.ads.sdk.library.adsmanagment.ads.parent.interfaces.IPlayerManifestListener;
import dat.sdk.library.adsmanagment.ads.parent.interfaces.IVastPlaying;
import dat.sdk.library.adsmanagment.loader.ImaSdkManager;
import dat.sdk.library.common.logs.NLog;
import dat.sdk.library.configurator.DatConfiguration;
import nsk.ads.sdk.library.configurator.data.DataAds;
import nsk.ads.sdk.library.configurator.data.StubMap;
import nsk.ads.sdk.library.configurator.enums.AdType;
import dat.sdk.library.configurator.enums.TrackerEnum;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class MainAdsManager {

    RelativeLayout mainView;
    /**
     * Heartbeat period in milliseconds: 30 * 1000 = 30000, so one HEARTBEAT event every 30 seconds
     * while content plays.
     */
    private static final int heartbeatRange = 30 * 1000;
    private Handler handlerHeartbeat;
    private Runnable runnableHeartbeat;
    private AdsContainers adsContainers;
    private final WeakReference<Activity> weakRefToInitialActivity;
    private PrerollAdsManager prerollAdsManager;
    private MidrollAdsManager midrollAdsManager;
    private PauserollAdsManager pauserollAdsManager;
    private boolean isConfigurationDone;
    private boolean isPrerollRequestPlaying = false;
    private boolean isPauserollRequestPlaying = false;
    private boolean isPrerollStarted = false;
    private boolean isPauserollStarted = false;
    private boolean isPrerollBlockPlaying = false;
    private boolean isMidrollBlockPlaying = false;
    private boolean isPauserollBlockPlaying = false;
    private boolean isFirstMidrollVideoPrepared = false;
    private boolean isWaitingForVideoPrepared = false;
    /**
     * Once-only guard for CONTENT_END sent through sendFinalContendEndEvent; resume clears it so
     * the next pause can send CONTENT_END again.
     */
    private boolean isFinalContendEndSend = false;
    /**
     * Set to true by each ad-click callback below; this class does not clear it.
     */
    public boolean isVastAdClicked = false;
    private IAdsBlockPlaying iAdsBlockPlaying;
    private IPlayerManifestListener iPlayerManifestListener;
    /**
     * Guards FIRST_PLAY_OR_AD so it goes out once per configuration; setConfigurationDone resets
     * it.
     */
    private boolean isFpoAdSending = false;

    public MainAdsManager(Context context) {
        // The context must be an Activity: the cast below throws ClassCastException otherwise.
        // Clearing the tracker makes sendFirstPlayOrAd a no-op until something assigns
        // DatConfiguration.tracker again.
        ImaSdkManager.INSTANCE.initialize(context);
        DatConfiguration.tracker = null;
        this.weakRefToInitialActivity = new WeakReference<>((Activity) context);
        // Runs last because the managers are built from the activity reference set just above.
        initAdsManagers();
    }

    public void setConfigurationDone(boolean configurationDone) {
        isConfigurationDone = configurationDone;
        // Re-arms the FIRST_PLAY_OR_AD event, so the next sendFirstPlayOrAd after a new
        // configuration sends it again.
        isFpoAdSending = false;
    }

    /**
     * Обработка паузы (true) и возобновления (false) воспроизведения.
     */
    public void requestPauseAds(boolean isPause) {
        if (isPause) { // Если поставили паузу.
            NLog.printCommon(">>> PAUSED");
            // A preroll that was requested and has started is only dropped here, and the method
            // returns before CONTENT_END and heartbeat handling, so content tracking keeps
            // running.
            if (isPrerollRequestPlaying && isPrerollStarted) {
                NLog.printCommon(">>> PAUSED PREROLL");
                prerollAdsManager.dropCurrentAd();
                return;
            } else if (isMidrollBlockPlaying) {
                NLog.printCommon(">>> PAUSED MIDROLL");
                midrollAdsManager.dropCurrentAd();
                return;
            }
            // From here on the pause is a content pause: CONTENT_END goes out at most once and the
            // heartbeat stops.
            NLog.printConfLog("isFinalContendEndSend = " + isFinalContendEndSend);
            sendFinalContendEndEvent();
            removeHeartbeatHandler();
            boolean isSendEvent = true;
            NLog.printAdsLog("MainAdsManager.requestPauseAds(), isPrerollRequestPlaying ? "
                    + isPrerollRequestPlaying + ", isPrerollStarted ? " + isPrerollStarted);
            // Requested but not started yet: the pending preroll is closed before it plays.
            // Started without a pending request reaches the else branch, because the
            // started-and-requested case already returned above.
            if (isPrerollRequestPlaying && !isPrerollStarted) {
                prerollAdsManager.forceCloseAds(false);
            } else if (isPrerollStarted) {
                NLog.printCommon(">>> SEND EVENT? true");
                prerollAdsManager.pauseAds(true);
                DatConfiguration.sendEvent(TrackerEnum.CLIENT_AD_PAUSE);
                // Marks that CLIENT_AD_PAUSE was already sent, so the pauseroll call below gets
                // false instead of true.
                isSendEvent = false;
            }
            // Whatever the preroll state was, a pause closes it; for example a
            // requested-but-unstarted preroll gets forceCloseAds(false) and then
            // forceCloseAds(true).
            if (isPrerollRequestPlaying || isPrerollStarted) {
                prerollAdsManager.forceCloseAds(true);
            }
            if (isPauserollRequestPlaying && !isPauserollStarted) {
                pauserollAdsManager.forceCloseAds(false);
            } else if (isPauserollStarted) {
                NLog.printCommon(">>> SEND EVENT? " + isSendEvent);
                pauserollAdsManager.pauseAds(isSendEvent);
            }
            if (midrollAdsManager.isMidrollPlaying()) {
                NLog.printCommon(">>> FORCE_CLOSE_ADS");
                midrollAdsManager.forceCloseAds(true);
            }
        } else { // Если нажали play.
            NLog.printCommon(">>> RESUMED");
            // Re-arms CONTENT_END and restarts the heartbeat; removing first keeps only one
            // self-reposting chain running.
            isFinalContendEndSend = false;
            removeHeartbeatHandler();
            initHeartbeat();
            // Resume priority: a started preroll, then a playing midroll block, then a started
            // pauseroll; with none of them, content is starting and CONTENT_BEGIN is sent.
            if (isPrerollStarted) {
                prerollAdsManager.resumeAds(true);
            } else if (isMidrollBlockPlaying) {
                midrollAdsManager.resumeAds(true);
            } else if (isPauserollStarted) {
                pauserollAdsManager.resumeAds(true);
            } else {
                NLog.printCommon(">>> Just starting stream");
                sendContentBeginEvent();
            }
        }
    }

    protected void sendContentBeginEvent() {
        DatConfiguration.sendEvent(TrackerEnum.CONTENT_BEGIN);
    }

    private void sendFinalContendEndEvent() {
        if (!isFinalContendEndSend) {
            isFinalContendEndSend = true;
            DatConfiguration.sendEvent(TrackerEnum.CONTENT_END);
        }
    }

    //ExoPlayer extension
    public void setPlayer(ExoPlayer exoPlayer) {
        // Each timeline change hands the current manifest and playback position to the manifest
        // listener, if one is set.
        exoPlayer.addListener(new Player.Listener() {
            @Override
            public void onTimelineChanged(Timeline timeline, int reason) {
                Player.Listener.super.onTimelineChanged(timeline, reason);
                if (iPlayerManifestListener != null) {
                    iPlayerManifestListener.deliverManifest(exoPlayer.getCurrentManifest(),
                            exoPlayer.getCurrentPosition());
                }
            }

            @Override
            public void onPlaybackStateChanged(int playbackState) {
                Player.Listener.super.onPlaybackStateChanged(playbackState);
                onPlaybackStateChangedEx(playbackState);
            }
        });
    }

    //Media3
    public void setMedia3Player(androidx.media3.exoplayer.ExoPlayer exoPlayer) {
        // Same wiring as setPlayer but for the Media3 player classes.
        exoPlayer.addListener(new androidx.media3.common.Player.Listener() {
            @Override
            public void onTimelineChanged(androidx.media3.common.Timeline timeline, int reason) {
                androidx.media3.common.Player.Listener.super.onTimelineChanged(timeline, reason);
                if (iPlayerManifestListener != null) {
                    iPlayerManifestListener.deliverManifest(exoPlayer.getCurrentManifest(),
                            exoPlayer.getCurrentPosition());
                }
            }

            @Override
            public void onPlaybackStateChanged(int playbackState) {
                androidx.media3.common.Player.Listener.super.onPlaybackStateChanged(playbackState);
                onMedia3PlaybackStateChangedEx(playbackState);
            }
        });
    }

    /**
     * IDLE and BUFFERING both send CONTENT_END directly, without the once-only guard of
     * sendFinalContendEndEvent, so repeated buffering sends it each time; other states are
     * ignored.
     */
    public void onPlaybackStateChangedEx(int playbackState) {
        switch (playbackState) {
            case Player.STATE_IDLE:
            case Player.STATE_BUFFERING: // Заморозка видео.
                DatConfiguration.sendEvent(TrackerEnum.CONTENT_END);
                break;
        }
    }

    /**
     * Media3 counterpart of onPlaybackStateChangedEx with the same rule for IDLE and BUFFERING.
     */
    public void onMedia3PlaybackStateChangedEx(int playbackState) {
        switch (playbackState) {
            case androidx.media3.common.Player.STATE_IDLE:
            case androidx.media3.common.Player.STATE_BUFFERING: // Заморозка видео.
                DatConfiguration.sendEvent(TrackerEnum.CONTENT_END);
                break;
        }
    }

    /**
     * First call after configuration sends FIRST_PLAY_OR_AD and tells the listener content
     * started; later calls send PAUSE_END only when needSendPauseEnd is true. With no tracker it
     * returns before touching isFpoAdSending, so the first event is held back until a tracker
     * exists.
     */
    public void sendFirstPlayOrAd(boolean needSendPauseEnd) {
        if (DatConfiguration.tracker == null) {
            return;
        }
        if (!isFpoAdSending) {
            DatConfiguration.sendEvent(TrackerEnum.FIRST_PLAY_OR_AD);
            if (iAdsBlockPlaying != null) {
                iAdsBlockPlaying.firstPlayingContent();
            }
            isFpoAdSending = true;
        } else {
            if (needSendPauseEnd) {
                DatConfiguration.sendEvent(TrackerEnum.PAUSE_END);
            }
        }
    }

    /**
     * Cancels pending heartbeat posts and drops the handler but keeps the runnable, so
     * initHeartbeat reuses it with a fresh handler.
     */
    public void removeHeartbeatHandler() {
        if (handlerHeartbeat == null || runnableHeartbeat == null) {
            return;
        }
        NLog.printAdsLog("### MainAdsManager -- removeHeartbeatHandler");
        handlerHeartbeat.removeCallbacks(runnableHeartbeat);
        handlerHeartbeat = null;
    }

    /**
     * Each call posts the runnable once more; the runnable then reposts itself every
     * heartbeatRange through whatever handlerHeartbeat currently holds.
     */
    public void initHeartbeat() {
        NLog.printAdsLog("### MainAdsManager -- initHeartbeat");
        if (handlerHeartbeat == null) {
            handlerHeartbeat = new Handler(Looper.getMainLooper());
        }
        if (runnableHeartbeat == null) {
            runnableHeartbeat = () -> {
                DatConfiguration.sendEvent(TrackerEnum.HEARTBEAT);
                handlerHeartbeat.postDelayed(runnableHeartbeat, heartbeatRange);
            };
        }
        handlerHeartbeat.postDelayed(runnableHeartbeat, heartbeatRange);
    }

    /**
     * Stops the heartbeat first, then puts each manager into its unregister state before closing
     * its VAST ads, and finally sends CONTENT_END if it was not yet sent.
     */
    public void releaseAllAdsManagers() {
        removeHeartbeatHandler();
        midrollAdsManager.setStartUnregisterProcess();
        midrollAdsManager.closeVastAds();
        prerollAdsManager.setStartUnregisterProcess();
        prerollAdsManager.closeVastAds();
        pauserollAdsManager.setStartUnregisterProcess();
        pauserollAdsManager.closeVastAds();
        sendFinalContendEndEvent();
    }

    private void initAdsManagers() {
        // The containers must exist before the managers, since each manager is built with
        // adsContainers.getVastContainer().
        adsContainers = new AdsContainers(weakRefToInitialActivity.get());
        initPrerollManager();
        initMidrollManager();
        initPauserollManager();
    }

    /**
     * Установка состояния видимости ExoPlayer.
     *
     * @param visibilityState View.INVISIBLE(4) или View.VISIBLE
     */
    private void setExternalPlayerViewVisibility(int visibilityState) {
        // Does nothing when no host listener is set, so the player view stays as it is.
        if (iAdsBlockPlaying != null) {
            iAdsBlockPlaying.setExternalPlayerViewVisibility(visibilityState);
        }
    }

    private void initMidrollManager() {
        midrollAdsManager = new MidrollAdsManager(weakRefToInitialActivity.get(), adsContainers.getVastContainer());
        // Midroll callbacks keep isMidrollBlockPlaying in step with the manager and mirror each
        // change to the host.
        midrollAdsManager.setVastPlayingInterface(new IVastPlaying() {
            @Override
            public void isBlockPlaying(boolean isBlockPlaying) {
                NLog.printCommon("Midroll block playing = " + isBlockPlaying);
                if (iAdsBlockPlaying != null) {
                    iAdsBlockPlaying.onMidrollBlockPlaying(isBlockPlaying);
                }
            }

            @Override
            public void vastAdsPlayingFinish(boolean isNeedSentCloseAd) {
                if (iAdsBlockPlaying != null) {
                    iAdsBlockPlaying.adsVideoPlaying(false, AdType.MID_ROLL);
                }
                setExternalPlayerViewVisibility(View.VISIBLE);
                NLog.printCommon("Finish midroll.");
                if (isNeedSentCloseAd) {
                    // Only when the manager asks for a close is it told that its block stopped
                    // playing.
                    midrollAdsManager.setIsBlockPlaying(false);
                }
                if (isMidrollBlockPlaying) {
                    isMidrollBlockPlaying = false;
                    // Calls this callback's own isBlockPlaying, which forwards false to
                    // onMidrollBlockPlaying.
                    isBlockPlaying(false);
                }
                // After a block finishes, the manager re-checks its stored cues.
                midrollAdsManager.checkCueStorage();
            }

            @Override
            public void midrollVideoReadyToPlay() {
                // Acts only after forceStartPreload set isWaitingForVideoPrepared; setting
                // isFirstMidrollVideoPrepared then lets instantShowMidroll run and makes
                // forceShowMidroll ignore further calls.
                if (iAdsBlockPlaying != null && isWaitingForVideoPrepared) {
                    NLog.printCommon("midrollReadyToPlay");
                    isWaitingForVideoPrepared = false;
                    isFirstMidrollVideoPrepared = true;
                    iAdsBlockPlaying.onMidrollVideoReady();
                }
            }

            @Override
            public void isVastAdsPlaying(boolean isAdsPlaying) {
                // The first call of a block sets the flag and notifies the host;
                // adsVideoPlaying(true) is sent only if an ad is already playing on that first
                // call.
                if (!isMidrollBlockPlaying) {
                    isMidrollBlockPlaying = true;
                    isBlockPlaying(true);
                    if (iAdsBlockPlaying != null && isAdsPlaying) {
                        iAdsBlockPlaying.adsVideoPlaying(true, AdType.MID_ROLL);
                    }
                }
                if (isAdsPlaying) {
                    setExternalPlayerViewVisibility(View.INVISIBLE);
                    NLog.printCommon("Playing midroll.");
                }
            }

            @Override
            public void notAvailableOnDownloadingAds() {
                // A block whose ads cannot be downloaded is closed and the player view is shown
                // again.
                midrollAdsManager.forceCloseAds(true);
                setExternalPlayerViewVisibility(View.VISIBLE);
                if (isMidrollBlockPlaying) {
                    isMidrollBlockPlaying = false;
                    isBlockPlaying(false);
                }
                NLog.printCommon("Close midroll not available ads.");
            }

            @Override
            public void adListEnded(AdType adType) {
                if (iAdsBlockPlaying != null) {
                    iAdsBlockPlaying.adListEnded(adType);
                }
            }

            @Override
            public void adBlockFailure(AdType adType) {
                if (iAdsBlockPlaying != null) {
                    iAdsBlockPlaying.adBlockFailure(adType);
                }
            }

            @Override
            public void onAdClicked(AdType adType) {
                isVastAdClicked = true;
                if (iAdsBlockPlaying != null) {
                    iAdsBlockPlaying.onVastAdClicked(adType);
                }
                NLog.printConfLog("MIDROLL -- MainAdsManager onPause DAT SDK");
                // A midroll click runs the pause path; while the midroll block is marked playing,
                // that only drops the current ad.
                requestPauseAds(true);
            }
        });
    }

    private void initPrerollManager() {
        prerollAdsManager = new PrerollAdsManager(weakRefToInitialActivity.get(), adsContainers.getVastContainer());
        // Preroll callbacks keep isPrerollStarted, isPrerollRequestPlaying and
        // isPrerollBlockPlaying in step and report changes to the host.
        prerollAdsManager.setVastPlayingInterface(new IVastPlaying() {
            @Override
            public void isBlockPlaying(boolean isBlockPlaying) {
                NLog.printCommon("Preroll block playing = " + isBlockPlaying);
                if (iAdsBlockPlaying != null) {
                    iAdsBlockPlaying.onPrerollBlockPlaying(isBlockPlaying);
                }
            }

            @Override
            public void vastAdsPlayingFinish(boolean isNeedSentCloseAd) {
                NLog.printCommon(">>> MainAdsManager.PrerollAdsManager vastAdsPlayingFinish(), isNeedSentCloseAd ? "
                        + isNeedSentCloseAd);
                if (iAdsBlockPlaying != null) {
                    iAdsBlockPlaying.adsVideoPlaying(false, AdType.PRE_ROLL);
                }
                // Clearing both flags lets hasAllowStartAds allow new preroll or pauseroll loads
                // again.
                isPrerollStarted = false;
                isPrerollRequestPlaying = false;
                setExternalPlayerViewVisibility(View.VISIBLE);
                NLog.printCommon("Finish preroll.");
                if (isNeedSentCloseAd) {
                    prerollAdsManager.setIsBlockPlaying(false);
                }
                if (isPrerollBlockPlaying) {
                    isPrerollBlockPlaying = false;
                    isBlockPlaying(false);
                }
                // Re-enables midrolls that showPrerollAds turned off.
                midrollAdsManager.setIsAllowStartMidrolls(true);
            }

            @Override
            public void isVastAdsPlaying(boolean isAdsPlaying) {
                // Unlike the midroll handler, this does not send adsVideoPlaying;
                // prerollVideoStarted does that.
                if (!isPrerollBlockPlaying) {
                    isPrerollBlockPlaying = true;
                    isBlockPlaying(true);
                }
                if (isAdsPlaying) {
                    setExternalPlayerViewVisibility(View.INVISIBLE);
                    NLog.printCommon("Playing preroll.");
                }
            }

            @Override
            public void notAvailableOnDownloadingAds() {
                prerollAdsManager.forceCloseAds(true);
                setExternalPlayerViewVisibility(View.VISIBLE);
                if (isPrerollBlockPlaying) {
                    isPrerollBlockPlaying = false;
                    isBlockPlaying(false);
                }
                NLog.printCommon("Close preroll not available ads.");
            }

            @Override
            public void adListEnded(AdType adType) {
                if (iAdsBlockPlaying != null) {
                    iAdsBlockPlaying.adListEnded(adType);
                }
            }

            @Override
            public void adBlockFailure(AdType adType) {
                if (iAdsBlockPlaying != null) {
                    iAdsBlockPlaying.adBlockFailure(adType);
                }
            }

            @Override
            public void prerollVideoStarted(AdType streamFormat) {
                // Repeated start callbacks are ignored, so the host gets adsVideoPlaying(true)
                // once per preroll.
                if (isPrerollStarted) {
                    NLog.printAdsLog(">>> MainAdsManager.PrerollAdsManager prerollVideo ALREADY Started!");
                    return;
                }
                NLog.printAdsLog(">>> MainAdsManager.PrerollAdsManager prerollVideo adVideoStarted() 2, " + streamFormat);
                isPrerollStarted = true;
                if (iAdsBlockPlaying != null) {
                    iAdsBlockPlaying.adsVideoPlaying(true, AdType.PRE_ROLL);
                }
            }

            @Override
            public void onAdClicked(AdType adType) {
                isVastAdClicked = true;
                if (iAdsBlockPlaying != null) {
                    iAdsBlockPlaying.onVastAdClicked(adType);
                }
                NLog.printConfLog("PREROLL -- MainAdsManager onPause DAT SDK");
                // A preroll click runs the pause path; if the preroll was requested and started,
                // that only drops the current ad.
                requestPauseAds(true);
            }
        });
    }

    private void initPauserollManager() {
        pauserollAdsManager = new PauserollAdsManager(weakRefToInitialActivity.get(), adsContainers.getVastContainer());
        // Pauseroll callbacks use IPauserollPlaying, which adds the ready-to-play notifications to
        // the common ones.
        pauserollAdsManager.setVastPlayingInterface(new IPauserollPlaying() {
            @Override
            public void isBlockPlaying(boolean isBlockPlaying) {
                NLog.printCommon("Pauseroll block playing = " + isBlockPlaying);
                if (iAdsBlockPlaying != null) {
                    iAdsBlockPlaying.onPauseRollBlockPlaying(isBlockPlaying);
                }
            }

            @Override
            public void vastAdsPlayingFinish(boolean isNeedSentCloseAd) {
                NLog.printCommon(">>> MainAdsManager.PauserollAdsManager vastAdsPlayingFinish(), isNeedSentCloseAd ? " + isNeedSentCloseAd);
                if (iAdsBlockPlaying != null) {
                    iAdsBlockPlaying.adsVideoPlaying(false, AdType.PAUSE_ROLL);
                }
                // Clears the started and requested flags so resume no longer routes to the
                // pauseroll and new loads are allowed.
                isPauserollStarted = false;
                isPauserollRequestPlaying = false;
                setExternalPlayerViewVisibility(View.VISIBLE);
                NLog.printCommon("Finish pauseroll.");
                if (isNeedSentCloseAd) {
                    pauserollAdsManager.setIsBlockPlaying(false);
                }
                if (isPauserollBlockPlaying) {
                    isPauserollBlockPlaying = false;
                    isBlockPlaying(false);
                }
                // Re-enables midrolls that loadPauserollAds turned off.
                midrollAdsManager.setIsAllowStartMidrolls(true);
            }

            @Override
            public void isVastAdsPlaying(boolean isAdsPlaying) {
                if (!isPauserollBlockPlaying) {
                    isPauserollBlockPlaying = true;
                    isBlockPlaying(true);
                    if (iAdsBlockPlaying != null) {
                        iAdsBlockPlaying.adsVideoPlaying(true, AdType.PAUSE_ROLL);
                    }
                }
                if (isAdsPlaying) {
                    setExternalPlayerViewVisibility(View.INVISIBLE);
                    // The pauseroll counts as started only once an ad actually plays, which is
                    // what requestPauseAds and resume check.
                    isPauserollStarted = true;
                    NLog.printCommon("Playing pauseroll.");
                }
            }

            @Override
            public void notAvailableOnDownloadingAds() {
                pauserollAdsManager.forceCloseAds(true);
                setExternalPlayerViewVisibility(View.VISIBLE);
                if (isPauserollBlockPlaying) {
                    isPauserollBlockPlaying = false;
                    isBlockPlaying(false);
                }
                NLog.printCommon("Close pauseroll not available ads.");
            }

            @Override
            public void adListEnded(AdType adType) {
                if (iAdsBlockPlaying != null) {
                    iAdsBlockPlaying.adListEnded(adType);
                }
            }

            @Override
            public void adBlockFailure(AdType adType) {
                if (iAdsBlockPlaying != null) {
                    iAdsBlockPlaying.adBlockFailure(adType);
                }
            }

            @Override
            public void onVastAdReadyToPlay() {
                NLog.printCommon("onVastAdReadyToPlay");
            }

            @Override
            public void pauserollVideoReadyToPlay() {
                NLog.printCommon("pauserollVideoReadyToPlay");
                if (iAdsBlockPlaying != null) {
                    iAdsBlockPlaying.onPauserollVideoReady();
                }
            }

            @Override
            public void onAdClicked(AdType adType) {
                isVastAdClicked = true;
                if (iAdsBlockPlaying != null) {
                    iAdsBlockPlaying.onVastAdClicked(adType);
                }
            }
        });
    }

    /**
     * Получить команду на парсинг hls-файла.
     *
     * @param m3u8Logs           массив строк whole manifest.
     * @param currentPlayerTime текущая позиция плеера.
     */
    public void parseHlsManifest(ArrayList<String> m3u8Logs, long currentPlayerTime) {
        // A non-positive position is only logged; the manifest is still passed to the midroll
        // manager with that position.
        if (currentPlayerTime <= 0) {
            NLog.printAdsLog(">>> ALARM!!! This tag IGNORED, current position below zero! "
                    + currentPlayerTime);
        }
        if (midrollAdsManager != null) {
            midrollAdsManager.startParsingHlsManifest(m3u8Logs, currentPlayerTime);
        }
    }

    public void forceShowMidroll(long startTime, long duration, int upid, int availId) {
        if (midrollAdsManager != null) {
            // Ignored while a preload is waiting or its first video is prepared, so a forced show
            // cannot overlap the preload path.
            if (isWaitingForVideoPrepared || isFirstMidrollVideoPrepared) {
                NLog.printAdsLog("Preparations already started!");
                return;
            }
            midrollAdsManager.forceShowMidroll(startTime, duration, upid, availId);
        }
    }

    public void instantShowMidroll() {
        // Works only after midrollVideoReadyToPlay marked the first video prepared; clearing the
        // flag lets the next forceShowMidroll or preload proceed.
        if (midrollAdsManager != null && isFirstMidrollVideoPrepared) {
            isFirstMidrollVideoPrepared = false;
            midrollAdsManager.instantShowMidroll();
        } else {
            NLog.printAdsLog("instantShowMidroll impossible");
        }
    }

    public void forceStartPreload(long duration, int upid, int availNum) {
        NLog.printAdsLog("### Duration = " + duration + ", upid = " + upid + ", availNumber = " + availNum);
        if (midrollAdsManager != null) {
            // Arms midrollVideoReadyToPlay to notify the host once the first preloaded video is
            // ready.
            isWaitingForVideoPrepared = true;
            midrollAdsManager.setExternalCueParams(duration, upid, availNum);
            // Long.MAX_VALUE is passed as the argument of loadFirstAds.
            midrollAdsManager.loadFirstAds(Long.MAX_VALUE);
        }
    }

    public void showPrerollAds(int upid, long videoDurationMs, int availId) {
        // The first stub is shown on every call, even when hasAllowStartAds then blocks the
        // preroll.
        prerollAdsManager.showFirstStub(videoDurationMs);
        if (hasAllowStartAds()) {
            NLog.printAdsLog("Load and Show ADS from preroll.");
            isPrerollRequestPlaying = true;
            midrollAdsManager.forceCloseAds(false);
            midrollAdsManager.setIsAllowStartMidrolls(false);
            // The cast applies before the division, so availId gains whole seconds:
            // videoDurationMs 90000 and availId 3 give 3 + 90 = 93.
            prerollAdsManager.loadAndShowAds(upid, availId + (int) videoDurationMs / 1000);
        }
    }

    public void loadPauserollAds(int upid, int availNum) {
        if (hasAllowStartAds()) {
            NLog.printAdsLog("Load ADS from pauseroll.");
            // Any midroll is closed and midrolls stay off until a pauseroll finishes; unlike the
            // preroll path, this does not set a request flag.
            midrollAdsManager.forceCloseAds(false);
            midrollAdsManager.setIsAllowStartMidrolls(false);
            pauserollAdsManager.loadAds(upid, availNum);
        }
    }

    private boolean hasAllowStartAds() {
        // False until configuration is done and while a preroll or pauseroll request is pending,
        // so such requests never overlap.
        return isConfigurationDone && !isPrerollRequestPlaying && !isPauserollRequestPlaying;
    }

    public void attemptShowPauserollAds() {
        // While this flag is set, hasAllowStartAds blocks new preroll and pauseroll loads until
        // the pauseroll finishes or dropPauserollAds clears it.
        isPauserollRequestPlaying = true;
        NLog.printAdsLog("Attempt show pauseroll.");
        pauserollAdsManager.showAds();
    }

    public void dropPauserollAds() {
        isPauserollRequestPlaying = false;
        NLog.printAdsLog("Drop show pauseroll.");
        pauserollAdsManager.dropShowAds();
    }

    public RelativeLayout createMainView() {
        // Stores the view so getMainView can return it later.
        return mainView = adsContainers.createMainView();
    }

    public RelativeLayout getMainView() throws IllegalStateException {
        if (mainView == null) {
            // Thrown until createMainView has run at least once.
            throw new IllegalStateException("createMainView first");
        }
        return mainView;
    }

    public void prepareDataAds(DataAds dataAds, StubMap stubMap, String sq) {
        // The same DataAds goes to all three managers; stub data goes only to preroll and midroll,
        // and only midroll gets sq for its stub ads.
        prerollAdsManager.prepareDataAds(dataAds);
        prerollAdsManager.prepareDataStub(stubMap, "sq");
        midrollAdsManager.prepareDataAds(dataAds);
        midrollAdsManager.prepareDataStub(stubMap, "sq");
        midrollAdsManager.prepareAdsAsStub(sq);
        pauserollAdsManager.prepareDataAds(dataAds);
    }

    public void setIAdsBlockPlaying(IAdsBlockPlaying iAdsBlockPlaying) {
        this.iAdsBlockPlaying = iAdsBlockPlaying;
    }

    public void setIPlayerManifestListener(IPlayerManifestListener iPlayerManifestListener) {
        this.iPlayerManifestListener = iPlayerManifestListener;
    }

    /**
     * Checks in a fixed order: preroll, then pauseroll, then midroll, and returns null when none
     * is playing.
     */
    public AdType isAdsPlaying() {
        if (prerollAdsManager != null && prerollAdsManager.isAdsPlaying()) {
            return AdType.PRE_ROLL;
        } else if (pauserollAdsManager != null && pauserollAdsManager.isAdsPlaying()) {
            return AdType.PAUSE_ROLL;
        } else if (midrollAdsManager != null && midrollAdsManager.isAdsPlaying()) {
            return AdType.MID_ROLL;
        } else {
            return null;
        }
    }

}
