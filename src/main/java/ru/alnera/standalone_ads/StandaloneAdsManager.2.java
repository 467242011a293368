package ru.alnera.standalone_ads;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.MutableLiveData;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import alnera.ru.domain.models.config.AdsChannelData;
import alnera.ru.domain.models.config.AdsChannelsDefaultsData;
import alnera.ru.domain.models.config.AdsData;
import alnera.ru.domain.models.playlist.ChannelData;
import alnera.ru.domain.utils.LogD;
import alnera.ru.domain.utils.ads.AdsDataManager;
import alnera.ru.yandexvpaid.PrerollYandexVpaidPlayer;

import ru.alnera.standalone_ads.ads.ImaAdsManager;
import ru.alnera.standalone_ads.ads.YandexAdsManager;
import ru.alnera.standalone_ads.ads_configuration.TuningAds;
import ru.alnera.standalone_ads.advert.NskAdvertisingId.AdvertisingIdTool;
import ru.alnera.standalone_ads.advert.UniversalAds.AdsSdkType;
import ru.alnera.standalone_ads.advert.Utils;
import ru.alnera.standalone_ads.banners.JBannersManager;
import ru.alnera.standalone_ads.enums.AdvertShowType;
import ru.alnera.standalone_ads.enums.CallTypeAds;
import ru.alnera.standalone_ads.interfaces.IBannerInterface;
import ru.alnera.standalone_ads.interfaces.IRollsInterface;
import ru.alnera.standalone_ads.interfaces.StandaloneInterface;
import ru.alnera.standalone_ads.interstitial.InterstitialManager;
import ru.alnera.standalone_ads.interstitial.enums.TypeInterstitial;
import ru.alnera.standalone_ads.nsk.NskPlayer;
import ru.alnera.standalone_ads.utils.AdsCounter;
import ru.alnera.standalone_ads.utils.InvokeInterface;

/**
 * Coordinates pre-roll and post-roll slots across several ad SDKs and publishes its progress
 * through stateMutableLiveData. Most slot decisions run inside adsDataManager.getAds callbacks, so
 * they complete only when that callback fires.
 */
public class StandaloneAdsManager implements LifecycleObserver {

    private TuningAds tuningAds;
    private AppCompatActivity activity;
    private AdsDataManager adsDataManager;
    private ChannelData statisticChannel;
    private YandexAdsManager queueCacheYandexManager;
    private YandexAdsManager queueTargetYandexManager;
    private InterstitialManager interstitialManager;
    private JBannersManager jBannersManager;
    private boolean is_back_press_ready;

    private boolean isPremiumShown = false;

    /**
     * Per-slot identifier rebuilt on each pre-roll with allowed time ads: epoch seconds followed
     * directly by a random int, with no separator. For example, 1700000000 and 42 give
     * "170000000042", so the length varies with the random part.
     */
    public static String pr_ima = "";

    private IRollsInterface iRoolsInterface;

    private boolean isFirstImaLoaded = false;
    private boolean isSecondImaLoaded = false;

    private boolean isFirstImaReady = false;

    private int adsAmountPre;
    private int adsAmountTotal;
    private int adsWaitType;
    private AdvertShowType advertShowType = null;
    private MutableLiveData<StandaloneState> stateMutableLiveData = new MutableLiveData<>();

    private int adsCountRequest;
    private int positionSdkType;
    private List<AdsSdkType> adsSdkTypeList;

    private NskPlayer nskPlayer;
    private boolean isNskPlaying;
    private AdvertisingIdTool.AdvertisingNsk advertisingNsk;

    private StandaloneInterface standaloneInterface;
    private PrerollYandexVpaidPlayer firstYandexVpaidPlayer;
    private PrerollYandexVpaidPlayer secondYandexVpaidPlayer;
    private ImaAdsManager firstImaManager;
    private ImaAdsManager secondImaManager;
    private RelativeLayout shitImaContainer;
    private ViewGroup adsContainer;
    private long valvoroFirstLoadTime = 0;

    public void updateTimeDiff(long timeDiff) {
        if (nskPlayer != null) {
            nskPlayer.setTimeDiff(timeDiff);
        }
    }

    /**
     * Drops cached ads only when all four hold: the channel block is available, the time gate is
     * open, isDropCache is set, and isTimeAdsAvailable is set. actionAfterDrop is invoked on both
     * branches, so callers always continue, but only after getAds has delivered its data.
     */
    public void dropCacheIfNeeded(ChannelData channelData, boolean isDropCache, boolean isTimeAdsAvailable, InvokeInterface actionAfterDrop) {
        adsDataManager.getAds((adsList, blocksList, otherList, channelsAdsPatternMap, defaultAdsChannel, otherMap) -> {
            if (adsDataManager.blockIsAvailable(blocksList, channelData.getId()) && isAvailableTimeAds() && isDropCache && isTimeAdsAvailable) {
                if (shitImaContainer != null) {
                    shitImaContainer.removeAllViews();
                }

                // Only one IMA manager is destroyed here: the second is touched only when the
                // first is null. destroyImaManager runs afterwards in either case.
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

    public void showPreRollAds(ChannelData channelData, boolean isTimeAdsAvailable, boolean isAdsAllowed) {
        // The cache drop comes first, so the release, call type and counter reset below run only
        // after the drop decision.
        dropCacheIfNeeded(channelData, isAdsAllowed, isTimeAdsAvailable, () -> {
            forceAdsRelease(false);

            setCallTypeAds(CallTypeAds.PRE_ROLL);

            // The NSK configuration needs both an advertising id and a usable WebView on the
            // device.
            if (advertisingNsk != null && Utils.isWebViewAvailable(activity)) {
                loadNskConfiguration();
            }

            // The request counter restarts for every new pre-roll slot.
            adsCountRequest = 0;

            initializationPreRollLogic(channelData, isTimeAdsAvailable, isAdsAllowed);
        });
    }

    private void initializationPreRollLogic(ChannelData channelData, boolean isTimeAdsAvailable, boolean isAdsAllowed) {
        try {
            statisticChannel = channelData;
            initPreRollSlot(channelData, isTimeAdsAvailable, isAdsAllowed);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initPreRollSlot(ChannelData channelData, boolean isTimeAdsAvailable, boolean isAdsAllowed) {

        adsDataManager.getAds((adsList, blocksList, otherList, channelsAdsPatternMap, defaultAdsChannel, otherMap) -> {
            // The SDK position restarts at the head of the pattern for each slot.
            positionSdkType = 0;
            // This also sets adsAmountPre, adsAmountTotal and adsWaitType, so it must run before
            // any use of those counters below.
            List<AdsSdkType> currentAdsPatern = initAdsPatternQueue(channelData, channelsAdsPatternMap, defaultAdsChannel);

            // This rebuilds adsSdkTypeList from the pattern and reports whether an interstitial
            // should be tried instead of a video.
            boolean isOpenInterstitial = initAdsSdkTypeList(currentAdsPatern, channelData, isTimeAdsAvailable);

            advertShowType = AdvertShowType.PreRoll;

            // Records when this pre-roll slot started loading.
            valvoroFirstLoadTime = System.currentTimeMillis();

            if (this.tuningAds.isAdsEnable() && isAdsAllowed) {

                if (adsSdkTypeList.size() > 0) {

                    // Subscribers take the premium path: events are sent and the slot is reported
                    // as skipped, with no ad loaded.
                    if (tuningAds.isHaveSubscription()) {
                        startSendEvents();
                        badLimeSlotPrime(adsList, "Слот преролл");
                    } else {

                        boolean isTimeAdsAvailableNow = isAvailableTimeAds() && isTimeAdsAvailable;
                        LogD.e("logos", "Can i show ads in this slot now: " + (isTimeAdsAvailableNow ? "yes" : "no, ads timeout"));

                        // A slot with lime video or an interstitial is reported as a real slot
                        // only while time ads are open now. Any other pattern is always reported
                        // as a skipped slot.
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
                            badLimeSlot(adsList, isTimeAdsAvailable);
                        }

                        // This checks only the manager-level time gate. The caller's
                        // isTimeAdsAvailable additionally gates the interstitial and player states
                        // below, while target caching runs whenever this gate is open.
                        if (isAvailableTimeAds()) {
                            String currentTime = String.valueOf(System.currentTimeMillis() / 1000L);
                            String randomNumber = String.valueOf((int) (Math.random() * 2147483647));
                            pr_ima = currentTime + randomNumber;

                            adsDataManager.shuffleMainAllTarget();

                            if (isTimeAdsAvailable) {
                                if (isOpenInterstitial) {
                                    LogD.e("logos", "Паттерн межстраничной рекламы доступен, сейчас будет попытка");

                                    // When the interstitial fails, the player is told to
                                    // initialise and then to wait for an ad. The two setValue
                                    // calls are ordered and both are delivered.
                                    if (!showInterstitial()) {
                                        LogD.e("logos", "Межстраничка не открылась");
                                        stateMutableLiveData.setValue(StandaloneState.READY_INIT_PLAYER);
                                        stateMutableLiveData.setValue(StandaloneState.WAIT_AD);
                                    } else {
                                        LogD.e("logos", "AdsAmountPre: " + adsAmountPre);
                                        // A shown interstitial uses up one pre-roll ad from the
                                        // budget.
                                        adsAmountPre--;
                                        LogD.e("logos", "Межстраничка открылась");
                                    }
                                } else {
                                    stateMutableLiveData.setValue(StandaloneState.READY_INIT_PLAYER);
                                    stateMutableLiveData.setValue(StandaloneState.WAIT_AD);
                                    LogD.e("logos", "Межстраничная реклама недоступна");
                                }
                            }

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

    public void showPostRollAds() {
        forceAdsRelease(false);

        showPostRoll();
    }

    private void showPostRoll() {
        // While NSK is playing, the post-roll does nothing at all, and no state is emitted.
        if (!isNskPlaying) {
            ArrayList<AdsData> defaultAdsList = adsDataManager.getDefaultAdsList();
            if (tuningAds.isAdsEnable()) {
                if (!tuningAds.isHaveSubscription()) {
                    if (isAvailableTimeAds()) {
                        setCallTypeAds(CallTypeAds.POST_ROLL);
                        advertShowType = AdvertShowType.PostRoll;
                        dropCacheQueue();

                        if (iRoolsInterface != null) {
                            iRoolsInterface.sendSlotAds(tuningAds.isTvMode(), advertShowType, statisticChannel, defaultAdsList);
                        }

                        boolean isOpenInterstitial;
                        // Outside TV mode an interstitial is tried first, falling back to cached
                        // ads. In TV mode only cached ads are used.
                        if (!tuningAds.isTvMode()) {
                            isOpenInterstitial = showInterstitial();
                            if (!isOpenInterstitial) {
                                isOpenInterstitial = showCacheAds();
                            }
                        } else {
                            isOpenInterstitial = showCacheAds();
                        }

                        // When nothing was shown, the slot is marked as free, so the result state
                        // and AdsCounter both reflect the outcome.
                        if (!isOpenInterstitial) {
                            setCallTypeAds(CallTypeAds.FREE_ROLL);
                        }

                        stateMutableLiveData.setValue(isOpenInterstitial ? StandaloneState.ADS_SHOW_POST : StandaloneState.ADS_NOT_SHOW_POST);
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

    private void showAds() {
        // Plays the next cached ad while budget remains and back press is not pending. Otherwise
        // the slot ends and the mid-roll is released.
        if ((adsAmountPre > 0) && !is_back_press_ready) {
            boolean isAdsCache = showCacheAds();
            if (!isAdsCache) {
                if (!isPremiumShown) {
                    stateMutableLiveData.setValue(StandaloneState.AD_NOT_PLAY);
                }

                // Waits for a target ad only if one is still being cached. Otherwise the slot
                // falls back to free mode and the cache is refilled.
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
                adsContainer.setVisibility(View.VISIBLE);
                LogD.e("logos", "AdsAmountPre showAds: " + adsAmountPre);
                stateMutableLiveData.setValue(StandaloneState.AD_PLAY);
                // The position advances before the next target is cached, so the cache follows the
                // next pattern entry. The budget drops by one per shown ad.
                positionSdkTypePlus();
                initCacheTargetAds();
                adsAmountPre--;
            }
        } else {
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
     * Uses the channel's own pattern when the map has an entry for its id. A null channel or a
     * missing entry falls back to defaults. adsAmountTotal keeps the starting budget, because
     * adsAmountPre is decremented as ads play.
     */
    private List<AdsSdkType> initAdsPatternQueue(ChannelData channelData, Map<String, AdsChannelData> channelsAdsPatternMap, AdsChannelsDefaultsData defaults) {
        List<AdsSdkType> currentAdsPattern = new ArrayList<>();

        if (channelData == null) {
            adsAmountPre = defaults.getAdsAmountPre();
            adsWaitType = defaults.getAdsWaitType();
            adsAmountTotal = adsAmountPre;
            for (int i = 0; i < defaults.getAdsSequencePre().size(); i++) {
                // getAdsSdkType may yield null entries. They are kept here and skipped when the
                // SDK list is built.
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

    private boolean initAdsSdkTypeList(List<AdsSdkType> currentAdsPattern, ChannelData channelData, boolean isTimeAdsAvailable) {
        boolean isPixelInitialized = false;
        boolean isNskInitialized = false;
        boolean isOpenInterstitial = false;
        boolean isValvoroOwner;

        // The list instance is reused and cleared, so earlier references see the new content.
        initAdsSdkTypeList();

        boolean allowAdsTime = isAvailableTimeAds();
        boolean allowedShow = allowAdsTime && isTimeAdsAvailable;

        if (standaloneInterface != null && standaloneInterface.isFederalChannel(channelData) && standaloneInterface.isFederalChannel(channelData)) {
            isValvoroOwner = standaloneInterface.isValvoroOwner(channelData) && allowAdsTime;
        } else {
            isValvoroOwner = false;
        }

        // NSK also needs both time gates open.
        boolean isAllowReklama = isNskAdsLogic(channelData) && allowAdsTime && isTimeAdsAvailable;

        for (AdsSdkType currentType : currentAdsPattern) {

            if (currentType == null) continue;

            switch (currentType) {
                case VALVORO:
                    if (isValvoroOwner) {
                        adsSdkTypeList.add(currentType);
                    }
                    break;
                case PIXEL:
                    // Pixel runs at most once per slot and is not added to the SDK list.
                    if (!isPixelInitialized && allowedShow && !tuningAds.isHaveSubscription()) {
                        pixelAdsLogic();
                        isPixelInitialized = true;
                    }
                    break;
                case NSK:
                    // Only the first NSK entry counts, even when it is not allowed, so later NSK
                    // entries are ignored.
                    if (!isNskInitialized) {
                        if (isAllowReklama) {
                            adsSdkTypeList.add(currentType);
                        }
                        isNskInitialized = true;
                    }
                    break;
                case LIME_INTERSTITIAL:
                    // The interstitial is never flagged in TV mode.
                    if (allowedShow) {
                        if (!tuningAds.isTvMode()) {
                            isOpenInterstitial = true;
                        }
                    }
                    break;
                // This case does not check allowedShow.
                case LIME_INT_VIDEO:
                    // outside TV mode the video slot is served as an interstitial
                    if (tuningAds.isTvMode()) {
                        adsSdkTypeList.add(currentType);
                    } else {
                        isOpenInterstitial = true;
                    }
                    break;
                // Every other type is added only when both time gates are open.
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

    private void initInterstitialManager() {
        // No interstitial manager exists in TV mode. initInterstitialInterface uses the same TV
        // check, so it never touches the null manager there.
        if (!tuningAds.isTvMode())
            interstitialManager = new InterstitialManager(activity, tuningAds.getInterstitialConf());
    }

    private void initBannersManager(ViewGroup banner) {
        // The manager is created once; later calls only swap the container view.
        if (jBannersManager == null) {
            jBannersManager = new JBannersManager(activity, banner, tuningAds.getBannerConf());
        } else {
            jBannersManager.updateView(banner);
        }
    }

    public void setIBannerStatistic(IBannerInterface iBatmobileStatistic) {
        // Does nothing until banners are initialised.
        if (jBannersManager != null) {
            jBannersManager.setiBannerInterface(iBatmobileStatistic);
        }
    }

    public void showAdsBanners(int id) {
        if (jBannersManager != null) {
            jBannersManager.showBanners(id, tuningAds);
        }
    }

    public void setVisibleBanners(int mode) {
        if (jBannersManager != null) {
            // Mode 0 shows the banners; any other value hides them.
            if (mode == 0) {
                jBannersManager.visibleBanners();
            } else {
                jBannersManager.invisibleBanners();
            }
        }
    }

    private void initInterstitialInterface() {
        // The same callback factory is registered for each interstitial network, so every network
        // reports through one handler shape.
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
}
