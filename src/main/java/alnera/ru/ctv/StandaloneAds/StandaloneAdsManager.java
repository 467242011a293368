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

public class StandaloneAdsManager implements LifecycleObserver {

    private AppCompatActivity activity;
    private TuningAds tuningAds;
    private Lifecycle.Event lifeCycleEvent;

    private YandexInstreamFragment yandexInstreamFragment;

    private Lifecycle.State lifeCycleState;

    private Scte35 scte35;
    private ImaAdContainer firstImaContainer;
    private ImaAdContainer secondImaContainer;

    private ImaAdsManager firstImaManager;
    private ImaAdsManager secondImaManager;
    private PrerollVpaidPlayer playingImaVpaidPlayer;
    private PrerollVpaidPlayer queueImaVpaidPlayer;

    private StandaloneInterface standaloneInterface;
    public static String pr_ima = "";

    private ChannelData statisticChannel;
    private PrerollYandexVpaidPlayer firstYandexVpaidPlayer;
    private PrerollYandexVpaidPlayer secondYandexVpaidPlayer;
    private YandexAdsManager playingYandexManager;

    private boolean is_back_press_ready;
    private boolean valvoroInited;

    private AdsDataManager adsDataManager;
    private AdsModuleManager adsModuleManager;
    private LiveData<String> liveUrlYandex;
    private LiveData<Long> liveDataNskActivate;

    private YandexAdsManager queueTargetYandexManager;
    private YandexAdsManager queueCacheYandexManager;
    private RelativeLayout viewImaAdsContainer;
    private RelativeLayout containerYandexInstream;
    private JBannersManager jBannersManager;
    private InterstitialManager interstitialManager;
    private PixelLoader pixelLoader;
    private AdsSdkType adsSdkType;
    private boolean allow_not_target_ads;
    private boolean valvoro_preroll_attempt = false;
    private boolean valvoro_first_ad_sent = false;
    private boolean isFirstImaLoaded = false;
    private boolean isSecondImaLoaded = false;
    private boolean isFirstImaReady = false;
    private String imaBlockPlaying = null;
    private String imaBlockOwner = null;
    private String yandexBlockNamePlaying = null;
    private String yandexBlockOwnerPlaying = null;
    private String memoryChannelAdsId = null;
    private AdvertasingStatisticsReporter.AdvertShowType advertShowType = null;
    private String block_name_mytarget = null;
    private String blockNameInterstitial = null;
    private List<AdsSdkType> adsSdkTypeList;
    private GlobalParams globalParams;
    private NskAds nskAds;
    private NetworkTimeouts networkTimeouts;
    private AdvertisingIdTool.AdvertisingNsk advertisingNsk;
    private CallTypeAds callTypeAds = CallTypeAds.FREE_ROLL;
    private MutableLiveData<StandaloneState> stateMutableLiveData = new MutableLiveData<>();
    private boolean isValvoroFirst = true;
    private Handler handlerAttemptGetAdsSettings;
    private Runnable runnableAttemptGetAdsSettings;

    private int imaRequestTargetAttempt = 0;
    private int imaRequestHomelessAttempt = 0;
    private long valvoroFirstLoadTime = 0;
    private boolean handler_nsk_remove_available;
    private Handler nskHandler;
    private Runnable nskRunnable;

    private RelativeLayout nskRelativeView;
    private NskPlayer nskPlayer;
    private MutableLiveData<NskPlayerState> nskPlayerStateMutableLiveData;
    private Long dateActivateN = 0L;

    private boolean need_resume_after_nsk;
    private boolean isNskMidPlaying;
    private boolean isNskPlaying;

    /**
     * Keeps the last activation value pushed by liveDataNskActivate; it starts at 0 until the
     * first emission arrives.
     */
    private Observer<Long> observerDateActivateN = newDateActivate -> {
        dateActivateN = newDateActivate;
    };

    private View.OnClickListener disableAdsImaBtnListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (standaloneInterface != null) {
                // Ads are released with isBackForce false before the premium dialog opens, so no
                // back-skip statistic is sent and scte35 gets onBackPressed instead.
                forceAdsRelease(false);
                standaloneInterface.showPremiumDialog(imaBlockPlaying, imaBlockOwner);
            }
        }
    };

    private boolean is_nsk_pause;
    private boolean is_pause_ready;
    private String yandexVpaidBlockName = "";
    private String yandexVpaidBlockOwner = "";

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
    private boolean isNskAttemptLoad = false;
    private int positionSdkType = 0;

    private int adsAmountPre = 0;
    private int adsAmountTotal = 0;
    private int adsWaitType = 0;
    private boolean isVideoAdsStarted = false;
    private int adsCountRequest = 0;
    private String adCategoryCode;
    public MutableLiveData<String> advertasing_id = new MutableLiveData<>();
    private AdType adsTypeEnum;

    private View.OnClickListener disableAdsYandexBtnListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (standaloneInterface != null) {
                // Only one Yandex VPAID player is treated as playing; when the first is not
                // playing the second is assumed, so the click must only be reachable while one of
                // them is visible.
                PrerollYandexVpaidPlayer brokePlayer = isFirstYandexPlaying() ? firstYandexVpaidPlayer : secondYandexVpaidPlayer;
                standaloneInterface.showPremiumDialog(brokePlayer.getBlockName(), brokePlayer.getBlockOwner());
                // Here the dialog is shown before release, unlike the IMA listener, because
                // release stops the player and isFirstYandexPlaying would no longer pick the right
                // block name and owner.
                forceAdsRelease(false);
            }
        }
    };

    private boolean isImaFailed = false;
    private boolean needSendStartAdValvoroEvent = false;
    YandexInstreamLoader instreamAdLoader = null;

    public StandaloneAdsManager(StandaloneBuilder builder) {
        activity = builder.activity;
        tuningAds = builder.tuningAds;
        // Appnext is initialised once, when either interstitial or banner configuration enables
        // it.
        if (tuningAds.getInterstitialConf().isAppnextEnable() || tuningAds.getBannerConf().isAppnextEnable()) {
            Appnext.init(activity);
        }
        adsDataManager = builder.adsDataManager;
        adsModuleManager = builder.adsModuleManager;

        liveUrlYandex = builder.liveUrlYandex;
        liveDataNskActivate = builder.liveDataNskActivate;

        viewImaAdsContainer = builder.viewImaAdsContainer;
        containerYandexInstream = builder.containerYandexInstream;

        // Observes the whole process lifecycle, not the activity, so pause and resume follow the
        // app going to background and foreground; other events are ignored.
        ProcessLifecycleOwner.get().getLifecycle().addObserver((LifecycleEventObserver) (lifecycleOwner, event) -> {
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
        });
        nskPlayer = new NskPlayer();
        nskPlayerStateMutableLiveData = nskPlayer.getNskPlayerStateMutableLiveData();
        // The NSK player is registered only when its state reaches READY, and the observer is tied
        // to the activity lifecycle.
        nskPlayerStateMutableLiveData.observe(activity, skState -> {
            if (skState.equals(NskPlayerState.READY)) {
                registerNskPlayer();
            }
        });

        stateMutableLiveData.observe(activity, state -> {
            LogD.e("logos", "Standalone State: " + state);
            // Reaching READY_INIT_MIDROLL switches the call type back to FREE_ROLL, so a later
            // public forceAdsRelease no longer counts as a pre-roll back press.
            if (state.equals(StandaloneState.READY_INIT_MIDROLL)) {
                setCallTypeAds(CallTypeAds.FREE_ROLL);
            } else if (state.equals(StandaloneState.AD_NOT_PLAY)) {
                sendFirstPlayOrAd();
            }
        });

        liveDataNskActivate.observe(activity, observerDateActivateN);

        String title = activity.getResources().getString(R.string.ad_title);
        // Two identical containers share one disable-ads listener; both report the block currently
        // stored in imaBlockPlaying and imaBlockOwner.
        firstImaContainer = new ImaAdContainer(activity.getLayoutInflater(), R.layout.ima_ad_container, title);
        firstImaContainer.setOnClickListener(disableAdsImaBtnListener);

        secondImaContainer = new ImaAdContainer(activity.getLayoutInflater(), R.layout.ima_ad_container, title);
        secondImaContainer.setOnClickListener(disableAdsImaBtnListener);

        queueCacheYandexManager = new YandexAdsManager();
        queueTargetYandexManager = new YandexAdsManager();

        // Stored ad timing and cache order are reset before any managers start, so a new instance
        // never inherits counters from an earlier run.
        clearAdsCS();
        dropCacheQueue();
        initInterstitialManager();
        initBannersManager(builder.bannersViewGroup);
        initAds();
        initNskAdvertasing();
        generateAdvertasingId();
        initYandexVpaidPlayer();

        // Caching is skipped entirely for subscribers.
        if (!tuningAds.isHaveSubscription()) cacheAds();
    }

    public MutableLiveData<StandaloneState> getStateMutableLiveData() {
        return this.stateMutableLiveData;
    }

    public void recreateBanners(ViewGroup bannersViewGroup) {
        this.initBannersManager(bannersViewGroup);
    }

    public void updateNskPlayer() {
        // Status updates go to the NSK player only when the current statistic channel uses NSK ad
        // logic.
        if (isNskAdsLogic(statisticChannel)) {
            if (nskPlayer != null) nskPlayer.updateStatus();
        }
    }

    private void clearAdsCS() {
        SettingsManager.setAdsTime(activity.getApplicationContext(), 0);
        SettingsManager.setAdsIsShowBack(activity.getApplicationContext(), false);
    }

    private void dropCacheQueue() {
        SettingsManager.setAdsCacheOrder(activity.getApplicationContext(), 0);
    }

    /**
     * Reads, increments and writes back the stored cache order; the read and write are separate,
     * so two calls racing can lose one increment.
     */
    private void upCacheQueue() {
        int storedOrder = SettingsManager.getAdsCacheOrder(activity.getApplicationContext());
        storedOrder++;
        SettingsManager.setAdsCacheOrder(activity.getApplicationContext(), storedOrder);
    }

    private void dropTargetQueue() {
        SettingsManager.setAdsTargetOrder(activity.getApplicationContext(), 0);
    }

    private void upTargetQueue() {
        int storedOrder = SettingsManager.getAdsTargetOrder(activity.getApplicationContext());
        storedOrder++;
        SettingsManager.setAdsTargetOrder(activity.getApplicationContext(), storedOrder);
    }

    public void setSubscription(boolean isSubscription) {
        tuningAds.setHaveSubscription(isSubscription);
        // Turning a subscription on hides banners and stops any running ad without back-skip
        // statistics; turning it off only updates the flag.
        if (isSubscription) {
            hideAdsBanners();
            forceAdsRelease(false);
        }
    }

    public void forceAdsRelease() {
        // A public release counts as a back press only while the call type is PRE_ROLL; that path
        // clears stored ad time and sends back-skip statistics.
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
            if (this.scte35 != null) scte35.onBackPressed();
        }

        valvoro_preroll_attempt = false;
        valvoro_first_ad_sent = false;
        this.valvoroInited = false;
        // Listeners are detached before closing so late callbacks from the loader or fragment do
        // not restart ad flow.
        if (instreamAdLoader != null) instreamAdLoader.setInstreamAdLoadListener(null);
        if (yandexInstreamFragment != null) {
            yandexInstreamFragment.closeAd();
            yandexInstreamFragment.setYandexInstreamListener(null);
            yandexInstreamFragment.setVideoPlayerListener(null);
        }

        if (queueTargetYandexManager != null) queueTargetYandexManager.drop();
        if (yandexInstreamFragment != null && yandexInstreamFragment.isAdded()) {
            closeYandex();
            if (isBackForce) {
                AdvertasingStatisticsReporter.sendBackSkipped(tuningAds.isTvMode(), yandexBlockNamePlaying, yandexBlockOwnerPlaying);
            }
        } else if (isFirstImaReady && firstImaManager != null || secondImaManager != null) {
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
        // Runs after every branch, including when nothing was playing.
        sendMediascopeStopped();
        isVideoAdsStarted = false;
        dropNskLogic();

        removeNskHandlers();
        // NSK state returns to nskNotInit after handlers are removed, so the next pre-roll starts
        // NSK loading from scratch.
        nskDone = NskDone.nskNotInit;
        unregisterNskPlayer();
        if (isBackForce) {
            SettingsManager.setAdsTime(activity.getApplicationContext(), 0);
        }
    }

    private boolean isFirstYandexPlaying() {
        return firstYandexVpaidPlayer != null && firstYandexVpaidPlayer.isPlaying();
    }

    private boolean isSecondYandexPlaying() {
        return secondYandexVpaidPlayer != null && secondYandexVpaidPlayer.isPlaying();
    }

    private void installTimeOut() {
        // Stores the current time as the ad timestamp; clearAdsCS and back releases reset it to 0.
        SettingsManager.setAdsTime(activity.getApplicationContext(), System.currentTimeMillis());
    }

    private void resumeProcedure() {
        is_pause_ready = false;
        // While the NSK ad holds the pause, resuming goes only to the NSK manager and the other
        // players stay paused.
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
        // Only one Yandex VPAID player is resumed, the first taking precedence when both report
        // playing.
        if (isFirstYandexPlaying()) {
            firstYandexVpaidPlayer.show();
        } else if (isSecondYandexPlaying()) {
            secondYandexVpaidPlayer.show();
        }
        resumeImaManager();
    }

    private void pauseProcedure() {
        is_pause_ready = true;
        pauseNskManager();
        // Midrolls from scte35 are force-stopped on pause rather than paused.
        if (this.scte35 != null) scte35.forceStopPlayingMidrolls();
        pauseImaManager();

        if (isFirstYandexPlaying()) {
            firstYandexVpaidPlayer.pause();
        } else if (isSecondYandexPlaying()) {
            secondYandexVpaidPlayer.pause();
        }
    }

    private void resumeImaManager() {
        // The first IMA manager is used only once marked ready; otherwise the second one is used,
        // if it exists.
        if (isFirstImaReady && firstImaManager != null) firstImaManager.resume();
        else if (secondImaManager != null) secondImaManager.resume();
    }

    private void pauseImaManager() {
        if (isFirstImaReady && firstImaManager != null) firstImaManager.pause();
        else if (secondImaManager != null) secondImaManager.pause();
    }

    private void destroyImaManager() {
        // Destroying the first manager also clears its ready and loaded flags so later calls fall
        // through to the second manager.
        if (isFirstImaReady && firstImaManager != null) {
            isFirstImaReady = false;
            isFirstImaLoaded = false;
            firstImaManager.destroy();
        } else if (secondImaManager != null) {
            isSecondImaLoaded = false;
            secondImaManager.destroy();
        }
    }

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

    public void showPreRollAds(ChannelData currentChannel, boolean allowFirstStart, boolean isAvailableAds) {
        // Any running ad is released without back-skip statistics before the call type becomes
        // PRE_ROLL, so the release is not counted as a back press.
        forceAdsRelease(false);
        setCallTypeAds(CallTypeAds.PRE_ROLL);

        // NSK configuration is loaded only after an advertising id for NSK has been obtained.
        if (advertisingNsk != null) loadNskConfiguration();
        initializationPreRollLogic(currentChannel, allowFirstStart, isAvailableAds);
    }
}
