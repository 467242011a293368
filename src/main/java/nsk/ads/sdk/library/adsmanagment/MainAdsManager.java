/*
 * Coordinates three ad managers, for preroll, pauseroll and midroll. All three share one set of ad
 * containers built from the initial Activity. Their playback callbacks become calls on the host's
 * IAdsBlockPlaying interface and switch the visibility of the external player view. The host
 * constructs the manager, passes ad data, marks configuration done, then requests preroll,
 * pauseroll or midroll shows and calls requestPauseAds on pause and resume. Boolean request,
 * started and block flags gate new requests and decide whether a block is paused or closed.
 * Tracker events (CONTENT_END, FIRST_PLAY_OR_AD, PAUSE_END and a 30-second HEARTBEAT) go out
 * through NskConfiguration.
 */
package nsk.ads.sdk.library.adsmanagment;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.yandex.mobile.ads.common.MobileAds;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import nsk.ads.sdk.library.adsmanagment.ads.adsmanagers.midroll.MidrollAdsManager;
import nsk.ads.sdk.library.adsmanagment.ads.adsmanagers.midroll.interfaces.IPauserollPlaying;
import nsk.ads.sdk.library.adsmanagment.ads.adsmanagers.midroll.manifest.DashDataObject;
import nsk.ads.sdk.library.adsmanagment.ads.adsmanagers.pauseroll.PauserollAdsManager;
import nsk.ads.sdk.library.adsmanagment.ads.adsmanagers.preroll.PrerollAdsManager;
import nsk.ads.sdk.library.adsmanagment.ads.parent.AdsContainers;
import nsk.ads.sdk.library.adsmanagment.ads.parent.interfaces.IAdsBlockPlaying;
import nsk.ads.sdk.library.adsmanagment.ads.parent.interfaces.IPlayerManifestListener;
import nsk.ads.sdk.library.adsmanagment.ads.parent.interfaces.IVastPlaying;
import nsk.ads.sdk.library.common.logs.NLog;
import nsk.ads.sdk.library.configurator.NskConfiguration;
import nsk.ads.sdk.library.configurator.data.DataAds;
import nsk.ads.sdk.library.configurator.data.StubMap;
import nsk.ads.sdk.library.configurator.enums.AdType;
import dat.sdk.library.configurator.enums.TrackerEnum;

/**
 * The three ad managers and the containers are all assigned from the constructor, and they stay
 * the same objects for the lifetime of this instance.
 */
public class MainAdsManager {

    // INTERFACES
    private IAdsBlockPlaying iAdsBlockPlaying;
    /**
     * May stay null; onTimelineChanged checks it before delivering a manifest.
     */
    private IPlayerManifestListener iPlayerManifestListener;

    // POJO objects to run
    private PrerollAdsManager prerollAdsManager;
    private PauserollAdsManager pauserollAdsManager;
    /**
     * Built once and shared: each of the three managers receives the same VAST container and the
     * same Yandex views from it.
     */
    private AdsContainers adsContainers;
    private MidrollAdsManager midrollAdsManager;

    // конфигурация
    private boolean isConfigurationDone;
    /**
     * Set only by showPrerollAds once hasAllowStartAds passes, and cleared only in the preroll
     * vastAdsPlayingFinish callback. While it is true, hasAllowStartAds refuses every new preroll
     * or pauseroll request.
     */
    private boolean isPrerollRequestPlaying = false;
    /**
     * Set by attemptShowPauserollAds and cleared by dropPauserollAds or by the pauseroll finish
     * callback; like the preroll flag, it blocks new requests while true.
     */
    private boolean isPauserollRequestPlaying = false;
    /**
     * Set on the first prerollVideoStarted callback. requestPauseAds uses it to choose between
     * pausing a preroll that is running and force-closing one that was only requested.
     */
    private boolean isPrerollStarted = false;
    /**
     * Set only when the pauseroll reports isVastAdsPlaying(true), and cleared when it finishes; it
     * decides whether pause and resume reach the pauseroll manager.
     */
    private boolean isPauserollStarted = false;

    // состояние блоков
    private boolean isPrerollBlockPlaying = false;
    /**
     * The block flags make each block-start and block-end notification fire once per block,
     * however many times the ad manager reports playing.
     */
    private boolean isMidrollBlockPlaying = false;
    private boolean isPauserollBlockPlaying = false;
    /**
     * Becomes true when a requested preload reports its first midroll video ready. The no-argument
     * instantShowMidroll consumes it, and while it is true forceShowMidroll is refused.
     */
    private boolean isFirstMidrollVideoPrepared = false;

    // флажок ожидания готовности первого видео миролла
    private boolean isWaitingForVideoPrepared = false;

    // флажок отправки события CONTENT_END
    private boolean isFinalContendEndSend = false;

    // флажок, за один раз добавляем листенер один раз
    private boolean isListenerRegistered = false;

    // констаны и переменные связанные с Хартбитами
    private static final int heartbeatRange = 30000;
    /**
     * Created once and then reused. Because it reads the handlerHeartbeat field when it runs, it
     * always reposts on whichever handler is current.
     */
    private Runnable runnableHeartbeat;
    private Handler handlerHeartbeat;

    // объект контейнер для активити
    private WeakReference<Activity> weakRefToInitialActivity;

    // переменный объект контейнер
    RelativeLayout mainView;

    // флаг отправки события FIRST_PLAY_OR_AD
    private boolean isFpoAdSending = false;

    /**
     * ===================== ДЛЯ АКТИВИТИ ===========================
     * */
    // лиснер не актуален, но оставлю ))
    private final Application.ActivityLifecycleCallbacks lifecycleListener = new Application.ActivityLifecycleCallbacks() {
        // Replaces the tracked activity only when the earlier reference is gone. That happens
        // after garbage collection or after onActivityStopped clears it, so the next created or
        // started activity becomes the tracked one.
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            NLog.printConfLog("onActivityCreated NSK SDK");
            if (weakRefToInitialActivity.get() == null){
                weakRefToInitialActivity = new WeakReference<>(activity);
                NLog.printConfLog("WeakRefToInitialActivity saved! " + weakRefToInitialActivity.get());
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            NLog.printConfLog("onActivityStarted NSK SDK");
            if (weakRefToInitialActivity.get() == null){
                weakRefToInitialActivity = new WeakReference<>(activity);
                NLog.printConfLog("WeakRefToInitialActivity saved! " + weakRefToInitialActivity.get());
            }
        }

        // Resuming the tracked activity behaves like requestPauseAds(false).
        @Override
        public void onActivityResumed(Activity activity) {
            NLog.printConfLog("onActivityResumed NSK SDK " + activity);
            if (activity == weakRefToInitialActivity.get()) {
                // requestPauseAds(false) already restarts the heartbeat. The remove-then-init pair
                // below cancels that post and posts again on a fresh handler, so exactly one
                // heartbeat chain is left pending.
                isFinalContendEndSend = false;
                requestPauseAds(false);
                removeHeartbeatHandler();
                initHeartbeat();
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            NLog.printConfLog("onActivityPaused NSK SDK");
            if (activity == weakRefToInitialActivity.get()) {
                NLog.printConfLog("isFinalContendEndSend = " + isFinalContendEndSend + ", " + activity);
                // Sends CONTENT_END once per pause. Setting the flag first means the following
                // requestPauseAds(true) skips its own CONTENT_END, so the event goes out only
                // once.
                if (!isFinalContendEndSend){
                    // первый вызов паузы приводит к событию CONTENT_END
                    isFinalContendEndSend = true;
                    NskConfiguration.sendEvent(TrackerEnum.CONTENT_END, null);
                }
                requestPauseAds(true);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            NLog.printConfLog("onActivityStopped NSK SDK");
            if (activity == weakRefToInitialActivity.get()) {
                NLog.printConfLog("onActivityStopped NSK SDK, removeHeartbeatHandler() " + activity);
                removeHeartbeatHandler();
                // Clearing the reference lets the next onActivityCreated or onActivityStarted
                // adopt a new activity as the tracked one.
                weakRefToInitialActivity.clear();
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            NLog.printConfLog("onActivityDestroyed NSK SDK");
        }
    };

    /**
     * ===================== КОНФИГУРАЦИЯ ===========================
     * */

    /**
     * Constructor to initialize the manager
     *
     * @param context - цель - активити
     * */
    public MainAdsManager(Context context) {
        // Resets the tracker. sendFirstPlayOrAd then does nothing until something assigns
        // NskConfiguration.tracker again.
        NskConfiguration.tracker = null;
        // The context must be an Activity, otherwise the cast throws ClassCastException. The
        // reference has to be set before initAdsManagers, because every manager and the containers
        // are built from it.
        weakRefToInitialActivity = new WeakReference<>((Activity) context);
        initAdsManagers();
        initYandexMobileAds();
    }

    // инициализация яндекс объекта
    private void initYandexMobileAds() {
        // Initializes the Yandex Mobile Ads SDK with the Activity's Application; once
        // initialization completes, the debug error indicator is switched on.
        MobileAds.initialize(weakRefToInitialActivity.get().getApplication(), () ->
            MobileAds.enableDebugErrorIndicator(true)
        );
    }

    // -- не актуален ---!!!!!
    // регистрация слушателя жизненного цикла приложения
    private void initLifecycleListener() {
        // Registers at most once, until releaseAllAdsManagers resets the flag.
        // Activity.registerActivityLifecycleCallbacks exists from API 29, which reports only that
        // activity. Older versions register on the Application, which reports every activity, so
        // each callback compares against the tracked one.
        if (weakRefToInitialActivity.get() != null && !isListenerRegistered) {
            isListenerRegistered = true;
            NLog.printConfLog("weakRefToInitialActivity = " + weakRefToInitialActivity.get());
            if (Build.VERSION.SDK_INT >= 29) {
                weakRefToInitialActivity.get().registerActivityLifecycleCallbacks(lifecycleListener);
            } else {
                weakRefToInitialActivity.get().getApplication().registerActivityLifecycleCallbacks(lifecycleListener);
            }
        }
    }

    // сигнализируем о том, что конфиг проинициализировался
    public void setConfigurationDone(boolean configurationDone) {
        // Resetting isFpoAdSending lets the next sendFirstPlayOrAd emit FIRST_PLAY_OR_AD again
        // under the new configuration.
        isConfigurationDone = configurationDone;
        isFpoAdSending = false;
    }

    /**
     * ============================= УПРАВЛЕНИЕ РЕКЛАМНЫМИ БЛОКАМИ ========================
     * */

    // паузим рекламный поток или возобновляем
    // isPause - флаг срабатывает при паузе
    public void requestPauseAds(boolean isPause) {
        // Stays false on pause. On resume it is true only when no preroll was started, so the
        // pauseroll passes on the send flag only if the preroll did not resume.
        boolean isNeedSendResume = false;
        if (isPause) {
            NLog.printCommon(">>> PAUSED");
            NLog.printConfLog("isFinalContendEndSend = " + isFinalContendEndSend);
            if (!isFinalContendEndSend){
                // первый вызов паузы приводит к событию CONTENT_END
                isFinalContendEndSend = true;
                NskConfiguration.sendEvent(TrackerEnum.CONTENT_END, null);
            }
            removeHeartbeatHandler();
            NLog.printAdsLog("MainAdsManager.requestPauseAds(), isPrerollRequestPlaying ? "
                    + isPrerollRequestPlaying + ", isPrerollStarted ? " + isPrerollStarted);
            // проверяем запущен ли префлоу
            boolean isSendEvent = true;
            // isSendEvent ends up false only when a started preroll was paused; the pauseroll
            // pauseAds call below then receives false. Example: preroll and pauseroll both started
            // gives prerollAdsManager.pauseAds(true) and then pauserollAdsManager.pauseAds(false).
            if (isPrerollRequestPlaying && !isPrerollStarted) {
                // форсим закрытие рекламы и всех видео прелоадеров (если таковые имеются)
                prerollAdsManager.forceCloseAds(false);
                isSendEvent = true;
            } else if (isPrerollStarted) {
                NLog.printCommon(">>> SEND EVENT? true");
                // ставим преролл на паузу
                prerollAdsManager.pauseAds(true);
                isSendEvent = false;
            }
            if (isPrerollRequestPlaying || isPrerollStarted) {
                // форсим закрытие преролла (если запущен)
                prerollAdsManager.forceCloseAds(true);
            }
            // форсим закрытие паузролла (если запрошен, но не запущен)
            if (isPauserollRequestPlaying && !isPauserollStarted) {
                pauserollAdsManager.forceCloseAds(false);
            } else if (isPauserollStarted) {
                NLog.printCommon(">>> SEND EVENT? " + isSendEvent);
                // ставим паузролл на паузу (если запущен)
                pauserollAdsManager.pauseAds(isSendEvent);
            }
            // форсим закрытие миролла (если запущен)
            if (midrollAdsManager.isMidrollPlaying()) {
                NLog.printCommon(">>> FORCE_CLOSE_ADS");
                midrollAdsManager.forceCloseAds(true);
            }
        } else {
            NLog.printCommon(">>> RESUMED");
            // Re-arms CONTENT_END, so the next pause sends it again.
            isFinalContendEndSend = false;
            removeHeartbeatHandler();
            initHeartbeat();
            // Example: preroll and pauseroll both started gives prerollAdsManager.resumeAds(true)
            // and pauserollAdsManager.resumeAds(false). With only the pauseroll started it gets
            // resumeAds(true).
            if (isPrerollStarted) {
                // начинаем проигрывать преролл видео
                prerollAdsManager.resumeAds(true);
            } else {
                isNeedSendResume = true;
            }
            if (isPauserollStarted) {
                // начинаем проигрывать паузролл
                pauserollAdsManager.resumeAds(isNeedSendResume);
            }
        }
    }

    /**
     * ============================= СОБЫТИЯ ПЕРЕПРИЯТНЫЕ ПЛЕЕРУ – ПОТОК ========================
     * */

    public void setPlayer(ExoPlayer exoPlayer) {
        // Each call adds one more ExoPlayer listener, so calling it twice on the same player
        // delivers every event twice.
        exoPlayer.addListener(new Player.Listener() {
            @Override
            public void onTimelineChanged(Timeline timeline, int reason) {
                Player.Listener.super.onTimelineChanged(timeline, reason);
                if (iPlayerManifestListener != null) {
                    // Passes the player's current manifest object together with the playback
                    // position at the moment the timeline changes.
                    iPlayerManifestListener.deliverManifest(exoPlayer.getCurrentManifest(), exoPlayer.getCurrentPosition());
                }
            }
            @Override
            public void onPlaybackStateChanged(int playbackState) {
                Player.Listener.super.onPlaybackStateChanged(playbackState);
                onPlaybackStateChangedEx(playbackState);
            }
        });
    }

    // при простое или буферизации плеера отправляем CONTENT_END
    public void onPlaybackStateChangedEx(int playbackState) {
        // Sends CONTENT_END on every idle or buffering transition. Unlike the pause path, this is
        // not limited by isFinalContendEndSend, so repeated buffering sends repeated events.
        if (playbackState == Player.STATE_IDLE ||
                playbackState == Player.STATE_BUFFERING) {
            NskConfiguration.sendEvent(TrackerEnum.CONTENT_END, null);
        }
    }

    // в зависимости от событий, либо объект FirstPlayOrAd
    // либо пауза заданной продолжительности
    public void sendFirstPlayOrAd(boolean isPause) {
        // Does nothing while the tracker is null. The first call after setConfigurationDone sends
        // FIRST_PLAY_OR_AD and notifies the host, which requires setIAdsBlockPlaying to have been
        // called. Later calls send PAUSE_END only when isPause is true.
        if (NskConfiguration.tracker != null) {
            if (!isFpoAdSending){
                NskConfiguration.sendEvent(TrackerEnum.FIRST_PLAY_OR_AD, null);
                iAdsBlockPlaying.firstPlayingContent();
                isFpoAdSending = true;
            } else {
                if (isPause){
                    NskConfiguration.sendEvent(TrackerEnum.PAUSE_END, null);
                }
            }
        }
    }

    // удаляем хартебит
    public void removeHeartbeatHandler() {
        // Both objects must exist. The handler is nulled but the runnable kept, so initHeartbeat
        // builds a new main-looper handler and reuses the same runnable.
        if (handlerHeartbeat != null && runnableHeartbeat != null) {
            NLog.printAdsLog("### MainAdsManager -- removeHeartbeatHandler");
            handlerHeartbeat.removeCallbacks(runnableHeartbeat);
            handlerHeartbeat = null;
        }
    }

    // начинаем посылать хартбит каждые 30 секунд
    public void initHeartbeat() {
        NLog.printAdsLog("### MainAdsManager -- initHeartbeat");
        // Each initHeartbeat call adds one more delayed post, so callers remove the old handler
        // first to avoid two parallel chains. The first HEARTBEAT goes out 30000 ms after this
        // call and then every 30000 ms.
        if (handlerHeartbeat == null) {
            handlerHeartbeat = new Handler(Looper.getMainLooper());
        }
        if (runnableHeartbeat == null) {
            runnableHeartbeat = () -> {
                NskConfiguration.sendEvent(TrackerEnum.HEARTBEAT, null);
                // через 30 секунд событие повторится
                handlerHeartbeat.postDelayed(runnableHeartbeat, heartbeatRange);
            };
        }
        handlerHeartbeat.postDelayed(runnableHeartbeat, heartbeatRange);
    }

    // закрываем все рекламные блоки
    public void releaseAllAdsManagers() {
        // Stops the heartbeat and closes the VAST ads of all three managers. The request, started
        // and block flags are left as they are, and the lifecycle listener may be registered
        // again.
        removeHeartbeatHandler();
        midrollAdsManager.closeVastAds();
        prerollAdsManager.closeVastAds();
        pauserollAdsManager.closeVastAds();
        isListenerRegistered = false;
    }

    /**
     * ======================== ИНИЦИАЛИЗАЦИЯ РЕКЛАМНЫХ БЛОКОВ ===========================
     * */
    // инициализируем каждый рекламный блок
    private void initAdsManagers() {
        // Containers come first because every manager constructor takes their VAST container and
        // Yandex views. The midroll manager is built before the other two, whose finish callbacks
        // call it.
        adsContainers = new AdsContainers(weakRefToInitialActivity.get());
        initMidrollManager();
        initPrerollManager();
        initPauserollManager();
    }

    // для вью постоянного видео
    private void setExternalPlayerViewVisibility(int visibility) {
        // Null-safe, so block callbacks can toggle visibility before the host interface is set.
        if (iAdsBlockPlaying != null) {
            iAdsBlockPlaying.setExternalPlayerViewVisibility(visibility);
        }
    }

    // иницаилизируем миролл
    private void initMidrollManager() {
        midrollAdsManager = new MidrollAdsManager(weakRefToInitialActivity.get(),
                adsContainers.getVastContainer(), adsContainers.getYandexViews());
        midrollAdsManager.setVastPlayingInterface(new IVastPlaying() {
            @Override
            public void isVastAdsPlaying(boolean isPlaying) {
                // Only the first playing report of a block raises block-start.
                // adsVideoPlaying(true, MID_ROLL) is sent only if that first report has isPlaying
                // true. Example: a first report of false followed by true notifies block-start and
                // hides the view, but never sends adsVideoPlaying(true).
                if (!isMidrollBlockPlaying) {
                    isMidrollBlockPlaying = true;
                    // Calls this anonymous callback's own isBlockPlaying, which forwards to
                    // onMidrollBlockPlaying.
                    isBlockPlaying(true);
                    if (iAdsBlockPlaying != null && isPlaying){
                        iAdsBlockPlaying.adsVideoPlaying(true, AdType.MID_ROLL);
                    }
                }
                if (isPlaying) {
                    setExternalPlayerViewVisibility(View.INVISIBLE);
                    NLog.printCommon("Playing midroll.");
                }
            }
            @Override
            public void vastAdsPlayingFinish(boolean isNeedSentCloseAd) {
                // adsVideoPlaying(false) is sent on every finish, even when the matching true was
                // never sent for this block.
                if (iAdsBlockPlaying != null){
                    iAdsBlockPlaying.adsVideoPlaying(false, AdType.MID_ROLL);
                }
                setExternalPlayerViewVisibility(View.VISIBLE);
                NLog.printCommon("Finish midroll.");
                // Only when a close-ad is needed is the manager told its block has stopped
                // playing; afterwards it is asked to check its cue storage.
                if (isNeedSentCloseAd) {
                    midrollAdsManager.setIsBlockPlaying(false);
                }
                if (isMidrollBlockPlaying) {
                    isMidrollBlockPlaying = false;
                    isBlockPlaying(false);
                }
                midrollAdsManager.checkCueStorage();
            }

            @Override
            public void isBlockPlaying(boolean isPlaying) {
                NLog.printCommon("Midroll block playing = " + isPlaying);
                if (iAdsBlockPlaying != null) {
                    iAdsBlockPlaying.onMidrollBlockPlaying(isPlaying);
                }
            }

            @Override
            public void notAvailableOnDownloadingAds() {
                // Force-closes the midroll, restores the player view, and raises block-end only if
                // block-start was raised.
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
            public void midrollVideoReadyToPlay() {
                // Accepted only after a forceStartPreload call and while the host interface is
                // set; otherwise the waiting flag stays as it is. Moving from waiting to prepared
                // lets instantShowMidroll run and makes forceShowMidroll refuse.
                if (iAdsBlockPlaying != null && isWaitingForVideoPrepared) {
                    NLog.printCommon("midrollReadyToPlay");
                    isWaitingForVideoPrepared = false;
                    isFirstMidrollVideoPrepared = true;
                    iAdsBlockPlaying.onMidrollVideoReady();
                }
            }
        });
    }

    // инициализиуем объект префлоу
    private void initPrerollManager() {
        prerollAdsManager = new PrerollAdsManager(weakRefToInitialActivity.get(),
                adsContainers.getVastContainer(), adsContainers.getYandexViews());
        prerollAdsManager.setVastPlayingInterface(new IVastPlaying() {
            @Override
            public void isVastAdsPlaying(boolean isPlaying) {
                // Unlike the midroll, the preroll does not send adsVideoPlaying(true) here; that
                // comes from prerollVideoStarted.
                if (!isPrerollBlockPlaying) {
                    isPrerollBlockPlaying = true;
                    isBlockPlaying(true);
                }
                if (isPlaying) {
                    setExternalPlayerViewVisibility(View.INVISIBLE);
                    NLog.printCommon("Playing preroll.");
                }
            }

            @Override
            public void vastAdsPlayingFinish(boolean isNeedSentCloseAd) {
                NLog.printCommon(">>> MainAdsManager.PrerollAdsManager " +
                        "vastAdsPlayingFinish(), isNeedSentCloseAd ? " + isNeedSentCloseAd);
                if (iAdsBlockPlaying != null) {
                    iAdsBlockPlaying.adsVideoPlaying(false, AdType.PRE_ROLL);
                }
                // Clearing both flags reopens hasAllowStartAds and stops requestPauseAds from
                // touching the preroll.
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
                // Re-enables midrolls, which showPrerollAds disabled before requesting the
                // preroll.
                midrollAdsManager.setIsAllowStartMidrolls(true);
            }

            @Override
            public void isBlockPlaying(boolean isPlaying) {
                NLog.printCommon("Preroll block playing = " + isPlaying);
                if (iAdsBlockPlaying != null) {
                    iAdsBlockPlaying.onPrerollBlockPlaying(isPlaying);
                }
            }

            @Override
            public void notAvailableOnDownloadingAds() {
                // Clears only the block flag. The request flag still keeps hasAllowStartAds false
                // until vastAdsPlayingFinish runs.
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
            public void prerollVideoStarted(AdType adType) {
                // Duplicate start reports are logged and ignored. The first one sets the flag that
                // makes requestPauseAds pause rather than close.
                if (!isPrerollStarted) {
                    NLog.printAdsLog(">>> MainAdsManager.PrerollAdsManager " +
                            "prerollVideo adVideoStarted() 2, " + adType);
                    isPrerollStarted = true;
                    if (iAdsBlockPlaying != null){
                        iAdsBlockPlaying.adsVideoPlaying(true, AdType.PRE_ROLL);
                    }
                } else {
                    NLog.printAdsLog(">>> MainAdsManager.PrerollAdsManager prerollVideo ALREADY Started!");
                }
            }
        });
    }

    // инициализиуем объект паузроллов
    private void initPauserollManager() {
        pauserollAdsManager = new PauserollAdsManager(weakRefToInitialActivity.get(),
                adsContainers.getVastContainer(), adsContainers.getYandexViews());
        pauserollAdsManager.setVastPlayingInterface(new IPauserollPlaying() {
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
            public void isVastAdsPlaying(boolean isPlaying) {
                // Unlike the midroll, adsVideoPlaying(true, PAUSE_ROLL) is sent on the first
                // report of a block whether or not isPlaying is true.
                if (!isPauserollBlockPlaying) {
                    isPauserollBlockPlaying = true;
                    isBlockPlaying(true);
                    if (iAdsBlockPlaying != null) {
                        iAdsBlockPlaying.adsVideoPlaying(true, AdType.PAUSE_ROLL);
                    }
                }
                if (isPlaying) {
                    setExternalPlayerViewVisibility(View.INVISIBLE);
                    // The started flag is set only on an actual playing report, which is what lets
                    // requestPauseAds pause and resume the pauseroll.
                    isPauserollStarted = true;
                    NLog.printCommon("Playing pauseroll.");
                }
            }

            @Override
            public void vastAdsPlayingFinish(boolean isNeedSentCloseAd) {
                NLog.printCommon(">>> MainAdsManager.PauserollAdsManager " +
                        "vastAdsPlayingFinish(), isNeedSentCloseAd ? " + isNeedSentCloseAd);
                if (iAdsBlockPlaying != null) {
                    iAdsBlockPlaying.adsVideoPlaying(false, AdType.PAUSE_ROLL);
                }
                // Clearing both flags reopens hasAllowStartAds; midrolls disabled by
                // loadPauserollAds are re-enabled below.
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
                midrollAdsManager.setIsAllowStartMidrolls(true);
            }

            @Override
            public void isBlockPlaying(boolean isPlaying) {
                NLog.printCommon("Pauseroll block playing = " + isPlaying);
                if (iAdsBlockPlaying != null) {
                    iAdsBlockPlaying.onPauseRollBlockPlaying(isPlaying);
                }
            }

            @Override
            public void notAvailableOnDownloadingAds() {
                // Closes and restores the view but, as for the preroll, leaves the request flag
                // set.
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
        });
    }

    /**
     * ============================= УПРАВЛЕНИЕ РЕКЛАМНЫМИ БЛОКАМИ ========================
     * */

    // Парсинг HLS
    public void parseHlsManifest(ArrayList<String> allLines, long bufferedAvailable) {
        // A non-positive buffered value is only logged; the lines are still handed to the midroll
        // manager.
        if (bufferedAvailable <= 0){
            // при таком значении, тэг SCTE35 пытается задать новый CUE
            // но он ни к чему не приведет
            NLog.printAdsLog(">>> ALARM!!! This tag IGNORED, current position below zero! " + bufferedAvailable);
        }
        if (midrollAdsManager != null) {
            midrollAdsManager.startParsingHlsManifest(allLines, bufferedAvailable);
        }
    }

    // Парсинг Dash (все тэги)
    public void parseDashObject(DashDataObject dashDataObject){
        if (midrollAdsManager != null) {
            midrollAdsManager.startParsingDashObject(dashDataObject);
        }
    }

    // форсим показ миролла с/без тайм-стансов
    public void forceShowMidroll(long avail, long duration, int upid, int availNumber) {
        if (midrollAdsManager != null) {
            // Refused while a preload is pending, or while its first video is prepared but not yet
            // shown by instantShowMidroll.
            if (!isWaitingForVideoPrepared && !isFirstMidrollVideoPrepared) {
                midrollAdsManager.forceShowMidroll(avail, duration, upid, availNumber);
            } else {
                NLog.printAdsLog("Preparations already started!");
            }
        }
    }

    // немедленно показать видео
    @Deprecated
    public void instantShowMidroll(long duration, int upid, int availNumber) {
        // Consumes the prepared flag, so a second call logs "impossible" until another preload
        // reports ready.
        if (midrollAdsManager != null && isFirstMidrollVideoPrepared) {
            isFirstMidrollVideoPrepared = false;
            midrollAdsManager.instantShowMidroll(duration, upid, availNumber);
        } else {
            NLog.printAdsLog("instantShowMidroll impossible");
        }
    }

    // немедленно показать видео
    public void instantShowMidroll() {
        // Same gate as the deprecated overload: one show per prepared video. Example:
        // forceStartPreload, then the ready callback, then two calls give one show and one log
        // line.
        if (midrollAdsManager != null && isFirstMidrollVideoPrepared) {
            isFirstMidrollVideoPrepared = false;
            midrollAdsManager.instantShowMidroll();
        } else {
            NLog.printAdsLog("instantShowMidroll impossible");
        }
    }

    // это для сноса
    @Deprecated
    public void forceStartPreload() {
        // Sets the waiting flag before loading, so the ready callback from this load is accepted.
        if (midrollAdsManager != null) {
            isWaitingForVideoPrepared = true;
            midrollAdsManager.loadFirstAds(Long.MAX_VALUE);
        }
    }

    // принудительное начало прелоада
    // для режима без тайм-стансов
    public void forceStartPreload(long duration, int upid, int availNumber) {
        NLog.printAdsLog("### Duration = " + duration + ", upid = " + upid + ", availNumber = " + availNumber);
        if (midrollAdsManager != null) {
            // The waiting flag and the external cue parameters are set before loadFirstAds, so the
            // load and the ready callback that follows see them.
            isWaitingForVideoPrepared = true;
            midrollAdsManager.setExternalCueParams(duration, upid, availNumber);
            midrollAdsManager.loadFirstAds(Long.MAX_VALUE);
        }
    }

    // показ префролловых рекламных блоков
    public void showPrerollAds(int upid, long stubDuration, int availNumber) {
        // показываем заглушку
        prerollAdsManager.showFirstStub(stubDuration);
        // The stub is shown before the gate, even when the request is then refused. Closing
        // midrolls and disabling them before loading keeps a midroll from overlapping the preroll
        // until its finish callback re-enables them.
        if (hasAllowStartAds()) {
            NLog.printAdsLog("Load and Show ADS from preroll.");
            isPrerollRequestPlaying = true;
            midrollAdsManager.forceCloseAds(false);
            midrollAdsManager.setIsAllowStartMidrolls(false);
            // запрашиваем рекламу
            prerollAdsManager.loadAndShowAds(upid, availNumber);
        }
    }

    // запрашиваем рекламу для паузроллов
    public void loadPauserollAds(int upid, int availNumber) {
        // Loading does not set isPauserollRequestPlaying; attemptShowPauserollAds does. Two loads
        // in a row therefore both pass this gate.
        if (hasAllowStartAds()) {
            NLog.printAdsLog("Load ADS from pauseroll.");
            midrollAdsManager.forceCloseAds(false);
            midrollAdsManager.setIsAllowStartMidrolls(false);
            pauserollAdsManager.loadAds(upid, availNumber);
        }
    }

    // определяем разрешено ли запрашивать рекламу
    private boolean hasAllowStartAds() {
        // Requires setConfigurationDone(true). Example: a preroll that was requested and has not
        // finished makes this false, so loadPauserollAds and showPrerollAds do nothing.
        return isConfigurationDone
                && !isPrerollRequestPlaying
                && !isPauserollRequestPlaying;
    }

    // пытаемся начать показ паузроллов
    public void attemptShowPauserollAds() {
        // Not gated by hasAllowStartAds. Setting the flag blocks new preroll and pauseroll
        // requests until dropPauserollAds or the pauseroll finish callback clears it.
        isPauserollRequestPlaying = true;
        NLog.printAdsLog("Attempt show pauseroll.");
        pauserollAdsManager.showAds();
    }

    // сбрасываем все настройки показа и скрываем паузроллы
    public void dropPauserollAds() {
        // Clearing the flag reopens hasAllowStartAds for later preroll and pauseroll requests.
        isPauserollRequestPlaying = false;
        NLog.printAdsLog("Drop show pauseroll.");
        pauserollAdsManager.dropShowAds();
    }

    /**
     * ============================= СЕТТЕРЫ - ГЕТТЕРЫ ========================
     * */
    public RelativeLayout createMainView() {
        // Each call asks the containers for a view and replaces the stored one; getMainView
        // returns the latest.
        mainView = adsContainers.createMainView();
        return mainView;
    }

    public RelativeLayout getMainView() throws IllegalStateException {
        // Calling getMainView before createMainView throws IllegalStateException.
        if (mainView == null) {
            throw new IllegalStateException("createMainView first");
        } else {
            return mainView;
        }
    }

    // передаём объекты Данных Рекламных объектов
    public void prepareDataAds(DataAds dataAds, StubMap stubMap, String defaultStub) {
        // Preroll and midroll receive stub data under the fixed key "sq", and the midroll also
        // receives the default stub. The pauseroll receives only the ad data.
        prerollAdsManager.prepareDataAds(dataAds);
        prerollAdsManager.prepareDataStub(stubMap, "sq");
        midrollAdsManager.prepareDataAds(dataAds);
        midrollAdsManager.prepareDataStub(stubMap, "sq");
        midrollAdsManager.prepareAdsAsStub(defaultStub);
        pauserollAdsManager.prepareDataAds(dataAds);
    }

    // задаем интерфейс для связи с плеером
    public void setIAdsBlockPlaying(IAdsBlockPlaying iAdsBlockPlaying) {
        // Needed before sendFirstPlayOrAd; every other use of it is null-checked.
        this.iAdsBlockPlaying = iAdsBlockPlaying;
    }

    // задаем слушателя, видео потока
    public void setIPlayerManifestListener(IPlayerManifestListener iPlayerManifestListener) {
        // Read in the ExoPlayer timeline callback, so it can be set before or after setPlayer.
        this.iPlayerManifestListener = iPlayerManifestListener;
    }

    // выясняем какой рекламный модуль в данный момент показаны
    public AdType isAdsPlaying() {
        // Checked in the order preroll, pauseroll, midroll, so if several report playing the first
        // match wins. Returns null when none is playing.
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
