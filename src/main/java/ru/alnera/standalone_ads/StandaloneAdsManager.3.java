package ru.alnera.standalone_ads;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.MutableLiveData;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.yandex.mobile.ads.common.ImpressionData;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import alnera.ru.domain.models.config.AdsChannelData;
import alnera.ru.domain.models.playlist.ChannelData;
import alnera.ru.domain.utils.LogD;
import alnera.ru.domain.utils.ads.AdsDataManager;

import nsk.ads.sdk.NskAds;
import nsk.ads.sdk.interfaces.NskAdsExtendedListener;
import nsk.ads.sdk.library.configurator.enums.AdType;
import nsk.ads.sdk.library.configurator.enums.TrackerEnum;
import nsk.ads.sdk.libsettings.globalparams.DeviceType;
import nsk.ads.sdk.libsettings.globalparams.GlobalParams;
import nsk.ads.sdk.libsettings.net.NetworkTimeouts;
import ru.alnera.standalone_ads.ads_configuration.TuningAds;
import ru.alnera.standalone_ads.advert.NskAdvertisingId.AdvertisingIdTool;
import ru.alnera.standalone_ads.advert.UniversalAds.AdsSdkType;
import ru.alnera.standalone_ads.enums.AdvertShowType;
import ru.alnera.standalone_ads.enums.CallTypeAds;
import ru.alnera.standalone_ads.enums.PresentRoll;
import ru.alnera.standalone_ads.interfaces.IRollsInterface;
import ru.alnera.standalone_ads.interfaces.StandaloneInterface;
import ru.alnera.standalone_ads.interstitial.enums.AnswerInterstitial;
import ru.alnera.standalone_ads.interstitial.interfaces.InterstitialInterface;
import ru.alnera.standalone_ads.nsk.NskPlayer;
import ru.alnera.standalone_ads.stat.AdRevenuePlacement;
import ru.alnera.standalone_ads.stat.NskReporter;
import ru.alnera.standalone_ads.stat.YandexMetricaCtv;
import tv.alnera.vitrinaevents.ValvoroTv;

/**
 * Drives both the NSK SDK pre/mid-roll flow and the interstitial flow for one activity, and
 * publishes progress as StandaloneState values through stateMutableLiveData. setValue is used
 * throughout, so every state change must happen on the main thread; that is why the SDK callbacks
 * below hop onto the UI thread with runOnUiThread.
 */
public class StandaloneAdsManager implements LifecycleObserver {
    private RelativeLayout nskRelativeView;
    private AppCompatActivity activity;
    private NskAds nskAds;
    private GlobalParams globalParams;
    private NetworkTimeouts networkTimeouts;
    private boolean isNskAttemptLoad;
    private AdsDataManager adsDataManager;
    private ChannelData statisticChannel;
    private boolean allowNotTargetAds;
    private StandaloneInterface standaloneInterface;
    private AdvertisingIdTool.AdvertisingNsk advertisingNsk;
    private IRollsInterface iRoolsInterface;
    private AdsSdkType adsSdkType;
    private TuningAds tuningAds;
    private boolean valvoroFirstAdSent = false;
    private String adCategoryCode;
    private AdvertShowType advertShowType = null;
    private NskPlayer nskPlayer;
    private AdType adsTypeEnum;
    private String blockNameInterstitial = null;
    private CallTypeAds callTypeAds = CallTypeAds.FREE_ROLL;
    private boolean is_nsk_pause;
    private boolean handler_nsk_remove_available;
    private boolean is_pause_ready;

    private MutableLiveData<StandaloneState> stateMutableLiveData = new MutableLiveData<>();
    private Lifecycle.State lifeCycleState;
    private boolean is_back_press_ready;

    /**
     * Back press during an interstitial. COMPLETE_POST is posted first so observers see the
     * post-roll as finished before the queue is dropped, the timeout is rearmed and the next ads
     * are cached.
     */
    private void callBackInterstitial() {
        stateMutableLiveData.setValue(StandaloneState.COMPLETE_POST);
        dropCacheQueue();
        installTimeOut();
        cacheAds();
    }

    /**
     * Playback resumes after an interstitial. Nothing is touched once the lifecycle is DESTROYED,
     * because observers and the activity may already be gone.
     */
    private void resumeInterstitial() {
        if (lifeCycleState != Lifecycle.State.DESTROYED) {
            // Until the first Valvoro ad is sent, the reference time is restarted on every resume,
            // so the measurement counts from the latest return to playback.
            if (!valvoroFirstAdSent) {
                valvoroFirstLoadTime = System.currentTimeMillis();
            }
            // AD_NOT_PLAY is always posted first. WAIT_AD follows only when target caching is
            // allowed, so observers see both values in this order.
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
     * Lifecycle of the NSK configuration and ad playback. Only nskNotInit lets
     * preloadNskConfiguration start a load, so a configuration is requested at most once per
     * manager until nskDone is reset.
     */
    private enum NskDone {
        nskNotInit, //изначальное состояние не загрузили конфигурацию
        nskDone, //загрузили конфигурацию
        nskFailure, //когда что то пошло не так
        nskProcess, //состояние загрузки нск
        nskWaitAd, //идет ожидание ролика
        nskPlaying, //ролик проигрывается
        nskResumed
    }
    private NskDone nskDone;

    /**
     * Clears per-channel NSK state. Resetting isNskAttemptLoad lets loadNskConfiguration run again
     * for the next channel.
     */
    private void dropNskLogic() {
        nskPlayer.drop();
        adsTypeEnum = null;
        isNskAttemptLoad = false;
        is_back_press_ready = false;
    }

    //регистрация канала
    public void setExoPlayerChannel(ExoPlayer player, ChannelData channelData) {
        statisticChannel = channelData;

        ValvoroTv.setPlayer(player);

        nskPlayer.setExoPlayer(player);
    }

    public void setExoPlayerView(PlayerView playerView) {
        // The first view set is kept, and later calls are ignored while the NSK player already
        // holds one.
        if (nskPlayer.getPlayerView() == null)
            nskPlayer.setPlayerView(playerView);
    }

    //регистрация ексо плеера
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

    private void loadNskConfiguration() {
        // Guard so the NSK view is created and the configuration requested once per attempt. The
        // flag is set before the view is created and is cleared only in dropNskLogic.
        if (!isNskAttemptLoad) {
            if (isNskAdsLogic(statisticChannel)) {
                // The module is built lazily here, and that needs advertisingNsk to be already set
                // (see initNskGlobalParams). initNskAdvertasing is the path that guarantees this.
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

    private void preloadNskConfiguration() {
        // Moves to nskProcess before the request, so a second call made while loading cannot send
        // a duplicate loadConfiguration or a duplicate Process report.
        if (nskDone == StandaloneAdsManager.NskDone.nskNotInit) {
            nskDone = StandaloneAdsManager.NskDone.nskProcess;
            NskReporter.sendInit(NskReporter.NskInit.Process, statisticChannel);
            nskAds.loadConfiguration(statisticChannel.getId());
        }
    }

    private long valvoroFirstLoadTime = 0;

    private void initializationNskModule() {
        if (globalParams == null) {
            initNskGlobalParams();
        }
        if (networkTimeouts == null) {
            initNetworkParams();
        }
        // Global params and timeouts are reused if already built, but a new NskAds instance is
        // created on every call. READY_INIT_NSK_LISTENER tells observers that setNskAdsListener
        // can now be called on it.
        initializationHandlerNsk();
        nskAds = new NskAds.Builder(globalParams).setNetworkTimeouts(networkTimeouts).build();
        stateMutableLiveData.setValue(StandaloneState.READY_INIT_NSK_LISTENER);

    }

    //колбек событий
    public void setNskAdsListener() {
        // nskAds must be non-null here, so this may only be called after READY_INIT_NSK_LISTENER
        // has been posted.
        nskAds.setNskAdsListener(new NskAdsExtendedListener() {
            @Override
            public void onEvent(final TrackerEnum te, String adId) {
                LogD.e("logos_nsk", te.toString() + "    " + adId);
                // Events arriving before onPreRollBlockPlaying or onMidrollBlockPlaying has set
                // adsTypeEnum are ignored entirely. Any type other than PRE_ROLL is reported as
                // Mid, so the Pause branches below are never reached.
                if (adsTypeEnum != null) {
                    NskReporter.NskAdType nskAdType;
                    if (adsTypeEnum.equals(AdType.PRE_ROLL)) {
                        nskAdType = NskReporter.NskAdType.Pre;
                    } else nskAdType = NskReporter.NskAdType.Mid;
                    if (!te.equals(TrackerEnum.CLIENT_STUB_START) && !te.equals(TrackerEnum.CLIENT_STUB_END)) {
                        if (te.equals(TrackerEnum.CLIENT_AD_BLOCK_START)) {// начало блока
                            nskDone = StandaloneAdsManager.NskDone.nskPlaying;
                            NskReporter.sendAdsEvent(nskAdType, NskReporter.NskEvent.Block, NskReporter.NskAction.Start, statisticChannel);
                            if (nskAdType == NskReporter.NskAdType.Pre) {
                                stateMutableLiveData.setValue(StandaloneState.NSK_AD_PLAYING);
                            } else if (nskAdType == NskReporter.NskAdType.Mid) {
                                stateMutableLiveData.setValue(StandaloneState.MIDROLL_PLAYING);
                            } else if (nskAdType == NskReporter.NskAdType.Pause) {
                            }
                            // NSK handlers are removed only on the first block that actually
                            // starts. The flag keeps later blocks from removing them again.
                            if (handler_nsk_remove_available) {//====Первый проигранный блок Ролика===//
                                handler_nsk_remove_available = false;
                                removeNskHandlers();
                            }

                            isVideoAdsStarted = true;
                            positionSdkTypePlus();
                            initCacheTargetAds();

                        } else if (te.equals(TrackerEnum.CLIENT_AD_BLOCK_END)) {// конец блока
                            if (nskAdType == NskReporter.NskAdType.Pre) {
                                // A pre-roll block that ends because the app paused it does not
                                // trigger showAds. The pause flag is consumed here instead.
                                if (is_nsk_pause) {
                                    is_nsk_pause = false;
                                } else {
                                    showAds();
                                }
                                NskReporter.sendAdsEvent(nskAdType, NskReporter.NskEvent.Block, NskReporter.NskAction.End, statisticChannel);
                            } else if (nskAdType == NskReporter.NskAdType.Mid) {
                                // The mid-roll end is reported only when no mid-roll is still
                                // playing, no back press is in progress and the app has not paused
                                // it.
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
                            // Decremented once per creative start, so it counts down the creatives
                            // still expected in the pre-roll. It can go negative if more creatives
                            // start than were counted.
                            adsAmountPre--;
                        } else if (te.equals(TrackerEnum.CLIENT_CREATIVE_END)) {// конец/прервали ролик рекламы
                            NskReporter.sendAdsEvent(nskAdType, NskReporter.NskEvent.Creative, NskReporter.NskAction.End, statisticChannel);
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
                // adsTypeEnum is refreshed before the playing flag is stored. It keeps its last
                // non-null value when the SDK reports that nothing is playing.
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

            @Override
            public void onConfigurationDone() {// ok,start first ads load
                LogD.e("logos_nsk", "NSK configuration Success");
                // SDK callbacks can arrive off the main thread. The state is changed and LiveData
                // is read on the UI thread.
                activity.runOnUiThread(() -> {
                    nskDone = StandaloneAdsManager.NskDone.nskDone;
                    try {
                        NskReporter.sendInit(NskReporter.NskInit.Success, statisticChannel);
                        nskAds.prepareDataAds();//загрузка контента
                        // Ads start right away only if NSK is the active SDK and observers are
                        // already waiting for an ad. Otherwise they start later from the WAIT_AD
                        // path.
                        if (adsSdkType == AdsSdkType.NSK && stateMutableLiveData.getValue() == StandaloneState.WAIT_AD) {
                            nskAdsLogic(); //показ роликов нск
                        }
                    } catch (Exception e) {
                        failureNsk();
                        e.printStackTrace();
                    }
                });
            }

            @Override
            public void onConfigurationError(String message) {
                LogD.e("logos_nsk", "NSK configuration Error " + message);
                // The error report runs on the UI thread, but failureNsk is called directly. It
                // does its own UI-thread hop.
                activity.runOnUiThread(() -> NskReporter.sendInit(NskReporter.NskInit.Error, statisticChannel));
                failureNsk();
            }

            @Override
            public void adListEnded(AdType adType) {
                LogD.e("logos_nsk", "adListEnded " + adType);
            }
        });
    }

    private void isAdsPlaying() {
        if (nskAds.isAdsPlaying() != null) {
            adsTypeEnum = nskAds.isAdsPlaying();
        }
    }

    private void endNskMidrolls() {
        NskReporter.sendAdsEvent(NskReporter.NskAdType.Mid, NskReporter.NskEvent.Block, NskReporter.NskAction.End, statisticChannel);
        if (is_pause_ready) {
            need_resume_after_nsk = true;
        }
        stateMutableLiveData.setValue(StandaloneState.MIDROLL_NOT_PLAYING);
    }

    private void failureNsk() {
        // Once an ad is playing, failures are ignored so the running block is not torn down.
        // nskDone is set to failure on the caller's thread, while the release runs later on the UI
        // thread.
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

    private boolean isNskPlaying;
    private boolean isNskMidPlaying;

    private void pauseNskManager() {
        if (nskAds != null) {
            // Outside a mid-roll: if the playing ad is the one this manager tracks, it is paused
            // and the pause is remembered. If an ad is still only awaited, the wait is cancelled.
            if (!isNskMidPlaying) {
                if (nskAds.isAdsPlaying() != null && adsTypeEnum == nskAds.isAdsPlaying()) {
                    is_nsk_pause = true;
                    nskAds.onPause();
                } else if (nskDone == NskDone.nskWaitAd) {
                    stateMutableLiveData.setValue(StandaloneState.AD_NOT_PLAY);
                    cancelNsk();
                }
            }

            // A mid-roll is always cancelled on pause. In the waiting case this runs a second time
            // after the branch above, so cancelNsk must tolerate repeated calls.
            if (isNskMidPlaying || nskDone == NskDone.nskWaitAd) {
                cancelNsk();
            }

        }
    }

    private void cancelNsk() {
        removeNskHandlers();
        unregisterNskPlayer();
    }

    private void unregisterNskPlayer() {
        try {
            nskAds.unregisterPlayer();
            LogD.e("logos", "un register NSK Player");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void resumeNskManager() {
        if (nskAds != null) {
            try {
                // Resume mirrors the pause: a paused ad continues, and a pending wait or a
                // mid-roll that ended during the pause puts observers back to WAIT_AD.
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

    private boolean need_resume_after_nsk;

    public void initNskAdvertasing() {
        // The advertising ID is fetched once and only when NSK is enabled. The configuration load
        // waits for it because the global params are built from its ID and LMT flag.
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
        // Connect, write and read timeouts are each 10000 ms, so a stalled request fails after 10
        // s per phase.
        networkTimeouts = new NetworkTimeouts.Builder().
                setConnectTimeout(10000, TimeUnit.MILLISECONDS).
                setWriteTimeout(10000, TimeUnit.MILLISECONDS).
                setReadTimeOut(10000, TimeUnit.MILLISECONDS).
                build();
    }

    // init Global params for Nsk
    private void initNskGlobalParams() {
        // A fresh random UUID is generated each time the params are built, so it changes whenever
        // globalParams is rebuilt. The same advertising ID is passed both as GAID and as Huawei
        // OAID.
        globalParams = new GlobalParams.Builder(activity.getPackageName(),
                tuningAds.isTvMode() ? DeviceType.stb : DeviceType.mobile,
                UUID.randomUUID().toString(),
                advertisingNsk.getLmt())
                .setGaid(advertisingNsk.getAdvertisingId())
                .setHuaweiOaid(advertisingNsk.getAdvertisingId())
                .build();
    }

    private void limeAdsLogic() {
        adsDataManager.getAds((preRollAds, targetBlocks, otherAds, channelAdsData, defaultAdsData, additionalParameters) -> {
            LogD.d("CATEGORY_CODE", "preroll ad_category_code: " + adCategoryCode);
            // Non-target ads default to allowed. A per-channel setting overrides this, and if
            // there is none the default data's setting is used.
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
                // allowed. For example, with target ads on but no target blocks and non-target ads
                // disallowed, nothing starts.
                boolean canTrigger = (tuningAds.isTargetAdsEnable() || allowNotTargetAds && tuningAds.isAdsEnable())
                        && (targetBlocks.size() > 0 || allowNotTargetAds);

                if (canTrigger) {

                    if (adsDataManager.blockIsAvailable(targetBlocks, statisticChannel.getId()) || allowNotTargetAds) { //Проверка доступен ли канал в блоках
                        // запускается загрузка всех роликов
                        retryLoadAdsAgain();
                    }
                }
            } else {
                // Запуск ниш сдк, если канал не был получен.
                positionSdkTypePlus();
                initCacheTargetAds();
            }
        });
    }

    private boolean isVideoAdsStarted;
    private int adsAmountPre;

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
                if (answer.equals(AnswerInterstitial.Loaded)) {
                    if (iRoolsInterface != null)
                        iRoolsInterface.sendRecivied(tuningAds.isTvMode(), PresentRoll.INTERSTITIAL, blockNameInterstitial, "");
                    LogD.e("logos", "Блок загружен:" + blockNameInterstitial);
                } else {
                    if (iRoolsInterface != null)
                        iRoolsInterface.sendBadRecivied(tuningAds.isTvMode(), PresentRoll.INTERSTITIAL, blockNameInterstitial, "");
                    // A failed interstitial load triggers re-caching only for free-roll calls.
                    // Pre- and post-roll failures are left to their own flow.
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
                // Revenue is reported only for pre- and post-roll. Free-roll impressions are not
                // reported.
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
}
