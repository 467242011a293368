package alnera.ru.ctv.StandaloneAds;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.MutableLiveData;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import alnera.ru.ctv.Advert.UniversalAds.AdsSdkType;
import alnera.ru.ctv.Advert.ValvoroAds.AdsModuleManager;
import alnera.ru.ctv.StandaloneAds.AdsConfiguration.TuningAds;
import alnera.ru.ctv.StandaloneAds.Enums.CallTypeAds;
import alnera.ru.ctv.StandaloneAds.Interstitial.InterstitialManager;
import alnera.ru.ctv.StandaloneAds.Interstitial.enums.AnswerInterstitial;
import alnera.ru.ctv.StandaloneAds.Interstitial.enums.TypeInterstitial;
import alnera.ru.ctv.StandaloneAds.Interstitial.interfaces.InterstitialInterface;
import alnera.ru.ctv.StandaloneAds.Nsk.NskPlayer;
import alnera.ru.ctv.StandaloneAds.banners.JBannersManager;
import alnera.ru.ctv.Statitics.AdvertShowType;
import alnera.ru.ctv.Statitics.AdvertasingStatisticsReporter;
import alnera.ru.domain.models.config.AdsChannelData;
import alnera.ru.domain.models.config.AdsChannelsDefaultsData;
import alnera.ru.domain.models.config.AdsData;
import alnera.ru.domain.models.playlist.ChannelData;
import alnera.ru.domain.utils.LogD;
import alnera.ru.domain.utils.ads.AdsDataManager;
import alnera.ru.mathlibrary.SettingsManager;

import nsk.ads.sdk.NskAds;
import nsk.ads.sdk.library.configurator.enums.AdType;

public class StandaloneAdsManager implements LifecycleObserver {

    private AppCompatActivity activity;
    private AdsDataManager adsDataManager;
    private AdType adsTypeEnum;
    private TuningAds tuningAds;
    private List<AdsSdkType> adsSdkTypeList;
    private NskPlayer nskPlayer;
    private boolean valvoro_first_ad_sent = false;
    private AdvertasingStatisticsReporter.AdvertShowType advertShowType = null;
    private String blockNameInterstitial = null;
    private CallTypeAds callTypeAds = CallTypeAds.FREE_ROLL;
    // для интерститиалов
    private InterstitialManager interstitialManager;
    private Lifecycle.State lifeCycleState; // храним состояние жизненного цикла (для интерстишелов)
    private ChannelData statisticChannel;
    private boolean isNskPlaying;
    private MutableLiveData<StandaloneState> stateMutableLiveData = new MutableLiveData<>();
    private long valvoroFirstLoadTime = 0L;
    private boolean isNskAttemptLoad = false;
    private int positionSdkType = 0;
    private int adsAmountPre = 0;
    private int adsAmountTotal = 0;
    private int adsWaitType = 0;
    private JBannersManager jBannersManager;
    private boolean is_back_press_ready;
    private String adCategoryCode;
    private NskAds nskAds;
    public static String pr_ima = "";

    private void initializationPreRollLogic(ChannelData channelData, boolean isSlotAllow, boolean isSpamAllow) {
        try {
            statisticChannel = channelData;
            initPreRollSlot(channelData, isSlotAllow, isSpamAllow);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initPreRollSlot(ChannelData channelData, boolean isSlotAllow, boolean isSpamAllow) {
        // Everything below runs in the getAds callback, so the state fields it sets
        // (positionSdkType, adsAmountPre, adsSdkTypeList) are valid only after the callback fires,
        // not when initPreRollSlot returns.
        adsDataManager.getAds((adsPre, adsPreAlt, fromAdsPre, channels, defaultsChannels, fabTimer) -> {
            boolean canPlayAds = false;
            boolean isInterstitialAllow = false;
            // Reset before rebuilding the pattern, so each pre-roll slot starts from the first SDK
            // type in the new list.
            positionSdkType = 0;
            List<AdsSdkType> patternQueue = initAdsPatternQueue(channelData, channels, defaultsChannels);

            // Must follow initAdsPatternQueue: that call sets adsAmountPre and adsWaitType, and
            // this one rebuilds adsSdkTypeList from the pattern it returns.
            isInterstitialAllow = initAdsSdkTypeList(patternQueue, channelData, isSlotAllow);

            advertShowType = AdvertasingStatisticsReporter.AdvertShowType.PreRoll;
            valvoroFirstLoadTime = System.currentTimeMillis();

            if (tuningAds.isAdsEnable() && isSpamAllow) {
                if (adsSdkTypeList.size() > 0) {
                    if (tuningAds.isHaveSubscription()) {
                        badLimeSlotPrime(adsPre, "Слот преролл");
                    } else {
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

                        // Slot statistics are sent as "shown" only when a Lime video type or an
                        // interstitial is possible and the time window and slot allow it. Every
                        // other case is reported through badLimeSlot.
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

                        // Checked again, separately from canPlayAds: the cache is warmed and the
                        // id refreshed when time allows even if isSlotAllow is false.
                        if (isAvailableTimeAds()) {
                            // Fresh per-slot id: seconds since epoch followed by a random
                            // non-negative int, concatenated as text, so 1700000000 and 12345 give
                            // "170000000012345". It is static, so every instance sees the latest
                            // slot's value.
                            StandaloneAdsManager.pr_ima = "" + System.currentTimeMillis() / 1000 + (int) (Math.random() * Integer.MAX_VALUE);
                            adsDataManager.shuffleMainAllTarget();
                            if (isSlotAllow) {

                                if (isInterstitialAllow) {
                                    LogD.e("logos", "Паттерн межстраничной рекламы доступен, сейчас будет попытка");
                                    if (!showInterstitial()) {
                                        LogD.e("logos", "Межстраничка не открылась");
                                        stateMutableLiveData.setValue(StandaloneState.WAIT_AD);
                                    } else {
                                        LogD.e("logos", "AdsAmountPre: " + adsAmountPre);
                                        // A successful interstitial uses up one of the pre-roll
                                        // ads, just as a cached ad does in showAds.
                                        adsAmountPre = adsAmountPre - 1;
                                        LogD.e("logos", "Межстраничка открылась");
                                    }
                                } else {
                                    stateMutableLiveData.setValue(StandaloneState.WAIT_AD);
                                    LogD.e("logos", "Межстраничная реклама недоступна");
                                }
                            }

                            // Runs whether or not the interstitial opened, so the cache fills in
                            // the background while it is on screen.
                            initCacheTargetAds();
                        }
                    }
                } else {
                    badLimeSlot(adsPre, isSlotAllow);
                }
            } else {
                badLimeSlotAllow(adsPre, "Слот преролл");
            }

        });
    }

    /**
     * Plays one pre-roll ad per call until adsAmountPre reaches zero or a back press is pending.
     * After that it moves to mid-roll setup and starts caching for the free roll.
     */
    private void showAds() {
        if (adsAmountPre > 0 && !is_back_press_ready) {
            if (!showCacheAds()) {
                stateMutableLiveData.setValue(StandaloneState.AD_NOT_PLAY);
                // If no ad is cached but one may still arrive legally, the manager waits
                // (WAIT_AD). Otherwise it gives up on pre-roll and falls back to mid-roll.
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
                // Moves to the next SDK type and starts caching for it before the counter drops,
                // so the following call to showAds finds the next ad being loaded.
                positionSdkTypePlus();
                initCacheTargetAds();
                adsAmountPre = adsAmountPre - 1;
            }
        } else {
            // Both states are posted in order so observers see "no ad" before "ready for
            // mid-roll".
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
     * Per-channel settings win, and the defaults apply when the channel is null or has no entry.
     * adsAmountTotal keeps the starting count while adsAmountPre is used up. Calling channels.get
     * or defaultsChannels with a null map or defaults throws.
     */
    private List<AdsSdkType> initAdsPatternQueue(ChannelData channelData, Map<String, AdsChannelData> channels, AdsChannelsDefaultsData defaultsChannels) {
        List<AdsSdkType> adsSdkTypeList = new ArrayList<>();
        if (channelData != null) {
            AdsChannelData adsChannelData = channels.get(channelData.getId());
            if (adsChannelData != null) {
                adsAmountPre = adsChannelData.getAdsAmountPre();
                adsWaitType = adsChannelData.getAdsWaitType();
                adsAmountTotal = adsAmountPre;
                // Order is kept: the position in this list is the pattern order that
                // positionSdkType walks through.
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
        initAdsSdkTypeList();
        boolean isTime = isAvailableTimeAds();
        // Valvoro needs all three: a federal channel, a channel with a valvoro owner, and an open
        // ads time window. Unlike NSK and Lime it does not depend on isSlotAllow.
        boolean isValvoroAllow = AdsModuleManager.isFederalChannel(activity.getApplicationContext(), channelData) && (AdsModuleManager.isValvoroOwner(channelData) && isTime);
        boolean isNskAvail = isNskAdsLogic(channelData) && isTime && isSlotAllow;
        boolean isLimeAvail = isTime && isSlotAllow;

        boolean addedNsk = false;
        boolean addedPixel = false;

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
                        // NSK is considered only at its first occurrence in the pattern; later NSK
                        // entries are skipped even when the first one was rejected, so the list
                        // holds at most one NSK.
                        if (!addedNsk) {
                            if (isNskAvail) {
                                adsSdkTypeList.add(type);
                            }
                            addedNsk = true;
                        }
                        break;

                    case PIXEL:
                        // Unlike NSK, the pixel flag is set only when the pixel logic actually
                        // ran, so a later PIXEL entry can still fire if the first was rejected. In
                        // practice the conditions don't change within the loop, so the first
                        // accepted entry is the only one.
                        if (!addedPixel) {
                            if (isLimeAvail && !tuningAds.isHaveSubscription()) {
                                pixelAdsLogic();
                                addedPixel = true;
                            }
                        }
                        break;

                    // Interstitials exist only outside TV mode (initInterstitialManager creates
                    // none there), so this flag must stay false in TV mode.
                    case LIME_INTERSTITIAL:
                        if (isLimeAvail && !tuningAds.isTvMode()) {
                            isInterstitialInList = true;
                        }
                        break;

                    // Outside TV mode this type is served through the interstitial path and is not
                    // queued. In TV mode it is queued with no time or slot check, unlike the
                    // default branch.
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

    /**
     * Clears rather than replaces the list, so any code holding a reference to adsSdkTypeList sees
     * the new contents.
     */
    private void initAdsSdkTypeList() {
        if (adsSdkTypeList == null) {
            adsSdkTypeList = new ArrayList<>();
        } else {
            adsSdkTypeList.clear();
        }
    }

    /**
     * Any running ad is released first so the post-roll does not overlap it.
     */
    public void showPostRollAds() {
        forceAdsRelease(false);
        showPostRoll();
    }

    private void showPostRoll() {
        // No post-roll while NSK is playing, and no state is posted in that case either.
        if (!isNskPlaying) {
            ArrayList<AdsData> defAds = adsDataManager.getDefaultAdsList();
            if(tuningAds.isAdsEnable()) {
                if(!tuningAds.isHaveSubscription()) {
                    if(isAvailableTimeAds()) {
                        setCallTypeAds(CallTypeAds.POST_ROLL);
                        advertShowType = AdvertasingStatisticsReporter.AdvertShowType.PostRoll;
                        // The pre-roll cache queue is dropped before the post-roll tries its own
                        // sources.
                        dropCacheQueue();
                        AdvertasingStatisticsReporter.sendSlotAds(tuningAds.isTvMode(), advertShowType, statisticChannel, defAds);
                        boolean isOpen = false;
                        // Outside TV mode the interstitial is tried first and the cached ad is the
                        // fallback. In TV mode only the cache is used.
                        if (!tuningAds.isTvMode()) {
                            isOpen = showInterstitial();
                            if(!isOpen) {
                                isOpen = showCacheAds();
                            }
                        } else {
                            isOpen = showCacheAds();
                        }
                        // If nothing opened, the call type goes back to FREE_ROLL, so later
                        // interstitial load failures again trigger cacheAds.
                        if(!isOpen) {
                            setCallTypeAds(CallTypeAds.FREE_ROLL);
                        }
                        if(isOpen) {
                            stateMutableLiveData.setValue(StandaloneState.ADS_SHOW_POST);
                        } else {
                            stateMutableLiveData.setValue(StandaloneState.ADS_NOT_SHOW_POST);
                        }
                        // Records whether a post-roll was shown, for use when the user goes back.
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
        // Created once and reused; later calls only move it to the new container view.
        if(jBannersManager == null) {
            jBannersManager = new JBannersManager(activity, bannerView, tuningAds.getBannerConf());
        } else {
            jBannersManager.updateView(bannerView);
        }
    }

    private void initAds() {
        if(tuningAds.isAdsEnable()) {
            initInterstitialInterface();
        } else {
            // This assumes the banners manager exists, so initBannersManager must run before this
            // when ads are disabled.
            jBannersManager.hideBanners();
        }
    }

    private void initInterstitialInterface() {
        // Needed because interstitialManager is null in TV mode.
        if(!tuningAds.isTvMode()) {
            // Each network gets its own listener instance, but they all share this manager's state
            // fields.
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
                if(answerInterstitial.equals(AnswerInterstitial.Loaded)) {
                    AdvertasingStatisticsReporter.sendRecivied(tuningAds.isTvMode(), blockNameInterstitial);
                    LogD.e("logos", "Блок загружен:" + blockNameInterstitial);
                } else {
                    AdvertasingStatisticsReporter.sendBadRecivied(tuningAds.isTvMode(), blockNameInterstitial);
                    // A failed load re-triggers caching only during a free roll. During pre-roll
                    // or post-roll the slot's own flow handles the fallback.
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
     * Back press after an interstitial ends the post-roll, starts the ads timeout and then
     * restarts caching for free roll.
     */
    private void callBackInterstitial() {
        stateMutableLiveData.setValue(StandaloneState.COMPLETE_POST);
        dropCacheQueue();
        installTimeOut();
        cacheAds();
    }

    private void resumeInterstitial() {
        // Ignored after the activity is destroyed, so no LiveData updates or caching happen on a
        // dead screen.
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
     * Resets all NSK attempt state together so the next slot can try NSK again from the start.
     */
    private void dropNskLogic() {
        nskPlayer.drop();
        adsTypeEnum = null;
        isNskAttemptLoad = false;
        is_back_press_ready = false;
    }

    public void setExoPlayerChannel(ExoPlayer player, ChannelData channelData) {
        statisticChannel = channelData;
        nskPlayer.setExoPlayer(player);
    }

    public void setExoPlayerView(PlayerView playerView) {
        // The first view set is kept, and later views are ignored.
        if(nskPlayer.getPlayerView() == null) {
            nskPlayer.setPlayerView(playerView);
        }
    }

    private void registerNskPlayer() {
        // Registers only when NSK ads apply to the current channel and the SDK instance exists.
        // statisticChannel must be set first, for example by setExoPlayerChannel.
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

}
