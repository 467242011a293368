package alnera.ru.ctv.StandaloneAds;
import android.os.Handler;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.MutableLiveData;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import alnera.ru.ctv.Advert.NskAdvertisingId.AdvertisingIdTool;
import alnera.ru.ctv.Advert.PixelAds.PixelLoader;
import alnera.ru.ctv.Advert.UniversalAds.AdsSdkType;
import alnera.ru.ctv.Advert.UrlReplaces.ImaPuidReplaces;
import alnera.ru.ctv.Advert.ValvoroAds.AdsModuleManager;
import alnera.ru.ctv.StandaloneAds.AdsConfiguration.TuningAds;
import alnera.ru.ctv.StandaloneAds.Enums.CallTypeAds;
import alnera.ru.ctv.StandaloneAds.Interface.StandaloneInterface;
import alnera.ru.ctv.Statitics.AdvertasingStatisticsReporter;
import alnera.ru.ctv.Statitics.NskReporter;
import alnera.ru.domain.models.config.AdsChannelData;
import alnera.ru.domain.models.config.AdsData;
import alnera.ru.domain.models.playlist.ChannelData;
import alnera.ru.domain.utils.LogD;
import alnera.ru.domain.utils.ads.AdsDataManager;
import alnera.ru.domain.utils.ads.ReplaceParamsManager;

import nsk.ads.sdk.NskAds;
import nsk.ads.sdk.interfaces.NskAdsExtendedListener;
import nsk.ads.sdk.library.configurator.enums.AdType;
import nsk.ads.sdk.library.configurator.enums.TrackerEnum;
import nsk.ads.sdk.libsettings.globalparams.DeviceType;
import nsk.ads.sdk.libsettings.globalparams.GlobalParams;
import nsk.ads.sdk.libsettings.net.NetworkTimeouts;

public class StandaloneAdsManager implements LifecycleObserver {

    private AppCompatActivity activity;
    private AdsSdkType adsSdkType;
    private boolean allow_not_target_ads;
    private boolean valvoro_preroll_attempt = false;
    private String memoryChannelAdsId = null;
    private AdvertasingStatisticsReporter.AdvertShowType advertShowType = null;

    private StandaloneInterface standaloneInterface;
    private TuningAds tuningAds;
    private ChannelData statisticChannel;
    private AdsModuleManager adsModuleManager;
    private PixelLoader pixelLoader;

    private MutableLiveData<StandaloneState> stateMutableLiveData = new MutableLiveData<>();

    private boolean isValvoroFirst = true;

    private boolean is_back_press_ready;
    private boolean is_pause_ready;
    private boolean is_nsk_pause;
    private boolean isNskPlaying;
    private boolean isNskMidPlaying;
    private boolean need_resume_after_nsk;

    private NetworkTimeouts networkTimeouts;
    private GlobalParams globalParams;
    private NskAds nskAds;
    private RelativeLayout nskRelativeView;
    private Handler nskHandler;
    private Runnable nskRunnable;
    private AdsDataManager adsDataManager;

    private NskDone nskDone = NskDone.nskNotInit;

    private boolean isNskAttemptLoad = false;
    private int adsAmountPre = 0;
    private boolean handler_nsk_remove_available;
    private AdvertisingIdTool.AdvertisingNsk advertisingNsk;
    private String adCategoryCode;
    public MutableLiveData<String> advertasing_id = new MutableLiveData<>();
    private AdType adsTypeEnum;
    private boolean isVideoAdsStarted = false;

    private enum NskDone {
        nskNotInit,
        nskDone,
        nskFailure,
        nskProcess,
        nskWaitAd,
        nskPlaying,

        nskResumed
    }


    private void loadNskConfiguration() {
        // Configuration is attempted at most once per manager. The flag is set before the view is
        // created, so a second advertising-id callback will not rebuild it.
        if (!isNskAttemptLoad) {
            if (isNskAdsLogic(statisticChannel)) {
                if (nskAds == null) {
                    // initializationNskModule reads advertisingNsk through initNskGlobalParams, so
                    // it must run after the advertising id callback has delivered it.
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

    private void preloadNskConfiguration() {
        // Only the first call starts loading. While the state is nskProcess, nskAdsLogic waits for
        // onConfigurationDone.
        if (nskDone == NskDone.nskNotInit) {
            nskDone = NskDone.nskProcess;

            NskReporter.sendInit(NskReporter.NskInit.Process, statisticChannel);
            //now nskDone is process
            nskAds.loadConfiguration(statisticChannel.getId());
        }
    }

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

    public void setNskAdsListener(NskAdsExtendedListener nskAdsExtendedListener) {
        nskAds.setNskAdsListener(nskAdsExtendedListener);
    }


    public void onEvent(TrackerEnum event, String eventTime) {
        LogD.e("logos_nsk", event.toString() + "    " + eventTime);
        // Events that arrive before any ad type is known are dropped, because the Pre/Mid
        // classification needs adsTypeEnum. Any type other than PRE_ROLL is reported as Mid.
        if (adsTypeEnum != null) {
            NskReporter.NskAdType nskAdType;
            if (adsTypeEnum.equals(AdType.PRE_ROLL)) {
                nskAdType = NskReporter.NskAdType.Pre;
            } else {
                nskAdType = NskReporter.NskAdType.Mid;
            }

            // Client stub start and end events are not reported.
            if (!event.equals(TrackerEnum.CLIENT_STUB_START) && !event.equals(TrackerEnum.CLIENT_STUB_END)) {
                if (event.equals(TrackerEnum.CLIENT_AD_BLOCK_START)) {

                    // Setting nskPlaying here shields the running block from failureNsk.
                    nskDone = NskDone.nskPlaying;

                    NskReporter.sendAdsEvent(nskAdType, NskReporter.NskEvent.Block, NskReporter.NskAction.Start, statisticChannel);

                    if (nskAdType == NskReporter.NskAdType.Pre) {
                        stateMutableLiveData.setValue(StandaloneState.NSK_AD_PLAYING); //выдаем для предроллов
                    } else if (nskAdType == NskReporter.NskAdType.Mid) {
                        stateMutableLiveData.setValue(StandaloneState.MIDROLL_PLAYING); // выдачи для мидроллов
                    } else if (nskAdType == NskReporter.NskAdType.Pause) {

                    }
                    // The timeout is cancelled only on the first block start after
                    // startNskHandlers. Later blocks leave the handler alone.
                    if (handler_nsk_remove_available) {
                        handler_nsk_remove_available = false;
                        removeNskHandlers();
                    }

                    isVideoAdsStarted = true;

                    // Once an NSK block has started, the manager advances to the next SDK type
                    // position and caches the target ads for later use.
                    positionSdkTypePlus();
                    initCacheTargetAds();
                } else if (event.equals(TrackerEnum.CLIENT_AD_BLOCK_END)) {

                    if (nskAdType == NskReporter.NskAdType.Pre) {
                        // A block end that arrives while the ad was paused only clears the pause
                        // flag. showAds is skipped so content does not start behind the paused ad.
                        if (is_nsk_pause) {
                            is_nsk_pause = false;
                        } else {
                            showAds();
                        }
                        NskReporter.sendAdsEvent(nskAdType, NskReporter.NskEvent.Block, NskReporter.NskAction.End, statisticChannel);
                    } else if (nskAdType == NskReporter.NskAdType.Mid) {
                        // A midroll end is handled only when no midroll is still flagged as
                        // playing, no back press is pending and the ad is not paused. This avoids
                        // ending the midroll twice or resuming content during exit.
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
                    // This counter is decremented once per creative start. Nothing here stops it
                    // from going below zero.
                    adsAmountPre--;
                } else if (event.equals(TrackerEnum.CLIENT_CREATIVE_END)) {
                    NskReporter.sendAdsEvent(nskAdType, NskReporter.NskEvent.Creative, NskReporter.NskAction.End, statisticChannel);
                    installTimeOut();
                }
            }
        }

    }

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
     * The last non-null type is kept, so adsTypeEnum still describes the finished block when its
     * end event arrives after isAdsPlaying has returned null.
     */
    private void isAdsPlaying() {
        if (nskAds.isAdsPlaying() != null) {
            adsTypeEnum = nskAds.isAdsPlaying();
        }
    }

    private void endNskMidrolls() {
        NskReporter.sendAdsEvent(NskReporter.NskAdType.Mid, NskReporter.NskEvent.Block, NskReporter.NskAction.End, statisticChannel);

        // If the player was paused for the midroll, the flag makes resumeNskManager publish
        // WAIT_AD later.
        if (is_pause_ready) { // ставили на паузу плеер
            need_resume_after_nsk = true;
        }
        stateMutableLiveData.setValue(StandaloneState.MIDROLL_NOT_PLAYING);
    }


    public void onConfigurationDone() {
        LogD.e("logos_nsk", "NSK configuration Success");

        // SDK callbacks may arrive off the main thread. The state change and LiveData access are
        // moved to the UI thread, and because setValue requires the main thread, this is needed.
        activity.runOnUiThread(() -> {
            nskDone = NskDone.nskDone;
            try {
                NskReporter.sendInit(NskReporter.NskInit.Success, statisticChannel);
                nskAds.prepareDataAds();

                if (adsSdkType == AdsSdkType.NSK) {
                    // The preroll is started only if the screen is still waiting for an ad and NSK
                    // is the current SDK type. Otherwise the configuration is just kept ready.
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
     * Once an ad block is playing, a late failure is ignored so the running ad is not released.
     * Note that nskDone is set to nskFailure straight away, while the release itself is posted to
     * the UI thread.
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

    private void pauseNskManager() {
        if (nskAds != null) {
            if (!isNskMidPlaying) {
                // The ad is paused only if the currently playing type matches the one tracked
                // here. A wait-state pause instead reports AD_NOT_PLAY and abandons NSK.
                if (nskAds.isAdsPlaying() != null && adsTypeEnum == nskAds.isAdsPlaying()) {
                    is_nsk_pause = true;
                    nskAds.onPause();
                } else if (nskDone == NskDone.nskWaitAd) {
                    stateMutableLiveData.setValue(StandaloneState.AD_NOT_PLAY);
                    cancelNsk();
                }
            }
            // This check runs after the branch above, so in the nskWaitAd case cancelNsk can run
            // twice. Removing the callbacks and unregistering are repeated harmlessly, and
            // unregistering is wrapped in a try block.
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


    public void initNskAdvertasing() {
        if (advertisingNsk == null) {
            if (tuningAds.isNskEnable()) {
                AdvertisingIdTool advertisingIdTool = new AdvertisingIdTool(activity.getApplicationContext());
                // The lambda parameter shadows the field, so the callback stores the received
                // value before loading the configuration.
                advertisingIdTool.setAdvertising(advertisingNsk -> {
                    this.advertisingNsk = advertisingNsk;
                    loadNskConfiguration();
                });
                advertisingIdTool.doInTask();
            }
        }
    }


    private void initNetworkParams() {
        // Connect, write and read timeouts are each 10000 ms, which is 10 s.
        networkTimeouts = new NetworkTimeouts.Builder()
                .setConnectTimeout(10000, TimeUnit.MILLISECONDS)
                .setWriteTimeout(10000, TimeUnit.MILLISECONDS)
                .setReadTimeOut(10000, TimeUnit.MILLISECONDS)
                .build();

    }

    private void initNskGlobalParams() {
        // A new random UUID is generated each time the global params are built. It is built once,
        // because globalParams is reused while non-null.
        globalParams = new GlobalParams.Builder("alnera.ru.ctv", tuningAds.isTvMode() ? DeviceType.stb : DeviceType.mobile, UUID.randomUUID().toString(), advertisingNsk.getLmt())
                .setGaid(advertisingNsk.getAdvertisingId())
                .setHuaweiOaid(advertisingNsk.getAdvertisingId())
                .build();
    }

    private void limeAdsLogic() {
        // The defaults are allow_not_target_ads = true and showType PreRoll. The channel's own
        // setting wins over the default channel's setting. Ads are retried only when target ads
        // exist for an available block, or when untargeted ads are allowed.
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
                    }
                }
            } else {
                positionSdkTypePlus();
                initCacheTargetAds();
            }
        });
    }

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
     * This walks the matching ads one position at a time. A skipped entry recurses to position + 1
     * directly, and a loaded pixel that fails recurses through the PixelLoader callback. The walk
     * ends when the position reaches the list size. For example, with three matches where the
     * first two are skipped, the third is loaded at position 2.
     */
    private void loadPixels(boolean allow_not_targeted, int position) {
        initPixel();
        adsDataManager.getAds((commonAds, targetAds, allAds, channelData, defaultChannelData, replaceParamsMap) -> {
            ArrayList<AdsData> adsDataArrayList;
            // With untargeted ads allowed, the common list is used, and entries with no channels
            // match every channel. Otherwise only target ads that list this channel's id qualify.
            if(!allow_not_targeted) {
                adsDataArrayList = targetAds;
            } else {
                adsDataArrayList = commonAds;
            }

            memoryChannelAdsId = statisticChannel.getId();

            ArrayList<AdsData> appropriate_ads = new ArrayList<>();
            boolean ads_loaded = false;

            for (int i = 0; i < adsDataArrayList.size(); i++) {
                if (allow_not_targeted && adsDataArrayList.get(i).getChannels().size() == 0) {
                    appropriate_ads.add(adsDataArrayList.get(i));
                } else {
                    List<Integer> array_channel = adsDataArrayList.get(i).getChannels();

                    // The inner loop does not break, so an ad that lists the same channel twice is
                    // added twice and will occupy two positions.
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

                // Only "pix" and "pix_tv" entries with a non-empty url are loaded. Any other entry
                // is skipped and the walk moves to the next position.
                boolean container = sdkType.equals("pix") || sdkType.equals("pix_tv");

                if (container && url.length() > 0) {
                    boolean is_category_code_available = ImaPuidReplaces.isCategory_code_available(url);
                    boolean is_category_code_include = adCategoryCode != null;
                    boolean load;

                    // A url containing a channel-id placeholder needs a channel to substitute, so
                    // it is skipped when there is none.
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
                        if (isUrlImaIncludeAdId(url)) {
                            // advertasing_id is a final-style field initialised at construction,
                            // so this check only guards against it being cleared to null.
                            if (advertasing_id != null) {
                                url = replaceAdvertiserId(activity.getApplicationContext(), url);
                            } else {
                                url = "";
                                load = false;
                            }
                        }
                        if (load) {
                            String pixelUrl = is_category_code_available && is_category_code_include
                                    ? ImaPuidReplaces.attemptAddAd_category_code(url, adCategoryCode) : url;
                            AdvertasingStatisticsReporter.sendRequestAdvertasing(tuningAds.isTvMode(), type + ":" + id, advertType);
                            pixelLoader.loadPixel(pixelUrl, type + ":" + id, allow_not_targeted, advertType, position);
                            LogD.e("logos_pixel", " loadPixel? " + type + ":" + id + " pos: " + position);
                            ads_loaded = true;
                        }
                    }
                }

                if (!ads_loaded) {
                    loadPixels(allow_not_targeted, position + 1);
                }
            }
        });
    }

    private void initPixel() {
        if (pixelLoader == null) {
            pixelLoader = new PixelLoader();
        }

        // The listener is set again on every loadPixels call, so the latest callback decides how
        // failures are handled. A failed pixel is reported as bad and the walk moves on to the
        // next position.
        pixelLoader.setPixelLoader(((pixel, allow_untargeted, typeCtv, position) -> {
            AdvertasingStatisticsReporter.sendBadRecivied(tuningAds.isTvMode(), pixel, typeCtv);
            loadPixels(allow_untargeted, position + 1);
            LogD.e("logos_pixel", "onPixelAnswer (no ads ofc): " + pixel + " pos: " + position);
        }));
    }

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
                retryLoadAdsAgain();
            } else {
                positionSdkTypePlus();
                initCacheTargetAds();
            }
        });
    }


    /**
     * The Handler is created without a Looper argument, so it binds to the calling thread's
     * looper. This method must be called on the UI thread, because the runnable sets LiveData
     * values.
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
     * The flag lets the first CLIENT_AD_BLOCK_START remove this timeout exactly once. Without it,
     * the fallback could fire after an ad had already started.
     */
    private void startNskHandlers() {
        if (nskHandler != null && nskRunnable != null) {
            handler_nsk_remove_available = true;
            // The fallback fires after 10 * 1000 = 10000 ms if no ad block has started by then.
            nskHandler.postDelayed(nskRunnable, 10 * 1000);
        }
    }


    private void nskAdsLogic() {
        if (!is_back_press_ready) {
            // The NSK preroll starts only once configuration has finished. While it is still
            // nskProcess nothing happens here, and onConfigurationDone calls back into this method
            // if the state is still WAIT_AD. Any other state, such as failure or not yet
            // initialised, moves on to the next SDK type.
            if (nskDone == NskDone.nskDone) {
                boolean isReady = nskAds.loadAndShowPrerolls();
                if (isReady) {
                    // nskWaitAd marks that a preroll was requested but has not started yet.
                    // Pausing in this state cancels NSK, and resuming returns to WAIT_AD.
                    nskDone = NskDone.nskWaitAd;
                    startNskHandlers();
                } else {
                    // A failed loadAndShowPrerolls runs the timeout fallback at once rather than
                    // waiting ten seconds, so the manager gives up on NSK and moves on to the next
                    // SDK type.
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
}
