/*
 * Runs the ad slots around a channel player. A preroll call turns the channel's ad pattern into a
 * list of SDK steps and walks it with positionSdkType. Each step (Lime video, Valvoro or NSK)
 * either starts a load or moves on to the next step. A loaded targeted block plays at once when
 * the published state is WAIT_AD. Every ad end leads to successAdsComplete, which plays the next
 * preroll, closes a postroll, or returns to free-roll caching of a default ad. The adsAmountPre
 * counter, callTypeAds, the SettingsManager queue indexes and ad timestamp, and
 * stateMutableLiveData are shared by all of these paths.
 */
package alnera.ru.ctv.StandaloneAds;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.appnext.base.Appnext;
import java.util.ArrayList;
import java.util.List;

import alnera.ru.ctv.Advert.AdContainers.ImaAdContainer;
import alnera.ru.ctv.Advert.AdvertFragments.YandexInstreamFragment;
import alnera.ru.ctv.Advert.AdvertLogics.YandexInstreamLoader;
import alnera.ru.ctv.Advert.NskAdvertisingId.AdvertisingIdTool;
import alnera.ru.ctv.Advert.PixelAds.PixelLoader;
import alnera.ru.ctv.Advert.UniversalAds.AdsSdkType;
import alnera.ru.ctv.Advert.ValvoroAds.AdsModuleManager;
import alnera.ru.ctv.Advert.Vpaid.PrerollVpaidPlayer;
import alnera.ru.ctv.R;
import alnera.ru.ctv.StandaloneAds.AdsConfiguration.TuningAds;
import alnera.ru.ctv.StandaloneAds.Enums.CallTypeAds;
import alnera.ru.ctv.StandaloneAds.Interface.StandaloneInterface;
import alnera.ru.ctv.StandaloneAds.Interstitial.InterstitialManager;
import alnera.ru.ctv.StandaloneAds.Nsk.NskPlayer;
import alnera.ru.ctv.StandaloneAds.Nsk.NskPlayerState;
import alnera.ru.ctv.StandaloneAds.ads.ImaAdsManager;
import alnera.ru.ctv.StandaloneAds.ads.YandexAdsManager;
import alnera.ru.ctv.StandaloneAds.banners.JBannersManager;
import alnera.ru.ctv.Statitics.AdvertShowType;
import alnera.ru.ctv.Statitics.AdvertasingStatisticsReporter;
import alnera.ru.domain.models.config.AdsData;
import alnera.ru.domain.models.playlist.ChannelData;
import alnera.ru.domain.utils.LogD;
import alnera.ru.domain.utils.ads.AdsDataManager;
import alnera.ru.mathlibrary.SettingsManager;
import alnera.ru.yandexvpaid.PrerollYandexVpaidPlayer;

import nsk.ads.sdk.NskAds;
import nsk.ads.sdk.library.configurator.enums.AdType;
import nsk.ads.sdk.libsettings.globalparams.GlobalParams;
import nsk.ads.sdk.libsettings.net.NetworkTimeouts;
import tv.alnera.scte35sdk.Scte35;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import java.util.Map;
import alnera.ru.ctv.StandaloneAds.Interstitial.enums.AnswerInterstitial;
import alnera.ru.ctv.StandaloneAds.Interstitial.enums.TypeInterstitial;
import alnera.ru.ctv.StandaloneAds.Interstitial.interfaces.InterstitialInterface;
import alnera.ru.domain.models.config.AdsChannelData;
import alnera.ru.domain.models.config.AdsChannelsDefaultsData;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import alnera.ru.ctv.Advert.UrlReplaces.ImaPuidReplaces;
import alnera.ru.ctv.Statitics.NskReporter;
import alnera.ru.domain.utils.ads.ReplaceParamsManager;
import nsk.ads.sdk.interfaces.NskAdsExtendedListener;
import dat.sdk.library.configurator.enums.TrackerEnum;
import nsk.ads.sdk.libsettings.globalparams.DeviceType;
import android.webkit.WebSettings;
import androidx.annotation.Nullable;
import android.content.Context;
import java.net.URLEncoder;
import alnera.ru.ctv.Advert.AdvertLogics.ImaForegroundLoader;
import alnera.ru.ctv.Advert.AdvertasingId.AdvertasingId;
import alnera.ru.ctv.Others.UserAgent;
import alnera.ru.ctv.Others.Utils;
import alnera.ru.data.presets.PresetsRepositoryImpl;
import tv.alnera.adsmodule.AdsModule;
import alnera.ru.ctv.Advert.Vpaid.VpaidManager;
import alnera.ru.ctv.Advert.Vpaid.VpaidPrerollInterface;
import alnera.ru.yandexvpaid.YandexVpaidPrerollInterface;
import tv.alnera.vitrinaevents.ValvoroTv;
import android.os.Build;
import com.google.ads.interactivemedia.v3.api.AdsRenderingSettings;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.yandex.mobile.ads.instream.InstreamAd;
import com.yandex.mobile.ads.instream.InstreamAdRequestConfiguration;
import java.util.Objects;
import alnera.ru.ctv.Advert.AdvertLogics.InstreamAdYandexLoadListener;
import alnera.ru.ctv.Advert.AdvertLogics.YandexInstreamConfiguration;
import tv.alnera.scte35sdk.interfaces.IAdvertasingInterface;
import tv.alnera.scte35sdk.interfaces.IDevMidrollInterface;
import tv.alnera.scte35sdk.interfaces.IMidrollInterface;
import tv.alnera.scte35sdk.interfaces.IStatisticInterface;
import com.google.android.exoplayer2.source.hls.HlsManifest;
import java.util.HashMap;
import alnera.ru.ctv.Advert.Midrolls.transform.TransformAdsData;
import alnera.ru.ctv.Advert.Midrolls.transform.TransformMidrollsPattern;
import alnera.ru.ctv.Others.TechEventMapper;
import alnera.ru.ctv.Statitics.TTABCEvents;
import alnera.ru.domain.models.config.AdsMidrollPatternData;
import alnera.ru.domain.utils.ads.MidrollDataManager;
import tv.alnera.scte35sdk.data.adsdata.AData;
import tv.alnera.scte35sdk.interfaces.TechEventsInterface;
import tv.alnera.scte35sdk.interfaces.enums.MediascopeEvent;
import tv.alnera.scte35sdk.interfaces.enums.ValvoroEvent;
import tv.alnera.vitrinaevents.valvoroAnalytics.data.data.AdTypeEnum;
import tv.alnera.vitrinaevents.valvoroAnalytics.data.mediascopeData.MediascopeEnum;
import tv.alnera.vitrinaevents.valvoroAnalytics.data.valvoroData.ValvoroEnum;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;

/**
 * Coordinates standalone ads: picks a cached or freshly loaded IMA, Yandex VPAID, Yandex instream
 * or interstitial block for the current call type, and reports state changes through
 * stateMutableLiveData.
 * Coordinates preroll, postroll and free-roll adverts from IMA, Yandex instream and Yandex VPAID
 * sources over one activity, and reports each stage to the statistics reporter and, when enabled,
 * to Valvoro events.
 * Drives the standalone ads flow: shows Yandex instream prerolls in a fragment and wires the
 * Scte35 midroll SDK, reporting every ad event both to AdvertasingStatisticsReporter and to the
 * TTABC statistics helpers. Midroll state changes are published through stateMutableLiveData.
 * Coordinates standalone ads: feeds the Scte35 SDK with midroll data, gates manifest parsing by
 * subscription and call context, and sends TTABC, Valvoro and Mediascope statistics depending on
 * who owns the ad block.
 */
public class StandaloneAdsManager implements LifecycleObserver {

    /**
     * Host activity. Its lifecycle scopes every LiveData observer registered in the constructor,
     * and its fragment manager and UI thread are used for instream fragments and for callbacks
     * that arrive from SDK threads.
     */
    private AppCompatActivity activity;
    /**
     * Ad switches read throughout: enabled, subscription, TV mode, cool-down timeout, and the
     * Valvoro and NSK flags. setTuningAds swaps the object without re-running any of the setup
     * done in the constructor.
     */
    private TuningAds tuningAds;
    /**
     * Last event delivered by the process lifecycle observer. Only the switch inside that observer
     * acts on it.
     */
    private Lifecycle.Event lifeCycleEvent;

    /**
     * Recreated for every instream show. forceAdsRelease and closeYandex use isAdded to tell
     * whether an instream ad is still attached on screen.
     */
    private YandexInstreamFragment yandexInstreamFragment;

    /**
     * Target state of the last process lifecycle event, and null until the first event arrives. Ad
     * start handlers compare it with RESUMED or STARTED to decide whether start statistics go out
     * now or are deferred to resumeAds.
     */
    private Lifecycle.State lifeCycleState;

    /**
     * Midroll SDK, created lazily by initializationScte35 on the first initMidrollManager call.
     * The other callers check it for null before use, so those calls do nothing until midrolls are
     * initialised.
     */
    private Scte35 scte35;
    /**
     * Two IMA view slots used in turn. A new load renders into the first container while the first
     * slot is free, and into the second otherwise, in the same order setImaManager fills the
     * managers.
     */
    private ImaAdContainer firstImaContainer;
    private ImaAdContainer secondImaContainer;

    /**
     * Managers for the two IMA slots. isFirstImaReady, set when the first one is shown, decides
     * which of them pause, resume, start and destroy act on.
     */
    private ImaAdsManager firstImaManager;
    private ImaAdsManager secondImaManager;
    /**
     * The queue player loads a VPAID preroll. showCacheAds copies it into playingImaVpaidPlayer
     * when it is shown, and the show callbacks report through the playing reference from then on.
     */
    private PrerollVpaidPlayer playingImaVpaidPlayer;
    private PrerollVpaidPlayer queueImaVpaidPlayer;

    private StandaloneInterface standaloneInterface;
    /**
     * Per-slot token substituted for {pr} in Yandex VPAID URLs. It is the clock's whole seconds
     * followed by a random int, as text, so 5000 ms and a random 42 give "542".
     */
    public static String pr_ima = "";

    /**
     * Channel the current slot belongs to. It is set by initializationPreRollLogic and
     * setExoPlayerChannel, and read for statistics, channel filters, URL parameter replacement and
     * the Valvoro and NSK ownership checks.
     */
    private ChannelData statisticChannel;
    /**
     * Two Yandex VPAID players, created once liveUrlYandex supplies a page URL. A new load takes
     * the first idle player, so one can play while the other preloads.
     */
    private PrerollYandexVpaidPlayer firstYandexVpaidPlayer;
    private PrerollYandexVpaidPlayer secondYandexVpaidPlayer;
    /**
     * Queue (target or cache) whose instream ad showYandexInstream chose. The fragment takes its
     * ad from here once its transaction commits.
     */
    private YandexAdsManager playingYandexManager;

    /**
     * Set at the top of forceAdsRelease and cleared by dropNskLogic at its end. While it is set,
     * completion callbacks fired by the release reach showAds' no-ad branch, and nskAdsLogic does
     * nothing.
     */
    private boolean is_back_press_ready;
    /**
     * Set once startSendEvents has started the Valvoro session. forceAdsRelease clears it so the
     * next preroll can start a new session.
     */
    private boolean valvoroInited;

    /**
     * Source of ad configuration: pattern sequences, default and target ads, channel patterns and
     * URL replacement parameters. Most of it is delivered through getAds callbacks.
     */
    private AdsDataManager adsDataManager;
    /**
     * Valvoro module. It may be null, which the ownership checks and startSendEvents treat as
     * Valvoro being unavailable.
     */
    private AdsModuleManager adsModuleManager;
    /**
     * Delivers the page URL for the Yandex VPAID players. initYandexVpaidPlayer observes it until
     * the first non-null value.
     */
    private LiveData<String> liveUrlYandex;
    /**
     * Delivers the NSK activation timestamp into dateActivateN.
     */
    private LiveData<Long> liveDataNskActivate;

    /**
     * Hold loaded instream ads: the target queue serves prerolls and the cache queue serves
     * postrolls. showCacheAds treats a queue that is not available for loading as one holding an
     * ad ready to show.
     */
    private YandexAdsManager queueTargetYandexManager;
    private YandexAdsManager queueCacheYandexManager;
    /**
     * Parent view that receives the active IMA slot's layout. It is hidden and emptied after each
     * IMA or Yandex VPAID ad.
     */
    private RelativeLayout viewImaAdsContainer;
    private RelativeLayout containerYandexInstream;
    /**
     * Created by the first initBannersManager call; later calls only re-point it at a new view.
     */
    private JBannersManager jBannersManager;
    /**
     * Null in TV mode, where interstitials are not used, so callers check it for null.
     */
    private InterstitialManager interstitialManager;
    /**
     * Created on the first pixel load and reused afterwards.
     */
    private PixelLoader pixelLoader;
    /**
     * SDK step being tried, taken from adsSdkTypeList at positionSdkType, and null after
     * forceAdsRelease. The NSK paths compare against it to know whether NSK still owns the slot.
     */
    private AdsSdkType adsSdkType;
    /**
     * When true, untargeted blocks (those with an empty channel list) also qualify, and cached
     * non-target IMA or Yandex VPAID ads may fill a preroll. limeAdsLogic sets it from channel or
     * default data; valvoroAdsLogic sets it from Valvoro data.
     */
    private boolean allow_not_target_ads;
    /**
     * True while a Valvoro-approved preroll runs. It unlocks the "_valvoro" typeSdk variants, the
     * Valvoro channel pattern and the Valvoro statistics, and forceAdsRelease clears it.
     */
    private boolean valvoro_preroll_attempt = false;
    /**
     * Guards the one-time first-play-or-ad event and the initial buffering report. forceAdsRelease
     * clears it.
     */
    private boolean valvoro_first_ad_sent = false;
    /**
     * Which IMA slot holds a loaded manager. setImaManager sets one flag and clears the other, so
     * after any load at most one of them is true.
     */
    private boolean isFirstImaLoaded = false;
    private boolean isSecondImaLoaded = false;
    /**
     * True while the first IMA slot is the one being shown. showVideoIma sets it; destroy and
     * post-show cleanup clear it.
     */
    private boolean isFirstImaReady = false;
    /**
     * Name and owner of the IMA block on screen. The owner is also written at load time, and
     * isImaValvoroOwner reads it.
     */
    private String imaBlockPlaying = null;
    private String imaBlockOwner = null;
    /**
     * Name and owner of the instream block taken by showYandexInstream. Its fragment callbacks and
     * isYandexValvoroOwner read them.
     */
    private String yandexBlockNamePlaying = null;
    private String yandexBlockOwnerPlaying = null;
    /**
     * Copy of the channel id used when matching ads by their channel list.
     */
    private String memoryChannelAdsId = null;
    /**
     * Slot kind (preroll or postroll) stamped on slot and show statistics; set when a slot starts.
     */
    private AdvertasingStatisticsReporter.AdvertShowType advertShowType = null;
    private String block_name_mytarget = null;
    /**
     * "typeIdentity:id" of the last interstitial block requested. intestitialLoaded sets it before
     * the load, and every interstitial callback reports under this name.
     */
    private String blockNameInterstitial = null;
    /**
     * Available SDK steps for the current preroll, rebuilt in place by initAdsSdkTypeList. An
     * index past its end means the preroll has no steps left.
     */
    private List<AdsSdkType> adsSdkTypeList;
    /**
     * NSK setup built once. The global params need advertisingNsk, the timeouts are fixed, and
     * nskAds is created on the first loadNskConfiguration.
     */
    private GlobalParams globalParams;
    private NskAds nskAds;
    private NetworkTimeouts networkTimeouts;
    /**
     * Advertising data for NSK, delivered asynchronously by initNskAdvertasing. showPreRollAds
     * loads the NSK configuration only after it is set.
     */
    private AdvertisingIdTool.AdvertisingNsk advertisingNsk;
    /**
     * Current slot mode. PRE_ROLL plays targeted cached ads, plus untargeted ones when allowed;
     * POST_ROLL plays only untargeted ones. FREE_ROLL means background caching, and showCacheAds
     * never plays anything in that mode.
     */
    private CallTypeAds callTypeAds = CallTypeAds.FREE_ROLL;
    /**
     * Published ad state. Values are written with setValue, so writers must be on the main thread;
     * active observers receive each value in turn.
     */
    private MutableLiveData<StandaloneState> stateMutableLiveData = new MutableLiveData<>();
    /**
     * True until Valvoro data has decided a first preroll. On that first decision
     * getAllowFirstStart is honoured; later prerolls are allowed.
     */
    private boolean isValvoroFirst = true;
    /**
     * Created once, when the default ad list is empty. Its runnable only posts itself again every
     * 600000 ms.
     */
    private Handler handlerAttemptGetAdsSettings;
    private Runnable runnableAttemptGetAdsSettings;

    /**
     * Counts of IMA requests, targeted and untargeted. Each ImaForegroundLoader receives the
     * matching count as its task number.
     */
    private int imaRequestTargetAttempt = 0;
    private int imaRequestHomelessAttempt = 0;
    /**
     * Clock time in ms when the current Valvoro load started, with 0 meaning unset. The buffering
     * time is now minus this, so a start at 1200 and a first frame at 2000 reports 800.
     */
    private long valvoroFirstLoadTime = 0;
    /**
     * Set when the NSK fallback timer is armed, so that the first block-start event cancels the
     * timer exactly once.
     */
    private boolean handler_nsk_remove_available;
    /**
     * Fallback for an NSK preroll that does not start. The runnable is posted 10 s after
     * loadAndShowPrerolls succeeds, and run directly when that call fails.
     */
    private Handler nskHandler;
    private Runnable nskRunnable;

    /**
     * View that nskAds returns for its ads, handed to standaloneInterface when it is created.
     */
    private RelativeLayout nskRelativeView;
    /**
     * Wraps the ExoPlayer for NSK. Its READY state triggers registration, and it supplies the
     * stream fts and time that are filled into ad URLs.
     */
    private NskPlayer nskPlayer;
    private MutableLiveData<NskPlayerState> nskPlayerStateMutableLiveData;
    /**
     * NSK activation timestamp. A value of 0 or null keeps NSK off for every channel.
     */
    private Long dateActivateN = 0L;

    /**
     * Set when an NSK midroll ended while the app was paused, so that resumeNskManager publishes
     * WAIT_AD on return.
     */
    private boolean need_resume_after_nsk;
    /**
     * Latest playing flags from the NSK callbacks. A playing preroll suppresses postrolls; a
     * playing midroll changes how pause and block end are handled.
     */
    private boolean isNskMidPlaying;
    private boolean isNskPlaying;

    /**
     * Copies each new activation timestamp into dateActivateN, so isNskActivate reads the latest
     * value.
     */
    private Observer<Long> observerDateActivateN = newDateActivate -> {
        dateActivateN = newDateActivate;
    };

    /**
     * Disable-ads button on both IMA containers. It releases the ad, then opens the premium dialog
     * with imaBlockPlaying and imaBlockOwner, which the release does not clear.
     */
    private View.OnClickListener disableAdsImaBtnListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (standaloneInterface != null) {
                forceAdsRelease(false);
                standaloneInterface.showPremiumDialog(imaBlockPlaying, imaBlockOwner);
            }
        }
    };

    /**
     * Set when app pause paused a playing NSK preroll. resumeProcedure then resumes NSK instead of
     * the other sources, and the block end that follows only clears the flag instead of calling
     * showAds.
     */
    private boolean is_nsk_pause;
    /**
     * True between process pause and resume. It is read when an NSK midroll ends, to schedule
     * WAIT_AD for the resume.
     */
    private boolean is_pause_ready;
    /**
     * Name and owner of the Yandex VPAID block shown last. forceAdsRelease reads the owner for the
     * back-press statistic.
     */
    private String yandexVpaidBlockName = "";
    private String yandexVpaidBlockOwner = "";

    /**
     * NSK progress. Loading configuration moves nskNotInit to nskProcess. Success gives nskDone
     * and an error gives nskFailure. Requesting prerolls gives nskWaitAd, and a block start gives
     * nskPlaying. forceAdsRelease returns it to nskNotInit.
     */
    private enum NskDone {
        nskNotInit,
        nskDone,
        nskFailure,
        nskProcess,
        nskWaitAd,
        nskPlaying,
        nskResumed,
    }

    private NskDone nskDone = NskDone.nskNotInit;
    /**
     * Allows one configuration load per release cycle; dropNskLogic clears it.
     */
    private boolean isNskAttemptLoad = false;
    /**
     * Index of the current step in adsSdkTypeList. It is reset to 0 for each preroll and advanced
     * when a step has nothing to show or an ad has started.
     */
    private int positionSdkType = 0;

    /**
     * adsAmountPre counts the prerolls still allowed in this slot, and adsAmountTotal keeps the
     * starting value. adsWaitType 1 lets targeted loads play even after a video started. Example:
     * a channel allowing 2 starts at 2/2, and each shown ad, interstitial or NSK creative takes
     * one.
     */
    private int adsAmountPre = 0;
    private int adsAmountTotal = 0;
    private int adsWaitType = 0;
    /**
     * Set when a video ad completes; cleared by forceAdsRelease and NSK resets. With adsWaitType
     * other than 1, it stops later targeted loads from interrupting.
     */
    private boolean isVideoAdsStarted = false;
    /**
     * Requests started since the last received response. It is reported with the received
     * statistic and reset to 0 there. Example: two failed loads and a third that succeeds report
     * 3.
     */
    private int adsCountRequest = 0;
    /**
     * Category code of the current video. URLs that accept a category code are skipped while it is
     * null, and get the code appended when it is set.
     */
    private String adCategoryCode;
    /**
     * Device advertising id, filled asynchronously by generateAdvertasingId. Its value stays null
     * until then, and getGaid falls back to Scte35.session_id.
     */
    public MutableLiveData<String> advertasing_id = new MutableLiveData<>();
    /**
     * Type of the NSK ad block playing, refreshed by onPreRollBlockPlaying and
     * onMidrollBlockPlaying. onEvent ignores events while it is null.
     */
    private AdType adsTypeEnum;

    /**
     * Disable-ads button on the Yandex VPAID players. The playing player is picked and the dialog
     * opened with its name and owner before forceAdsRelease runs, because the release stops that
     * player.
     */
    private View.OnClickListener disableAdsYandexBtnListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (standaloneInterface != null) {
                PrerollYandexVpaidPlayer brokePlayer = isFirstYandexPlaying() ? firstYandexVpaidPlayer : secondYandexVpaidPlayer;
                standaloneInterface.showPremiumDialog(brokePlayer.getBlockName(), brokePlayer.getBlockOwner());
                forceAdsRelease(false);
            }
        }
    };

    /**
     * Set after an IMA error has already completed the ad, so the ALL_ADS_COMPLETED event that
     * follows does not complete it again. STARTED clears it.
     */
    private boolean isImaFailed = false;
    /**
     * Set when a Valvoro-owned ad started while the screen was not visible. resumeAds sends the
     * start event once and clears the flag.
     */
    private boolean needSendStartAdValvoroEvent = false;
    /**
     * Latest instream loader. forceAdsRelease detaches its listener, so a late load result is
     * ignored.
     */
    YandexInstreamLoader instreamAdLoader = null;

    /**
     * Needs a builder with activity, tuningAds, both data managers, both live data sources and the
     * two ad containers. Observers are registered before anything can publish state, and setup
     * ends by caching a free-roll ad unless the user has a subscription.
     */
    public StandaloneAdsManager(StandaloneBuilder builder) {
        activity = builder.activity;
        tuningAds = builder.tuningAds;
        // Appnext is initialised only when the interstitial or banner config enables it.
        if (tuningAds.getInterstitialConf().isAppnextEnable() || tuningAds.getBannerConf().isAppnextEnable()) {
            Appnext.init(activity);
        }
        adsDataManager = builder.adsDataManager;
        adsModuleManager = builder.adsModuleManager;

        liveUrlYandex = builder.liveUrlYandex;
        liveDataNskActivate = builder.liveDataNskActivate;

        viewImaAdsContainer = builder.viewImaAdsContainer;
        containerYandexInstream = builder.containerYandexInstream;

        // Uses the process lifecycle, so ads pause and resume when the whole app goes to the
        // background or returns, not on activity switches.
        LifecycleEventObserver processObserver = (lifecycleOwner, event) -> {
            lifeCycleState = event.getTargetState();
            lifeCycleEvent = event;

            switch (lifeCycleEvent) {
                case ON_RESUME:
                    resumeProcedure();
                    break;
                case ON_PAUSE:
                    pauseProcedure();
                    break;
                case ON_CREATE:
                case ON_START:
                case ON_STOP:
                case ON_DESTROY:
                    break;
            }
        };
        ProcessLifecycleOwner.get().getLifecycle().addObserver(processObserver);
        // Detaches the process observer when the activity is destroyed; the process owner outlives
        // the activity and would keep calling into this manager.
        activity.getLifecycle().addObserver((LifecycleEventObserver) (owner, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                ProcessLifecycleOwner.get().getLifecycle().removeObserver(processObserver);
            }
        });
        // NSK registration waits for the player's READY state; registerNskPlayer then checks that
        // the channel is NSK-driven.
        nskPlayer = new NskPlayer();
        nskPlayerStateMutableLiveData = nskPlayer.getNskPlayerStateMutableLiveData();
        nskPlayerStateMutableLiveData.observe(activity, skState -> {
            if (skState.equals(NskPlayerState.READY)) {
                registerNskPlayer();
            }
        });

        // READY_INIT_MIDROLL switches back to free-roll mode, and AD_NOT_PLAY sends the Valvoro
        // first-play event. Both happen in the observer, so every writer of those states gets the
        // side effect while the activity is active.
        stateMutableLiveData.observe(activity, state -> {
            LogD.e("logos", "Standalone State: " + state);
            if (state.equals(StandaloneState.READY_INIT_MIDROLL)) {
                setCallTypeAds(CallTypeAds.FREE_ROLL);
            } else if (state.equals(StandaloneState.AD_NOT_PLAY)) {
                sendFirstPlayOrAd();
            }
        });

        // Feeds the activation timestamp that isNskActivate compares with the install time.
        liveDataNskActivate.observe(activity, observerDateActivateN);

        // Both IMA containers share one title and the same disable-ads listener.
        String title = activity.getResources().getString(R.string.ad_title);
        firstImaContainer = new ImaAdContainer(activity.getLayoutInflater(), R.layout.ima_ad_container, title);
        firstImaContainer.setOnClickListener(disableAdsImaBtnListener);

        secondImaContainer = new ImaAdContainer(activity.getLayoutInflater(), R.layout.ima_ad_container, title);
        secondImaContainer.setOnClickListener(disableAdsImaBtnListener);

        queueCacheYandexManager = new YandexAdsManager();
        queueTargetYandexManager = new YandexAdsManager();

        // clearAdsCS zeroes the stored ad time so the first slot is not held back by an old
        // cool-down. dropCacheQueue restarts the default list at index 0.
        clearAdsCS();
        dropCacheQueue();
        // The interstitial manager must exist before initAds registers its callbacks, and the
        // banner manager must exist before initAds may hide banners.
        initInterstitialManager();
        initBannersManager(builder.bannersViewGroup);
        initAds();
        // NSK data and the advertising id arrive asynchronously. The IMA VPAID player is created
        // when the id arrives, and the Yandex VPAID players when their page URL does.
        initNskAdvertasing();
        generateAdvertasingId();
        initYandexVpaidPlayer();

        if (!tuningAds.isHaveSubscription()) cacheAds();
    }

    public MutableLiveData<StandaloneState> getStateMutableLiveData() {
        return this.stateMutableLiveData;
    }

    /**
     * Reuses the existing banner manager and only points it at the new view group.
     */
    public void recreateBanners(ViewGroup bannersViewGroup) {
        this.initBannersManager(bannersViewGroup);
    }

    /**
     * Updates NSK only for NSK-driven, activated channels.
     */
    public void updateNskPlayer() {
        if (isNskAdsLogic(statisticChannel)) {
            if (nskPlayer != null) nskPlayer.updateStatus();
        }
    }

    /**
     * Ad time 0 makes isAvailableTimeAds return true; the show-back flag is cleared too.
     */
    private void clearAdsCS() {
        SettingsManager.setAdsTime(activity.getApplicationContext(), 0);
        SettingsManager.setAdsIsShowBack(activity.getApplicationContext(), false);
    }

    /**
     * Restarts the default (free-roll) ad list at index 0.
     */
    private void dropCacheQueue() {
        SettingsManager.setAdsCacheOrder(activity.getApplicationContext(), 0);
    }

    /**
     * Advances the stored default-list index by one, for example from 2 to 3. cacheAds resets it
     * to 0 once it passes the end of the list.
     */
    private void upCacheQueue() {
        int storedOrder = SettingsManager.getAdsCacheOrder(activity.getApplicationContext());
        storedOrder++;
        SettingsManager.setAdsCacheOrder(activity.getApplicationContext(), storedOrder);
    }

    /**
     * Restarts the filtered target list at index 0; initCacheTargetAds calls this for every step.
     */
    private void dropTargetQueue() {
        SettingsManager.setAdsTargetOrder(activity.getApplicationContext(), 0);
    }

    /**
     * Advances the stored target-list index. cacheTargetAds calls it before each attempt, so a
     * retry moves to the next entry.
     */
    private void upTargetQueue() {
        int storedOrder = SettingsManager.getAdsTargetOrder(activity.getApplicationContext());
        storedOrder++;
        SettingsManager.setAdsTargetOrder(activity.getApplicationContext(), storedOrder);
    }

    /**
     * Granting a subscription hides banners and releases any running ad without back-press
     * statistics. Removing it only updates the flag.
     */
    public void setSubscription(boolean isSubscription) {
        tuningAds.setHaveSubscription(isSubscription);
        if (isSubscription) {
            hideAdsBanners();
            forceAdsRelease(false);
        }
    }

    /**
     * During a preroll the release counts as a back press: it sends back-skip statistics and
     * resets the ad time.
     */
    public void forceAdsRelease() {
        forceAdsRelease(callTypeAds.equals(CallTypeAds.PRE_ROLL));
    }

    private void setCallTypeAds(CallTypeAds callTypeAds) {
        this.callTypeAds = callTypeAds;
    }

    /**
     * Order matters: valvoro ownership and the playing block are read before the players are
     * closed, because closing changes what isPlaying and isAdded report.
     */
    private void forceAdsRelease(boolean isBackForce) {
        // Counters, the current step and the release flag are set first, so the completion
        // callbacks triggered below see a released state.
        isVideoAdsStarted = false;
        is_back_press_ready = true;
        adsCountRequest = 0;
        adsSdkType = null;
        if (isBackForce) clearAdsCS();

        if (isBackForce) {
            // Ownership is true if any playing source belongs to the valvoro: the added Yandex
            // instream fragment, IMA, the playing IMA VPAID player, or either Yandex VPAID player.
            boolean isValvoroOwner = yandexInstreamFragment != null && yandexInstreamFragment.isAdded() && isYandexValvoroOwner() ||
                    isImaValvoroOwner() ||
                    (playingImaVpaidPlayer != null && playingImaVpaidPlayer.isPlaying() && isVpaidValvoroOwner(this.playingImaVpaidPlayer)) ||
                    ((isFirstYandexPlaying() || isSecondYandexPlaying()) && isYandexVpaidValvoroOwner(yandexVpaidBlockOwner));

            sendBackSkippedStatisticTTABC(isValvoroOwner, AdvertShowType.PreRoll);
        } else {
            // Without back-press force, the midroll SDK is notified through onBackPressed instead
            // of a back-skip statistic being sent.
            if (this.scte35 != null) scte35.onBackPressed();
        }

        valvoro_preroll_attempt = false;
        valvoro_first_ad_sent = false;
        this.valvoroInited = false;
        // Listeners are detached before closing, so load or show events from the old ad do not
        // re-enter this manager.
        if (instreamAdLoader != null) instreamAdLoader.setInstreamAdLoadListener(null);
        if (yandexInstreamFragment != null) {
            yandexInstreamFragment.closeAd();
            yandexInstreamFragment.setYandexInstreamListener(null);
            yandexInstreamFragment.setVideoPlayerListener(null);
        }

        if (queueTargetYandexManager != null) queueTargetYandexManager.drop();
        // Only the first matching source is closed: the attached instream fragment, then IMA, then
        // IMA VPAID, then Yandex VPAID. Each close path runs successAdsComplete, and the back-skip
        // statistic uses block fields that the close leaves intact.
        if (yandexInstreamFragment != null && yandexInstreamFragment.isAdded()) {
            closeYandex();
            if (isBackForce) {
                AdvertasingStatisticsReporter.sendBackSkipped(tuningAds.isTvMode(), yandexBlockNamePlaying, yandexBlockOwnerPlaying);
            }
        } else if (isFirstImaReady && firstImaManager != null || secondImaManager != null) {
            // By operator precedence this branch runs when the first slot is ready with a manager,
            // or whenever a second manager exists.
            successImaVideo();
            if (isBackForce) {
                AdvertasingStatisticsReporter.sendBackSkipped(tuningAds.isTvMode(), imaBlockPlaying, imaBlockOwner);
            }

        } else if (playingImaVpaidPlayer != null && playingImaVpaidPlayer.isPlaying()) {
            stopVpaid();
            successImaVideo();
            if (isBackForce) {
                AdvertasingStatisticsReporter.sendBackSkipped(tuningAds.isTvMode(), playingImaVpaidPlayer.getBlockName(), playingImaVpaidPlayer.getBlockOwner());
            }
        } else if (isFirstYandexPlaying() || isSecondYandexPlaying()) {
            successYandexVpaidVideo();
            if (isBackForce) {
                PrerollYandexVpaidPlayer brokePlayer = isFirstYandexPlaying() ? firstYandexVpaidPlayer : secondYandexVpaidPlayer;
                AdvertasingStatisticsReporter.sendBackSkipped(tuningAds.isTvMode(), brokePlayer.getBlockName(), brokePlayer.getBlockOwner());
            }
        }
        // A Mediascope stop is sent even when no ad was playing.
        sendMediascopeStopped();
        isVideoAdsStarted = false;
        // NSK teardown. dropNskLogic also clears is_back_press_ready, which ends the release
        // window opened at the top.
        dropNskLogic();

        removeNskHandlers();
        nskDone = NskDone.nskNotInit;
        unregisterNskPlayer();
        // The ad time is zeroed again because the completion paths above may have stamped it
        // through installTimeOut.
        if (isBackForce) {
            SettingsManager.setAdsTime(activity.getApplicationContext(), 0);
        }
    }

    /**
     * True only when the player exists and reports playing.
     */
    private boolean isFirstYandexPlaying() {
        return firstYandexVpaidPlayer != null && firstYandexVpaidPlayer.isPlaying();
    }

    private boolean isSecondYandexPlaying() {
        return secondYandexVpaidPlayer != null && secondYandexVpaidPlayer.isPlaying();
    }

    /**
     * Starts the cool-down: isAvailableTimeAds stays false until getAdsLimeTimeOut ms have passed.
     */
    private void installTimeOut() {
        SettingsManager.setAdsTime(activity.getApplicationContext(), System.currentTimeMillis());
    }

    /**
     * A paused NSK preroll is resumed through NSK alone; otherwise the other ad sources are
     * resumed.
     */
    private void resumeProcedure() {
        is_pause_ready = false;
        if (!is_nsk_pause) resumeAds();
        else resumeNskManager();
    }

    private void resumeAds() {
        // A deferred valvoro start event is sent once on resume, only for federal channels with
        // valvoro enabled.
        if (tuningAds.isValvoroEnable() && needSendStartAdValvoroEvent && AdsModuleManager.isFederalChannel(activity.getApplicationContext(), statisticChannel)) {
            needSendStartAdValvoroEvent = false;
            sendShowAdsStatisticTTABC(true, null);
        }
        // At most one Yandex VPAID player is resumed, and the first one takes priority.
        if (isFirstYandexPlaying()) {
            firstYandexVpaidPlayer.show();
        } else if (isSecondYandexPlaying()) {
            secondYandexVpaidPlayer.show();
        }
        resumeImaManager();
    }

    /**
     * On app pause NSK goes first and may pause or cancel its preroll. Playing midrolls are
     * stopped rather than paused; then IMA and Yandex VPAID are paused.
     */
    private void pauseProcedure() {
        is_pause_ready = true;
        pauseNskManager();
        if (this.scte35 != null) scte35.forceStopPlayingMidrolls();
        pauseImaManager();

        if (isFirstYandexPlaying()) {
            firstYandexVpaidPlayer.pause();
        } else if (isSecondYandexPlaying()) {
            secondYandexVpaidPlayer.pause();
        }
    }

    /**
     * Acts on the first IMA manager when its slot is the one shown, otherwise on the second, if
     * there is one.
     */
    private void resumeImaManager() {
        if (isFirstImaReady && firstImaManager != null) firstImaManager.resume();
        else if (secondImaManager != null) secondImaManager.resume();
    }

    private void pauseImaManager() {
        if (isFirstImaReady && firstImaManager != null) firstImaManager.pause();
        else if (secondImaManager != null) secondImaManager.pause();
    }

    /**
     * Clears the loaded flag of the destroyed slot, so setImaManager can place the next load
     * there.
     */
    private void destroyImaManager() {
        if (isFirstImaReady && firstImaManager != null) {
            isFirstImaReady = false;
            isFirstImaLoaded = false;
            firstImaManager.destroy();
        } else if (secondImaManager != null) {
            isSecondImaLoaded = false;
            secondImaManager.destroy();
        }
    }

    /**
     * Called on the IMA LOADED event to start playback in the slot being shown.
     */
    private void startImaManager() {
        if (isFirstImaReady && firstImaManager != null) firstImaManager.start();
        else if (secondImaManager != null) secondImaManager.start();
    }

    public void setAdsBannersData(ArrayList<AdsData> adsData) {
        if (jBannersManager != null) {
            jBannersManager.setBannersAdsData(adsData);
        }
    }

    public void setAllowShowAdsUi(boolean allowShowAdsUi) {
        if (scte35 != null) scte35.setAllowShowAdsUi(allowShowAdsUi);
    }

    public void updateTimeDiff(long timeDiffResult) {
        if (nskPlayer != null) nskPlayer.setTimeDiff(timeDiffResult);
    }

    public void showAdsBanners(int currentOrientation) {
        if (jBannersManager != null) jBannersManager.showBanners(currentOrientation, tuningAds);
    }

    public void setVisibleBanners(int visible) {
        if (jBannersManager != null) jBannersManager.setVisibleBanners(visible);
    }

    public void hideAdsBanners() {
        if (jBannersManager != null) jBannersManager.hideBanners();
    }

    /**
     * Releases any running ad first so counters and flags start clean, then marks PRE_ROLL before
     * the asynchronous slot setup. NSK configuration is loaded only once its advertising data
     * exists.
     */
    public void showPreRollAds(ChannelData currentChannel, boolean allowFirstStart, boolean isAvailableAds) {
        forceAdsRelease(false);
        setCallTypeAds(CallTypeAds.PRE_ROLL);

        if (advertisingNsk != null) loadNskConfiguration();
        initializationPreRollLogic(currentChannel, allowFirstStart, isAvailableAds);
    }

    /**
     * Records the channel for all later statistics. An exception from slot setup is printed, and
     * no state is published for this slot.
     */
    private void initializationPreRollLogic(ChannelData channelData, boolean isSlotAllow, boolean isSpamAllow) {
        try {
            statisticChannel = channelData;
            initPreRollSlot(channelData, isSlotAllow, isSpamAllow);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initPreRollSlot(ChannelData channelData, boolean isSlotAllow, boolean isSpamAllow) {
        // Runs in the getAds callback. It builds the step list, decides whether the slot may show
        // ads, reports the slot, tries an interstitial and starts the first SDK step.
        adsDataManager.getAds((adsPre, adsPreAlt, fromAdsPre, channels, defaultsChannels, fabTimer) -> {
            boolean canPlayAds = false;
            boolean isInterstitialAllow = false;
            // Each preroll walks its step list from the start.
            positionSdkType = 0;
            List<AdsSdkType> patternQueue = initAdsPatternQueue(channelData, channels, defaultsChannels);

            isInterstitialAllow = initAdsSdkTypeList(patternQueue, channelData, isSlotAllow);

            advertShowType = AdvertasingStatisticsReporter.AdvertShowType.PreRoll;
            // Valvoro buffering time for this slot is measured from here.
            valvoroFirstLoadTime = System.currentTimeMillis();

            // isSpamAllow is the caller's isAvailableAds flag. With ads disabled or not allowed,
            // the slot is reported as unavailable.
            if (tuningAds.isAdsEnable() && isSpamAllow) {
                if (adsSdkTypeList.size() > 0) {
                    if (tuningAds.isHaveSubscription()) {
                        // A subscriber gets only the subscription statistic; no READY_INIT_MIDROLL
                        // is published on this path.
                        badLimeSlotPrime(adsPre, "Слот преролл");
                    } else {
                        // canPlayAds only controls which statistic is sent below. Loading further
                        // down is gated separately by the ad time and isSlotAllow.
                        if (isAvailableTimeAds() && isSlotAllow) {
                            canPlayAds = true;
                        }

                        String logAdsTime = "";
                        if (canPlayAds) {
                            logAdsTime = "yes";
                        } else {
                            logAdsTime = "no, ads timeout";
                        }

                        LogD.e("logos", "Can i show ads in this slot now: " + logAdsTime);

                        // A good-slot statistic needs a Lime video type in the list or an allowed
                        // interstitial. Otherwise the bad-slot path runs, which reports timeout or
                        // unavailability when one of them applies.
                        if (adsSdkTypeList.contains(AdsSdkType.LIME_INT_VIDEO) || adsSdkTypeList.contains(AdsSdkType.LIME_VIDEO) || isInterstitialAllow) {
                            if (canPlayAds) {
                                // адсы мы специально шлем когда проверка на разрешение поналажа уже готова и нам возвращает true
                                sendSlotAdsStatisticTTABC(isChannelValvoroOwner(), AdvertShowType.PreRoll);
                                AdvertasingStatisticsReporter.sendSlotAds(tuningAds.isTvMode(), advertShowType, statisticChannel, adsPre);
                            } else {
                                badLimeSlot(adsPre, isSlotAllow);
                            }
                        } else {
                            badLimeSlot(adsPre, isSlotAllow);
                        }

                        // Once the cool-down has passed, a new {pr} token is made and the target
                        // ads are shuffled, even when the slot itself is not allowed.
                        if (isAvailableTimeAds()) {
                            StandaloneAdsManager.pr_ima = "" + System.currentTimeMillis() / 1000 + (int) (Math.random() * Integer.MAX_VALUE);
                            adsDataManager.shuffleMainAllTarget();
                            if (isSlotAllow) {

                                // An interstitial goes first. If none is loaded, the state moves
                                // to WAIT_AD so that a video loaded later can play.
                                if (isInterstitialAllow) {
                                    LogD.e("logos", "Паттерн межстраничной рекламы доступен, сейчас будет попытка");
                                    if (!showInterstitial()) {
                                        LogD.e("logos", "Межстраничка не открылась");
                                        stateMutableLiveData.setValue(StandaloneState.WAIT_AD);
                                    } else {
                                        LogD.e("logos", "AdsAmountPre: " + adsAmountPre);
                                        // A shown interstitial uses up one preroll.
                                        adsAmountPre = adsAmountPre - 1;
                                        LogD.e("logos", "Межстраничка открылась");
                                    }
                                } else {
                                    stateMutableLiveData.setValue(StandaloneState.WAIT_AD);
                                    LogD.e("logos", "Межстраничная реклама недоступна");
                                }
                            }

                            // Starts the step walk at position 0. It runs even when isSlotAllow is
                            // false; the list can then hold VALVORO steps and, on TV,
                            // LIME_INT_VIDEO steps, which are added without the slot check.
                            initCacheTargetAds();
                        }
                    }
                } else {
                    // No step is available for this channel.
                    badLimeSlot(adsPre, isSlotAllow);
                }
            } else {
                badLimeSlotAllow(adsPre, "Слот преролл");
            }

        });
    }

    /**
     * Next-preroll step, called after each finished ad and when a target load lands during
     * WAIT_AD. Example: adsAmountPre 2 shows a cached ad and drops to 1. The next call shows
     * another and drops to 0, and the third call takes the else branch and ends the preroll.
     */
    private void showAds() {
        if (adsAmountPre > 0 && !is_back_press_ready) {
            if (!showCacheAds()) {
                stateMutableLiveData.setValue(StandaloneState.AD_NOT_PLAY);
                // Nothing cached. If more steps remain and a load may still interrupt, wait for
                // it; otherwise end the preroll and resume free-roll caching.
                if (isLegallAdsShow() && availableTargetCache()) {
                    stateMutableLiveData.setValue(StandaloneState.WAIT_AD);
                } else {
                    dropCacheQueue();
                    stateMutableLiveData.setValue(StandaloneState.READY_INIT_MIDROLL);
                    setCallTypeAds(CallTypeAds.FREE_ROLL);
                    cacheAds();
                }
            } else {
                LogD.e("logos", "AdsAmountPre showAds: " + adsAmountPre);
                stateMutableLiveData.setValue(StandaloneState.AD_PLAY);
                // The next step starts loading while this ad plays. The counter drops only after
                // that call, so with adsAmountPre 1 availableTargetCache still sees 1 and a next
                // load begins.
                positionSdkTypePlus();
                initCacheTargetAds();
                adsAmountPre = adsAmountPre - 1;
            }
        } else {
            // Count used up or a release in progress: publish the end of the preroll and restart
            // default caching from index 0.
            stateMutableLiveData.setValue(StandaloneState.AD_NOT_PLAY);
            stateMutableLiveData.setValue(StandaloneState.READY_INIT_MIDROLL);
            dropCacheQueue();
            cacheAds();
        }
    }

    private void positionSdkTypePlus() {
        positionSdkType = positionSdkType + 1;
    }

    /**
     * Reads the preroll count, wait type and SDK sequence from the channel's entry, or from the
     * defaults when the channel has no entry or is null. Codes with no matching AdsSdkType become
     * null entries, which initAdsSdkTypeList skips.
     */
    private List<AdsSdkType> initAdsPatternQueue(ChannelData channelData, Map<String, AdsChannelData> channels, AdsChannelsDefaultsData defaultsChannels) {
        List<AdsSdkType> adsSdkTypeList = new ArrayList<>();
        if (channelData != null) {
            AdsChannelData adsChannelData = channels.get(channelData.getId());
            if (adsChannelData != null) {
                adsAmountPre = adsChannelData.getAdsAmountPre();
                adsWaitType = adsChannelData.getAdsWaitType();
                adsAmountTotal = adsAmountPre;
                for (int i = 0; i < adsChannelData.getAdsSequencePre().size(); i++) {
                    adsSdkTypeList.add(getAdsSdkType(adsChannelData.getAdsSequencePre().get(i)));
                }
            } else {
                adsAmountPre = defaultsChannels.getAdsAmountPre();
                adsWaitType = defaultsChannels.getAdsWaitType();
                adsAmountTotal = adsAmountPre;
                for (int i = 0; i < defaultsChannels.getAdsSequencePre().size(); i++) {
                    adsSdkTypeList.add(getAdsSdkType(defaultsChannels.getAdsSequencePre().get(i)));
                }
            }
        } else {
            adsAmountPre = defaultsChannels.getAdsAmountPre();
            adsWaitType = defaultsChannels.getAdsWaitType();
            adsAmountTotal = adsAmountPre;
            for (int i = 0; i < defaultsChannels.getAdsSequencePre().size(); i++) {
                adsSdkTypeList.add(getAdsSdkType(defaultsChannels.getAdsSequencePre().get(i)));
            }
        }
        return adsSdkTypeList;
    }

    // fills the available sdk type list; returns true when an interstitial may be tried
    private boolean initAdsSdkTypeList(List<AdsSdkType> listMain, ChannelData channelData, boolean isSlotAllow) {
        boolean isInterstitialInList = false;
        // Reuses one list instance across prerolls.
        initAdsSdkTypeList();
        boolean isTime = isAvailableTimeAds();
        // Valvoro needs all three: a federal channel, a channel with a valvoro owner, and an open
        // ads time window. Unlike NSK and Lime it does not depend on isSlotAllow.
        boolean isValvoroAllow = AdsModuleManager.isFederalChannel(activity.getApplicationContext(), channelData) && (AdsModuleManager.isValvoroOwner(channelData) && isTime);
        // NSK needs an NSK-driven activated channel, a passed cool-down and an allowed slot. Lime
        // types need only the last two.
        boolean isNskAvail = isNskAdsLogic(channelData) && isTime && isSlotAllow;
        boolean isLimeAvail = isTime && isSlotAllow;

        // Only the first NSK entry is considered, and pixels fire at most once, however often the
        // pattern repeats them.
        boolean addedNsk = false;
        boolean addedPixel = false;

        // Example: on mobile, a federal Valvoro channel with NSK inactive, an open time window and
        // an allowed slot turns [VALVORO, NSK, NSK, LIME_VIDEO] into [VALVORO, LIME_VIDEO].
        for (int i = 0; i < listMain.size(); i++) {
            AdsSdkType type = listMain.get(i);
            if (type != null) {
                switch (type) {
                    case VALVORO:
                        if (isValvoroAllow) {
                            adsSdkTypeList.add(type);
                        }
                        break;

                    case NSK:
                        if (!addedNsk) {
                            if (isNskAvail) {
                                adsSdkTypeList.add(type);
                            }
                            addedNsk = true;
                        }
                        break;

                    // Pixels are fired here and never become a step. They need the Lime conditions
                    // and no subscription.
                    case PIXEL:
                        if (!addedPixel) {
                            if (isLimeAvail && !tuningAds.isHaveSubscription()) {
                                pixelAdsLogic();
                                addedPixel = true;
                            }
                        }
                        break;

                    // Off TV this only enables the interstitial attempt; it never becomes a step.
                    case LIME_INTERSTITIAL:
                        if (isLimeAvail && !tuningAds.isTvMode()) {
                            isInterstitialInList = true;
                        }
                        break;

                    // Off TV it enables the interstitial attempt. On TV it becomes a video step
                    // without the time or slot checks.
                    case LIME_INT_VIDEO:
                        if (!tuningAds.isTvMode()) {
                            isInterstitialInList = true;
                        } else {
                            adsSdkTypeList.add(type);
                        }
                        break;

                    default:
                        if (isLimeAvail) {
                            adsSdkTypeList.add(type);
                        }
                        break;
                }
            }
        }

        LogD.e("logos", "Available sdk type lists: " + adsSdkTypeList.toString());
        return isInterstitialInList;
    }

    private void initAdsSdkTypeList() {
        if (adsSdkTypeList == null) {
            adsSdkTypeList = new ArrayList<>();
        } else {
            adsSdkTypeList.clear();
        }
    }

    /**
     * Releases the current ad without back-press statistics before trying a postroll.
     */
    public void showPostRollAds() {
        forceAdsRelease(false);
        showPostRoll();
    }

    /**
     * Does nothing while an NSK preroll plays. Otherwise, off TV an interstitial is tried before a
     * cached untargeted video. The outcome is published as ADS_SHOW_POST or ADS_NOT_SHOW_POST and
     * stored as the show-back flag.
     */
    private void showPostRoll() {
        if (!isNskPlaying) {
            ArrayList<AdsData> defAds = adsDataManager.getDefaultAdsList();
            if(tuningAds.isAdsEnable()) {
                if(!tuningAds.isHaveSubscription()) {
                    if(isAvailableTimeAds()) {
                        setCallTypeAds(CallTypeAds.POST_ROLL);
                        advertShowType = AdvertasingStatisticsReporter.AdvertShowType.PostRoll;
                        // Postroll caching restarts the default list from index 0.
                        dropCacheQueue();
                        AdvertasingStatisticsReporter.sendSlotAds(tuningAds.isTvMode(), advertShowType, statisticChannel, defAds);
                        boolean isOpen = false;
                        if (!tuningAds.isTvMode()) {
                            isOpen = showInterstitial();
                            if(!isOpen) {
                                isOpen = showCacheAds();
                            }
                        } else {
                            isOpen = showCacheAds();
                        }
                        // Nothing opened, so postroll mode ends at once and later completions are
                        // not treated as a postroll.
                        if(!isOpen) {
                            setCallTypeAds(CallTypeAds.FREE_ROLL);
                        }
                        if(isOpen) {
                            stateMutableLiveData.setValue(StandaloneState.ADS_SHOW_POST);
                        } else {
                            stateMutableLiveData.setValue(StandaloneState.ADS_NOT_SHOW_POST);
                        }
                        SettingsManager.setAdsIsShowBack(activity.getApplicationContext(), isOpen);
                    } else {
                        stateMutableLiveData.setValue(StandaloneState.ADS_NOT_SHOW_POST);
                        advertShowType = AdvertasingStatisticsReporter.AdvertShowType.PostRoll;
                        badLimeSlotTime(defAds, "Слот постролл");
                    }
                } else {
                    stateMutableLiveData.setValue(StandaloneState.ADS_NOT_SHOW_POST);
                    advertShowType = AdvertasingStatisticsReporter.AdvertShowType.PostRoll;
                    badLimeSlotPrime(defAds, "Слот постролл");
                }
            } else {
                stateMutableLiveData.setValue(StandaloneState.ADS_NOT_SHOW_POST);
                advertShowType = AdvertasingStatisticsReporter.AdvertShowType.PostRoll;
                badLimeSlotAllow(defAds, "Слот постролл");
            }
        }
    }

    public TuningAds getTuningAds() {
        return tuningAds;
    }

    public void setTuningAds(TuningAds tuningAds) {
        this.tuningAds = tuningAds;
    }

    private void initInterstitialManager() {
        if(!tuningAds.isTvMode()) {
            interstitialManager = new InterstitialManager(activity, tuningAds.getInterstitialConf());
        }
    }

    private void initBannersManager(ViewGroup bannerView) {
        if(jBannersManager == null) {
            jBannersManager = new JBannersManager(activity, bannerView, tuningAds.getBannerConf());
        } else {
            jBannersManager.updateView(bannerView);
        }
    }

    /**
     * With ads disabled the banners are hidden, which relies on initBannersManager having run
     * first.
     */
    private void initAds() {
        if(tuningAds.isAdsEnable()) {
            initInterstitialInterface();
        } else {
            jBannersManager.hideBanners();
        }
    }

    /**
     * Each network gets its own callback instance, and all of them report under
     * blockNameInterstitial.
     */
    private void initInterstitialInterface() {
        if(!tuningAds.isTvMode()) {
            interstitialManager.setInterstitialInterface(setInterstitialInterface(), TypeInterstitial.GOOGLE);
            interstitialManager.setInterstitialInterface(setInterstitialInterface(), TypeInterstitial.YANDEX);
            interstitialManager.setInterstitialInterface(setInterstitialInterface(), TypeInterstitial.APPODEAL);
            interstitialManager.setInterstitialInterface(setInterstitialInterface(), TypeInterstitial.MYTARGET);
            interstitialManager.setInterstitialInterface(setInterstitialInterface(), TypeInterstitial.APPNEXT);
        }
    }

    private InterstitialInterface setInterstitialInterface() {
        return new InterstitialInterface() {
            @Override
            public void onInterstitialRequest() {
                AdvertasingStatisticsReporter.sendRequestAdvertasing(tuningAds.isTvMode(), blockNameInterstitial);
                LogD.e("logos", blockNameInterstitial);
            }

            @Override
            public void onInterstitialClosed() {

            }

            @Override
            public void onInterstitialLoader(AnswerInterstitial answerInterstitial) {
                // In free-roll mode a failed interstitial moves caching on. cacheAds already
                // advanced the index before this load, so the next entry is tried.
                if(answerInterstitial.equals(AnswerInterstitial.Loaded)) {
                    AdvertasingStatisticsReporter.sendRecivied(tuningAds.isTvMode(), blockNameInterstitial);
                    LogD.e("logos", "Блок загружен:" + blockNameInterstitial);
                } else {
                    AdvertasingStatisticsReporter.sendBadRecivied(tuningAds.isTvMode(), blockNameInterstitial);
                    if(callTypeAds.equals(CallTypeAds.FREE_ROLL)) {
                        cacheAds();
                    }
                    LogD.e("logos", "Блок не загружен:" + blockNameInterstitial);
                }
            }

            @Override
            public void onInterstitialOpened() {
                AdvertasingStatisticsReporter.sendShowAds(tuningAds.isTvMode(), advertShowType, AdvertasingStatisticsReporter.AdvertBlockType.Interstitial, blockNameInterstitial, statisticChannel);
                LogD.e("logos", "Межстраничка открылась: " + blockNameInterstitial);
            }

            @Override
            public void onInterstitialClicked() {
                AdvertasingStatisticsReporter.sendMoreDetails(tuningAds.isTvMode(), blockNameInterstitial);
                LogD.e("logos", "Клик по межстраничке: " + blockNameInterstitial);
            }

            @Override
            public void readyPlayingInterstitial() {

            }

            @Override
            public void resumePlayingAfterInterstitial() {
                resumeInterstitial();
            }

            @Override
            public void readyNextAdsQueue() {

            }

            // Tells the interstitial manager whether the current slot is a postroll.
            @Override
            public boolean isPostRollAds() {
                boolean value = false;
                if(callTypeAds.equals(CallTypeAds.POST_ROLL)) {
                    value = true;
                } else {
                    value = false;
                }
                return value;
            }

            @Override
            public void callBackPressed() {
                callBackInterstitial();
            }
        };
    }

    /**
     * Back press during an interstitial ends the postroll, starts the ad cool-down and resumes
     * default caching from index 0.
     */
    private void callBackInterstitial() {
        stateMutableLiveData.setValue(StandaloneState.COMPLETE_POST);
        dropCacheQueue();
        installTimeOut();
        cacheAds();
    }

    /**
     * After an interstitial closes, nothing happens once the process lifecycle reports DESTROYED.
     * Otherwise the preroll continues: AD_NOT_PLAY, then WAIT_AD if steps remain, then
     * successAdsComplete(true), which does not mark video as started.
     */
    private void resumeInterstitial() {
        if (lifeCycleState != Lifecycle.State.DESTROYED) {
            // The valvoro timer is restarted only until the first valvoro ad has been reported.
            if (!valvoro_first_ad_sent) {
                valvoroFirstLoadTime = System.currentTimeMillis();
            }
            stateMutableLiveData.setValue(StandaloneState.AD_NOT_PLAY);
            if (availableTargetCache()) {
                stateMutableLiveData.setValue(StandaloneState.WAIT_AD);
            }
            successAdsComplete(true);
        }
    }

    public void setAdCategoryCode(String adCategoryCode) {
        this.adCategoryCode = adCategoryCode;
    }

    /**
     * Resets the NSK player and the per-slot NSK state. Clearing is_back_press_ready here closes
     * the forceAdsRelease window.
     */
    private void dropNskLogic() {
        nskPlayer.drop();
        adsTypeEnum = null;
        isNskAttemptLoad = false;
        is_back_press_ready = false;
    }

    /**
     * Sets the statistics channel and gives the NSK wrapper the active ExoPlayer.
     */
    public void setExoPlayerChannel(ExoPlayer player, ChannelData channelData) {
        statisticChannel = channelData;
        nskPlayer.setExoPlayer(player);
    }

    /**
     * The first player view set is kept.
     */
    public void setExoPlayerView(PlayerView playerView) {
        if(nskPlayer.getPlayerView() == null) {
            nskPlayer.setPlayerView(playerView);
        }
    }

    /**
     * Registers only for NSK-driven channels and only after nskAds exists; failures are printed.
     */
    private void registerNskPlayer() {
        if (isNskAdsLogic(statisticChannel)) {
            if (nskAds != null) {
                try {
                    nskPlayer.registerPlayer(nskAds);
                    LogD.e("logos", "register NSK Player");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Runs at most once per release cycle and only for NSK-driven channels. It creates nskAds if
     * needed, publishes its view through standaloneInterface and starts configuration.
     */
    private void loadNskConfiguration() {
        if (!isNskAttemptLoad) {
            if (isNskAdsLogic(statisticChannel)) {
                if (nskAds == null) {
                    initializationNskModule();
                }

                isNskAttemptLoad = true;
                nskRelativeView = nskAds.initializationsAdsLogic(activity.getApplicationContext());
                if (standaloneInterface != null) {
                    standaloneInterface.onViewNskCreated(nskRelativeView);
                }
                preloadNskConfiguration();
            }

        }
    }

    public void setStandaloneInterface(StandaloneInterface standaloneInterface) {
        this.standaloneInterface = standaloneInterface;
    }

    /**
     * Starts configuration only from nskNotInit. The result arrives through onConfigurationDone or
     * onConfigurationError.
     */
    private void preloadNskConfiguration() {
        if (nskDone == NskDone.nskNotInit) {
            nskDone = NskDone.nskProcess;

            NskReporter.sendInit(NskReporter.NskInit.Process, statisticChannel);
            //now nskDone is process
            nskAds.loadConfiguration(statisticChannel.getId());
        }
    }

    /**
     * Global params and timeouts are built once, and the fallback handler is created on this
     * thread's looper. READY_INIT_NSK_LISTENER asks the observer to call setNskAdsListener next.
     */
    private void initializationNskModule() {

        if (globalParams == null) {
            initNskGlobalParams();
        }
        if (networkTimeouts == null) {
            initNetworkParams();
        }

        initializationHandlerNsk();

        nskAds = new NskAds.Builder(globalParams)
                .setNetworkTimeouts(networkTimeouts)
                .build();
        stateMutableLiveData.setValue(StandaloneState.READY_INIT_NSK_LISTENER);
    }

    /**
     * Valid only after nskAds exists, which READY_INIT_NSK_LISTENER signals.
     */
    public void setNskAdsListener(NskAdsExtendedListener nskAdsExtendedListener) {
        nskAds.setNskAdsListener(nskAdsExtendedListener);
    }

    /**
     * Maps NSK tracker events onto state and statistics. Events are ignored until a playing ad
     * type is known; PRE_ROLL maps to Pre and any other type to Mid.
     */
    public void onEvent(TrackerEnum event, String eventTime) {
        LogD.e("logos_nsk", event.toString() + "    " + eventTime);
        if (adsTypeEnum != null) {
            NskReporter.NskAdType nskAdType;
            if (adsTypeEnum.equals(AdType.PRE_ROLL)) {
                nskAdType = NskReporter.NskAdType.Pre;
            } else {
                nskAdType = NskReporter.NskAdType.Mid;
            }

            // Stub start and end events are not reported.
            if (!event.equals(TrackerEnum.CLIENT_STUB_START) && !event.equals(TrackerEnum.CLIENT_STUB_END)) {
                if (event.equals(TrackerEnum.CLIENT_AD_BLOCK_START)) {

                    // nskPlaying stops failureNsk from forcing a release once ads run.
                    nskDone = NskDone.nskPlaying;

                    NskReporter.sendAdsEvent(nskAdType, NskReporter.NskEvent.Block, NskReporter.NskAction.Start, statisticChannel);

                    if (nskAdType == NskReporter.NskAdType.Pre) {
                        stateMutableLiveData.setValue(StandaloneState.NSK_AD_PLAYING); //выдаем для предроллов
                    } else if (nskAdType == NskReporter.NskAdType.Mid) {
                        stateMutableLiveData.setValue(StandaloneState.MIDROLL_PLAYING); // выдачи для мидроллов
                    } else if (nskAdType == NskReporter.NskAdType.Pause) {

                    }
                    // The first block start cancels the 10 s fallback timer.
                    if (handler_nsk_remove_available) {
                        handler_nsk_remove_available = false;
                        removeNskHandlers();
                    }

                    // Marks video as started and advances the step list, loading the next step so
                    // it can follow this block.
                    isVideoAdsStarted = true;

                    positionSdkTypePlus();
                    initCacheTargetAds();
                } else if (event.equals(TrackerEnum.CLIENT_AD_BLOCK_END)) {

                    if (nskAdType == NskReporter.NskAdType.Pre) {
                        // A block ended by app pause only clears the pause flag; the slot does not
                        // move on.
                        if (is_nsk_pause) {
                            is_nsk_pause = false;
                        } else {
                            showAds();
                        }
                        NskReporter.sendAdsEvent(nskAdType, NskReporter.NskEvent.Block, NskReporter.NskAction.End, statisticChannel);
                    } else if (nskAdType == NskReporter.NskAdType.Mid) {
                        // Midroll end is handled only when the midroll flag is already off and no
                        // release or pause is in progress.
                        if (!isNskMidPlaying && !is_back_press_ready && !is_nsk_pause) {
                            endNskMidrolls();
                        }
                    } else if (nskAdType == NskReporter.NskAdType.Pause) {
                    }
                } else if (event.equals(TrackerEnum.ADVERT_CLICK)) {
                    NskReporter.sendAdsEvent(nskAdType, NskReporter.NskEvent.Creative, NskReporter.NskAction.Click, statisticChannel);
                } else if (event.equals(TrackerEnum.CLIENT_CREATIVE_START)) {
                    NskReporter.sendAdsEvent(nskAdType, NskReporter.NskEvent.Creative, NskReporter.NskAction.Start, statisticChannel);
                    LogD.e("logos", "AdsAmountPre NSK: " + adsAmountPre);
                    // Each NSK creative uses up one preroll, so a block with 2 creatives takes
                    // adsAmountPre from 3 to 1.
                    adsAmountPre--;
                } else if (event.equals(TrackerEnum.CLIENT_CREATIVE_END)) {
                    NskReporter.sendAdsEvent(nskAdType, NskReporter.NskEvent.Creative, NskReporter.NskAction.End, statisticChannel);
                    // The ad cool-down restarts at the end of each creative.
                    installTimeOut();
                }
            }
        }

    }

    /**
     * The playing ad type is refreshed before the flag, so onEvent can classify the events that
     * follow.
     */
    public void onPreRollBlockPlaying(boolean isPreRollPlaying) {
        LogD.e("logos_nsk", isPreRollPlaying + " preroll");
        isAdsPlaying();
        isNskPlaying = isPreRollPlaying;
    }

    public void onMidrollBlockPlaying(boolean isMidRollPlaying) {
        LogD.e("logos_nsk", isMidRollPlaying + " midroll");
        isAdsPlaying();
        isNskMidPlaying = isMidRollPlaying;
    }

    /**
     * Keeps the last non-null type; a null answer does not clear it.
     */
    private void isAdsPlaying() {
        if (nskAds.isAdsPlaying() != null) {
            adsTypeEnum = nskAds.isAdsPlaying();
        }
    }

    /**
     * Reports the midroll end. If the app is paused, the resume will publish WAIT_AD.
     */
    private void endNskMidrolls() {
        NskReporter.sendAdsEvent(NskReporter.NskAdType.Mid, NskReporter.NskEvent.Block, NskReporter.NskAction.End, statisticChannel);

        if (is_pause_ready) { // ставили на паузу плеер
            need_resume_after_nsk = true;
        }
        stateMutableLiveData.setValue(StandaloneState.MIDROLL_NOT_PLAYING);
    }

    /**
     * May be called off the main thread, so state changes run on the UI thread. NSK ads start here
     * only when the current step is NSK and the slot is still in WAIT_AD. A failure during
     * preparation counts as an NSK failure.
     */
    public void onConfigurationDone() {
        LogD.e("logos_nsk", "NSK configuration Success");

        activity.runOnUiThread(() -> {
            nskDone = NskDone.nskDone;
            try {
                NskReporter.sendInit(NskReporter.NskInit.Success, statisticChannel);
                nskAds.prepareDataAds();

                if (adsSdkType == AdsSdkType.NSK) {
                    if (stateMutableLiveData.getValue() == StandaloneState.WAIT_AD) {
                        nskAdsLogic();
                    }
                }

            } catch (Exception e) {
                failureNsk();
                e.printStackTrace();
            }
        });
    }

    /**
     * The error statistic is posted to the UI thread; failureNsk posts its own UI work.
     */
    public void onConfigurationError(String errorMessage) {
        LogD.e("logos_nsk", "NSK configuration Error " + errorMessage);
        activity.runOnUiThread(() -> NskReporter.sendInit(NskReporter.NskInit.Error, statisticChannel));
        failureNsk();
    }

    //конец списка реклам
    public void adListEnded(AdType adType) {
        LogD.e("logos_nsk", "adListEnded " + adType);

    }

    /**
     * Ignored once a block plays. Otherwise nskDone becomes nskFailure at once, and on the UI
     * thread nskAds is force-released if NSK is the current step.
     */
    private void failureNsk() {
        if (nskDone != NskDone.nskPlaying) {
            activity.runOnUiThread(() -> {
                LogD.e("logos_nsk", "failureNsk");
                if (adsSdkType == AdsSdkType.NSK) {

                    try {
                        if (nskAds != null) {
                            nskAds.forceRelease();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            nskDone = NskDone.nskFailure;
        }
    }

    /**
     * On app pause a playing NSK preroll is paused and flagged. A pending preroll publishes
     * AD_NOT_PLAY and is cancelled. A playing midroll or a pending preroll also has its timer
     * removed and the player unregistered.
     */
    private void pauseNskManager() {
        if (nskAds != null) {
            if (!isNskMidPlaying) {
                if (nskAds.isAdsPlaying() != null && adsTypeEnum == nskAds.isAdsPlaying()) {
                    is_nsk_pause = true;
                    nskAds.onPause();
                } else if (nskDone == NskDone.nskWaitAd) {
                    stateMutableLiveData.setValue(StandaloneState.AD_NOT_PLAY);
                    cancelNsk();
                }
            }
            if (isNskMidPlaying || nskDone == NskDone.nskWaitAd) {
                cancelNsk();
            }
        }
    }

    /**
     * Stops the fallback timer and unregisters the player; the slot state is left as it is.
     */
    private void cancelNsk() {
        removeNskHandlers();
        unregisterNskPlayer();
    }

    /**
     * If nskAds is still null the call throws and the catch prints it, so a release works even
     * before NSK was set up.
     */
    private void unregisterNskPlayer() {
        try {
            nskAds.unregisterPlayer();
            LogD.e("logos", "un register NSK Player");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A paused preroll is resumed and AD_PLAY published. A pending preroll, or a midroll that
     * ended during the pause, publishes WAIT_AD so the step walk can go on.
     */
    private void resumeNskManager() {
        if (nskAds != null) {
            try {
                if (is_nsk_pause) {
                    is_nsk_pause = false;
                    nskAds.onResume();
                    stateMutableLiveData.setValue(StandaloneState.AD_PLAY);
                } else if (nskDone == NskDone.nskWaitAd || need_resume_after_nsk) {
                    stateMutableLiveData.setValue(StandaloneState.WAIT_AD);
                    need_resume_after_nsk = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs once and only with NSK enabled. The advertising data is fetched in a task, and
     * configuration is loaded when it arrives.
     */
    public void initNskAdvertasing() {
        if (advertisingNsk == null) {
            if (tuningAds.isNskEnable()) {
                AdvertisingIdTool advertisingIdTool = new AdvertisingIdTool(activity.getApplicationContext());
                advertisingIdTool.setAdvertising(advertisingNsk -> {
                    this.advertisingNsk = advertisingNsk;
                    loadNskConfiguration();
                });
                advertisingIdTool.doInTask();
            }
        }
    }

    /**
     * Connect, write and read timeouts are 10000 ms each.
     */
    private void initNetworkParams() {
        networkTimeouts = new NetworkTimeouts.Builder()
                .setConnectTimeout(10000, TimeUnit.MILLISECONDS)
                .setWriteTimeout(10000, TimeUnit.MILLISECONDS)
                .setReadTimeOut(10000, TimeUnit.MILLISECONDS)
                .build();

    }

    /**
     * Needs advertisingNsk. The device type follows TV mode, the session id is a fresh random
     * UUID, and the same advertising id is passed as both GAID and OAID.
     */
    private void initNskGlobalParams() {
        globalParams = new GlobalParams.Builder("alnera.ru.ctv", tuningAds.isTvMode() ? DeviceType.stb : DeviceType.mobile, UUID.randomUUID().toString(), advertisingNsk.getLmt())
                .setGaid(advertisingNsk.getAdvertisingId())
                .setHuaweiOaid(advertisingNsk.getAdvertisingId())
                .build();
    }

    /**
     * Lime step gate. It takes the untargeted flag from the channel's entry or the defaults. The
     * step loads if untargeted ads are allowed or a target block is available for the channel;
     * otherwise, or with no channel id, the walk moves to the next step.
     */
    private void limeAdsLogic() {
        adsDataManager.getAds((commonAds, targetAds, allAds, channelData, defaultChannelData, replaceParamsMap) -> {
            LogD.d("CATEGORY_CODE", "preroll ad_category_code: " + adCategoryCode);
            allow_not_target_ads = true;
            advertShowType = AdvertasingStatisticsReporter.AdvertShowType.PreRoll;
            if (statisticChannel != null && statisticChannel.getId() != null) {
                AdsChannelData channelAds = channelData.get(statisticChannel.getId());
                if (channelAds != null) {
                    allow_not_target_ads = channelAds.getAllowNotTargetAds();
                } else {
                    allow_not_target_ads = defaultChannelData.getAllowNotTargetAds();
                }

                if (targetAds.size() > 0 || allow_not_target_ads) {
                    if (adsDataManager.blockIsAvailable(targetAds, statisticChannel.getId()) || allow_not_target_ads) {
                        retryLoadAdsAgain();
                    } else {
                        positionSdkTypePlus();
                        initCacheTargetAds();
                    }
                } else {
                    positionSdkTypePlus();
                    initCacheTargetAds();
                }
            } else {
                positionSdkTypePlus();
                initCacheTargetAds();
            }
        });
    }

    /**
     * Fires pixel requests for the channel alongside the step walk; it does not change the step
     * position or the state.
     */
    private void pixelAdsLogic() {
        adsDataManager.getAds((commonAds, targetAds, allAds, channelData, defaultChannelData, replaceParamsMap) -> {
            LogD.d("CATEGORY_CODE", "pixel ad_category_code: " + adCategoryCode);
            boolean allow_not_targeted = true;

            if (statisticChannel != null) {
                AdsChannelData channelAds = channelData.get(statisticChannel.getId());
                if (channelAds != null) {
                    allow_not_targeted = channelAds.getAllowNotTargetAds();
                } else {
                    allow_not_targeted = defaultChannelData.getAllowNotTargetAds();
                }
            }

            if (statisticChannel != null) {
                if (allow_not_targeted || targetAds.size() > 0) {
                    loadPixels(allow_not_targeted, 0);
                }
            }
        });
    }

    /**
     * Tries candidates from position onward, recursing with position + 1 until one request is sent
     * or the list ends. Example: candidates [ima, pix, pix] from 0 skip the first and send the
     * second; if the pixel loader answers with no ad, the search continues at 2.
     */
    private void loadPixels(boolean allow_not_targeted, int position) {
        initPixel();
        adsDataManager.getAds((commonAds, targetAds, allAds, channelData, defaultChannelData, replaceParamsMap) -> {
            ArrayList<AdsData> adsDataArrayList;
            // Without untargeted permission only target ads are searched; with it, the common list
            // is searched.
            if(!allow_not_targeted) {
                adsDataArrayList = targetAds;
            } else {
                adsDataArrayList = commonAds;
            }

            memoryChannelAdsId = statisticChannel.getId();

            ArrayList<AdsData> appropriate_ads = new ArrayList<>();
            boolean ads_loaded = false;

            for (int i = 0; i < adsDataArrayList.size(); i++) {
                // An ad with an empty channel list counts only when untargeted ads are allowed.
                // Otherwise the channel id must appear in the ad's list, compared as text, so id
                // "15" matches [7, 15].
                if (allow_not_targeted && adsDataArrayList.get(i).getChannels().size() == 0) {
                    appropriate_ads.add(adsDataArrayList.get(i));
                } else {
                    List<Integer> array_channel = adsDataArrayList.get(i).getChannels();

                    for (int j = 0; j < array_channel.size(); j++) {
                        if (memoryChannelAdsId.equals(String.valueOf(array_channel.get(j)))) {
                            appropriate_ads.add(adsDataArrayList.get(i));
                        }
                    }
                }
            }

            if (appropriate_ads.size() > 0 && position < appropriate_ads.size()) {
                String sdkType = appropriate_ads.get(position).getTypeSdk();
                String url = appropriate_ads.get(position).getUrl();
                String type = appropriate_ads.get(position).getTypeIdentity();
                String id = appropriate_ads.get(position).getId();
                String advertType = appropriate_ads.get(position).getOwner();

                // Only entries with typeSdk "pix" or "pix_tv" and a non-empty URL are sent.
                boolean container = sdkType.equals("pix") || sdkType.equals("pix_tv");

                if (container && url.length() > 0) {
                    boolean is_category_code_available = ImaPuidReplaces.isCategory_code_available(url);
                    boolean is_category_code_include = adCategoryCode != null;
                    boolean load;

                    // URLs with channel placeholders need a channel to fill them; without one the
                    // entry is skipped.
                    if (ReplaceParamsManager.isUrlContainsChannelId(url)) {
                        if (statisticChannel == null) {
                            load = false;
                        } else {
                            url = ReplaceParamsManager.replaceAdsParams(replaceParamsMap, url, statisticChannel.getId());
                            load = true;
                        }
                    } else {
                        load = true;
                    }

                    // a url expecting a category code is skipped while no code is known
                    if (load && is_category_code_available && !is_category_code_include) {
                        load = false;
                    }

                    if (load) {
                        // URLs that expect an advertising id get one filled in by
                        // replaceAdvertiserId.
                        if (isUrlImaIncludeAdId(url)) {
                            if (advertasing_id != null) {
                                url = replaceAdvertiserId(activity.getApplicationContext(), url);
                            } else {
                                url = "";
                                load = false;
                            }
                        }
                        if (load) {
                            // The category code is appended only when the URL supports one and a
                            // code is known.
                            String pixelUrl = is_category_code_available && is_category_code_include
                                    ? ImaPuidReplaces.attemptAddAd_category_code(url, adCategoryCode) : url;
                            AdvertasingStatisticsReporter.sendRequestAdvertasing(tuningAds.isTvMode(), type + ":" + id, advertType);
                            pixelLoader.loadPixel(pixelUrl, type + ":" + id, allow_not_targeted, advertType, position);
                            LogD.e("logos_pixel", " loadPixel? " + type + ":" + id + " pos: " + position);
                            ads_loaded = true;
                        }
                    }
                }

                // No request was sent for this candidate, so move on to the next one.
                if (!ads_loaded) {
                    loadPixels(allow_not_targeted, position + 1);
                }
            }
        });
    }

    /**
     * Replaces the listener on every call. A no-ad answer reports a bad receive and resumes the
     * search after that position.
     */
    private void initPixel() {
        if (pixelLoader == null) {
            pixelLoader = new PixelLoader();
        }

        pixelLoader.setPixelLoader(((pixel, allow_untargeted, typeCtv, position) -> {
            AdvertasingStatisticsReporter.sendBadRecivied(tuningAds.isTvMode(), pixel, typeCtv);
            loadPixels(allow_untargeted, position + 1);
            LogD.e("logos_pixel", "onPixelAnswer (no ads ofc): " + pixel + " pos: " + position);
        }));
    }

    /**
     * Valvoro step: loads the module's ads for the channel and decides whether this preroll may
     * play. If it may, the module's ads become the playing set and targeted loading starts in
     * PRE_ROLL mode; if not, the walk moves on.
     */
    private void valvoroAdsLogic() {
        advertShowType = AdvertasingStatisticsReporter.AdvertShowType.PreRoll;
        adsModuleManager.loadAdsForChannel(statisticChannel, (adsChannelDataPairs, valvoroAdsData) -> {
            boolean can_show_preroll;
            // On the first start, the valvoro data decides whether a preroll is allowed. Either
            // way the first-start flag is cleared after the first decision. WAIT_AD is published
            // only on an allowed first start.
            if (isValvoroFirst) {
                can_show_preroll = valvoroAdsData.getAllowFirstStart();
                if (!can_show_preroll) {
                    isValvoroFirst = false;
                }
            } else {
                can_show_preroll = true;
            }

            if (can_show_preroll) {

                if (isValvoroFirst) {
                    stateMutableLiveData.setValue(StandaloneState.WAIT_AD);
                    isValvoroFirst = false;
                }
                setCallTypeAds(CallTypeAds.PRE_ROLL);
                adsModuleManager.setPlayingDataAds(adsChannelDataPairs);
                valvoro_preroll_attempt = true;
                allow_not_target_ads = valvoroAdsData.getAllowNotTargetAds();
                // In PRE_ROLL mode this leads to cacheTargetAds, which takes VALVORO ads from the
                // module manager.
                retryLoadAdsAgain();
            } else {
                positionSdkTypePlus();
                initCacheTargetAds();
            }
        });
    }

    /**
     * The fallback fails NSK, keeps WAIT_AD while steps remain and advances to the next step.
     */
    private void initializationHandlerNsk() {
        nskHandler = new Handler();
        // fallback when the NSK preroll does not start in time
        nskRunnable = () -> {
            failureNsk();

            if (availableTargetCache()) {
                stateMutableLiveData.setValue(StandaloneState.WAIT_AD);
            }

            positionSdkTypePlus();
            initCacheTargetAds();
        };
    }

    /**
     * Any exception is printed, so teardown continues.
     */
    private void removeNskHandlers() {
        try {
            if (nskHandler != null && nskRunnable != null) {
                nskHandler.removeCallbacks(nskRunnable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Arms the 10 s fallback and lets the first block start cancel it.
     */
    private void startNskHandlers() {
        if (nskHandler != null && nskRunnable != null) {
            handler_nsk_remove_available = true;
            nskHandler.postDelayed(nskRunnable, 10 * 1000);
        }
    }

    /**
     * NSK step, which does nothing during a release. With configuration done it requests prerolls
     * and arms the fallback, or runs the fallback at once if the request is refused. While
     * configuration is in progress it waits, since onConfigurationDone re-enters here; in other
     * states it skips to the next step.
     */
    private void nskAdsLogic() {
        if (!is_back_press_ready) {
            if (nskDone == NskDone.nskDone) {
                boolean isReady = nskAds.loadAndShowPrerolls();
                if (isReady) {
                    nskDone = NskDone.nskWaitAd;
                    startNskHandlers();
                } else {
                    nskRunnable.run();
                }
            } else if (nskDone != NskDone.nskProcess) {
                positionSdkTypePlus();
                initCacheTargetAds();
            }
        }
    }

    /**
     * Valvoro requires it to be enabled, a module manager, a federal channel, and valvoro as the
     * channel's owner. The checks short-circuit in that order, so a null adsModuleManager stops
     * evaluation before the static checks run.
     */
    private boolean isValvoroAdsLogic(ChannelData channel) {
        return tuningAds.isValvoroEnable() && adsModuleManager != null && AdsModuleManager.isFederalChannel(activity.getApplicationContext(), channel) && AdsModuleManager.isValvoroOwner(channel);
    }

    /**
     * NSK needs an NSK-owned channel and an active NSK date.
     */
    private boolean isNskAdsLogic(@Nullable ChannelData channelData) {
        return AdsModuleManager.isNskOwner(channelData) && isNskActivate();
    }

    /**
     * Active when the activation time is set and the install time is not before it. Activation 100
     * with install 150 is active; install 90 is not.
     */
    private boolean isNskActivate() {
        return dateActivateN != null && dateActivateN != 0
                && tuningAds.getInstallTs() >= dateActivateN;
    }

    /**
     * Reports why a preroll slot is bad, with the timeout taking priority over the slot not being
     * allowed. When neither applies, only the first-play event is attempted.
     */
    private void badLimeSlot(ArrayList<AdsData> arrCreativeIdLimeSettings, boolean isAllowShow) {
        sendFirstPlayOrAd();

        if (!isAvailableTimeAds()) {
            badLimeSlotTime(arrCreativeIdLimeSettings, "Слот преролл");
        } else if (!isAllowShow) {
            badLimeSlotAllow(arrCreativeIdLimeSettings, "Слот преролл");
        }
    }

    /**
     * Timeout and unavailable reports also publish READY_INIT_MIDROLL, which the state observer
     * turns into free-roll mode.
     */
    private void badLimeSlotTime(ArrayList<AdsData> arrCreativeIdLimeSettings, String nameSlot) {
        sendFirstPlayOrAd();
        AdvertasingStatisticsReporter.sendSlotAdsBad(tuningAds.isTvMode(),
                advertShowType,
                statisticChannel,
                AdvertasingStatisticsReporter.AdvertBadSlot.Timeout,
                arrCreativeIdLimeSettings);

        stateMutableLiveData.setValue(StandaloneState.READY_INIT_MIDROLL);
        LogD.d("logos", nameSlot + " недоступен таймаут");

    }

    private void badLimeSlotAllow(ArrayList<AdsData> arrCreativeIdLimeSettings, String nameSlot) {
        sendFirstPlayOrAd();
        AdvertasingStatisticsReporter.sendSlotAdsBad(tuningAds.isTvMode(),
                advertShowType,
                statisticChannel,
                AdvertasingStatisticsReporter.AdvertBadSlot.Unavailable,
                arrCreativeIdLimeSettings);

        stateMutableLiveData.setValue(StandaloneState.READY_INIT_MIDROLL);

        LogD.d("logos", nameSlot + " запрещен показ");
    }

    /**
     * Subscription reports publish no state.
     */
    private void badLimeSlotPrime(ArrayList<AdsData> arrCreativeIdLimeSettings, String nameSlot) {
        sendFirstPlayOrAd();
        AdvertasingStatisticsReporter.sendSlotAdsBad(tuningAds.isTvMode(),
                advertShowType,
                statisticChannel,
                AdvertasingStatisticsReporter.AdvertBadSlot.Subscription,
                arrCreativeIdLimeSettings);
        LogD.d("logos", nameSlot + " подписка");
    }

    /**
     * Linear search by numeric code; returns null when no constant matches.
     */
    @Nullable
    public AdsSdkType getAdsSdkType(int type) {
        for (AdsSdkType someType : AdsSdkType.values()) {
            if (someType.getType() == type) {
                return someType;
            }
        }
        return null;
    }

    /**
     * Step dispatcher. With steps and count left, it resets the target index so each step starts
     * at its first ad, then hands off to the Lime, Valvoro or NSK logic.
     */
    private void initCacheTargetAds() {
        if (availableTargetCache()) {
            dropTargetQueue();
            adsSdkType = adsSdkTypeList.get(positionSdkType);
            LogD.e("logos", "AdsSdkType: " + adsSdkType.name());
            if (adsSdkType.equals(AdsSdkType.LIME_VIDEO) || (adsSdkType.equals(AdsSdkType.LIME_INT_VIDEO))) {
                limeAdsLogic();
            } else if (adsSdkType.equals(AdsSdkType.VALVORO)) {
                valvoroAdsLogic();
            } else if (adsSdkType.equals(AdsSdkType.NSK)) {
                nskAdsLogic();
            }
        } else {
            // Steps are used up while a preroll still waits, so the preroll ends and free-roll
            // caching resumes.
            if (stateMutableLiveData.getValue().equals(StandaloneState.WAIT_AD) && callTypeAds.equals(CallTypeAds.PRE_ROLL)) {
                stateMutableLiveData.setValue(StandaloneState.AD_NOT_PLAY);
                callTypeAds = CallTypeAds.FREE_ROLL;
                cacheAds();
            }
        }
    }

    /**
     * Example: adsAmountPre 2 with 3 steps allows positions 0 to 2; position 3, or a count of 0,
     * returns false.
     */
    private boolean availableTargetCache() {
        return adsAmountPre > 0 && adsSdkTypeList != null && adsSdkTypeList.size() > positionSdkType;
    }

    /**
     * Re-enters loading for the current mode: default caching in free roll, target loading in
     * preroll. A postroll has nothing to retry.
     */
    private void retryLoadAdsAgain() {
        //вызываю заново загрузку для канала или событие
        if (callTypeAds == CallTypeAds.FREE_ROLL) {
            LogD.e("logos cache NOT target", SettingsManager.getAdsCacheOrder(activity.getApplicationContext()) + "");
            cacheAds();
        } else if (callTypeAds == CallTypeAds.PRE_ROLL) {
            LogD.e("logos cache target", SettingsManager.getAdsTargetOrder(activity.getApplicationContext()) + "");
            cacheTargetAds();
        }
    }

    /**
     * One targeted attempt. It chooses the ad list, filters it to the channel, takes the entry at
     * the stored target index and starts the matching loader. Example: filtered [ima, yandex-web]
     * on mobile tries ima at 0; a load error retries at 1, and another error finds 2 past the end
     * and moves to the next step.
     */
    private void cacheTargetAds() {
        if (availableTargetCache()) {
            adsDataManager.getAds((commonAds, nonTargetAds, extraAds, extraParams, extraData, urlParams) -> {
                ArrayList<AdsData> arrCreativeIdLimeSettings = commonAds;
                // VALVORO takes its list from adsModuleManager rather than from the fetched common
                // ads. Without untargeted permission, other types use only nonTargetAds.
                if (adsSdkType == AdsSdkType.VALVORO) {
                    arrCreativeIdLimeSettings = adsModuleManager.getPlayingDataAds();
                    adsModuleManager.calculateInitTime();
                } else if (!allow_not_target_ads) {
                    arrCreativeIdLimeSettings = nonTargetAds;
                }

                if (arrCreativeIdLimeSettings != null) {
                    memoryChannelAdsId = statisticChannel.getId();
                    ArrayList<AdsData> adsFiltredByChannel = new ArrayList<>();
                    // With untargeted permission, ads without a channel list also match.
                    if (allow_not_target_ads) {
                        for (int i = 0; i < arrCreativeIdLimeSettings.size(); i++) {
                            if (arrCreativeIdLimeSettings.get(i).getChannels().size() == 0) {
                                adsFiltredByChannel.add(arrCreativeIdLimeSettings.get(i));
                            } else {

                                List<Integer> tempChannels = arrCreativeIdLimeSettings.get(i).getChannels();
                                for (int q = 0; q < tempChannels.size(); q++) {
                                    if (memoryChannelAdsId.equals(String.valueOf(tempChannels.get(q)))) {
                                        adsFiltredByChannel.add(arrCreativeIdLimeSettings.get(i));
                                    }
                                }
                            }
                        }
                    } else {
                        for (int i = 0; i < arrCreativeIdLimeSettings.size(); i++) {
                            List<Integer> tempChannels = arrCreativeIdLimeSettings.get(i).getChannels();
                            for (int q = 0; q < tempChannels.size(); q++) {
                                if (memoryChannelAdsId.equals(String.valueOf(tempChannels.get(q)))) {
                                    adsFiltredByChannel.add(arrCreativeIdLimeSettings.get(i));
                                }
                            }
                        }
                    }

                    if (adsFiltredByChannel.size() > 0) {
                        int n = SettingsManager.getAdsTargetOrder(activity.getApplicationContext());
                        // Index past the filtered list, so this step has no more ads.
                        if (n >= adsFiltredByChannel.size()) {
                            positionSdkTypePlus();
                            initCacheTargetAds();
                        } else {
                            String typeSdk = adsFiltredByChannel.get(n).getTypeSdk();
                            String url = adsFiltredByChannel.get(n).getUrl();
                            String typeIdentity = adsFiltredByChannel.get(n).getTypeIdentity();
                            String id = adsFiltredByChannel.get(n).getId();

                            // Each "need" flag pairs a typeSdk with the device mode: plain names
                            // apply only off TV, "_tv" names only on TV, and "_valvoro" names only
                            // while valvoro_preroll_attempt is set. At most one of the four flags
                            // can be true for a given typeSdk.
                            boolean needIma = ((typeSdk.equals("ima") && !tuningAds.isTvMode()) || (typeSdk.equals("ima_tv") && tuningAds.isTvMode()) || (valvoro_preroll_attempt && typeSdk.equals("ima_valvoro")));
                            boolean needVpaid = ((typeSdk.equals("vpaid") && !tuningAds.isTvMode()) || (typeSdk.equals("vpaid_tv") && tuningAds.isTvMode()) || (valvoro_preroll_attempt && typeSdk.equals("vpaid_valvoro")));
                            boolean needYandex = ((typeSdk.equals("yandex") && !tuningAds.isTvMode()) || (typeSdk.equals("yandex_tv") && tuningAds.isTvMode()) || (valvoro_preroll_attempt && typeSdk.equals("yandex_valvoro")));
                            boolean needYandexWeb = ((typeSdk.equals("yandex-web")) && !tuningAds.isTvMode()) || (valvoro_preroll_attempt && typeSdk.equals("yandex-web_valvoro"));

                            boolean messageLoadStarted = false;
                            // The index advances before the load, so the retry after a failure
                            // reads the next entry.
                            upTargetQueue();
                            if (needYandex) {
                                // An instream load starts only while the target queue holds no ad.
                                if (queueTargetYandexManager.isAvailableLoading()) {
                                    messageLoadStarted = true;
                                    Map<String, String> ad_params = adsFiltredByChannel.get(n).getAdParams();
                                    loadYandexInstream(adsFiltredByChannel.get(n), ad_params, true);
                                }
                            } else {
                                // Entries other than Yandex instream need a URL.
                                if (url.length() > 0) {
                                    // Небольшая подготовка ссылки к загрузке
                                    boolean is_category_code_available = ImaPuidReplaces.isCategory_code_available(url);
                                    boolean is_category_code_allow = adCategoryCode != null;
                                    boolean can_load_url = true;

                                    if (ReplaceParamsManager.isUrlContainsChannelId(url)) {
                                        if (statisticChannel != null) {
                                            url = ReplaceParamsManager.replaceAdsParams(urlParams, url, statisticChannel.getId());
                                        } else {
                                            can_load_url = false;
                                        }
                                    }

                                    if (can_load_url && is_category_code_available && !is_category_code_allow) {
                                        can_load_url = false;
                                    }

                                    if (can_load_url) {

                                        // Подставляю рекламный идентификатор в ссылку, если он есть

                                        if (isUrlImaIncludeAdId(url)) {
                                            can_load_url = false;
                                            if (advertasing_id != null) {
                                                can_load_url = true;
                                                url = replaceAdvertiserId(activity.getApplicationContext(), url);
                                            }
                                        }

                                        if (can_load_url) {
                                            // At most one loader starts, chosen by the need flags
                                            // in order.
                                            if (needIma) {
                                                messageLoadStarted = true;
                                                loadIma(url, is_category_code_available, is_category_code_allow, adsFiltredByChannel.get(n), true);
                                            } else if (needVpaid) {
                                                // A VPAID load starts only while a targeted ad may
                                                // still interrupt; see isLegallAdsShow.
                                                if (isLegallAdsShow()) {
                                                    messageLoadStarted = true;
                                                    if (queueImaVpaidPlayer != null) {
                                                        queueImaVpaidPlayer.setBlockName(typeIdentity + ":" + id);
                                                    }
                                                    loadVpaid(url, adsFiltredByChannel.get(n));
                                                }
                                            } else if (needYandexWeb) {
                                                messageLoadStarted = true;
                                                loadYandexVpaid(url, is_category_code_available, is_category_code_allow, adsFiltredByChannel.get(n), true);
                                            }
                                        }
                                    }
                                }

                            }
                            // No loader started for this entry, so the next one is tried at once.
                            if (!messageLoadStarted) {
                                cacheTargetAds();
                            } else {
                                adsCountRequest++;
                                LogD.e("logos", n + " position on array");
                                String elements = "";
                                for (int i = 0; i < adsFiltredByChannel.size(); i++) {
                                    elements += adsFiltredByChannel.get(i).getId() + " " + adsFiltredByChannel.get(i).getTypeSdk() + " ";
                                }
                                LogD.e("logos", elements);

                                LogD.e("logos", typeSdk + " " + id + " " + adsFiltredByChannel.get(n).getSort() + " " + "target ");
                            }
                        }
                    } else {
                        positionSdkTypePlus();
                        initCacheTargetAds();
                    }
                } else {
                    positionSdkTypePlus();
                    initCacheTargetAds();
                }
            });
        }
    }

    /**
     * Example: with a 300000 ms timeout and the last ad 100000 ms ago this is false; with ad time
     * 0 it is true.
     */
    private boolean isAvailableTimeAds() {
        if (SettingsManager.getAdsTime(activity.getApplicationContext()) == 0) {
            return true;
        } else {
            return System.currentTimeMillis() - SettingsManager.getAdsTime(activity.getApplicationContext()) > tuningAds.getAdsLimeTimeOut();
        }
    }

    /**
     * This loads the next non-target cache ad. Nothing starts while any IMA slot holds a loaded
     * non-target ad, while an interstitial is loaded, or while a non-target Yandex VPAID player
     * is loading.
     */
    private void cacheAds() {

        boolean isInterstitialSomeLoaded = (interstitialManager != null && interstitialManager.isInterstitialSomeLoaded());
        LogD.e("logos", isFirstImaLoaded + " --- " + isSecondImaLoaded);
        boolean isYandexFirstLoading = (firstYandexVpaidPlayer != null && firstYandexVpaidPlayer.isLoaded() && firstYandexVpaidPlayer.isLoading() && !firstYandexVpaidPlayer.isTarget());
        boolean isYandexSecondLoading = (secondYandexVpaidPlayer != null && secondYandexVpaidPlayer.isLoading() && secondYandexVpaidPlayer.isLoading() && !secondYandexVpaidPlayer.isTarget());

        // Free-roll caching holds off while either IMA slot has a loaded non-target manager. A
        // slot with a target manager does not block it.
        if ((!isFirstImaLoaded || (firstImaManager == null || firstImaManager.isTarget())) && (!isSecondImaLoaded || (secondImaManager == null || secondImaManager.isTarget()))) {
            if (queueCacheYandexManager.isAvailableLoading() && !isInterstitialSomeLoaded && !isYandexFirstLoading && !isYandexSecondLoading) {
                ArrayList<AdsData> defaultAdsList = adsDataManager.getDefaultAdsList();
                if (defaultAdsList.size() > 0) {
                    // Stored default-list index. Past the end it resets to 0, and caching stops
                    // until the next cacheAds call.
                    int n = SettingsManager.getAdsCacheOrder(activity.getApplicationContext());
                    if (n >= defaultAdsList.size()) {
                        dropCacheQueue();
                    } else {
                        String typeIdentity = defaultAdsList.get(n).getTypeIdentity();
                        String typeSdk = defaultAdsList.get(n).getTypeSdk();
                        String id = defaultAdsList.get(n).getId();
                        int sort = defaultAdsList.get(n).getSort();
                        String url = defaultAdsList.get(n).getUrl();
                        String code = defaultAdsList.get(n).getCode();
                        Map<String, String> ad_params = defaultAdsList.get(n).getAdParams();
                        boolean enableCache = defaultAdsList.get(n).getEnableCache();
                        LogD.e("logos", typeSdk + " " + id + " " +  sort);
                        // Entries with caching disabled are skipped.
                        if (enableCache) {
                            switch (typeSdk) {
                                case "google":
                                case "appnext":
                                case "mytarget_interstitial":
                                case "appodeal_interstitial":
                                case "yandex_interstitial":

                                    // The index advances before the load, so a failed-load
                                    // callback continues with the next entry.
                                    upCacheQueue();

                                    boolean canCheck = true;
                                    try {
                                        //Чтобы не было краша
                                        String ua = WebSettings.getDefaultUserAgent(activity.getApplicationContext());
                                    } catch (Exception e) {
                                        canCheck = false;
                                    }
                                    // Interstitials load only when a WebView user agent can be
                                    // obtained; otherwise the entry is skipped.
                                    if (canCheck) {
                                        logicInterstitial(typeSdk, typeIdentity, id, code);
                                    } else {
                                        readyCacheNotTargetAds();
                                    }
                                    break;
                                case "ima_tv":
                                case "ima":
                                    upCacheQueue();
                                    logicIma(url, defaultAdsList.get(n));
                                    break;
                                case "yandex":
                                case "yandex_tv":
                                    upCacheQueue();
                                    loadYandexInstream(defaultAdsList.get(n), ad_params, false);
                                    break;
                                case "yandex-web":
                                case "yandex-web-tv":
                                    upCacheQueue();
                                    logicYandexVpaid(url, defaultAdsList.get(n));
                                    break;
                                default:
                                    // Unknown typeSdk, so skip to the next entry.
                                    readyCacheNotTargetAds();
                                    break;
                            }
                        } else {
                            readyCacheNotTargetAds();
                        }
                    }
                } else {
                    //Ожидание новых настроечных данных
                    if(handlerAttemptGetAdsSettings == null && runnableAttemptGetAdsSettings == null){
                        handlerAttemptGetAdsSettings = new Handler();
                        runnableAttemptGetAdsSettings = () -> {
                            handlerAttemptGetAdsSettings.postDelayed(runnableAttemptGetAdsSettings, 60 * 10 * 1000);
                        };
                        handlerAttemptGetAdsSettings.postDelayed(runnableAttemptGetAdsSettings, 60 * 10 * 1000);
                    }
                }
            }
        }
    }

    /**
     * Moves to the next default entry and tries again. The recursion ends when an entry starts
     * loading or the index passes the end of the list.
     */
    private void readyCacheNotTargetAds() {
        upCacheQueue();
        cacheAds();
    }

    /**
     * Postroll end: AD_NOT_PLAY, then SKIP_ADS.
     */
    private void successAdsAfterSkip() {
        stateMutableLiveData.setValue(StandaloneState.AD_NOT_PLAY);
        stateMutableLiveData.setValue(StandaloneState.SKIP_ADS);
    }

    /**
     * Plays one cached ad for the current mode. The order is a held instream ad, an IMA slot, a
     * Yandex VPAID player, then, in preroll only, the IMA VPAID player. Prerolls take targeted
     * ads, or any ad when untargeted ones are allowed; postrolls take only untargeted ones; free
     * roll plays nothing. Returns whether something started.
     */
    private boolean showCacheAds() {
        boolean isCacheAdsPlaying = true;
        boolean isFirstImaPlaying = false;
        boolean isSecondImaPlaying = false;

        if (callTypeAds.equals(CallTypeAds.PRE_ROLL)) {
            isFirstImaPlaying = isFirstImaLoaded && (firstImaManager.isTarget() || allow_not_target_ads);
            isSecondImaPlaying = isSecondImaLoaded && (secondImaManager.isTarget() || allow_not_target_ads);
        } else if (callTypeAds.equals(CallTypeAds.POST_ROLL)) {
            isFirstImaPlaying = isFirstImaLoaded && !firstImaManager.isTarget();
            isSecondImaPlaying = isSecondImaLoaded && !secondImaManager.isTarget();
        }

        boolean isFirstYandexPlaying = false;
        boolean isSecondYandexPlaying = false;

        boolean firstYandexReady = firstYandexVpaidPlayer != null && firstYandexVpaidPlayer.isLoaded();
        boolean secondYandexReady = secondYandexVpaidPlayer != null && secondYandexVpaidPlayer.isLoaded();

        if (callTypeAds.equals(CallTypeAds.PRE_ROLL)) {
            isFirstYandexPlaying = firstYandexReady && (firstYandexVpaidPlayer.isTarget() || allow_not_target_ads);
            isSecondYandexPlaying = secondYandexReady && (secondYandexVpaidPlayer.isTarget() || allow_not_target_ads);
        } else if (callTypeAds.equals(CallTypeAds.POST_ROLL)) {
            isFirstYandexPlaying = firstYandexReady && !firstYandexVpaidPlayer.isTarget();
            isSecondYandexPlaying = secondYandexReady && !secondYandexVpaidPlayer.isTarget();
        }

        // A queue that is not available for loading holds a ready instream ad. The target queue
        // serves prerolls and the cache queue postrolls.
        if (!queueCacheYandexManager.isAvailableLoading() && callTypeAds.equals(CallTypeAds.POST_ROLL)
            || !queueTargetYandexManager.isAvailableLoading() && callTypeAds.equals(CallTypeAds.PRE_ROLL)) {
            showYandexInstream();
        }
        else if (isFirstImaPlaying || isSecondImaPlaying) {
            showVideoIma(statisticChannel, isFirstImaPlaying, isSecondImaPlaying);
        }
        else if (isFirstYandexPlaying || isSecondYandexPlaying) {
            showVideoYandexVpaid(isFirstYandexPlaying, isSecondYandexPlaying);
        }
        else {
        //IMA VPAID
            if (queueImaVpaidPlayer != null && queueImaVpaidPlayer.isLoaded() && callTypeAds.equals(CallTypeAds.PRE_ROLL)) {
                playingImaVpaidPlayer = queueImaVpaidPlayer;
                showVpaid();
            } else {
                isCacheAdsPlaying = false;
            }
        }

        if (tuningAds.isValvoroEnable()
                && isCacheAdsPlaying
                && adsModuleManager != null) {
            adsModuleManager.calculateInitTime();
        }

        return isCacheAdsPlaying;
    }

    /**
     * Shows any loaded interstitial and publishes AD_PLAY.
     */
    private boolean showInterstitial() {
        if (interstitialManager != null && interstitialManager.isInterstitialSomeLoaded()) {
            interstitialManager.showInterstitial();
            stateMutableLiveData.setValue(StandaloneState.AD_PLAY);
            return true;
        }
        return false;
    }

    /**
     * Free-roll IMA caching. Only one IMA ad is cached at a time, so an entry is skipped while a
     * slot is loaded. URLs needing a missing category code or advertising id are skipped, and
     * channel placeholders are filled before loading.
     */
    private void logicIma(String url_ima, AdsData adsData) {
        if (isFirstImaLoaded || isSecondImaLoaded) {
            readyCacheNotTargetAds();
            return;
        }

        if (url_ima == null || url_ima.length() <= 0) {
            readyCacheNotTargetAds();
        } else {
            boolean is_category_code_available = ImaPuidReplaces.isCategory_code_available(url_ima);
            boolean is_category_code_allow = adCategoryCode != null;
            boolean url_ima_include_gaid = isUrlImaIncludeAdId(url_ima);

            boolean allow_category_code_url = true;
            boolean allow_advertiser_id_url = true;

            String ima_url_with_parameters = url_ima;
            if (is_category_code_available && !is_category_code_allow) {
                allow_category_code_url = false;
                readyCacheNotTargetAds();
            } else if (url_ima_include_gaid && getGaid() == null) {
                allow_advertiser_id_url = false;
                readyCacheNotTargetAds();
            }

            // Filling channel placeholders needs statisticChannel.
            if (ReplaceParamsManager.isUrlContainsChannelId(url_ima))
                ima_url_with_parameters = ReplaceParamsManager.replaceAdsParams(adsDataManager.getAdsParamsForReplace(), url_ima, statisticChannel.getId());

            if (allow_category_code_url && allow_advertiser_id_url) {
                imaBlockOwner = adsData.getOwner();
                if (url_ima_include_gaid) {
                    loadIma(replaceAdvertiserId(activity.getApplicationContext(), ima_url_with_parameters), is_category_code_available, is_category_code_allow, adsData, false);
                } else {
                    loadIma(ima_url_with_parameters, is_category_code_available, is_category_code_allow, adsData, false);
                }
            } else {
                readyCacheNotTargetAds();
            }
        }
    }

    /**
     * Dispatches by typeSdk to the five interstitial networks.
     */
    private void logicInterstitial(String typeSdk, String typeIdentity, String id, String code) {
        switch (typeSdk) {
            case "google":
                logicGoogleInterstitial(typeIdentity, id, code);
                break;
            case "yandex_interstitial":
                logicYandexInterstitial(typeIdentity, id, code);
                break;
            case "mytarget_interstitial":
                logicMytargetInterstitial(typeIdentity, id, code);
                break;
            case "appodeal_interstitial":
                logicAppodealInterstitial(typeIdentity, id, code);
                break;
            case "appnext":
                logicAppnextInterstitial(typeIdentity, id, code);
                break;
        }
    }

    /**
     * Sets the name that every interstitial callback reports, before the load can answer.
     */
    private void intestitialLoaded(String typeIdentity, String id){
        blockNameInterstitial = typeIdentity + ":" + id;
    }

    /**
     * Each network loader skips to the next default entry when its network is unavailable.
     */
    private void logicGoogleInterstitial(String typeIdentity, String id, String code) {
        boolean isAvailableGoogle = interstitialManager != null && interstitialManager.isAvailableGoogle();
        if (isAvailableGoogle) {
            intestitialLoaded(typeIdentity, id);
            interstitialManager.loadInterstitialGoogle(code);
        }
        else readyCacheNotTargetAds();
    }

    private void logicYandexInterstitial(String typeIdentity, String id, String code) {
        boolean isAvailableYandex = interstitialManager != null && interstitialManager.isAvailableYandex();
        if (isAvailableYandex) {
            intestitialLoaded(typeIdentity, id);
            interstitialManager.loadInterstitialYandex(code, blockNameInterstitial);
        }
        else readyCacheNotTargetAds();
    }

    private void logicMytargetInterstitial(String typeIdentity, String id, String code) {
        boolean isAvailableMyTarget = interstitialManager != null && interstitialManager.isAvailableMytarget();

        if (!isAvailableMyTarget) {
            readyCacheNotTargetAds();
        } else {
            intestitialLoaded(typeIdentity, id);
            interstitialManager.loadInterstitialMytarget(code);
        }
    }

    private void logicAppodealInterstitial(String typeIdentity, String id, String code) {
        boolean isAvailableAppodeal = interstitialManager != null && interstitialManager.isAvailableAppodeal();

        if (!isAvailableAppodeal) {
            readyCacheNotTargetAds();
        } else {
            intestitialLoaded(typeIdentity, id);
            interstitialManager.loadInterstitialAppodeal(code);
        }
    }

    private void logicAppnextInterstitial(String typeIdentity, String id, String code) {
        boolean isAvailableAppnext = interstitialManager != null && interstitialManager.isAvailableAppnext();

        if (!isAvailableAppnext) {
            readyCacheNotTargetAds();
        } else {
            intestitialLoaded(typeIdentity, id);
            interstitialManager.loadInterstitialAppnext(code);
        }
    }

    /**
     * An interstitial does not count as started video. For an interstitial, the first Valvoro load
     * time is stamped unless the first ad was already sent.
     */
    private void successAdsComplete(boolean is_interstitial_runing) {
        LogD.d("logos", "successAdsComplete");
        if (!is_interstitial_runing) isVideoAdsStarted = true;
        else if (!valvoro_first_ad_sent) {
            valvoroFirstLoadTime = System.currentTimeMillis();
        }
        // Preroll: starts the cool-down and continues the same step, NSK through nskAdsLogic and
        // the others through showAds.
        if (callTypeAds.equals(CallTypeAds.PRE_ROLL)) {
            installTimeOut();
            if (adsSdkType == AdsSdkType.NSK) nskAdsLogic();
            else showAds();
        } else if (callTypeAds.equals(CallTypeAds.POST_ROLL)) {
            // Postroll: publishes completion, starts the cool-down and returns to free-roll
            // caching.
            stateMutableLiveData.setValue(StandaloneState.COMPLETE_POST);
            installTimeOut();
            setCallTypeAds(CallTypeAds.FREE_ROLL);
            cacheAds();
        } else {
            // Free roll: keep caching.
            setCallTypeAds(CallTypeAds.FREE_ROLL);
            cacheAds();
        }
    }

    /**
     * Fetches the advertising id in a task. On arrival the id is published, copied into the
     * midroll SDK together with a new session id, and used to create the IMA VPAID player if none
     * exists.
     */
    public void generateAdvertasingId() {
        AdvertasingId advertasingId = new AdvertasingId(activity.getApplicationContext());
        advertasingId.setiAdvertasingId(advertasing_id -> {
            this.advertasing_id.setValue(advertasing_id);
            Scte35.advertasing_id = advertasing_id;
            Scte35.session_id = Utils.Session.generateSessionId(activity.getApplicationContext(), System.currentTimeMillis());
            if (queueImaVpaidPlayer == null) initVpaidPlayer();
        });
        advertasingId.doInTask();
    }

    /**
     * The advertising id if it is known, otherwise Scte35.session_id.
     */
    private String getGaid(){
        return advertasing_id != null && advertasing_id.getValue() != null ? advertasing_id.getValue() : Scte35.session_id;
    }

    /**
     * Fills ad URL placeholders. With an id, "advertiser_id=" gets the id appended, {lmt} becomes
     * 0, {ifa_type} becomes aaid and {gaid} the id: "x?advertiser_id=&l={lmt}" with id "A" gives
     * "x?advertiser_id=A&l=0". Without an id, lmt 1, sessionid and a session id are used instead.
     */
    public String replaceAdvertiserId(Context context, String url) {
        String gaidReplaced = advertasing_id != null && advertasing_id.getValue() != null ? advertasing_id.getValue() : PresetsRepositoryImpl.getInstance(context).getUserGaid();
        String urlWithGaid = url.replace("advertiser_id=", "advertiser_id=" + gaidReplaced);
        String urlWithNoGaid;
        if (gaidReplaced != null) {
            urlWithNoGaid = urlWithGaid
                    .replace("{lmt}", "0")
                    .replace("{ifa_type}", "aaid")
                    .replace("{gaid}", gaidReplaced);
        } else {
            urlWithNoGaid = urlWithGaid
                    .replace("{lmt}", "1")
                    .replace("{ifa_type}", "sessionid")
                    .replace("{gaid}", Utils.Session.generateSessionId(context, System.currentTimeMillis()));
        }

        try {
            // {ua} becomes the URL-encoded WebView user agent. If getting it throws, {ua} stays in
            // the URL.
            urlWithNoGaid = urlWithNoGaid.replace("{ua}", URLEncoder.encode(WebSettings.getDefaultUserAgent(context)));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return urlWithNoGaid;
    }

    /**
     * True when the URL has any advertising-id placeholder.
     */
    public static boolean isUrlImaIncludeAdId(String url_ima) {
        return url_ima.trim().contains("{gaid}") || url_ima.trim().contains("advertiser_id=") || url_ima.trim().contains("{lmt}");
    }

    /**
     * Stores a loaded manager in turn: into the first slot when it is free, else into the second,
     * and clears the other slot's flag. Example: with both free the load goes to first; with first
     * loaded the next goes to second and first is marked free.
     */
    private void setImaManager(ImaAdsManager adsManager) {
        if (!isFirstImaLoaded) {
            isFirstImaLoaded = true;
            isSecondImaLoaded =false;
            firstImaManager = adsManager;
            onImaBlockReceived(adsManager.getBlockName());
        } else if (!isSecondImaLoaded) {
            isSecondImaLoaded = true;
            isFirstImaLoaded =false;
            secondImaManager = adsManager;
            onImaBlockReceived(adsManager.getBlockName());
        }
    }

    /**
     * Reports the receive with the request count since the last one, then resets that count.
     */
    private void onImaBlockReceived(String ima_block_name) {
        sendReceivedStatisticTTABC(isImaValvoroOwner(), AdvertShowType.PreRoll, adsCountRequest);
        adsCountRequest = 0;
        AdvertasingStatisticsReporter.sendRecivied(tuningAds.isTvMode(), ima_block_name, imaBlockOwner);
    }

    /**
     * Builds and starts an IMA load. It appends the category code when possible, counts the
     * attempt, starts Valvoro events, fills stream and device parameters, and renders into the
     * slot setImaManager will use.
     */
    private void loadIma(String url_ima, boolean is_category_code_available, boolean is_category_code_allow, AdsData adsData, boolean isTargetRequest) {
        String ima_url;
        if (is_category_code_available && is_category_code_allow) {
            ima_url = ImaPuidReplaces.attemptAddAd_category_code(url_ima, adCategoryCode);
        } else ima_url = url_ima;

        if (isTargetRequest) imaRequestTargetAttempt ++;
        else imaRequestHomelessAttempt++;
        startSendEvents();

        String gaid = getGaid();

        String url_with_parameters = AdsModule.fillingParameters(ima_url, nskPlayer.getCurrentFts(), nskPlayer.getCurrentTime(),
                gaid == null ? "" : gaid,
                UserAgent.getPackageName(),
                tuningAds.getUserAgent());

        // The target container is cleared using the same free-slot rule setImaManager uses.
        if (!isFirstImaLoaded) {
            if (firstImaContainer != null) firstImaContainer.clearMemory();
        } else if (secondImaContainer != null) {
            secondImaContainer.clearMemory();
        }

        // The owner is set before the Valvoro check because isImaValvoroOwner reads it.
        imaBlockOwner = adsData.getOwner();
        if (isImaValvoroOwner()) {
            sendRequestStatisticTTABC(isImaValvoroOwner(), AdvertShowType.PreRoll);
            if (!valvoro_first_ad_sent) valvoroFirstLoadTime = System.currentTimeMillis();
        }
        ImaForegroundLoader imaForegroundLoader = new ImaForegroundLoader(activity.getApplicationContext(),
                url_with_parameters, adsData,
                !isFirstImaLoaded ? firstImaContainer.getAdLayout() : secondImaContainer.getAdLayout(),
                isTargetRequest ? imaRequestTargetAttempt : imaRequestHomelessAttempt, statisticChannel, isTargetRequest
        );
        imaForegroundLoader.setImaInterface(new ImaForegroundLoader.ImaInterface() {
            @Override
            public void imaLoadedError(AdsData adsData, int idTargetTask, boolean is_target) {
                AdvertasingStatisticsReporter.sendBadRecivied(tuningAds.isTvMode(), adsData.getTypeIdentity() + ":" + adsData.getId(), adsData.getOwner());
                sendBadReceivedLoadStatisticTTABC(isImaValvoroOwner(), AdvertShowType.PreRoll);
                // A failed load retries the next entry for the current mode.
                retryLoadAdsAgain();
                LogD.e("logos", "Блок не загружен:" + adsData.getId() + ":" + adsData.getSort());
            }

            @Override
            public void imaLoadedSuccess(ViewGroup ima_view, ImaAdsManager imaAdsManager, int idTargetTask, ChannelData channelData, boolean isTarget) {
                setImaManager(imaAdsManager);
                tryToShowAdsAfterLoadingAds(isTargetRequest, imaAdsManager.getBlockId(), imaAdsManager.getBlockSort());
            }
        });

        try {
            AdvertasingStatisticsReporter.sendRequestAdvertasing(tuningAds.isTvMode(), adsData.getTypeIdentity() + ":" + adsData.getId(), adsData.getOwner());
        } catch (Exception e) {
            retryLoadAdsAgain();
            e.printStackTrace();
        }

        LogD.d("ADS_LOG", "IMA PREROLL URL: " + url_with_parameters);
    }

    /**
     * Only targeted loads can start playback, and only when an ad may still interrupt and the slot
     * is in WAIT_AD. Otherwise the ad stays cached for showAds to play after the current ad.
     */
    private void tryToShowAdsAfterLoadingAds (boolean isTarget, String blockId, String blockSort) {
        if (isTarget) {
            if (isLegallAdsShow()) {
                if (stateMutableLiveData.getValue() == StandaloneState.WAIT_AD) {
                    LogD.e("logos", "Играет трансляция, сейчас включим рекламу:" + blockId + ":" + blockSort);
                    showAds();
                } else {
                    LogD.e("logos", "Блок загружаем, отыграем после текущей рекламы:" + blockId + ":" + blockSort);
                }
            } else {
                LogD.e("logos", "Блок загружен - играть не будет - нельзя, он таргетированный:" + blockId + ":" + blockSort);
            }
        } else {
            LogD.e("logos", "Блок нетаргетированный закеширован:" + blockId + ":" + blockSort);
        }
    }

    /**
     * adsWaitType 1 always allows. Any other value allows only before a video of this slot has
     * started.
     */
    private boolean isLegallAdsShow() {
        boolean legalToShow = false;

        if (adsWaitType == 1) {
            legalToShow = true;
        } else if (!isVideoAdsStarted) {
            legalToShow = true;
        }
        return legalToShow;
    }

    /**
     * Shows the IMA VPAID player and checks 2000 ms later that it really plays. If it does not,
     * the show-error path completes the ad.
     */
    private void showVpaid() {
        playingImaVpaidPlayer.show();
        activity.runOnUiThread(() -> new Handler().postDelayed(() -> {
            if (playingImaVpaidPlayer != null && !playingImaVpaidPlayer.isPlaying()) {
                onVpaidShowError("Error timeout loading after load vpaid");
            }
        }, 2000));
    }

    /**
     * Stops the player, reports the error and completes the ad on the UI thread.
     */
    private void onVpaidShowError(String errorMsg) {
        if (playingImaVpaidPlayer != null) {
            playingImaVpaidPlayer.stop();
        }
        AdvertasingStatisticsReporter.sendError(tuningAds.isTvMode(), playingImaVpaidPlayer.getBlockName(), errorMsg,
                AdvertasingStatisticsReporter.ErrorAdsEnum.watchError, playingImaVpaidPlayer.getBlockOwner()
        );
        sendErrorShowStatisticTTABC(isVpaidValvoroOwner(playingImaVpaidPlayer), AdvertShowType.PreRoll, errorMsg);
        activity.runOnUiThread(this::successImaVideo);
    }

    private void stopVpaid() {
        if (playingImaVpaidPlayer != null) {
            playingImaVpaidPlayer.stop();
            playingImaVpaidPlayer.setPlaying(false);
        }
    }

    /**
     * Starts a VPAID load in the queue player with the channel's VPAID page; without a player or a
     * page the load is retried for the current mode. Off TV the disable button follows the Valvoro
     * or channel pattern, or the defaults.
     */
    private void loadVpaid(String url, AdsData blockData) {
        LogD.d("ADS_LOG", "VPAID PREROLL URL: " + url);

        // Url of the vpaid container page for the channel
        String vpaidPage = VpaidManager.getVpaidPageUrlByChannelId(
                activity.getApplicationContext(),
                statisticChannel.getId()
        );

        if (queueImaVpaidPlayer != null && vpaidPage != null) {
            boolean isButtonShow = false;
            if (!tuningAds.isTvMode()) {
                AdsChannelData channelPattern;
                // A Valvoro attempt takes its pattern from the ads module. Otherwise the
                // per-channel pattern is looked up by channel id.
                if (tuningAds.isValvoroEnable() && valvoro_preroll_attempt) {
                    if (valvoro_first_ad_sent == false) {
                        long firstAdvertLoadingTime = 0;
                        // Buffering time is reported as 0 when no Valvoro load start was recorded,
                        // rather than as a time since the epoch.
                        if (valvoroFirstLoadTime != 0) {
                            firstAdvertLoadingTime = System.currentTimeMillis() - valvoroFirstLoadTime;
                        }
                        ValvoroTv.setStreamOrAdInitialBufferingMsec(firstAdvertLoadingTime);
                    }
                    channelPattern = adsModuleManager.getAdsChannelPattern();
                } else {
                    channelPattern = adsDataManager.getChannelsPatterns().get(statisticChannel.getId());
                }
                AdsChannelsDefaultsData defaultPattern = adsDataManager.getDefaultChannelsPattern();

                if (channelPattern != null) {
                    isButtonShow = channelPattern.getShowButtonAndText();
                } else {
                    isButtonShow = defaultPattern.getShowButtonAndText();
                }
            }

            // The queue player is recreated for each load whenever getGaid returns a value.
            initVpaidPlayer();

            queueImaVpaidPlayer.setBlockName(blockData.getTypeIdentity() + ":" + blockData.getId());

            queueImaVpaidPlayer.loadAndPlayPreroll(
                    url, vpaidPage, isButtonShow, blockData.getOwner(), new VpaidPrerollInterface() {

                        @Override
                        public void onStopped() {
                            AdvertasingStatisticsReporter.sendStopped(tuningAds.isTvMode(), playingImaVpaidPlayer.getBlockName());
                            stopVpaid();
                            activity.runOnUiThread(() -> successImaVideo());
                        }

                        @Override
                        public void onSkipped() {
                            AdvertasingStatisticsReporter.sendSkipped(tuningAds.isTvMode(), playingImaVpaidPlayer.getBlockName(), playingImaVpaidPlayer.getBlockOwner());
                            sendSkippedStatisticTTABC(isVpaidValvoroOwner(playingImaVpaidPlayer), AdvertShowType.PreRoll);
                        }

                        @Override
                        public void onClicked() {
                            AdvertasingStatisticsReporter.sendMoreDetails(tuningAds.isTvMode(), playingImaVpaidPlayer.getBlockName(), playingImaVpaidPlayer.getBlockOwner());
                            sendMoreDetailStatisticTTABC(isVpaidValvoroOwner(playingImaVpaidPlayer), AdvertShowType.PreRoll);
                            // A click stops the ad and completes it.
                            stopVpaid();
                            activity.runOnUiThread(() -> successImaVideo());
                        }

                        @Override
                        public void onFirstQuartile() {
                            sendFirstQuartileStatisticTTABC(isVpaidValvoroOwner(playingImaVpaidPlayer), AdvertShowType.PreRoll);
                            AdvertasingStatisticsReporter.sendFirstQuartile(tuningAds.isTvMode(), playingImaVpaidPlayer.getBlockName(), playingImaVpaidPlayer.getBlockOwner());
                        }

                        @Override
                        public void onMiddleQuartile() {
                            sendMidQuartileStatisticTTABC(isVpaidValvoroOwner(playingImaVpaidPlayer), AdvertShowType.PreRoll);
                            AdvertasingStatisticsReporter.sendMidQuartile(tuningAds.isTvMode(), playingImaVpaidPlayer.getBlockName(), playingImaVpaidPlayer.getBlockOwner());
                        }

                        @Override
                        public void onThirdQuartile() {
                            sendThirdQuartileStatisticTTABC(isVpaidValvoroOwner(playingImaVpaidPlayer), AdvertShowType.PreRoll);
                            AdvertasingStatisticsReporter.sendThirdQuartile(tuningAds.isTvMode(), playingImaVpaidPlayer.getBlockName(), playingImaVpaidPlayer.getBlockOwner());
                        }

                        @Override
                        public void onCompleteQuartile() {
                            AdvertasingStatisticsReporter.sendCompleteQuartile(tuningAds.isTvMode(), playingImaVpaidPlayer.getBlockName(), playingImaVpaidPlayer.getBlockOwner());
                            sendCompleteQuartileStatisticTTABC(isVpaidValvoroOwner(playingImaVpaidPlayer), AdvertShowType.PreRoll);
                        }

                        @Override
                        public void onStarted() {
                            AdvertasingStatisticsReporter.sendShowAds(
                                    tuningAds.isTvMode(),
                                    advertShowType,
                                    AdvertasingStatisticsReporter.AdvertBlockType.Video,
                                    playingImaVpaidPlayer.getBlockName(),
                                    statisticChannel,
                                    playingImaVpaidPlayer.getBlockOwner()
                            );
                            sendShowAdsStatisticTTABC(isVpaidValvoroOwner(playingImaVpaidPlayer), AdvertShowType.PreRoll);
                            sendFirstPlayOrAd();
                            // The playing flag is set on start; stopVpaid and successImaVideo
                            // clear it.
                            playingImaVpaidPlayer.setPlaying(true);
                        }

                        @Override
                        public void onLoadingError(String error) {
                            LogD.e("logos", "onVpaid loading error " + error);
                            AdvertasingStatisticsReporter.sendBadRecivied(tuningAds.isTvMode(), queueImaVpaidPlayer.getBlockName(), queueImaVpaidPlayer.getBlockOwner());
                            sendBadReceivedLoadStatisticTTABC(isVpaidValvoroOwner(playingImaVpaidPlayer), AdvertShowType.PreRoll);
                            sendMediascopeStopped();
                            // A failed load sends a Mediascope stop and retries for the current
                            // mode.
                            retryLoadAdsAgain();
                        }

                        @Override
                        public void onShowError(String error) {
                            onVpaidShowError(error);
                        }

                        @Override
                        public void onReceived() {
                            sendReceivedStatisticTTABC(isVpaidValvoroOwner(queueImaVpaidPlayer), AdvertShowType.PreRoll, adsCountRequest);
                            adsCountRequest = 0;
                            AdvertasingStatisticsReporter.sendRecivied(tuningAds.isTvMode(), queueImaVpaidPlayer.getBlockName(), queueImaVpaidPlayer.getBlockOwner());
                            // A VPAID receive is always treated as a targeted load.
                            tryToShowAdsAfterLoadingAds(true, "vpaid", "vpaid");
                        }

                        @Override
                        public void onRequested() {
                            sendRequestStatisticTTABC(isVpaidValvoroOwner(playingImaVpaidPlayer), AdvertShowType.PreRoll);
                        }

                        @Override
                        public void onClickDisableAds() {
                            if (standaloneInterface != null) {
                                forceAdsRelease(false);
                                standaloneInterface.showPremiumDialog(
                                        playingImaVpaidPlayer.getBlockName(),
                                        playingImaVpaidPlayer.getBlockOwner()
                                );
                            }
                        }
                    }
            );

            AdvertasingStatisticsReporter.sendRequestAdvertasing(
                    tuningAds.isTvMode(), queueImaVpaidPlayer.getBlockName(), blockData.getOwner()
            );
        } else {
            retryLoadAdsAgain();
        }
    }

//VPAID
    private void initVpaidPlayer() {
        // No player is created without an advertising id or session id.
        try {
            String gaid = getGaid();
            if (gaid != null) {
                String adTitle = activity.getResources().getString(R.string.ad_title);
                String adsOff = activity.getResources().getString(R.string.ads_off);
                queueImaVpaidPlayer = new PrerollVpaidPlayer(activity, gaid, adTitle, adsOff);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //YANDEX
    public static String replaceSessionIdAndPr(String in_url) {
        // Each call substitutes a fresh session id and the current {pr} token.
        return in_url.replace("{session_id}", generateSessionId())
                .replace("{pr}", pr_ima);
    }

    /**
     * A random UUID with its hyphens removed, giving 32 hex characters; on failure, "session" plus
     * a random int.
     */
    public static String generateSessionId() {
        try {
            return (UUID.randomUUID() + "").replaceAll("[^\\da-zA-Z]", "");
        } catch (Exception e) {
            return "session" + ((int) (Math.random() * Integer.MAX_VALUE));
        }
    }

    /**
     * Prepares a Yandex VPAID load and hands it to the first idle player, else to the second. With
     * neither idle, the load is retried for the current mode.
     */
    private void loadYandexVpaid(String url, boolean isCategoryCodeAvailable, boolean isCategoryCodeGeo, AdsData blockData, boolean isTarget) {
        String fixUrl;
        url = replaceSessionIdAndPr(url);

        if (isCategoryCodeAvailable && isCategoryCodeGeo) {
            fixUrl = ImaPuidReplaces.attemptAddAd_category_code(url, adCategoryCode);
        } else {
            fixUrl = url;
        }

        startSendEvents();
        String nskFts = nskPlayer.getCurrentFts();
        String nskTs = nskPlayer.getCurrentTime();
        String gaid = getGaid();

        if (gaid == null) {
            gaid = "";
        }

        fixUrl = AdsModule.fillingParameters(fixUrl, nskFts, nskTs, gaid, UserAgent.getPackageName(), tuningAds.getUserAgent());

        // The Valvoro load start time is recorded only for Valvoro-owned blocks and only until the
        // first Valvoro ad event is sent. It feeds the buffering time reported in loadVpaid.
        if (isYandexVpaidValvoroOwner(blockData.getOwner()) && valvoro_first_ad_sent == false) {
            valvoroFirstLoadTime = System.currentTimeMillis();
        }

        LogD.d("ADS_LOG", "YANDEX VPAID PREROLL URL: " + fixUrl);

        if (firstYandexVpaidPlayer != null || secondYandexVpaidPlayer != null) {
            LogD.d("logos",  "yandexVpaidPlayer.load = " + blockData.getTypeIdentity() + ":" + blockData.getId());
            // pick a player that is neither loaded, loading nor playing;
            // the players get the url with only session id and pr replaced
            if (!firstYandexVpaidPlayer.isLoaded() && !firstYandexVpaidPlayer.isLoading() && !isFirstYandexPlaying()) {
                loadYandexVpaidPlayer(firstYandexVpaidPlayer, url, blockData, isTarget);
            } else if (!secondYandexVpaidPlayer.isLoaded() && !secondYandexVpaidPlayer.isLoading() && !isSecondYandexPlaying()) {
                loadYandexVpaidPlayer(secondYandexVpaidPlayer, url, blockData, isTarget);
            } else {
                retryLoadAdsAgain();
            }
        } else {
            retryLoadAdsAgain();
        }
    }

    /**
     * The player's onStarted reports a receive, and its first flag is passed on as the target flag
     * of tryToShowAdsAfterLoadingAds. Stop and completion both go through completeVpaid.
     */
    private void loadYandexVpaidPlayer(PrerollYandexVpaidPlayer player, String fixUrl, AdsData blockData, boolean isTarget) {
        player.load(fixUrl, blockData.getCode(), blockData.getTypeIdentity() + ":" + blockData.getId(), blockData.getOwner(), isTarget,
                new YandexVpaidPrerollInterface() {
                    @Override
                    public void onStarted(boolean isAnyPlaying, String blockName, String blockOwner) {
                        LogD.e("logos", "Блок стартанул:" + blockName);
                        sendReceivedStatisticTTABC(isYandexVpaidValvoroOwner(blockOwner), AdvertShowType.PreRoll, adsCountRequest);
                        adsCountRequest = 0;
                        AdvertasingStatisticsReporter.sendRecivied(tuningAds.isTvMode(), blockName, blockOwner);
                        tryToShowAdsAfterLoadingAds(isAnyPlaying, "VPAID", "VPAID");
                    }

                    @Override
                    public void onLoadingError(String error, String blockName, String blockOwner) {
                        AdvertasingStatisticsReporter.sendBadRecivied(tuningAds.isTvMode(), blockName, blockOwner);
                        sendBadReceivedLoadStatisticTTABC(isYandexVpaidValvoroOwner(blockOwner), AdvertShowType.PreRoll);
                        sendMediascopeStopped();
                        LogD.e("logos", "Блок не загружен:" + blockName);
                        retryLoadAdsAgain();
                    }

                    @Override
                    public void onReceived(boolean isAnyPlaying, String blockName, String blockOwner) {
                    }

                    @Override
                    public void onShowError(String error, String blockName, String blockOwner) {
                        AdvertasingStatisticsReporter.sendError(tuningAds.isTvMode(), blockName, error,
                                AdvertasingStatisticsReporter.ErrorAdsEnum.watchError, blockOwner);
                        sendErrorShowStatisticTTABC(isYandexVpaidValvoroOwner(blockOwner), AdvertShowType.PreRoll, error);
                        activity.runOnUiThread(() -> successYandexVpaidVideo());
                    }

                    @Override
                    public void onStopped(boolean isForceStop, String blockName, String blockOwner) {
                        completeVpaid(isForceStop, blockName, blockOwner);
                    }

                    @Override
                    public void onSkipped(String blockName, String blockOwner) {
                        AdvertasingStatisticsReporter.sendSkipped(tuningAds.isTvMode(), blockName, blockOwner);
                        sendSkippedStatisticTTABC(isYandexVpaidValvoroOwner(blockOwner), AdvertShowType.PreRoll);
                    }

                    @Override
                    public void onFirstQuartile(String blockName, String blockOwner) {
                        sendFirstQuartileStatisticTTABC(isYandexVpaidValvoroOwner(blockOwner), AdvertShowType.PreRoll);
                        AdvertasingStatisticsReporter.sendFirstQuartile(tuningAds.isTvMode(), blockName, blockOwner);
                    }

                    @Override
                    public void onMiddleQuartile(String blockName, String blockOwner) {
                        sendMidQuartileStatisticTTABC(isYandexVpaidValvoroOwner(blockOwner), AdvertShowType.PreRoll);
                        AdvertasingStatisticsReporter.sendMidQuartile(tuningAds.isTvMode(), blockName, blockOwner);
                    }

                    @Override
                    public void onThirdQuartile(String blockName, String blockOwner) {
                        sendThirdQuartileStatisticTTABC(isYandexVpaidValvoroOwner(blockOwner), AdvertShowType.PreRoll);
                        AdvertasingStatisticsReporter.sendThirdQuartile(tuningAds.isTvMode(), blockName, blockOwner);
                    }

                    @Override
                    public void onCompleteQuartile(boolean isForceStop, String blockName, String blockOwner) {
                        completeVpaid(isForceStop, blockName, blockOwner);
                    }

                    @Override
                    public void onClicked(String blockName, String blockOwner) {
                        AdvertasingStatisticsReporter.sendMoreDetails(tuningAds.isTvMode(), blockName, blockOwner);
                        sendMoreDetailStatisticTTABC(isYandexVpaidValvoroOwner(blockOwner), AdvertShowType.PreRoll);
                        activity.runOnUiThread(() -> successYandexVpaidVideo());
                    }

                    @Override
                    public void onRequested(String blockName, String blockOwner) {
                        sendRequestStatisticTTABC(isYandexVpaidValvoroOwner(blockOwner), AdvertShowType.PreRoll);
                        AdvertasingStatisticsReporter.sendRequestAdvertasing(tuningAds.isTvMode(), blockName, blockOwner);
                    }
                }
        );

        player.setOnClickListener(disableAdsYandexBtnListener);
    }

    /**
     * Reports completion and completes the ad only when the flag is true.
     */
    private void completeVpaid(boolean isPlaying, String blockName, String blockOwner) {
        if (isPlaying) {
            AdvertasingStatisticsReporter.sendCompleteQuartile(tuningAds.isTvMode(), blockName, blockOwner);
            boolean isYandexVpaidOwner = isYandexVpaidValvoroOwner(blockOwner);
            sendCompleteQuartileStatisticTTABC(
                    isYandexVpaidOwner,
                    AdvertShowType.PreRoll
            );
            activity.runOnUiThread(this::successYandexVpaidVideo);
        }
    }

    /**
     * Records the block for later statistics and for release, reports the show, decides the
     * disable button (off TV only) and shows the chosen player.
     */
    private void showVideoYandexVpaid(boolean isFirstVpaid, boolean isSecondVpaid) {
        sendFirstPlayOrAd();

        if (isFirstVpaid) {
            yandexVpaidBlockName = firstYandexVpaidPlayer.getBlockName();
            yandexVpaidBlockOwner = firstYandexVpaidPlayer.getBlockOwner();
        } else if (isSecondVpaid) {
            yandexVpaidBlockName = secondYandexVpaidPlayer.getBlockName();
            yandexVpaidBlockOwner = secondYandexVpaidPlayer.getBlockOwner();
        }

        AdvertasingStatisticsReporter.sendShowAds(tuningAds.isTvMode(),
                advertShowType,
                AdvertasingStatisticsReporter.AdvertBlockType.Video,
                yandexVpaidBlockName,
                statisticChannel,
                yandexVpaidBlockOwner
        );

        sendShowAdsStatisticTTABC(isYandexVpaidValvoroOwner(yandexVpaidBlockOwner), AdvertShowType.PreRoll);

        AdsChannelData adsChannelData;

        // Only a Valvoro preroll attempt takes the channel pattern from the ads module manager;
        // otherwise the pattern is looked up by channel id, and a missing entry falls back to the
        // default pattern below.
        if (tuningAds.isValvoroEnable() && valvoro_preroll_attempt) {
            if (!valvoro_first_ad_sent) {
                ValvoroTv.setStreamOrAdInitialBufferingMsec(
                        valvoroFirstLoadTime != 0 ? (System.currentTimeMillis() - valvoroFirstLoadTime) : 0
                );
            }

            adsChannelData = adsModuleManager.getAdsChannelPattern();
        } else {
            adsChannelData = adsDataManager.getChannelsPatterns().get(statisticChannel.getId());
        }

        AdsChannelsDefaultsData adsChannelsDefaultsData = adsDataManager.getDefaultChannelsPattern();

        boolean showDisableButton = adsChannelData != null ? adsChannelData.getShowButtonAndText() :
                adsChannelsDefaultsData.getShowButtonAndText();

        if (showDisableButton && !tuningAds.isTvMode()) {
            if (isFirstVpaid) {
                firstYandexVpaidPlayer.showButtonDisableAds();
            } else if (isSecondVpaid) {
                secondYandexVpaidPlayer.showButtonDisableAds();
            }
        }

        if (isFirstVpaid) {
            firstYandexVpaidPlayer.show();
        } else if (isSecondVpaid) {
            secondYandexVpaidPlayer.show();
        }
    }

    /**
     * Free-roll Yandex VPAID caching. A URL needing a missing category code skips the entry, and
     * one needing a missing id retries. Channel placeholders are filled, and the advertising id is
     * added when the URL asks for it.
     */
    private void logicYandexVpaid(String data, AdsData adsData) {
        if (data == null || data.length() <= 0) {
            readyCacheNotTargetAds();
            return;
        }

        boolean isAvailableCategoryCode = ImaPuidReplaces.isCategory_code_available(data);
        boolean isCategoryCode = adCategoryCode != null;

        boolean urlImaIncludeAdId = isUrlImaIncludeAdId(data);

        boolean useAdvertiserId = true;

        if (isAvailableCategoryCode && !isCategoryCode) {
            readyCacheNotTargetAds();
            useAdvertiserId = false;
        } else if (urlImaIncludeAdId && getGaid() == null) {
            retryLoadAdsAgain();
            useAdvertiserId = false;
        }

        String urlWithParams;

        if (ReplaceParamsManager.isUrlContainsChannelId(data)) {
            urlWithParams = ReplaceParamsManager.replaceAdsParams(
                    adsDataManager.getAdsParamsForReplace(),
                    data,
                    statisticChannel.getId()
            );
        } else {
            urlWithParams = data;
        }

        if (useAdvertiserId) {
            if (urlImaIncludeAdId) {
                urlWithParams = replaceAdvertiserId(activity.getApplicationContext(), urlWithParams);

                loadYandexVpaid(urlWithParams, isAvailableCategoryCode, isCategoryCode, adsData, false);
            } else {
                loadYandexVpaid(urlWithParams, isAvailableCategoryCode, isCategoryCode, adsData, false);
            }
        } else {
            readyCacheNotTargetAds();
        }
    }

    /**
     * Needs a WebView. Creates both players once from the first non-null page URL, then stops
     * observing.
     */
    private void initYandexVpaidPlayer() {
        if (!Utils.isWebViewAvailable(activity.getApplicationContext())) return;

        if (firstYandexVpaidPlayer != null && secondYandexVpaidPlayer != null) return;

        liveUrlYandex.observe(activity, url -> {
            if (url == null) {
                return;
            }

            try {
                if (firstYandexVpaidPlayer == null) {
                    String adTitle = activity.getResources().getString(R.string.ad_title);
                    firstYandexVpaidPlayer = new PrerollYandexVpaidPlayer(R.id.vpaid_frame_layout, activity, url, adTitle);
                }

                if (secondYandexVpaidPlayer == null) {
                    String adTitle = activity.getResources().getString(R.string.ad_title);
                    secondYandexVpaidPlayer = new PrerollYandexVpaidPlayer(R.id.vpaid_frame_layout, activity, url, adTitle);
                }

                liveUrlYandex.removeObservers(activity);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        });
    }

    /**
     * On the UI thread, binds event listeners to the chosen manager, records the block name and
     * marks which slot is shown. It then puts the slot's layout into the container and initialises
     * the manager; the LOADED event starts playback.
     */
    private void showVideoIma(ChannelData channel, boolean firstIma, boolean secondIma) {
        activity.runOnUiThread(() -> {
            if (firstIma || secondIma) {
                viewImaAdsContainer.removeAllViews();

                AdsRenderingSettings adsRenderingSettings = ImaSdkFactory.getInstance().createAdsRenderingSettings();
                adsRenderingSettings.setFocusSkipButtonWhenAvailable(tuningAds.isTvMode());
                adsRenderingSettings.setLoadVideoTimeout(1000);
                adsRenderingSettings.setEnablePreloading(true);

                if (firstIma) {
                    firstImaManager.addAdEventListener(new MyAdEventListener(channel));
                    firstImaManager.addAdEventListener(new MyAdEventErrorListener());

                    imaBlockPlaying = firstImaManager.getBlockName();

                    isFirstImaReady = true;

                    if (viewImaAdsContainer != null && firstImaContainer != null) {
                        viewImaAdsContainer.addView(firstImaContainer.getAdLayout());
                        viewImaAdsContainer.setVisibility(View.VISIBLE);
                        firstImaContainer.getAdLayout().setVisibility(View.VISIBLE);
                    }

                    firstImaManager.init();
                } else {
                    secondImaManager.addAdEventListener(new MyAdEventListener(channel));
                    secondImaManager.addAdEventListener(new MyAdEventErrorListener());

                    imaBlockPlaying = secondImaManager.getBlockName();

                    isFirstImaReady = false;

                    if (viewImaAdsContainer != null && secondImaContainer != null) {
                        viewImaAdsContainer.addView(secondImaContainer.getAdLayout());

                        viewImaAdsContainer.setVisibility(View.VISIBLE);
                        secondImaContainer.getAdLayout().setVisibility(View.VISIBLE);
                    }

                    secondImaManager.init();
                }
            }
        });
    }

    /**
     * Stops the playing Yandex VPAID player, first player taking priority, then completes the ad.
     */
    private void successYandexVpaidVideo() {
        if (isFirstYandexPlaying()) {
            firstYandexVpaidPlayer.stop();
        } else if (isSecondYandexPlaying()) {
            secondYandexVpaidPlayer.stop();
        }

        successYandexVpaidPost();
    }

    /**
     * Shuffles the target ads, ends a postroll, clears the IMA container and completes the ad.
     */
    private void successYandexVpaidPost() {
        adsDataManager.shuffleMainAllTarget();

        if (callTypeAds.equals(CallTypeAds.POST_ROLL)) {
            successAdsAfterSkip();
        }

        viewImaAdsContainer.setVisibility(View.GONE);
        viewImaAdsContainer.removeAllViews();

        successAdsComplete(false);
    }

    /**
     * destroyImaManager runs before successImaPost because it reads isFirstImaReady to pick the
     * slot, which successImaPost clears.
     */
    private void successImaVideo() {
        if (playingImaVpaidPlayer != null) {
            playingImaVpaidPlayer.setPlaying(false);
        }

        destroyImaManager();

        if (callTypeAds.equals(CallTypeAds.POST_ROLL)) {
            successAdsAfterSkip();
        }

        successImaPost();
        successAdsComplete(false);
    }

    private void successImaPost() {
        if (isFirstImaReady) {
            isFirstImaReady = false;
        }

        viewImaAdsContainer.setVisibility(View.GONE);
        viewImaAdsContainer.removeAllViews();
    }

    /**
     * Runs once per initialisation: it stops when Valvoro is off, no preroll is being attempted,
     * no module manager or channel exists, or events were already started.
     */
    private void startSendEvents() {
        if (adsModuleManager == null
                || valvoroInited
                || !tuningAds.isValvoroEnable()
                || !valvoro_preroll_attempt) return;

        ChannelData channelData = adsModuleManager.getChannel();

        if (channelData == null) {
            return;
        }

        // Recalculates the Valvoro init time before the session starts.
        adsModuleManager.calculateInitTime();

        // fullscreen unless the activity is in multi-window mode
        ValvoroTv.setFullscreenMode(Build.VERSION.SDK_INT < Build.VERSION_CODES.N || !activity.isInMultiWindowMode());

        // The channel id must be numeric, since Long.parseLong throws otherwise. A DRM status of 1
        // maps to true.
        tv.alnera.vitrinaevents.valvoroAnalytics.data.data.ChannelData valvoroChannel = new tv.alnera.vitrinaevents.valvoroAnalytics.data.data.ChannelData(
                channelData.getRuName(),
                Long.parseLong(channelData.getId()),
                AdsModuleManager.isFederalChannel(activity.getApplicationContext(), channelData),
                channelData.getValvoroEventsUrl(),
                channelData.getDrmStatus() == 1
        );
        ValvoroTv.startSendEvents(valvoroChannel, null, adsModuleManager.getTracking());
        valvoroInited = true;
    }

    /**
     * Sends the first-play-or-ad event at most once, and only during a Valvoro preroll attempt.
     */
    private void sendFirstPlayOrAd() {
        if (valvoro_first_ad_sent) return;
        if (!valvoro_preroll_attempt) return;
        if (!tuningAds.isValvoroEnable()) return;
        if (adsModuleManager == null) return;

        sendFirstPlayOrAdWithoutConditions();
    }

    /**
     * Reports the buffering time since the Valvoro load start (a load at 400 ms and this event at
     * 1900 ms give 1500). It sends the event for the module's channel, if any, and marks it sent.
     */
    private void sendFirstPlayOrAdWithoutConditions() {
        LogD.d("ValvoroEventsStandalone", "valvoroFirstLoadTime is " + valvoroFirstLoadTime);

        ValvoroTv.setStreamOrAdInitialBufferingMsec(
                valvoroFirstLoadTime != 0 ? (System.currentTimeMillis() - valvoroFirstLoadTime) : 0
        );

        ChannelData channelData = adsModuleManager.getChannel();

        if (channelData != null) {
            ValvoroTv.sendFirstPlayOrAdEvent(channelData.getId());
        }

        valvoro_first_ad_sent = true;
    }

    /**
     * Starts an instream load. The result goes to the target or the cache queue according to the
     * request flag.
     */
    private void loadYandexInstream(AdsData adsData, Map<String, String> extraParam, boolean targetRequest) {
        // Valvoro events must start before the first ad request so the request and its outcome are
        // reported within the session.
        startSendEvents();

        String blockKey = adsData.getTypeIdentity() + ":" + adsData.getId();
        String blockOwner = adsData.getOwner();

        instreamAdLoader = new YandexInstreamLoader(activity.getApplicationContext(), blockKey, blockOwner, targetRequest);

        instreamAdLoader.setInstreamAdLoadListener(new InstreamAdYandexLoadListener() {
            @Override
            public void onInstreamAdLoaded(InstreamAd instreamAd, String blockName, String blockOwner, boolean isTargetRequest) {
                if (isTargetRequest) {
                    queueTargetYandexManager.setYandexManager(instreamAd, blockName, blockOwner);
                } else {
                    queueCacheYandexManager.setYandexManager(instreamAd, blockName, blockOwner);
                }

                // Ownership here is judged from yandexBlockOwnerPlaying, the owner of the instream
                // block shown last.
                boolean isYandexAdvertOwner = isYandexValvoroOwner();

                sendReceivedStatisticTTABC(
                        isYandexAdvertOwner,
                        AdvertShowType.PreRoll,
                        adsCountRequest
                );

                adsCountRequest = 0;

                AdvertasingStatisticsReporter.sendRecivied(
                        tuningAds.isTvMode(),
                        blockName,
                        blockOwner
                );

                tryToShowAdsAfterLoadingAds(isTargetRequest, blockName, "");
            }

            @Override
            public void onInstreamAdFailedToLoad(String reason, String block_id, String blockOwner) {
                boolean isYandexOwner = isYandexValvoroOwner();
                AdvertShowType advertShowType = AdvertShowType.PreRoll;

                sendBadReceivedLoadStatisticTTABC(
                        isYandexOwner,
                        advertShowType
                );

                AdvertasingStatisticsReporter.sendBadRecivied(
                        tuningAds.isTvMode(),
                        block_id,
                        blockOwner
                );

                retryLoadAdsAgain();
                LogD.e("logos", "Блок не загружен:" + block_id);
            }
        });

        InstreamAdRequestConfiguration.Builder builder = new InstreamAdRequestConfiguration.Builder(adsData.getCode());

        // Targeted Valvoro requests add parameters built from the advertising id, which must be
        // non-null here.
        if (targetRequest && valvoro_preroll_attempt) {
            String gaid = getGaid();
            Objects.requireNonNull(gaid);
            builder.setParameters(YandexInstreamConfiguration.generate(gaid, extraParam));
        }

        AdvertasingStatisticsReporter.sendRequestAdvertasing(tuningAds.isTvMode(), blockKey, blockOwner);

        instreamAdLoader.load(builder.build());
    }

    /**
     * On the UI thread, picks the target queue for prerolls and the cache queue otherwise, records
     * its block name and owner, and shows the fragment.
     */
    private void showYandexInstream() {
        activity.runOnUiThread(() -> {
            if (callTypeAds.equals(CallTypeAds.PRE_ROLL)) {
                playingYandexManager = queueTargetYandexManager;
                playingYandexManager.drop();
            } else {
                playingYandexManager = queueCacheYandexManager;
                playingYandexManager.drop();
            }

            yandexBlockNamePlaying = playingYandexManager.getBlockName();
            yandexBlockOwnerPlaying = playingYandexManager.getBlockOwner();

            showYandexInstreamFragment();
        });
    }

    /**
     * Uses a new fragment for each show. The ad is set and shown in runOnCommit, after the
     * fragment is attached, and the commit allows state loss so it also goes through after the
     * state was saved.
     */
    private void showYandexInstreamFragment() {
        yandexInstreamFragment = YandexInstreamFragment.newInstance(false);

        // Terminal events (loading error, timeout, click, completion, skip, close, playing error)
        // report and then close through closeYandex, which completes the ad.
        yandexInstreamFragment.setYandexInstreamListener(new YandexInstreamFragment.YandexInstreamListener() {

            @Override
            public void onAdLoadingError() {
                sendErrorLoadStatisticTTABC(isYandexValvoroOwner(), AdvertShowType.PreRoll, "Loading error");
                AdvertasingStatisticsReporter.sendError(tuningAds.isTvMode(), yandexBlockNamePlaying, "Yandex Instream Loading Error",
                        AdvertasingStatisticsReporter.ErrorAdsEnum.loadError, yandexBlockOwnerPlaying);
                closeYandex();
            }

            @Override
            public void onAdLoadingTimeout() {
                AdvertasingStatisticsReporter.sendError(tuningAds.isTvMode(), yandexBlockNamePlaying, "Yandex Instream Loading Timeout",
                        AdvertasingStatisticsReporter.ErrorAdsEnum.loadError, yandexBlockOwnerPlaying);
                sendErrorLoadStatisticTTABC(isYandexValvoroOwner(), AdvertShowType.PreRoll, "Timed out to start showing");
                closeYandex();
            }

            @Override
            public void onAdClicked() {
                AdvertasingStatisticsReporter.sendMoreDetails(tuningAds.isTvMode(), yandexBlockNamePlaying, yandexBlockOwnerPlaying);
                sendMoreDetailStatisticTTABC(isYandexValvoroOwner(), AdvertShowType.PreRoll);
                closeYandex();
            }

            @Override
            public void onAdCompleted() {
                AdvertasingStatisticsReporter.sendCompleteQuartile(tuningAds.isTvMode(), yandexBlockNamePlaying, yandexBlockOwnerPlaying);
                sendCompleteQuartileStatisticTTABC(isYandexValvoroOwner(), AdvertShowType.PreRoll);
                closeYandex();
            }

            @Override
            public void onAdSkipped() {
                AdvertasingStatisticsReporter.sendSkipped(tuningAds.isTvMode(), yandexBlockNamePlaying, yandexBlockOwnerPlaying);
                sendSkippedStatisticTTABC(isYandexValvoroOwner(), AdvertShowType.PreRoll);
                closeYandex();
            }

            @Override
            public void onAdStarted() {
                sendFirstPlayOrAd();

                // When the screen is not visible, the valvoro start event is postponed
                if (lifeCycleState.equals(Lifecycle.State.RESUMED) || lifeCycleState.equals(Lifecycle.State.STARTED)) {
                    sendShowAdsStatisticTTABC(isYandexValvoroOwner(), AdvertShowType.PreRoll);
                } else {
                    // Only valvoro-owned ads are deferred; for other owners the TTABC start event
                    // is dropped while the screen is hidden.
                    if (isYandexValvoroOwner()) needSendStartAdValvoroEvent = true;
                }
                AdvertasingStatisticsReporter.sendShowAds(tuningAds.isTvMode(), advertShowType, AdvertasingStatisticsReporter.AdvertBlockType.Video,
                        yandexBlockNamePlaying, statisticChannel, yandexBlockOwnerPlaying);

                AdsChannelData adsChannelData = null;

                if (statisticChannel != null) {
                    if (tuningAds.isValvoroEnable() && valvoro_preroll_attempt) {
                        adsChannelData = adsModuleManager.getAdsChannelPattern();
                    } else {
                        adsChannelData = adsDataManager.getChannelsPatterns().get(statisticChannel.getId());
                    }
                }

                AdsChannelsDefaultsData adsChannelsDefaultsData = adsDataManager.getDefaultChannelsPattern();

                boolean needShowButton = (adsChannelData != null)
                        ? adsChannelData.getShowButtonAndText()
                        : adsChannelsDefaultsData.getShowButtonAndText();

                if (needShowButton && yandexInstreamFragment != null) {
                    yandexInstreamFragment.showButtonDisableAds();
                }
            }

            @Override
            public void onAdClosed() {
                closeYandex();
            }

            @Override
            public void onAdFirstQuartile() {
                sendFirstQuartileStatisticTTABC(isYandexValvoroOwner(), AdvertShowType.PreRoll);
                AdvertasingStatisticsReporter.sendFirstQuartile(tuningAds.isTvMode(), yandexBlockNamePlaying, yandexBlockOwnerPlaying);
            }

            @Override
            public void onAdMidQuartile() {
                sendMidQuartileStatisticTTABC(isYandexValvoroOwner(), AdvertShowType.PreRoll);
                AdvertasingStatisticsReporter.sendMidQuartile(tuningAds.isTvMode(), yandexBlockNamePlaying, yandexBlockOwnerPlaying);
            }

            @Override
            public void onAdThirdQuartile() {
                sendThirdQuartileStatisticTTABC(isYandexValvoroOwner(), AdvertShowType.PreRoll);
                AdvertasingStatisticsReporter.sendThirdQuartile(tuningAds.isTvMode(), yandexBlockNamePlaying, yandexBlockOwnerPlaying);
            }

            @Override
            public void onYandexPlayingError() {
                AdvertasingStatisticsReporter.sendError(tuningAds.isTvMode(), yandexBlockNamePlaying, "Yandex Instream Loading Error",
                        AdvertasingStatisticsReporter.ErrorAdsEnum.watchError, yandexBlockOwnerPlaying);
                sendErrorShowStatisticTTABC(isYandexValvoroOwner(), AdvertShowType.PreRoll, "Displaying error");
                closeYandex();
            }

            @Override
            public void onDisableAdsClicked() {
                if (standaloneInterface != null) {
                    forceAdsRelease(false);
                    // The owner is passed as null here.
                    standaloneInterface.showPremiumDialog(yandexBlockNamePlaying, null);
                }
            }
        });

        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.container_yandex_instream, yandexInstreamFragment)
                .runOnCommit(() -> {
                    yandexInstreamFragment.setInstreamAd(playingYandexManager.getInstreamAd());
                    yandexInstreamFragment.showAd(activity.getApplicationContext());
                    containerYandexInstream.setVisibility(View.VISIBLE);
                })
                .commitAllowingStateLoss();
    }

    /**
     * Hides the container, removes the fragment if it is attached, and completes the ad as video.
     */
    private void closeYandex() {
        containerYandexInstream.setVisibility(View.GONE);
        if (yandexInstreamFragment != null && yandexInstreamFragment.isAdded()) {
            activity.getSupportFragmentManager().beginTransaction()
                    .remove(yandexInstreamFragment)
                    .commitAllowingStateLoss();
        }
        successAdsComplete(false);
    }

    /**
     * Creates the midroll SDK once and wires its callbacks. Playing and visibility changes become
     * states, and ad events become statistics under the Mid35 type. The dev callbacks do nothing,
     * and the fts callback returns 0.
     */
    private void initializationScte35() {
        if (scte35 == null) {
            scte35 = new Scte35(activity.getApplicationContext());
            scte35.setDevMidrollInterface(new IDevMidrollInterface() {
                @Override
                public void setDevInformation(String dev_tag, String dev_info) {
                }

                @Override
                public void setDevManifest(String hls_manifest) {
                }
            });
            scte35.setMidrollInterface(new IMidrollInterface() {
                @Override
                public void isMidrollAdsPlaying(boolean is_ads_playing, String block_id_playing, String block_sort_playing) {
                    stateMutableLiveData.setValue(StandaloneState.MIDROLL_PLAYING);
                }

                @Override
                public void midrollAdsPlayingFinish() {
                    stateMutableLiveData.setValue(StandaloneState.MIDROLL_NOT_PLAYING);
                }

                @Override
                public void setTouchVisibility(int visibility) {
                    // VISIBLE maps to MIDROLL_TOUCH_VISIBLE; GONE and INVISIBLE map to
                    // MIDROLL_TOUCH_UNVISIBLE.
                    if (visibility == View.VISIBLE) {
                        stateMutableLiveData.setValue(StandaloneState.MIDROLL_TOUCH_VISIBLE);
                    } else if (visibility == View.GONE || visibility == View.INVISIBLE) {
                        stateMutableLiveData.setValue(StandaloneState.MIDROLL_TOUCH_UNVISIBLE);
                    }
                }

                @Override
                public void closeMidrollsBecauseAdsNotAvailableOnDownloading() {
                    // Stops midrolls when their ads are not available.
                    if (scte35 != null) {
                        scte35.forceStopPlayingMidrolls();
                    }
                }

                @Override
                public long getCurrentFts() {
                    return 0;
                }

            });
            scte35.setAdvertasingInterface(new IAdvertasingInterface() {
                @Override
                public void sendRequestAdvertasing(String blockNameRequest, String blockIdRequest, String block_sort_request, String blockOwner) {
                    // An owner counts as valvoro only when it equals "valvoro" exactly; a null
                    // owner counts as not valvoro. The reporter receives the block as "name:id",
                    // for example "mid:42".
                    sendRequestStatisticTTABC(blockOwner != null && blockOwner.equals("valvoro"), AdvertShowType.Mid35);
                    AdvertasingStatisticsReporter.sendRequestAdvertasing(tuningAds.isTvMode(), blockNameRequest + ":" + blockIdRequest, blockOwner);
                }

                @Override
                public void sendRecivied(String blockNameRequest, String blockIdRequest, String block_sort_request, String blockOwner, int adsCountRequest) {
                    sendReceivedStatisticTTABC(blockOwner != null && blockOwner.equals("valvoro"), AdvertShowType.Mid35, adsCountRequest);
                    AdvertasingStatisticsReporter.sendRecivied(tuningAds.isTvMode(), blockNameRequest + ":" + blockIdRequest, blockOwner);
                }

                @Override
                public void sendBadRecivied(String blockNameRequest, String blockIdRequest, String block_sort_request, String blockOwner) {
                    sendBadReceivedLoadStatisticTTABC(blockOwner != null && blockOwner.equals("valvoro"), AdvertShowType.Mid35);
                    AdvertasingStatisticsReporter.sendBadRecivied(tuningAds.isTvMode(), blockNameRequest + ":" + blockIdRequest, blockOwner);
                }

                @Override
                public void sendLoadError(String blockNameRequest, String blockIdRequest, String error_msg, String blockOwner) {
                    sendErrorLoadStatisticTTABC(blockOwner != null && blockOwner.equals("valvoro"), AdvertShowType.Mid35, "Loading error");
                    AdvertasingStatisticsReporter.sendError(tuningAds.isTvMode(), blockNameRequest + ":" + blockIdRequest, error_msg, AdvertasingStatisticsReporter.ErrorAdsEnum.loadError, blockOwner);
                }

                @Override
                public void sendWatchError(String blockNameRequest, String blockIdRequest, String error_msg, String blockOwner) {
                    sendErrorShowStatisticTTABC(blockOwner != null && blockOwner.equals("valvoro"), AdvertShowType.Mid35, "Displaying error");
                    AdvertasingStatisticsReporter.sendError(tuningAds.isTvMode(), blockNameRequest + ":" + blockIdRequest, error_msg, AdvertasingStatisticsReporter.ErrorAdsEnum.watchError, blockOwner);
                }

                @Override
                public void sendShowAds(String channel_name, String channel_id, String blockNameRequest, String blockIdRequest, String blockOwner) {
                    sendShowAdsStatisticTTABC(blockOwner != null && blockOwner.equals("valvoro"), AdvertShowType.Mid35);
                    AdvertasingStatisticsReporter.sendShowAds(tuningAds.isTvMode(), AdvertasingStatisticsReporter.AdvertShowType.Mid35, AdvertasingStatisticsReporter.AdvertBlockType.Video,
                            blockNameRequest + ":" + blockIdRequest, channel_name, channel_id, blockOwner);
                }

                @Override
                public void sendFirstQuartile(String blockNameRequest, String blockIdRequest, String blockOwner) {
                    sendFirstQuartileStatisticTTABC(blockOwner != null && blockOwner.equals("valvoro"), AdvertShowType.Mid35);
                    AdvertasingStatisticsReporter.sendFirstQuartile(tuningAds.isTvMode(), blockNameRequest + ":" + blockIdRequest, blockOwner);
                }

                @Override
                public void sendMidQuartile(String blockNameRequest, String blockIdRequest, String blockOwner) {
                    sendMidQuartileStatisticTTABC(blockOwner != null && blockOwner.equals("valvoro"), AdvertShowType.Mid35);
                    AdvertasingStatisticsReporter.sendMidQuartile(tuningAds.isTvMode(), blockNameRequest + ":" + blockIdRequest, blockOwner);
                }

                @Override
                public void sendThirdQuartile(String blockNameRequest, String blockIdRequest, String blockOwner) {
                    sendThirdQuartileStatisticTTABC(blockOwner != null && blockOwner.equals("valvoro"), AdvertShowType.Mid35);
                    AdvertasingStatisticsReporter.sendThirdQuartile(tuningAds.isTvMode(), blockNameRequest + ":" + blockIdRequest, blockOwner);
                }

                @Override
                public void sendCompleteQuartile(String blockNameRequest, String blockIdRequest, String blockOwner) {
                    sendCompleteQuartileStatisticTTABC(blockOwner != null && blockOwner.equals("valvoro"), AdvertShowType.Mid35);
                    AdvertasingStatisticsReporter.sendCompleteQuartile(tuningAds.isTvMode(), blockNameRequest + ":" + blockIdRequest, blockOwner);
                }

                @Override
                public void sendMoreDetails(String blockNameRequest, String blockIdRequest, String blockOwner) {
                    sendMoreDetailStatisticTTABC(blockOwner != null && blockOwner.equals("valvoro"), AdvertShowType.Mid35);
                    AdvertasingStatisticsReporter.sendMoreDetails(tuningAds.isTvMode(), blockNameRequest + ":" + blockIdRequest, blockOwner);
                }

                @Override
                public void sendSkipped(String blockNameRequest, String blockIdRequest, String blockOwner) {
                    sendSkippedStatisticTTABC(blockOwner != null && blockOwner.equals("valvoro"), AdvertShowType.Mid35);
                    AdvertasingStatisticsReporter.sendSkipped(tuningAds.isTvMode(), blockNameRequest + ":" + blockIdRequest, blockOwner);
                }

                @Override
                public void sendBackSkipped(String blockNameRequest, String blockIdRequest, String blockOwner) {
                    sendBackSkippedStatisticTTABC(blockOwner != null && blockOwner.equals("valvoro"), AdvertShowType.Mid35);
                    AdvertasingStatisticsReporter.sendBackSkipped(tuningAds.isTvMode(), blockNameRequest + ":" + blockIdRequest, blockOwner);
                }
            });
            // Good slots send both TTABC and reporter statistics. Bad slots send only the
            // reporter's, as unavailable or subscription.
            scte35.setStatisticInterface(new IStatisticInterface() {
                @Override
                public void sendGoodStatisticSlot(String channel_name, String channel_id, String channel_tz, boolean is_available_blocks, long duration) {
                    sendSlotAdsStatisticTTABC(isChannelValvoroOwner(), AdvertShowType.Mid35);
                    AdvertasingStatisticsReporter.sendSlotAdsMid35(tuningAds.isTvMode(), AdvertasingStatisticsReporter.AdvertShowType.Mid35, channel_id, channel_name, channel_tz, is_available_blocks, duration);
                }

                @Override
                public void sendBadStatisticSlot(String channel_name, String channel_id, String channel_tz, boolean is_available_blocks, long duration) {
                    AdvertasingStatisticsReporter.sendBadSlotAdsMid35(tuningAds.isTvMode(), AdvertasingStatisticsReporter.AdvertShowType.Mid35, AdvertasingStatisticsReporter.AdvertBadSlot.Unavailable, channel_id, channel_name, channel_tz, is_available_blocks, duration);
                }

                @Override
                public void sendBadStatisticSlotBecauseSubscribe(String channel_name, String channel_id, String channel_tz, boolean is_available_blocks, long duration) {
                    AdvertasingStatisticsReporter.sendBadSlotAdsMid35(tuningAds.isTvMode(), AdvertasingStatisticsReporter.AdvertShowType.Mid35, AdvertasingStatisticsReporter.AdvertBadSlot.Subscription, channel_id, channel_name, channel_tz, is_available_blocks, duration);
                }
            });

        }
    }

    /**
     * Needs the SDK and a channel. It combines the channel-targeted midrolls and pattern with the
     * module's midrolls and pattern (empty ones without a module manager), the VPAID content
     * settings and the beat data, then sets the URL replacement parameters.
     */
    public void updateScte35DataAds(MidrollDataManager midrollDataManager,
                                    String vpaid_default_content_url, HashMap<String, String> vpaid_channels) {
        if (scte35 != null && statisticChannel != null) {
            tv.alnera.scte35sdk.data.adsdata.MidrollDataManager midrollDataManager_Det = new tv.alnera.scte35sdk.data.adsdata.MidrollDataManager(
                    TransformAdsData.transform(midrollDataManager.getTargetMidrollsForChannel(statisticChannel.getId())),
                    TransformMidrollsPattern.transform(midrollDataManager.getMidrollPattern()));
            Scte35 scte35_ = scte35;
            ArrayList<AData> midrolls = TransformAdsData.transform(adsModuleManager != null ? adsModuleManager.getMidrolls() : new ArrayList());
            AdsMidrollPatternData pattern = adsModuleManager != null ? adsModuleManager.getMidrollPattern() : new AdsMidrollPatternData();
            scte35_.updateData(midrollDataManager_Det, midrolls,
                    TransformMidrollsPattern.transform(pattern),
                    TransformMidrollsPattern.transform(vpaid_default_content_url, vpaid_channels),
                    TransformMidrollsPattern.transform(midrollDataManager.getAdsBeatDataList()),
                    TransformMidrollsPattern.transform(midrollDataManager.getAdsBeatGlobal()));
            scte35_.setAdsReplaceParams(midrollDataManager.getAdsParamsForReplace());
        }
    }

    /**
     * On the UI thread, creates the SDK if needed and stops a playing midroll before
     * reinitialising. It passes the advertising id or "" and whether Valvoro applies, then wires
     * tech events and loads the data.
     */
    public void initMidrollManager(MidrollDataManager midrollDataManager,
                                   RelativeLayout midrollContainer, String channel_name, String channel_id,
                                   boolean adsAfterValvoro, String vpaid_default_content_url, HashMap<String, String> vpaid_channels) {
        activity.runOnUiThread(() -> {
            initializationScte35();
            String gaid = getGaid() != null ? getGaid() : "";
            if (scte35.isMidrollPlaying()) {
                scte35.forceStopPlayingMidrolls();
            }
            String appName = activity.getResources().getString(R.string.ad_title);
            String aboutApp = activity.getResources().getString(R.string.yandex_ads_about_text);
            scte35.initMidrollManager(activity.getSupportFragmentManager(), midrollContainer, gaid, channel_name, channel_id, isValvoroAdsLogic(statisticChannel), appName, aboutApp);
            scte35.setAdsAfterValvoro(adsAfterValvoro);
            try {
                scte35.setTechEventInterface(new TechEventsInterface() {
                    // Tech events are forwarded to ValvoroTv as midroll events.
                    @Override
                    public void onNewValvoroEvent(ValvoroEvent event, boolean have_ads) {
                        ValvoroTv.sendValvoroAdEvent(TechEventMapper.mapValvoroEvent(event), AdTypeEnum.MIDROLL, have_ads);
                    }

                    @Override
                    public void onNewValvoroErrorEvent(String event_name, String message) {
                        ValvoroTv.sendValvoroAdErrorEvent(AdTypeEnum.MIDROLL, event_name, message);
                    }

                    @Override
                    public void onNewMediascopeEvent(MediascopeEvent event) {
                        ValvoroTv.sendMediascopeAdEvent(TechEventMapper.mapMediascopeEvent(event));
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            updateScte35DataAds(midrollDataManager, vpaid_default_content_url, vpaid_channels);
        });
    }

    // Повторяет попытку через 2 секунды, пока scte35 и канал не готовы
    public void initManifestManager(String channel_name, String channel_id, String channel_tz, boolean allowStartMidrolls) {
        // Also retries when the current channel id differs from channel_id. Midrolls may start
        // when the caller allows it or the channel is not NSK-driven, and the NSK flag passed is
        // false.
        activity.runOnUiThread(() -> {
            if (scte35 == null || statisticChannel == null || !statisticChannel.getId().equals(channel_id)) {
                new Handler().postDelayed(() -> {
                    initManifestManager(channel_name, channel_id, channel_tz, allowStartMidrolls);
                }, 2000);
            } else {
                boolean enable_nsk_ads = false;
                scte35.initManifestManager(channel_name, channel_id, channel_tz, 0L, allowStartMidrolls || !isNskAdsLogic(statisticChannel), enable_nsk_ads);
            }
        });
    }

    /**
     * Parses only in free roll or with a subscription; the subscription flag goes to the SDK
     * first.
     */
    public void startParsingManifest(HlsManifest hls, long full_seconds) {
        if (scte35 != null) {
            try {
                boolean ads_available = Objects.equals(callTypeAds, CallTypeAds.FREE_ROLL) || getTuningAds().isHaveSubscription();
                if (ads_available) {
                    scte35.setSubscribed(getTuningAds().isHaveSubscription());
                    scte35.startParsingManifest(hls, full_seconds);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onAdCategoryChange(String adCategoryVideo) {
        if (scte35 != null) {
            scte35.setCurrentAdCategoryCode(adCategoryVideo);
        }
    }

    /**
     * The owner checks below add an exact "valvoro" owner string on top of isValvoroBlock. A null
     * owner yields false.
     */
    private boolean isYandexValvoroOwner() {
        return isValvoroBlock() && yandexBlockOwnerPlaying != null && yandexBlockOwnerPlaying.equals("valvoro");
    }

    private boolean isImaValvoroOwner() {
        return isValvoroBlock() && imaBlockOwner != null && imaBlockOwner.equals("valvoro");
    }

    private boolean isYandexVpaidValvoroOwner(String block_owner) {
        return isValvoroBlock() && block_owner != null && block_owner.equals("valvoro");
    }

    private boolean isVpaidValvoroOwner(PrerollVpaidPlayer prerollVpaidPlayer) {
        return isValvoroBlock() && prerollVpaidPlayer != null && prerollVpaidPlayer.getBlockOwner() != null && prerollVpaidPlayer.getBlockOwner().equals("valvoro");
    }

    /**
     * A Valvoro block needs all of these: the channel owner is "valvoro", a Valvoro preroll
     * attempt is in progress, the module manager exists, Valvoro is enabled in tuning, and the
     * channel counts as federal.
     */
    private boolean isValvoroBlock() {
        return statisticChannel != null && statisticChannel.getOwner().equals("valvoro") &&
                valvoro_preroll_attempt && adsModuleManager != null && tuningAds.isValvoroEnable()
                && AdsModuleManager.isFederalChannel(activity, statisticChannel);
    }

    /**
     * Unlike isValvoroBlock, this ignores the preroll attempt, the module manager and the federal
     * check.
     */
    private boolean isChannelValvoroOwner() {
        return tuningAds.isValvoroEnable() && statisticChannel != null && statisticChannel.getOwner().equals("valvoro");
    }

    // TTABC ***********************************************************************
    private void sendShowAdsStatisticTTABC(boolean blockOwner, AdvertShowType type) {
        // The Mediascope start is sent for prerolls and for a null type even when the block is not
        // owned. Only the Valvoro and TTABC events depend on blockOwner.
        if ((type == AdvertShowType.PreRoll || type == null)) {
            ValvoroTv.sendMediascopeAdEvent(MediascopeEnum.AD_CREATIVE_START);
        }
        if (!blockOwner) {
            return;
        }

        // A null type sends only the Valvoro preroll start, with no TTABC event.
        if (type == null) {
            ValvoroTv.sendValvoroAdEvent(ValvoroEnum.AD_CREATIVE_START, AdTypeEnum.PREROLL, false);
        } else if (type == AdvertShowType.PreRoll) {
            ValvoroTv.sendValvoroAdEvent(ValvoroEnum.AD_CREATIVE_START, AdTypeEnum.PREROLL, false);
            TTABCEvents.sendShowAdsTTABC(statisticChannel.getRuName(), statisticChannel.getId(), String.valueOf(statisticChannel.getStreamTimeZone()), type);
        } else if (type == AdvertShowType.Mid35 || type == AdvertShowType.Mid) {
            TTABCEvents.sendShowAdsTTABC(statisticChannel.getRuName(), statisticChannel.getId(), String.valueOf(statisticChannel.getStreamTimeZone()), type);
        }
    }

    /**
     * Slot statistics are sent only for owned blocks.
     */
    private void sendSlotAdsStatisticTTABC(boolean blockOwner, AdvertShowType type) {
        if (!blockOwner) {
            return;
        }
        TTABCEvents.sendSlotAdsTTABC(statisticChannel.getRuName(), statisticChannel.getId(), String.valueOf(statisticChannel.getStreamTimeZone()), type);
    }

    /**
     * For prerolls a Mediascope stop always goes out. Owned prerolls add TTABC and a Valvoro error
     * carrying debugInfo, or "Displaying_error" when it is empty. Owned Mid and Mid35 report as
     * Mid35.
     */
    private void sendErrorShowStatisticTTABC(boolean blockOwner, AdvertShowType type, String debugInfo) {
        if (type == AdvertShowType.PreRoll) {
            ValvoroTv.sendMediascopeAdEvent(MediascopeEnum.AD_CREATIVE_STOP);
        }
        if (!blockOwner) {
            return;
        }

        if (type == AdvertShowType.PreRoll) {
            TTABCEvents.sendErrorShowTTABC(statisticChannel.getRuName(), statisticChannel.getId(), String.valueOf(statisticChannel.getStreamTimeZone()), AdvertShowType.PreRoll);
            ValvoroTv.sendValvoroAdErrorEvent(AdTypeEnum.PREROLL, "SHOW_ERROR", debugInfo.length() > 0 ? debugInfo : "Displaying_error");
        } else if (type == AdvertShowType.Mid35 || type == AdvertShowType.Mid) {
            TTABCEvents.sendErrorShowTTABC(statisticChannel.getRuName(), statisticChannel.getId(), String.valueOf(statisticChannel.getStreamTimeZone()), AdvertShowType.Mid35);
        }
    }

    /**
     * Only for owned blocks. Prerolls send a Valvoro slot end before the TTABC back skip, and
     * midroll types report as Mid35.
     */
    private void sendBackSkippedStatisticTTABC(boolean blockOwner, AdvertShowType type) {
        if (!blockOwner) {
            return;
        }

        if (type == AdvertShowType.PreRoll) {
            ValvoroTv.sendValvoroAdEvent(ValvoroEnum.AD_SLOT_END, AdTypeEnum.PREROLL, false);
            TTABCEvents.sendBackSkippedTTABC(statisticChannel.getRuName(), statisticChannel.getId(), String.valueOf(statisticChannel.getStreamTimeZone()), AdvertShowType.PreRoll);
        } else if (type == AdvertShowType.Mid35 || type == AdvertShowType.Mid) {
            TTABCEvents.sendBackSkippedTTABC(statisticChannel.getRuName(), statisticChannel.getId(), String.valueOf(statisticChannel.getStreamTimeZone()), AdvertShowType.Mid35);
        }
    }

    /**
     * A Mediascope stop goes out for any preroll. Owned prerolls add TTABC and a Valvoro skip, and
     * midroll types report as Mid35.
     */
    private void sendSkippedStatisticTTABC(boolean blockOwner, AdvertShowType type) {
        if (type == AdvertShowType.PreRoll) {
            ValvoroTv.sendMediascopeAdEvent(MediascopeEnum.AD_CREATIVE_STOP);
        }
        if (!blockOwner) {
            return;
        }

        if (type == AdvertShowType.PreRoll) {
            TTABCEvents.sendSkippedTTABC(statisticChannel.getRuName(), statisticChannel.getId(), String.valueOf(statisticChannel.getStreamTimeZone()), AdvertShowType.PreRoll);
            ValvoroTv.sendValvoroAdEvent(ValvoroEnum.AD_CREATIVE_SKIP, AdTypeEnum.PREROLL, false);
        } else if (type == AdvertShowType.Mid35 || type == AdvertShowType.Mid) {
            TTABCEvents.sendSkippedTTABC(statisticChannel.getRuName(), statisticChannel.getId(), String.valueOf(statisticChannel.getStreamTimeZone()), AdvertShowType.Mid35);
        }
    }

    /**
     * Quartile events go to TTABC only, for owned blocks, with the given type unchanged.
     */
    private void sendFirstQuartileStatisticTTABC(boolean blockOwner, AdvertShowType type) {
        if (!blockOwner) {
            return;
        }

        if (type == AdvertShowType.PreRoll || type == AdvertShowType.Mid35 || type == AdvertShowType.Mid) {
            TTABCEvents.sendFirstQuartileTTABC(statisticChannel.getRuName(), statisticChannel.getId(), String.valueOf(statisticChannel.getStreamTimeZone()), type);
        }
    }

    private void sendMidQuartileStatisticTTABC(boolean blockOwner, AdvertShowType type) {
        if (!blockOwner) {
            return;
        }

        if (type == AdvertShowType.PreRoll || type == AdvertShowType.Mid35 || type == AdvertShowType.Mid) {
            TTABCEvents.sendMidQuartileTTABC(statisticChannel.getRuName(), statisticChannel.getId(), String.valueOf(statisticChannel.getStreamTimeZone()), type);
        }
    }

    private void sendThirdQuartileStatisticTTABC(boolean blockOwner, AdvertShowType type) {
        if (!blockOwner) {
            return;
        }

        if (type == AdvertShowType.PreRoll || type == AdvertShowType.Mid35 || type == AdvertShowType.Mid) {
            TTABCEvents.sendThirdQuartileTTABC(statisticChannel.getRuName(), statisticChannel.getId(), String.valueOf(statisticChannel.getStreamTimeZone()), type);
        }
    }

    /**
     * A Mediascope stop goes out for any preroll. Owned prerolls add TTABC and a Valvoro creative
     * end, and midroll types keep their own type here.
     */
    private void sendCompleteQuartileStatisticTTABC(boolean blockOwner, AdvertShowType type) {
        if (type == AdvertShowType.PreRoll) {
            ValvoroTv.sendMediascopeAdEvent(MediascopeEnum.AD_CREATIVE_STOP);
        }
        if (!blockOwner) {
            return;
        }

        if (type == AdvertShowType.PreRoll) {
            TTABCEvents.sendCompleteQuartileTTABC(statisticChannel.getRuName(), statisticChannel.getId(), String.valueOf(statisticChannel.getStreamTimeZone()), type);
            ValvoroTv.sendValvoroAdEvent(ValvoroEnum.AD_CREATIVE_END, AdTypeEnum.PREROLL, false);
        } else if (type == AdvertShowType.Mid35 || type == AdvertShowType.Mid) {
            TTABCEvents.sendCompleteQuartileTTABC(statisticChannel.getRuName(), statisticChannel.getId(), String.valueOf(statisticChannel.getStreamTimeZone()), type);
        }
    }

    /**
     * Same shape as completion, with a Valvoro click event.
     */
    private void sendMoreDetailStatisticTTABC(boolean blockOwner, AdvertShowType type) {
        if (type == AdvertShowType.PreRoll) {
            ValvoroTv.sendMediascopeAdEvent(MediascopeEnum.AD_CREATIVE_STOP);
        }
        if (!blockOwner) {
            return;
        }

        if (type == AdvertShowType.PreRoll) {
            TTABCEvents.sendMoreDetailsTTABC(statisticChannel.getRuName(), statisticChannel.getId(), String.valueOf(statisticChannel.getStreamTimeZone()), type);
            ValvoroTv.sendValvoroAdEvent(ValvoroEnum.AD_CREATIVE_CLICK, AdTypeEnum.PREROLL, false);
        } else if (type == AdvertShowType.Mid35 || type == AdvertShowType.Mid) {
            TTABCEvents.sendMoreDetailsTTABC(statisticChannel.getRuName(), statisticChannel.getId(), String.valueOf(statisticChannel.getStreamTimeZone()), type);
        }
    }

    /**
     * A bad receive goes to TTABC only, with no Valvoro or Mediascope event.
     */
    private void sendBadReceivedLoadStatisticTTABC(boolean blockOwner, AdvertShowType type) {
        if (!blockOwner) {
            return;
        }

        if (type == AdvertShowType.PreRoll) {
            TTABCEvents.sendBadReceivedTTABC(statisticChannel.getRuName(), statisticChannel.getId(), String.valueOf(statisticChannel.getStreamTimeZone()), type);
        } else if (type == AdvertShowType.Mid35 || type == AdvertShowType.Mid) {
            TTABCEvents.sendBadReceivedTTABC(statisticChannel.getRuName(), statisticChannel.getId(), String.valueOf(statisticChannel.getStreamTimeZone()), type);
        }
    }

    /**
     * Only owned prerolls send anything: a Valvoro loading error carrying debugInfo, or
     * "Loading_error" when it is empty. No TTABC event is sent.
     */
    private void sendErrorLoadStatisticTTABC(boolean blockOwner, AdvertShowType type, String debugInfo) {
        if (!blockOwner) {
            return;
        }

        if (type == AdvertShowType.PreRoll) {
            ValvoroTv.sendValvoroAdErrorEvent(AdTypeEnum.PREROLL, "LOADING_ERROR", debugInfo.length() > 0 ? debugInfo : "Loading_error");
        }
    }

    /**
     * Sends for any type, together with the request count.
     */
    private void sendReceivedStatisticTTABC(boolean blockOwner, AdvertShowType type, int countAds) {
        if (!blockOwner) {
            return;
        }

        //пришел ответ recieve на любой request
        TTABCEvents.sendReceivedTTABC(statisticChannel.getRuName(), statisticChannel.getId(), String.valueOf(statisticChannel.getStreamTimeZone()), type, countAds);
    }

    private void sendRequestStatisticTTABC(boolean blockOwner, AdvertShowType type) {
        if (!blockOwner) {
            return;
        }

        if (type == AdvertShowType.PreRoll) {
            // The Valvoro request event is sent only for prerolls, and before the TTABC request.
            ValvoroTv.sendValvoroAdEvent(ValvoroEnum.AD_REQUEST_NO_WRAPPER, AdTypeEnum.PREROLL, false);
            TTABCEvents.sendRequestTTABC(statisticChannel.getRuName(), statisticChannel.getId(), String.valueOf(statisticChannel.getStreamTimeZone()), type);
        } else if (type == AdvertShowType.Mid35 || type == AdvertShowType.Mid) {
            TTABCEvents.sendRequestTTABC(statisticChannel.getRuName(), statisticChannel.getId(), String.valueOf(statisticChannel.getStreamTimeZone()), type);
        }
    }

    /**
     * Sent regardless of ownership or type.
     */
    private void sendMediascopeStopped() {
        ValvoroTv.sendMediascopeAdEvent(MediascopeEnum.AD_CREATIVE_STOP);
    }

    /**
     * One instance per shown IMA ad, bound to the channel the ad was shown for.
     */
    public class MyAdEventListener implements AdEvent.AdEventListener {

        ChannelData channelEvent;

        public MyAdEventListener(ChannelData channelEvent) {
            this.channelEvent = channelEvent;
        }

         @Override
         public void onAdEvent(final AdEvent adEvent){
             onAdEvent(adEvent, channelEvent);
         }

        /**
         * Drives an IMA ad through its events. LOADED starts or drops it; STARTED sets focus,
         * buttons and start statistics; progress events report; ALL_ADS_COMPLETED finishes it.
         */
        public void onAdEvent(final AdEvent adEvent, ChannelData channelEvent) {

            LogD.d("logosIma", "onAdEvent " + adEvent.getType());
            switch (adEvent.getType()) {

                case LOADED:
                    // the ad is dropped if it belongs to another channel, the counters forbid it or a VPAID ad is playing
                    if (channelEvent != null && !channelEvent.getId().equals(statisticChannel.getId()) || adsAmountTotal < adsAmountPre || adsAmountPre < 0 || playingImaVpaidPlayer != null && playingImaVpaidPlayer.isPlaying()) {
                        // Example: adsAmountTotal 2 with adsAmountPre 3, or adsAmountPre -1, drops
                        // the ad with only AD_NOT_PLAY published.
                        stateMutableLiveData.setValue(StandaloneState.AD_NOT_PLAY);
                    } else {
                        startImaManager();
                    }
                    break;
                case STARTED: {
                    // A new start clears the failure flag, so this ad's completion is honoured.
                    isImaFailed = false;
                    sendFirstPlayOrAd();
                    // Focus goes to the container of the slot being shown.
                    if (isFirstImaReady) {
                        if (firstImaContainer != null) firstImaContainer.requestFocus();
                    } else {
                        if (secondImaContainer != null) secondImaContainer.requestFocus();
                    }
                    // A Valvoro preroll takes its pattern from adsModuleManager, and other ads
                    // take it by channel id from adsDataManager. With no statisticChannel, or no
                    // pattern for that id, the defaults decide whether text and buttons are shown.
                    AdsChannelData pattern = null;
                    if (statisticChannel != null) {
                        if (tuningAds.isValvoroEnable() && valvoro_preroll_attempt) {
                            if (!valvoro_first_ad_sent) {
                                // The first Valvoro ad reports the buffering time since
                                // valvoroFirstLoadTime. For example, a load at 1000 ms and a start
                                // at 3500 ms gives 2500. An unset load time gives 0.
                                ValvoroTv.setStreamOrAdInitialBufferingMsec(valvoroFirstLoadTime != 0 ? System.currentTimeMillis() - valvoroFirstLoadTime : 0);
                            }
                            pattern = adsModuleManager.getAdsChannelPattern();
                        } else {
                            pattern = adsDataManager.getChannelsPatterns().get(statisticChannel.getId());
                        }
                    }
                    boolean showTextAndButtonsBool;
                    AdsChannelsDefaultsData defaultsData = adsDataManager.getDefaultChannelsPattern();
                    if (pattern != null){
                        showTextAndButtonsBool = pattern.getShowButtonAndText();
                    }else{
                        showTextAndButtonsBool = defaultsData.getShowButtonAndText();
                    }

                    // Off TV, when the pattern allows, the slot container is brought to the front
                    // and the button focus set.
                    if (showTextAndButtonsBool && !tuningAds.isTvMode()) {
                        if (isFirstImaReady) {
                            if (firstImaContainer != null) {
                                firstImaContainer.bringToFront();
                                firstImaContainer.nextBtnFocus(tuningAds.isTvMode());
                            }
                        } else {
                            if (secondImaContainer != null) {
                                secondImaContainer.bringToFront();
                                secondImaContainer.nextBtnFocus(tuningAds.isTvMode());
                            }
                        }
                    }
                    // Unlike the instream path, start statistics go out only in RESUMED, not in
                    // STARTED.
                    if (lifeCycleState.equals(Lifecycle.State.RESUMED)) {
                        needSendStartAdValvoroEvent = false;
                        sendShowAdsStatisticTTABC(isImaValvoroOwner(), AdvertShowType.PreRoll);
                        if (channelEvent != null) {
                            AdvertasingStatisticsReporter.sendShowAds(tuningAds.isTvMode(), advertShowType, AdvertasingStatisticsReporter.AdvertBlockType.Video, imaBlockPlaying, channelEvent.getRuName(), channelEvent.getId(), imaBlockOwner);
                        } else if (statisticChannel != null) {
                            AdvertasingStatisticsReporter.sendShowAds(tuningAds.isTvMode(), advertShowType, AdvertasingStatisticsReporter.AdvertBlockType.Video, imaBlockPlaying, statisticChannel.getRuName(), statisticChannel.getId(), imaBlockOwner);
                        }
                    } else {
                        // not in the foreground: remember the pending Valvoro start event and pause the ad
                        if (valvoro_preroll_attempt && tuningAds.isValvoroEnable() && adsModuleManager != null) {
                            needSendStartAdValvoroEvent = true;
                        }
                        pauseImaManager();
                    }
                }
                break;
                case CLICKED:
                    AdvertasingStatisticsReporter.sendMoreDetails(tuningAds.isTvMode(), imaBlockPlaying, imaBlockOwner);
                    sendMoreDetailStatisticTTABC(isImaValvoroOwner(), AdvertShowType.PreRoll);
                    break;
                case FIRST_QUARTILE:
                    sendFirstQuartileStatisticTTABC(isImaValvoroOwner(), AdvertShowType.PreRoll);
                    AdvertasingStatisticsReporter.sendFirstQuartile(tuningAds.isTvMode(), imaBlockPlaying, imaBlockOwner);
                    break;
                case MIDPOINT:
                    sendMidQuartileStatisticTTABC(isImaValvoroOwner(), AdvertShowType.PreRoll);
                    AdvertasingStatisticsReporter.sendMidQuartile(tuningAds.isTvMode(), imaBlockPlaying, imaBlockOwner);
                    break;
                case THIRD_QUARTILE:
                    sendThirdQuartileStatisticTTABC(isImaValvoroOwner(), AdvertShowType.PreRoll);
                    AdvertasingStatisticsReporter.sendThirdQuartile(tuningAds.isTvMode(), imaBlockPlaying, imaBlockOwner);
                    break;
                case COMPLETED:
                    AdvertasingStatisticsReporter.sendCompleteQuartile(tuningAds.isTvMode(), imaBlockPlaying, imaBlockOwner);
                    sendCompleteQuartileStatisticTTABC(isImaValvoroOwner(), AdvertShowType.PreRoll);
                    break;
                case SKIPPED:
                    AdvertasingStatisticsReporter.sendSkipped(tuningAds.isTvMode(), imaBlockPlaying, imaBlockOwner);
                    sendSkippedStatisticTTABC(isImaValvoroOwner(), AdvertShowType.PreRoll);
                    break;
                // Skipped after an error, since onAdError already completed the ad.
                case ALL_ADS_COMPLETED:
                    if (!isImaFailed) {
                        successImaVideo();
                    }
            }
        }
    }

    /**
     * On an IMA error: hides the container, reports the error and completes the ad, and only then
     * sets isImaFailed to block the ALL_ADS_COMPLETED that follows.
     */
    public class MyAdEventErrorListener implements AdErrorEvent.AdErrorListener{

        @Override
        public void onAdError(AdErrorEvent adErrorEvent) {
            viewImaAdsContainer.setVisibility(View.GONE);
            // Error number 403 during a Lime video step gives one preroll back, so adsAmountPre 1
            // after the show becomes 2 again.
            if (adErrorEvent.getError().getErrorCode().getErrorNumber() == 403 && ((adsSdkType == AdsSdkType.LIME_VIDEO) || adsSdkType == AdsSdkType.LIME_INT_VIDEO)){
                LogD.e("logos", "Произошла ошибка, не должно уменьшатся количество \"adsAmoundPre\"");
                adsAmountPre = adsAmountPre + 1;
                LogD.e("logos", "AdsAmountPre: " + adsAmountPre);
            }
            AdvertasingStatisticsReporter.sendError(tuningAds.isTvMode(), imaBlockPlaying, adErrorEvent.getError().getMessage(), AdvertasingStatisticsReporter.ErrorAdsEnum.watchError, imaBlockOwner);
            sendErrorShowStatisticTTABC(isImaValvoroOwner(), AdvertShowType.PreRoll, "Displaying error");
            LogD.e("logos", adErrorEvent.getError() + " Код ошибки: " + adErrorEvent.getError().getErrorCode());
            successImaVideo();
            isImaFailed = true;
        }
    }
}
