/*
 * Coordinates pre-roll, post-roll and SCTE-35 mid-roll ads for one activity across IMA, Yandex
 * instream, Yandex VPAID and NSK players, plus the interstitial, banner and pixel loaders.
 * showPreRollAds builds adsSdkTypeList from the channel pattern. initCacheTargetAds then walks
 * that list by positionSdkType, and each SDK either loads a target block through cacheTargetAds or
 * moves the walk on. Finished ads return through successAdsComplete, which shows the next block,
 * ends the slot or restarts the non-target cache walk in cacheAds. State is shared through
 * stateMutableLiveData, the static AdsCounter orders and timeout, and adsAmountPre; setValue needs
 * the main thread.
 */
package ru.alnera.standalone_ads;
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
import alnera.ru.domain.models.config.AdsData;
import alnera.ru.domain.models.playlist.ChannelData;
import alnera.ru.domain.utils.LogD;
import alnera.ru.domain.utils.ads.AdsDataManager;
import alnera.ru.yandexvpaid.PrerollYandexVpaidPlayer;

import nsk.ads.sdk.NskAds;
import nsk.ads.sdk.library.configurator.enums.AdType;
import nsk.ads.sdk.libsettings.globalparams.GlobalParams;
import nsk.ads.sdk.libsettings.net.NetworkTimeouts;

import ru.alnera.standalone_ads.ads.ImaAdsManager;
import ru.alnera.standalone_ads.ads.YandexAdsManager;
import ru.alnera.standalone_ads.ads_configuration.TuningAds;
import ru.alnera.standalone_ads.advert.AdContainers.ImaAdContainer;
import ru.alnera.standalone_ads.advert.AdvertFragments.YandexInstreamFragment;
import ru.alnera.standalone_ads.advert.AdvertLogics.YandexInstreamLoader;
import ru.alnera.standalone_ads.advert.NskAdvertisingId.AdvertisingIdTool;
import ru.alnera.standalone_ads.advert.UniversalAds.AdsSdkType;
import ru.alnera.standalone_ads.banners.JBannersManager;
import ru.alnera.standalone_ads.enums.AdvertShowType;
import ru.alnera.standalone_ads.enums.CallTypeAds;
import ru.alnera.standalone_ads.interfaces.IRollsInterface;
import ru.alnera.standalone_ads.interfaces.StandaloneInterface;
import ru.alnera.standalone_ads.interstitial.InterstitialManager;
import ru.alnera.standalone_ads.nsk.NskPlayer;
import ru.alnera.standalone_ads.nsk.NskPlayerState;
import ru.alnera.standalone_ads.pixel_ads.PixelLoader;
import ru.alnera.standalone_ads.utils.AdsCounter;
import tv.alnera.scte35sdk.Scte35;
import tv.alnera.scte35sdk.common.methods.urlreplaces.AdsParamsUtil;
import java.util.Map;
import alnera.ru.domain.models.config.AdsChannelData;
import alnera.ru.domain.models.config.AdsChannelsDefaultsData;
import ru.alnera.standalone_ads.advert.Utils;
import ru.alnera.standalone_ads.interfaces.IBannerInterface;
import ru.alnera.standalone_ads.interstitial.enums.TypeInterstitial;
import ru.alnera.standalone_ads.utils.InvokeInterface;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.yandex.mobile.ads.common.ImpressionData;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import nsk.ads.sdk.interfaces.NskAdsExtendedListener;
import dat.sdk.library.configurator.enums.TrackerEnum;
import nsk.ads.sdk.libsettings.globalparams.DeviceType;
import ru.alnera.standalone_ads.enums.PresentRoll;
import ru.alnera.standalone_ads.interstitial.enums.AnswerInterstitial;
import ru.alnera.standalone_ads.interstitial.interfaces.InterstitialInterface;
import ru.alnera.standalone_ads.stat.AdRevenuePlacement;
import ru.alnera.standalone_ads.stat.NskReporter;
import ru.alnera.standalone_ads.stat.YandexMetricaCtv;
import tv.alnera.vitrinaevents.ValvoroTv;
import java.util.Objects;
import alnera.ru.domain.utils.ads.ParserDataAds;
import alnera.ru.domain.utils.ads.ReplaceParamsManager;
import ru.alnera.standalone_ads.advert.UrlReplaces.ImaPuidReplaces;
import android.content.Context;
import android.webkit.WebSettings;
import java.net.URLEncoder;
import alnera.ru.data.presets.PresetsRepositoryImpl;
import ru.alnera.standalone_ads.advert.AdvertasingId.AdvertasingId;
import ru.alnera.standalone_ads.utils.Session;
import alnera.ru.yandexvpaid.YandexVpaidPrerollInterface;
import ru.alnera.standalone_ads.advert.AdvertLogics.ImaForegroundLoader;
import tv.alnera.adsmodule.AdsModule;
import android.os.Build;
import com.google.ads.interactivemedia.v3.api.AdsRenderingSettings;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.yandex.mobile.ads.instream.InstreamAd;
import com.yandex.mobile.ads.instream.InstreamAdRequestConfiguration;
import alnera.ru.yandexvpaid.VpaidSlot;
import ru.alnera.standalone_ads.advert.AdvertLogics.InstreamAdYandexLoadListener;
import ru.alnera.standalone_ads.advert.AdvertLogics.YandexInstreamConfiguration;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.exoplayer2.source.hls.HlsManifest;
import alnera.ru.domain.models.config.AdsMidrollPatternData;
import alnera.ru.domain.utils.ads.MidrollDataManager;
import ru.alnera.standalone_ads.stat.TTABCEventsReporter;
import ru.alnera.standalone_ads.transform.TechEventMapper;
import ru.alnera.standalone_ads.transform.TransformAdsData;
import ru.alnera.standalone_ads.transform.TransformMidrollsPattern;
import tv.alnera.scte35sdk.data.adsdata.AData;
import tv.alnera.scte35sdk.interfaces.IAdvertasingInterface;
import tv.alnera.scte35sdk.interfaces.IMidrollInterface;
import tv.alnera.scte35sdk.interfaces.IStatisticInterface;
import tv.alnera.scte35sdk.interfaces.TechEventsInterface;
import tv.alnera.scte35sdk.interfaces.enums.MediascopeEvent;
import tv.alnera.scte35sdk.interfaces.enums.ValvoroEvent;
import tv.alnera.vitrinaevents.data.data.AdTypeEnum;
import tv.alnera.vitrinaevents.data.mediascopeData.MediascopeEnum;
import tv.alnera.vitrinaevents.data.valvoroData.ValvoroEnum;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;

/**
 * Coordinates the standalone ad players (IMA, Yandex instream, Yandex VPAID, NSK, SCTE-35) plus
 * the interstitial and banner managers for one activity; visibility of adsContainer is driven by
 * the StandaloneState values posted to stateMutableLiveData.
 * Coordinates pre-roll and post-roll slots across several ad SDKs and publishes its progress
 * through stateMutableLiveData. Most slot decisions run inside adsDataManager.getAds callbacks, so
 * they complete only when that callback fires.
 * Drives both the NSK SDK pre/mid-roll flow and the interstitial flow for one activity, and
 * publishes progress as StandaloneState values through stateMutableLiveData. setValue is used
 * throughout, so every state change must happen on the main thread; that is why the SDK callbacks
 * below hop onto the UI thread with runOnUiThread.
 * Coordinates ad playback: pixel loading, target and cache ad queues, the NSK and VALVORO flows,
 * and slot-state reporting.
 * Drives ad caching and showing for one screen: a queue walk over the default ads list caches at
 * most one ad block at a time, and the cached block is shown as a pre-roll or post-roll depending
 * on callTypeAds.
 */
public class StandaloneAdsManager implements LifecycleObserver {

    /**
     * Tracks the NSK configuration and pre-roll flow. preloadNskConfiguration moves nskNotInit to
     * nskProcess, and onConfigurationDone sets nskDone. A successful loadAndShowPrerolls sets
     * nskWaitAd and a block start sets nskPlaying. failureNsk sets nskFailure unless a block is
     * playing, and forceAdsRelease returns the value to nskNotInit. nskAdsLogic reads it to choose
     * between starting NSK, waiting for configuration, or moving the SDK walk on.
     */
    private enum NskDone {
        nskNotInit,
        nskDone,
        nskFailure,
        nskProcess,
        nskWaitAd,
        nskPlaying,
        nskResumed
    }
    private AppCompatActivity activity;
    private TuningAds tuningAds;
    private AdsDataManager adsDataManager;
    /**
     * Emits the URL needed to build the VPAID players and to feed Scte35 data. Both consumers
     * ignore null values and remove their observers once a non-null URL arrives.
     */
    private LiveData<String> liveUrlYandex;
    private ViewGroup adsContainer;
    /**
     * Feeds dateActivateN through observerDateActivateN; isNskActivate compares that value with
     * the install timestamp.
     */
    private LiveData<Long> liveDataNskActivate;
    private final String language;

    private Scte35 scte35;
    /**
     * Two IMA slots, so one block can be cached while the other plays. isFirstImaLoaded and
     * isSecondImaLoaded say which slot holds a loaded ad, and isFirstImaReady says the first slot
     * is the one started. Pause, resume and destroy fall back to the second slot otherwise.
     */
    private ImaAdsManager firstImaManager,secondImaManager;
    /**
     * queueTargetYandexManager receives instream ads requested by cacheTargetAds for the pre-roll,
     * and queueCacheYandexManager those requested by cacheAds for later slots. showCacheAds treats
     * isAvailableLoading() returning false as holding an ad ready to show.
     */
    private YandexAdsManager queueTargetYandexManager, queueCacheYandexManager;
    /**
     * Points at whichever queue manager showYandexInstream picked, so the fragment commit can read
     * its InstreamAd and block name.
     */
    private YandexAdsManager playingYandexManager;
    private PixelLoader pixelLoader;
    private NskAds nskAds;
    private final AdsParamsUtil adsParamsUtil = new AdsParamsUtil();
    /**
     * Created lazily by initYandexVpaidPlayer once liveUrlYandex delivers a URL. loadYandexVpaid
     * fills the first idle player and falls back to the second.
     */
    private PrerollYandexVpaidPlayer firstYandexVpaidPlayer, secondYandexVpaidPlayer;
    /**
     * Set in showVideoYandexVpaid from the player being shown. Read by the onStarted report and by
     * the skip-ownership check in forceAdsRelease.
     */
    private String yandexVpaidBlockName = "",yandexVpaidBlockOwner ="";
    private NskDone nskDone = NskDone.nskNotInit;
    /**
     * Keeps loadNskConfiguration from creating the NSK view and requesting configuration more than
     * once, until dropNskLogic clears it.
     */
    private boolean isNskAttemptLoad;
    /**
     * Index into adsSdkTypeList for the SDK tried now in a pre-roll slot. initPreRollSlot resets
     * it to 0. positionSdkTypePlus advances it when an SDK runs out of blocks, fails, times out,
     * or has just started showing a block.
     */
    private int positionSdkType = 0;
    /**
     * Pre-roll ads still allowed in the current slot, taken from the channel pattern. It drops by
     * one for each shown cached block, each NSK creative start and an opened interstitial, and
     * rises again on an IMA 403 error for Lime video types. availableTargetCache stops the SDK
     * walk once it reaches 0.
     */
    private int adsAmountPre = 0;
    /**
     * The starting adsAmountPre value of the slot; MyAdEventListener refuses a LOADED IMA ad once
     * adsAmountPre has risen above it.
     */
    private int adsAmountTotal = 0;
    /**
     * When 1, a target block that finishes loading may start even after a video ad has started in
     * this slot; see isLegallAdsShow.
     */
    private int adsWaitType = 0;
    private AdsData currentAdsData;
    /**
     * Set when an NSK block starts or an ad completes through successAdsComplete(false), and
     * cleared on release. With adsWaitType other than 1 it stops later target loads from starting
     * playback.
     */
    private boolean isVideoAdsStarted = false;
    /**
     * Static, so shared by every manager in the process. replaceSessionIdAndPr substitutes it for
     * {pr}. It is regenerated at each pre-roll slot once the timeout has passed, and is empty
     * before the first such slot.
     */
    public static String pr_ima = "";
    private GlobalParams globalParams;
    private NetworkTimeouts networkTimeouts;
    private AdvertisingIdTool.AdvertisingNsk advertisingNsk;
    /**
     * Set when the app is paused during an NSK block. resumeProcedure then resumes NSK instead of
     * the other players, and the next pre-roll block end clears it instead of calling showAds.
     */
    private boolean is_nsk_pause;

    /**
     * Set when an NSK mid-roll ends while the app is paused, so resumeNskManager posts WAIT_AD on
     * return.
     */
    private boolean need_resume_after_nsk;
    private boolean is_pause_ready;
    private boolean is_back_press_ready;
    private ChannelData statisticChannel;
    /**
     * Chosen per channel in limeAdsLogic. When false, cacheTargetAds takes only channel-targeted
     * blocks and a pre-roll plays only target-flagged cached blocks. When true, any cached block
     * qualifies, and so do ads with an empty channel list.
     */
    private  boolean allowNotTargetAds;
    private InterstitialManager interstitialManager;
    private JBannersManager jBannersManager;
    public MutableLiveData<String> advertasing_id = new MutableLiveData<>();
    /**
     * Ad requests made since the last received or no-block report. cacheTargetAds adds one per
     * started load, and preroll received and no-block reports reset it to 0.
     */
    private int adsCountRequest = 0;
    /**
     * Set once the host has answered with VALVORO blocks for this slot. It enables the "_valvoro"
     * block types in cacheTargetAds and the ownership checks in isValvoroBlock, and is cleared on
     * release.
     */
    private boolean valvoroPrerollAttempt = false;
    /**
     * valvoroFirstAdSent latches after the first-play-or-ad event, so that event goes out once per
     * release cycle. valvoroInited latches startSendEvents.
     */
    private boolean valvoroFirstAdSent = false;
    private boolean valvoroInited;
    /**
     * Set when a Yandex instream ad starts, or when an IMA ad starts while the app is not resumed.
     * resumeAds then sends the deferred show event for currentAdsData.
     */
    private boolean needSendStartAdValvoroEvent = false;

    /**
     * NSK ad type latched by isAdsPlaying from the block-playing callbacks. onEvent ignores events
     * while it is null, and dropNskLogic clears it.
     */
    private AdType adsTypeEnum;
    /**
     * Usable SDK types for the current pre-roll slot in pattern order, rebuilt by
     * initAdsSdkTypeList at each slot.
     */
    private List<AdsSdkType> adsSdkTypeList;
    /**
     * SDK type at positionSdkType, set by initCacheTargetAds. forceAdsRelease sets it to null,
     * which successAdsComplete treats as a signal to end the slot.
     */
    private AdsSdkType adsSdkType;
    private YandexInstreamFragment yandexInstreamFragment;
    YandexInstreamLoader instreamAdLoader = null;
    /**
     * shitImaContainer hosts the active IMA container layout and relativeLayoutYandexInstream
     * hosts the instream fragment. mainViewRoot is the inflated layout added to adsContainer, and
     * nskRelativeView is the view NSK returns.
     */
    private RelativeLayout shitImaContainer, relativeLayoutYandexInstream, mainViewRoot, nskRelativeView;
    private ImaAdContainer firstImaContainer, secondImaContainer;
    private StandaloneInterface standaloneInterface;
    private IRollsInterface iRoolsInterface;
    /**
     * isFirstImaReady is set in showVideoIma when the first slot is chosen for playback. It is
     * cleared when the second slot is chosen or the first is destroyed.
     */
    private boolean isFirstImaLoaded = false, isSecondImaLoaded = false;
    private boolean isFirstImaReady = false;

    /**
     * Name and owner of the IMA block shown last, used in statistics and the premium dialog.
     * imaBlockOwner is also overwritten as soon as a new IMA load starts.
     */
    private String imaBlockPlaying = null, imaBlockOwner = null;
    /**
     * Name and owner of the instream block being shown, copied from playingYandexManager.
     */
    private String yandexBlockNamePlaying = null, yandexBlockOwnerPlaying = null;
    /**
     * Category code that some ad URLs require; while it is null, URLs that need it are skipped in
     * the pixel, target and cache walks.
     */
    private String adCategoryCode;
    /**
     * Channel id captured at the start of each filtering pass in loadPixels and cacheTargetAds.
     */
    private String memoryChannelAdsId = null;
    private AdvertShowType advertShowType = null;
    private String blockNameInterstitial = null;
    /**
     * Which slot the manager is serving: PRE_ROLL during a pre-roll, POST_ROLL during
     * showPostRoll, and FREE_ROLL between slots, when cacheAds preloads non-target blocks.
     * retryLoadAdsAgain, showCacheAds and successAdsComplete all branch on it.
     */
    private CallTypeAds callTypeAds = CallTypeAds.FREE_ROLL;
    /**
     * Observed in the constructor for container visibility. LiveData hands only the latest value
     * to an inactive observer, so when two states are posted back to back while the activity is
     * stopped, only the second reaches it.
     */
    private MutableLiveData<StandaloneState> stateMutableLiveData = new MutableLiveData<>();
    /**
     * Target state of the last process lifecycle event, read when an ad starts to decide whether
     * to report the show now or defer it.
     */
    private Lifecycle.State lifeCycleState;
    private Lifecycle.Event lifeCycleEvent;
    /**
     * True until the first READY_INIT_MIDROLL. While it is true, successLoadAdsForChannel skips
     * VALVORO blocks for channels that disallow ads on first start.
     */
    private boolean isFirstAdsAttempt = true;

    /**
     * Set after an IMA error so that an ALL_ADS_COMPLETED event that follows does not run
     * successImaVideo a second time; cleared on STARTED.
     */
    private boolean isImaFailed;
    /**
     * Separate request counters for target and non-target IMA loads, passed to ImaForegroundLoader
     * as the attempt number.
     */
    private int imaRequestTargetAttempt = 0;
    private int imaRequestHomelessAttempt = 0;
    /**
     * Reference time for the initial-buffering value sent to ValvoroTv; 0 means not set, and 0 is
     * then reported.
     */
    private long valvoroFirstLoadTime = 0;
    private Long dateActivateN = 0L;
    /**
     * Stores each emitted activation value; a null emission makes isNskActivate return false.
     */
    private Observer<Long> observerDateActivateN =
            (Observer<Long>) aLong -> dateActivateN = aLong;
    /**
     * Set by NSK while a pre-roll block plays; showPostRoll does nothing while it is true.
     */
    private boolean isNskPlaying;
    private NskPlayer nskPlayer;
    private MutableLiveData<NskPlayerState> nskPlayerStateMutableLiveData;
    /**
     * Set by NSK while a mid-roll block plays; pauseNskManager then cancels NSK instead of pausing
     * it.
     */
    private boolean isNskMidPlaying;
    /**
     * nskRunnable is the 10-second NSK timeout posted by startNskHandlers.
     * handler_nsk_remove_available lets only the first block start cancel it.
     */
    private Handler nskHandler;
    private Runnable nskRunnable;
    private boolean handler_nsk_remove_available;
    /**
     * Created once, the first time cacheAds finds the default ads list empty.
     */
    private Handler handlerAttemptGetAdsSettings;
    private Runnable runnableAttemptGetAdsSettings;

    /**
     * Opens the premium dialog for the IMA block currently shown.
     */
    private View.OnClickListener disableAdsImaBtnListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            showPremiumDialog(imaBlockPlaying, imaBlockOwner);
        }
    };

    /**
     * Opens the premium dialog for the VPAID player that is playing, using the first player's
     * block when it plays and the second's otherwise.
     */
    private View.OnClickListener disableAdsYandexBtnListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            showPremiumDialog(isFirstYandexPlaying() ? firstYandexVpaidPlayer.getBlockName() : secondYandexVpaidPlayer.getBlockName(),
                    isFirstYandexPlaying() ? firstYandexVpaidPlayer.getBlockOwner() : secondYandexVpaidPlayer.getBlockOwner());
        }
    };

    /**
     * Wires the manager to the activity. It builds the view hierarchy, the lifecycle and LiveData
     * observers, and resets the shared AdsCounter state. It then creates the interstitial, banner,
     * NSK advertising id, advertising id and VPAID pieces. The observers are tied to the activity,
     * so they stop with it.
     */
    public StandaloneAdsManager(StandaloneBuilder builder) {

        activity = builder.activity;

        tuningAds = builder.tuningAds;
        // Appnext is initialized only when the interstitial or the banner configuration enables
        // it.
        if (tuningAds.getInterstitialConf().isAppnextEnable() || tuningAds.getBannerConf().isAppnextEnable()){
            Appnext.init(activity);
        }

        adsDataManager = builder.adsDataManager;
        liveUrlYandex = builder.liveUrlYandex;
        liveDataNskActivate = builder.liveDataNskActivate;
        adsContainer = builder.adsContainer;
        // Inflated with no parent, so mainViewRoot gets default layout params from adsContainer
        // when added.
        mainViewRoot = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.temporary_containers, null);

        adsContainer.addView(mainViewRoot);
        
        language = builder.language;
        
        shitImaContainer = mainViewRoot.findViewById(R.id.rltv_ads_container);
        relativeLayoutYandexInstream = mainViewRoot.findViewById(R.id.container_yandex_instream);


        // Observes the process lifecycle, so ads pause and resume when the whole app goes to the
        // background or returns, not on every activity change.
        LifecycleEventObserver processObserver = (source, event) -> {
            lifeCycleState = event.getTargetState();
            lifeCycleEvent = event;
            switch (lifeCycleEvent){
                case ON_RESUME:
                    resumeProcedure();
                    break;
                case ON_PAUSE:
                    pauseProcedure();
                    break;
            }
        };
        ProcessLifecycleOwner.get().getLifecycle().addObserver(processObserver);
        // Removes the process observer when the activity is destroyed; otherwise the process-wide
        // lifecycle would keep calling into this manager and its destroyed activity.
        activity.getLifecycle().addObserver((LifecycleEventObserver) (owner, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                ProcessLifecycleOwner.get().getLifecycle().removeObserver(processObserver);
            }
        });

        nskPlayer = new NskPlayer();
        nskPlayerStateMutableLiveData = nskPlayer.getNskPlayerStateMutableLiveData();
        // The NSK player is registered with the SDK each time it reports READY, provided the
        // channel uses NSK.
        nskPlayerStateMutableLiveData.observe(activity, nskPlayerState -> {
            if(nskPlayerState.equals(NskPlayerState.READY)){
                registerNskPlayer();
            }
        });

        // Five states have side effects here; other states pass through for outside observers of
        // getStateMutableLiveData. READY_INIT_MIDROLL ends the pre-roll phase: it hides the ads
        // container, returns to FREE_ROLL and clears isFirstAdsAttempt.
        stateMutableLiveData.observe(activity, standaloneState -> {
            LogD.e("logos", "Standalone State: "+standaloneState);
            if(standaloneState.equals(StandaloneState.READY_INIT_MIDROLL)){
                adsContainer.setVisibility(View.GONE);
                setCallTypeAds(CallTypeAds.FREE_ROLL);
                isFirstAdsAttempt = false;
            } else if(standaloneState.equals(StandaloneState.AD_NOT_PLAY)){
                // Sends the first-play-or-ad event if Valvoro is enabled and it has not gone out
                // yet.
                sendFirstPlayOrAd();
            } else if(standaloneState.equals(StandaloneState.ADS_SHOW_POST)){
                if (adsContainer != null){
                    adsContainer.setVisibility(View.VISIBLE);
                }
            } else if(standaloneState.equals(StandaloneState.COMPLETE_POST)){
                if (adsContainer != null){
                    adsContainer.setVisibility(View.GONE);
                }
            } else if(standaloneState.equals(StandaloneState.MIDROLL_PLAYING)){
                if (adsContainer != null){
                    adsContainer.setVisibility(View.VISIBLE);
                }
            }
        });

        liveDataNskActivate.observe(activity, observerDateActivateN);

        // Both IMA containers get the same title, which is empty when titles are disabled.
        String title = "";
        if (tuningAds.isNeedShowTitle()) {
            title = tuningAds.getAdTitle();
        }
        // Two containers match the two IMA slots, so the next block can load into one while the
        // other plays. Both open the premium dialog on click.
        firstImaContainer = new ImaAdContainer(activity.getLayoutInflater(), R.layout.ima_ad_container,title);
        firstImaContainer.setOnClickListener(disableAdsImaBtnListener);
        secondImaContainer = new ImaAdContainer(activity.getLayoutInflater(), R.layout.ima_ad_container,title);
        secondImaContainer.setOnClickListener(disableAdsImaBtnListener);

        queueCacheYandexManager = new YandexAdsManager();
        queueTargetYandexManager = new YandexAdsManager();


        // The counters live in the shared AdsCounter companion, so a new manager starts with no
        // timeout and with the cache walk at index 0.
        clearAdsCS();
        dropCacheQueue();

        // Order matters: initInterstitialInterface dereferences the manager that
        // initInterstitialManager creates outside TV mode.
        initInterstitialManager();
        initBannersManager(builder.bannersViewGroup);
        initInterstitialInterface();
        initNskAdvertasing();
        generateAdvertasingId();
        // The VPAID players need a WebView, so they are only prepared when one is available.
        initYandexVpaidPlayer();
    }

    public MutableLiveData<StandaloneState> getStateMutableLiveData() {
        return stateMutableLiveData;
    }

    /**
     * Set by cacheAds itself, so cacheFirstAds starts the cache walk only if no cache run has
     * happened yet.
     */
    boolean isFirstCacheCalled = false;
    /**
     * Starts the first non-target cache walk unless the user has a subscription.
     */
    public void cacheFirstAds(){
        if(!tuningAds.isHaveSubscription()){
            if(!isFirstCacheCalled){
                cacheAds();
            }
        }

    }

    public void setIRollsInterface(IRollsInterface standaloneInterface){
        this.iRoolsInterface = standaloneInterface;
    }

    /**
     * Points the existing banners manager at a new container, or creates it on first use.
     */
    public void recreateBanners(ViewGroup container){
        initBannersManager(container);
    }

    /**
     * Refreshes the NSK player only for channels that pass isNskAdsLogic.
     */
    public void updateNskPlayer(){
        if(isNskAdsLogic(statisticChannel)) {
            if (nskPlayer != null) {
                nskPlayer.updateStatus();
            }
        }

    }

    /**
     * An ads time of 0 makes isAvailableTimeAds return true at once; the show-back flag is also
     * cleared.
     */
    private void clearAdsCS(){
        AdsCounter.Companion.setAdsTime(0);
        AdsCounter.Companion.setAdsShowBack(false);
    }

    /**
     * The cache order indexes the default ads list in cacheAds. upCacheQueue advances it before
     * each load, so a failure continues with the next entry.
     */
    private void dropCacheQueue(){
        AdsCounter.Companion.setAdsCacheOrder(0);
    }

    private void upCacheQueue(){
        AdsCounter.Companion.setAdsCacheOrder(AdsCounter.Companion.getAdsCacheOrder() +1);
    }

    /**
     * The target order indexes the filtered list in cacheTargetAds. It is reset when a Lime SDK
     * starts and on the first VALVORO attempt of a slot.
     */
    private void dropTargetQueue(){
        AdsCounter.Companion.setAdsTargetOrder(0);
    }

    private void upTargetQueue(){
        AdsCounter.Companion.setAdsTargetOrder(AdsCounter.Companion.getAdsTargetOrder() +1);
    }

    /**
     * Turning a subscription on removes the banners and ends any running ad without pre-roll
     * accounting.
     */
    public void setSubscription(boolean isSubscription){
        tuningAds.setHaveSubscription(isSubscription);
        if(isSubscription) {
            destroyBanners();
            forceAdsRelease(false);
        }
    }

    /**
     * Counts as a pre-roll release only while a pre-roll slot is running.
     */
    public void forceAdsRelease(){
        forceAdsRelease(callTypeAds.equals(CallTypeAds.PRE_ROLL));
    }

    private void  setCallTypeAds(CallTypeAds callTypeAds){
        this.callTypeAds = callTypeAds;
    }

    /**
     * Ends whatever ad is running. A pre-roll release clears the timeout and reports a back-skip;
     * otherwise Scte35 is told about the back press. It then reports the skip for the active
     * player, sends the Mediascope stop and resets the NSK state. Last it closes the players
     * through closeAds, whose success paths lead to successAdsComplete.
     */
    private void forceAdsRelease(boolean isPreRollRelease){
        isVideoAdsStarted = false;
        is_back_press_ready = true;
        adsSdkType = null;

        if (isPreRollRelease){
            clearAdsCS();
            // The skip is reported as valvoro-owned when the currently playing ad belongs to valvoro
            if (yandexInstreamFragment != null && yandexInstreamFragment.isAdded()  && isYandexValvoroOwner()
                    || isImaValvoroOwner() || (isFirstYandexPlaying() || isSecondYandexPlaying()) && isYandexVpaidValvoroOwner(yandexVpaidBlockOwner)){
                sendBackSkippedStatisticTTABC(true, AdvertShowType.PreRoll);
            } else {
                sendBackSkippedStatisticTTABC(false, AdvertShowType.PreRoll);
            }

        } else if (scte35 != null){
            scte35.onBackPressed();
        }
        valvoroPrerollAttempt = false;
        valvoroFirstAdSent = false;
        valvoroInited = false;
        if (yandexInstreamFragment != null && yandexInstreamFragment.isAdded()){
            // The null check on iRoolsInterface applies to both the post-roll and the pre-roll
            // case.
            if ((callTypeAds == CallTypeAds.POST_ROLL || isPreRollRelease) && iRoolsInterface != null){
                iRoolsInterface.sendBackSkipped(tuningAds.isTvMode(), yandexBlockNamePlaying, yandexBlockOwnerPlaying);
            }
        } else if ((isFirstImaReady && firstImaManager != null) || secondImaManager != null){
            if ((callTypeAds == CallTypeAds.POST_ROLL || isPreRollRelease) && iRoolsInterface != null){
                iRoolsInterface.sendBackSkipped(tuningAds.isTvMode(), imaBlockPlaying, imaBlockOwner);
            }
        } else if (isFirstYandexPlaying() || isSecondYandexPlaying()){
            if ((callTypeAds == CallTypeAds.POST_ROLL || isPreRollRelease) && iRoolsInterface != null){
                iRoolsInterface.sendBackSkipped(tuningAds.isTvMode(), isFirstYandexPlaying() ? firstYandexVpaidPlayer.getBlockName() : secondYandexVpaidPlayer.getBlockName()
                        , isFirstYandexPlaying() ? firstYandexVpaidPlayer.getBlockOwner() : secondYandexVpaidPlayer.getBlockOwner());
            }
        }
        sendMediascopeStopped();
        isVideoAdsStarted = false;

        // dropNskLogic resets the NSK player and the load flags before the timeout is cancelled
        // and the player unregistered, so a later loadNskConfiguration starts from scratch.
        dropNskLogic();
        removeNskHandlers();
        nskDone = NskDone.nskNotInit;

        unregisterNskPlayer();

        if (isPreRollRelease){
            AdsCounter.Companion.setAdsTime(0);
        }

        // closeAds runs last, after the flags are reset, so the completion it triggers sees the
        // released state with adsSdkType already null.
        closeAds();
    }

    /**
     * Detaches the instream loader and fragment listeners first, so closing the fragment no longer
     * reports to this manager. It then drops the target queue and finishes the active player: the
     * instream fragment, else IMA, else VPAID.
     */
    private void closeAds() {
        if(instreamAdLoader != null) instreamAdLoader.setInstreamAdLoadListener(null);
        if (yandexInstreamFragment != null) {
            yandexInstreamFragment.setYandexInstreamListener(null);
            yandexInstreamFragment.closeAd();
            yandexInstreamFragment.setVideoPlayerListener(null);
        }
        if (queueTargetYandexManager != null){
            queueTargetYandexManager.drop();
        }
        if (yandexInstreamFragment != null && yandexInstreamFragment.isAdded()) {
            closeYandex();
        } else if ((isFirstImaReady && firstImaManager != null) || secondImaManager != null) {
            successImaVideo();
        } else if (isFirstYandexPlaying() || isSecondYandexPlaying()) {
            successYandexVpaidVideo();
        }
    }

    /**
     * While true, showAds and successAdsComplete do not post the end-of-slot states, leaving that
     * to onPremiumClosed.
     */
    private boolean isPremiumShown = false;
    /**
     * Ends the running ad while the premium screen is shown; Scte35 gets a back press first.
     */
    public void onPremiumShown(){
        isPremiumShown = true;
        if(scte35 != null) scte35.onBackPressed();
        closeAds();
    }

    /**
     * Posts AD_NOT_PLAY then READY_INIT_MIDROLL, so the observer sends the first-play event and
     * hides the ads container.
     */
    public void onPremiumClosed(){
        isPremiumShown = false;
        stateMutableLiveData.setValue(StandaloneState.AD_NOT_PLAY);
        stateMutableLiveData.setValue(StandaloneState.READY_INIT_MIDROLL);
    }

    /**
     * The host shows the dialog through standaloneInterface; without one nothing happens.
     */
    private void showPremiumDialog(String blockName, String blockOwner){
        if (standaloneInterface != null) standaloneInterface.showPremiumDialog(blockName, blockOwner);
    }

    private boolean isFirstYandexPlaying(){
        return  firstYandexVpaidPlayer != null && firstYandexVpaidPlayer.isPlaying();
    }

    private boolean isSecondYandexPlaying(){
        return  secondYandexVpaidPlayer != null && secondYandexVpaidPlayer.isPlaying();
    }

    /**
     * Starts the ads timeout from now; isAvailableTimeAds compares the elapsed time with
     * getAdsLimeTimeOut.
     */
    private void installTimeOut(){
        AdsCounter.Companion.setAdsTime(System.currentTimeMillis());
    }

    /**
     * An NSK block paused by pauseNskManager is resumed through NSK; otherwise the other players
     * are resumed.
     */
    private void resumeProcedure(){
        is_pause_ready = false;
        if (!is_nsk_pause) {
            resumeAds();
        } else {
            resumeNskManager();
        }
    }

    /**
     * Resumes the first VPAID player if it is playing, else the second, else the active IMA slot.
     */
    private void resumeAds(){
        // The deferred valvoro start event is sent only for federal channels, and the flag is
        // cleared only when it is sent, so a non-federal resume keeps it pending.
        if(tuningAds.isValvoroEnable() && needSendStartAdValvoroEvent){
            if (standaloneInterface != null && standaloneInterface.isFederalChannel(statisticChannel)){
                needSendStartAdValvoroEvent = false;
                sendShowAdsStatisticTTABC(true, null, currentAdsData);
            }
        }
        if (isFirstYandexPlaying()){
            firstYandexVpaidPlayer.resume();
        } else if (isSecondYandexPlaying()){
            secondYandexVpaidPlayer.resume();
        } else {
            resumeImaManager();
        }

    }

    /**
     * Pauses each source in turn: NSK, then Scte35 mid-rolls (stopped rather than paused), then
     * IMA, then the VPAID player that is playing.
     */
    private void pauseProcedure(){
        is_pause_ready = true;

        pauseNskManager();

        if (scte35 != null) {
            scte35.forceStopPlayingMidrolls();
        }

        pauseImaManager();

        if(isFirstYandexPlaying()){
            firstYandexVpaidPlayer.pause();
        }else if(isSecondYandexPlaying()){
          secondYandexVpaidPlayer.pause();
        }
    }

    /**
     * Uses the first IMA slot when it is the one started, otherwise the second if it exists.
     */
    private void resumeImaManager(){
        if (isFirstImaReady && firstImaManager != null){
            firstImaManager.resume();
        } else if (secondImaManager != null){
            secondImaManager.resume();
        }
    }

    private void pauseImaManager() {
        if (isFirstImaReady && firstImaManager != null){
            firstImaManager.pause();
        } else if (secondImaManager != null){
            secondImaManager.pause();
        }
    }

    /**
     * Destroys one slot only, chosen as in resumeImaManager, and clears that slot's loaded flag so
     * cacheAds and logicIma may load again.
     */
    private void destroyImaManager(){
        if (shitImaContainer != null) shitImaContainer.removeAllViews();
        if (isFirstImaReady && firstImaManager != null){
            isFirstImaReady = false;
            isFirstImaLoaded = false;
            firstImaManager.destroy();
        } else if (secondImaManager != null){
            isSecondImaLoaded = false;
            secondImaManager.destroy();
        }
    }

    /**
     * Called on the LOADED event. Starts the chosen slot and swaps its container layout into
     * shitImaContainer.
     */
    private void startImaManager(){

        if (isFirstImaReady && firstImaManager != null){
            firstImaManager.start();

            shitImaContainer.removeAllViews();
            shitImaContainer.addView(firstImaContainer.getAdLayout());
            shitImaContainer.setVisibility(View.VISIBLE);
            secondImaContainer.getAdLayout().setVisibility(View.VISIBLE);


        } else if (secondImaManager != null){
            secondImaManager.start();

            shitImaContainer.removeAllViews();
            shitImaContainer.addView(secondImaContainer.getAdLayout());
            shitImaContainer.setVisibility(View.VISIBLE);
            secondImaContainer.getAdLayout().setVisibility(View.VISIBLE);
        }

    }

    /**
     * Passed straight to the banners manager when it exists.
     */
    public void setAdsBannersData(ArrayList<AdsData> bannerAdsData){
        if(jBannersManager != null) jBannersManager.setBannersAdsData(bannerAdsData);
    }

    public void setAllowShowAdsUi(boolean shouldShow){
        if(scte35 != null){
            scte35.setAllowShowAdsUi(shouldShow);
        }
    }

    public void updateTimeDiff(long timeDiff) {
        if (nskPlayer != null) {
            nskPlayer.setTimeDiff(timeDiff);
        }
    }

    /**
     * Runs after adsDataManager.getAds answers. The IMA slots, both VPAID players and both
     * instream queues are cleared only when the channel is in the blocks list, the timeout has
     * passed and both flags are true. actionAfterDrop runs in either case, so callers continue
     * only from it.
     */
    public void dropCacheIfNeeded(ChannelData channelData, boolean isDropCache, boolean isTimeAdsAvailable, InvokeInterface actionAfterDrop) {
        adsDataManager.getAds((adsList, blocksList, otherList, channelsAdsPatternMap, defaultAdsChannel, otherMap) -> {
            if (adsDataManager.blockIsAvailable(blocksList, channelData.getId()) && isAvailableTimeAds() && isDropCache && isTimeAdsAvailable) {
                if (shitImaContainer != null) {
                    shitImaContainer.removeAllViews();
                }

                if (firstImaManager != null) {
                    isFirstImaReady = false;
                    isFirstImaLoaded = false;
                    firstImaManager.destroy();
                } else if (secondImaManager != null) {
                    isSecondImaLoaded = false;
                    secondImaManager.destroy();
                }

                destroyImaManager();

                if (firstYandexVpaidPlayer != null) {
                    firstYandexVpaidPlayer.stop();
                }

                if (secondYandexVpaidPlayer != null) {
                    secondYandexVpaidPlayer.stop();
                }

                if (queueTargetYandexManager != null) {
                    queueTargetYandexManager.drop();
                }

                if (queueCacheYandexManager != null) {
                    queueCacheYandexManager.drop();
                }
                LogD.e("logos", "Дропнут весь кэш");
            } else {
                LogD.e("logos", "Кэш дропать не нужно");
            }

            actionAfterDrop.invoke();
        });
    }

    /**
     * Starts a pre-roll slot. isAdsAllowed doubles as the drop-cache flag, so cached blocks are
     * kept when ads are not allowed.
     */
    public void showPreRollAds(ChannelData channelData, boolean isTimeAdsAvailable, boolean isAdsAllowed) {
        dropCacheIfNeeded(channelData, isAdsAllowed, isTimeAdsAvailable, () -> {
            // Ends any current ad without pre-roll accounting before the call type switches to
            // PRE_ROLL.
            forceAdsRelease(false);

            setCallTypeAds(CallTypeAds.PRE_ROLL);

            // NSK configuration needs the NSK advertising id and a WebView; without them the NSK
            // type later moves the walk on in nskAdsLogic.
            if (advertisingNsk != null && Utils.isWebViewAvailable(activity)) {
                loadNskConfiguration();
            }

            // Requests are counted per slot for the received and no-block reports.
            adsCountRequest = 0;

            initializationPreRollLogic(channelData, isTimeAdsAvailable, isAdsAllowed);
        });
    }

    /**
     * Errors while setting up the slot are printed and leave the slot unstarted.
     */
    private void initializationPreRollLogic(ChannelData channelData, boolean isTimeAdsAvailable, boolean isAdsAllowed) {
        try {
            statisticChannel = channelData;
            initPreRollSlot(channelData, isTimeAdsAvailable, isAdsAllowed);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the slot from the channel pattern, then reports it, opens an interstitial or waits
     * for a target block. With ads on, usable types and a passed timeout, it sets pr_ima and calls
     * shuffleMainAllTarget. When isTimeAdsAvailable is true, it then opens an interstitial or
     * posts READY_INIT_PLAYER and WAIT_AD, and initCacheTargetAds starts the SDK walk. Empty lists
     * and disabled ads go to the badLimeSlot reports instead.
     */
    private void initPreRollSlot(ChannelData channelData, boolean isTimeAdsAvailable, boolean isAdsAllowed) {

        adsDataManager.getAds((adsList, blocksList, otherList, channelsAdsPatternMap, defaultAdsChannel, otherMap) -> {
            positionSdkType = 0;
            List<AdsSdkType> currentAdsPatern = initAdsPatternQueue(channelData, channelsAdsPatternMap, defaultAdsChannel);

            // Returns whether an interstitial should open; adsSdkTypeList is filled as a side
            // effect.
            boolean isOpenInterstitial = initAdsSdkTypeList(currentAdsPatern, channelData, isTimeAdsAvailable);

            advertShowType = AdvertShowType.PreRoll;

            valvoroFirstLoadTime = System.currentTimeMillis();

            if (this.tuningAds.isAdsEnable() && isAdsAllowed) {

                if (adsSdkTypeList.size() > 0) {

                    // A subscriber gets only the Valvoro start, the first-play event and the
                    // subscription report; no state is posted here.
                    if (tuningAds.isHaveSubscription()) {
                        startSendEvents();
                        badLimeSlotPrime(adsList, "Слот преролл");
                    } else {

                        boolean isTimeAdsAvailableNow = isAvailableTimeAds() && isTimeAdsAvailable;
                        LogD.e("logos", "Can i show ads in this slot now: " + (isTimeAdsAvailableNow ? "yes" : "no, ads timeout"));

                        // The slot is reported as good only when the list holds a Lime video type
                        // or an interstitial is due; lists with only types such as NSK or VALVORO
                        // go through badLimeSlot.
                        if (adsSdkTypeList.contains(AdsSdkType.LIME_INT_VIDEO) || adsSdkTypeList.contains(AdsSdkType.LIME_VIDEO) || isOpenInterstitial) {
                            if (!isTimeAdsAvailableNow) {
                                badLimeSlot(adsList, isTimeAdsAvailable);
                            } else {
                                sendSlotAdsStatisticTTABC(isChannelValvoroOwner(), AdvertShowType.PreRoll);

                                if (iRoolsInterface != null) {
                                    iRoolsInterface.sendSlotAds(tuningAds.isTvMode(), advertShowType, statisticChannel, adsList);
                                }
                            }
                        } else {

                            startSendEvents();
                            // With the timeout passed and isTimeAdsAvailable true, badLimeSlot
                            // only sends the first-play event; otherwise it reports a timeout or
                            // unavailability.
                            badLimeSlot(adsList, isTimeAdsAvailable);
                        }

                        if (isAvailableTimeAds()) {
                            // Example: 100 seconds and a random value of 42 give pr_ima "10042".
                            String currentTime = String.valueOf(System.currentTimeMillis() / 1000L);
                            String randomNumber = String.valueOf((int) (Math.random() * 2147483647));
                            pr_ima = currentTime + randomNumber;

                            adsDataManager.shuffleMainAllTarget();

                            if (isTimeAdsAvailable) {
                                if (isOpenInterstitial) {
                                    LogD.e("logos", "Паттерн межстраничной рекламы доступен, сейчас будет попытка");

                                    if (!showInterstitial()) {
                                        LogD.e("logos", "Межстраничка не открылась");
                                        // WAIT_AD lets a target block that finishes loading start
                                        // at once through tryToShowAdsAfterLoadingAds.
                                        stateMutableLiveData.setValue(StandaloneState.READY_INIT_PLAYER);
                                        stateMutableLiveData.setValue(StandaloneState.WAIT_AD);
                                    } else {
                                        LogD.e("logos", "AdsAmountPre: " + adsAmountPre);
                                        // The opened interstitial uses one pre-roll ad from the
                                        // slot's allowance.
                                        adsAmountPre--;
                                        LogD.e("logos", "Межстраничка открылась");
                                    }
                                } else {
                                    stateMutableLiveData.setValue(StandaloneState.READY_INIT_PLAYER);
                                    stateMutableLiveData.setValue(StandaloneState.WAIT_AD);
                                    LogD.e("logos", "Межстраничная реклама недоступна");
                                }
                            }

                            // Starts the SDK walk at position 0 even while an interstitial shows,
                            // so target blocks load behind it.
                            initCacheTargetAds();
                        }
                    }
                } else {
                    startSendEvents();
                    badLimeSlot(adsList, isTimeAdsAvailable);
                }

            } else {
                startSendEvents();
                badLimeSlotAllow(adsList, "Слот преролл");
                // With ads disabled or not allowed, a valvoro pattern still lets the mid-roll
                // start.
                if (currentAdsPatern.contains(AdsSdkType.VALVORO)) {
                    stateMutableLiveData.setValue(StandaloneState.READY_INIT_MIDROLL);
                }
            }
        });
    }

    /**
     * Ends any running ad, then runs the post-roll slot.
     */
    public void showPostRollAds() {
        forceAdsRelease(false);

        showPostRoll();
    }

    /**
     * Shows a cached non-target block after the content, unless an NSK pre-roll is playing.
     * Outside TV mode an interstitial is tried first. If nothing opens, the call type returns to
     * FREE_ROLL and ADS_NOT_SHOW_POST is posted. ADS_SHOW_POST makes the observer reveal the ads
     * container.
     */
    private void showPostRoll() {
        if (!isNskPlaying) {
            ArrayList<AdsData> defaultAdsList = adsDataManager.getDefaultAdsList();
            if (tuningAds.isAdsEnable()) {
                if (!tuningAds.isHaveSubscription()) {
                    if (isAvailableTimeAds()) {
                        setCallTypeAds(CallTypeAds.POST_ROLL);
                        advertShowType = AdvertShowType.PostRoll;
                        // The cache walk restarts from index 0 after this post-roll.
                        dropCacheQueue();

                        if (iRoolsInterface != null) {
                            iRoolsInterface.sendSlotAds(tuningAds.isTvMode(), advertShowType, statisticChannel, defaultAdsList);
                        }

                        boolean isOpenInterstitial;
                        if (!tuningAds.isTvMode()) {
                            isOpenInterstitial = showInterstitial();
                            if (!isOpenInterstitial) {
                                isOpenInterstitial = showCacheAds();
                            }
                        } else {
                            isOpenInterstitial = showCacheAds();
                        }

                        if (!isOpenInterstitial) {
                            setCallTypeAds(CallTypeAds.FREE_ROLL);
                        }

                        stateMutableLiveData.setValue(isOpenInterstitial ? StandaloneState.ADS_SHOW_POST : StandaloneState.ADS_NOT_SHOW_POST);
                        // Records whether the post-roll actually showed something.
                        AdsCounter.Companion.setAdsShowBack(isOpenInterstitial);
                    } else {
                        stateMutableLiveData.setValue(StandaloneState.ADS_NOT_SHOW_POST);
                        advertShowType = AdvertShowType.PostRoll;
                        badLimeSlotTime(defaultAdsList, "Слот постролл");
                    }
                } else {
                    stateMutableLiveData.setValue(StandaloneState.ADS_NOT_SHOW_POST);
                    advertShowType = AdvertShowType.PostRoll;
                    badLimeSlotPrime(defaultAdsList, "Слот постролл");
                }
            } else {
                stateMutableLiveData.setValue(StandaloneState.ADS_NOT_SHOW_POST);
                advertShowType = AdvertShowType.PostRoll;
                badLimeSlotAllow(defaultAdsList, "Слот постролл");
            }
        }
    }

    /**
     * Continues a pre-roll after an ad ends, or when a target block loads during WAIT_AD. Example:
     * with adsAmountPre 2 and a cached IMA block ready, it shows the block, posts AD_PLAY,
     * advances positionSdkType and dispatches the next SDK, leaving adsAmountPre at 1. If nothing
     * is cached, it waits when a target load may still arrive, or else ends the slot and restarts
     * the cache walk.
     */
    private void showAds() {
        if ((adsAmountPre > 0) && !is_back_press_ready) {
            boolean isAdsCache = showCacheAds();
            if (!isAdsCache) {
                if (!isPremiumShown) {
                    stateMutableLiveData.setValue(StandaloneState.AD_NOT_PLAY);
                }

                // Waiting makes sense only if a target block may still start and the SDK list
                // still has entries at positionSdkType.
                if (isLegallAdsShow() && availableTargetCache()) {
                    stateMutableLiveData.setValue(StandaloneState.WAIT_AD);
                } else {
                    dropCacheQueue();
                    if (!isPremiumShown) {
                        stateMutableLiveData.setValue(StandaloneState.READY_INIT_MIDROLL);
                    }

                    setCallTypeAds(CallTypeAds.FREE_ROLL);

                    cacheAds();
                }
            } else {
                // AD_PLAY is posted after the container is shown and the cached block has begun
                // its show.
                adsContainer.setVisibility(View.VISIBLE);
                LogD.e("logos", "AdsAmountPre showAds: " + adsAmountPre);
                stateMutableLiveData.setValue(StandaloneState.AD_PLAY);
                positionSdkTypePlus();
                initCacheTargetAds();
                adsAmountPre--;
            }
        } else {
            // The allowance is used up or a back press is pending, so the slot ends and non-target
            // caching restarts from index 0.
            stateMutableLiveData.setValue(StandaloneState.AD_NOT_PLAY);
            stateMutableLiveData.setValue(StandaloneState.READY_INIT_MIDROLL);
            dropCacheQueue();
            cacheAds();
        }
    }

    private void positionSdkTypePlus() {
        positionSdkType++;
    }

    /**
     * Uses the channel's pattern when one exists for its id, and otherwise the defaults, which
     * also apply to a null channel. It sets adsAmountPre, adsAmountTotal and adsWaitType as a side
     * effect and maps each int to a type. Unknown ints become null and are dropped in
     * initAdsSdkTypeList.
     */
    private List<AdsSdkType> initAdsPatternQueue(ChannelData channelData, Map<String, AdsChannelData> channelsAdsPatternMap, AdsChannelsDefaultsData defaults) {
        List<AdsSdkType> currentAdsPattern = new ArrayList<>();

        if (channelData == null) {
            adsAmountPre = defaults.getAdsAmountPre();
            adsWaitType = defaults.getAdsWaitType();
            adsAmountTotal = adsAmountPre;
            for (int i = 0; i < defaults.getAdsSequencePre().size(); i++) {
                currentAdsPattern.add(getAdsSdkType(defaults.getAdsSequencePre().get(i)));
            }
        } else {
            AdsChannelData currentChannelSlots = channelsAdsPatternMap.get(channelData.getId());

            if (currentChannelSlots != null) {
                adsAmountPre = currentChannelSlots.getAdsAmountPre();
                adsWaitType = currentChannelSlots.getAdsWaitType();
                adsAmountTotal = adsAmountPre;
                for (int i = 0; i < currentChannelSlots.getAdsSequencePre().size(); i++) {
                    currentAdsPattern.add(getAdsSdkType(currentChannelSlots.getAdsSequencePre().get(i)));
                }
            } else {
                adsAmountPre = defaults.getAdsAmountPre();
                adsWaitType = defaults.getAdsWaitType();
                adsAmountTotal = adsAmountPre;
                for (int i = 0; i < defaults.getAdsSequencePre().size(); i++) {
                    currentAdsPattern.add(getAdsSdkType(defaults.getAdsSequencePre().get(i)));
                }
            }
        }
        return currentAdsPattern;
    }

    /**
     * Filters the pattern into adsSdkTypeList. VALVORO needs an owning federal channel and a
     * passed timeout, and NSK is added at most once. PIXEL starts pixel loading once when allowed
     * and is never listed, while LIME_INTERSTITIAL only sets the interstitial flag outside TV
     * mode. LIME_INT_VIDEO is listed in TV mode and otherwise sets the flag. Other types need
     * allowedShow. Example: [NSK, LIME_VIDEO, NSK], with NSK allowed and the timeout passed, gives
     * [NSK, LIME_VIDEO].
     */
    private boolean initAdsSdkTypeList(List<AdsSdkType> currentAdsPattern, ChannelData channelData, boolean isTimeAdsAvailable) {
        boolean isPixelInitialized = false;
        boolean isNskInitialized = false;
        boolean isOpenInterstitial = false;
        boolean isValvoroOwner;

        initAdsSdkTypeList();

        boolean allowAdsTime = isAvailableTimeAds();
        // allowedShow needs both the shared timeout and the caller's flag.
        boolean allowedShow = allowAdsTime && isTimeAdsAvailable;

        if (standaloneInterface != null && standaloneInterface.isFederalChannel(channelData) && standaloneInterface.isFederalChannel(channelData)) {
            isValvoroOwner = standaloneInterface.isValvoroOwner(channelData) && allowAdsTime;
        } else {
            isValvoroOwner = false;
        }

        // NSK also needs the channel to be an NSK owner, with NSK enabled and activated.
        boolean isAllowReklama = isNskAdsLogic(channelData) && allowAdsTime && isTimeAdsAvailable;

        for (AdsSdkType currentType : currentAdsPattern) {

            // Unknown pattern entries map to null and are dropped.
            if (currentType == null) continue;

            switch (currentType) {
                case VALVORO:
                    if (isValvoroOwner) {
                        adsSdkTypeList.add(currentType);
                    }
                    break;
                case PIXEL:
                    if (!isPixelInitialized && allowedShow && !tuningAds.isHaveSubscription()) {
                        pixelAdsLogic();
                        isPixelInitialized = true;
                    }
                    break;
                case NSK:
                    // Later NSK entries are ignored even when the first was not added.
                    if (!isNskInitialized) {
                        if (isAllowReklama) {
                            adsSdkTypeList.add(currentType);
                        }
                        isNskInitialized = true;
                    }
                    break;
                case LIME_INTERSTITIAL:
                    if (allowedShow) {
                        if (!tuningAds.isTvMode()) {
                            isOpenInterstitial = true;
                        }
                    }
                    break;
                case LIME_INT_VIDEO:
                    // outside TV mode the video slot is served as an interstitial
                    if (tuningAds.isTvMode()) {
                        adsSdkTypeList.add(currentType);
                    } else {
                        isOpenInterstitial = true;
                    }
                    break;
                default:
                    if (allowedShow) {
                        adsSdkTypeList.add(currentType);
                    }
                    break;
            }
        }

        LogD.e("logos", "Available sdk type lists: " + adsSdkTypeList.toString());
        return isOpenInterstitial;
    }

    /**
     * Reuses the list object, so any holder of it sees the new contents.
     */
    private void initAdsSdkTypeList() {
        if (adsSdkTypeList == null) {
            adsSdkTypeList = new ArrayList<>();
        } else {
            adsSdkTypeList.clear();
        }
    }

    public TuningAds getTuningAds() {
        return tuningAds;
    }

    public void setTuningAds(TuningAds tuningAds) {
        this.tuningAds = tuningAds;
    }

    /**
     * No interstitial manager exists in TV mode; its callers check for null.
     */
    private void initInterstitialManager() {
        if (!tuningAds.isTvMode())
            interstitialManager = new InterstitialManager(activity, tuningAds.getInterstitialConf());
    }

    /**
     * The banners manager is created once and afterwards only moved to a new container.
     */
    private void initBannersManager(ViewGroup banner) {
        if (jBannersManager == null) {
            jBannersManager = new JBannersManager(activity, banner, tuningAds.getBannerConf());
        } else {
            jBannersManager.updateView(banner);
        }
    }

    public void setIBannerStatistic(IBannerInterface iBatmobileStatistic) {
        if (jBannersManager != null) {
            jBannersManager.setiBannerInterface(iBatmobileStatistic);
        }
    }

    public void showAdsBanners(int id) {
        if (jBannersManager != null) {
            jBannersManager.showBanners(id, tuningAds);
        }
    }

    /**
     * Mode 0 shows the banners; any other value hides them.
     */
    public void setVisibleBanners(int mode) {
        if (jBannersManager != null) {
            if (mode == 0) {
                jBannersManager.visibleBanners();
            } else {
                jBannersManager.invisibleBanners();
            }
        }
    }

    /**
     * Each interstitial network gets its own listener instance, but all of them act on this
     * manager's shared state.
     */
    private void initInterstitialInterface() {
        if (tuningAds.isAdsEnable() && !tuningAds.isTvMode()) {
            interstitialManager.setInterstitialInterface(setInterstitialInterface(), TypeInterstitial.GOOGLE);
            interstitialManager.setInterstitialInterface(setInterstitialInterface(), TypeInterstitial.YANDEX);
            interstitialManager.setInterstitialInterface(setInterstitialInterface(), TypeInterstitial.APPODEAL);
            interstitialManager.setInterstitialInterface(setInterstitialInterface(), TypeInterstitial.MYTARGET);
            interstitialManager.setInterstitialInterface(setInterstitialInterface(), TypeInterstitial.APPNEXT);
        }
    }

    public void destroyBanners() {
        if (jBannersManager != null) {
            jBannersManager.destroyBanners();
        }
    }

    /**
     * Runs after a back press on an interstitial. Posts COMPLETE_POST, which hides the ads
     * container, restarts the timeout, and begins the cache walk again at index 0.
     */
    private void callBackInterstitial() {
        stateMutableLiveData.setValue(StandaloneState.COMPLETE_POST);
        dropCacheQueue();
        installTimeOut();
        cacheAds();
    }

    /**
     * After an interstitial closes, posts AD_NOT_PLAY, then WAIT_AD if a target block may still
     * start. It completes the step as a full pre-roll, which posts READY_INIT_PLAYER.
     */
    private void resumeInterstitial() {
        if (lifeCycleState != Lifecycle.State.DESTROYED) {
            // Until the first Valvoro ad is sent, the reference time is restarted on every resume,
            // so the measurement counts from the latest return to playback.
            if (!valvoroFirstAdSent) {
                valvoroFirstLoadTime = System.currentTimeMillis();
            }
            stateMutableLiveData.setValue(StandaloneState.AD_NOT_PLAY);
            if (availableTargetCache()) {
                //разрешаем таргет грузиться
                stateMutableLiveData.setValue(StandaloneState.WAIT_AD);
            }
            successAdsComplete(true);
        }
    }

    public void setAdCategoryCode(String adCategoryCode) {
        this.adCategoryCode = adCategoryCode;
    }

    /**
     * Resets the NSK player and the latched ad type, so the next slot loads the NSK configuration
     * again.
     */
    private void dropNskLogic() {
        nskPlayer.drop();
        adsTypeEnum = null;
        isNskAttemptLoad = false;
        is_back_press_ready = false;
    }

    //регистрация канала
    public void setExoPlayerChannel(ExoPlayer player, ChannelData channelData) {
        // Remembers the channel for statistics and hands the ExoPlayer to ValvoroTv and to the NSK
        // player.
        statisticChannel = channelData;

        ValvoroTv.setPlayer(player);

        nskPlayer.setExoPlayer(player);
    }

    /**
     * Keeps the first player view given; later calls are ignored.
     */
    public void setExoPlayerView(PlayerView playerView) {
        if (nskPlayer.getPlayerView() == null)
            nskPlayer.setPlayerView(playerView);
    }

    //регистрация ексо плеера
    private void registerNskPlayer() {
        // Runs when the NSK player reports READY. Registration is skipped for non-NSK channels or
        // before nskAds exists, and errors are printed.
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
     * Creates nskAds on first use, hands its view to the host, and requests configuration for the
     * current channel. This runs at most once until dropNskLogic clears isNskAttemptLoad.
     */
    private void loadNskConfiguration() {
        if (!isNskAttemptLoad) {
            if (isNskAdsLogic(statisticChannel)) {
                if (nskAds == null) {
                    initializationNskModule();
                }
                isNskAttemptLoad = true;
                nskRelativeView = nskAds.initializationsAdsLogic(activity); // получение вьюшки nsk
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
     * Configuration is requested only from nskNotInit, so repeated calls are ignored while it is
     * in process or done. The result arrives through the listener installed by setNskAdsListener.
     */
    private void preloadNskConfiguration() {
        if (nskDone == StandaloneAdsManager.NskDone.nskNotInit) {
            nskDone = StandaloneAdsManager.NskDone.nskProcess;
            NskReporter.sendInit(NskReporter.NskInit.Process, statisticChannel);
            nskAds.loadConfiguration(statisticChannel.getId());
        }
    }

    /**
     * Needs advertisingNsk, which initNskGlobalParams reads. Both paths into loadNskConfiguration
     * set it first.
     */
    private void initializationNskModule() {
        if (globalParams == null) {
            initNskGlobalParams();
        }
        if (networkTimeouts == null) {
            initNetworkParams();
        }
        initializationHandlerNsk();
        nskAds = new NskAds.Builder(globalParams).setNetworkTimeouts(networkTimeouts).build();
        // Tells the host that nskAds exists, so it can install the listener with
        // setNskAdsListener.
        stateMutableLiveData.setValue(StandaloneState.READY_INIT_NSK_LISTENER);

    }

    //колбек событий
    public void setNskAdsListener() {
        // Must run after nskAds is built. Maps NSK tracker events to reports, state changes and
        // the pre-roll allowance.
        nskAds.setNskAdsListener(new NskAdsExtendedListener() {
            @Override
            public void onEvent(final TrackerEnum te, String adId) {
                LogD.e("logos_nsk", te.toString() + "    " + adId);
                // Events are ignored until isAdsPlaying has latched the ad type; stub start and
                // end events are ignored as well.
                if (adsTypeEnum != null) {
                    NskReporter.NskAdType nskAdType;
                    if (adsTypeEnum.equals(AdType.PRE_ROLL)) {
                        nskAdType = NskReporter.NskAdType.Pre;
                    } else nskAdType = NskReporter.NskAdType.Mid;
                    if (!te.equals(TrackerEnum.CLIENT_STUB_START) && !te.equals(TrackerEnum.CLIENT_STUB_END)) {
                        // The first block start also cancels the 10-second timeout, marks a video
                        // ad as started, and moves the SDK walk on so the next source can preload.
                        if (te.equals(TrackerEnum.CLIENT_AD_BLOCK_START)) {// начало блока
                            nskDone = StandaloneAdsManager.NskDone.nskPlaying;
                            NskReporter.sendAdsEvent(nskAdType, NskReporter.NskEvent.Block, NskReporter.NskAction.Start, statisticChannel);
                            if (nskAdType == NskReporter.NskAdType.Pre) {
                                stateMutableLiveData.setValue(StandaloneState.NSK_AD_PLAYING);
                            } else if (nskAdType == NskReporter.NskAdType.Mid) {
                                stateMutableLiveData.setValue(StandaloneState.MIDROLL_PLAYING);
                            } else if (nskAdType == NskReporter.NskAdType.Pause) {
                            }
                            if (handler_nsk_remove_available) {//====Первый проигранный блок Ролика===//
                                handler_nsk_remove_available = false;
                                removeNskHandlers();
                            }

                            isVideoAdsStarted = true;
                            positionSdkTypePlus();
                            initCacheTargetAds();

                        } else if (te.equals(TrackerEnum.CLIENT_AD_BLOCK_END)) {// конец блока
                            // At the end of a pre-roll block, a pause in progress only clears the
                            // pause flag; otherwise showAds continues the slot.
                            if (nskAdType == NskReporter.NskAdType.Pre) {
                                if (is_nsk_pause) {
                                    is_nsk_pause = false;
                                } else {
                                    showAds();
                                }
                                NskReporter.sendAdsEvent(nskAdType, NskReporter.NskEvent.Block, NskReporter.NskAction.End, statisticChannel);
                            } else if (nskAdType == NskReporter.NskAdType.Mid) {
                                // A mid-roll end is handled only if no mid-roll is still playing,
                                // no back press is pending and NSK is not paused.
                                if (!isNskMidPlaying && !is_back_press_ready && !is_nsk_pause) {
                                    endNskMidrolls();
                                }
                            } else if (nskAdType == NskReporter.NskAdType.Pause) {
                            }
                        } else if (te.equals(TrackerEnum.ADVERT_CLICK)) {//клик по рекламе
                            NskReporter.sendAdsEvent(nskAdType, NskReporter.NskEvent.Creative, NskReporter.NskAction.Click, statisticChannel);
                        } else if (te.equals(TrackerEnum.CLIENT_CREATIVE_START)) {//начало проигрывания ролика рекламы
                            NskReporter.sendAdsEvent(nskAdType, NskReporter.NskEvent.Creative, NskReporter.NskAction.Start, statisticChannel);
                            LogD.e("logos", "AdsAmountPre NSK: " + (adsAmountPre));
                            // Each NSK creative uses one pre-roll ad from the slot's allowance.
                            adsAmountPre--;
                        } else if (te.equals(TrackerEnum.CLIENT_CREATIVE_END)) {// конец/прервали ролик рекламы
                            NskReporter.sendAdsEvent(nskAdType, NskReporter.NskEvent.Creative, NskReporter.NskAction.End, statisticChannel);
                            // Each creative end restarts the ads timeout.
                            installTimeOut();
                        }
                    }
                }
            }

            @Override
            public void setVolume(float volume) {


            }

            @Override
            public void onPreRollBlockPlaying(boolean isPlaying) {
                LogD.e("logos_nsk", isPlaying + " preroll");
                // isAdsPlaying runs before the flag is stored, so the type is latched before the
                // next event.
                isAdsPlaying();
                isNskPlaying = isPlaying;
            }

            @Override
            public void onMidrollBlockPlaying(boolean isPlaying) {
                LogD.e("logos_nsk", isPlaying + " midroll");
                isAdsPlaying();
                isNskMidPlaying = isPlaying;
            }

            @Override
            public void setPlayerViewVisibility(int visibility) {

            }

            // Hops to the UI thread because it posts state. NSK starts here only if the walk
            // already reached NSK and is in WAIT_AD: nskAdsLogic returned without advancing while
            // the configuration was in process.
            @Override
            public void onConfigurationDone() {// ok,start first ads load
                LogD.e("logos_nsk", "NSK configuration Success");
                activity.runOnUiThread(() -> {
                    nskDone = StandaloneAdsManager.NskDone.nskDone;
                    try {
                        NskReporter.sendInit(NskReporter.NskInit.Success, statisticChannel);
                        nskAds.prepareDataAds();//загрузка контента
                        if (adsSdkType == AdsSdkType.NSK && stateMutableLiveData.getValue() == StandaloneState.WAIT_AD) {
                            nskAdsLogic(); //показ роликов нск
                        }
                    } catch (Exception e) {
                        // Any exception during preparation counts as an NSK failure.
                        failureNsk();
                        e.printStackTrace();
                    }
                });
            }

            @Override
            public void onConfigurationError(String message) {
                // The error marks NSK as failed; the SDK walk is not moved on here, so a later
                // nskAdsLogic call advances past NSK.
                LogD.e("logos_nsk", "NSK configuration Error " + message);
                activity.runOnUiThread(() -> NskReporter.sendInit(NskReporter.NskInit.Error, statisticChannel));
                failureNsk();
            }

            @Override
            public void adListEnded(AdType adType) {
                LogD.e("logos_nsk", "adListEnded " + adType);
            }
        });
    }

    /**
     * Latches the playing type only when NSK reports one, so the last type stays after playback
     * ends.
     */
    private void isAdsPlaying() {
        if (nskAds.isAdsPlaying() != null) {
            adsTypeEnum = nskAds.isAdsPlaying();
        }
    }

    /**
     * Reports the mid-roll end and posts MIDROLL_NOT_PLAYING. If the app is paused, the later
     * resume also posts WAIT_AD.
     */
    private void endNskMidrolls() {
        NskReporter.sendAdsEvent(NskReporter.NskAdType.Mid, NskReporter.NskEvent.Block, NskReporter.NskAction.End, statisticChannel);
        if (is_pause_ready) {
            need_resume_after_nsk = true;
        }
        stateMutableLiveData.setValue(StandaloneState.MIDROLL_NOT_PLAYING);
    }

    /**
     * Ignored once a block is playing. The status changes at once, while the forced release runs
     * on the UI thread and only when NSK is the current SDK type.
     */
    private void failureNsk() {
        if (nskDone != NskDone.nskPlaying) {
            activity.runOnUiThread(() -> {
                LogD.e("logos_nsk", "failureNsk");
                if (adsSdkType == AdsSdkType.NSK) {//активировали сдк нск
                    try {
                        if (nskAds != null) {
                            nskAds.forceRelease();
                        }//если что то пошло не так, то дропаем все
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            nskDone = NskDone.nskFailure;
        }

    }

    /**
     * During an NSK block of the latched type, NSK is paused and is_nsk_pause is set. While only
     * waiting for an NSK ad, AD_NOT_PLAY is posted and the wait is cancelled. Mid-rolls and waits
     * are cancelled rather than paused.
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
     * Removes the timeout and unregisters the player from NSK.
     */
    private void cancelNsk() {
        removeNskHandlers();
        unregisterNskPlayer();
    }

    /**
     * With nskAds still null, the resulting exception is caught and printed.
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
     * Either resumes a paused NSK block and posts AD_PLAY, or posts WAIT_AD when NSK was waiting
     * for an ad or a mid-roll ended during the pause.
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
     * Runs only while no NSK advertising id is stored and NSK is enabled. The id arrives
     * asynchronously, and the callback loads the NSK configuration, which still checks that the
     * channel uses NSK.
     */
    public void initNskAdvertasing() {
        if (advertisingNsk == null && tuningAds.isNskEnable()) {// get advertising nsk
            AdvertisingIdTool advertisingIdTool = new AdvertisingIdTool(activity.getApplicationContext());
            advertisingIdTool.setAdvertising(advertisingNsk -> {
                this.advertisingNsk = advertisingNsk;
                loadNskConfiguration();//initialization nsk and load nsk ads
            });
            advertisingIdTool.doInTask();
        }
    }

    // Initialization of class network parameters Nsk
    private void initNetworkParams() {
        // All three timeouts are 10 seconds.
        networkTimeouts = new NetworkTimeouts.Builder().
                setConnectTimeout(10000, TimeUnit.MILLISECONDS).
                setWriteTimeout(10000, TimeUnit.MILLISECONDS).
                setReadTimeOut(10000, TimeUnit.MILLISECONDS).
                build();
    }

    // init Global params for Nsk
    private void initNskGlobalParams() {
        // Built once per manager because initializationNskModule checks for null. The device type
        // is stb in TV mode and mobile otherwise, and the same advertising id fills both GAID and
        // OAID.
        globalParams = new GlobalParams.Builder(activity.getPackageName(),
                tuningAds.isTvMode() ? DeviceType.stb : DeviceType.mobile,
                UUID.randomUUID().toString(),
                advertisingNsk.getLmt())
                .setGaid(advertisingNsk.getAdvertisingId())
                .setHuaweiOaid(advertisingNsk.getAdvertisingId())
                .build();
    }

    /**
     * Handles a Lime video step of the SDK walk. allowNotTargetAds comes from the channel pattern,
     * else from the defaults, and with no channel the step is skipped. When ads may start,
     * retryLoadAdsAgain in PRE_ROLL goes to cacheTargetAds.
     */
    private void limeAdsLogic() {
        adsDataManager.getAds((preRollAds, targetBlocks, otherAds, channelAdsData, defaultAdsData, additionalParameters) -> {
            LogD.d("CATEGORY_CODE", "preroll ad_category_code: " + adCategoryCode);
            // Starts as true, so a missing channel leaves non-target ads allowed for the later
            // target walk.
            allowNotTargetAds = true;
            // маршруты показа рекламы

            advertShowType = AdvertShowType.PreRoll;

            if (statisticChannel != null) {

                AdsChannelData adsChannelData = channelAdsData.get(statisticChannel.getId());
                if (adsChannelData != null) {
                    allowNotTargetAds = adsChannelData.getAllowNotTargetAds();
                } else {
                    allowNotTargetAds = defaultAdsData.getAllowNotTargetAds();
                }

                // Ads can start only if target ads are on, or non-target ads are both allowed and
                // enabled. In addition, there must be target blocks or non-target ads must be
                // allowed. With no usable target blocks and non-target ads disallowed, the next SDK
                // in the chain is tried.
                boolean canTrigger = (tuningAds.isTargetAdsEnable() || allowNotTargetAds && tuningAds.isAdsEnable())
                        && (targetBlocks.size() > 0 || allowNotTargetAds);

                if (canTrigger) {

                    // Loads start when the channel appears in the target blocks or non-target ads
                    // are allowed; otherwise the walk moves to the next SDK.
                    if (adsDataManager.blockIsAvailable(targetBlocks, statisticChannel.getId()) || allowNotTargetAds) { //Проверка доступен ли канал в блоках
                        // запускается загрузка всех роликов
                        retryLoadAdsAgain();
                    } else {
                        positionSdkTypePlus();
                        initCacheTargetAds();
                    }
                } else if (targetBlocks.size() == 0 && !allowNotTargetAds) {
                    positionSdkTypePlus();
                    initCacheTargetAds();
                }
            } else {
                // Запуск ниш сдк, если канал не был получен.
                positionSdkTypePlus();
                initCacheTargetAds();
            }
        });
    }

    /**
     * Builds a fresh listener that routes interstitial events to the rolls reports and to the slot
     * logic.
     */
    private InterstitialInterface setInterstitialInterface() {
        return new InterstitialInterface() {
            @Override
            public void onInterstitialClicked() {
                if (iRoolsInterface != null)
                    iRoolsInterface.sendMoreDetailsInterstitial(tuningAds.isTvMode(), blockNameInterstitial);
                LogD.e("logos", "Клик по межстраничке: " + blockNameInterstitial);
            }

            @Override
            public boolean isPostRollAds() {
                // Interstitial managers ask this to know whether they are showing a post-roll.
                return callTypeAds.equals(CallTypeAds.POST_ROLL);
            }

            @Override
            public void callBackPressed() {
               callBackInterstitial();
            }

            @Override
            public void resumePlayingAfterInterstitial() {
                resumeInterstitial();
            }

            @Override
            public void onInterstitialClosed() {
            }

            @Override
            public void readyPlayingInterstitial() {

            }

            @Override
            public void onInterstitialRequest() {
                if (iRoolsInterface != null)
                    iRoolsInterface.sendRequestAdvertasing(tuningAds.isTvMode(), PresentRoll.INTERSTITIAL, blockNameInterstitial, "");
                LogD.e("logos", blockNameInterstitial);
            }

            @Override
            public void onInterstitialLoader(AnswerInterstitial answer) {
                // A failed load in FREE_ROLL continues the cache walk, whose order was already
                // advanced before this load.
                if (answer.equals(AnswerInterstitial.Loaded)) {
                    if (iRoolsInterface != null)
                        iRoolsInterface.sendRecivied(tuningAds.isTvMode(), PresentRoll.INTERSTITIAL, blockNameInterstitial, "");
                    LogD.e("logos", "Блок загружен:" + blockNameInterstitial);
                } else {
                    if (iRoolsInterface != null)
                        iRoolsInterface.sendBadRecivied(tuningAds.isTvMode(), PresentRoll.INTERSTITIAL, blockNameInterstitial, "");
                    if (callTypeAds.equals(CallTypeAds.FREE_ROLL)) {
                        cacheAds();
                    }
                    LogD.e("logos", "Блок не загружен:" + blockNameInterstitial);
                }
            }

            @Override
            public void onInterstitialOpened() {
                if (iRoolsInterface != null)
                    iRoolsInterface.sendShowAds(tuningAds.isTvMode(), advertShowType, statisticChannel, PresentRoll.INTERSTITIAL, blockNameInterstitial, "");
                LogD.e("logos", "Межстраничка открылась: " + blockNameInterstitial);
            }

            @Override
            public void onWatchError(String error, String description) {
                if (iRoolsInterface != null)
                    iRoolsInterface.sendErrorWatch(false, error, description);
            }

            @Override
            public void onImpression(ImpressionData impressionData, String blockName, String adUnitId) {
                // Revenue is reported only for pre-roll and post-roll impressions; FREE_ROLL
                // impressions are not reported.
                switch (callTypeAds) {
                    case PRE_ROLL -> {
                        YandexMetricaCtv.reportAdRevenue(impressionData, AdRevenuePlacement.PREROLL, blockName, adUnitId);
                    }
                    case POST_ROLL -> {
                        YandexMetricaCtv.reportAdRevenue(impressionData, AdRevenuePlacement.POSTROLL, blockName, adUnitId);
                    }
                }
            }

            @Override
            public void readyNextAdsQueue() {
            }
        };
    }

    /**
     * Linear lookup by the type's int; an unmatched value gives null.
     */
    public AdsSdkType getAdsSdkType(int index) {
        for (AdsSdkType type : AdsSdkType.values()) {
            if (type.getType() == index) return type;
        }
        return null;
    }

    /**
     * Starts pixel loading for the current channel when non-target ads are allowed or target ads
     * exist. With no channel nothing loads.
     */
    private void pixelAdsLogic() {
        adsDataManager.getAds((allAds, targetAds, otherAds, channelAdsData, defaultChannelData, replaceParams) -> {
            LogD.d("CATEGORY_CODE", "pixel ad_category_code: " + adCategoryCode);
            boolean allowNotTarget;
            if (statisticChannel != null) {
                AdsChannelData adsChannelData = channelAdsData.get(statisticChannel.getId());
                if (adsChannelData != null) {
                    allowNotTarget = adsChannelData.getAllowNotTargetAds();
                } else {
                    allowNotTarget = defaultChannelData.getAllowNotTargetAds();
                }
            } else {
                allowNotTarget = true;
            }
            if (statisticChannel != null && (allowNotTarget || targetAds.size() > 0)) {
                loadPixels(allowNotTarget, 0);
            }
        });
    }

    /**
     * Walks the filtered ad list from position and starts one pixel load at a time. Each call
     * reads getAds again and filters again. An entry that cannot load calls this again with
     * position + 1, and a PixelLoader failure does the same. Example: for channel "5", an ad with
     * channels [3, 5] is included, and with non-target ads allowed so is an ad with no channels.
     */
    private void loadPixels(boolean allowNotTarget, int position) {
        initPixel();
        adsDataManager.getAds((allAds, targetAds, otherAds, channelAdsData, defaultChannelData, replaceParams) -> {
            ArrayList< AdsData > adsDataList;
            if (!allowNotTarget) {
                adsDataList = targetAds;
            } else {
                adsDataList = allAds;
            }
            memoryChannelAdsId = statisticChannel.getId();
            ArrayList< AdsData > adsForStatic = new ArrayList<>();
            boolean is_run_loader = false;
            for (int i = 0; i < adsDataList.size(); i++) {
                // Ads without channels count as non-target and are taken only when non-target ads
                // are allowed.
                if (allowNotTarget && adsDataList.get(i).getChannels().size() == 0) {
                    adsForStatic.add(adsDataList.get(i));
                } else {
                    List< Integer > channels = adsDataList.get(i).getChannels();
                    for (int j = 0; j < channels.size(); j++) {
                        if (memoryChannelAdsId.equals(String.valueOf(channels.get(j)))) {
                            adsForStatic.add(adsDataList.get(i));
                        }
                    }
                }
            }

            if (adsForStatic.size() > 0 && position < adsForStatic.size()) {
                String type = adsForStatic.get(position).getTypeSdk();
                String url = adsForStatic.get(position).getUrl();
                String typeIdentity = adsForStatic.get(position).getTypeIdentity();
                String id = adsForStatic.get(position).getId();
                String owner = adsForStatic.get(position).getOwner();

                // Only "pix" and "pix_tv" entries with a non-empty URL are loaded.
                if ((type.equals("pix") || type.equals("pix_tv")) && url.length() > 0) {
                    boolean category_code_available = ImaPuidReplaces.isCategory_code_available(url);

                    boolean ad_category_code_start_available = false;
                    if (adCategoryCode != null) {
                        ad_category_code_start_available = true;
                    }

                    boolean is_action_score = true;
                    // A URL with a channel-id placeholder needs a channel to fill it.
                    if (ReplaceParamsManager.isUrlContainsChannelId(url)) {
                        if (statisticChannel == null) {
                            is_action_score = false;
                        } else {
                            url = ReplaceParamsManager.replaceAdsParams(replaceParams, url, statisticChannel.getId());
                        }
                    }

                    // A URL that needs a category code is skipped while none is known.
                    if (is_action_score && category_code_available && !ad_category_code_start_available) {
                        is_action_score = false;
                    }

                    if (is_action_score) {
                        if (isUrlImaIncludeAdId(url)) {
                            if (advertasing_id != null) {
                                url = replaceAdvertiserId(activity.getApplicationContext(), url);
                            } else {
                                url = "";
                                is_action_score = false;
                            }
                        }

                        if (is_action_score) {
                            if (category_code_available && ad_category_code_start_available) {
                                url = ImaPuidReplaces.attemptAddAd_category_code(url, adCategoryCode);
                            }
                            if (iRoolsInterface != null) {
                                iRoolsInterface.sendRequestAdvertasing(tuningAds.isTvMode(), PresentRoll.VIDEO,
                                        typeIdentity + ":" + id, owner);
                            }
                            pixelLoader.loadPixel(url, typeIdentity + ":" + id, allowNotTarget, owner, position);
                            LogD.e("logos_pixel", " loadPixel? " + typeIdentity + ":" + id + " pos: " + position);
                            is_run_loader = true;
                        }
                    }
                }

                // Recurses at once to the next position; the walk ends when position reaches the
                // list size.
                if (!is_run_loader) {
                    loadPixels(allowNotTarget, position + 1);
                }
            }
        });
    }

    /**
     * Replaces the failure listener on each call; it reports a bad receive and moves to the next
     * position.
     */
    private void initPixel() {
        if (pixelLoader == null) {
            pixelLoader = new PixelLoader();
        }
        pixelLoader.setPixelLoader((typeIdentityId, allowNotTarget, owner, position) -> {
            if (iRoolsInterface != null) {
                iRoolsInterface.sendBadRecivied(tuningAds.isTvMode(), PresentRoll.VIDEO, typeIdentityId, owner);
            }
            loadPixels(allowNotTarget, position + 1);
            LogD.e("logos_pixel", "onPixelAnswer (no ads ofc): " + typeIdentityId + " pos: " + position);
        });
    }

    /**
     * Asks the host for VALVORO blocks; the answer comes back through successLoadAdsForChannel.
     * Without a host the walk moves on.
     */
    private void valvoroAdsLogic() {
        advertShowType = AdvertShowType.PreRoll;
        if (standaloneInterface != null) {
            standaloneInterface.loadAdsValvoroForChannel(statisticChannel);
        } else {
            positionSdkTypePlus();
            initCacheTargetAds();
        }
    }

    /**
     * When the channel forbids ads on first start and this is the first attempt, the VALVORO
     * result is skipped and the next SDK type is tried.
     */
    public void successLoadAdsForChannel(ArrayList< AdsData > adsList, AdsChannelData adsChannelData) {
        if (!adsChannelData.getAllowFirstStart() && isFirstAdsAttempt) {
            positionSdkTypePlus();
            initCacheTargetAds();
        } else {

            // WAIT_AD is posted unless an ad is playing, so a loaded target block starts now or
            // after the current ad.
            if (!Objects.equals(stateMutableLiveData.getValue(), StandaloneState.AD_PLAY)) {
                stateMutableLiveData.setValue(StandaloneState.WAIT_AD);
            }
            setCallTypeAds(CallTypeAds.PRE_ROLL);

            if (standaloneInterface != null) {
                standaloneInterface.setPlayingDataAds(adsList);
            }

            // The target queue is dropped only on the first VALVORO preroll attempt. Later
            // attempts keep their queue position.
            if (!valvoroPrerollAttempt) dropTargetQueue();
            valvoroPrerollAttempt = true;

            // A target walk at index 0 restarts the request count for the reports.
            if (AdsCounter.Companion.getAdsTargetOrder() == 0) {
                adsCountRequest = 0;
            }

            // In PRE_ROLL this goes to cacheTargetAds, which reads the VALVORO list from the host.
            retryLoadAdsAgain();
        }
    }

    private void initializationHandlerNsk() {
        // new Handler() binds to the calling thread's looper, so this must run on a looper thread.
        nskHandler = new Handler();
        // The timeout path: mark NSK as failed, post WAIT_AD if another SDK may still deliver, and
        // move the walk on.
        nskRunnable = () -> {
            failureNsk();

            if (availableTargetCache()) {
                stateMutableLiveData.setValue(StandaloneState.WAIT_AD);
            }

            positionSdkTypePlus();
            initCacheTargetAds();
        };
    }

    private void removeNskHandlers() {
        try {
            if (nskHandler != null) if (nskRunnable != null) nskHandler.removeCallbacks(nskRunnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives NSK 10 seconds for its first block start before falling back.
     */
    private void startNskHandlers() {
        if (nskHandler != null) {
            if (nskRunnable != null) {
                handler_nsk_remove_available = true;
                nskHandler.postDelayed(nskRunnable, 10000);
            }
        }
    }

    /**
     * Acts on the NSK state unless a back press is pending. When configured, it asks NSK to load
     * and show pre-rolls and arms the timeout, or falls back at once if NSK refuses. While
     * configuration is in process it waits, since onConfigurationDone starts NSK. In any other
     * state it moves the walk on.
     */
    private void nskAdsLogic() {
        if (!is_back_press_ready) {
            if (nskDone == NskDone.nskDone) {
                if (nskAds.loadAndShowPrerolls()) {
                    nskDone = NskDone.nskWaitAd;
                    startNskHandlers();
                } else {
                    // Runs the timeout body now instead of after 10 seconds.
                    nskRunnable.run();
                }
            } else if (nskDone != NskDone.nskProcess) {
                positionSdkTypePlus();
                initCacheTargetAds();
            }
        }
    }

    /**
     * True only with Valvoro enabled, a host present, and the channel both federal and a Valvoro
     * owner.
     */
    private boolean isValvoroAdsLogic(ChannelData channelData) {
        if (tuningAds.isValvoroEnable()) {
            if (standaloneInterface != null) {
                if (standaloneInterface.isFederalChannel(channelData)) {
                    if (standaloneInterface.isValvoroOwner(channelData)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * True only for NSK-owned channels with NSK enabled and activated.
     */
    private boolean isNskAdsLogic(ChannelData channelData) {
        if (standaloneInterface != null) {
            if (standaloneInterface.isNskOwner(channelData)) {
                if (tuningAds.isNskEnable()) {
                    return isNskActivate();
                }
            }
        }
        return false;
    }

    /**
     * Activation needs a non-zero date no later than the install timestamp. Example: date 1000
     * with install 1200 gives true; install 900 gives false; date 0 gives false.
     */
    private boolean isNskActivate() {
        if (dateActivateN != null) {
            return dateActivateN != 0 && tuningAds.getInstallTs() >= dateActivateN;
        }
        return false;
    }

    /**
     * Sends the first-play event, then reports a timeout if it has not passed, or unavailability
     * when the caller's flag is false. When both pass, nothing more is reported.
     */
    private void badLimeSlot(ArrayList< AdsData > adsDataList, boolean isLime) {
        sendFirstPlayOrAd();
        if (!isAvailableTimeAds()) {
            badLimeSlotTime(adsDataList, "Слот преролл");
        } else {
            if (!isLime) {
                badLimeSlotAllow(adsDataList, "Слот преролл");
            }
        }
    }

    /**
     * Reports the timeout and ends the pre-roll phase with READY_INIT_MIDROLL.
     */
    private void badLimeSlotTime(ArrayList< AdsData > adsDataList, String adType) {
        sendFirstPlayOrAd();
        if (iRoolsInterface != null) {
            iRoolsInterface.sendSlotAdsBadTimeout(tuningAds.isTvMode(), advertShowType, statisticChannel, adsDataList);
        }
        stateMutableLiveData.setValue(StandaloneState.READY_INIT_MIDROLL);
        LogD.d("logos",adType + " недоступен таймаут");
    }

    /**
     * Reports that ads are not allowed in this slot.
     */
    private void badLimeSlotAllow(ArrayList< AdsData > adsDataList, String adType) {
        sendFirstPlayOrAd();
        if (iRoolsInterface != null) {
            iRoolsInterface.sendSlotAdsBadUnavailable(tuningAds.isTvMode(), advertShowType, statisticChannel, adsDataList);
        }
        // The state stays unchanged while VALVORO is in the SDK list, so no midroll is prepared
        // yet.
        if (!adsSdkTypeList.contains(AdsSdkType.VALVORO)) {
            stateMutableLiveData.setValue(StandaloneState.READY_INIT_MIDROLL);
        }
        LogD.d("logos",adType + " запрещен показ");
    }

    /**
     * Reports that the slot was skipped for a subscriber; no state is posted.
     */
    private void badLimeSlotPrime(ArrayList< AdsData > adsDataList, String adType) {
        sendFirstPlayOrAd();
        if (iRoolsInterface != null) {
            iRoolsInterface.sendSlotAdsBadSubs(tuningAds.isTvMode(), advertShowType, statisticChannel, adsDataList);
        }
        LogD.d("logos", adType + " подписка");
    }

    /**
     * Dispatches the SDK at positionSdkType. Lime video types restart the target order and run
     * limeAdsLogic, VALVORO asks the host, and NSK runs nskAdsLogic. When the list is used up, the
     * slot ends only if no state has been posted yet or the manager is in WAIT_AD during a
     * pre-roll.
     */
    private void initCacheTargetAds() {
        if (availableTargetCache()) {
            adsSdkType = adsSdkTypeList.get(positionSdkType);
            LogD.e("logos", "AdsSdkType: " + adsSdkType.name());
            if (adsSdkType.equals(AdsSdkType.LIME_VIDEO) || adsSdkType.equals(AdsSdkType.LIME_INT_VIDEO)) {
                dropTargetQueue();
                limeAdsLogic();
            } else if (adsSdkType.equals(AdsSdkType.VALVORO)) {
                valvoroAdsLogic();
            } else if (adsSdkType.equals(AdsSdkType.NSK)) {
                nskAdsLogic();
            }
        } else {
            // && binds tighter than ||, so a null state ends the slot whatever the call type.
            if (stateMutableLiveData.getValue() == null || stateMutableLiveData.getValue().equals(StandaloneState.WAIT_AD) && callTypeAds.equals(CallTypeAds.PRE_ROLL)) {
                stateMutableLiveData.setValue(StandaloneState.AD_NOT_PLAY);
                stateMutableLiveData.setValue(StandaloneState.READY_INIT_MIDROLL);
                callTypeAds = CallTypeAds.FREE_ROLL;
                cacheAds();
            }
        }
    }

    /**
     * Example: adsAmountPre 1, three types listed and positionSdkType 3 gives false.
     */
    private boolean availableTargetCache() {
        return adsAmountPre > 0 && adsSdkTypeList != null && adsSdkTypeList.size() > positionSdkType;
    }

    /**
     * POST_ROLL does nothing here, so a failed load during a post-roll does not continue the walk.
     */
    private void retryLoadAdsAgain() {
        if (callTypeAds == CallTypeAds.FREE_ROLL) {
            LogD.e("logos cache NOT target", String.valueOf(AdsCounter.Companion.getAdsCacheOrder()));
            cacheAds();
        } else if (callTypeAds == CallTypeAds.PRE_ROLL) {
            LogD.e("logos cache target", String.valueOf(AdsCounter.Companion.getAdsTargetOrder()));
            cacheTargetAds();
        }
    }

    /**
     * Requests the next target block for the current SDK. The list comes from the host for VALVORO
     * and from getAds otherwise, and is filtered to the current channel. The entry at the target
     * order is classified as IMA, instream or VPAID, and the order advances before loading, so
     * each failure retries with the next entry. An exhausted list moves the walk to the next SDK.
     */
    private void cacheTargetAds() {
        if (availableTargetCache()) {

            adsDataManager.getAds((allAds, targetAds, otherAds, channelAdsData, defaultChannelData, replaceParams) -> {
                ArrayList< AdsData > adsDataList = null;

                // For VALVORO the host's list is used and the host's init-time measure restarts.
                if (adsSdkType == AdsSdkType.VALVORO && standaloneInterface != null) {
                    adsDataList = (standaloneInterface.getValvoroTargetDataAds());
                    standaloneInterface.calculateInitTime();
                } else {
                    // The target-only list is used unless non-target ads are allowed.
                    if (!allowNotTargetAds) {
                        adsDataList = ParserDataAds.shuffleDataAds(targetAds);
                    } else {
                        adsDataList = ParserDataAds.shuffleDataAds(allAds);
                    }
                }

                // A null list moves the walk to the next SDK.
                if (adsDataList != null) {
                    memoryChannelAdsId = statisticChannel.getId();
                    ArrayList< AdsData > adsForStatic = new ArrayList<>();
                    for (int i = 0; i < adsDataList.size(); i++) {
                        if (allowNotTargetAds && adsDataList.get(i).getChannels().size() == 0) {
                            adsForStatic.add(adsDataList.get(i));
                        } else {
                            List< Integer > channels = adsDataList.get(i).getChannels();
                            for (int j = 0; j < channels.size(); j++) {
                                if (memoryChannelAdsId.equals(String.valueOf(channels.get(j)))) {
                                    adsForStatic.add(adsDataList.get(i));
                                }
                            }
                        }
                    }

                    // From here the target order indexes the filtered list.
                    adsDataList = adsForStatic;

                    if (adsDataList.size() > 0) {
                        int index = AdsCounter.Companion.getAdsTargetOrder();

                        // Example: two matching blocks and a target order of 2 mean both were
                        // already tried.
                        if (index >= adsDataList.size()) {

                            // A no-block report goes out only for VALVORO, and only if at least
                            // one request was made in this pass.
                            if (adsSdkType == AdsSdkType.VALVORO) {
                                if (adsCountRequest > 0) {
                                    sendNoBlockTTABC(AdvertShowType.PreRoll, adsCountRequest);
                                }
                            }

                            positionSdkTypePlus();
                            initCacheTargetAds();
                        } else {
                            String type = adsDataList.get(index).getTypeSdk();
                            String url = adsDataList.get(index).getUrl();
                            String id = adsDataList.get(index).getId();

                            boolean is_run_loader = false;

                            boolean is_ima = false;
                            // Plain "ima" and "ima_tv" types always count as IMA; "ima_valvoro"
                            // counts only during a VALVORO attempt with IMA enabled. The instream
                            // and VPAID checks below follow the same rule.
                            if (type.equals("ima") || type.equals("ima_tv")) {
                                is_ima = true;
                            } else if (valvoroPrerollAttempt) {
                                if (type.equals("ima_valvoro")) {
                                    if (tuningAds.getRollConf().isImaEnabled()) {
                                        is_ima = true;
                                    }
                                }
                            }


                            boolean is_yandex = false;
                            if (type.equals("yandex") || type.equals("yandex_tv")) {
                                is_yandex = true;
                            } else if (valvoroPrerollAttempt) {
                                if (type.equals("yandex_valvoro")) {
                                    if (tuningAds.getRollConf().isYandexInstreamEnabled()) {
                                        is_yandex = true;
                                    }
                                }
                            }


                            boolean is_vpaid = false;

                            if (type.equals("yandex-web") || type.equals("yandex-web-tv")) {
                                is_vpaid = true;
                            } else if (valvoroPrerollAttempt) {
                                if (type.equals("yandex-web_valvoro") || type.equals("yandex-web-tv_valvoro")) {
                                    if (tuningAds.getRollConf().isYandexVpaidEnabled()) {
                                        is_vpaid = true;
                                    }
                                }
                            }

                            // Advanced before the load, so a failure callback, which calls
                            // retryLoadAdsAgain, takes the next entry.
                            upTargetQueue();

                            if (is_yandex) {
                                // Instream loads only while the target queue is free; otherwise
                                // the entry is skipped.
                                is_run_loader = (queueTargetYandexManager.isAvailableLoading());
                                if (is_run_loader) {
                                    Map< String, String > paramsYandex = adsDataList.get(index).getAdParams();
                                    ArrayList< AdsData > finalAdsDataList = adsDataList;
                                    loadYandexInstream(finalAdsDataList.get(index), paramsYandex, true);
                                }
                            } else if (url.length() > 0) {
                                boolean is_action_score = true;
                                boolean category_code_available = ImaPuidReplaces.isCategory_code_available(url);

                                boolean ad_category_code_start_available = false;
                                if (adCategoryCode != null) {
                                    ad_category_code_start_available = true;
                                }

                                if (ReplaceParamsManager.isUrlContainsChannelId(url)) {
                                    if (statisticChannel == null) {
                                        is_action_score = false;
                                    } else {
                                        url = ReplaceParamsManager.replaceAdsParams(replaceParams, url, statisticChannel.getId());
                                    }
                                }

                                if (is_action_score && category_code_available && !ad_category_code_start_available) {
                                    is_action_score = false;
                                }

                                if (is_action_score) {

                                    boolean is_status_send = true;

                                    if (isUrlImaIncludeAdId(url)) {
                                        if (advertasing_id != null) {
                                            url = replaceAdvertiserId(activity.getApplicationContext(), url);
                                        } else {
                                            url = "";
                                            is_status_send = false;
                                        }
                                    }


                                    if (is_status_send) {
                                        if (is_ima) {
                                            loadIma(url, category_code_available, ad_category_code_start_available, adsDataList.get(index), true);
                                            is_run_loader = true;
                                        } else if (is_vpaid) {
                                            loadYandexVpaid(url, category_code_available, ad_category_code_start_available, adsDataList.get(index), true);
                                            is_run_loader = true;
                                        }
                                    }

                                }
                            }

                            // A started load counts as one request. An entry that did not load
                            // moves straight on to the next one by recursion.
                            if (is_run_loader) {
                                adsCountRequest++;
                                LogD.e("logos", index + " position on array");
                                String typeId = "";
                                for (int i = 0; i < adsDataList.size(); i++) {
                                    typeId += adsDataList.get(i).getId() + " " + adsDataList.get(i).getTypeSdk() + " ";
                                }
                                LogD.e("logos", typeId);

                                LogD.e("logos", type + " " + id + " " + adsDataList.get(index).getSort() + " target ");
                            } else {
                                cacheTargetAds();
                            }
                        }
                    } else {
                        // No block matches the channel, so the walk moves to the next SDK.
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
     * Example: with a timeout of 60000 ms and the last ad ended 10 s ago, this gives false; an ads
     * time of 0 gives true.
     */
    private boolean isAvailableTimeAds() {
        if (AdsCounter.Companion.getAdsTime() == 0) {
            return true;
        }

        return System.currentTimeMillis() - AdsCounter.Companion.getAdsTime() > tuningAds.getAdsLimeTimeOut();
    }

    /**
     * Walks the default ads list to cache one non-target block for later slots, when ads are
     * enabled. It stops while a non-target IMA block is loaded, or while the cache instream queue,
     * an interstitial or a non-target VPAID load is busy. The entry at the cache order is loaded
     * by its SDK type, and skipped entries call back in through readyCacheNotTargetAds. At the end
     * of the list the order resets without starting a load.
     */
    private void cacheAds() {
        isFirstCacheCalled = true;
        // An interstitial load, or a non-target VPAID player that is loading, holds back a new
        // cache load.
        boolean isInterstitialLoading = interstitialManager != null && interstitialManager.isInterstitialSomeLoading();
        LogD.e("logos", isFirstImaLoaded + " --- " + isSecondImaLoaded);
        boolean isFirstYandexVpaidPlayerLoading = firstYandexVpaidPlayer != null && firstYandexVpaidPlayer.isLoaded() && firstYandexVpaidPlayer.isLoading() && !firstYandexVpaidPlayer.isTarget();
        boolean isSecondYandexVpaidPlayerLoading = secondYandexVpaidPlayer != null && secondYandexVpaidPlayer.isLoading() && secondYandexVpaidPlayer.isLoading() && !secondYandexVpaidPlayer.isTarget();

        if (tuningAds.isAdsEnable()) {
            // Only one non-target IMA block is cached at a time; a loaded target block does not
            // stop the walk.
            if (isFirstImaLoaded && firstImaManager != null) {
                if (!firstImaManager.isTarget()) {
                    return;
                }
            }
            if (isSecondImaLoaded && secondImaManager != null) {
                if (!secondImaManager.isTarget()) {
                    return;
                }
            }

            if (queueCacheYandexManager.isAvailableLoading() && !isInterstitialLoading && !isFirstYandexVpaidPlayerLoading && !isSecondYandexVpaidPlayerLoading) {
                // The cache order indexes the list returned by shuffleDataAds for this call.
                ArrayList<AdsData> listAds = ParserDataAds.shuffleDataAds(adsDataManager.getDefaultAdsList());
                if (listAds != null && listAds.size() > 0) {
                    int adsOrder = AdsCounter.Companion.getAdsCacheOrder();
                    // The next cacheAds call starts again at index 0.
                    if (adsOrder >= listAds.size()) {
                        dropCacheQueue();
                    } else {
                        final String type = listAds.get(adsOrder).getTypeIdentity();
                        final String sdk_type = listAds.get(adsOrder).getTypeSdk();
                        final String sdk_id = listAds.get(adsOrder).getId();
                        final int sdk_sort = listAds.get(adsOrder).getSort();
                        final String sdk_path = listAds.get(adsOrder).getUrl();
                        final String sdk_code = listAds.get(adsOrder).getCode();
                        final Map<String, String> adParams = listAds.get(adsOrder).getAdParams();
                        final boolean enableCache = listAds.get(adsOrder).getEnableCache();

                        LogD.e("logos", sdk_type + " " + sdk_id + " " + sdk_sort);
                        // Entries with caching disabled are skipped.
                        if (enableCache) {
                            switch (sdk_type) {
                                case "yandex-web":
                                case "yandex-web-tv":
                                    // Each branch advances the order before loading, so a failure
                                    // continues with the next entry.
                                    upCacheQueue();
                                    logicYandexVpaid(sdk_path, listAds.get(adsOrder));
                                    break;

                                case "yandex":
                                case "yandex_tv":
                                    upCacheQueue();
                                    loadYandexInstream(listAds.get(adsOrder), adParams, false);
                                    break;

                                case "ima":
                                case "ima_tv":
                                    upCacheQueue();
                                    logicIma(sdk_path, listAds.get(adsOrder));
                                    break;

                                case "appnext":
                                case "google":
                                case "mytarget_interstitial":
                                case "appodeal_interstitial":
                                case "yandex_interstitial":
                                    upCacheQueue();
                                    boolean isWebViewAvailable;
                                    try {
                                        // getDefaultUserAgent throws when no WebView is installed,
                                        // and interstitials are then skipped.
                                        WebSettings.getDefaultUserAgent(activity.getApplicationContext());
                                        isWebViewAvailable = true;
                                    } catch (Exception e) {
                                        isWebViewAvailable = false;
                                    }
                                    if (isWebViewAvailable) {
                                        logicInterstitial(sdk_type, type, sdk_id, sdk_code);
                                    } else {
                                        readyCacheNotTargetAds();
                                    }

                                    break;

                                default:
                                    // Other SDK types are not cached and are skipped.
                                    readyCacheNotTargetAds();
                                    break;
                            }
                        } else {
                            readyCacheNotTargetAds();
                        }
                    }

                } else {
                    // Created once, the first time the default list is empty.
                    if (handlerAttemptGetAdsSettings == null && runnableAttemptGetAdsSettings == null) {
                        handlerAttemptGetAdsSettings = new Handler();
                        // reschedules itself every 10 minutes
                        runnableAttemptGetAdsSettings = () -> handlerAttemptGetAdsSettings.postDelayed(runnableAttemptGetAdsSettings, 10 * 60 * 1000);
                        handlerAttemptGetAdsSettings.postDelayed(runnableAttemptGetAdsSettings, 10 * 60 * 1000);
                    }
                }
            }
        }
    }

    /**
     * Moves past the current entry and continues the walk.
     */
    private void readyCacheNotTargetAds() {
        upCacheQueue();
        cacheAds();
    }

    /**
     * Posted when an IMA post-roll finishes.
     */
    private void successAdsAfterSkip() {
        stateMutableLiveData.setValue(StandaloneState.AD_NOT_PLAY);
        stateMutableLiveData.setValue(StandaloneState.SKIP_ADS);
    }

    /**
     * Shows the best cached block for the current call type and returns whether one started.
     * Instream comes first, then IMA with the first slot before the second, then VPAID. A pre-roll
     * accepts target blocks, and non-target ones when allowNotTargetAds. A post-roll accepts only
     * non-target ones. In FREE_ROLL nothing qualifies and it returns false.
     */
    private boolean showCacheAds() {
        boolean readyIma = false;
        boolean readyImaSecond = false;
        if (callTypeAds.equals(CallTypeAds.PRE_ROLL)) {
            // Pre-roll: a loaded block qualifies when it is a target or non-target ads are
            // allowed.
            if (isFirstImaLoaded && (firstImaManager.isTarget() || allowNotTargetAds)) {
                readyIma = true;
            }

            if (isSecondImaLoaded && (secondImaManager.isTarget() || allowNotTargetAds)) {
                readyImaSecond = true;
            }
        } else if (callTypeAds.equals(CallTypeAds.POST_ROLL)) {
            // Post-roll: only non-target blocks qualify, which keeps target blocks for pre-rolls.
            if (isFirstImaLoaded && !firstImaManager.isTarget()) {
                readyIma = true;
            }

            if (isSecondImaLoaded && !secondImaManager.isTarget()) {
                readyImaSecond = true;
            }
        }


        boolean readyYandexVpaid = firstYandexVpaidPlayer != null && firstYandexVpaidPlayer.isLoaded();
        boolean loadedYandexVpaidSecond = secondYandexVpaidPlayer != null && secondYandexVpaidPlayer.isLoaded();
        boolean readyYandexVpaidFirst = false;
        boolean readyYandexVpaidSecond = false;

        if (callTypeAds.equals(CallTypeAds.PRE_ROLL)) {
            if (readyYandexVpaid && (firstYandexVpaidPlayer.isTarget() || allowNotTargetAds)) {
                readyYandexVpaidFirst = true;
            }

            if (loadedYandexVpaidSecond && (secondYandexVpaidPlayer.isTarget() || allowNotTargetAds)) {
                readyYandexVpaidSecond = true;
            }
        } else if (callTypeAds.equals(CallTypeAds.POST_ROLL)) {
            if (readyYandexVpaid && !firstYandexVpaidPlayer.isTarget()) {
                readyYandexVpaidFirst = true;
            }

            if (loadedYandexVpaidSecond && !secondYandexVpaidPlayer.isTarget()) {
                readyYandexVpaidSecond = true;
            }
        }

        boolean isSuccess;
        if (!queueCacheYandexManager.isAvailableLoading() && callTypeAds.equals(CallTypeAds.POST_ROLL)) {
            showYandexInstream(queueCacheYandexManager.getAdsData());
            isSuccess = true;
        } else if (!queueTargetYandexManager.isAvailableLoading() && callTypeAds.equals(CallTypeAds.PRE_ROLL)) {
            showYandexInstream(queueTargetYandexManager.getAdsData());
            isSuccess = true;
        } else if (readyIma || readyImaSecond) {
            // The first IMA slot wins when both are ready.
            showVideoIma(
                    statisticChannel,
                    readyIma,
                    readyImaSecond,
                    readyIma ? firstImaManager.getAdsData() : secondImaManager.getAdsData()
            );
            isSuccess = true;
        } else if (readyYandexVpaidFirst || readyYandexVpaidSecond) {
            showVideoYandexVpaid(readyYandexVpaidFirst, readyYandexVpaidSecond);
            isSuccess = true;
        } else {
            isSuccess = false;
        }

        // With Valvoro enabled, a started block also restarts the host's init-time measure.
        if (tuningAds.isValvoroEnable() && isSuccess) {
            if (standaloneInterface != null) {
                standaloneInterface.calculateInitTime();
            }
        }

        return isSuccess;
    }

    /**
     * Shows an interstitial when the manager reports one, and posts AD_PLAY.
     */
    private boolean showInterstitial() {
        if (interstitialManager != null && interstitialManager.isInterstitialSomeLoading()) {
            interstitialManager.showInterstitial();
            stateMutableLiveData.setValue(StandaloneState.AD_PLAY);
            return true;
        }
        return false;
    }

    /**
     * Caches a non-target IMA block only when IMA is enabled, both IMA slots are empty and the URL
     * can be completed. In every other case the walk moves on to the next default entry.
     */
    private void logicIma(String path, AdsData adsData) {
        if (tuningAds.getRollConf().isImaEnabled()) {
            if (!isFirstImaLoaded && !isSecondImaLoaded) {
                if (path != null && !path.isEmpty()) {
                    boolean category_code_available = ImaPuidReplaces.isCategory_code_available(path);
                    boolean adCategoryCodeAvailable = adCategoryCode != null;
                    boolean gaidAvailable = isUrlImaIncludeAdId(path);

                    boolean isNeedDownloadIma = isNeedDownloadIma(category_code_available, adCategoryCodeAvailable, gaidAvailable);

                    if (ReplaceParamsManager.isUrlContainsChannelId(path)) {
                        path = ReplaceParamsManager.replaceAdsParams(adsDataManager.getAdsParamsForReplace(), path, statisticChannel.getId());
                    }

                    if (isNeedDownloadIma) {
                        imaBlockOwner = adsData.getOwner();
                        if (gaidAvailable) {
                            loadIma(replaceAdvertiserId(activity.getApplicationContext(), path), category_code_available, adCategoryCodeAvailable, adsData, false);
                        } else {
                            loadIma(path, category_code_available, adCategoryCodeAvailable, adsData, false);
                        }
                    } else {
                        readyCacheNotTargetAds();
                    }
                } else {
                    readyCacheNotTargetAds();
                }
            } else {
                readyCacheNotTargetAds();
            }
        } else {
            readyCacheNotTargetAds();
        }
    }

    /**
     * Example: a URL with a category placeholder and no known code gives false. A URL with an id
     * placeholder needs getGaid, which falls back to Scte35.session_id.
     */
    private boolean isNeedDownloadIma(boolean category_code_available, boolean adCategoryCodeAvailable, boolean gaidAvailable) {
        return (!category_code_available || adCategoryCodeAvailable) && (!gaidAvailable || getGaid() != null);
    }

    /**
     * Routes to the matching network loader; cacheAds calls it only with the listed types.
     */
    private void logicInterstitial(String interstitialType, String typeIdentity, String id, String code) {
        switch (interstitialType) {
            case "google":
                logicGoogleInterstitial(typeIdentity, id, code);
                break;
            case "mytarget_interstitial":
                logicMytargetInterstitial(typeIdentity, id, code);
                break;
            case "yandex_interstitial":
                logicYandexInterstitial(typeIdentity, id, code);
                break;
            case "appnext":
                logicAppnextInterstitial(typeIdentity, id, code);
                break;
            case "appodeal_interstitial":
                logicAppodealInterstitial(typeIdentity, id, code);
                break;
        }
    }

    /**
     * Stores "typeIdentity:id" as the name used by the interstitial callbacks.
     */
    private void intestitialLoaded(String typeIdentity, String id) {
        blockNameInterstitial = typeIdentity + ":" + id;
    }

    /**
     * Each network loader runs only when the manager exists and reports the network available;
     * otherwise the walk moves on.
     */
    private void logicGoogleInterstitial(String typeIdentity, String id, String code) {
        if (interstitialManager != null && interstitialManager.isAvailableGoogle()) {
            intestitialLoaded(typeIdentity, id);
            interstitialManager.loadInterstitialGoogle(code);
        } else {
            readyCacheNotTargetAds();
        }
    }

    private void logicYandexInterstitial(String typeIdentity, String id, String code) {
        if (interstitialManager != null && interstitialManager.isAvailableYandex()) {
            intestitialLoaded(typeIdentity, id);
            interstitialManager.loadInterstitialYandex(code, blockNameInterstitial);
        } else {
            readyCacheNotTargetAds();
        }
    }

    private void logicMytargetInterstitial(String typeIdentity, String id, String code) {
        if (interstitialManager != null && interstitialManager.isAvailableMytarget()) {
            intestitialLoaded(typeIdentity, id);
            interstitialManager.loadInterstitialMytarget(code);
        } else {
            readyCacheNotTargetAds();
        }
    }

    private void logicAppodealInterstitial(String typeIdentity, String id, String code) {
        if (interstitialManager != null && interstitialManager.isAvailableAppodeal()) {
            intestitialLoaded(typeIdentity, id);
            interstitialManager.loadInterstitialAppodeal(code);
        } else {
            readyCacheNotTargetAds();
        }
    }

    private void logicAppnextInterstitial(String typeIdentity, String id, String code) {
        if (interstitialManager != null && interstitialManager.isAvailableAppnext()) {
            intestitialLoaded(typeIdentity, id);
            interstitialManager.loadInterstitialAppnext(code);
        } else {
            readyCacheNotTargetAds();
        }
    }

    /**
     * Central completion point for ads. isFullPreroll is true only after an interstitial, and then
     * READY_INIT_PLAYER is posted. In PRE_ROLL the timeout restarts, and then NSK runs again if it
     * is current. A null type or a shown premium screen ends the slot and restarts caching for
     * non-subscribers, and any other type goes to showAds. In POST_ROLL the post-roll ends and
     * caching restarts in FREE_ROLL.
     */
    private void successAdsComplete(boolean isFullPreroll) {
        LogD.d("logos", "successAdsComplete");
        // A non-full completion marks that a video ad has started, which limits later target
        // starts through isLegallAdsShow.
        if (!isFullPreroll) {
            isVideoAdsStarted = true;
        } else {
            stateMutableLiveData.setValue(StandaloneState.READY_INIT_PLAYER);
            if (!valvoroFirstAdSent) {
                valvoroFirstLoadTime = System.currentTimeMillis();
            }
        }

        if (callTypeAds.equals(CallTypeAds.PRE_ROLL)) {
            installTimeOut();

            if (adsSdkType == AdsSdkType.NSK) {
                nskAdsLogic();
            } else if (adsSdkType == null || isPremiumShown) { // неизвестный тип рекламы или подписка
                if (!isPremiumShown) {
                    stateMutableLiveData.setValue(StandaloneState.AD_NOT_PLAY);
                    stateMutableLiveData.setValue(StandaloneState.READY_INIT_MIDROLL);
                }

                if (!tuningAds.isHaveSubscription()) {
                    dropCacheQueue();
                    cacheAds();
                }
            } else {
                showAds();
            }
        } else if (callTypeAds.equals(CallTypeAds.POST_ROLL)) {
            stateMutableLiveData.setValue(StandaloneState.COMPLETE_POST);
            installTimeOut();
            setCallTypeAds(CallTypeAds.FREE_ROLL);
            cacheAds();
        }
    }

    /**
     * The id arrives asynchronously; the callback also sets the Scte35 static id and a new Scte35
     * session id.
     */
    public void generateAdvertasingId() {
        AdvertasingId advertasingId = new AdvertasingId(activity.getApplicationContext());
        advertasingId.setiAdvertasingId(adId -> {
            advertasing_id.setValue(adId);
            Scte35.advertasing_id = adId;
            Scte35.session_id = Session.generateSessionId(activity.getApplicationContext(), System.currentTimeMillis());
        });
        advertasingId.doInTask();
    }

    /**
     * Uses the advertising id when known, otherwise the Scte35 session id.
     */
    private String getGaid() {
        return (advertasing_id != null && advertasing_id.getValue() != null) ? advertasing_id.getValue() : Scte35.session_id;
    }

    /**
     * Example: "a?advertiser_id=&g={gaid}" with id "abc" becomes "a?advertiser_id=abc&g=abc",
     * {lmt} becomes 0 and {ifa_type} aaid. Without an id the stored GAID is tried. If that is null
     * too, {lmt} becomes 1, {ifa_type} sessionid and {gaid} a new session id.
     */
    public String replaceAdvertiserId(Context context, String path) {
        String advertiser_id = (advertasing_id != null && advertasing_id.getValue() != null) ?
                advertasing_id.getValue() : PresetsRepositoryImpl.getInstance(context).getUserGaid();

        String newPath = path.replace("advertiser_id=",
                "advertiser_id=" + advertiser_id);
        if (advertiser_id != null) {
            newPath = newPath.replace("{lmt}", "0")
                    .replace("{ifa_type}", "aaid")
                    .replace("{gaid}", advertiser_id);
        } else {
            newPath = newPath.replace("{lmt}", "1")
                    .replace("{ifa_type}", "sessionid")
                    .replace("{gaid}", Session.generateSessionId(context, System.currentTimeMillis()));
        }
        try {
            // If the user agent cannot be read, {ua} stays in the URL.
            newPath = newPath.replace("{ua}", URLEncoder.encode(WebSettings.getDefaultUserAgent(context)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return newPath;
    }

    /**
     * True when the URL has any of the three id placeholders.
     */
    public static boolean isUrlImaIncludeAdId(String url) {
        return url.trim().contains("{gaid}") || url.trim().contains("advertiser_id=") || url.trim().contains("{lmt}");
    }

    /**
     * Marks one slot loaded and the other not, keeps the manager and reports the receive.
     */
    private void setImaManager(ImaAdsManager imaManager, boolean isFirst) {
        if (isFirst) {
            isFirstImaLoaded = true;
            isSecondImaLoaded = false;
            firstImaManager = imaManager;
            onImaBlockReceived(firstImaManager.getBlockName());
        } else {
            isSecondImaLoaded = true;
            isFirstImaLoaded = false;
            secondImaManager = imaManager;
            onImaBlockReceived(secondImaManager.getBlockName());
        }
    }

    /**
     * Reports the receive to TTABC, which resets adsCountRequest for owned blocks, and then to the
     * rolls interface.
     */
    private void onImaBlockReceived(String result) {
        sendReceivedStatisticTTABC(isImaValvoroOwner(),
                AdvertShowType.PreRoll,
                adsCountRequest);

        if (iRoolsInterface != null) {
            iRoolsInterface.sendRecivied(tuningAds.isTvMode(), PresentRoll.VIDEO, result, imaBlockOwner);
        }
    }

    /**
     * Builds the final URL and loads into the free slot: the first container when the first slot
     * is not loaded, otherwise the second. The URL passes through AdsParamsUtil, then the category
     * code when both flags allow, then AdsModule.fillingParameters with the NSK player's times and
     * the id from getGaid.
     */
    private void loadIma(String url, boolean isCategoryCodeAvailable, boolean isAdCategoryCodeAvailable, AdsData adsData, boolean isTarget) {
        LogD.d("AdsParamsUtil", "[Standalone] logicIma input url: " + url);
        String urlWithReplaceParams = adsParamsUtil.replace(url);
        String adCategoryUrl = isCategoryCodeAvailable && isAdCategoryCodeAvailable ? ImaPuidReplaces.attemptAddAd_category_code(urlWithReplaceParams, adCategoryCode) : urlWithReplaceParams;
        String advertisingId;
        if (isTarget) {
            imaRequestTargetAttempt++;
        }
        else {
            imaRequestHomelessAttempt++;
        }

        startSendEvents();

        advertisingId = getGaid();

        advertisingId = advertisingId == null ? "" : advertisingId;
        String advertisingIdUrl = AdsModule.fillingParameters(adCategoryUrl, nskPlayer.getCurrentFts(), nskPlayer.getCurrentTime(),advertisingId, activity.getPackageName(), tuningAds.getUserAgent());

        // Clears the container that is about to receive the new ad.
        if (!isFirstImaLoaded) {
            // чистим первую загрузчицу
            if (firstImaContainer != null) {
                firstImaContainer.clearMemory();
            }
        } else {
            // чистим вторую загрузчицу
            if (secondImaContainer != null) {
                secondImaContainer.clearMemory();
            }
        }

        imaBlockOwner = adsData.getOwner();
        sendRequestStatisticTTABC(isImaValvoroOwner(), AdvertShowType.PreRoll, adsData);
        // Marks when the ad request started, until the first ad has been reported.
        if (!valvoroFirstAdSent) valvoroFirstLoadTime = System.currentTimeMillis();
        ImaForegroundLoader imaForegroundLoader = new ImaForegroundLoader(activity.getApplicationContext(), advertisingIdUrl, adsData, isFirstImaLoaded ? secondImaContainer.getAdLayout() : firstImaContainer.getAdLayout(), isTarget ? imaRequestTargetAttempt : imaRequestHomelessAttempt, statisticChannel, isTarget, !isFirstImaLoaded, language);
        imaForegroundLoader.setImaInterface(new ImaForegroundLoader.ImaInterface() {
            @Override
            public void imaLoadedError(AdsData adsData, int attempt, boolean isCacheModule) {
                if (iRoolsInterface != null) iRoolsInterface.sendBadRecivied(tuningAds.isTvMode(), PresentRoll.VIDEO, adsData.getTypeIdentity() + ":" + adsData.getId(), adsData.getOwner());
                sendBadReceivedLoadStatisticTTABC(isImaValvoroOwner(), AdvertShowType.PreRoll);
                // In PRE_ROLL this tries the next target entry; in FREE_ROLL the next cache entry.
                retryLoadAdsAgain();
                LogD.e("logos", "Блок не загружен:" + adsData.getId() + ":" + adsData.getSort());
            }

            @Override
            public void imaLoadedSuccess(ViewGroup view, ImaAdsManager adMannager, int priority, ChannelData statisticChannel, boolean isFirstAd, boolean isSecondLoad) {
                // isSecondLoad is passed as setImaManager's isFirst flag, so true fills the first
                // slot. The block may then start at once if it is a target.
                setImaManager(adMannager, isSecondLoad);
                tryToShowAdsAfterLoadingAds(isTarget, adMannager.getBlockId(), adMannager.getBlockSort());
            }
        });

        try {
            imaForegroundLoader.loadAd();
            if (iRoolsInterface != null)
                iRoolsInterface.sendRequestAdvertasing(tuningAds.isTvMode(), PresentRoll.VIDEO, adsData.getTypeIdentity() + ":" + adsData.getId(), adsData.getOwner());
        } catch (Exception e) {
            // A request that throws on start falls back like a load error.
            retryLoadAdsAgain();
            e.printStackTrace();
        }
        LogD.d("ADS_LOG", "IMA PREROLL URL: " + advertisingIdUrl);
    }

    /**
     * Only target blocks may start from here: when allowed and the state is WAIT_AD, showAds runs;
     * otherwise the block waits for the next showAds. Non-target blocks stay cached.
     */
    private void tryToShowAdsAfterLoadingAds(boolean isTarget, String blockId, String blockSort) {
        if (isTarget) {
            if (isLegallAdsShow()) {
                if (stateMutableLiveData.getValue() == StandaloneState.WAIT_AD) {
                    // можно сразу включать показ
                    LogD.e("logos", "Играет трансляция, сейчас включим рекламу:" + blockId + ":" + blockSort);
                    // пробуем отыграть рекламу
                    showAds();
                } else {
                    LogD.e("logos", "Блок загружем, отыграем после текущей рекламы:" + blockId + ":" + blockSort);
                }
            } else {
                LogD.e("logos", "Блок загружен - играть не будет - нельзя, он таргетированный:" + blockId + ":" + blockSort);
            }
        } else {
            LogD.e("logos", "Блок нетаргетированный закеширован:" + blockId + ":" + blockSort);
        }
    }

    /**
     * Example: adsWaitType 0 after one video ad has started gives false; adsWaitType 1 gives true.
     */
    private boolean isLegallAdsShow() {
        return adsWaitType == 1 || !isVideoAdsStarted;
    }

    /**
     * Uses a new session id per call and the pr_ima of the last pre-roll slot.
     */
    public static String replaceSessionIdAndPr(String adsUrl) {
        String urlEncoded = adsUrl;
        urlEncoded = urlEncoded.replace("{session_id}", generateSessionId());
        urlEncoded = urlEncoded.replace("{pr}", pr_ima);
        return urlEncoded;
    }

    /**
     * A UUID with its dashes removed, which leaves 32 letters and digits.
     */
    public static String generateSessionId() {
        String sessionId;
        try {
            sessionId = UUID.randomUUID() + "";
            sessionId = sessionId.replaceAll("[^\\da-zA-Z]", "");
        } catch (Exception e) {
            sessionId = "session" + (int) (Math.random() * Integer.MAX_VALUE);
        }
        return sessionId;
    }

    /**
     * Builds the URL as loadIma does, but starts from replaceSessionIdAndPr. It loads into the
     * first idle VPAID player or else the second. With neither idle, or neither created, it falls
     * back to the next entry.
     */
    private void loadYandexVpaid(String adsUrl, boolean isCategoryCodeAvailable, boolean isAdCategoryCodeAvailable, AdsData adsData, boolean isTarget) {
        String urlWithReplaceParams = replaceSessionIdAndPr(adsUrl);
        String adCategoryUrl = isCategoryCodeAvailable && isAdCategoryCodeAvailable ? ImaPuidReplaces.attemptAddAd_category_code(urlWithReplaceParams, adCategoryCode) : urlWithReplaceParams;
        String advertisingId;

        startSendEvents();

        advertisingId = getGaid();

        advertisingId = advertisingId == null ? "" : advertisingId;
        String advertisingIdUrl = AdsModule.fillingParameters(adCategoryUrl, nskPlayer.getCurrentFts(), nskPlayer.getCurrentTime(), advertisingId, activity.getPackageName(), tuningAds.getUserAgent());

        // The first-load time is recorded only for blocks whose owner counts as the valvoro owner,
        // and only before the first ad is sent.
        if (isYandexVpaidValvoroOwner(adsData.getOwner())) {
            if (!valvoroFirstAdSent) valvoroFirstLoadTime = System.currentTimeMillis();
        }
        LogD.d("ADS_LOG", "YANDEX VPAID PREROLL URL: " + advertisingIdUrl);

        if (firstYandexVpaidPlayer == null && secondYandexVpaidPlayer == null) {
            retryLoadAdsAgain();
        } else {
            LogD.d("logos", "yandexVpaidPlayer.load = " + adsData.getTypeIdentity() + ":" + adsData.getId());
            if (!firstYandexVpaidPlayer.isLoaded() && !firstYandexVpaidPlayer.isLoading() && !isFirstYandexPlaying()) {
                loadYandexVpaidPlayer(firstYandexVpaidPlayer, advertisingIdUrl, adsData, isTarget);
            } else if (!secondYandexVpaidPlayer.isLoaded() && !secondYandexVpaidPlayer.isLoading() && !isSecondYandexPlaying()) {
                loadYandexVpaidPlayer(secondYandexVpaidPlayer, advertisingIdUrl, adsData, isTarget);
            } else {
                // оба плеера заняты
                retryLoadAdsAgain();
            }
        }
    }

    /**
     * Starts a VPAID load and maps the player callbacks to reports and slot logic. Click and show
     * error end the ad through successYandexVpaidVideo on the UI thread, as do stop and completion
     * when isAppTest is set. A receive may start a target block, and load errors fall back to the
     * next entry.
     */
    private void loadYandexVpaidPlayer(PrerollYandexVpaidPlayer player, String advertisingIdUrl, AdsData adsData, boolean isTarget) {
        player.load(advertisingIdUrl, adsData.getCode(), adsData.getTypeIdentity() + ":" + adsData.getId(), adsData.getOwner(), adsData.getId(), isTarget, adsData, new YandexVpaidPrerollInterface() {
            @Override
            public void onStopped(boolean isAppTest, String blockName, String blockOwner) {
                // Only a stop with isAppTest set ends the ad here.
                completeVpaid(isAppTest);
            }

            @Override
            public void onSkipped(String blockName, String blockOwner) {
                if (iRoolsInterface != null)
                    iRoolsInterface.sendSkipped(tuningAds.isTvMode(), blockName, blockOwner);
                sendSkippedStatisticTTABC(isYandexVpaidValvoroOwner(blockOwner), AdvertShowType.PreRoll, adsData);
            }

            @Override
            public void onClicked(String blockName, String blockOwner) {
                if (iRoolsInterface != null) {
                    iRoolsInterface.sendMoreDetails(tuningAds.isTvMode(), blockName, blockOwner);
                }
                sendMoreDetailStatisticTTABC(isYandexVpaidValvoroOwner(blockOwner), AdvertShowType.PreRoll, adsData);
                activity.runOnUiThread(() -> successYandexVpaidVideo());
            }

            @Override
            public void onFirstQuartile(String blockName, String blockOwner) {
                sendFirstQuartileStatisticTTABC(isYandexVpaidValvoroOwner(blockOwner), AdvertShowType.PreRoll);
                if (iRoolsInterface != null)
                    iRoolsInterface.sendFirstQuartile(tuningAds.isTvMode(), blockName, blockOwner);
            }

            @Override
            public void onMiddleQuartile(String name, String owner) {
                sendMidQuartileStatisticTTABC(isYandexVpaidValvoroOwner(owner), AdvertShowType.PreRoll);
                if (iRoolsInterface != null)
                    iRoolsInterface.sendMidQuartile(tuningAds.isTvMode(), name, owner);
            }

            @Override
            public void onThirdQuartile(String name, String owner) {
                sendThirdQuartileStatisticTTABC(isYandexVpaidValvoroOwner(owner), AdvertShowType.PreRoll);
                if (iRoolsInterface != null)
                    iRoolsInterface.sendThirdQuartile(tuningAds.isTvMode(), name, owner);
            }

            @Override
            public void onCompleteQuartile(boolean isAppTest, String name, String owner) {
                completeVpaid(isAppTest);
                if (iRoolsInterface != null)
                    iRoolsInterface.sendCompleteQuartile(tuningAds.isTvMode(), name, owner);
                sendCompleteQuartileStatisticTTABC(isYandexVpaidValvoroOwner(owner), AdvertShowType.PreRoll, adsData);
            }

            @Override
            public void onStarted(boolean isAppTest, String uniqueId, String presentName, String codeByte) {
                LogD.e("logos", "Блок запустился:" + uniqueId);
                if (iRoolsInterface != null)
                    iRoolsInterface.sendShowAds(tuningAds.isTvMode(), advertShowType, statisticChannel, PresentRoll.VIDEO, yandexVpaidBlockName, yandexVpaidBlockOwner);
            }

            @Override
            public void onLoadingError(String uniqueId, String blockName, String blockOwner, String blockSort) {
                if (iRoolsInterface != null)
                    iRoolsInterface.sendBadRecivied(tuningAds.isTvMode(), PresentRoll.VIDEO, blockName, blockOwner);
                sendBadReceivedLoadStatisticTTABC(isYandexVpaidValvoroOwner(blockOwner), AdvertShowType.PreRoll);
                sendMediascopeStopped();
                LogD.e("logos", "Блок не загружен:" + blockName);
                retryLoadAdsAgain();
            }

            @Override
            public void onShowError(String blockId, String name, String presentName, String uniqueId, AdsData adsData) {
                if (iRoolsInterface != null)
                    iRoolsInterface.sendErrorWatch(tuningAds.isTvMode(), blockId, name, presentName);
                sendErrorShowStatisticTTABC(isYandexVpaidValvoroOwner(presentName), AdvertShowType.PreRoll, blockId, adsData);
                activity.runOnUiThread(() -> successYandexVpaidVideo());
            }

            @Override
            public void onReceived(boolean isTargetBlock, String blockName, String blockOwner) {
                LogD.e("logos", "Блок загружен:" + blockName);

                sendReceivedStatisticTTABC(isYandexVpaidValvoroOwner(blockOwner), AdvertShowType.PreRoll, adsCountRequest);
                if (iRoolsInterface != null)
                    iRoolsInterface.sendRecivied(tuningAds.isTvMode(), PresentRoll.VIDEO, blockName, blockOwner);
                LogD.d("standalone_logos", "vpaid received isTarget: " + isTargetBlock + " blockName: " + blockName + " blockOwner: " + blockOwner);
                // VPAID blocks pass fixed labels in place of the block id and sort.
                tryToShowAdsAfterLoadingAds(isTargetBlock, "VPAID", "VPAID");
            }

            @Override
            public void onRequested(String vpaidUrl, String blockName) {
                sendRequestStatisticTTABC(isYandexVpaidValvoroOwner(blockName), AdvertShowType.PreRoll, adsData);
                if (iRoolsInterface != null) {
                    iRoolsInterface.sendRequestAdvertasing(tuningAds.isTvMode(), PresentRoll.VIDEO, vpaidUrl, blockName);
                }
            }
        });

        player.setOnClickListener(disableAdsYandexBtnListener);
    }

    /**
     * Ends the ad on the UI thread only when isAppTest is true.
     */
    private void completeVpaid(boolean isAppTest) {
        if (isAppTest) {
            activity.runOnUiThread(this::successYandexVpaidVideo);
        }
    }

    /**
     * Reports the show, decides on the disable-ads button, then shows the chosen player. The
     * button follows the Valvoro pattern during a Valvoro attempt, then the channel pattern, then
     * the defaults. It appears only outside TV mode with premium enabled.
     */
    private void showVideoYandexVpaid(boolean isFirstYandexLoaded, boolean isSecondYandexLoaded) {
        sendFirstPlayOrAd();
        AdsData adsData = null;

        if (isFirstYandexLoaded) {
            yandexVpaidBlockName = firstYandexVpaidPlayer.getBlockName();
            yandexVpaidBlockOwner = firstYandexVpaidPlayer.getBlockOwner();
            adsData = firstYandexVpaidPlayer.getAdsData();
        } else if (isSecondYandexLoaded) {
            yandexVpaidBlockName = secondYandexVpaidPlayer.getBlockName();
            yandexVpaidBlockOwner = secondYandexVpaidPlayer.getBlockOwner();
            adsData = secondYandexVpaidPlayer.getAdsData();
        }

        sendShowAdsStatisticTTABC(isYandexVpaidValvoroOwner(yandexVpaidBlockOwner), AdvertShowType.PreRoll, adsData);
        if (tuningAds.isNeedShowDisableAdsButton()) {
            AdsChannelData adsChannelPatterns;
            // A pattern from the standalone interface is used only during a valvoro preroll
            // attempt. In every other case the per-channel pattern is looked up.
            if (tuningAds.isValvoroEnable() && valvoroPrerollAttempt) {
                if (!valvoroFirstAdSent) {
                    ValvoroTv.setStreamOrAdInitialBufferingMsec(valvoroFirstLoadTime != 0 ? System.currentTimeMillis() - valvoroFirstLoadTime : 0);
                }

                if (standaloneInterface != null) {
                    adsChannelPatterns = standaloneInterface.getAdsChannelPattern();
                } else adsChannelPatterns = null;
            }
            else {
                adsChannelPatterns = null;
            }

            if (adsChannelPatterns == null) {
                adsChannelPatterns = adsDataManager.getChannelsPatterns().get(statisticChannel.getId());
            }
            AdsChannelsDefaultsData defaultChannels = adsDataManager.getDefaultChannelsPattern();

            boolean needDisableAdsButtonVisible = adsChannelPatterns != null ? adsChannelPatterns.getShowButtonAndText() : defaultChannels.getShowButtonAndText();

            if (needDisableAdsButtonVisible && !tuningAds.isTvMode() && tuningAds.isPremiumEnabled()) {
                if (isFirstYandexLoaded) firstYandexVpaidPlayer.showButtonDisableAds();
                else if (isSecondYandexLoaded) secondYandexVpaidPlayer.showButtonDisableAds();
            }
        }
        if (isFirstYandexLoaded) firstYandexVpaidPlayer.show();
        else if (isSecondYandexLoaded)
            secondYandexVpaidPlayer.show();
    }

    /**
     * Caches a non-target VPAID block when VPAID is enabled and the URL can be completed. A
     * missing category code skips the entry. A missing id calls retryLoadAdsAgain, which in
     * FREE_ROLL continues the cache walk.
     */
    private void logicYandexVpaid(String adsUrl, AdsData adsData) {
        if (tuningAds.getRollConf().isYandexVpaidEnabled()) {
            if (adsUrl != null && adsUrl.length() > 0) {
                boolean isCategoryCodeAvailable = ImaPuidReplaces.isCategory_code_available(adsUrl);
                boolean isAdCategoryCodeAvailable = adCategoryCode != null;
                boolean isUrlImaIncludeAdIdAvailable = isUrlImaIncludeAdId(adsUrl);
                boolean isNeedLoadAds = false;
                if (isCategoryCodeAvailable && !isAdCategoryCodeAvailable) {
                    readyCacheNotTargetAds();
                } else if (isUrlImaIncludeAdIdAvailable && getGaid() == null) {
                    // нет advertisingId
                    retryLoadAdsAgain(); // даем логике показать другой тип рекламы
                } else {
                    isNeedLoadAds = true;
                }
                if (ReplaceParamsManager.isUrlContainsChannelId(adsUrl)) {
                    adsUrl = ReplaceParamsManager.replaceAdsParams(adsDataManager.getAdsParamsForReplace(), adsUrl, statisticChannel.getId());
                }
                if (isNeedLoadAds) {
                    if (isUrlImaIncludeAdIdAvailable) {
                        loadYandexVpaid(replaceAdvertiserId(activity.getApplicationContext(), adsUrl), isCategoryCodeAvailable, isAdCategoryCodeAvailable, adsData, false);
                    }
                    else {
                        loadYandexVpaid(adsUrl, isCategoryCodeAvailable, isAdCategoryCodeAvailable, adsData, false);
                    }
                } else {
                    readyCacheNotTargetAds();
                }
            } else {
                readyCacheNotTargetAds();
            }
        } else {
            readyCacheNotTargetAds();
        }
    }

    /**
     * Waits for the first non-null URL, creates any missing player, then stops observing. The
     * players are created only when a WebView is available.
     */
    private void initYandexVpaidPlayer() {
        if (!Utils.isWebViewAvailable(this.activity.getApplicationContext())) {
            return;
        }
        if ((firstYandexVpaidPlayer == null || secondYandexVpaidPlayer == null)) {
            liveUrlYandex.observe(activity, foundUrlVideo -> {
                        if (foundUrlVideo == null) {
                            return;
                        }
                        try {
                            if (firstYandexVpaidPlayer == null) {
                                String title = "";
                                if (tuningAds.isNeedShowTitle())
                                    title = tuningAds.getAdTitle();
                                firstYandexVpaidPlayer = new PrerollYandexVpaidPlayer(mainViewRoot, activity, foundUrlVideo, title, "first", VpaidSlot.Preroll);
                            }

                            if (secondYandexVpaidPlayer == null)
                                if (tuningAds.isNeedShowTitle()) {
                                    secondYandexVpaidPlayer = new PrerollYandexVpaidPlayer(mainViewRoot, activity, foundUrlVideo, tuningAds.getAdTitle(), "second", VpaidSlot.Preroll);
                                } else {
                                    secondYandexVpaidPlayer = new PrerollYandexVpaidPlayer(mainViewRoot, activity, foundUrlVideo, "", "second", VpaidSlot.Preroll);
                                }
                            liveUrlYandex.removeObservers(activity);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
            );
        }
    }

    /**
     * Attaches event listeners to the chosen slot and calls init on the UI thread; playback starts
     * later in startImaManager on LOADED. isYandexFirst selects the first IMA slot and isYadVpaid
     * the second.
     */
    private void showVideoIma(ChannelData channel, boolean isYandexFirst, boolean isYadVpaid, AdsData adsData) {
        activity.runOnUiThread(() -> {
            if (isYandexFirst || isYadVpaid) {
                AdsRenderingSettings adsRenderingSettings = ImaSdkFactory.getInstance().createAdsRenderingSettings();
                adsRenderingSettings.setFocusSkipButtonWhenAvailable(tuningAds.isTvMode());
                adsRenderingSettings.setLoadVideoTimeout(1000);
                adsRenderingSettings.setEnablePreloading(true);

                if (isYandexFirst) {
                    firstImaManager.addAdEventListener(new StandaloneAdsManager.MyAdEventListener(channel, adsData));
                    firstImaManager.addAdEventListener(new StandaloneAdsManager.MyAdEventErrorListener(adsData));

                    imaBlockPlaying = firstImaManager.getBlockName();

                    isFirstImaReady = true;
                    firstImaManager.init();
                } else {
                    secondImaManager.addAdEventListener(new StandaloneAdsManager.MyAdEventListener(channel, adsData));
                    secondImaManager.addAdEventListener(new StandaloneAdsManager.MyAdEventErrorListener(adsData));

                    imaBlockPlaying = secondImaManager.getBlockName();

                    isFirstImaReady = false;
                    secondImaManager.init();
                }
            }
        });
    }

    /**
     * Stops whichever VPAID player is playing and completes the ad; with none playing nothing
     * happens.
     */
    private void successYandexVpaidVideo() {
        if (isFirstYandexPlaying()) {
            firstYandexVpaidPlayer.stop();
            successAdsComplete(false);
        } else if (isSecondYandexPlaying()) {
            secondYandexVpaidPlayer.stop();
            successAdsComplete(false);
        }
    }

    /**
     * Destroys the IMA slot first, posts the skip states for a post-roll, hides the IMA host and
     * completes the ad.
     */
    private void successImaVideo() {
        // сразу уничтожаем все что засунули в IMA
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

        shitImaContainer.setVisibility(View.GONE);
    }

    /**
     * Runs at most once per manager because valvoroInited is latched. It also requires Valvoro to
     * be enabled and a statistics channel to be set; without a channel it returns and tries again
     * on the next call.
     */
    private void startSendEvents() {
        if (standaloneInterface == null || valvoroInited || !tuningAds.isValvoroEnable()) {
            return;
        }

        if (standaloneInterface != null) {
            ChannelData statisticsChannel = statisticChannel;
            if (statisticsChannel != null) {
                standaloneInterface.calculateInitTime();
                // isInPictureInPictureMode exists from API 24, so older devices always count as
                // fullscreen.
                ValvoroTv.setFullscreenMode(Build.VERSION.SDK_INT < Build.VERSION_CODES.N
                        || !activity.isInPictureInPictureMode());
                // The channel id is parsed as a long, so it must be numeric.
                tv.alnera.vitrinaevents.data.data.ChannelData cToSend = new tv.alnera.vitrinaevents.data.data.ChannelData(
                        statisticsChannel.getRuName(),
                        Long.parseLong(statisticsChannel.getId()),
                        standaloneInterface != null && standaloneInterface.isFederalChannel(statisticsChannel),
                        statisticsChannel.getValvoroEventsUrl(),
                        statisticsChannel.getDrmStatus() == 1
                );
                ValvoroTv.startSendEvents(cToSend, null, standaloneInterface.getTracking());
                valvoroInited = true;
            }
        }
    }

    /**
     * Sends the first-play-or-ad event once per release cycle, when Valvoro is enabled.
     */
    private void sendFirstPlayOrAd() {
        if (!valvoroFirstAdSent && tuningAds.isValvoroEnable()) {
            sendFirstPlayOrAdWithoutConditions();
        }
    }

    private void sendFirstPlayOrAdWithoutConditions() {
        LogD.d("ValvoroEventsStandalone", "valvoroFirstLoadTime is " + valvoroFirstLoadTime);
        // Buffering time is measured from valvoroFirstLoadTime. For example, 1500 ms after it was
        // set, 1500 is reported; if it was never set (0), 0 is reported.
        ValvoroTv.setStreamOrAdInitialBufferingMsec(valvoroFirstLoadTime != 0
                ? (System.currentTimeMillis() - valvoroFirstLoadTime) : 0);
        if ((standaloneInterface != null && statisticChannel != null)) {
            ValvoroTv.sendFirstPlayOrAdEvent(statisticChannel.getId());
        }
        valvoroFirstAdSent = true;
    }

    /**
     * Requests an instream ad. isFirst routes it to the target queue for a pre-roll or to the
     * cache queue for later slots. A failure falls back to the next entry, and a loaded target
     * block may start at once.
     */
    private void loadYandexInstream(AdsData adsData, Map<String, String> gaidMap, boolean isFirst) {
        startSendEvents();

        String blockName = adsData.getTypeIdentity() + ":" + adsData.getId();
        String owner = adsData.getOwner();

        sendRequestStatisticTTABC(isYandexInstreamValvoroOwner(adsData), AdvertShowType.PreRoll, adsData);

        instreamAdLoader = new YandexInstreamLoader(activity.getApplicationContext(), blockName, owner, isFirst);
        instreamAdLoader.setInstreamAdLoadListener(new InstreamAdYandexLoadListener() {
            @Override
            public void onInstreamAdLoaded(InstreamAd instreamAd, String blockName, String owner, boolean firstAd) {
                // The loader's firstAd flag picks the queue that stores the ad.
                if (firstAd) {
                    queueTargetYandexManager.setYandexManager(instreamAd, blockName, owner, adsData);
                } else {
                    queueCacheYandexManager.setYandexManager(instreamAd, blockName, owner, adsData);
                }

                sendReceivedStatisticTTABC(isYandexValvoroOwner(), AdvertShowType.PreRoll, adsCountRequest);

                if (iRoolsInterface != null) {
                    iRoolsInterface.sendRecivied(tuningAds.isTvMode(), PresentRoll.VIDEO, blockName, owner);
                }

                tryToShowAdsAfterLoadingAds(firstAd, blockName, "");
            }

            @Override
            public void onInstreamAdFailedToLoad(String owner, String code, String message) {
                sendBadReceivedLoadStatisticTTABC(isYandexValvoroOwner(), AdvertShowType.PreRoll);

                if (iRoolsInterface != null) {
                    iRoolsInterface.sendBadRecivied(tuningAds.isTvMode(), PresentRoll.VIDEO, code, message);
                }

                // In PRE_ROLL this tries the next target entry; in FREE_ROLL the next cache entry.
                retryLoadAdsAgain();

                LogD.e("logos", "Блок не загружен:" + code);
            }
        });

        InstreamAdRequestConfiguration.Builder instreamBuilder = new InstreamAdRequestConfiguration.Builder(adsData.getCode());

        // Extra targeting parameters are added only to the first Valvoro preroll request, and
        // getGaid must be non-null there or requireNonNull throws.
        if (isFirst && valvoroPrerollAttempt) {
            instreamBuilder.setParameters(YandexInstreamConfiguration.generate(Objects.requireNonNull(getGaid()), gaidMap));
        }

        if (iRoolsInterface != null) {
            iRoolsInterface.sendRequestAdvertasing(tuningAds.isTvMode(), PresentRoll.VIDEO, blockName, owner);
        }

        instreamAdLoader.load(instreamBuilder.build());
    }

    /**
     * Picks the target queue in a pre-roll and the cache queue otherwise, records the block name
     * and owner, and shows the fragment on the UI thread.
     */
    private void showYandexInstream(AdsData adsData) {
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

            showYandexInstreamFragment(adsData);
        });
    }

    /**
     * Creates a new fragment for each ad. Errors, timeouts, clicks, completion, skips, closes and
     * play errors each report and then call closeYandex.
     */
    private void showYandexInstreamFragment(AdsData adsData) {
        yandexInstreamFragment = YandexInstreamFragment.newInstance(false, tuningAds.isTvMode());
        yandexInstreamFragment.setYandexInstreamListener(new YandexInstreamFragment.YandexInstreamListener() {
            @Override
            public void onAdLoadingError() {
                sendErrorLoadStatisticTTABC(isYandexValvoroOwner(), AdvertShowType.PreRoll, "Loading error");
                if (iRoolsInterface != null) {
                    iRoolsInterface.sendErrorLoad(tuningAds.isTvMode(), "Yandex Instream Loading Error", yandexBlockNamePlaying, yandexBlockOwnerPlaying);
                }
                closeYandex();
            }

            @Override
            public void onAdLoadingTimeout() {
                if (iRoolsInterface != null) {
                    iRoolsInterface.sendErrorLoad(tuningAds.isTvMode(), "Yandex Instream Loading Timeout", yandexBlockNamePlaying, yandexBlockOwnerPlaying);
                }
                sendErrorLoadStatisticTTABC(isYandexValvoroOwner(), AdvertShowType.PreRoll, "Timed out to start showing");
                closeYandex();
            }

            @Override
            public void onAdClicked() {
                if (iRoolsInterface != null) {
                    iRoolsInterface.sendMoreDetails(tuningAds.isTvMode(), yandexBlockNamePlaying, yandexBlockOwnerPlaying);
                }
                sendMoreDetailStatisticTTABC(isYandexValvoroOwner(), AdvertShowType.PreRoll, adsData);
                closeYandex();
            }

            @Override
            public void onAdCompleted() {
                if (iRoolsInterface != null) {
                    iRoolsInterface.sendCompleteQuartile(tuningAds.isTvMode(), yandexBlockNamePlaying, yandexBlockOwnerPlaying);
                }
                sendCompleteQuartileStatisticTTABC(isYandexValvoroOwner(), AdvertShowType.PreRoll, adsData);
                closeYandex();
            }

            @Override
            public void onAdSkipped() {
                if (iRoolsInterface != null) {
                    iRoolsInterface.sendSkipped(tuningAds.isTvMode(), yandexBlockNamePlaying, yandexBlockOwnerPlaying);
                }
                sendSkippedStatisticTTABC(isYandexValvoroOwner(), AdvertShowType.PreRoll, adsData);
                closeYandex();
            }

            @Override
            public void onAdStarted() {
                sendFirstPlayOrAd();
                // The show is reported now only while the app is started or resumed; the flag set
                // below makes resumeAds send the start event on a later resume.
                if (lifeCycleState.equals(Lifecycle.State.RESUMED) || lifeCycleState.equals(Lifecycle.State.STARTED)) {
                    sendShowAdsStatisticTTABC(isYandexValvoroOwner(), AdvertShowType.PreRoll, adsData);
                }
                needSendStartAdValvoroEvent = true;
                currentAdsData = adsData;
                if (iRoolsInterface != null) {
                    iRoolsInterface.sendShowAds(tuningAds.isTvMode(), advertShowType, statisticChannel, PresentRoll.VIDEO, yandexBlockNamePlaying, yandexBlockOwnerPlaying);
                }

                // Same pattern order as for IMA: the Valvoro pattern, then the channel pattern,
                // then the defaults.
                if (tuningAds.isNeedShowDisableAdsButton()) {
                    AdsChannelData channelData = null;
                    if (statisticChannel != null) {
                        // The Valvoro channel pattern takes precedence; the per-channel pattern
                        // from adsDataManager is the fallback, and the defaults apply only when
                        // both are missing.
                        if (tuningAds.isValvoroEnable() && valvoroPrerollAttempt && standaloneInterface != null) {
                            channelData = standaloneInterface.getAdsChannelPattern();
                        }

                        if (channelData == null) {
                            channelData = adsDataManager.getChannelsPatterns().get(statisticChannel.getId());
                        }
                    }

                    AdsChannelsDefaultsData defaultsData = adsDataManager.getDefaultChannelsPattern();

                    boolean needShowDisableAdsButton = channelData != null
                            ? channelData.getShowButtonAndText()
                            : defaultsData.getShowButtonAndText();

                    if (needShowDisableAdsButton && yandexInstreamFragment != null && tuningAds.isPremiumEnabled()) {
                        yandexInstreamFragment.showButtonDisableAds();
                    }
                }
            }

            @Override
            public void onAdClosed() {
                closeYandex();
            }

            @Override
            public void onAdFirstQuartile() {
                sendFirstQuartileStatisticTTABC(isYandexValvoroOwner(), AdvertShowType.PreRoll);
                if (iRoolsInterface != null) {
                    iRoolsInterface.sendFirstQuartile(tuningAds.isTvMode(), yandexBlockNamePlaying, yandexBlockOwnerPlaying);
                }
            }

            @Override
            public void onAdMidQuartile() {
                sendMidQuartileStatisticTTABC(isYandexValvoroOwner(), AdvertShowType.PreRoll);
                if (iRoolsInterface != null) {
                    iRoolsInterface.sendMidQuartile(tuningAds.isTvMode(), yandexBlockNamePlaying, yandexBlockOwnerPlaying);
                }
            }

            @Override
            public void onAdThirdQuartile() {
                sendThirdQuartileStatisticTTABC(isYandexValvoroOwner(), AdvertShowType.PreRoll);
                if (iRoolsInterface != null) {
                    iRoolsInterface.sendThirdQuartile(tuningAds.isTvMode(), yandexBlockNamePlaying, yandexBlockOwnerPlaying);
                }
            }

            @Override
            public void onYandexPlayingError() {
                if (iRoolsInterface != null) {
                    iRoolsInterface.sendErrorWatch(tuningAds.isTvMode(), "Yandex Instream Loading Error", yandexBlockNamePlaying, yandexBlockOwnerPlaying);
                }
                sendErrorShowStatisticTTABC(isYandexValvoroOwner(), AdvertShowType.PreRoll, "Displaying error", adsData);
                closeYandex();
            }

            @Override
            public void onDisableAdsClicked() {
                showPremiumDialog(yandexBlockNamePlaying, yandexBlockOwnerPlaying);
            }
        });

        // The ad is attached and shown in runOnCommit, after the fragment is added.
        // commitAllowingStateLoss lets this run after the activity has saved its state.
        activity.getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container_yandex_instream, yandexInstreamFragment)
                .runOnCommit(() -> {
                    yandexInstreamFragment.setInstreamAd(playingYandexManager.getInstreamAd());
                    yandexInstreamFragment.showAd(activity);
                    relativeLayoutYandexInstream.setVisibility(View.VISIBLE);
                })
                .commitAllowingStateLoss();
    }

    /**
     * Hides the instream host, removes the fragment if it is added, and completes the ad.
     */
    private void closeYandex() {
        relativeLayoutYandexInstream.setVisibility(View.GONE);

        if (yandexInstreamFragment != null && yandexInstreamFragment.isAdded()) {
            activity.getSupportFragmentManager()
                    .beginTransaction()
                    .remove(yandexInstreamFragment)
                    .commitAllowingStateLoss();
        }

        successAdsComplete(false);
    }

    /**
     * Created once; the listeners map Scte35 mid-roll events to states and reports.
     */
    private void initializationScte35() {
        if (scte35 == null) {
            scte35 = new Scte35(activity);
            scte35.setMidrollInterface(new IMidrollInterface() {

                @Override
                public void closeMidrollsBecauseAdsNotAvailableOnDownloading() {
                    if (scte35 != null) {
                        scte35.forceStopPlayingMidrolls();
                    }
                }

                @Override
                public long getCurrentFts() {
                    return 0;
                }

                // Posts MIDROLL_PLAYING, which makes the observer show adsContainer.
                @Override
                public void isMidrollAdsPlaying(boolean isPlaying, @NonNull String adsAId, @NonNull String adsKey) {
                    stateMutableLiveData.setValue(StandaloneState.MIDROLL_PLAYING);
                }

                @Override
                public void midrollAdsPlayingFinish() {
                    stateMutableLiveData.setValue(StandaloneState.MIDROLL_NOT_PLAYING);
                }

                @Override
                public void setTouchVisibility(int visibility) {
                    if (visibility == View.VISIBLE) {
                        stateMutableLiveData.setValue(StandaloneState.MIDROLL_TOUCH_VISIBLE);
                    } else if (visibility == View.GONE || visibility == View.INVISIBLE) {
                        stateMutableLiveData.setValue(StandaloneState.MIDROLL_TOUCH_UNVISIBLE);
                    }
                }


                // Posted only when it is not the current value, so observers see one wait per
                // change.
                @Override
                public void midrollWaitAd() {
                    if (!Objects.equals(stateMutableLiveData.getValue(), StandaloneState.MIDROLL_WAIT_AD)) {
                        stateMutableLiveData.setValue(StandaloneState.MIDROLL_WAIT_AD);
                    }
                }
            });

            scte35.setAdvertasingInterface(new IAdvertasingInterface() {
                @Override
                public void sendRequestAdvertasing(@NonNull String programmId, @NonNull String slotId, @NonNull String beatId, @NonNull String pixName, @NonNull String owner, AData data) {

                    // In every advertising callback, the TTABC report is sent before the rolls
                    // interface is notified. The rolls call dereferences tuningAds, so tuningAds
                    // must be set before any midroll event arrives. The ad counts as valvoro only
                    // when owner is exactly "valvoro".
                    sendRequestStatisticTTABC(owner != null && owner.equals("valvoro"), AdvertShowType.Mid35, TransformAdsData.mapADataToAdsData(data));
                    if (iRoolsInterface != null) {
                        iRoolsInterface.sendRequestAdvertasing(tuningAds.isTvMode(), PresentRoll.VIDEO, slotId + ":" + beatId, owner);
                    }
                }

                @Override
                public void sendRecivied(@NonNull String programmId, @NonNull String slotId, @NonNull String beatId, @NonNull String pixName, @NonNull String owner, int adCount) {
                    sendReceivedStatisticTTABC(owner != null && owner.equals("valvoro"), AdvertShowType.Mid35, adCount);
                    if (iRoolsInterface != null) {
                        iRoolsInterface.sendRecivied(tuningAds.isTvMode(), PresentRoll.VIDEO, slotId + ":" + beatId, owner);
                    }
                }

                // The duration is passed as the count of the no-block report.
                @Override
                public void sendNoBlock(int duration) {
                    sendNoBlockTTABC(AdvertShowType.Mid35, duration);
                }

                @Override
                public void sendBadRecivied(@NonNull String programmId, @NonNull String slotId, @NonNull String beatId, @NonNull String pixName, @NonNull String owner) {

                    sendBadReceivedLoadStatisticTTABC(owner != null && owner.equals("valvoro"), AdvertShowType.Mid35);
                    if (iRoolsInterface != null) {
                        iRoolsInterface.sendBadRecivied(tuningAds.isTvMode(), PresentRoll.VIDEO, slotId + ":" + beatId, owner);
                    }
                }

                @Override
                public void sendLoadError(@NonNull String programmId, @NonNull String slotId, @NonNull String beatId, @NonNull String pixName, @NonNull String owner) {

                    sendErrorLoadStatisticTTABC(owner != null && owner.equals("valvoro"), AdvertShowType.Mid35, "Loading error");
                    if (iRoolsInterface != null) {
                        iRoolsInterface.sendErrorLoad(tuningAds.isTvMode(), pixName, slotId + ":" + beatId, owner);
                    }
                }

                @Override
                public void sendWatchError(@NonNull String programmId, @NonNull String slotId, @NonNull String beatId, @NonNull String pixName, @NonNull String owner, AData data) {

                    sendErrorShowStatisticTTABC(owner != null && owner.equals("valvoro"), AdvertShowType.Mid35, "Displaying error", TransformAdsData.mapADataToAdsData(data));
                    if (iRoolsInterface != null) {
                        iRoolsInterface.sendErrorWatch(tuningAds.isTvMode(), pixName, slotId + ":" + beatId, owner);
                    }
                }

                @Override
                public void sendWatchError(@NonNull String programmId, @NonNull String slotId, @NonNull String beatId, @NonNull String pixName, @NonNull String owner, @Nullable AdsData data) {

                    sendErrorShowStatisticTTABC(owner != null && owner.equals("valvoro"), AdvertShowType.Mid35, "Displaying error",data);
                    if (iRoolsInterface != null) {
                        iRoolsInterface.sendErrorWatch(tuningAds.isTvMode(), pixName, slotId + ":" + beatId, owner);
                    }
                }

                @Override
                public void sendShowAds(@NonNull String programmId, @NonNull String slotId, @NonNull String beatId, @NonNull String advertId, @NonNull String adverSubType, @NonNull String owner, AData data) {
                    sendShowAdsStatisticTTABC(owner != null && owner.equals("valvoro"), AdvertShowType.Mid35, TransformAdsData.mapADataToAdsData(data));
                    if (iRoolsInterface != null) {
                        iRoolsInterface.sendShowAds(tuningAds.isTvMode(), AdvertShowType.Mid35, statisticChannel, PresentRoll.VIDEO, advertId + ":" + adverSubType, owner);
                    }
                }



                @Override
                public void sendFirstQuartile(@NonNull String programmId, @NonNull String slotId, @NonNull String beatId, @NonNull String owner) {
                    sendFirstQuartileStatisticTTABC(owner != null && owner.equals("valvoro"), AdvertShowType.Mid35);
                    if (iRoolsInterface != null) {
                        iRoolsInterface.sendFirstQuartile(tuningAds.isTvMode(), slotId + ":" + beatId, owner);
                    }
                }

                @Override
                public void sendMidQuartile(@NonNull String programmId, @NonNull String slotId, @NonNull String beatId, @NonNull String owner) {
                    sendMidQuartileStatisticTTABC(owner != null && owner.equals("valvoro"), AdvertShowType.Mid35);
                    if (iRoolsInterface != null) {
                        iRoolsInterface.sendMidQuartile(tuningAds.isTvMode(), slotId + ":" + beatId, owner);
                    }
                }

                @Override
                public void sendThirdQuartile(@NonNull String programmId, @NonNull String slotId, @NonNull String beatId, @NonNull String owner) {
                    sendThirdQuartileStatisticTTABC(owner != null && owner.equals("valvoro"), AdvertShowType.Mid35);
                    if (iRoolsInterface != null) {
                        iRoolsInterface.sendThirdQuartile(tuningAds.isTvMode(), slotId + ":" + beatId, owner);
                    }
                }

                @Override
                public void sendCompleteQuartile(@NonNull String programmId, @NonNull String slotId, @NonNull String beatId, @NonNull String owner, @Nullable AData data) {
                    sendCompleteQuartileStatisticTTABC(owner != null && owner.equals("valvoro"), AdvertShowType.Mid35, TransformAdsData.mapADataToAdsData(data));
                    if (iRoolsInterface != null) {
                        iRoolsInterface.sendCompleteQuartile(tuningAds.isTvMode(), slotId + ":" + beatId, owner);
                    }
                }

                @Override
                public void sendMoreDetails(@NonNull String programmId, @NonNull String slotId, @NonNull String beatId, @NonNull String owner, AData data) {
                    sendMoreDetailStatisticTTABC(owner != null && owner.equals("valvoro"), AdvertShowType.Mid35, TransformAdsData.mapADataToAdsData(data));
                    if (iRoolsInterface != null) {
                        iRoolsInterface.sendMoreDetails(tuningAds.isTvMode(), slotId + ":" + beatId, owner);
                    }
                }

                @Override
                public void sendSkipped(@NonNull String programmId, @NonNull String slotId, @NonNull String beatId, @NonNull String owner, AData data) {
                    sendSkippedStatisticTTABC(owner != null && owner.equals("valvoro"), AdvertShowType.Mid35, TransformAdsData.mapADataToAdsData(data));
                    if (iRoolsInterface != null) {
                        iRoolsInterface.sendSkipped(tuningAds.isTvMode(), slotId + ":" + beatId, owner);
                    }
                }

                @Override
                public void sendBackSkipped(String programmId, @NonNull String slotId, @NonNull String owner) {

                    sendBackSkippedStatisticTTABC(owner != null && owner.equals("valvoro"), AdvertShowType.Mid35);
                    if (iRoolsInterface != null) {
                        iRoolsInterface.sendBackSkipped(tuningAds.isTvMode(), programmId + ":" + slotId, owner);
                    }
                }
            });

            scte35.setStatisticInterface(new IStatisticInterface() {
                @Override
                public void sendGoodStatisticSlot(@NonNull String statisticName, @NonNull String slotId, @NonNull String beatId, boolean isAdsValvoro, long beta) {
                    // Slot statistics decide valvoro ownership from the channel, not from the
                    // SDK's isAdsValvoro flag.
                    sendSlotAdsStatisticTTABC(isChannelValvoroOwner(), AdvertShowType.Mid35);
                    if (iRoolsInterface != null) {
                        iRoolsInterface.sendSlotAdsMid35(tuningAds.isTvMode(), AdvertShowType.Mid35, slotId, statisticName, beatId, isAdsValvoro, beta);
                    }
                }

                @Override
                public void sendBadStatisticSlot(@NonNull String statisticName, @NonNull String slotId, @NonNull String beatId, boolean isAdsValvoro, long beta) {
                    if (iRoolsInterface != null) {
                        iRoolsInterface.sendSlotMid35BadUnavailable(tuningAds.isTvMode(), AdvertShowType.Mid35, slotId, statisticName, beatId, isAdsValvoro, beta);
                    }
                }

                @Override
                public void sendBadStatisticSlotBecauseSubscribe(@NonNull String statisticName, @NonNull String slotId, @NonNull String beatId, boolean isAdsValvoro, long beta) {
                    if (iRoolsInterface != null) {
                        iRoolsInterface.sendSlotMid35BadSubs(tuningAds.isTvMode(), AdvertShowType.Mid35, slotId, statisticName, beatId, isAdsValvoro, beta);
                    }
                }
            });
        }
    }

    /**
     * Needs the Scte35 manager, a channel and a host. It builds the target mid-roll data for the
     * current channel, waits for the VPAID URL, updates Scte35, and stops observing.
     */
    public void updateScte35DataAds(MidrollDataManager midrollDataManager) {
        if (scte35 != null && statisticChannel != null && standaloneInterface != null) {
            tv.alnera.scte35sdk.data.adsdata.MidrollDataManager manager = new tv.alnera.scte35sdk.data.adsdata.MidrollDataManager(
                    TransformAdsData.transform(midrollDataManager.getTargetMidrollsForChannel(statisticChannel.getId())),
                    TransformMidrollsPattern.transform(midrollDataManager.getMidrollPattern())
            );

            liveUrlYandex.observe(activity, url -> {
                if (url == null) return;

                scte35.updateData(
                        manager,
                        TransformAdsData.transform(standaloneInterface != null ? standaloneInterface.getMidrolls() : new ArrayList<>()),
                        TransformMidrollsPattern.transform(standaloneInterface != null ? standaloneInterface.getMidrollPattern() : new AdsMidrollPatternData()),
                        url,
                        tuningAds.isNeedShowTitle() ? tuningAds.getAdTitle() : "",
                        TransformMidrollsPattern.transform(midrollDataManager.getAdsBeatDataList()),
                        TransformMidrollsPattern.transform(midrollDataManager.getAdsBeatGlobal())
                );


                scte35.setAdsReplaceParams(midrollDataManager.getAdsParamsForReplace());

                liveUrlYandex.removeObservers(activity);
            });
        }
    }

    /**
     * Runs on the UI thread. It creates Scte35 if needed, stops a running mid-roll, initializes it
     * with the id, title and Valvoro flag, sets the tech-events bridge, then updates its data.
     */
    public void initMidrollManager(MidrollDataManager midrollDataManager, RelativeLayout relativeLayout,
                                   @NonNull String accessToken, @NonNull String siteIdYandex, boolean isPrerollPresent,
                                   @NonNull String defaultReplaceParams) {

        activity.runOnUiThread(() -> {
            initializationScte35();
            String gaid = getGaid() != null ? getGaid() : "";
            if (scte35.isMidrollPlaying()) {
                scte35.forceStopPlayingMidrolls();
            }

            String adTitle = "";
            if (tuningAds.isNeedShowTitle()) {
                adTitle = tuningAds.getAdTitle();
            }

            // The Valvoro flag comes from isValvoroAdsLogic for the current channel.
            scte35.initMidrollManager(relativeLayout, gaid, accessToken, siteIdYandex, isValvoroAdsLogic(statisticChannel),
                    adTitle, defaultReplaceParams, language);

            try {
                scte35.setTvMode(tuningAds.isTvMode());
            } catch (NullPointerException e) {
                LogD.e("logos", "Midroll manager is null");
            }
            // isPrerollPresent is passed to Scte35 through setAdsAfterValvoro.
            scte35.setAdsAfterValvoro(isPrerollPresent);

            try {
                scte35.setTechEventInterface(new TechEventsInterface() {
                    @Override
                    public void onNewValvoroEvent(ValvoroEvent valvoroEvent, boolean hasError) {
                        ValvoroTv.sendValvoroAdEvent(TechEventMapper.mapValvoroEvent(valvoroEvent), AdTypeEnum.MIDROLL, hasError);
                    }

                    @Override
                    public void onNewValvoroErrorEvent(String errorCode, String errorMessage) {
                        ValvoroTv.sendValvoroAdErrorEvent(AdTypeEnum.MIDROLL, errorCode, errorMessage);
                    }

                    @Override
                    public void onNewMediascopeEvent(MediascopeEvent mediascopeEvent) {
                        ValvoroTv.sendMediascopeAdEvent(TechEventMapper.mapMediascopeEvent(mediascopeEvent));
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            updateScte35DataAds(midrollDataManager);
        });
    }

    /**
     * Retries every 2 seconds until Scte35 exists and the current channel id equals url. Freeze is
     * turned off on NSK channels.
     */
    public void initManifestManager(String manifestString, String url, String cookies, boolean isFreezeEnabled) {
        activity.runOnUiThread(() -> {
            if (scte35 != null && statisticChannel != null && statisticChannel.getId().equals(url)) {
                scte35.initManifestManager(manifestString, url, cookies, 0L, (isFreezeEnabled && !isNskAdsLogic(statisticChannel)), getTuningAds().isHaveSubscription());
            } else {
                // Retry until the scte35 manager and the matching channel are ready
                new Handler().postDelayed(() -> initManifestManager(manifestString, url, cookies, isFreezeEnabled), 2000L);
            }
        });
    }

    /**
     * Manifest markers are parsed only in FREE_ROLL or for subscribers, so they are ignored while
     * a pre-roll or post-roll runs.
     */
    public void startParsingManifest(HlsManifest hlsManifest, long streamStartTime) {
        if (scte35 != null) {
            try {
                boolean isFree = Objects.equals(callTypeAds, CallTypeAds.FREE_ROLL);
                if (isFree || getTuningAds().isHaveSubscription()) {
                    scte35.setSubscribed(getTuningAds().isHaveSubscription());
                    scte35.startParsingManifest(hlsManifest, streamStartTime);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onAdCategoryChange(String adCategoryCode) {
        if (scte35 != null) {
            scte35.setCurrentAdCategoryCode(adCategoryCode);
        }
    }

    /**
     * Any Yandex or IMA block counts as valvoro only when the whole channel passes isValvoroBlock
     * and the block owner is also "valvoro".
     */
    private boolean isYandexValvoroOwner() {
        return isValvoroBlock() && yandexBlockOwnerPlaying != null && yandexBlockOwnerPlaying.equals("valvoro");
    }

    private boolean isImaValvoroOwner() {
        return isValvoroBlock() && imaBlockOwner != null && imaBlockOwner.equals("valvoro");
    }

    private boolean isYandexInstreamValvoroOwner(AdsData data) {
        return isValvoroBlock() && data.getOwner() != null && data.getOwner().equals("valvoro");
    }

    private boolean isYandexVpaidValvoroOwner(String owner) {
        return isValvoroBlock() && owner != null && owner.equals("valvoro");
    }

    //Default logic
    private boolean isValvoroBlock() {
        return statisticChannel != null &&
                statisticChannel.getOwner().equals("valvoro") &&
                valvoroPrerollAttempt &&
                tuningAds.isValvoroEnable() &&
                standaloneInterface != null &&
                standaloneInterface.isFederalChannel(statisticChannel);
    }

    /**
     * Unlike isValvoroBlock, only the Valvoro switch and the channel owner count here.
     */
    private boolean isChannelValvoroOwner() {
        return tuningAds.isValvoroEnable() &&
                statisticChannel != null &&
                statisticChannel.getOwner().equals("valvoro");
    }

    private void sendShowAdsStatisticTTABC(boolean isAdsValvoro, @Nullable AdvertShowType advertType, AdsData data) {
        // A null advertType is treated as a preroll, so it gets both the Mediascope start event
        // and the valvoro PREROLL start.
        if (advertType == AdvertShowType.PreRoll || advertType == null) {
            ValvoroTv.sendMediascopeAdEvent(MediascopeEnum.AD_CREATIVE_START);
        }

        if (isAdsValvoro) {
            if (advertType == null) {
                ValvoroTv.sendValvoroAdEvent(ValvoroEnum.AD_CREATIVE_START, AdTypeEnum.PREROLL, false);

            } else if (advertType == AdvertShowType.PreRoll) {
                ValvoroTv.sendValvoroAdEvent(ValvoroEnum.AD_CREATIVE_START, AdTypeEnum.PREROLL, false);
                // TTABC show events are reported for prerolls and Mid35 only when the ad is a
                // valvoro ad. This needs statisticChannel to be non-null here.
                TTABCEventsReporter.sendShowAdsTTABC(statisticChannel.getRuName(), statisticChannel.getId(), String.valueOf(statisticChannel.getStreamTimeZone()), advertType, tuningAds.isTvMode());

            } else if (advertType == AdvertShowType.Mid35) {
                TTABCEventsReporter.sendShowAdsTTABC(statisticChannel.getRuName(), statisticChannel.getId(), String.valueOf(statisticChannel.getStreamTimeZone()), advertType, tuningAds.isTvMode());
            }

        } else {
            if (advertType == AdvertShowType.PreRoll || advertType == AdvertShowType.Mid35) {
                // Non-valvoro ads still report a creative start to valvoro monitoring when their
                // data asks for it. data must be non-null on this path.
                if (data.isSendToMonitoring()) {
                    ValvoroTv.sendValvoroAdEvent(ValvoroEnum.AD_CREATIVE_START, advertType == AdvertShowType.PreRoll ? AdTypeEnum.PREROLL : AdTypeEnum.MIDROLL, false);
                }
            }
        }
    }

    private void sendSlotAdsStatisticTTABC(boolean isAdsValvoro, @NonNull AdvertShowType advertType) {
        // This log line dereferences statisticChannel, so it must already be set when a good slot
        // is reported.
        LogD.d("sendSlotAdsStatisticTTABC", "statistic channel: " + statisticChannel.getRuName() + " is federal: " + (standaloneInterface != null && standaloneInterface.isFederalChannel(statisticChannel)));
        if (standaloneInterface != null && standaloneInterface.isFederalChannel(statisticChannel) && isAdsValvoro) {
            TTABCEventsReporter.sendSlotAdsTTABC(statisticChannel.getRuName(), statisticChannel.getId(), String.valueOf(statisticChannel.getStreamTimeZone()), advertType, tuningAds.isTvMode());
        }
    }

    private void sendErrorShowStatisticTTABC(boolean isValvoroOwner, AdvertShowType advertShowType, String errorMessage, AdsData adsData) {
        if (advertShowType == AdvertShowType.PreRoll) sendMediascopeStopped();

        // When Valvoro is not the owner, the only report is a Valvoro event, and only if the tags
        // ask for monitoring. When Valvoro is the owner, the TTABC report is always sent, plus a
        // Valvoro event for prerolls.
        if (!isValvoroOwner) {
            if ((advertShowType == AdvertShowType.PreRoll || advertShowType == AdvertShowType.Mid35) && adsData.isSendToMonitoring()) {
                ValvoroTv.sendValvoroAdEvent(ValvoroEnum.AD_ERROR, advertShowType == AdvertShowType.PreRoll ? AdTypeEnum.PREROLL : AdTypeEnum.MIDROLL, false);
            }
        } else {
            if (advertShowType == AdvertShowType.PreRoll) {
                TTABCEventsReporter.sendErrorShowTTABC(statisticChannel.getRuName(), statisticChannel.getId(), String.valueOf(statisticChannel.getStreamTimeZone()), advertShowType, tuningAds.isTvMode());
                ValvoroTv.sendValvoroAdEvent(ValvoroEnum.AD_ERROR, AdTypeEnum.PREROLL, false);
            } else if (advertShowType == AdvertShowType.Mid35) {
                TTABCEventsReporter.sendErrorShowTTABC(statisticChannel.getRuName(), statisticChannel.getId(), String.valueOf(statisticChannel.getStreamTimeZone()), advertShowType, tuningAds.isTvMode());
                ValvoroTv.sendValvoroAdEvent(ValvoroEnum.AD_ERROR, AdTypeEnum.MIDROLL, false);
            }
        }
    }

    private void sendBackSkippedStatisticTTABC(boolean isValvoroOwner, AdvertShowType advertShowType) {
        // Back-skip is reported only for owned ads. Only the preroll branch also closes the
        // Valvoro ad slot.
        if (!isValvoroOwner) {
            return;
        }

        if (advertShowType == AdvertShowType.PreRoll) {
            ValvoroTv.sendValvoroAdEvent(ValvoroEnum.AD_SLOT_END, AdTypeEnum.PREROLL, false);
            TTABCEventsReporter.sendBackSkippedTTABC(statisticChannel.getRuName(), statisticChannel.getId(), String.valueOf(statisticChannel.getStreamTimeZone()), AdvertShowType.PreRoll, tuningAds.isTvMode());
        } else if (advertShowType == AdvertShowType.Mid35) {
            TTABCEventsReporter.sendBackSkippedTTABC(statisticChannel.getRuName(), statisticChannel.getId(), String.valueOf(statisticChannel.getStreamTimeZone()), AdvertShowType.Mid35, tuningAds.isTvMode());
        }
    }

    private void sendSkippedStatisticTTABC(boolean isValvoroOwner, AdvertShowType advertShowType, AdsData adsData) {
        // Same split as sendErrorShowStatisticTTABC. Non-owners report only monitored ads; owners
        // report TTABC and, for prerolls, a Valvoro skip.
        if (advertShowType == AdvertShowType.PreRoll) sendMediascopeStopped();

        if (!isValvoroOwner) {
            if ((advertShowType == AdvertShowType.PreRoll || advertShowType == AdvertShowType.Mid35) && adsData.isSendToMonitoring()) {
                ValvoroTv.sendValvoroAdEvent(ValvoroEnum.AD_CREATIVE_SKIP, advertShowType == AdvertShowType.PreRoll ? AdTypeEnum.PREROLL : AdTypeEnum.MIDROLL, false);
            }
        } else {
            if (advertShowType == AdvertShowType.PreRoll) {
                TTABCEventsReporter.sendSkippedTTABC(statisticChannel.getRuName(), statisticChannel.getId(), String.valueOf(statisticChannel.getStreamTimeZone()), AdvertShowType.PreRoll, tuningAds.isTvMode());
                ValvoroTv.sendValvoroAdEvent(ValvoroEnum.AD_CREATIVE_SKIP, AdTypeEnum.PREROLL, false);
            } else if (advertShowType == AdvertShowType.Mid35) {
                TTABCEventsReporter.sendSkippedTTABC(statisticChannel.getRuName(), statisticChannel.getId(), String.valueOf(statisticChannel.getStreamTimeZone()), AdvertShowType.Mid35, tuningAds.isTvMode());
            }
        }
    }

    private void sendFirstQuartileStatisticTTABC(boolean isValvoroOwner, AdvertShowType advertShowType) {
        // Quartile reports have no non-owner branch, so nothing is sent when Valvoro is not the
        // owner, even with monitoring enabled.
        if (!isValvoroOwner) {
            return;
        }

        if ((advertShowType == AdvertShowType.PreRoll || advertShowType == AdvertShowType.Mid35)) {
            TTABCEventsReporter.sendFirstQuartileTTABC(statisticChannel.getRuName(), statisticChannel.getId(), String.valueOf(statisticChannel.getStreamTimeZone()), advertShowType, tuningAds.isTvMode());
        }
    }

    /**
     * Same rule as the first quartile: nothing is sent for non-owners.
     */
    private void sendMidQuartileStatisticTTABC(boolean isValvoroOwner, AdvertShowType advertShowType) {
        if (!isValvoroOwner) return;

        if ((advertShowType == AdvertShowType.PreRoll || advertShowType == AdvertShowType.Mid35)) {
            TTABCEventsReporter.sendMidQuartileTTABC(statisticChannel.getRuName(), statisticChannel.getId(), String.valueOf(statisticChannel.getStreamTimeZone()), advertShowType, tuningAds.isTvMode());
        }
    }

    private void sendThirdQuartileStatisticTTABC(boolean isValvoroOwner, AdvertShowType advertShowType) {
        if (!isValvoroOwner) return;

        if ((advertShowType == AdvertShowType.PreRoll || advertShowType == AdvertShowType.Mid35)) {
            TTABCEventsReporter.sendThirdQuartileTTABC(statisticChannel.getRuName(), statisticChannel.getId(), String.valueOf(statisticChannel.getStreamTimeZone()), advertShowType, tuningAds.isTvMode());
        }
    }

    /**
     * Same split as for errors. Non-owners report a creative end only when monitored; owners
     * report TTABC and, for prerolls, a Valvoro creative end.
     */
    private void sendCompleteQuartileStatisticTTABC(boolean isValvoroOwner, AdvertShowType advertShowType, AdsData adsData) {
        if (advertShowType == AdvertShowType.PreRoll) sendMediascopeStopped();

        if (!isValvoroOwner) {// если мы не владельцы рекламы, то отправляем через вебинтерфейс если нужно
            if ((advertShowType == AdvertShowType.PreRoll || advertShowType == AdvertShowType.Mid35) && adsData.isSendToMonitoring()) {
                ValvoroTv.sendValvoroAdEvent(ValvoroEnum.AD_CREATIVE_END, advertShowType == AdvertShowType.PreRoll ? AdTypeEnum.PREROLL : AdTypeEnum.MIDROLL, false);
            }
        } else {
            if (advertShowType == AdvertShowType.PreRoll) {
                TTABCEventsReporter.sendCompleteQuartileTTABC(statisticChannel.getRuName(), statisticChannel.getId(), String.valueOf(statisticChannel.getStreamTimeZone()), advertShowType, tuningAds.isTvMode());
                ValvoroTv.sendValvoroAdEvent(ValvoroEnum.AD_CREATIVE_END, AdTypeEnum.PREROLL, false);
            } else if (advertShowType == AdvertShowType.Mid35) {
                TTABCEventsReporter.sendCompleteQuartileTTABC(statisticChannel.getRuName(), statisticChannel.getId(), String.valueOf(statisticChannel.getStreamTimeZone()), advertShowType, tuningAds.isTvMode());
            }
        }
    }

    /**
     * Same split as for errors, for clicks.
     */
    private void sendMoreDetailStatisticTTABC(boolean isValvoroOwner, AdvertShowType advertShowType, AdsData adsData) {
        if (advertShowType == AdvertShowType.PreRoll) sendMediascopeStopped();

        if (!isValvoroOwner) {// если мы не владельцы рекламы, то отправляем через вебинтерфейс если нужно
            if ((advertShowType == AdvertShowType.PreRoll || advertShowType == AdvertShowType.Mid35) && adsData.isSendToMonitoring()) {
                ValvoroTv.sendValvoroAdEvent(ValvoroEnum.AD_CREATIVE_CLICK, advertShowType == AdvertShowType.PreRoll ? AdTypeEnum.PREROLL : AdTypeEnum.MIDROLL, false);
            }
        } else {
            if (advertShowType == AdvertShowType.PreRoll) {
                TTABCEventsReporter.sendMoreDetailsTTABC(statisticChannel.getRuName(), statisticChannel.getId(), String.valueOf(statisticChannel.getStreamTimeZone()), advertShowType, tuningAds.isTvMode());
                ValvoroTv.sendValvoroAdEvent(ValvoroEnum.AD_CREATIVE_CLICK, AdTypeEnum.PREROLL, false);
            } else if (advertShowType == AdvertShowType.Mid35) {
                TTABCEventsReporter.sendMoreDetailsTTABC(statisticChannel.getRuName(), statisticChannel.getId(), String.valueOf(statisticChannel.getStreamTimeZone()), advertShowType, tuningAds.isTvMode());
            }
        }
    }

    /**
     * Only owned loads are reported; preroll and Mid35 go to the same TTABC call.
     */
    private void sendBadReceivedLoadStatisticTTABC(boolean isValvoroOwner, AdvertShowType advertShowType) {
        if (!isValvoroOwner) return;

        if (advertShowType == AdvertShowType.PreRoll) {
            TTABCEventsReporter.sendBadReceivedTTABC(statisticChannel.getRuName(), statisticChannel.getId(), String.valueOf(statisticChannel.getStreamTimeZone()), advertShowType, tuningAds.isTvMode());
        } else if (advertShowType == AdvertShowType.Mid35) {
            TTABCEventsReporter.sendBadReceivedTTABC(statisticChannel.getRuName(), statisticChannel.getId(), String.valueOf(statisticChannel.getStreamTimeZone()), advertShowType, tuningAds.isTvMode());
        }
    }

    private void sendErrorLoadStatisticTTABC(boolean isValvoroOwner, AdvertShowType advertShowType, String errorMessage) {
        // Load errors are reported only when Valvoro owns the ad, and only for prerolls. Midroll
        // load errors produce no event here.
        if (!isValvoroOwner) return;

        if (advertShowType == AdvertShowType.PreRoll) {
            // An empty error message is replaced with a fixed text, so the Valvoro error event
            // never goes out with an empty description.
            ValvoroTv.sendValvoroAdErrorEvent(AdTypeEnum.PREROLL, "LOADING_ERROR", errorMessage.length() <= 0 ? "Loading_error" : errorMessage);
        }
    }

    /**
     * Only owned receives are reported. The request count resets for non-mid-roll reports, so the
     * next request counts from 0.
     */
    private void sendReceivedStatisticTTABC(boolean isValvoroOwner, AdvertShowType advertShowType, int countReceived) {
        if (isValvoroOwner) {
            TTABCEventsReporter.sendReceivedTTABC(statisticChannel.getRuName(), statisticChannel.getId(), String.valueOf(statisticChannel.getStreamTimeZone()), advertShowType, countReceived, tuningAds.isTvMode());

            if (!advertShowType.equals(AdvertShowType.Mid35)) {
                adsCountRequest = 0;
            }
        }
    }

    /**
     * Sent whatever the ownership. For Mid35 the count is the duration Scte35 passes.
     */
    private void sendNoBlockTTABC(AdvertShowType advertShowType, int countReceived) {
        TTABCEventsReporter.sendNoTagsTTABC(statisticChannel.getRuName(), statisticChannel.getId(), String.valueOf(statisticChannel.getStreamTimeZone()), advertShowType, countReceived, tuningAds.isTvMode());

        if (!advertShowType.equals(AdvertShowType.Mid35)) {
            adsCountRequest = 0;
        }
    }

    private void sendRequestStatisticTTABC(boolean isValvoroOwner, AdvertShowType advertShowType, AdsData adsData) {
        // Non-owned requests are mirrored to Valvoro only when adsData asks for monitoring. That
        // means adsData must be non-null on this path.
        if (!isValvoroOwner) { // если мы не владельцы рекламы, то отправляем через вебинтерфейс если нужно
            if ((advertShowType == AdvertShowType.PreRoll || advertShowType == AdvertShowType.Mid35) && adsData.isSendToMonitoring()) {
                ValvoroTv.sendValvoroAdEvent(ValvoroEnum.AD_REQUEST_NO_WRAPPER, advertShowType == AdvertShowType.PreRoll ? AdTypeEnum.PREROLL : AdTypeEnum.MIDROLL, false);
            }
        } else {
            if (advertShowType == AdvertShowType.PreRoll) {
                ValvoroTv.sendValvoroAdEvent(ValvoroEnum.AD_REQUEST_NO_WRAPPER, AdTypeEnum.PREROLL, false);
                TTABCEventsReporter.sendRequestTTABC(statisticChannel.getRuName(), statisticChannel.getId(), String.valueOf(statisticChannel.getStreamTimeZone()), advertShowType, tuningAds.isTvMode());
            } else if (advertShowType == AdvertShowType.Mid35) {
                TTABCEventsReporter.sendRequestTTABC(statisticChannel.getRuName(), statisticChannel.getId(), String.valueOf(statisticChannel.getStreamTimeZone()), advertShowType, tuningAds.isTvMode());
            }
        }
    }

    /**
     * Sent on preroll ends, skips, clicks, errors, load errors and releases.
     */
    private void sendMediascopeStopped() {
        ValvoroTv.sendMediascopeAdEvent(MediascopeEnum.AD_CREATIVE_STOP);
    }

    // класс, который присваиваем в настройках рекламных блоков, чтобы обрабатывать события
    public class MyAdEventListener implements AdEvent.AdEventListener {
        //Ссылка на канал для которого подан запрос на рекламу
        ChannelData channelEvent;
        /**
         * Ad data reported with each event from this listener.
         */
        AdsData adsData;

        /**
         * Also sets currentAdsData, which resumeAds uses for the deferred show report.
         */
        public MyAdEventListener(ChannelData channelData, AdsData adsData) {
            this.channelEvent = channelData;
            this.adsData = adsData;
            currentAdsData = adsData;
        }

        @Override
        public void onAdEvent(AdEvent adEvent) {
            // Events are checked against the channel the block was requested for.
            onAdEvent(adEvent, channelEvent);
        }

        public void onAdEvent(AdEvent adEvent, ChannelData channel) {
            LogD.d("logosIma", "onAdEvent " + adEvent.getType());

            switch (adEvent.getType()) {
                case LOADED:
                    // Example: with adsAmountTotal 2 and one 403 error that raised adsAmountPre to
                    // 3, the LOADED ad is refused with AD_NOT_PLAY.
                    if (((channel != null) && (!channel.getId().equals(statisticChannel.getId())))
                            || adsAmountTotal < adsAmountPre || adsAmountPre < 0) {
                        // канал, на который получен запрос, не соответствует текущему каналу,
                        // пришло меньше VAST, чем необходимо,
                        // или для предролов указано -1, чтобы рекламу не воспроизводить

                        stateMutableLiveData.setValue(StandaloneState.AD_NOT_PLAY);
                        break;
                    } else startImaManager();

                    break;

                case CLICKED:
                    if (iRoolsInterface != null) {
                        iRoolsInterface.sendMoreDetails(tuningAds.isTvMode(), imaBlockPlaying, imaBlockOwner);
                    }
                    sendMoreDetailStatisticTTABC(isImaValvoroOwner(), AdvertShowType.PreRoll, adsData);
                    break;

                // Clears the error flag, sends the first-play event and focuses the container of
                // the slot that is playing.
                case STARTED:
                    isImaFailed = false;
                    sendFirstPlayOrAd();
                    if (isFirstImaReady) { // фокус на активный отображающийся сейчас блок
                        if (firstImaContainer != null) {
                            firstImaContainer.requestFocus();
                        }
                    } else {
                        if (secondImaContainer != null) {
                            secondImaContainer.requestFocus();
                        }
                    }

                    if (tuningAds.isNeedShowDisableAdsButton()) {
                        AdsChannelData value = null;

                        // The lookup goes from most to least specific: first the Valvoro pattern
                        // supplied by standaloneInterface, then the per-channel pattern by channel
                        // id, and finally the default pattern.
                        if (statisticChannel != null) { // сначала проверяем паттерны для ima/valvoro. Если паттерн не найден, проверяем паттерн для каждого канала
                            // The Valvoro pattern is used only while a Valvoro preroll attempt is
                            // in progress. Otherwise the channel pattern is checked directly.
                            if (tuningAds.isValvoroEnable() && valvoroPrerollAttempt) {
                                // Отчет AdInitialBuffering
                                if (!valvoroFirstAdSent) { // первый запрос
                                    ValvoroTv.setStreamOrAdInitialBufferingMsec((valvoroFirstLoadTime != 0) ?
                                            System.currentTimeMillis() - valvoroFirstLoadTime : 0); // 0, если valvoroFirstLoadTime не задан
                                }

                                // для valvoro паттерн берем из standaloneInterface
                                if (standaloneInterface != null) { // проверка на null, если обратная связь не была настроена
                                    value = standaloneInterface.getAdsChannelPattern();
                                }
                            }

                            if (value == null) {
                                value = adsDataManager.getChannelsPatterns().get(statisticChannel.getId()); // паттерн для канала
                            }
                        }

                        AdsChannelsDefaultsData data = adsDataManager.getDefaultChannelsPattern(); // паттерн по умолчанию

                        // A channel or Valvoro pattern, when found, fully overrides the default.
                        // The default's flag is read only when no specific pattern exists.
                        boolean needFlag = value != null ? value.getShowButtonAndText() : data.getShowButtonAndText();

                        // если кнопка разрешена паттерном и это не TV, выводим активный блок наверх
                        if (needFlag && !tuningAds.isTvMode()) {
                            if (isFirstImaReady) {
                                if (firstImaContainer != null) {
                                    firstImaContainer.bringToFront();

                                    if (tuningAds.isPremiumEnabled()) {
                                        // сразу после показа блока становится активной кнопка ок
                                        firstImaContainer.nextBtnFocus(tuningAds.isTvMode());
                                    }
                                }
                            } else {
                                if (secondImaContainer != null) {
                                    secondImaContainer.bringToFront();

                                    if (tuningAds.isPremiumEnabled()) {
                                        // сразу после показа блока становится активной кнопка ок
                                        secondImaContainer.nextBtnFocus(tuningAds.isTvMode());
                                    }
                                }
                            }
                        }
                    }

                    if (lifeCycleState.equals(Lifecycle.State.RESUMED)) { // пока приложение открыто отправляем данные о старте рекламы, иначе откладываем отправку и ставим рекламу на паузу
                        needSendStartAdValvoroEvent = false;

                        sendShowAdsStatisticTTABC(isImaValvoroOwner(), AdvertShowType.PreRoll, adsData);

                        if (iRoolsInterface != null) {
                            iRoolsInterface.sendShowAds(tuningAds.isTvMode(), advertShowType, channel == null ? statisticChannel : channel, PresentRoll.VIDEO, imaBlockPlaying, imaBlockOwner); // показ рекламы начался
                        }
                    } else {
                        needSendStartAdValvoroEvent = true;
                        pauseImaManager();
                    }

                    break;

                case FIRST_QUARTILE:
                    sendFirstQuartileStatisticTTABC(isImaValvoroOwner(), AdvertShowType.PreRoll);

                    if (iRoolsInterface != null) {
                        iRoolsInterface.sendFirstQuartile(tuningAds.isTvMode(), imaBlockPlaying, imaBlockOwner);
                    }

                    break;

                case MIDPOINT:
                    sendMidQuartileStatisticTTABC(isImaValvoroOwner(), AdvertShowType.PreRoll);

                    if (iRoolsInterface != null) {
                        iRoolsInterface.sendMidQuartile(tuningAds.isTvMode(), imaBlockPlaying, imaBlockOwner);
                    }

                    break;

                case THIRD_QUARTILE:
                    sendThirdQuartileStatisticTTABC(isImaValvoroOwner(), AdvertShowType.PreRoll);

                    if (iRoolsInterface != null) {
                        iRoolsInterface.sendThirdQuartile(tuningAds.isTvMode(), imaBlockPlaying, imaBlockOwner);
                    }

                    break;

                case COMPLETED: // реклама досмотрена до конца
                    sendCompleteQuartileStatisticTTABC(isImaValvoroOwner(), AdvertShowType.PreRoll, adsData);

                    if (iRoolsInterface != null) {
                        iRoolsInterface.sendCompleteQuartile(tuningAds.isTvMode(), imaBlockPlaying, imaBlockOwner);
                    }

                    break;

                case SKIPPED:
                    if (iRoolsInterface != null) {
                        iRoolsInterface.sendSkipped(tuningAds.isTvMode(), imaBlockPlaying, imaBlockOwner);
                    }

                    sendSkippedStatisticTTABC(isImaValvoroOwner(), AdvertShowType.PreRoll, adsData);
                    break;

                // Completes the ad unless an error already completed it.
                case ALL_ADS_COMPLETED: // завершено последнее видео
                    if (!isImaFailed) {
                        successImaVideo();
                    }

                    break;
            }
        }
    }

    // Reacts to ad errors from the IMA player.
    public class MyAdEventErrorListener implements AdErrorEvent.AdErrorListener {
        AdsData adsData;
        /**
         * Keeps the ad data for the error report.
         */
        public MyAdEventErrorListener(AdsData adsData) {
            this.adsData = adsData;
        }

        @Override
        public void onAdError(AdErrorEvent adErrorEvent) {
            // For Lime video types, a 403 error returns the used ad to the allowance and, when
            // isLegallAdsShow allows, dispatches the SDK walk again.
            if(adErrorEvent.getError().getErrorCode().getErrorNumber() == 403 && (adsSdkType == AdsSdkType.LIME_VIDEO || adsSdkType == AdsSdkType.LIME_INT_VIDEO)) {
                LogD.e("logos", "Произошла ошибка, не должно уменьшатся количество \"adsAmoundPre\"");
                adsAmountPre++;
                LogD.e("logos", "AdsAmountPre: " + adsAmountPre);
                if(isLegallAdsShow()) {
                    initCacheTargetAds();
                }
            }

            if(iRoolsInterface != null) iRoolsInterface.sendErrorWatch(tuningAds.isTvMode(), adErrorEvent.getError().getMessage(), imaBlockPlaying, imaBlockOwner);
            sendErrorShowStatisticTTABC(isImaValvoroOwner(), AdvertShowType.PreRoll, "Displaying error", adsData);
            LogD.e("logos", adErrorEvent.getError() + " Код ошибки: " + adErrorEvent.getError().getErrorCode());

            // isImaFailed is set after completing, so a later ALL_ADS_COMPLETED is ignored until
            // the next STARTED.
            successImaVideo();
            isImaFailed = true;
        }
    }
}
