/*
 * Drives the SDK's configuration startup. An instance builds its network downloaders and resolves
 * a user id through DMP when none is known. It then fetches the main configuration, fetches the
 * ads, stub and tracker configurations in parallel, and reports readiness once all three have
 * arrived. Results are copied into static fields, so the rest of the SDK reads them through static
 * getters and sends events through the static tracker, which exists only after the tracker
 * configuration loads. Callers construct it, optionally set listeners, platform and advertising
 * id, then call downloadConfiguration; a timer repeats the chain every 30 minutes.
 */
package nsk.ads.sdk.library.configurator;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import nsk.ads.sdk.library.common.logs.NLog;
import dat.sdk.library.configurator.data.AdLoadParam;
import nsk.ads.sdk.library.configurator.data.AdsMap;
import nsk.ads.sdk.library.configurator.data.Configuration;
import nsk.ads.sdk.library.configurator.data.DataAds;
import nsk.ads.sdk.library.configurator.data.DmpData;
import nsk.ads.sdk.library.configurator.data.EpgData;
import nsk.ads.sdk.library.configurator.data.EventWithStaticParams;
import nsk.ads.sdk.library.configurator.data.ExtendedEventParams;
import nsk.ads.sdk.library.configurator.data.MatchingLinksItem;
import nsk.ads.sdk.library.configurator.data.MonitoringError;
import nsk.ads.sdk.library.configurator.data.MonitoringParams;
import nsk.ads.sdk.library.configurator.data.StubMap;
import nsk.ads.sdk.library.configurator.data.TrackerHash;
import nsk.ads.sdk.library.configurator.enums.DaPlatformType;
import nsk.ads.sdk.library.configurator.enums.PlatformType;
import nsk.ads.sdk.library.configurator.enums.SdkMode;
import dat.sdk.library.configurator.enums.TrackerEnum;
import nsk.ads.sdk.library.configurator.interfaces.IConfPrepared;
import nsk.ads.sdk.library.configurator.interfaces.IEventInterface;
import nsk.ads.sdk.library.configurator.interfaces.IMonitoringInterface;
import nsk.ads.sdk.library.configurator.interfaces.INskConfigurationEvent;
import nsk.ads.sdk.library.configurator.interfaces.INskConfigurationLoad;
import nsk.ads.sdk.library.configurator.net.ConfigurationClient;
import nsk.ads.sdk.library.configurator.net.download.Url;
import nsk.ads.sdk.library.configurator.net.download.downloaders.AdsDownloader;
import nsk.ads.sdk.library.configurator.net.download.downloaders.ConfigurationDownloader;
import nsk.ads.sdk.library.configurator.net.download.downloaders.DmpDownloader;
import nsk.ads.sdk.library.configurator.net.download.downloaders.DurationRequester;
import nsk.ads.sdk.library.configurator.net.download.downloaders.EpgDownloader;
import nsk.ads.sdk.library.configurator.net.download.downloaders.PbdDownloader;
import nsk.ads.sdk.library.configurator.net.download.downloaders.StubDownloader;
import nsk.ads.sdk.library.configurator.net.download.downloaders.TrackerDownloader;
import nsk.ads.sdk.library.configurator.net.enums.TypeConfiguration;
import nsk.ads.sdk.library.configurator.trackerevents.Tracker;
import nsk.ads.sdk.library.configurator.utils.DeviceUuidFactory;
import nsk.ads.sdk.library.configurator.utils.Utils;
import dat.sdk.library.libsettings.globalparams.GlobalParamsSdk;
import nsk.ads.sdk.library.libsettings.net.NetworkTimeoutsSdk;
import dat.sdk.libsettings.advertisingIdtool.AdvertisingIdTool;
import nsk.ads.sdk.libsettings.globalparams.EverestParams;

import okhttp3.Call;

/**
 * Acts as the listener for every downloader it creates, as the event and monitoring listener of
 * the tracker it builds, and forwards those callbacks to the caller's listeners. Most state is
 * static, so a second instance overwrites the downloaders, tracker and ids that static callers
 * see.
 */
public class NskConfiguration implements INskConfigurationEvent, INskConfigurationLoad, IMonitoringInterface {
    /**
     * Null until the tracker configuration arrives; every static send method checks it and
     * silently drops events while it is null, so events sent before then are lost rather than
     * queued.
     */
    public static Tracker tracker;
    /**
     * Static so that updateEpgData and requestDurationData can be called without an instance; both
     * do nothing until a constructor has run init.
     */
    public static EpgDownloader epgDownloader;
    public static DurationRequester durationRequester;
    private TrackerDownloader trackerDownloader;
    private ConfigurationDownloader configurationDownloader;
    private DmpDownloader dmpDownloader;
    private AdsDownloader adsDownloader;
    private StubDownloader stubDownloader;
    private PbdDownloader pbdDownloader;
    private IConfPrepared iConfPrepared;
    private IEventInterface iEventInterface;
    private IMonitoringInterface iMonitoringInterface;
    private DataAds dataAds;
    private static String bundleId = "";
    public static boolean isExtendedLogging;
    public static boolean isDebugEnvironment;
    private Configuration configuration;
    /**
     * Set by the three parallel target downloads and cleared before each main load or refresh;
     * complete() fires only when all three are true.
     */
    private boolean isAdsReady, isStubReady, isTrackerReady;
    /**
     * Null until a bundle provides it or a caller sets it; generateSsid only acts while it is
     * still null.
     */
    private static String ssid;
    private static String nscId = "";
    private static String streamId = "";
    private static boolean denyWrapper;
    private static boolean midrollFed;
    private static boolean midrollReg;
    private static boolean isFedAdsAsStubs;
    private static boolean isRegAdsAsStubs;
    private static boolean shouldDropSimilarAds;
    private static boolean ssai;
    private static int midrollDelay;
    private static int prerollDurationLmt;
    private static int pauserollDurationLmt;
    private static int upidFed;
    private static int upidReg;
    private static List<String> versionsDebug;
    private static List<String> versionsDeny;
    private static List<MatchingLinksItem> matchingLinks;
    private static String reserved1;
    private static String reserved2;
    private static String fingerId;
    /**
     * Stay at -1 until a DMP response supplies real values, so getAge and getGender return "-1"
     * when DMP was skipped or has not answered.
     */
    private static int age = -1;
    private static int gender = -1;
    private static boolean simidIsAvailable;
    private static boolean omidIsAvailable;
    private static boolean vpaidIsAvailable;
    private static PlatformType platformType;
    private static DaPlatformType daPlatformType;
    /**
     * Defaults to true, so URLs and platform types assume a big screen until
     * detectBigScreenAndPlatformType or setStaticParams runs.
     */
    private static boolean isBigScreen = true;
    private final GlobalParamsSdk globalParamsSdk;
    private final NetworkTimeoutsSdk networkTimeoutsSdk;
    private final EverestParams everestParams;
    private Timer nskTimer;
    /**
     * Stays empty unless a main configuration carries a non-empty AdsAsStub value; a later
     * configuration with an empty value leaves the old URL in place.
     */
    private String adsAsStubUrl = "";
    /**
     * Set when DMP was needed but no GAID was known yet; setAdvertisingId clears it and retries
     * the DMP request.
     */
    private boolean waitingGaidForDmp = false;
    private static final String GOOGLE_ADVERTISING_ID_MARKER = "gaid";
    private static final String GOOGLE_NO_LIMIT_MARKER = "0";
    /**
     * 30 * 60 * 1000 = 1,800,000 ms, so the first refresh runs 30 minutes after scheduling and
     * then every 30 minutes.
     */
    private static final int DELAY_BEFORE_START_TIMER = 30 * 60 * 1000;
    private static final int TIMER_PERIOD = 30 * 60 * 1000;
    /**
     * Gates both the one-time readiness callback in complete() and the scheduling in
     * startUpdateTask; only resetFirstRun sets it back to true.
     */
    private boolean isFirstRun = true;
    private static String contentCategory = "";
    private static String contentTheme = "";
    private StubMap stubMap;
    /**
     * Zero until the first main configuration succeeds, when the constant below is copied in.
     */
    private static long defaultVastLoaderTimeout;
    private static final long DEFAULT_VAST_LOADER_TIMEOUT = 4_000; // 4 сек.
    private static long shortVastLoaderTimeout;
    private static final long SHORT_VAST_LOADER_TIMEOUT = 2_000; // 2 сек.

    public static String getContentCategory() {
        return contentCategory;
    }

    public static String getContentTheme() {
        return contentTheme;
    }

    /**
     * Returns "1" for a big screen and "0" otherwise, for use as a URL or event parameter.
     */
    public static String isBigScreenStr() {
        return String.valueOf(isBigScreen ? 1 : 0);
    }

    public static long getDefaultVastLoaderTimeout() {
        return defaultVastLoaderTimeout;
    }

    public static long getShortVastLoaderTimeout() {
        return shortVastLoaderTimeout;
    }

    public HashMap<TrackerEnum, ArrayList<String>> getTrackerUrlMap(){
        // Requires the tracker configuration to have loaded; unlike the send methods, this does
        // not check tracker for null.
        return tracker.getTrackerEnumStringHashMap(globalParamsSdk);
    }

    /**
     * Uses the current static streamId, which is empty until downloadConfiguration or
     * setStaticParams has stored one.
     */
    public static void updateEpgData() {
        if (epgDownloader != null) {
            NLog.printConfLog("### EPG request started, time = " + System.currentTimeMillis());
            String epgUrl = Url.getEpgUrl(streamId, bundleId);
            epgDownloader.loadConfiguration(epgUrl);
        }
    }

    /**
     * The duration in seconds is sent as its decimal string, e.g. 95 becomes "95".
     */
    public static void requestDurationData(String deviceUUID, int contentDurationInSeconds) {
        if (durationRequester != null) {
            NLog.printConfLog("### DURATION request started, time = " + System.currentTimeMillis());
            String durationRequestUrl = Url.getDurationRequestUrl(streamId, bundleId, deviceUUID, String.valueOf(contentDurationInSeconds));
            durationRequester.loadConfiguration(durationRequestUrl);
        }
    }

    private static void sendMonitoringEvent(TrackerEnum trackerEnum, MonitoringParams monitoringParams) {
        if (tracker != null) {
            tracker.sentMonitoringEvent(trackerEnum, monitoringParams);
        }
    }

    private static void sendMonitoringErrorEvent(MonitoringParams monitoringParams, MonitoringError monitoringError) {
        if (tracker != null) {
            tracker.sentMonitoringErrorEvent(monitoringParams, monitoringError);
        }
    }

    /**
     * Keys are regular-expression patterns with escaped braces, each matching a literal
     * placeholder such as {{UPID}}. Map.entry rejects null values with a NullPointerException, so
     * every getter used here must return non-null. The VAST URL has each '&' turned into '~', e.g.
     * "a=1&b=2" becomes "a=1~b=2".
     */
    public static void sendAdRequestNoWrapperEvent(AdLoadParam adLoadParam) {
        ExtendedEventParams singleEventParams = new ExtendedEventParams();
        Map<String, String> paramsForPlaceholder = Map.ofEntries(
                Map.entry("\\{\\{UPID\\}\\}", adLoadParam.getUpidFromTag()),
                Map.entry("\\{\\{SPOT_TYPE\\}\\}", adLoadParam.getSpotType()),
                Map.entry("\\{\\{SPOTID\\}\\}", adLoadParam.getSpotId()),
                Map.entry("\\{\\{AD_SYSTEM_SEQ\\}\\}", adLoadParam.getAdSystemSeq()),
                Map.entry("\\{\\{SELLER_ID\\}\\}", adLoadParam.getSellerId()),
                Map.entry("\\{\\{CONTCAT\\}\\}", adLoadParam.getContentCategory()),
                Map.entry("\\{\\{CONTTHEME\\}\\}", adLoadParam.getContentTheme()),
                Map.entry("\\{\\{ADBLOCKUID\\}\\}", adLoadParam.getVastBlockUid()),
                Map.entry("\\{\\{VAST_TAG_URL\\}\\}", adLoadParam.getVastUrl().replace('&', '~')),
                Map.entry("\\{\\{VAST_TAG_ID\\}\\}", String.valueOf(adLoadParam.getVastId())),
                Map.entry("\\{\\{PST\\}\\}", adLoadParam.getPstStr()),
                Map.entry("\\{\\{DUR\\}\\}", adLoadParam.getDurationStr())
        );
        singleEventParams.setParamsForPlaceholder(paramsForPlaceholder);
        // Passes no monitoring parameters; the event is dropped if the tracker has not loaded.
        sendEventWithExtraParams(TrackerEnum.AD_REQUEST_NO_WRAPPER, singleEventParams, null);
    }

    /**
     * Central path for all non-monitoring events. It stamps the event with the current Unix time
     * in whole seconds, e.g. 12,345,678 ms becomes "12345", and hands the per-event placeholders
     * and monitoring data to the tracker.
     */
    private static void sendAnyEvent(TrackerEnum trackerEnum, ExtendedEventParams singleEventParams, MonitoringParams monitoringParams) {
        if (tracker != null) {
            EventWithStaticParams eventWithStaticParams = new EventWithStaticParams(trackerEnum, String.valueOf(System.currentTimeMillis() / 1000));
            tracker.sentEvent(eventWithStaticParams, singleEventParams, monitoringParams);
        }
    }

    public static void sendEvent(TrackerEnum trackerEnum, MonitoringParams monitoringParams) {
        sendAnyEvent(trackerEnum, null, monitoringParams);
    }

    public static void sendEventWithBlockUid(TrackerEnum trackerEnum, String adBlockUid) {
        ExtendedEventParams singleEventParams = new ExtendedEventParams();
        // Map.of rejects a null value, so adBlockUid must be non-null or this throws before any
        // check on the tracker.
        Map<String, String> paramsForPlaceholder = Map.of("\\{\\{ADBLOCKUID\\}\\}", adBlockUid);
        singleEventParams.setParamsForPlaceholder(paramsForPlaceholder);
        sendAnyEvent(trackerEnum, singleEventParams, null);
    }

    public static void sendEventWithUpidAndBlockUid(TrackerEnum trackerEnum, String upid, String adBlockUid) {
        ExtendedEventParams singleEventParams = new ExtendedEventParams();
        // Both upid and adBlockUid must be non-null for Map.of to accept them.
        Map<String, String> paramsForPlaceholder = Map.of("\\{\\{UPID\\}\\}", upid, "\\{\\{ADBLOCKUID\\}\\}", adBlockUid);
        singleEventParams.setParamsForPlaceholder(paramsForPlaceholder);
        sendAnyEvent(trackerEnum, singleEventParams, null);
    }

    public static void sendAdvertisingEvent(TrackerEnum trackerEnum, ExtendedEventParams singleEventParams, MonitoringParams monitoringParams) {
        sendAnyEvent(trackerEnum, singleEventParams, monitoringParams);
    }

    public static void sendEventWithExtraParams(TrackerEnum trackerEnum, ExtendedEventParams singleEventParams, MonitoringParams monitoringParams) {
        sendAnyEvent(trackerEnum, singleEventParams, monitoringParams);
    }

    public static void makeMonitoringCallback(TrackerEnum trackerEnum, MonitoringParams monitoringParams) {
        sendMonitoringEvent(trackerEnum, monitoringParams);
    }

    public static void makeMonitoringErrorCallback(MonitoringParams monitoringParams, MonitoringError monitoringError) {
        sendMonitoringErrorEvent(monitoringParams, monitoringError);
    }

    /**
     * Fresh-start constructor. It reads parameters and timeouts from the two bundles and mirrors
     * bundle id and logging flags into statics, then generates an SSID only if none is already
     * set, and builds the downloaders.
     */
    public NskConfiguration(Bundle globalParamsBundle, Bundle networkTimeoutsBundle, EverestParams everestParams) {
        globalParamsSdk = new GlobalParamsSdk(globalParamsBundle);
        networkTimeoutsSdk = new NetworkTimeoutsSdk(networkTimeoutsBundle);
        this.everestParams = everestParams;
        bundleId = globalParamsSdk.getBundleId();
        isDebugEnvironment = globalParamsSdk.getDebugEnvironment();
        isExtendedLogging = globalParamsSdk.getExtendedLogging();
        generateSsid();
        init();
    }

    /**
     * Restore constructor, the counterpart of getStateBundle. It rebuilds parameters and timeouts
     * from a saved state bundle and restores SSID and nscId, so a later downloadConfiguration with
     * a restored non-empty nscId skips the DMP step. There are no Everest parameters on this path.
     */
    public NskConfiguration(Bundle nscBundleState) {
        everestParams = null;
        /*
          Get NscBundle params,
          network, GlobalParamsSdk params.
         */
        NscBundle nscBundle = new NscBundle(nscBundleState);
        globalParamsSdk = new GlobalParamsSdk(
                nscBundle.getGaid(),
                nscBundle.getHuaweiOaid(),
                nscBundle.getLmt(),
                nscBundle.getIfatype(),
                nscBundle.getDeviceType(),
                nscBundle.getBundleId(),
                nscBundle.getUid(),
                nscBundle.getDebugEnvironment(),
                nscBundle.getExtendedLogging()
        );
        networkTimeoutsSdk = new NetworkTimeoutsSdk(nscBundle.getTimeUnitConnect(),
                nscBundle.getTimeUnitWrite(),
                nscBundle.getTimeUnitRead(),
                nscBundle.getConnectTimeout(),
                nscBundle.getWriteTimeout(),
                nscBundle.getReadTimeout()
        );
        bundleId = globalParamsSdk.getBundleId();
        isDebugEnvironment = globalParamsSdk.getDebugEnvironment();
        isExtendedLogging = globalParamsSdk.getExtendedLogging();
        // Must precede generateSsid so that a saved SSID is kept; a null one falls through to
        // generation.
        ssid = nscBundle.getSsid();
        generateSsid();
        nscId = nscBundle.getNscId();
        init();
    }

    /**
     * Creates one downloader per configuration type from a shared client that carries the network
     * timeouts. Each downloader is cast to its concrete class, so the client must return the
     * matching type for each TypeConfiguration.
     */
    private void init() {
        ConfigurationClient configurationClient = new ConfigurationClient(networkTimeoutsSdk);

        // Загрузчики конфигурации
        // главная
        configurationDownloader = (ConfigurationDownloader) configurationClient.createDownloader(TypeConfiguration.GLOBAL_CONFIGURATION);
        // Registering this instance routes each download's success or error back into the
        // callbacks of this class.
        configurationDownloader.setInterfaceLoader(this);

        // рекламные точки
        adsDownloader = (AdsDownloader) configurationClient.createDownloader(TypeConfiguration.ADS_CONFIGURATION);
        adsDownloader.setInterfaceLoader(this);

        // заглушки
        stubDownloader = (StubDownloader) configurationClient.createDownloader(TypeConfiguration.STUB_CONFIGURATION);
        stubDownloader.setInterfaceLoader(this);

        //трекинг
        trackerDownloader = (TrackerDownloader) configurationClient.createDownloader(TypeConfiguration.TRACKER_CONFIGURATION);
        trackerDownloader.setInterfaceLoader(this);

        // ПБД
        pbdDownloader = (PbdDownloader) configurationClient.createDownloader(TypeConfiguration.PBD_CONFIGURATION);
        pbdDownloader.setInterfaceLoader(this);

        //DMP
        dmpDownloader = (DmpDownloader) configurationClient.createDownloader(TypeConfiguration.DMP_CONFIGURATION);
        dmpDownloader.setInterfaceLoader(this);

        //EPG
        epgDownloader = (EpgDownloader) configurationClient.createDownloader(TypeConfiguration.EPG_CONFIGURATION);
        epgDownloader.setInterfaceLoader(this);

        //DURATION request
        durationRequester = (DurationRequester) configurationClient.createDownloader(TypeConfiguration.DURATION_DOWNLOADER);
    }

    /**
     * DMP is asked only when a non-empty GAID is known; otherwise the request is deferred until
     * setAdvertisingId delivers one. The two empty-string arguments are passed as-is.
     */
    private void getDataFromDmp() {
        if (globalParamsSdk.getGaid() != null && !globalParamsSdk.getGaid().isEmpty()) {
            // Получаем данные из DMP
            String dmpUrl = Url.getDmpUrl(
                    globalParamsSdk.getUid(),
                    fingerId,
                    globalParamsSdk.getGaid(),
                    globalParamsSdk.getHuaweiOaid(),
                    "",
                    "",
                    TrackerHash.getIfa(globalParamsSdk),
                    globalParamsSdk.getIfatype(),
                    globalParamsSdk.getBundleId()
            );
            dmpDownloader.loadConfiguration(dmpUrl);
        } else {
            // Without this flag the chain would stall silently, since nothing else retries the DMP
            // request.
            waitingGaidForDmp = true;
            NLog.printConfLog("### Waiting GAID");
        }
    }

    /**
     * Reset before each load so readiness reflects the current round rather than a previous
     * successful one.
     */
    private void clearFlags() {
        isAdsReady = false;
        isStubReady = false;
        isTrackerReady = false;
    }

    private void generateSsid() {
        if (ssid == null) {
            // The result is not assigned here, and the log line reads the static field afterwards.
            Utils.generateSsid();
            NLog.printConfLog("SSID generate complete: " + ssid);
        } else {
            NLog.printConfLog("SSID provided from bundle: " + ssid);
        }
    }

    /**
     * Entry point. It stores the stream id that every later URL uses, starts the independent EPG
     * request and resets readiness. It then takes the DMP path when no nscId is known, or goes
     * straight to the main configuration. For example, a restored nscId of "abc" skips DMP
     * entirely.
     */
    public void downloadConfiguration(String streamId) {
        NskConfiguration.streamId = streamId;
        updateEpgData();
        clearFlags();
        NLog.printConfLog("Start download MAIN configuration");
        if (nscId == null || nscId.isEmpty()) {
            getDataFromDmp();
        } else {
            loadConfigurationWithKnownNscId(streamId);
        }
    }

    // вызываем если настройки взяты из DMP
    @Override
    public void onDmpConfigurationComplete(DmpData dmpData) {
        NLog.printConfLog("onDmpConfigurationComplete");
        nscId = dmpData.nscId();
        gender = dmpData.gender();
        age = dmpData.age();
        loadConfigurationWithKnownNscId(streamId);
    }

    // узнали nsc id теперь можем загрузить главную конфигурацию
    private void loadConfigurationWithKnownNscId(String streamId) {
        String mainUrl = Url.getMainConfigurationUrl(
                globalParamsSdk.getBundleId(),
                ssid,
                streamId,
                nscId,
                globalParamsSdk.getDebugEnvironment(),
                isBigScreen
        );
        // On success this leads to onConfigurationSuccess; on failure, to onDownloadError.
        configurationDownloader.loadConfiguration(mainUrl);
    }

    @Override
    public void onEpgLoadSuccess(EpgData epgData) {
        // Feeds the static content category and theme that other code reads through the getters.
        NLog.printConfLog("### EPG data updated! time = " + System.currentTimeMillis());
        contentCategory = epgData.getContentCategory();
        contentTheme = epgData.getContentTheme();
    }

    @Override
    public void onEpgLoadError(String error) {
        // Clears stale EPG values so a failed refresh does not keep the previous programme's
        // category and theme.
        contentCategory = "";
        contentTheme = "";
        ExtendedEventParams singleEventParams = new ExtendedEventParams();
        // The message is appended as an extra query parameter rather than substituted into a
        // placeholder; Map.of rejects a null error string.
        Map<String, String> paramsForAppend = Map.of("error_message", error);
        singleEventParams.setParamsForAppend(paramsForAppend);
        sendEventWithExtraParams(TrackerEnum.ERROR, singleEventParams, null);
    }

    @Override
    public void onEpgLoadError(Call call, String errorMessage) {
        // Overload used by downloaders that also pass the failed call; it handles it the same way.
        onEpgLoadError(errorMessage);
    }

    /**
     *
     * @param configurationData Main configuration
     */
    @Override
    public void onConfigurationSuccess(Configuration configurationData) {
        // Copies every main setting into statics before starting the dependent loads, so the ads,
        // stub and tracker callbacks can already read them. The order matters:
        // loadTargetsConfiguration needs configuration set, and loadPbd needs matchingLinks set.
        configuration = configurationData;
        NLog.printConfLog("Configuration main success");
        denyWrapper = configurationData.isDenyWrapper();
        midrollFed = configurationData.isMidrollFed();
        midrollReg = configurationData.isMidrollReg();
        isFedAdsAsStubs = configurationData.isFedAdsAsStubs();
        isRegAdsAsStubs = configurationData.isRegAdsAsStubs();
        shouldDropSimilarAds = configurationData.shouldDropSimilarAds();
        ssai = configurationData.isSsai();
        midrollDelay = configurationData.getMidrollDelay();
        prerollDurationLmt = configurationData.getPrerollDurationLimit();
        pauserollDurationLmt = configurationData.getPauserollDurationLimit();
        upidFed = configurationData.getUpidFed();
        upidReg = configurationData.getUpidReg();
        versionsDebug = configurationData.getVersionsDebug();
        versionsDeny = configurationData.getVersionsDeny();
        matchingLinks = configurationData.getMatchingLinks();
        reserved1 = configurationData.getReserved1();
        reserved2 = configurationData.getReserved2();
        // The timeouts are fixed constants rather than values from the configuration; they are set
        // here so they read as zero until a main configuration has loaded.
        defaultVastLoaderTimeout = DEFAULT_VAST_LOADER_TIMEOUT;
        shortVastLoaderTimeout = SHORT_VAST_LOADER_TIMEOUT;
        loadTargetsConfiguration();
        loadPbd();
        // Called on every success, including timer refreshes; startUpdateTask returns early once
        // the first round has completed.
        startUpdateTask();
    }

    /**
     * Runs on the Timer's background thread and repeats the same DMP-or-main decision as
     * downloadConfiguration, but keeps the stream id and does not re-request EPG.
     */
    private void refreshConfiguration() {
        clearFlags();
        NLog.printConfLog("Start refreshing MAIN configuration");
        if (nscId == null || nscId.isEmpty()) {
            getDataFromDmp();
        } else {
            loadConfigurationWithKnownNscId(streamId);
        }
    }

    /**
     * Starts three independent downloads whose callbacks may arrive in any order; each sets its
     * own flag and calls complete(). Only the ads URL includes the big-screen flag. A null nscId
     * is sent as an empty string.
     */
    private void loadTargetsConfiguration() {
        // Start download Plain configurations
        String url;
        NLog.printConfLog("Start load ads/stub/tracking configurations");
        // рекламные точки
        url = Url.getAdTargetConfigurationUrl(
                configuration.getAdOrigin(), globalParamsSdk.getBundleId(), ssid, streamId,
                nscId != null ? nscId : "", isBigScreen);
        NLog.printConfLog(url);
        adsDownloader.loadConfiguration(url);

        // заглушки
        url = Url.getTargetConfigurationUrl(configuration.getStubOrigin(), globalParamsSdk.getBundleId(), ssid, streamId, nscId != null ? nscId : "");
        stubDownloader.loadConfiguration(url);

        // трекинг
        url = Url.getTargetConfigurationUrl(configuration.getTracker(), globalParamsSdk.getBundleId(), ssid, streamId, nscId != null ? nscId : "");
        NLog.printConfLog("trackerUrl=" + url);
        trackerDownloader.loadConfiguration(url);
    }

    /**
     * Requires matchingLinks to be non-null, as set by onConfigurationSuccess, and uses only the
     * first link's URL as the origin.
     */
    private void loadPbd() {
        if (!matchingLinks.isEmpty()) {
            String origin = matchingLinks.get(0).getUrl();
            String pbdUrl = Url.getPbd(globalParamsSdk.getGaid(), nscId, origin);
            pbdDownloader.loadConfiguration(pbdUrl);
        } else {
            NLog.printConfLog("Links for PDB empty!");
        }
    }


    @Override
    public void onAdsConfigurationComplete(AdsMap adsMap) {
        NLog.printConfLog("Ads configuration complete");
        // Static parameters are substituted into the configured template once here, so
        // getAdsAsStubUrl returns a ready URL.
        if (!configuration.getAdsAsStub().isEmpty()) {
            adsAsStubUrl = TrackerHash.replaceStaticParams(configuration.getAdsAsStub(), globalParamsSdk);
            NLog.printConfLog(">>> AdsAsStub added");
        }
        // Rebuilt on every load, so callers holding an older DataAds keep stale ad data after a
        // refresh.
        dataAds = new DataAds(adsMap, globalParamsSdk, everestParams, isBigScreen);
        isAdsReady = true;
        complete();
    }

    public Configuration getConfiguration() {
        return configuration;
    }

    public DataAds getDataAds() {
        return dataAds;
    }

    @Override
    public void onStubConfigurationComplete(StubMap stubData) {
        NLog.printConfLog("Stub configuration complete");
        stubMap = stubData;
        isStubReady = true;
        complete();
    }

    public StubMap getStubMap() {
        return stubMap;
    }

    @Override
    public void onTrackerConfigurationComplete(HashMap<TrackerEnum, TrackerHash.Track> trackMap) {
        NLog.printConfLog("Tracker configuration complete");
        // Replaces the static tracker for all static senders. This instance receives the tracker's
        // event and monitoring callbacks, which it then logs or forwards.
        TrackerHash trackerHash = new TrackerHash(trackMap, globalParamsSdk, everestParams);
        tracker = new Tracker(trackerHash);
        tracker.setEventAndEventSenderInterface(this);
        tracker.setMonitoringInterface(this);
        isTrackerReady = true;
        complete();
    }

    /**
     * Called after each of the three target downloads and acts only when all three flags are true.
     * Without a listener nothing happens and isFirstRun stays true, so a listener set later still
     * gets the callback on the next refresh. INIT_END is sent once the tracker exists, because
     * isTrackerReady implies it.
     */
    private void complete() {
        if (isAdsReady && isStubReady && isTrackerReady) {
            NLog.printConfLog("ON configuration done");
            if (iConfPrepared != null) {
                if (isFirstRun) {
                    isFirstRun = false;
                    iConfPrepared.onConfigurationDone();
                    sendEvent(TrackerEnum.INIT_END, null);
                }
            }
        }
    }

    /**
     * Reports failure only while the current round is incomplete. After a fully ready round the
     * error is just logged, so a failure that arrives once all three flags are set does not reach
     * the listener.
     */
    private void error(String errorMessage) {
        if (isAdsReady && isStubReady && isTrackerReady) {
            NLog.printConfLog("### Configuration SUCCESS!!!");
        } else {
            if (iConfPrepared != null) {
                iConfPrepared.onConfigurationError(errorMessage);
            }
            NLog.printConfLog("Configuration error: " + errorMessage);
        }
    }

    public void setConfPrepared(IConfPrepared iConfPrepared) {
        this.iConfPrepared = iConfPrepared;
    }

    public void setEventInterface(IEventInterface iEventInterface) {
        this.iEventInterface = iEventInterface;
    }

    public void setMonitoringInterface(IMonitoringInterface monitoringInterface) {
        this.iMonitoringInterface = monitoringInterface;
    }

    @Override
    public void onDownloadError(String errorMessage) {
        // APIERROR is sent after the error is reported and is dropped if the tracker has not
        // loaded yet.
        error(errorMessage);
        sendEvent(TrackerEnum.APIERROR, null);
    }

    @Override
    public void onDownloadError(Call call, String errorMessage) {
        error(errorMessage);
        sendEvent(TrackerEnum.APIERROR, null);
    }

    /**
     * Слушатель событий.
     */

    @Override
    public void trackIsNull(TrackerEnum trackerEnum) {
        // Called by the tracker when the tracker configuration has no entry for this event type.
        NLog.printEvent(trackerEnum.name() + " :event not finding");
    }

    @Override
    public void sentEvent(TrackerEnum trackerEnum, String event) {
        // The only tracker callback forwarded to the caller; the others below are logged only.
        NLog.printEvent(trackerEnum.name() + " :event created");
        if (iEventInterface != null) {
            iEventInterface.sentEvent(trackerEnum, event);
        }
    }

    @Override
    public void onSuccess(TrackerEnum trackerEnum) {
        NLog.printEvent(trackerEnum.name() + " :event sent ...sent");
    }

    @Override
    public void onError(TrackerEnum trackerEnum) {
        NLog.printEvent(trackerEnum.name() + " :event error");
    }

    @Override
    public void onError(TrackerEnum trackerEnum, Exception e) {
        NLog.printEvent(trackerEnum.name() + " :event error " + e.getMessage());
    }


    @Override
    public void onError(TrackerEnum trackerEnum, String data, int code, MonitoringParams monitoringParams) {
        NLog.printEvent(trackerEnum.name() + " :event error");
    }

    @Override
    public void onError(TrackerEnum trackerEnum, Exception e, String data, int code, MonitoringParams monitoringParams) {
        NLog.printEvent(trackerEnum.name() + " :event error");
    }

    /**
     * Returns null if no SSID has been provided or stored yet.
     */
    public static String getSsid() {
        return ssid;
    }

    public static String getNscId() {
        return nscId;
    }

    public static String getStreamId() {
        return streamId;
    }

    /**
     * This and the following setting getters return the values last copied in
     * onConfigurationSuccess; before the first success they hold Java defaults (false, 0 or null).
     */
    public static boolean isDenyWrapper() {
        return denyWrapper;
    }

    public static boolean isMidrollFed() {
        return midrollFed;
    }

    public static boolean isMidrollReg() {
        return midrollReg;
    }

    public static boolean isFedAdsAsStubs() {
        return isFedAdsAsStubs;
    }

    public static boolean isRegAdsAsStubs() {
        return isRegAdsAsStubs;
    }

    public static boolean shouldDropSimilarAds() {
        return shouldDropSimilarAds;
    }

    public static boolean isSsai() {
        return ssai;
    }

    public static int getMidrollDelay() {
        return midrollDelay;
    }

    public static int getPrerollDurationLmt() {
        return prerollDurationLmt;
    }

    public static int getPauserollDurationLmt() {
        return pauserollDurationLmt;
    }

    public static int getUpidFed() {
        return upidFed;
    }

    public static int getUpidReg() {
        return upidReg;
    }

    public static List<String> getVersionsDebug() {
        return versionsDebug;
    }

    public static List<String> getVersionsDeny() {
        return versionsDeny;
    }

    public static String getReserved1() {
        return reserved1;
    }

    public static String getReserved2() {
        return reserved2;
    }

    public static void setSsid(String ssid) {
        NskConfiguration.ssid = ssid;
    }

    /**
     * The DAT configuration shares TrackerHash, which reads these values here; it feeds its own
     * before each configuration load.
     */
    public static void setStaticParams(String ssid, String streamId, boolean isBigScreen) {
        // Updates the same statics that detectBigScreenAndPlatformType sets, so whichever runs
        // last decides the platform seen by URLs and events.
        NskConfiguration.ssid = ssid;
        NskConfiguration.streamId = streamId;
        NskConfiguration.isBigScreen = isBigScreen;
        // Both platform types derive from the flag: true gives the TV variants, false the phone
        // variants.
        platformType = isBigScreen ? PlatformType.ANDROID_TV : PlatformType.ANDROID;
        daPlatformType = isBigScreen ? DaPlatformType.DA_ANDROID_TV : DaPlatformType.DA_ANDROID;
    }

    /**
     * AdsAsStub из главной конфигурации с подставленными статическими параметрами.
     *
     * @return String href
     */
    public String getAdsAsStubUrl() {
        return adsAsStubUrl;
    }

    public static String getGender() {
        // Returns "-1" until DMP supplies a value.
        return String.valueOf(gender);
    }

    public static String getAge() {
        return String.valueOf(age);
    }

    // TODO функционал не реализован
    public static String isSimidAvailable() {
        // Always reflects the field's default, false, because nothing in this class assigns it.
        return String.valueOf(simidIsAvailable);
    }

    // TODO функционал не реализован
    public static String isOmidAvailable() {
        return String.valueOf(omidIsAvailable);
    }

    // TODO функционал не реализован
    public static String isVpaidAvailable() {
        return String.valueOf(vpaidIsAvailable);
    }

    public static String getDaPlatformTypeStr() {
        // Throws NullPointerException unless detectBigScreenAndPlatformType or setStaticParams has
        // already run.
        return daPlatformType.getPlatform();
    }

    public static String getPlatformTypeStr() {
        return platformType.getPlatform();
    }

    /**
     * Snapshots what the restore constructor reads back: the SSID, device and advertising
     * parameters, timeouts and nscId, with a null nscId saved as an empty string. Stream id, EPG
     * data and downloaded configurations are not saved and are fetched again after restore.
     */
    public Bundle getStateBundle() {
        return new NscBundle()
                .setSsid(ssid)
                .setGaid(globalParamsSdk.getGaid())
                .setHuaweiOaid(globalParamsSdk.getHuaweiOaid())
                .setLmt(globalParamsSdk.getLmt())
                .setIfatype(globalParamsSdk.getIfatype())
                .setDeviceType(globalParamsSdk.getDeviceType())
                .setBundleId(globalParamsSdk.getBundleId())
                .setUid(globalParamsSdk.getUid())
                .setDebugEnvironment(globalParamsSdk.getDebugEnvironment())
                .setExtendedLogging(globalParamsSdk.getExtendedLogging())
                .setTimeUnitConnect(networkTimeoutsSdk.getTimeUnitConnect())
                .setTimeUnitWrite(networkTimeoutsSdk.getTimeUnitWrite())
                .setTimeUnitRead(networkTimeoutsSdk.getTimeUnitRead())
                .setConnectTimeout(networkTimeoutsSdk.getConnectTimeout())
                .setWriteTimeout(networkTimeoutsSdk.getWriteTimeout())
                .setReadTimeout(networkTimeoutsSdk.getReadTimeout())
                .setNscId(nscId != null ? nscId : "")
                .build();
    }

    public void detectBigScreenAndPlatformType(Context context) {
        // Treats devices that report the Android TV leanback feature as big screens.
        isBigScreen = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LEANBACK);
        platformType = isBigScreen ? PlatformType.ANDROID_TV : PlatformType.ANDROID;
        daPlatformType = isBigScreen ? DaPlatformType.DA_ANDROID_TV : DaPlatformType.DA_ANDROID;
    }

    /**
     * Lets a later complete() call onConfigurationDone and send INIT_END again, and lets
     * startUpdateTask reschedule the timer.
     */
    public void resetFirstRun() {
        isFirstRun = true;
    }

    public void setFingerId(Context context) {
        DeviceUuidFactory deviceUuidFactory = new DeviceUuidFactory(context);
        // Stored statically and sent as the finger id in the DMP request, so it must be set before
        // downloadConfiguration to take part.
        fingerId = deviceUuidFactory.getDeviceUuid().toString();
        NLog.printConfLog("FingerId = " + fingerId);
    }

    @Override
    public void sentAdRequestNoWrapper(MonitoringParams monitoringParams) {
        // Each monitoring callback from the tracker is forwarded to the caller's listener when one
        // is set, and dropped otherwise.
        if (iMonitoringInterface != null) {
            iMonitoringInterface.sentAdRequestNoWrapper(monitoringParams);
        }
    }

    @Override
    public void sentCreativeVastLoaded(MonitoringParams monitoringParams) {
        if (iMonitoringInterface != null) {
            iMonitoringInterface.sentCreativeVastLoaded(monitoringParams);
        }
    }

    @Override
    public void sentAdCreativeStart(MonitoringParams monitoringParams) {
        if (iMonitoringInterface != null) {
            iMonitoringInterface.sentAdCreativeStart(monitoringParams);
        }
    }

    @Override
    public void sentAdCreative1q(MonitoringParams monitoringParams) {
        if (iMonitoringInterface != null) {
            iMonitoringInterface.sentAdCreative1q(monitoringParams);
        }
    }

    @Override
    public void sentAdCreative2q(MonitoringParams monitoringParams) {
        if (iMonitoringInterface != null) {
            iMonitoringInterface.sentAdCreative2q(monitoringParams);
        }
    }

    @Override
    public void sentAdCreative3q(MonitoringParams monitoringParams) {
        if (iMonitoringInterface != null) {
            iMonitoringInterface.sentAdCreative3q(monitoringParams);
        }
    }

    @Override
    public void sentAdCreativeEnd(MonitoringParams monitoringParams) {
        if (iMonitoringInterface != null) {
            iMonitoringInterface.sentAdCreativeEnd(monitoringParams);
        }
    }

    @Override
    public void sentCreativeClickEvent(MonitoringParams monitoringParams) {
        if (iMonitoringInterface != null) {
            iMonitoringInterface.sentCreativeClickEvent(monitoringParams);
        }
    }

    @Override
    public void sentCreativeSkipEvent(MonitoringParams monitoringParams) {
        if (iMonitoringInterface != null) {
            iMonitoringInterface.sentCreativeSkipEvent(monitoringParams);
        }
    }

    @Override
    public void sentCreativeLoadedEvent(MonitoringParams monitoringParams) {
        if (iMonitoringInterface != null) {
            iMonitoringInterface.sentCreativeLoadedEvent(monitoringParams);
        }
    }

    @Override
    public void sentAdErrorEvent(MonitoringParams monitoringParams, MonitoringError monitoringError) {
        if (iMonitoringInterface != null) {
            iMonitoringInterface.sentAdErrorEvent(monitoringParams, monitoringError);
        }
    }

    @Override
    public void sentAdTrackingFailedEvent(MonitoringParams monitoringParams, String uriString, int errorCode) {
        if (iMonitoringInterface != null) {
            iMonitoringInterface.sentAdTrackingFailedEvent(monitoringParams, uriString, errorCode);
        }
    }

    public void stopUpdateTask() {
        // Cancelling stops future refreshes, but a refresh already running on the timer thread
        // finishes.
        if (nskTimer != null) {
            nskTimer.cancel();
        }
    }

    // периодически нужно запрашивать обновления
    public void startUpdateTask() {
        // After the first completed round the timer is already running, so later successful loads
        // do not restart its 30-minute cycle.
        if (!isFirstRun) {
            return;
        }
        // Nothing is scheduled in external-control mode, or when no main configuration has loaded.
        // stopUpdateTask runs first so that repeated calls before the first completion do not
        // leave two timers running.
        if (configuration != null && configuration.getSdkMode() != SdkMode.EXTERNAL_CONTROL) {
            stopUpdateTask();
            nskTimer = new Timer();
            nskTimer.schedule(
                    new TimerTask() {
                        @Override
                        public void run() {
                            refreshConfiguration();
                        }
                    },
                    DELAY_BEFORE_START_TIMER,
                    TIMER_PERIOD
            );
        }
    }

    @SuppressWarnings("unused")
    public void setAdvertisingId(AdvertisingIdTool.Advertising advertising) {
        // LMT is always updated. The advertising id replaces the GAID only when LMT equals "0" or
        // no Huawei OAID is known. For example, LMT "1" with a non-empty OAID keeps the current
        // GAID.
        globalParamsSdk.setLmt(advertising.getLmt());
        if (advertising.getLmt().equals(
                GOOGLE_NO_LIMIT_MARKER) || globalParamsSdk.getHuaweiOaid() == null || globalParamsSdk.getHuaweiOaid().isEmpty()) {
            globalParamsSdk.setGaid(advertising.getAdvertisingId());
            globalParamsSdk.setIfaType(GOOGLE_ADVERTISING_ID_MARKER);
        }
        // Retries a DMP request deferred for lack of a GAID; if the GAID is still empty,
        // getDataFromDmp sets the flag again and keeps waiting.
        if (waitingGaidForDmp) {
            waitingGaidForDmp = false;
            getDataFromDmp();
        }
    }
}
