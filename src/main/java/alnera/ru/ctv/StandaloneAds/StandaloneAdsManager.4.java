package alnera.ru.ctv.StandaloneAds;
import android.os.Handler;
import android.webkit.WebSettings;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.MutableLiveData;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import alnera.ru.ctv.Advert.UniversalAds.AdsSdkType;
import alnera.ru.ctv.Advert.UrlReplaces.ImaPuidReplaces;
import alnera.ru.ctv.Advert.ValvoroAds.AdsModuleManager;
import alnera.ru.ctv.Advert.Vpaid.PrerollVpaidPlayer;
import alnera.ru.ctv.StandaloneAds.AdsConfiguration.TuningAds;
import alnera.ru.ctv.StandaloneAds.Enums.CallTypeAds;
import alnera.ru.ctv.StandaloneAds.Interstitial.InterstitialManager;
import alnera.ru.ctv.StandaloneAds.ads.ImaAdsManager;
import alnera.ru.ctv.StandaloneAds.ads.YandexAdsManager;
import alnera.ru.ctv.Statitics.AdvertasingStatisticsReporter;
import alnera.ru.domain.models.config.AdsData;
import alnera.ru.domain.models.playlist.ChannelData;
import alnera.ru.domain.utils.LogD;
import alnera.ru.domain.utils.ads.AdsDataManager;
import alnera.ru.domain.utils.ads.ReplaceParamsManager;
import alnera.ru.mathlibrary.SettingsManager;
import alnera.ru.yandexvpaid.PrerollYandexVpaidPlayer;

public class StandaloneAdsManager implements LifecycleObserver {

    private AdsModuleManager adsModuleManager;

    private boolean valvoro_preroll_attempt = false;
    private boolean isFirstImaLoaded = false;
    private boolean isSecondImaLoaded = false;

    private Handler handlerAttemptGetAdsSettings;
    private Runnable runnableAttemptGetAdsSettings;

    private String adCategoryCode;

    @Nullable
    private String memoryChannelAdsId = null;

    @Nullable
    private AdvertasingStatisticsReporter.AdvertShowType advertShowType = null;

    private CallTypeAds callTypeAds = CallTypeAds.FREE_ROLL;

    private AdsSdkType adsSdkType;
    @Nullable
    private MutableLiveData<StandaloneState> stateMutableLiveData = new MutableLiveData<>();

    @Nullable
    private ChannelData statisticChannel;//current channel
    @Nullable
    private TuningAds tuningAds;

    @Nullable
    private ImaAdsManager firstImaManager;
    @Nullable
    private ImaAdsManager secondImaManager;

    @Nullable
    private PrerollYandexVpaidPlayer firstYandexVpaidPlayer;

    @Nullable
    private PrerollYandexVpaidPlayer secondYandexVpaidPlayer;

    @Nullable
    private PrerollVpaidPlayer queueImaVpaidPlayer;

    private boolean allow_not_target_ads;
    @Nullable
    private Long dateActivateN = 0L;
    @Nullable
    private AdsDataManager adsDataManager;
    @Nullable
    private List<AdsSdkType> adsSdkTypeList;
    @Nullable
    private InterstitialManager interstitialManager;
    private AppCompatActivity activity;

    private int positionSdkType = 0;

    private YandexAdsManager queueCacheYandexManager;
    private YandexAdsManager queueTargetYandexManager;

    private int adsAmountPre = 0;
    private int adsCountRequest = 0;

    public MutableLiveData<String> advertasing_id = new MutableLiveData<>();

    /**
     * The NSK logic applies only to NSK-owned channels, and only once the NSK activation date is
     * set and not later than the install timestamp.
     */
    private boolean isNskAdsLogic(@Nullable ChannelData channelData) {
        return AdsModuleManager.isNskOwner(channelData) && isNskActivate();
    }

    private boolean isNskActivate() {
        // A null or zero activation date disables NSK. tuningAds must be non-null when this check
        // runs.
        return dateActivateN != null && dateActivateN != 0
                && tuningAds.getInstallTs() >= dateActivateN;
    }

    /**
     * Timeout is checked before permission, so a slot that is both timed out and disallowed is
     * reported only as a timeout.
     */
    private void badLimeSlot(ArrayList<AdsData> arrCreativeIdLimeSettings, boolean isAllowShow) {
        sendFirstPlayOrAd();

        if (!isAvailableTimeAds()) {
            badLimeSlotTime(arrCreativeIdLimeSettings, "Слот преролл");
        } else if (!isAllowShow) {
            badLimeSlotAllow(arrCreativeIdLimeSettings, "Слот преролл");
        }
    }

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
     * Unlike the timeout and disallowed cases, a subscription-blocked slot does not move the state
     * to READY_INIT_MIDROLL.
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
     * Returns the first enum constant whose getType matches, or null when no constant does.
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
     * This walks adsSdkTypeList from positionSdkType and dispatches to the logic for that SDK
     * type. Once the list is exhausted or adsAmountPre is 0, a preroll still waiting for an ad is
     * declared AD_NOT_PLAY. Non-target caching then resumes in FREE_ROLL mode.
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
            // This assumes the LiveData already holds a value. getValue returns null before the
            // first setValue, and calling equals on it would throw.
            if (stateMutableLiveData.getValue().equals(StandaloneState.WAIT_AD) && callTypeAds.equals(CallTypeAds.PRE_ROLL)) {
                stateMutableLiveData.setValue(StandaloneState.AD_NOT_PLAY);
                callTypeAds = CallTypeAds.FREE_ROLL;
                cacheAds();
            }
        }
    }

    private boolean availableTargetCache() {
        // The target chain runs only while prerolls are allowed (adsAmountPre > 0) and
        // positionSdkType still indexes into adsSdkTypeList.
        return adsAmountPre > 0 && adsSdkTypeList != null && adsSdkTypeList.size() > positionSdkType;
    }

    /**
     * This restarts loading in the current mode: the non-target cache for FREE_ROLL, or the
     * channel-targeted chain for PRE_ROLL. Other call types do nothing.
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
                    // The channel id is compared as a string against each Integer in the channel
                    // list, for example the id "15" matches the channel entry 15.
                    memoryChannelAdsId = statisticChannel.getId();
                    ArrayList<AdsData> adsFiltredByChannel = new ArrayList<>();
                    // When untargeted ads are allowed, an entry with an empty channel list counts
                    // for every channel. Otherwise an entry is kept only if its channel list names
                    // the current channel id.
                    if (allow_not_target_ads) {
                        for (int i = 0; i < arrCreativeIdLimeSettings.size(); i++) {
                            if (arrCreativeIdLimeSettings.get(i).getChannels().size() == 0) {
                                adsFiltredByChannel.add(arrCreativeIdLimeSettings.get(i));
                            } else {

                                List<Integer> tempChannels = arrCreativeIdLimeSettings.get(i).getChannels();
                                // An entry is added once for each matching channel value. A
                                // duplicate id in getChannels therefore adds the same AdsData more
                                // than once and shifts later indices.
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
                        // The stored order index n can point past the filtered list. In that case
                        // this SDK type is used up, and the chain moves to the next entry of
                        // adsSdkTypeList.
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
                            // The target order is advanced before the load is attempted. Either a
                            // later retry or a failed entry then starts from the next position
                            // instead of reusing the same index n.
                            upTargetQueue();
                            if (needYandex) {
                                if (queueTargetYandexManager.isAvailableLoading()) {
                                    messageLoadStarted = true;
                                    Map<String, String> ad_params = adsFiltredByChannel.get(n).getAdParams();
                                    loadYandexInstream(adsFiltredByChannel.get(n), ad_params, true);
                                }
                            } else {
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

                                    // A URL with a category-code placeholder is skipped when no
                                    // adCategoryCode is set. A URL that needs a channel id is
                                    // skipped when there is no current channel.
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
                                            if (needIma) {
                                                messageLoadStarted = true;
                                                loadIma(url, is_category_code_available, is_category_code_allow, adsFiltredByChannel.get(n), true);
                                            } else if (needVpaid) {
                                                // VPAID is loaded only when isLegallAdsShow allows
                                                // it. If it refuses, messageLoadStarted stays false
                                                // and the next entry is tried.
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
                            // If nothing started loading for this entry, the method calls itself
                            // again. It relies on the order stored in SettingsManager having moved
                            // on through upTargetQueue, so each retry takes the next filtered
                            // entry until n runs past the list and control passes to the next SDK
                            // type.
                            if (!messageLoadStarted) {
                                cacheTargetAds();
                            } else {
                                // adsCountRequest counts only requests that actually started, not
                                // the entries that were skipped.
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
     * An ad time of 0 means no ad has been recorded yet, so ads are always available. Otherwise
     * the elapsed milliseconds must exceed the timeout; for example, with a 300000 ms timeout an
     * ad 200000 ms ago blocks the slot.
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
     * non-target ad, while an interstitial is loading, or while a non-target Yandex VPAID player
     * is loading.
     */
    private void cacheAds() {

        boolean isInterstitialSomeLoading = (interstitialManager != null && interstitialManager.isInterstitialSomeLoading());
        LogD.e("logos", isFirstImaLoaded + " --- " + isSecondImaLoaded);
        boolean isYandexFirstLoading = (firstYandexVpaidPlayer != null && firstYandexVpaidPlayer.isLoaded() && firstYandexVpaidPlayer.isLoading() && !firstYandexVpaidPlayer.isTarget());
        boolean isYandexSecondLoading = (secondYandexVpaidPlayer != null && secondYandexVpaidPlayer.isLoading() && secondYandexVpaidPlayer.isLoading() && !secondYandexVpaidPlayer.isTarget());

        // An IMA slot blocks caching only if it is loaded with a manager that is present and not
        // targeted. Loaded target ads do not block non-target caching.
        if ((!isFirstImaLoaded || (firstImaManager == null || firstImaManager.isTarget())) && (!isSecondImaLoaded || (secondImaManager == null || secondImaManager.isTarget()))) {
            if (queueCacheYandexManager.isAvailableLoading() && !isInterstitialSomeLoading && !isYandexFirstLoading && !isYandexSecondLoading) {
                ArrayList<AdsData> defaultAdsList = adsDataManager.getDefaultAdsList();
                if (defaultAdsList.size() > 0) {
                    int n = SettingsManager.getAdsCacheOrder(activity.getApplicationContext());
                    // Once the cache order runs past the default list, the queue is dropped and
                    // nothing is loaded in this call.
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
                        // Entries with caching disabled, and unknown SDK types, are skipped
                        // through readyCacheNotTargetAds. That advances the order and recurses, so
                        // one call can walk through several entries.
                        if (enableCache) {
                            switch (typeSdk) {
                                case "google":
                                case "appnext":
                                case "mytarget_interstitial":
                                case "appodeal_interstitial":
                                case "yandex_interstitial":

                                    upCacheQueue();

                                    // getDefaultUserAgent can throw on devices with a missing or
                                    // updating WebView. In that case the interstitial entry is
                                    // skipped instead of loaded.
                                    boolean canCheck = true;
                                    try {
                                        //Чтобы не было краша
                                        String ua = WebSettings.getDefaultUserAgent(activity.getApplicationContext());
                                    } catch (Exception e) {
                                        canCheck = false;
                                    }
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
     * The order is advanced before recursing. Without that, cacheAds would pick the same entry n
     * and loop without end.
     */
    private void readyCacheNotTargetAds() {
        upCacheQueue();
        cacheAds();
    }

    /**
     * AD_NOT_PLAY is set just before SKIP_ADS so that observers see both states in sequence. Two
     * setValue calls on the same thread each deliver synchronously to active observers.
     */
    private void successAdsAfterSkip() {
        stateMutableLiveData.setValue(StandaloneState.AD_NOT_PLAY);
        stateMutableLiveData.setValue(StandaloneState.SKIP_ADS);
    }
}
