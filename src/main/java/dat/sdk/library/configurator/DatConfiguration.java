/*
 * Loads the SDK's remote configuration in stages and exposes the results mostly through static
 * getters. A constructor builds device parameters and network timeouts from bundles, creates a
 * shared ConfigurationClient and one downloader per configuration kind, and has each downloader
 * report back to this object. downloadConfiguration fetches the main configuration. Its success
 * copies settings into static fields, then starts the ads, stub and tracker downloads, the pbd
 * request and a periodic refresh timer. When all three target downloads have reported, the
 * registered IConfPrepared is notified once and INIT_END is sent through the tracker, which every
 * static event helper uses afterwards. Static state is shared by all instances, so a later
 * instance replaces tracker, durationRequester and the copied settings.
 */
package dat.sdk.library.configurator;

import android.content.Context;
import android.os.Bundle;

import dat.sdk.library.common.logs.NLog;
import dat.sdk.library.configurator.data.AdLoadParam;
import nsk.ads.sdk.library.configurator.NskConfiguration;
import nsk.ads.sdk.library.configurator.data.AdsMap;
import dat.sdk.library.configurator.data.Configuration;
import nsk.ads.sdk.library.configurator.data.DataAds;
import nsk.ads.sdk.library.configurator.data.EventWithStaticParams;
import nsk.ads.sdk.library.configurator.data.ExtendedEventParams;
import nsk.ads.sdk.library.configurator.data.MatchingLinksItem;
import nsk.ads.sdk.library.configurator.data.StubMap;
import nsk.ads.sdk.library.configurator.data.TrackerHash;
import dat.sdk.library.configurator.enums.DatSdkMode;
import nsk.ads.sdk.library.configurator.enums.PlatformType;
import dat.sdk.library.configurator.enums.TrackerEnum;
import nsk.ads.sdk.library.configurator.interfaces.IConfPrepared;
import dat.sdk.library.configurator.interfaces.IDatConfigurationEvent;
import dat.sdk.library.configurator.interfaces.IDatConfigurationLoad;
import dat.sdk.library.configurator.interfaces.IEventInterface;
import dat.sdk.library.configurator.net.ConfigurationClient;
import dat.sdk.library.configurator.net.download.Url;
import dat.sdk.library.configurator.net.download.downloaders.AdsDownloader;
import dat.sdk.library.configurator.net.download.downloaders.ConfigurationDownloader;
import dat.sdk.library.configurator.net.download.downloaders.DurationRequester;
import dat.sdk.library.configurator.net.download.downloaders.PbdDownloader;
import dat.sdk.library.configurator.net.download.downloaders.StubDownloader;
import dat.sdk.library.configurator.net.download.downloaders.TrackerDownloader;
import nsk.ads.sdk.library.configurator.net.enums.TypeConfiguration;
import dat.sdk.library.configurator.trackerevents.Tracker;
import nsk.ads.sdk.library.configurator.utils.DeviceUuidFactory;
import dat.sdk.library.configurator.utils.Utils;
import dat.sdk.library.libsettings.globalparams.GlobalParamsSdk;
import dat.sdk.library.libsettings.net.NetworkTimeouts;
import dat.sdk.libsettings.advertisingIdtool.AdvertisingIdTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * Implements both the loader callbacks used by the downloaders and the event callbacks used by the
 * tracker, so one instance receives every download result and every event-send outcome.
 */
@SuppressWarnings("WeakerAccess")
public class DatConfiguration implements IDatConfigurationEvent, IDatConfigurationLoad {

    /**
     * Written as the ifa type by setAdvertisingId whenever it copies the advertising id into the
     * gaid slot.
     */
    private static final String GOOGLE_ADVERTISING_ID_MARKER = "gaid";
    /**
     * setAdvertisingId compares the incoming lmt string with this value; on a match the
     * advertising id is stored even when a Huawei OAID is present.
     */
    private static final String GOOGLE_NO_LIMIT_MARKER = "0";

    /**
     * 30 * 60 * 1000 = 1,800,000 ms. Together with the equal initial delay below, the first
     * refresh comes 30 minutes after startUpdateTask and then every 30 minutes.
     */
    private static final int TIMER_PERIOD = 30 * 60 * 1000;
    private static final int DELAY_BEFORE_START_TIMER = 30 * 60 * 1000;
    /**
     * Copied into the static timeouts only inside onConfigurationSuccess, so
     * getDefaultVastLoaderTimeout and getShortVastLoaderTimeout return 0 until the main
     * configuration has loaded once.
     */
    private static final long DEFAULT_VAST_LOADER_TIMEOUT = 4000;
    private static final long SHORT_VAST_LOADER_TIMEOUT = 2000;

    //global params
    private final GlobalParamsSdk globalParamsSdk;

    //timeouts
    private final NetworkTimeouts networkTimeouts;

    //static config
    private static String streamId = "";
    /**
     * Set from globalParamsSdk in both constructors and read by requestDurationData; being static,
     * the most recently constructed instance wins.
     */
    private static String bundleId = "";
    private static String contentCategory = "";
    private static String contentTheme = "";
    /**
     * The one-bundle constructor reads it from the bundle, but downloadConfiguration overwrites it
     * with fingerId, which is null unless setFingerId ran first.
     */
    private static String datId = "";
    private static String fingerId;
    private static String reserved1;
    private static String reserved2;

    //configuration
    private Configuration configuration;

    //ads targets
    private DataAds dataAds;

    //stubs target
    private StubMap stubMap;

    //conf
    private IConfPrepared iConfPrepared;
    private IEventInterface iEventInterface;

    /**
     * Stays "" unless the main configuration carries a non-empty adsAsStub; a later load with an
     * empty value keeps the earlier URL.
     */
    private String adsAsStubUrl = "";
    /**
     * Static, so it survives across instances: the two-bundle constructor does not read it and
     * keeps whatever an earlier instance or setSsid left.
     */
    private static String ssid;
    private static boolean denyWrapper;
    private static boolean midrollFed;
    private static boolean midrollReg;
    private static boolean isFedAdsAsStubs;
    private static boolean isRegAdsAsStubs;
    private static boolean shouldDropSimilarAds;
    private static boolean useCueIn;
    private static boolean ssai;
    private static int midrollDelay;
    private static int prerollDurationLmt;
    private static int pauserollDurationLmt;
    private static int upidFed;
    private static int upidReg;
    /**
     * Only the first entry is used, by loadPbd.
     */
    private static List<MatchingLinksItem> matchingLinks;
    private static long defaultVastLoaderTimeout;
    private static long shortVastLoaderTimeout;

    //debug settings
    public static boolean isDebugEnvironment;
    public static boolean isExtendedLogging;

    private static List<String> versionsDebug;

    private static List<String> versionsDeny;

    /**
     * Guards initializeStaticParts so the shared ConfigurationClient is built at most once per
     * process; it stays false if that call received null timeouts.
     */
    private static boolean isDatInitialized = false;

    private static ConfigurationClient staticConfigurationClient;

    private static boolean omidIsAvailable;
    private static boolean vpaidIsAvailable;
    private static boolean simidIsAvailable;
    /**
     * Null until detectBigScreenAndPlatformType runs, and getPlatformTypeStr reads it directly.
     */
    private static PlatformType platformType;
    /**
     * Defaults to true, so URLs built before detectBigScreenAndPlatformType runs use the
     * big-screen value.
     */
    private static boolean isBigScreen = true;

    //first run flag
    private boolean isFirstRun = true;

    //downloaders
    private ConfigurationDownloader configurationDownloader;
    private AdsDownloader adsDownloader;
    private StubDownloader stubDownloader;
    private TrackerDownloader trackerDownloader;
    private PbdDownloader pbdDownloader;

    /**
     * Static and overwritten by every init call, so requestDurationData uses the requester of the
     * newest instance; it is null before any instance exists.
     */
    public static DurationRequester durationRequester;
    /**
     * Assigned only when tracker configuration arrives. Until then sendAnyEvent skips every event
     * silently, and getTrackerUrlMap needs it set.
     */
    public static Tracker tracker;

    //ready flags
    private boolean isAdsReady;
    private boolean isStubReady;
    private boolean isTrackerReady;

    /**
     * Rebuilds a configuration from one flat bundle, such as the one getStateBundle produces,
     * reading ssid and datId as well as device parameters and timeouts. The static ssid is
     * assigned before generateSsid, so a non-null bundle value is kept and only a missing one is
     * generated.
     */
    public DatConfiguration(Bundle bundle){
        DatBundle datBundle = new DatBundle(bundle);
        this.globalParamsSdk = new GlobalParamsSdk(
                datBundle.getGaid(),
                datBundle.getHuaweiOaid(),
                datBundle.getLmt(),
                datBundle.getIfatype(),
                datBundle.getDeviceType(),
                datBundle.getBundleId(),
                datBundle.getUid(),
                datBundle.getDebugEnvironment(),
                datBundle.getExtendedLogging()
        );

        this.networkTimeouts = new NetworkTimeouts(
                datBundle.getTimeUnitConnect(),
                datBundle.getTimeUnitWrite(),
                datBundle.getTimeUnitRead(),
                datBundle.getConnectTimeout(),
                datBundle.getWriteTimeout(),
                datBundle.getReadTimeout()
        );
        bundleId = globalParamsSdk.getBundleId();
        ssid = datBundle.getSsid();
        generateSsid();
        datId = datBundle.getDatId();
        // Only the first successful call builds the shared client from its timeouts; later
        // instances use their own timeouts only through the fallback in init.
        initializeStaticParts(networkTimeouts);
        init();
    }

    /**
     * Unlike the one-bundle form, this constructor reads neither ssid nor datId, so both keep
     * their static values from earlier instances or setSsid.
     */
    public DatConfiguration(Bundle globalParamsBundle, Bundle networkTimeoutsBundle) {

        this.globalParamsSdk = new GlobalParamsSdk(globalParamsBundle);

        this.networkTimeouts = new NetworkTimeouts(networkTimeoutsBundle);
        bundleId = globalParamsSdk.getBundleId();
        generateSsid();
        initializeStaticParts(networkTimeouts);
        init();
    }

    public static String getContentCategory() {
        return contentCategory;
    }

    public static String getContentTheme() {
        return contentTheme;
    }

    /**
     * Encodes the flag as "1" for big screen and "0" otherwise, for use as a string parameter.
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

    /**
     * Needs the static tracker, which exists only after onTrackerConfigurationComplete.
     */
    public HashMap<TrackerEnum, ArrayList<String>> getTrackerUrlMap () {
        return tracker.getTrackerEnumStringHashMap(globalParamsSdk);
    }

    /**
     * Does nothing before any instance has run init. The duration is sent as decimal text, e.g. 30
     * becomes "30", in a URL built from the static streamId and bundleId.
     */
    public static void requestDurationData(String spotType, int duration) {
        if (durationRequester != null) {
            NLog.printConfLog("### DURATION request started, time = " + System.currentTimeMillis());
            String url = Url.getDurationRequestUrl(streamId, bundleId, spotType, String.valueOf(duration));
            durationRequester.loadConfiguration(url);
        }
    }

    /**
     * Builds placeholder values from adParam and sends AD_REQUEST_NO_WRAPPER through the shared
     * event path, so nothing is sent while tracker is null.
     */
    public static void sendAdRequestNoWrapperEvent(AdLoadParam adParam) {
        ExtendedEventParams paramMap = new ExtendedEventParams();

        // Keys are regular-expression patterns with escaped braces that match literal placeholders
        // such as {{UPID}}. Map.entry throws NullPointerException on a null value, so every
        // adParam getter used here must return non-null. Ampersands in the VAST URL become tildes,
        // e.g. "a=1&b=2" becomes "a=1~b=2".
        Map<String, String> placeholders = Map.ofEntries(
                Map.entry("\\{\\{UPID\\}\\}", adParam.getUpidFromTag()),
                Map.entry("\\{\\{SPOT_TYPE\\}\\}", adParam.getSpotType()),
                Map.entry("\\{\\{SPOTID\\}\\}", adParam.getSpotId()),
                Map.entry("\\{\\{AD_SYSTEM_SEQ\\}\\}", adParam.getAdSystemSeq()),
                Map.entry("\\{\\{SELLER_ID\\}\\}", adParam.getSellerId()),
                Map.entry("\\{\\{CONTCAT\\}\\}", adParam.getContentCategory()),
                Map.entry("\\{\\{CONTTHEME\\}\\}", adParam.getContentTheme()),
                Map.entry("\\{\\{ADBLOCKUID\\}\\}", adParam.getVastBlockUid()),
                Map.entry("\\{\\{VAST_TAG_URL\\}\\}", adParam.getVastUrl().replace('&', '~')),
                Map.entry("\\{\\{VAST_TAG_ID\\}\\}", String.valueOf(adParam.getVastId())),
                Map.entry("\\{\\{PST\\}\\}", adParam.getPstStr()),
                Map.entry("\\{\\{DUR\\}\\}", adParam.getDurationStr()),
                Map.entry("\\{\\{TRACEID\\}\\}", adParam.getTraceId())
        );

        paramMap.setParamsForPlaceholder(placeholders);

        DatConfiguration.sendEventWithExtraParams(TrackerEnum.AD_REQUEST_NO_WRAPPER, paramMap);
    }

    /**
     * Common path for every event helper: stamps the event with the current time in milliseconds
     * as text and hands it to the tracker along with the extra parameters, which may be null.
     * Without a tracker the event is dropped silently.
     */
    private static void sendAnyEvent(TrackerEnum trEvent, ExtendedEventParams extParams) {
        if (tracker != null) {
            final String timestamp = String.valueOf(System.currentTimeMillis());
            EventWithStaticParams event = new EventWithStaticParams(trEvent, timestamp);
            tracker.sentEvent(event, extParams);
        }
    }

    public static void sendEvent(TrackerEnum trEvent) {
        sendAnyEvent(trEvent, null);
    }

    /**
     * Map.of throws NullPointerException on a null blockUid before anything is sent.
     */
    public static void sendEventWithBlockUid(TrackerEnum trEvent, String blockUid) {
        ExtendedEventParams params = new ExtendedEventParams();
        params.setParamsForPlaceholder(Map.of("\\{\\{ADBLOCKUID\\}\\}", blockUid));
        sendAnyEvent(trEvent, params);
    }

    /**
     * Both upid and blockUid must be non-null, for the same Map.of reason.
     */
    public static void sendEventWithUpidAndBlockUid(TrackerEnum trEvent, String upid, String blockUid) {
        ExtendedEventParams params = new ExtendedEventParams();
        params.setParamsForPlaceholder(Map.of(
                "\\{\\{UPID\\}\\}", upid,
                "\\{\\{ADBLOCKUID\\}\\}", blockUid));
        sendAnyEvent(trEvent, params);
    }

    public static void sendAdvertisingEvent(TrackerEnum trEvent, ExtendedEventParams extParams) {
        sendAnyEvent(trEvent, extParams);
    }

    public static void sendEventWithExtraParams(TrackerEnum trEvent, ExtendedEventParams extParams) {
        sendAnyEvent(trEvent, extParams);
    }

    /**
     * Synchronized so that concurrent constructors cannot create two shared clients. With null
     * timeouts it returns without setting isDatInitialized, so a later call may try again.
     */
    private static synchronized void initializeStaticParts(NetworkTimeouts timeouts) {
        if (!isDatInitialized) {
            if (timeouts == null) {
                NLog.printConfLog("DatConfiguration: NetworkTimeouts is null during static initialization. ConfigurationClient will not be created.");
                return;
            }
            staticConfigurationClient = new ConfigurationClient(timeouts);
            isDatInitialized = true;
            NLog.printConfLog("DatConfiguration static parts initialized.");
        }
    }

    /**
     * Creates one downloader per TypeConfiguration and registers this object as the listener for
     * all but the duration requester, so their results come back through the IDatConfigurationLoad
     * callbacks. Each cast throws ClassCastException unless createDownloader returns the matching
     * subclass for that type.
     */
    private void init(){
        // Falls back to a client of its own, built from this instance's timeouts, only when the
        // shared one could not be created.
        ConfigurationClient client = staticConfigurationClient != null ?
                staticConfigurationClient :
                new ConfigurationClient(networkTimeouts);

        this.configurationDownloader = (ConfigurationDownloader) client.createDownloader(TypeConfiguration.GLOBAL_CONFIGURATION);
        this.configurationDownloader.setInterfaceLoader(this);

        this.adsDownloader = (AdsDownloader) client.createDownloader(TypeConfiguration.ADS_CONFIGURATION);
        this.adsDownloader.setInterfaceLoader(this);

        this.stubDownloader = (StubDownloader) client.createDownloader(TypeConfiguration.STUB_CONFIGURATION);
        this.stubDownloader.setInterfaceLoader(this);

        this.trackerDownloader = (TrackerDownloader) client.createDownloader(TypeConfiguration.TRACKER_CONFIGURATION);
        this.trackerDownloader.setInterfaceLoader(this);

        this.pbdDownloader = (PbdDownloader) client.createDownloader(TypeConfiguration.PBD_CONFIGURATION);
        this.pbdDownloader.setInterfaceLoader(this);

        durationRequester = (DurationRequester) client.createDownloader(TypeConfiguration.DURATION_DOWNLOADER);
    }
    /**
     * Throws IllegalStateException until a constructor has created the shared client, so callers
     * must construct a DatConfiguration first.
     */
    public static ConfigurationClient getStaticConfigurationClient() {
        if (!isDatInitialized || staticConfigurationClient == null) {
            NLog.printConfLog("DatConfiguration: Attempting to get StaticConfigurationClient before initialization.");
            throw new IllegalStateException("DatConfiguration: Attempting to get StaticConfigurationClient before initialization.");
        }
        return staticConfigurationClient;
    }
    /**
     * Returns the OkHttpClient held by the shared client and throws under the same conditions as
     * getStaticConfigurationClient.
     */
    public static OkHttpClient getSharedOkHttpClient() {
        ConfigurationClient client = getStaticConfigurationClient();
        if (client == null) {
            NLog.printConfLog("DatConfiguration: OkHttpClient cannot be retrieved because StaticConfigurationClient is null.");
            throw new IllegalStateException("DatConfiguration: OkHttpClient cannot be retrieved because StaticConfigurationClient is null.");
        }
        return client.getOkHttpClient();
    }

    /**
     * Called at the start of every refresh so that complete waits for a fresh set of ads, stub and
     * tracker results.
     */
    private void clearFlags(){
        isAdsReady = false;
        isStubReady = false;
        isTrackerReady = false;
    }

    /**
     * When no ssid is held, generation is delegated to Utils.generateSsid and the static field is
     * logged afterwards; an existing ssid is reused unchanged.
     */
    private void generateSsid(){
        if (ssid == null) {
            Utils.generateSsid();
            NLog.printConfLog("SSID generate complete: "+ssid);
        } else {
            NLog.printConfLog("SSID provided from bundle: "+ssid);
        }
    }
    /**
     * Начало загрузки конфигурации
     * @param id - streamId
     */
    public void downloadConfiguration(String id){
        // Replaces any bundle datId with the device fingerprint. Call setFingerId first, or datId
        // becomes null and the target URLs substitute "". Call detectBigScreenAndPlatformType
        // first too, since isBigScreen goes into every URL.
        datId = getFingerId();
        streamId = id;
        NLog.printConfLog("Start download MAIN configuration");
        refreshConfiguration();
    }
    @Override
    public void onConfigurationSuccess(Configuration configuration) {
        this.configuration = configuration;
        NLog.printConfLog("Configuration main success");
        denyWrapper = this.configuration.denyWrapper();
        midrollFed = this.configuration.midrollFed();
        midrollReg = this.configuration.midrollReg();
        isFedAdsAsStubs = this.configuration.isFedAdsAsStubs();
        isRegAdsAsStubs = this.configuration.isRegAdsAsStubs();
        shouldDropSimilarAds = this.configuration.shouldDropSimilarAds();
        useCueIn = this.configuration.useCueIn();
        ssai = this.configuration.ssai();
        midrollDelay = this.configuration.midrollDelay();
        prerollDurationLmt = this.configuration.prerollDurationLimit();
        pauserollDurationLmt = this.configuration.pauserollDurationLimit();
        upidFed = this.configuration.upidFed();
        upidReg = this.configuration.upidReg();
        versionsDebug = this.configuration.versionsDebug();
        versionsDeny = this.configuration.versionsDeny();
        matchingLinks = this.configuration.matchingLinks();
        reserved1 = this.configuration.reserved1();
        reserved2 = this.configuration.reserved2();
        defaultVastLoaderTimeout = DEFAULT_VAST_LOADER_TIMEOUT;
        shortVastLoaderTimeout = SHORT_VAST_LOADER_TIMEOUT;
        loadTargetsConfiguration();
        loadPbd();
        // On the first load this schedules the refresh timer. On refreshes after completion
        // isFirstRun is false, so the existing timer keeps running.
        startUpdateTask();
    }

    /**
     * Runs on the caller's thread for downloadConfiguration and on the Timer thread for periodic
     * refreshes. It pushes ssid, streamId and isBigScreen to NskConfiguration before building the
     * main URL, which receives datId as is, null included.
     */
    private void refreshConfiguration(){
        clearFlags();
        NskConfiguration.setStaticParams(ssid, streamId, isBigScreen);
        String url = Url.getMainConfigurationUrl(
                globalParamsSdk.getBundleId(),
                ssid,
                streamId,
                datId,
                globalParamsSdk.getDebugEnvironment(),
                isBigScreen
        );
        configurationDownloader.loadConfiguration(url);
    }

    /**
     * Starts three downloads from origins named in the main configuration. Each reports through
     * its own callback, which sets its flag and calls complete, so the order in which they finish
     * does not matter. A null datId is sent as "" in all three URLs.
     */
    private void loadTargetsConfiguration(){
        NLog.printConfLog("Start load ads/stub/tracking configurations");

        //ads load
        String adsUrl = Url.getAdTargetConfigurationUrl(
                configuration.adOrigin(),
                globalParamsSdk.getBundleId(),
                ssid,
                streamId,
                datId != null ? datId : "",
                isBigScreen
        );
        NLog.printConfLog(adsUrl);
        adsDownloader.loadConfiguration(adsUrl);

        //stub load
        String stubUrl = Url.getTargetConfigurationUrl(
                configuration.stubOrigin(),
                globalParamsSdk.getBundleId(),
                ssid,
                streamId,
                datId != null ? datId : ""
        );
        stubDownloader.loadConfiguration(stubUrl);

        //tracker
        String trackerUrl = Url.getTargetConfigurationUrl(
                configuration.tracker(),
                globalParamsSdk.getBundleId(),
                ssid,
                streamId,
                datId != null ? datId : ""
        );
        NLog.printConfLog("trackerUrl="+trackerUrl);
        trackerDownloader.loadConfiguration(trackerUrl);
    }

    /**
     * Builds the pbd request from the first matching link, the gaid and datId; with no links it
     * only logs. The pbd result plays no part in complete.
     */
    private void loadPbd(){
        if (!matchingLinks.isEmpty()) {
            String matchingLink = matchingLinks.get(0).getUrl();
            String pbdUrl = Url.getNewPbd(globalParamsSdk.getGaid(), datId, matchingLink);
            pbdDownloader.loadConfiguration(pbdUrl);
        } else {
            NLog.printConfLog("Links for PDB empty!");
        }
    }

    @Override
    public void onAdsConfigurationComplete(AdsMap adsMapData) {
        NLog.printConfLog("Ads configuration complete");
        if (!configuration.adsAsStub().isEmpty()) {
            adsAsStubUrl = TrackerHash.replaceStaticParams(configuration.adsAsStub(), globalParamsSdk);
            NLog.printConfLog(">>> AdsAsStub added");
        }
        this.dataAds = new DataAds(adsMapData, this.globalParamsSdk, null, isBigScreen);
        this.isAdsReady = true;
        this.complete();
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
        this.stubMap = stubData;
        this.isStubReady = true;
        this.complete();
    }
    public StubMap getStubMap(){
        return this.stubMap;
    }
    @Override
    public void onTrackerConfigurationComplete(HashMap<TrackerEnum, TrackerHash.Track> trackerData) {
        NLog.printConfLog("Tracker configuration complete");
        TrackerHash trackerHash = new TrackerHash(trackerData, this.globalParamsSdk, null);
        tracker = new Tracker(trackerHash);
        tracker.setEventAndEventSenderInterface(this);
        this.isTrackerReady = true;
        this.complete();
    }

    /**
     * Acts only when ads, stub and tracker are all ready. With no IConfPrepared registered nothing
     * happens and isFirstRun stays true, so a later completion can still notify. INIT_END is sent
     * after onConfigurationDone, and the tracker exists by then because isTrackerReady is set only
     * after it is assigned.
     */
    private void complete(){
        if (isAdsReady && isStubReady && isTrackerReady){
            NLog.printConfLog("ON configuration done");
            if (iConfPrepared != null && isFirstRun) {
                isFirstRun = false;
                iConfPrepared.onConfigurationDone();
                sendEvent(TrackerEnum.INIT_END);
            }
        }
    }

    /**
     * The listener is told before the message is logged; with no listener only the log entry
     * remains.
     */
    private void error(String message){
        if (iConfPrepared != null)
            iConfPrepared.onConfigurationError(message);
        NLog.printConfLog("Configuration error: "+message);
    }

    /**
     * Добавляет интерфейс IConfPrepared для получения сообщения об окончании загрузки конфигурации
     *
     * @param iConfPrepared the i conf prepared
     */
    public void setConfPrepared(IConfPrepared iConfPrepared) {
        this.iConfPrepared = iConfPrepared;
    }

    /**
     * Добавляет интерфейс IEventInterface для ивентов.
     *
     * @param iEventInterface the i event interface
     */
    public void setEventInterface(IEventInterface iEventInterface) {
        this.iEventInterface = iEventInterface;
    }

    /**
     * Both overloads report the error and then send APIERROR, which is dropped when no tracker
     * exists yet, for instance when the first main configuration download fails.
     */
    @Override
    public void onDownloadError(String message) {
        error(message);
        sendEvent(TrackerEnum.APIERROR);
    }

    @Override
    public void onDownloadError(Call call, String message) {
        error(message);
        sendEvent(TrackerEnum.APIERROR);
    }

    /* event sender event actions */
    @Override
    public void trackIsNull(TrackerEnum track) {
        NLog.printEvent(track.name()+" :event not finding");
    }

    @Override
    public void sentEvent(TrackerEnum track, String eventName) {
        NLog.printEvent(track.name()+" :event created");
        if (iEventInterface != null) {
            iEventInterface.sentEvent(track, eventName);
        }
    }

    @Override
    public void onSuccess(TrackerEnum track) {
        NLog.printEvent(track.name()+" :event sent ...sent");
    }

    @Override
    public void onError(TrackerEnum track) {
        NLog.printEvent(track.name()+" :event error");
    }

    @Override
    public void onError(TrackerEnum track, Exception e) {
        NLog.printEvent(track.name()+" :event error "+e.getMessage());
    }

    public static String getSsid() {
        return ssid;
    }

    public static String getDatId() {
        return datId;
    }

    public static String getStreamId() {
        return streamId;
    }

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

    public static boolean shouldUseCueIn() {
        return useCueIn;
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

    /**
     * Overwrites the ssid shared by all instances; the next refresh passes it to NskConfiguration
     * and into the new URLs.
     */
    public static void setSsid(String ssidValue) {
        ssid = ssidValue;
    }

    public String getAdsAsStubUrl() {
        return adsAsStubUrl;
    }

    /**
     * Returns "true" or "false" as text.
     */
    public static String isSimidAvailable() {
        return String.valueOf(simidIsAvailable);
    }

    public static String isOmidAvailable() {
        return String.valueOf(omidIsAvailable);
    }

    public static String isVpaidAvailable() {
        return String.valueOf(vpaidIsAvailable);
    }

    /**
     * Requires detectBigScreenAndPlatformType to have run, since platformType starts out null.
     */
    public static String getPlatformTypeStr() {
        return platformType.getPlatform();
    }

    /**
     * Snapshots ssid, device parameters and timeouts into a bundle that the one-bundle constructor
     * reads back. A null datId is stored as "", and fingerId is not included.
     */
    public Bundle getStateBundle() {
        DatBundle builder = new DatBundle()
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
                .setTimeUnitConnect(networkTimeouts.getTimeUnitConnect())
                .setTimeUnitWrite(networkTimeouts.getTimeUnitWrite())
                .setTimeUnitRead(networkTimeouts.getTimeUnitRead())
                .setConnectTimeout(networkTimeouts.getConnectTimeout())
                .setWriteTimeout(networkTimeouts.getWriteTimeout())
                .setReadTimeout(networkTimeouts.getReadTimeout());

        return builder.setDatId(datId != null ? datId : "").build();
    }

    /**
     * Masking pulls just the type bits out of the packed uiMode and screenLayout fields. Only a
     * television UI mode, or a normal UI mode with a large or xlarge layout, counts as big screen.
     * Anything else selects the phone type, e.g. a normal mode with a normal-size layout, or any
     * other UI mode type.
     */
    public void detectBigScreenAndPlatformType(Context context) {
        android.content.res.Configuration config = context.getResources().getConfiguration();
        int uiMode = config.uiMode & android.content.res.Configuration.UI_MODE_TYPE_MASK;

        if (uiMode == android.content.res.Configuration.UI_MODE_TYPE_TELEVISION) {
            setBigScreenOrTv();
            return;
        }

        if (uiMode == android.content.res.Configuration.UI_MODE_TYPE_NORMAL) {
            int sizeCategory = config.screenLayout & android.content.res.Configuration.SCREENLAYOUT_SIZE_MASK;
            if (sizeCategory == android.content.res.Configuration.SCREENLAYOUT_SIZE_LARGE
                    || sizeCategory == android.content.res.Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                setBigScreenOrTv();
                return;
            }
        }

        setPhoneType();
    }

    private void setBigScreenOrTv(){
        isBigScreen = true;
        platformType = PlatformType.ANDROID_TV;
    }

    private void setPhoneType(){
        isBigScreen = false;
        platformType = PlatformType.ANDROID;
    }

    /**
     * Lets the next full completion notify IConfPrepared and send INIT_END again, and lets the
     * next main-configuration success reschedule the timer.
     */
    public void resetFirstRun() {
        isFirstRun = true;
    }

    /**
     * DeviceUuidFactory derives the fingerprint from the context; it reaches requests only once
     * downloadConfiguration copies it into datId.
     */
    public void setFingerId(Context context) {
        DeviceUuidFactory deviceUuidFactory = new DeviceUuidFactory(context);
        fingerId = deviceUuidFactory.getDeviceUuid().toString();
        NLog.printConfLog("FingerId = " + fingerId);
    }

    public static String getFingerId() {
        return fingerId;
    }

    /**
     * Recreated by each startUpdateTask; stopUpdateTask cancels it but keeps the reference.
     */
    private Timer datTimer;

    /**
     * A cancelled Timer drops its pending refreshes and cannot be reused, which is why
     * startUpdateTask always builds a new one.
     */
    public void stopUpdateTask() {
        if (datTimer!= null)
            datTimer.cancel();
    }

    /**
     * Skips scheduling after the first completion, before the main configuration exists, and when
     * its mode is EXTERNAL_CONTROL. Otherwise it cancels any earlier timer first, so only one
     * refresh timer runs per instance.
     */
    public void startUpdateTask() {
        if (!isFirstRun) return;

        if (configuration == null || configuration.datSdkMode() == DatSdkMode.EXTERNAL_CONTROL) return;

        stopUpdateTask();

        datTimer = new Timer();
        datTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                refreshConfiguration();
            }
        }, DELAY_BEFORE_START_TIMER, TIMER_PERIOD);
    }

    /**
     * The lmt is always updated. The advertising id replaces gaid, with ifa type "gaid", when lmt
     * equals GOOGLE_NO_LIMIT_MARKER or no Huawei OAID is held. For example, lmt "1" with a
     * non-empty OAID leaves gaid unchanged.
     */
    public void setAdvertisingId(AdvertisingIdTool.Advertising advertisingId) {
        globalParamsSdk.setLmt(advertisingId.getLmt());
        if (advertisingId.getLmt().equals(GOOGLE_NO_LIMIT_MARKER) || globalParamsSdk.getHuaweiOaid().isEmpty()) {
            globalParamsSdk.setGaid(advertisingId.getAdvertisingId());
            globalParamsSdk.setIfaType(GOOGLE_ADVERTISING_ID_MARKER);
        }
    }

    /**
     * True only when both the gaid and the Huawei OAID are empty.
     */
    public boolean needGaid() {
        return globalParamsSdk.getGaid().isEmpty() && globalParamsSdk.getHuaweiOaid().isEmpty();
    }
}
