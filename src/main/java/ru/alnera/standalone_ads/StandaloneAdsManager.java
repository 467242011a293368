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

/**
 * Coordinates the standalone ad players (IMA, Yandex instream, Yandex VPAID, NSK, SCTE-35) plus
 * the interstitial and banner managers for one activity; visibility of adsContainer is driven by
 * the StandaloneState values posted to stateMutableLiveData.
 */
public class StandaloneAdsManager implements LifecycleObserver {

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
    private LiveData<String> liveUrlYandex;
    private ViewGroup adsContainer;
    private LiveData<Long> liveDataNskActivate;
    private final String language;

    private Scte35 scte35;
    private ImaAdsManager firstImaManager,secondImaManager;
    private YandexAdsManager queueTargetYandexManager, queueCacheYandexManager;
    private YandexAdsManager playingYandexManager;
    private PixelLoader pixelLoader;
    private NskAds nskAds;
    private final AdsParamsUtil adsParamsUtil = new AdsParamsUtil();
    private PrerollYandexVpaidPlayer firstYandexVpaidPlayer, secondYandexVpaidPlayer;
    private String yandexVpaidBlockName = "",yandexVpaidBlockOwner ="";
    /**
     * Starts at nskNotInit and is reset to it on every forced release, so a new NSK cycle always
     * begins from the initial state.
     */
    private NskDone nskDone = NskDone.nskNotInit;
    private boolean isNskAttemptLoad;
    private int positionSdkType = 0;
    private int adsAmountPre = 0;
    private int adsAmountTotal = 0;
    private int adsWaitType = 0;
    private AdsData currentAdsData;
    private boolean isVideoAdsStarted = false;
    public static String pr_ima = "";
    private GlobalParams globalParams;
    private NetworkTimeouts networkTimeouts;
    private AdvertisingIdTool.AdvertisingNsk advertisingNsk;
    private boolean is_nsk_pause;

    private boolean need_resume_after_nsk;
    private boolean is_pause_ready;
    private boolean is_back_press_ready;
    private ChannelData statisticChannel;
    private  boolean allowNotTargetAds;
    private InterstitialManager interstitialManager;
    private JBannersManager jBannersManager;
    public MutableLiveData<String> advertasing_id = new MutableLiveData<>();
    private int adsCountRequest = 0;
    private boolean valvoroPrerollAttempt = false;
    private boolean valvoroFirstAdSent = false;
    private boolean valvoroInited;
    private boolean needSendStartAdValvoroEvent = false;

    private AdType adsTypeEnum;
    private List<AdsSdkType> adsSdkTypeList;
    private AdsSdkType adsSdkType;
    private YandexInstreamFragment yandexInstreamFragment;
    YandexInstreamLoader instreamAdLoader = null;
    private RelativeLayout shitImaContainer, relativeLayoutYandexInstream, mainViewRoot, nskRelativeView;
    private ImaAdContainer firstImaContainer, secondImaContainer;
    private StandaloneInterface standaloneInterface;
    private IRollsInterface iRoolsInterface;
    private boolean isFirstImaLoaded = false, isSecondImaLoaded = false;
    private boolean isFirstImaReady = false;

    private String imaBlockPlaying = null, imaBlockOwner = null;
    private String yandexBlockNamePlaying = null, yandexBlockOwnerPlaying = null;
    private String adCategoryCode;
    private String memoryChannelAdsId = null;
    private AdvertShowType advertShowType = null;
    private String blockNameInterstitial = null;
    private CallTypeAds callTypeAds = CallTypeAds.FREE_ROLL;
    private MutableLiveData<StandaloneState> stateMutableLiveData = new MutableLiveData<>();
    private Lifecycle.State lifeCycleState;
    private Lifecycle.Event lifeCycleEvent;
    private boolean isFirstAdsAttempt = true;

    private boolean isImaFailed;
    private int imaRequestTargetAttempt = 0;
    private int imaRequestHomelessAttempt = 0;
    private long valvoroFirstLoadTime = 0;
    private Long dateActivateN = 0L;
    private Observer<Long> observerDateActivateN =
            (Observer<Long>) aLong -> dateActivateN = aLong;
    private boolean isNskPlaying;
    private NskPlayer nskPlayer;
    private MutableLiveData<NskPlayerState> nskPlayerStateMutableLiveData;
    private boolean isNskMidPlaying;
    private Handler nskHandler;
    private Runnable nskRunnable;
    private boolean handler_nsk_remove_available;
    private Handler handlerAttemptGetAdsSettings;
    private Runnable runnableAttemptGetAdsSettings;

    private View.OnClickListener disableAdsImaBtnListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            showPremiumDialog(imaBlockPlaying, imaBlockOwner);
        }
    };

    private View.OnClickListener disableAdsYandexBtnListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            showPremiumDialog(isFirstYandexPlaying() ? firstYandexVpaidPlayer.getBlockName() : secondYandexVpaidPlayer.getBlockName(),
                    isFirstYandexPlaying() ? firstYandexVpaidPlayer.getBlockOwner() : secondYandexVpaidPlayer.getBlockOwner());
        }
    };

    /**
     * Construction order matters: mainViewRoot must be inflated and added to adsContainer before
     * the IMA and Yandex instream containers are looked up inside it, and the builder's activity,
     * tuningAds and adsContainer must be non-null because they are dereferenced here unchecked.
     */
    public StandaloneAdsManager(StandaloneBuilder builder) {

        activity = builder.activity;

        tuningAds = builder.tuningAds;
        // Appnext is initialised only when interstitials or banners enable it; other paths do not
        // initialise it here.
        if (tuningAds.getInterstitialConf().isAppnextEnable() || tuningAds.getBannerConf().isAppnextEnable()){
            Appnext.init(activity);
        }

        adsDataManager = builder.adsDataManager;
        liveUrlYandex = builder.liveUrlYandex;
        liveDataNskActivate = builder.liveDataNskActivate;
        adsContainer = builder.adsContainer;
        mainViewRoot = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.temporary_containers, null);

        adsContainer.addView(mainViewRoot);
        
        language = builder.language;
        
        shitImaContainer = mainViewRoot.findViewById(R.id.rltv_ads_container);
        relativeLayoutYandexInstream = mainViewRoot.findViewById(R.id.container_yandex_instream);


        // Observes the whole process lifecycle rather than the activity, so ads pause and resume
        // when the app goes to background or foreground; only ON_RESUME and ON_PAUSE trigger work,
        // other events just update the cached state and event.
        ProcessLifecycleOwner.get().getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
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
        });

        nskPlayer = new NskPlayer();
        nskPlayerStateMutableLiveData = nskPlayer.getNskPlayerStateMutableLiveData();
        // Tied to the activity lifecycle, so the NSK player is registered only while the activity
        // is at least started, and only on the READY state.
        nskPlayerStateMutableLiveData.observe(activity, nskPlayerState -> {
            if(nskPlayerState.equals(NskPlayerState.READY)){
                registerNskPlayer();
            }
        });

        stateMutableLiveData.observe(activity, standaloneState -> {
            LogD.e("logos", "Standalone State: "+standaloneState);
            // READY_INIT_MIDROLL hides the container, switches back to FREE_ROLL and marks that
            // the first ad attempt is over, so later releases are not treated as pre-roll.
            if(standaloneState.equals(StandaloneState.READY_INIT_MIDROLL)){
                adsContainer.setVisibility(View.GONE);
                setCallTypeAds(CallTypeAds.FREE_ROLL);
                isFirstAdsAttempt = false;
            } else if(standaloneState.equals(StandaloneState.AD_NOT_PLAY)){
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

        String title = "";
        if (tuningAds.isNeedShowTitle()) {
            title = tuningAds.getAdTitle();
        }
        firstImaContainer = new ImaAdContainer(activity.getLayoutInflater(), R.layout.ima_ad_container,title);
        firstImaContainer.setOnClickListener(disableAdsImaBtnListener);
        secondImaContainer = new ImaAdContainer(activity.getLayoutInflater(), R.layout.ima_ad_container,title);
        secondImaContainer.setOnClickListener(disableAdsImaBtnListener);

        queueCacheYandexManager = new YandexAdsManager();
        queueTargetYandexManager = new YandexAdsManager();


        // Resets the shared AdsCounter timer, back flag and cache order before any ad is
        // requested, so values left by a previous manager instance do not carry over.
        clearAdsCS();
        dropCacheQueue();

        initInterstitialManager();
        initBannersManager(builder.bannersViewGroup);
        initInterstitialInterface();
        initNskAdvertasing();
        generateAdvertasingId();
        initYandexVpaidPlayer();
    }

    public MutableLiveData<StandaloneState> getStateMutableLiveData() {
        return stateMutableLiveData;
    }

    boolean isFirstCacheCalled = false;
    /**
     * Runs the first cache only for users without a subscription and only while isFirstCacheCalled
     * is still false.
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

    public void recreateBanners(ViewGroup container){
        initBannersManager(container);
    }

    public void updateNskPlayer(){
        if(isNskAdsLogic(statisticChannel)) {
            if (nskPlayer != null) {
                nskPlayer.updateStatus();
            }
        }

    }

    private void clearAdsCS(){
        AdsCounter.Companion.setAdsTime(0);
        AdsCounter.Companion.setAdsShowBack(false);
    }

    private void dropCacheQueue(){
        AdsCounter.Companion.setAdsCacheOrder(0);
    }

    /**
     * Cache and target orders are global counters in AdsCounter, shared across instances; the up
     * methods increment them by one and the drop methods reset them to 0.
     */
    private void upCacheQueue(){
        AdsCounter.Companion.setAdsCacheOrder(AdsCounter.Companion.getAdsCacheOrder() +1);
    }

    private void dropTargetQueue(){
        AdsCounter.Companion.setAdsTargetOrder(0);
    }

    private void upTargetQueue(){
        AdsCounter.Companion.setAdsTargetOrder(AdsCounter.Companion.getAdsTargetOrder() +1);
    }

    /**
     * Turning a subscription on removes banners and releases ads as non-pre-roll, so no pre-roll
     * skip statistics are sent; turning it off only updates the flag.
     */
    public void setSubscription(boolean isSubscription){
        tuningAds.setHaveSubscription(isSubscription);
        if(isSubscription) {
            destroyBanners();
            forceAdsRelease(false);
        }
    }

    /**
     * Treats the release as pre-roll only when the current call type is PRE_ROLL.
     */
    public void forceAdsRelease(){
        forceAdsRelease(callTypeAds.equals(CallTypeAds.PRE_ROLL));
    }

    private void  setCallTypeAds(CallTypeAds callTypeAds){
        this.callTypeAds = callTypeAds;
    }

    /**
     * Both branches stop playback, but only a pre-roll release clears the ad timer and reports a
     * skip; other releases instead tell SCTE-35 that back was pressed.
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
            // Because && binds tighter than ||, for POST_ROLL the interface is called even when
            // iRoolsInterface is null; the null check applies only to the pre-roll part.
            if (callTypeAds == CallTypeAds.POST_ROLL || isPreRollRelease && iRoolsInterface != null){
                iRoolsInterface.sendBackSkipped(tuningAds.isTvMode(), yandexBlockNamePlaying, yandexBlockOwnerPlaying);
            }
        } else if ((isFirstImaReady && firstImaManager != null) || secondImaManager != null){
            if (callTypeAds == CallTypeAds.POST_ROLL || isPreRollRelease && iRoolsInterface != null){
                iRoolsInterface.sendBackSkipped(tuningAds.isTvMode(), imaBlockPlaying, imaBlockOwner);
            }
        } else if (isFirstYandexPlaying() || isSecondYandexPlaying()){
            if (callTypeAds == CallTypeAds.POST_ROLL || isPreRollRelease && iRoolsInterface != null){
                iRoolsInterface.sendBackSkipped(tuningAds.isTvMode(), isFirstYandexPlaying() ? firstYandexVpaidPlayer.getBlockName() : secondYandexVpaidPlayer.getBlockName()
                        , isFirstYandexPlaying() ? firstYandexVpaidPlayer.getBlockOwner() : secondYandexVpaidPlayer.getBlockOwner());
            }
        }
        sendMediascopeStopped();
        isVideoAdsStarted = false;

        // NSK handlers and state are torn down on every release, so a pending NSK callback cannot
        // restart an ad after the user left it.
        dropNskLogic();
        removeNskHandlers();
        nskDone = NskDone.nskNotInit;

        unregisterNskPlayer();

        // Repeats the timer reset from clearAdsCS after statistics and NSK teardown, so the timer
        // is 0 when closeAds runs.
        if (isPreRollRelease){
            AdsCounter.Companion.setAdsTime(0);
        }

        closeAds();
    }

    /**
     * Listeners are removed before closeAd so the fragment's close does not call back into this
     * manager; the target queue is dropped, but the cache queue is kept.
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

    private boolean isPremiumShown = false;
    /**
     * Stops SCTE-35 and closes the current ad while the premium dialog is open; no skip statistics
     * are sent on this path.
     */
    public void onPremiumShown(){
        isPremiumShown = true;
        if(scte35 != null) scte35.onBackPressed();
        closeAds();
    }

    /**
     * Posts AD_NOT_PLAY and then READY_INIT_MIDROLL in that order, so the observer first reports
     * the missed play and then prepares for midrolls; setValue requires the main thread.
     */
    public void onPremiumClosed(){
        isPremiumShown = false;
        stateMutableLiveData.setValue(StandaloneState.AD_NOT_PLAY);
        stateMutableLiveData.setValue(StandaloneState.READY_INIT_MIDROLL);
    }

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
     * Stores the current wall-clock time in milliseconds as the ad timer; 0 means no timer is
     * running.
     */
    private void installTimeOut(){
        AdsCounter.Companion.setAdsTime(System.currentTimeMillis());
    }

    /**
     * When NSK was paused, only NSK resumes here; the IMA and Yandex players are not resumed on
     * that path.
     */
    private void resumeProcedure(){
        is_pause_ready = false;
        if (!is_nsk_pause) {
            resumeAds();
        } else {
            resumeNskManager();
        }
    }

    private void resumeAds(){
        // The deferred valvoro start event is sent only for federal channels, and the flag is
        // cleared only when it is sent, so a non-federal resume keeps it pending.
        if(tuningAds.isValvoroEnable() && needSendStartAdValvoroEvent){
            if (standaloneInterface != null && standaloneInterface.isFederalChannel(statisticChannel)){
                needSendStartAdValvoroEvent = false;
                sendShowAdsStatisticTTABC(true, null, currentAdsData);
            }
        }
        // The first VPAID player takes priority; IMA resumes only if neither VPAID player is
        // playing.
        if (isFirstYandexPlaying()){
            firstYandexVpaidPlayer.resume();
        } else if (isSecondYandexPlaying()){
            secondYandexVpaidPlayer.resume();
        } else {
            resumeImaManager();
        }

    }

    /**
     * Pauses every source unconditionally, unlike resume, and forces SCTE-35 midrolls to stop
     * rather than pause them.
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
     * The first IMA manager is used only when it is both created and marked ready; otherwise the
     * second manager is used if present. The pause, destroy and start methods follow the same
     * rule.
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
     * Only one manager is destroyed per call, and its loaded and ready flags are cleared so the
     * next load starts fresh.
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
     * Puts the started manager's layout into the shared container, replacing any previous view;
     * the second container's layout is made visible in both branches.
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

    public void setAdsBannersData(ArrayList<AdsData> bannerAdsData){
        if(jBannersManager != null) jBannersManager.setBannersAdsData(bannerAdsData);
    }

    /**
     * Has no effect until SCTE-35 is created; the setting is not stored for later.
     */
    public void setAllowShowAdsUi(boolean shouldShow){
        if(scte35 != null){
            scte35.setAllowShowAdsUi(shouldShow);
        }
    }

}
