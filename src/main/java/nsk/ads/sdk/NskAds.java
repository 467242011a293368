/*
 * Provides the app-facing ad controller for an ExoPlayer-based player. It ties together
 * downloading the ad configuration, creating the MainAdsManager and its view, and requesting
 * preroll, pauseroll and midroll blocks. An instance is built with Builder or restored from a
 * state Bundle. initializationsAdsLogic must create the manager before loadConfiguration starts
 * the download. When the download completes, iConfPreparedListener records the session start,
 * hands the ad data to the manager and adopts the configured SdkMode. The ad gates read the shared
 * finish timestamps that iAdsBlockPlaying records. Configuration, tracker, monitoring and playback
 * callbacks are relayed to the app's listeners, and DASH or HLS manifests are parsed into data for
 * the manager.
 */
package nsk.ads.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.metadata.emsg.EventMessage;
import com.google.android.exoplayer2.source.dash.manifest.DashManifest;
import com.google.android.exoplayer2.source.dash.manifest.EventStream;
import com.google.android.exoplayer2.source.dash.manifest.Period;
import com.google.android.exoplayer2.source.hls.HlsManifest;
import com.google.android.exoplayer2.ui.PlayerView;
import com.my.tracker.MyTracker;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import nsk.ads.sdk.interfaces.NskAdsExtendedListener;
import nsk.ads.sdk.interfaces.NskAdsListener;
import nsk.ads.sdk.interfaces.NskMonitoringListener;
import nsk.ads.sdk.library.adsmanagment.MainAdsManager;
import nsk.ads.sdk.library.adsmanagment.ads.adsmanagers.midroll.manifest.DashDataObject;
import nsk.ads.sdk.library.adsmanagment.ads.parent.interfaces.IAdsBlockPlaying;
import nsk.ads.sdk.library.adsmanagment.ads.parent.interfaces.IPlayerManifestListener;
import dat.sdk.library.common.logs.ILogPublic;
import nsk.ads.sdk.library.common.logs.NLog;
import nsk.ads.sdk.library.configurator.NskConfiguration;
import nsk.ads.sdk.library.configurator.data.MonitoringError;
import nsk.ads.sdk.library.configurator.data.MonitoringParams;
import nsk.ads.sdk.library.configurator.enums.AdType;
import nsk.ads.sdk.library.configurator.enums.SdkMode;
import dat.sdk.library.configurator.enums.TrackerEnum;
import nsk.ads.sdk.library.configurator.interfaces.IConfPrepared;
import nsk.ads.sdk.library.configurator.interfaces.IEventInterface;
import nsk.ads.sdk.library.configurator.interfaces.IMonitoringInterface;
import dat.sdk.libsettings.advertisingIdtool.AdvertisingIdTool;
import nsk.ads.sdk.libsettings.globalparams.EverestParams;
import nsk.ads.sdk.libsettings.globalparams.GlobalParams;
import nsk.ads.sdk.libsettings.net.NetworkTimeouts;

/**
 * The type Nsk ads.
 */
public final class NskAds {

    /**
     * Stub start value in milliseconds (4000), passed to the manager with every preroll request.
     */
    private static final long START_STUB_LONG  = 4 * 1000L;
    private static final String SDK_KEY       = "YOUR_MYTRACKER_SDK_KEY";
    /**
     * Key under which getStateBundle saves timeContentStart and the Bundle constructor reads it
     * back, so both sides depend on this one key.
     */
    private static final String TIME_CONTENT_START_TAG = "timeContentStart";
    /**
     * Delay in milliseconds (500) before selected tracker events are forwarded to an extended
     * listener on the main thread.
     */
    private static final int eventDelay = 500;

    private final GlobalParams globalParams;
    private final NetworkTimeouts networkTimeouts;
    private final EverestParams everestParams;
    /**
     * Wall-clock time of the last pauseroll block end. Its initial 0 makes the first
     * frequency-limit check pass, because the difference to the current time far exceeds any
     * limit.
     */
    private long timeLastPauserollBlockFinish = 0;
    /**
     * Preroll counterpart of timeLastPauserollBlockFinish. onPrerollBlockPlaying(false) sets it
     * and isPrerollAllowByFrequencyLimit reads it.
     */
    private long timeLastPrerollBlockFinish = 0;
    /**
     * Stays DEFAULT until onConfigurationDone copies the mode from the loaded configuration. The
     * force and instant midroll methods, the preload methods and the volume and visibility
     * callbacks act only when it is EXTERNAL_CONTROL.
     */
    private SdkMode sdkMode = SdkMode.DEFAULT;
    /**
     * Null until initializationsAdsLogic runs and again after unregisterSdk. While it is null,
     * most public methods return early or do nothing.
     */
    private MainAdsManager mainAdsManager;
    private NskConfiguration nskConfiguration;
    /**
     * Created lazily on the main looper when the first tracker event meant for an extended
     * listener arrives.
     */
    private Handler eventDelayHandler;
    /**
     * The time start playing main content,
     * To get it, you need to save the variable using the getStateBundle () method,
     * And apply it to the bundle when creating a new NskAds object.
     */
    private long timeContentStart = 0;
    /**
     * Set only when configuration completes while a manager exists. While it is 0, the
     * ad-start-delay check measures from 0 and passes.
     */
    private long sessionStartTime = 0;
    /**
     * Holds either a plain or an extended listener. Extended-only callbacks are reached through
     * instanceof checks.
     */
    private NskAdsListener nskAdsListener;
    private NskMonitoringListener nskMonitoringListener;

    /**
     * Creates a new NskAds from the Builder.
     */
    public NskAds(@NonNull final Builder builder) {
        // Copies the builder's settings. The configuration is created from them at once, so
        // globalParams and networkTimeouts must be set before build is called.
        globalParams = builder.globalParams;
        networkTimeouts = builder.networkTimeouts;
        everestParams = builder.everestParams;
        initConfiguration();
    }

    /**
     * Instantiates a new Nsk ads.
     *
     * @param stateBundle the state bundle
     */
    public NskAds(@NonNull final Bundle stateBundle) {
        // Restored instances have no builder settings. The configuration is rebuilt from the
        // bundle instead, and initConfiguration is never called.
        globalParams = null;
        networkTimeouts = null;
        everestParams = null;
        // Keeps the original content start time across recreation. It defaults to 0 when the key
        // is absent, which lets firstPlayingContent set it anew.
        timeContentStart = stateBundle.getLong(TIME_CONTENT_START_TAG, 0L);
        nskConfiguration = new NskConfiguration(stateBundle);
        // The same three callbacks as in initConfiguration are attached, so a restored instance
        // reports configuration, events and monitoring data like a built one.
        nskConfiguration.setConfPrepared(iConfPreparedListener);
        nskConfiguration.setEventInterface(eventInterface);
        nskConfiguration.setMonitoringInterface(monitoringInterface);
    }

    /**
     * The on pause event.
     * Pause preload in case of switching apps
     */
    public void onPause(){
        if(mainAdsManager == null) return;
        NLog.printConfLog("onPause NSK SDK");
        // true asks the manager to pause ad preloading, and onResume passes false to resume it.
        // Both calls are ignored without a manager.
        mainAdsManager.requestPauseAds(true);
    }

    /**
     * The on resume event.
     * Resume preload in case of switching apps
     */
    public void onResume(){
        if(mainAdsManager == null) return;
        NLog.printConfLog("onResume NSK SDK");
        mainAdsManager.requestPauseAds(false);
    }

    /**
     * Init configuration NskSdk.
     */
    private void initConfiguration() {
        NLog.printConfLog("initConfiguration");
        // Global params and network timeouts are passed as bundles. Everest params, which may be
        // null from the builder, are passed as they are.
        nskConfiguration = new NskConfiguration(globalParams.getGlobalParamsBundle(), networkTimeouts.getNetworkTimeoutsBundle(), everestParams);
        nskConfiguration.setConfPrepared(iConfPreparedListener);
        nskConfiguration.setEventInterface(eventInterface);
        nskConfiguration.setMonitoringInterface(monitoringInterface);
    }

    /**
     * Load configuration.
     *
     * @param everest the url everest
     */
    public void loadConfiguration(final @NonNull String everest) {
        NLog.printConfLog("loadConfiguration");
        // Clearing the done flag makes the manager treat the configuration as pending until
        // onConfigurationDone sets it again. The block-playing callbacks are attached only here,
        // so calling this before initializationsAdsLogic leaves them unattached.
        if(mainAdsManager != null) {
            mainAdsManager.setConfigurationDone(false);
            mainAdsManager.setIAdsBlockPlaying(iAdsBlockPlaying);
        }
        // Success or failure is reported back through iConfPreparedListener.
        nskConfiguration.downloadConfiguration(everest);
    }

    /**
     * Method for register player and player view
     */
    @Deprecated
    public void registerPlayer(ExoPlayer player, PlayerView playerView){
        // The PlayerView argument is ignored; only the player is registered, as in the
        // single-argument overload.
        if(mainAdsManager == null) return;
        NLog.printConfLog("registerPlayer NSK SDK");
        // Manifests reported later by the manager arrive through iPlayerManifestListener and are
        // parsed by setManifest.
        mainAdsManager.setIPlayerManifestListener(iPlayerManifestListener);
        mainAdsManager.setPlayer(player);

    }

    /**
     * Method for register player
     */
    public void registerPlayer(ExoPlayer player){
        if(mainAdsManager == null) return;
        NLog.printConfLog("registerPlayer without PlayerView, NSK SDK");
        mainAdsManager.setIPlayerManifestListener(iPlayerManifestListener);
        mainAdsManager.setPlayer(player);
    }

    /**
     * Method for releasing all ads managers
     */
    public void unregisterSdk(){
        if(mainAdsManager == null) return;
        NLog.printConfLog("unregisterSdk NSC");
        mainAdsManager.releaseAllAdsManagers();
        // Dropping the reference turns every null-guarded method into a no-op until
        // initializationsAdsLogic creates a new manager.
        mainAdsManager = null;
    }

    public void onPauseButtonClicked(boolean isEndContent) {
        // Goes through the static NskConfiguration.sendEvent, so it works even without a manager.
        // true reports the end of content and false the end of a pause.
        if (isEndContent) {
            NskConfiguration.sendEvent(TrackerEnum.CONTENT_END, null);
        } else {
            NskConfiguration.sendEvent(TrackerEnum.PAUSE_END, null);
        }
    }

    public void forceRelease() {
        // FORCED_RELEASE is sent first. The managers are then released and dropped as in
        // unregisterSdk.
        NskConfiguration.sendEvent(TrackerEnum.FORCED_RELEASE, null);
        unregisterSdk();
    }

    /**
     * Method for collect data ads
     */
    public void prepareDataAds(){
        NLog.printConfLog("prepareDataAds");
        if(mainAdsManager != null) {
            // Hands the manager the ad lists, the stub map and the ads-as-stub URL from the
            // current configuration. onConfigurationDone calls it, and it does nothing without a
            // manager.
            mainAdsManager.prepareDataAds(
                    nskConfiguration.getDataAds(),
                    nskConfiguration.getStubMap(),
                    nskConfiguration.getAdsAsStubUrl()
            );
        }
    }

    /**
     * Allows a preroll only when more than the configured number of seconds has passed since the
     * last preroll block ended. For example, a limit of 30 with the last block ending 20 s ago
     * gives 20000 > 30000, which is false, so the preroll is blocked. Without a loaded
     * configuration it returns false.
     */
    private boolean isPrerollAllowByFrequencyLimit() {
        if (nskConfiguration != null && nskConfiguration.getConfiguration() != null) {
            final int prerollFrequencyLimit = nskConfiguration.getConfiguration().getPrerollFrequencyLimit();
            if (System.currentTimeMillis() - timeLastPrerollBlockFinish > prerollFrequencyLimit * 1000L) {
                NLog.printCommon("Frequency Limit check: Preroll ALLOWED");
                return true;
            } else {
                NLog.printCommon("Frequency Limit check: Preroll BLOCKED");
            }
        }
        return false;
    }

    /**
     * Measures from sessionStartTime, so prerolls and pauserolls are held back for the first
     * adStartDelay seconds after configuration completes. For example, a delay of 10 with
     * configuration done 4 s ago gives 4000 > 10000, which is false. Without a configuration it
     * returns false.
     */
    private boolean isPrerollOrPauserollAllowByAdDeniedTimeout() {
        if (nskConfiguration != null && nskConfiguration.getConfiguration() != null) {
            final int adStartDelay = nskConfiguration.getConfiguration().getAdStartDelay();
            if (System.currentTimeMillis() - sessionStartTime > adStartDelay * 1000L) {
                NLog.printCommon("Ad Denied Timeout check: ALLOWED");
                return true;
            } else {
                NLog.printCommon("Ad Denied Timeout check: BLOCKED");
            }
        }
        return false;
    }

    /**
     * Method show preroll.
     */
    public boolean loadAndShowPrerolls(){
        NLog.printConfLog("loadAndShowPrerolls");
        boolean result = false;
        try {
            // Runs before any gate, so it happens even when the preroll is then refused. Any
            // exception here or below, including one from an unset manager, is printed and turned
            // into false.
            mainAdsManager.sendFirstPlayOrAd(false);
            int duration;
            // Both time gates must pass. After that, a non-positive configured count or an empty
            // preroll list still returns false without showing anything.
            if (isPrerollAllowByFrequencyLimit() && isPrerollOrPauserollAllowByAdDeniedTimeout()) {
                final int prerollCount = nskConfiguration.getConfiguration().getPreroll();
                final int listSize = nskConfiguration.getDataAds().getAdListSize(AdType.PRE_ROLL);
                duration = nskConfiguration.getConfiguration().getPrerollDurationLimit();
                if (prerollCount <= 0 || listSize <= 0) return false;
                // True afterwards means only that the request was handed to the manager with the
                // count, the 4000 ms stub start and the duration limit.
                mainAdsManager.showPrerollAds(prerollCount, START_STUB_LONG, duration);
                result = true;
            }

            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Method startPreload pause ads.
     */
    public boolean preloadPauseAds(){
        NLog.printConfLog("preloadPauseAds");
        boolean result = false;
        try {
            // Only the counts are checked here, not the time gates. Those apply in showPauseAds,
            // so a block can preload while showing it would still be refused.
            if(isCanPauserollStart()) {
                final int durationPauseRollBlock = nskConfiguration.getConfiguration().getPauserollDurationLimit();
                mainAdsManager.loadPauserollAds(nskConfiguration.getConfiguration().getPauseroll(), durationPauseRollBlock);
                result = true;
            }
            return result;
        } catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }

    /**
     * True only when the configured pauseroll count and the number of pauseroll ads in the list
     * are both positive. It reads the configuration without null checks. In showPauseAds it is
     * evaluated last, after both time checks have confirmed that a configuration exists.
     */
    private boolean isCanPauserollStart() {
        // Ads count from configuration param
        final int prerollCount = nskConfiguration.getConfiguration().getPauseroll();
        // Ads count in list
        final int listSize = nskConfiguration.getDataAds().getAdListSize(AdType.PAUSE_ROLL);
        return !(prerollCount <= 0 || listSize <= 0);
    }

    /**
     * Same rule as the preroll check, applied to pauserolls. For example, a limit of 60 with the
     * last pauseroll ending 90 s ago gives 90000 > 60000, which is true.
     */
    private boolean isPauserollAllowByFrequencyLimit() {
        if (nskConfiguration != null && nskConfiguration.getConfiguration() != null) {
            final int pauserollFrequencyLimit = nskConfiguration.getConfiguration().getPauserollFrequencyLimit();
            if (System.currentTimeMillis() - timeLastPauserollBlockFinish > pauserollFrequencyLimit * 1000L) {
                NLog.printCommon("Frequency Limit check: Pauseroll ALLOWED");
                return true;
            } else {
                NLog.printCommon("Frequency Limit check: Pauseroll BLOCKED");
            }
        }
        return false;
    }

    /**
     * Method show pause ads;
     */
    public boolean showPauseAds(){
        if(mainAdsManager == null) return false;
        NLog.printConfLog("showPauseAds");
        // Evaluation order matters here. The two time checks return false without a configuration,
        // so isCanPauserollStart is reached only once one is loaded.
        if (isPauserollAllowByFrequencyLimit() && isPrerollOrPauserollAllowByAdDeniedTimeout() && isCanPauserollStart()) {
            // True reports only that all gates passed and the manager was asked to show the block.
            mainAdsManager.attemptShowPauserollAds();
            return true;
        } else {
            // Если блок ожидает загрузки, то удаляем его.
            mainAdsManager.dropPauserollAds();
        }
         return false;
    }

    /**
     * Initializations of ads logic.
     */
    @Nullable
    public RelativeLayout initializationsAdsLogic(@NonNull final Context context) {
        // Advertising id, platform type and finger id are set on the configuration before the
        // manager exists. This call must come before loadConfiguration, because the configuration
        // callbacks do nothing while the manager is null.
        getAdvertisingId(context);
        nskConfiguration.detectBigScreenAndPlatformType(context);
        nskConfiguration.setFingerId(context);
        mainAdsManager = new MainAdsManager(context);
        NLog.setILogPublic(iLogPublic);
        NLog.printConfLog("initializationsAdsLogic");
        mainAdsManager.initHeartbeat();
        // The returned layout is the view the manager creates for ad playback.
        return mainAdsManager.createMainView();
    }

    /**
     * Gets advertising id.
     *
     * @param context the context
     */
    public void getAdvertisingId(@NonNull final Context context){
        final AdvertisingIdTool advertisingIdTool = new AdvertisingIdTool(context);
        // The id reaches the configuration only through this callback, whenever the tool delivers
        // it.
        advertisingIdTool.setAdvertising(advertising -> nskConfiguration.setAdvertisingId(advertising));
        advertisingIdTool.doInTask();
    }

    /**
     * Init manual tracker.
     *
     * @param context the context
     * @param nscId   the nsc id
     */
    private void initMyTracker(@NonNull final Context context, @NonNull final String nscId) {
        // The context must be an Activity because it is cast to one. The nsc id serves both as the
        // custom user id and as the login id, and the launch is tracked manually after init.
        MyTracker.getTrackerParams().setCustomUserId(nscId);
        MyTracker.getTrackerConfig();
        Activity activity = (Activity) context;
        MyTracker.initTracker(SDK_KEY, activity.getApplication());
        MyTracker.trackLaunchManually(activity);
        MyTracker.trackLoginEvent(nscId, "");
    }

    /**
     * Sets the standard ads listener.
     *
     * @param nskAdsListener the nsk ads listener
     */
    public void setNskAdsListener(@NonNull final NskAdsListener nskAdsListener) {
        this.nskAdsListener = nskAdsListener;
    }

    /**
     * Writes the same field as setNskAdsListener, so whichever is called later wins. Only an
     * extended listener receives delayed events, volume, visibility and first-media-ready
     * callbacks.
     */
    public void setNskAdsExtendedListener(@NonNull final NskAdsExtendedListener nskAdsListener) {
        this.nskAdsListener = nskAdsListener;
    }

    public void setNskMonitoringListener(@NonNull final NskMonitoringListener nskMonitoringListener) {
        this.nskMonitoringListener = nskMonitoringListener;
    }


    /**
     * Needs a manager, EXTERNAL_CONTROL mode and at least one midroll ad, and returns true once
     * the request is handed over. Without a manager it returns false silently. In any other mode
     * it also reports an error to the listener.
     */
    public boolean forceShowMidroll(long durationMs, long currentPositionMs, int midrollVideoStartDelayMs, int initialLoadTimeout) {
        if (mainAdsManager != null) {
            if (this.sdkMode == SdkMode.EXTERNAL_CONTROL) {
                if (nskConfiguration.getDataAds().getAdListSize(AdType.MID_ROLL) > 0) {
                    mainAdsManager.forceShowMidroll(durationMs, currentPositionMs, midrollVideoStartDelayMs, initialLoadTimeout);
                    return true;
                } else return false;
            } else {
                nskAdsListener.onConfigurationError("forceShowMidroll disabled in configuration!");
            }
        }
        return false;
    }

    @Deprecated
    public void forceStartPreload() {
        if (mainAdsManager != null) {
            if (this.sdkMode == SdkMode.EXTERNAL_CONTROL) {
                NLog.printConfLog("Started forceStartPreload");
                mainAdsManager.forceStartPreload();
            } else {
                nskAdsListener.onConfigurationError("forceStartPreload disabled in configuration!");
            }
        } else {
            nskAdsListener.onConfigurationError("mainAdsManager not initialized!");
        }
    }

    /**
     * Same checks as the deprecated overload, but it passes the content duration, the midroll
     * video start delay and the initial load timeout to the manager.
     */
    public void forceStartPreload(long durationMs, int midrollVideoStartDelayMs, int initialLoadTimeout) {
        if (mainAdsManager != null) {
            if (this.sdkMode == SdkMode.EXTERNAL_CONTROL) {
                NLog.printConfLog("Started forceStartPreload");
                mainAdsManager.forceStartPreload(
                        durationMs,
                        midrollVideoStartDelayMs,
                        initialLoadTimeout
                );
            } else {
                nskAdsListener.onConfigurationError("forceStartPreload disabled in configuration!");
            }
        } else {
            nskAdsListener.onConfigurationError("mainAdsManager not initialized!");
        }
    }

    @Deprecated
    public void instantShowMidroll(long durationMs, int midrollVideoStartDelayMs, int initialLoadTimeout) {
        // The mode is checked before the manager, so in another mode the listener gets an error
        // even when nothing is initialized. In EXTERNAL_CONTROL, a missing manager or an empty
        // midroll list is only logged.
        if (this.sdkMode == SdkMode.EXTERNAL_CONTROL) {
            final int count = nskConfiguration.getDataAds().getAdListSize(AdType.MID_ROLL);
            if (mainAdsManager != null && count > 0) {
                mainAdsManager.instantShowMidroll(durationMs, midrollVideoStartDelayMs, initialLoadTimeout);
            } else {
                NLog.printConfLog("I can NOT instant start midroll!");
            }
        } else {
            nskAdsListener.onConfigurationError("instantShowMidroll disabled in configuration!");
        }
    }

    /**
     * Same gating as the deprecated overload, but no timing values are passed to the manager.
     */
    public void instantShowMidroll() {
        if (this.sdkMode == SdkMode.EXTERNAL_CONTROL) {
            final int count = nskConfiguration.getDataAds().getAdListSize(AdType.MID_ROLL);
            if (mainAdsManager != null && count > 0) {
                mainAdsManager.instantShowMidroll();
            } else {
                NLog.printConfLog("I can NOT instant start midroll!");
            }
        } else {
            nskAdsListener.onConfigurationError("instantShowMidroll disabled in configuration!");
        }
    }

    public void setHlsManifest(ArrayList<String> tagList, long durationMs) {
        // Unlike most methods here, this one throws instead of returning quietly when the manager
        // is missing. setManifest therefore fails this way for HLS input.
        if (mainAdsManager == null) {
            throw new IllegalStateException("Nsk Sdk not initialized correctly");
        }
        mainAdsManager.parseHlsManifest(tagList, durationMs);
    }

    public void setDashObject(DashDataObject dashDataObject) {
        // Also throws without a manager, so setManifest fails for DASH input once it meets an
        // event carrying a binary payload.
        if (mainAdsManager == null) {
            throw new IllegalStateException("Nsk Sdk not initialized correctly");
        }
        mainAdsManager.parseDashObject(dashDataObject);
    }

    /**
     * Sets hls or dash manifest.
     *
     * @param manifestObject the manifest object
     */
    public void setManifest(@NonNull final Object manifestObject, long durationMs) {
        if (manifestObject instanceof HlsManifest) {
            final HlsManifest hlsManifest = (HlsManifest) manifestObject;
            // Copies the media playlist tags into a new list before passing them on.
            final ArrayList<String> tag = new ArrayList<>(hlsManifest.mediaPlaylist.tags);
            setHlsManifest(tag, durationMs);
        } else if (manifestObject instanceof DashManifest) {
            final DashManifest dashManifest = (DashManifest) manifestObject;
            // Every event with a binary payload, in every event stream of every period, is passed
            // on as its own DashDataObject.
            for (int i = 0; i < dashManifest.getPeriodCount(); i++) {
                Period period = dashManifest.getPeriod(i);
                for (int j = 0; j < period.eventStreams.size(); j++) {
                    EventStream eventStream = period.eventStreams.get(j);
                    for (int m = 0; m < eventStream.events.length; m++) {
                        // A negative or unset time shift buffer depth is clamped to 0 before it is
                        // stored.
                        DashDataObject dashData = getDashDataObject(
                                eventStream,
                                m,
                                dashManifest.publishTimeMs,
                                dashManifest.timeShiftBufferDepthMs > 0 ? dashManifest.timeShiftBufferDepthMs : 0,
                                durationMs
                        );
                        if (dashData != null) setDashObject(dashData);
                    }
                }
            }
        } else {
            // Any other manifest type is only logged.
            NLog.printConfLog("No HLS or DASH manifest!");
        }
    }

    private static DashDataObject getDashDataObject(EventStream eventStream, int i, long publishTimeMs, long timeShiftBufferDepthMs, long durationMs) {
        EventMessage eventMessage = eventStream.events[i];
        // Message bytes are decoded as UTF-8 before the tags are searched.
        String messageData = new String(eventMessage.messageData, StandardCharsets.UTF_8);
        // The payload is the text between the first "<Binary>" and the following "</Binary>"; a
        // message without "<Binary>" yields null, and setManifest skips that event.
        String[] split = messageData.split(BINARY_START_TAG);
        if (split.length < 2) return null;
        // For example, "<a><Binary>XYZ</Binary></a>" splits on the start tag into "<a>" and
        // "XYZ</Binary></a>", and splitting the second part on the end tag yields "XYZ". With no
        // end tag, the whole remainder is kept.
        messageData = split[1].split(BINARY_END_TAG)[0];
        // The presentation time is passed in stream timescale units together with the timescale,
        // not converted here.
        return new DashDataObject(
                publishTimeMs,
                timeShiftBufferDepthMs,
                eventMessage.id,
                eventStream.presentationTimesUs[i],
                eventStream.timescale,
                eventMessage.durationMs,
                messageData,
                durationMs);
    }

    public Bundle getStateBundle() {
        // Adds timeContentStart to the configuration's state. The Bundle constructor reads both
        // back, so the two form the save and restore pair.
        Bundle bundle = nskConfiguration.getStateBundle();
        bundle.putLong(TIME_CONTENT_START_TAG, this.timeContentStart);
        return bundle;
    }

    public HashMap<TrackerEnum, ArrayList<String>> getTrackerUrlMap() {
        return nskConfiguration.getTrackerUrlMap();
    }

    /**
     * Returns the type of ads currently playing, or null if not initialized
     */
    @Nullable
    public AdType isAdsPlaying() {
        // Null means no manager exists. Otherwise the manager's answer is returned as is.
        if (mainAdsManager != null) {
            return mainAdsManager.isAdsPlaying();
        }
        return null;
    }

    private final IConfPrepared iConfPreparedListener = new IConfPrepared() {
        @Override
        public void onConfigurationDone() {
            // Without a manager the whole callback is skipped. Configuration that finishes before
            // initializationsAdsLogic therefore leaves sessionStartTime, the ad data and sdkMode
            // unset.
            if (mainAdsManager != null) {

                // Start tracking session time
                sessionStartTime = System.currentTimeMillis();

                // sessionStartTime is set first, so the ad-start-delay window counts from this
                // moment.
                prepareDataAds();

                if(nskAdsListener != null) {
                    NLog.printCommon("### Call Listener onConfigurationDone");
                    nskAdsListener.onConfigurationDone();}
                mainAdsManager.setConfigurationDone(true);
                // sdkMode is copied only after the listener returns, so calls made from inside
                // onConfigurationDone still see the previous mode.
                sdkMode = nskConfiguration.getConfiguration().getSdkMode();
                // MyTracker is enabled only when the debug versions list contains 70501 or All
                final List<String> versionDebug = NskConfiguration.getVersionsDebug();
                if (versionDebug != null && (versionDebug.contains("70501") || versionDebug.contains("All"))) {
                    initMyTracker(mainAdsManager.getMainView().getContext(), NskConfiguration.getNscId());
                }
            }
        }

        @Override
        public void onConfigurationError(String message) {
            // Forwards the message and clears the manager's done flag. sdkMode and
            // sessionStartTime keep their previous values.
            if(nskAdsListener != null)
                nskAdsListener.onConfigurationError(message);
            if(mainAdsManager != null) mainAdsManager.setConfigurationDone(false);
        }

    };

    private final IPlayerManifestListener iPlayerManifestListener = (manifestObject, playerCurrentPositionMs) -> {
        // Passes the manager's manifest object and the player position on to setManifest.
        setManifest(manifestObject, playerCurrentPositionMs);
    };

    private final IEventInterface eventInterface = new IEventInterface() {
        @Override
        public void sentEvent(TrackerEnum event, String typeManager) {
            NLog.printEvent(event.name() + " :event callback");
            // Plain listeners get no event callbacks at all. For an extended listener, only the
            // listed client-side events are posted to the main thread after 500 ms, and every
            // other event is dropped.
            if (nskAdsListener != null && nskAdsListener instanceof NskAdsExtendedListener) {
                if (eventDelayHandler == null) {
                    eventDelayHandler = new Handler(Looper.getMainLooper());
                }
                switch (event) {
                    case INIT_END:
                    case CLIENT_CREATIVE_START:
                    case CLIENT_CREATIVE_END:
                    case CLIENT_STUB_START:
                    case CLIENT_STUB_END:
                    case CLIENT_AD_BLOCK_SKIP:
                    case ADVERT_CLICK:
                    case CLIENT_AD_BLOCK_START:
                    case CLIENT_AD_BLOCK_END:
                        // The lambda reads nskAdsListener when it runs, so it delivers to the
                        // listener set at that moment.
                        eventDelayHandler.postDelayed(() -> ((NskAdsExtendedListener) nskAdsListener).onEvent(event, typeManager), eventDelay);
                        break;
                }
            }
        }

        @Override
        public void trackIsNull(TrackerEnum event) { /* Nothing */ }
    };

    /**
     * Each monitoring callback is passed on unchanged to the monitoring listener if one is set and
     * dropped otherwise.
     */
    private final IMonitoringInterface monitoringInterface = new IMonitoringInterface() {
        @Override
        public void sentAdRequestNoWrapper(MonitoringParams monitoringParams) {
            if (nskMonitoringListener != null) nskMonitoringListener.onAdRequestNoWrapper(monitoringParams);
        }

        @Override
        public void sentCreativeVastLoaded(MonitoringParams monitoringParams) {
            if (nskMonitoringListener != null) nskMonitoringListener.onAdCreativeVastLoaded(monitoringParams);
        }

        @Override
        public void sentAdCreativeStart(MonitoringParams monitoringParams) {
            if (nskMonitoringListener != null) nskMonitoringListener.onAdCreativeStart(monitoringParams);
        }

        @Override
        public void sentAdCreative1q(MonitoringParams monitoringParams) {
            if (nskMonitoringListener != null) nskMonitoringListener.onAdCreative1q(monitoringParams);
        }

        @Override
        public void sentAdCreative2q(MonitoringParams monitoringParams) {
            if (nskMonitoringListener != null) nskMonitoringListener.onAdCreative2q(monitoringParams);
        }

        @Override
        public void sentAdCreative3q(MonitoringParams monitoringParams) {
            if (nskMonitoringListener != null) nskMonitoringListener.onAdCreative3q(monitoringParams);
        }

        @Override
        public void sentAdCreativeEnd(MonitoringParams monitoringParams) {
            if (nskMonitoringListener != null) nskMonitoringListener.onAdCreativeEnd(monitoringParams);
        }

        @Override
        public void sentCreativeClickEvent(MonitoringParams monitoringParams) {
            if (nskMonitoringListener != null) nskMonitoringListener.onAdCreativeClick(monitoringParams);
        }

        @Override
        public void sentCreativeSkipEvent(MonitoringParams monitoringParams) {
            if (nskMonitoringListener != null) nskMonitoringListener.onAdCreativeSkip(monitoringParams);
        }

        @Override
        public void sentCreativeLoadedEvent(MonitoringParams monitoringParams) {
            if (nskMonitoringListener != null) nskMonitoringListener.onAdCreativeLoaded(monitoringParams);
        }

        @Override
        public void sentAdErrorEvent(MonitoringParams monitoringParams, MonitoringError monitoringError) {
            if (nskMonitoringListener != null) nskMonitoringListener.onAdError(monitoringParams, monitoringError);
        }

        @Override
        public void sentAdTrackingFailedEvent(MonitoringParams monitoringParams, String eventName, int responseCode) {
            if (nskMonitoringListener != null) nskMonitoringListener.onAdTrackingFailed(monitoringParams, eventName, responseCode);
        }
    };

    private final IAdsBlockPlaying iAdsBlockPlaying = new IAdsBlockPlaying() {
        @Override
        public void onPrerollBlockPlaying(boolean isPlaying) {
            NLog.printCommon("onPrerollBlockPlaying(boolean " + isPlaying + ")");
            // Only the end of a block is stamped, so the preroll frequency limit counts from when
            // the block finished, not from when it began.
            if (!isPlaying) {
                // End of the preroll is detected (ad playback is complete)
                timeLastPrerollBlockFinish = System.currentTimeMillis();
            }
            if(nskAdsListener != null)
            nskAdsListener.onPreRollBlockPlaying(isPlaying);
        }

        @Override
        public void onMidrollBlockPlaying(boolean isPlaying) {
            if(nskAdsListener != null)
            nskAdsListener.onMidrollBlockPlaying(isPlaying);
        }

        @Override
        public void setVolume(float volume) {
            // Volume is delegated to the app only in EXTERNAL_CONTROL mode with an extended
            // listener; otherwise the call is ignored.
            if (sdkMode == SdkMode.EXTERNAL_CONTROL && nskAdsListener != null && nskAdsListener instanceof NskAdsExtendedListener) {
                ((NskAdsExtendedListener) nskAdsListener).setVolume(volume);
            }
        }

        @Override
        public void setExternalPlayerViewVisibility(int i) {
            // Player view visibility follows the same EXTERNAL_CONTROL and extended-listener rule
            // as setVolume.
            if (sdkMode == SdkMode.EXTERNAL_CONTROL && nskAdsListener != null && nskAdsListener instanceof NskAdsExtendedListener) {
                ((NskAdsExtendedListener) nskAdsListener).setPlayerViewVisibility(i);
            }
        }

        @Override
        public void firstPlayingContent() {
            // Only the first call stamps the time, so a value restored from the state bundle is
            // kept.
            if (timeContentStart == 0L) {
                timeContentStart = System.currentTimeMillis();
            }
        }

        @Override
        public void adListEnded(AdType adType) {
            if (nskAdsListener != null) {
                nskAdsListener.adListEnded(adType);
            }
        }

        @Override
        public void adBlockFailure(AdType adType) {
            if (nskAdsListener != null) {
                nskAdsListener.adBlockFailure(adType);
            }
        }

        @Override
        public void adsVideoPlaying(boolean isPlaying, AdType adType) {
            if (nskAdsListener != null) {
                NLog.printCommon("onAdsPlaying() called with " + isPlaying + " and " + adType);
                nskAdsListener.onAdsPlaying(isPlaying, adType);
            }
        }

        @Override
        public void onMidrollVideoReady() {
            if (nskAdsListener != null) {
                // Midroll readiness reaches only extended listeners, as onFirstMediaReady.
                if (nskAdsListener instanceof NskAdsExtendedListener) {
                    ((NskAdsExtendedListener) nskAdsListener).onFirstMediaReady();
                }
            }
        }

        @Override
        public void onPauserollVideoReady() {
            if (nskAdsListener != null) nskAdsListener.onPauseRollBlockReadyToPlay();
        }

        @Override
        public void onPauseRollBlockPlaying(boolean isPlaying) {
            // The stamp set here is what isPauserollAllowByFrequencyLimit measures from.
            if (!isPlaying) {
                // End of the pauseroll is detected (ad playback is complete)
                timeLastPauserollBlockFinish = System.currentTimeMillis();
            }
            if (nskAdsListener != null) nskAdsListener.onPauseRollBlockPlaying(isPlaying);
        }
    };

    private final ILogPublic iLogPublic = new ILogPublic() {
        // Public SCTE log messages are discarded.
        @Override
        public void printSctePublic(String message) {
            /* Nothing */
        }
    };

    public static final class Builder {
        private final GlobalParams globalParams;
        /**
         * Defaults to the timeouts of an unconfigured NetworkTimeouts builder. everestParams may
         * stay null.
         */
        private NetworkTimeouts networkTimeouts = new NetworkTimeouts.Builder().build();
        private EverestParams everestParams = null;

        public Builder(@NonNull final GlobalParams globalParams) {
            this.globalParams = globalParams;
        }

        public Builder setNetworkTimeouts(@NonNull final NetworkTimeouts networkTimeouts) {
            this.networkTimeouts = networkTimeouts;
            return this;
        }

        public Builder setEverestParams(@Nullable final EverestParams everestParams) {
            this.everestParams = everestParams;
            return this;
        }

        public NskAds build() {
            // Constructing the NskAds immediately creates its configuration from these settings.
            return new NskAds(this);
        }
    }


    /**
     * Delimiters that getDashDataObject looks for in DASH event message data.
     */
    public final static String BINARY_START_TAG = "<Binary>";
    public final static String BINARY_END_TAG = "</Binary>";
}
