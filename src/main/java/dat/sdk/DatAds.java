/*
 * Exposes one facade over the ad SDK. It builds a DatConfiguration from builder parameters or a
 * saved Bundle, creates a MainAdsManager and its view, and relays host calls to that manager:
 * player registration, manifests, pause state and preroll, pauseroll or midroll requests. The
 * expected order is construct, getDatSdkAdsContainer, getDatConfig, then player registration and
 * ad requests, and most methods do nothing until the manager exists. When configuration arrives,
 * iConfPreparedListener hands ad data to the manager, records the session start and reads the mode
 * that gates the external-control methods. Inner listeners carry manager and configuration events
 * back to the host DatAdsListener, and the times at which ad blocks finish drive the frequency
 * limits.
 */
package dat.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.source.hls.HlsManifest;
import com.google.android.exoplayer2.ui.PlayerView;
import com.my.tracker.MyTracker;

import dat.sdk.interfaces.DatAdsListener;
import dat.sdk.library.adsmanagment.MainAdsManager;
import dat.sdk.library.adsmanagment.ads.parent.interfaces.IAdsBlockPlaying;
import nsk.ads.sdk.library.adsmanagment.ads.parent.interfaces.IPlayerManifestListener;
import dat.sdk.library.common.logs.ILogPublic;
import dat.sdk.library.common.logs.NLog;
import dat.sdk.library.configurator.DatConfiguration;
import nsk.ads.sdk.library.configurator.enums.AdType;
import dat.sdk.library.configurator.enums.DatSdkMode;
import dat.sdk.library.configurator.enums.TrackerEnum;
import nsk.ads.sdk.library.configurator.interfaces.IConfPrepared;
import dat.sdk.library.configurator.interfaces.IEventInterface;
import dat.sdk.libsettings.advertisingIdtool.AdvertisingIdTool;
import nsk.ads.sdk.libsettings.globalparams.GlobalParams;
import nsk.ads.sdk.libsettings.net.NetworkTimeouts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class DatAds {

    private static final String SDK_KEY = "YOUR_MYTRACKER_SDK_KEY";
    /**
     * Bundle key shared by getStateBundle and the restoring constructor.
     */
    private static final String TIME_CONTENT_START_TAG = "timeContentStart";
    /**
     * Fixed value handed to showPrerollAds in startingPreRolls.
     */
    private static final long START_STUB_LONG = 4000;

    /**
     * Delay that IEventInterface applies to each event it forwards to the listener.
     */
    private static final int eventDelay = 500; //ms.

    private DatAdsListener datAdsListener;
    private MainAdsManager mainAdsManager;
    /**
     * Created lazily on the main looper by the first event that arrives while a listener is set,
     * so delayed listener calls run on the main thread.
     */
    private Handler eventDelayHandler;
    /**
     * Epoch milliseconds at which the last pauseroll block stopped playing; it stays 0 until then,
     * so the first frequency check passes because now minus 0 exceeds any realistic limit.
     */
    private long timeLastPauserollBlockFinish = 0;
    /**
     * Same rule as the pauseroll time, for preroll blocks.
     */
    private long timeLastPrerollBlockFinish = 0;
    /**
     * Stays DEFAULT until onConfigurationDone copies the configured mode; only EXTERNAL_CONTROL
     * enables forced midroll, forced preload and instant midroll.
     */
    private DatSdkMode datSdkMode = DatSdkMode.DEFAULT;
    /**
     * Set on the first content play and carried across save and restore through the state bundle.
     */
    private long timeContentStart = 0;
    /**
     * Set when configuration completes; the ad-denied timeout counts from here.
     */
    private long sessionStartTime = 0;

    private DatConfiguration datConfiguration;

    private final GlobalParams staticDatParams;
    private final NetworkTimeouts netStaticTimeouts;

    public static final class Builder {
        private final GlobalParams staticDatParams;

        /**
         * Default timeouts, used when setNetStaticTimeouts is not called.
         */
        private NetworkTimeouts netStaticTimeouts = new NetworkTimeouts.Builder().build();

        /**
         * staticDatParams must be non-null, because initConfiguration reads its bundle during
         * build.
         */
        public Builder(GlobalParams staticDatParams) {
            this.staticDatParams = staticDatParams;
        }

        /**
         * Присоединить статические таймауты Dat-sdk.
         *
         * @param netStaticTimeouts Статические таймауты Dat-sdk
         * @return ссылку на Builder
         */
        public Builder setNetStaticTimeouts(NetworkTimeouts netStaticTimeouts) {
            this.netStaticTimeouts = netStaticTimeouts;
            return this;
        }

        public DatAds build() {
            return new DatAds(this);
        }
    }

    /**
     * Восстановление SDK из сохранённого состояния.
     *
     * @param bundle Bundle, полученный из getStateBundle().
     */
    public DatAds(Bundle bundle) {
        this.staticDatParams = null;
        this.netStaticTimeouts = null;
        // Restores the content start time, defaulting to 0, which lets firstPlayingContent record
        // it again.
        timeContentStart = bundle.getLong(TIME_CONTENT_START_TAG, 0);
        datConfiguration = new DatConfiguration(bundle);
        // The same listeners as in initConfiguration are attached, so a restored instance reports
        // configuration results and events the same way.
        datConfiguration.setConfPrepared(iConfPreparedListener);
        datConfiguration.setEventInterface(IEventInterface);
    }

    /**
     * Основной SDK.
     *
     * @param builder Параметры сборки SDK.
     */
    private DatAds(Builder builder) {
        this.staticDatParams = builder.staticDatParams;
        this.netStaticTimeouts = builder.netStaticTimeouts;

        // The configuration is created here, but the manager is not created until
        // getDatSdkAdsContainer.
        initConfiguration();
    }

    /**
     * Поставить рекламные ролики на паузу.
     */
    public void onPauseState() {
        // Before getDatSdkAdsContainer, or after forceReleaseSdk, there is no manager and the call
        // is ignored.
        if (mainAdsManager != null) {
            NLog.printConfLog("onPauseState DAT SDK");
            mainAdsManager.requestPauseAds(true);
        }
    }

    /**
     * Второй вид метода для вызова паузы рекламных роликов.
     */
    public void onAdClickedExit() {
        if (mainAdsManager != null ) {
            NLog.printConfLog("onAdClickedExit DAT SDK");
            mainAdsManager.requestPauseAds(true);
        }
    }

    /**
     * Снять рекламные ролики с паузы.
     */
    public void onResumeState() {
        if (mainAdsManager != null) {
            NLog.printConfLog("onResumeState DAT SDK");
            mainAdsManager.requestPauseAds(false);
        }
    }

    /**
     * Инициализация конфигурации из статических параметров Dat-sdk.
     */
    private void initConfiguration() {
        NLog.printConfLog("initConfiguration");
        datConfiguration = new DatConfiguration(staticDatParams.getGlobalParamsBundle(),
                netStaticTimeouts.getNetworkTimeoutsBundle());
        datConfiguration.setConfPrepared(iConfPreparedListener);
        datConfiguration.setEventInterface(IEventInterface);
    }

    /**
     * Загрузить настройки рекламы Dat.
     *
     * @param epId - идентификатор для загрузки конфигурации.
     */
    public void getDatConfig(String epId) {
        NLog.printConfLog("getDatConfig");
        // Marks configuration as pending while the new download runs and attaches the playback
        // listener. Without an existing manager neither happens and onConfigurationDone also
        // ignores the result, so getDatSdkAdsContainer must be called first.
        if ( mainAdsManager != null ) {
            mainAdsManager.setConfigurationDone(false);
            mainAdsManager.setIAdsBlockPlaying(iAdsBlockPlaying);
        }
        // The result arrives through iConfPreparedListener.
        datConfiguration.downloadConfiguration(epId);

    }

    /**
     * Зарегистрировать плеер Exoplayer2 в Dat.
     *
     * @param exoPlayer   для взаимодействия.
     * @param useForCheck не используется.
     */
    @Deprecated
    public void registerExoPlayer(ExoPlayer exoPlayer, PlayerView useForCheck) {
        if ( mainAdsManager != null ) {
            NLog.printConfLog("registerPlayer DAT SDK");
            // Manifests reported by the manager are routed to setManifest through this listener.
            mainAdsManager.setIPlayerManifestListener(iPlayerManifestListener);
            mainAdsManager.setPlayer(exoPlayer);
        }
    }

    /**
     * To register Exoplayer2 for work with SDK, for Hls-manifest use setManifest().
     *
     * @param exoPlayer Exoplayer2 object
     */
    public void registerExoPlayer(ExoPlayer exoPlayer) {
        if (mainAdsManager != null) {
            NLog.printConfLog("registerPlayer without PlayerView, DAT SDK");
            mainAdsManager.setIPlayerManifestListener(iPlayerManifestListener);
            mainAdsManager.setPlayer(exoPlayer);
        }
    }

    /**
     * To register Media3 player for work with SDK, for Hls-manifest use setMedia3Manifest().
     *
     * @param exoPlayer   Media3 Exoplayer object
     * @param useForCheck PlayerView object, not used
     */
    @Deprecated
    public void registerMedia3Player(androidx.media3.exoplayer.ExoPlayer exoPlayer, androidx.media3.ui.PlayerView useForCheck) {
        if (mainAdsManager != null) {
            NLog.printConfLog("registerPlayer DAT SDK");
            mainAdsManager.setIPlayerManifestListener(iPlayerManifestListener);
            mainAdsManager.setMedia3Player(exoPlayer);
        }
    }

    /**
     * To register Media3 player for work with SDK, for Hls-manifest use setMedia3Manifest().
     *
     * @param exoPlayer Media3 Exoplayer object
     */
    public void registerMedia3Player(androidx.media3.exoplayer.ExoPlayer exoPlayer) {
        if (mainAdsManager != null) {
            NLog.printConfLog("registerPlayer without PlayerView, DAT SDK");
            mainAdsManager.setIPlayerManifestListener(iPlayerManifestListener);
            mainAdsManager.setMedia3Player(exoPlayer);
        }
    }

    /**
     * Releases all managers and drops the reference, so later null-guarded calls do nothing until
     * getDatSdkAdsContainer creates a new manager; the configuration's update task is stopped as
     * well.
     */
    private void freeDatSdk() {
        if (mainAdsManager != null) {
            NLog.printConfLog("freeDatSdk DAT");
            mainAdsManager.releaseAllAdsManagers();
            mainAdsManager = null;
        }
        if ( datConfiguration !=null ) {
            datConfiguration.stopUpdateTask();
        }
    }

    /**
     * Event for exoplayer controller Pause/Stop button.
     *
     * @param changeValue : true - stream ended, false - stream paused.
     */
    public void pauseButtonClicked(boolean changeValue) {
        // true reports CONTENT_END and false reports PAUSE_END, through the static
        // DatConfiguration event path.
        if (changeValue) {
            DatConfiguration.sendEvent(TrackerEnum.CONTENT_END);
        } else {
            DatConfiguration.sendEvent(TrackerEnum.PAUSE_END);
        }
    }

    /**
     * Принудительно освободить ресурсы SDK.
     */
    public void forceReleaseSdk() {
        // The event is sent before the manager is released and the update task is stopped.
        DatConfiguration.sendEvent(TrackerEnum.FORCED_RELEASE);
        freeDatSdk();
    }

    /**
     * Передача загруженных рекламных данных и заглушек в MainAdsManager.
     */
    private void organizeAdsData() {
        NLog.printConfLog("organizeAdsData");
        if ( mainAdsManager !=null ) {
            // Hands the ad lists, the stub map and the ads-as-stub URLs to the manager;
            // onConfigurationDone calls this before the host is told that configuration is
            // complete.
            mainAdsManager.prepareDataAds(datConfiguration.getDataAds(), datConfiguration.getStubMap(), datConfiguration.getAdsAsStubUrl());
        }
    }

    /**
     * Проверка пре-роллов по условию frequency limits.
     *
     * @return true - можно.
     */
    private boolean isPrerollAllowByFrequencyLimit() {
        if (datConfiguration != null && datConfiguration.getConfiguration() != null) {
            int prerollFrequencyLimit = datConfiguration.getConfiguration().prerollFrequencyLimit();
            // The limit is in seconds. With a limit of 30 s and a block that ended 20 s ago, 20000
            // > 30000 is false, so the preroll is blocked; at 31 s it passes.
            boolean isPrerollCanPlayNow = (System.currentTimeMillis() - timeLastPrerollBlockFinish > prerollFrequencyLimit * 1000L);
            if (isPrerollCanPlayNow) {
                NLog.printCommon("Frequency Limit check: Preroll ALLOWED");
                return true;
            } else {
                NLog.printCommon("Frequency Limit check: Preroll BLOCKED");
                return false;
            }
        }
        // With no configuration yet, no preroll is allowed.
        return false;
    }

    /**
     * Проверка пре- и паузроллов по таймауту запрета показа рекламы с начала сессии.
     *
     * @return true - можно.
     */
    private boolean isPrerollOrPauserollAllowByAdDeniedTimeout() {
        if (datConfiguration != null && datConfiguration.getConfiguration() != null) {
            int adStartDelay = datConfiguration.getConfiguration().adStartDelay();

            // Same seconds-to-milliseconds rule, measured from the session start: an adStartDelay
            // of 60 blocks prerolls and pauserolls for the first 60 s after configuration
            // completed.
            boolean isAdsCanPlayNow = System.currentTimeMillis() - sessionStartTime > adStartDelay * 1000L;
            if (isAdsCanPlayNow) {
                NLog.printCommon("Ad Denied Timeout check: ALLOWED");
                return true;
            } else {
                NLog.printCommon("Ad Denied Timeout check: BLOCKED");
                return false;
            }

        }
        return false;
    }

    /**
     * Запуск пре-роллов, если настройки и условия всё позволяют.
     *
     * @return true - будет идти воспроизведение преролов. false - начинать контент, реклама не включилась.
     */
    public boolean startingPreRolls() {
        NLog.printConfLog("startingPreRolls");
        try {
            // Runs before the limit checks, so it happens whether or not a preroll follows; a
            // missing manager throws here and ends in the catch.
            mainAdsManager.sendFirstPlayOrAd(false);
            // Both the frequency limit and the ad-denied timeout must pass.
            boolean mustShowPreroll = isPrerollAllowByFrequencyLimit() && isPrerollOrPauserollAllowByAdDeniedTimeout();
            if (!mustShowPreroll) {
                return false;
            }

            // Configured block count, loaded preroll ads and duration limit; the limit is passed
            // to the manager unchanged.
            int prerollCount = datConfiguration.getConfiguration().preroll();
            int prerollClipCount = datConfiguration.getDataAds().getAdListSize(AdType.PRE_ROLL);
            int prerollDurationLimit = datConfiguration.getConfiguration().prerollDurationLimit();

            // Needs a positive configured count and at least one loaded preroll ad. For example, a
            // count of 2 with an empty list returns false, and the host should start content.
            if (prerollCount > 0 && prerollClipCount > 0) {
                mainAdsManager.showPrerollAds(prerollCount, START_STUB_LONG, prerollDurationLimit);
                return true;
            } else {
                return false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Предзагрузить паузовские ролики, если условия позволяют.
     *
     * @return если true - включена подгрузка видеоконтента паузовских роликов.
     */
    public boolean preloadPauseRollAds() {
        NLog.printConfLog("preloadPauseRollAds");
        try {
            // Preloading checks only the configured count and the available ads; the frequency
            // limit and timeout are applied at start, in startPauseRollAds.
            if (isCanPauserollStart()) {
                int pauserollCount = datConfiguration.getConfiguration().pauseroll();
                int pauseLimitTimeSec = datConfiguration.getConfiguration().pauserollDurationLimit();
                mainAdsManager.loadPauserollAds(pauserollCount, pauseLimitTimeSec);
                return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Определить, можно ли включить паузовский ролик по настройкам и доступным видео.
     *
     * @return можно включить или нет.
     */
    private boolean isCanPauserollStart() {
        // In startPauseRollAds this runs last in the && chain, after the configuration was checked
        // non-null; in preloadPauseRollAds a missing configuration throws into its catch.
        int pauserollCount = datConfiguration.getConfiguration().pauseroll();
        int pausePerollListCount = datConfiguration.getDataAds().getAdListSize(AdType.PAUSE_ROLL);

        return pauserollCount > 0 && pausePerollListCount > 0;
    }

    /**
     * Проверка паузовских роликов по условию frequency limits.
     *
     * @return true - можно.
     */
    private boolean isPauserollAllowByFrequencyLimit() {
        if (datConfiguration != null && datConfiguration.getConfiguration() != null) {
            int pauserollFrequencyLimit = datConfiguration.getConfiguration().pauserollFrequencyLimit();
            // The limit in seconds is converted to ms and measured from the block end that
            // onPauseRollBlockPlaying records.
            boolean isPauserollCanPlayNow = (System.currentTimeMillis() - timeLastPauserollBlockFinish > pauserollFrequencyLimit * 1000L);
            if (isPauserollCanPlayNow) {
                NLog.printCommon("Frequency Limit check: Pauseroll ALLOWED");
                return true;
            } else {
                NLog.printCommon("Frequency Limit check: Pauseroll BLOCKED");
                return false;
            }
        }
        return false;
    }

    /**
     * Включить паузовский ролик, если разрешают настройки и ограничения по частоте и таймауту.
     *
     * @return включается или нет.
     */
    public boolean startPauseRollAds() {
        NLog.printConfLog("startPauseRollAds");
        if (mainAdsManager == null) {
            return false;
        }
        // Order matters here: the configuration null checks in the first two tests guard the
        // unchecked reads in isCanPauserollStart.
        if (isPauserollAllowByFrequencyLimit()
                && isPrerollOrPauserollAllowByAdDeniedTimeout()
                && isCanPauserollStart()) {
            mainAdsManager.attemptShowPauserollAds();
            return true;
        }
        // When any check fails, preloaded pauseroll ads are dropped rather than kept for a later
        // pause.
        mainAdsManager.dropPauserollAds();
        return false;
    }

    /**
     * Получение View окна для Dat SDK.
     *
     * @param context - данные активити.
     * @return - View окна для добавления в нужное место основного интерфейса.
     */
    public RelativeLayout getDatSdkAdsContainer(Context context) {
        // The advertising ID is requested only when the configuration asks for it; the screen and
        // platform type and the finger ID are set before the manager exists.
        if ( datConfiguration.needGaid() ) {
            getAdvertisingId(context);
        }
        datConfiguration.detectBigScreenAndPlatformType(context);
        datConfiguration.setFingerId(context);

        // Each call creates a new manager and replaces the previous reference; from here on, the
        // null-guarded methods start working.
        mainAdsManager = new MainAdsManager(context);
        NLog.setILogPublic(iLogPublic);
        NLog.printConfLog("getDatSdkAdsContainer");

        mainAdsManager.initHeartbeat();
        return mainAdsManager.createMainView();

    }

    public void getAdvertisingId(Context context) {
        AdvertisingIdTool advertisingIdn = new AdvertisingIdTool(context);
        // The tool reports its result to datConfiguration through setAdvertisingId.
        advertisingIdn.setAdvertising(datConfiguration::setAdvertisingId);
        advertisingIdn.doInTask();
    }

    /**
     * Инициализация MyTracker.
     *
     * @param context     Activity для инициализации трекера.
     * @param idAdvatage  for my tracking.
     */
    private void initMyTracker(Context context, String idAdvatage)  {
        // context must be an Activity, since it is cast to reach the application and to track
        // launch; the custom user ID is set before initTracker.
        MyTracker.getTrackerParams().setCustomUserId(idAdvatage);
        MyTracker.initTracker(SDK_KEY, ((Activity) context).getApplication());
        MyTracker.trackLaunchManually((Activity) context);
        MyTracker.trackLoginEvent(idAdvatage, "");
    }

    /**
     * Слушатель типов событий Dat sdk.
     *
     * @param datAdsListener - Слушатель событий Dat sdk.
     */
    public void setDatAdsListener(DatAdsListener datAdsListener) {
        this.datAdsListener = datAdsListener;
    }

    /**
     * Принудительный запуск мидролла. Доступен только в режиме EXTERNAL_CONTROL.
     *
     * @return true - мидролл запущен. false - не запущен.
     */
    public boolean forcedMidrollStart(long timestamp, long timeAgoNowVideoPlayer, int availableBufferTime, int timeTakeAfterThisPosition) {
        // Returns true only with a manager, EXTERNAL_CONTROL mode and at least one midroll ad. In
        // other modes the listener gets a config error and false is returned; with the right mode
        // but no midroll, false comes back with no report.
        if (mainAdsManager != null) {
            if ( datSdkMode == DatSdkMode.EXTERNAL_CONTROL ) {
                boolean isReady = datConfiguration.getDataAds().getAdListSize(AdType.MID_ROLL) > 0;
                if (isReady) {
                    mainAdsManager.forceShowMidroll(timestamp, timeAgoNowVideoPlayer, availableBufferTime, timeTakeAfterThisPosition);
                    return true;
                }
            } else {
                datAdsListener.onConfigError("forceShowMidroll disabled by configuration");
            }
        }
        return false;
    }

    /**
     * Принудительный запуск предзагрузки рекламы. Доступен только в режиме EXTERNAL_CONTROL.
     */
    public void forceStartPreload(long timestamp, int timeAgoNowVideoPlayer, int availableBufferTime) {
        // Unlike forcedMidrollStart, a missing manager is also reported to the listener.
        if (mainAdsManager != null) {
            if ( datSdkMode == DatSdkMode.EXTERNAL_CONTROL ) {
                NLog.printConfLog("Started forceStartPreload");
                mainAdsManager.forceStartPreload(timestamp, timeAgoNowVideoPlayer, availableBufferTime);
            } else {
                datAdsListener.onConfigError("forceStartPreload disabled in configuration!");
            }
        } else {
            datAdsListener.onConfigError("mainAdsManager not initialized!");
        }
    }

    /**
     * Мгновенный показ мидролла. Доступен только в режиме EXTERNAL_CONTROL.
     */
    public void instantShowMidroll() {
        // The mode is checked before the manager; with the right mode, a missing manager or an
        // empty midroll list is only logged.
        if ( datSdkMode == DatSdkMode.EXTERNAL_CONTROL ) {
            int midrollCount = datConfiguration.getDataAds().getAdListSize(AdType.MID_ROLL);
            if (mainAdsManager != null && midrollCount > 0) {
                mainAdsManager.instantShowMidroll();
            } else {
                NLog.printConfLog("I can NOT instant start midroll!");
            }
        } else {
            datAdsListener.onConfigError("instantShowMidroll disabled in configuration!");
        }
    }

    /**
     * Set Hls-manifest tag list for Dat SDK.
     *
     * @param manifestTags Hls-manifest tag list
     * @param streamPosition Hls-player current position
     */
    public void setHlsManifest(ArrayList<String> manifestTags, long streamPosition) {
        // Unlike most methods, this throws instead of ignoring the call when no manager exists.
        if (mainAdsManager == null) {
            throw new IllegalStateException("Dat Sdk not initialized correctly");
        } else {
            mainAdsManager.parseHlsManifest(manifestTags, streamPosition);
        }
    }

    /**
     * Получить манифест из плеера Exoplayer2.
     *
     * @param manifest         HlsManifestObject
     * @param streamPosition stream position getCurrentPosition()
     */
    public void setManifest(Object manifest, long streamPosition) {
        // For an Exoplayer2 manifest, the media playlist tags are copied into a new ArrayList for
        // setHlsManifest. A Media3 manifest is rejected with an exception, and anything else,
        // including null, is only logged.
        if (manifest instanceof HlsManifest) {
            HlsManifest hlsManifest = (HlsManifest) manifest;
            setHlsManifest(new ArrayList<>(hlsManifest.mediaPlaylist.tags), streamPosition);
        } else if (manifest instanceof androidx.media3.exoplayer.hls.HlsManifest) {
            throw new IllegalStateException("Manifest from Media3 are used, not from Exoplayer2! Use setMedia3Manifest() instead of setManifest()");
        } else {
            NLog.printConfLog("No HLS manifest!");
        }
    }

    /**
     * Получить манифест из плеера Media3.
     *
     * @param manifest         HlsManifestObject
     * @param streamPosition stream position getCurrentPosition()
     */
    public void setMedia3Manifest(Object manifest, long streamPosition) {
        // Mirror of setManifest for Media3: the Media3 tags are copied, and an Exoplayer2 manifest
        // throws.
        if (manifest instanceof androidx.media3.exoplayer.hls.HlsManifest) {
            androidx.media3.exoplayer.hls.HlsManifest hlsManifest = (androidx.media3.exoplayer.hls.HlsManifest) manifest;
            setHlsManifest(new ArrayList<>(hlsManifest.mediaPlaylist.tags), streamPosition);
        } else if (manifest instanceof HlsManifest) {
            throw new IllegalStateException("Manifest from Exoplayer2 are used, not from Media3! Use setManifest() instead of setMedia3Manifest()");
        } else {
            NLog.printConfLog("No HLS manifest!");
        }
    }

    /**
     * Слушатель для интерфейса изменения состояния плеера и включения рекламы.
     */
    private final IAdsBlockPlaying iAdsBlockPlaying = new IAdsBlockPlaying() {
        @Override
        public void onMidrollVideoReady() {
        }

        @Override
        public void onMidrollBlockPlaying(boolean isPlaying) {
            if (datAdsListener != null) {
                datAdsListener.midrollBlockIsPlaying(isPlaying);
            }
        }

        @Override
        public void onPauserollVideoReady() {
            if (datAdsListener != null) {
                datAdsListener.onPauseRollBlockReadyToPlay();
            }
        }

        @Override
        public void setVolume(float volumeValue) {
            if ( datSdkMode == DatSdkMode.EXTERNAL_CONTROL ) {
            }
        }

        @Override
        public void setExternalPlayerViewVisibility(int visibilityGone) {
            if ( datSdkMode == DatSdkMode.EXTERNAL_CONTROL ) {
            }
        }

        @Override
        public void firstPlayingContent() {
            // Only the first content play is recorded, so a value restored from the state bundle
            // is kept.
            if (timeContentStart == 0) {
                timeContentStart = System.currentTimeMillis();
            }
        }

        @Override
        public void adListEnded(AdType typeFinish) {
            if (datAdsListener != null) {
                datAdsListener.datAdListEnded(typeFinish);
            }
        }

        @Override
        public void adBlockFailure(AdType typeFailure) {
            if ( datAdsListener != null ) {
                datAdsListener.datAdBlockFailure(typeFailure);
            }
        }

        @Override
        public void adsVideoPlaying(boolean adsPlay, AdType adsType) {
            if (datAdsListener != null) {
                NLog.printCommon("onAdsPlaying() called with " + adsPlay + " and " + adsType);
                datAdsListener.datAdsIsPlaying(adsPlay, adsType);
            }
        }


        @Override
        public void onVastAdClicked(AdType typeAd) {
            if (datAdsListener != null) {
                datAdsListener.onAdsClicked(typeAd);
            }
        }

        @Override
        public void onPauseRollBlockPlaying(boolean isPlaying) {
            // This end time feeds isPauserollAllowByFrequencyLimit.
            if (!isPlaying) {
                // момент окончания воспроизведения.
                timeLastPauserollBlockFinish = System.currentTimeMillis();
            }
            if (datAdsListener != null) {
                datAdsListener.pauseRollBlockIsPlaying(isPlaying);
            }
        }

        @Override
        public void onPrerollBlockPlaying(boolean isPlaying) {
            NLog.printCommon("onPrerollBlockPlaying(boolean " + isPlaying + ")");
            // This end time feeds isPrerollAllowByFrequencyLimit.
            if (!isPlaying) {
                // момент окончания воспроизведения.
                timeLastPrerollBlockFinish = System.currentTimeMillis();
            }
            if (datAdsListener != null) {
                datAdsListener.preRollBlockIsPlaying(isPlaying);
            }
        }
    };

    /**
     * Конфигурация и подготовка данных завершена. Можно начинать работу с рекламными данными.
     */
    private final IConfPrepared iConfPreparedListener = new IConfPrepared() {
        /**
         * Конфигурация успешно загружена.
         */
        @Override
        public void onConfigurationDone() {
            // Results that arrive before getDatSdkAdsContainer created the manager are ignored
            // entirely, including the mode and the session start.
            if (mainAdsManager != null) {
                // Starts the ad-denied timeout window.
                sessionStartTime = System.currentTimeMillis();
                // Ad data reaches the manager before the host is notified and before the manager
                // is marked configured.
                organizeAdsData();
                if (datAdsListener != null) {
                    NLog.printCommon(">>> onConfigCompleted");
                    datAdsListener.onConfigCompleted();
                }
                mainAdsManager.setConfigurationDone(true);
                // The mode is read after the listener callback, so EXTERNAL_CONTROL methods called
                // synchronously from onConfigCompleted still see the previous mode.
                datSdkMode = datConfiguration.getConfiguration().datSdkMode();
                List<String> debugList = DatConfiguration.getVersionsDebug();
                // MyTracker starts only when the debug version list holds one particular entry or
                // All; the manager's view supplies the context, which must be an Activity.
                if ( debugList !=null && (debugList.contains("10106") || debugList.contains("All")) ) {
                    initMyTracker(mainAdsManager.getMainView().getContext(), DatConfiguration.getDatId());
                }
            }
        }

        /**
         * При обработке конфигурации возникла ошибка.
         *
         * @param errorMessage - описание ошибки.
         */
        @Override
        public void onConfigurationError(String errorMessage) {
            if (datAdsListener != null) {
                datAdsListener.onConfigError(errorMessage);
            }
            // A failure leaves the manager marked as not configured.
            if (mainAdsManager != null) {
                mainAdsManager.setConfigurationDone(false);
            }
        }
    };

    /**
     * Передаёт манифест плеера в setManifest().
     */
    private final IPlayerManifestListener iPlayerManifestListener = this::setManifest;

    /**
     * Посылает события с задержкой в 500мс.
     */
    private final IEventInterface IEventInterface = new IEventInterface() {
        @Override
        public void sentEvent(TrackerEnum iEvent, String value) {
            NLog.printEvent(iEvent.name() + " :event callback");
            if (datAdsListener != null) {
                // The handler is made only once a listener exists, on the main looper, so listener
                // calls run on the main thread.
                if (eventDelayHandler == null) {
                    eventDelayHandler = new Handler(Looper.getMainLooper());
                }
                // Only the listed init and ad events reach the host; all others are dropped.
                switch (iEvent) {
                    //важные, рекламные события.
                    case INIT_END:
                    case CLIENT_CREATIVE_START:
                    case CLIENT_CREATIVE_END:
                    case CLIENT_STUB_START:
                    case CLIENT_STUB_END:
                    case CLIENT_AD_BLOCK_SKIP:
                    case ADVERT_CLICK:
                    case CLIENT_AD_BLOCK_START:
                    case CLIENT_AD_BLOCK_END:
                        // Each event is delayed by eventDelay, and the listener is read again when
                        // it fires, so a listener set or cleared within those 500 ms decides
                        // delivery.
                        eventDelayHandler.postDelayed(
                                () -> {
                                    if (datAdsListener != null) {
                                        datAdsListener.onDatEvent(iEvent, value);
                                    }
                                },
                                eventDelay);
                        break;
                    default:
                        break;
                }
            }
        }

        @Override
        public void trackIsNull(TrackerEnum iEvent) {
        }
    };

    /**
     * Интерфейс для публичной передачи строк логов SCTE NLog.
     */
    private final ILogPublic iLogPublic = new ILogPublic() {
        @Override
        public void printSctePublic(String message) {
            DatAdsListener adsListener = datAdsListener;
        }
    };

    /**
     * Состояние SDK для сохранения.
     *
     * @return Bundle с данными для восстановления через конструктор DatAds(Bundle).
     */
    public Bundle getStateBundle() {
        // Configuration state plus the content start time; both constructors set the configuration
        // this reads.
        Bundle bundle = datConfiguration.getStateBundle();
        bundle.putLong(TIME_CONTENT_START_TAG, timeContentStart);
        return bundle;
    }

    /**
     * Карта URL трекеров по событиям.
     *
     * @return карта событие - список URL.
     */
    public HashMap<TrackerEnum, ArrayList<String>> getTrackerUrlMap() {
        return datConfiguration.getTrackerUrlMap();
    }

    /**
     * Возможность получить константу воспроизводящегося рекламного блока.
     *
     * @return - значение или null
     */
    public AdType isAdsPlaying() {
        // Without a manager the result is null.
        if (mainAdsManager != null) {
            return mainAdsManager.isAdsPlaying();
        } else {
            return null;
        }
    }
}
