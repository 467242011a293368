package ru.alnera.standalone_ads;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.MutableLiveData;

import j$.util.Objects;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import alnera.ru.domain.models.config.AdsChannelData;
import alnera.ru.domain.models.config.AdsData;
import alnera.ru.domain.models.playlist.ChannelData;
import alnera.ru.domain.utils.LogD;
import alnera.ru.domain.utils.ads.AdsDataManager;
import alnera.ru.domain.utils.ads.ParserDataAds;
import alnera.ru.domain.utils.ads.ReplaceParamsManager;

import nsk.ads.sdk.NskAds;
import ru.alnera.standalone_ads.ads.YandexAdsManager;
import ru.alnera.standalone_ads.ads_configuration.TuningAds;
import ru.alnera.standalone_ads.advert.UniversalAds.AdsSdkType;
import ru.alnera.standalone_ads.advert.UrlReplaces.ImaPuidReplaces;
import ru.alnera.standalone_ads.enums.AdvertShowType;
import ru.alnera.standalone_ads.enums.CallTypeAds;
import ru.alnera.standalone_ads.enums.PresentRoll;
import ru.alnera.standalone_ads.interfaces.IRollsInterface;
import ru.alnera.standalone_ads.interfaces.StandaloneInterface;
import ru.alnera.standalone_ads.pixel_ads.PixelLoader;
import ru.alnera.standalone_ads.utils.AdsCounter;

// Coordinates ad playback: pixel loading, target and cache ad queues, the NSK and VALVORO flows,
// and slot-state reporting.
public class StandaloneAdsManager implements LifecycleObserver {

    public MutableLiveData< String > advertasing_id;
    private int adsAmountPre;
    private int adsCountRequest;

    private PixelLoader pixelLoader;

    private boolean is_back_press_ready;

    private ChannelData statisticChannel;
    private boolean allowNotTargetAds;

    private String adCategoryCode;
    private int positionSdkType;

    private NskDone nskDone;

    private enum NskDone {
        nskNotInit,
        nskDone,
        nskFailure,
        nskProcess,
        nskWaitAd,
        nskPlaying,
        nskResumed
    }


    /**
     * Returns null when no AdsSdkType has the given type value.
     */
    public AdsSdkType getAdsSdkType(int index) {
        for (AdsSdkType type : AdsSdkType.values()) {
            if (type.getType() == index) return type;
        }
        return null;
    }


    private boolean isFirstAdsAttempt = true;
    private Long dateActivateN = 0L;

    /**
     * Pixel loading starts only when a channel is set and it either accepts untargeted ads or has
     * at least one targeted ad. A channel missing from channelAdsData falls back to
     * defaultChannelData. With no channel, allowNotTarget becomes true, but the check below still
     * blocks loading.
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
     * Tries pixel candidates one at a time, starting at position. A candidate that cannot be sent
     * moves straight on to position + 1. A sent pixel that fails comes back through the
     * PixelLoader callback, which also moves on. The chain ends once position reaches the
     * candidate count.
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
                // With untargeted ads allowed, an ad with an empty channel list counts for every
                // channel. Any other ad must name the current channel id. Ids are compared as
                // strings, so channel 12 matches "12".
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

                // Only "pix" and "pix_tv" entries with a non-empty URL are sent. Any other type
                // falls through to the next position.
                if ((type.equals("pix") || type.equals("pix_tv")) && url.length() > 0) {
                    boolean category_code_available = ImaPuidReplaces.isCategory_code_available(url);

                    boolean ad_category_code_start_available = false;
                    if (adCategoryCode != null) {
                        ad_category_code_start_available = true;
                    }

                    boolean is_action_score = true;
                    if (ReplaceParamsManager.isUrlContainsChannelId(url)) {
                        if (statisticChannel == null) {
                            is_action_score = false;
                        } else {
                            url = ReplaceParamsManager.replaceAdsParams(replaceParams, url, statisticChannel.getId());
                        }
                    }

                    // A URL that expects a category code is skipped when no adCategoryCode is
                    // known, rather than sent without it.
                    if (is_action_score && category_code_available && !ad_category_code_start_available) {
                        is_action_score = false;
                    }

                    if (is_action_score) {
                        // A URL that needs the advertising id is dropped when advertasing_id is
                        // null.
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

                if (!is_run_loader) {
                    loadPixels(allowNotTarget, position + 1);
                }
            }
        });
    }

    private void initPixel() {
        if (pixelLoader == null) {
            pixelLoader = new PixelLoader();
        }
        // The listener is set again on every call, so a failure always advances from the position
        // of the pixel that failed.
        pixelLoader.setPixelLoader((typeIdentityId, allowNotTarget, owner, position) -> {
            if (iRoolsInterface != null) {
                iRoolsInterface.sendBadRecivied(tuningAds.isTvMode(), PresentRoll.VIDEO, typeIdentityId, owner);
            }
            loadPixels(allowNotTarget, position + 1);
            LogD.e("logos_pixel", "onPixelAnswer (no ads ofc): " + typeIdentityId + " pos: " + position);
        });
    }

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

            // WAIT_AD is not set while an ad is already playing, so an AD_PLAY state is never
            // overwritten.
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

            // A target order of 0 means a new pass over the list, so the request count for the
            // no-block report starts again.
            if (AdsCounter.Companion.getAdsTargetOrder() == 0) {
                adsCountRequest = 0;
            }

            retryLoadAdsAgain();
        }
    }

    private void initializationHandlerNsk() {
        nskHandler = new Handler();
        // Runs when NSK gives no answer within the timeout, or runs at once when NSK refuses to
        // load. Either way it marks NSK failed and moves to the next SDK type.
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

    private boolean handler_nsk_remove_available = false;

    private void startNskHandlers() {
        if (nskHandler != null) {
            if (nskRunnable != null) {
                handler_nsk_remove_available = true;
                // Timeout of 10000 ms, i.e. 10 s, before NSK is given up.
                nskHandler.postDelayed(nskRunnable, 10000);
            }
        }
    }

    /**
     * Nothing happens after a back press. While NSK is still initializing (nskProcess), this call
     * only waits. Any other state except nskDone skips to the next SDK type.
     */
    private void nskAdsLogic() {
        if (!is_back_press_ready) {
            if (nskDone == NskDone.nskDone) {
                if (nskAds.loadAndShowPrerolls()) {
                    nskDone = NskDone.nskWaitAd;
                    startNskHandlers();
                } else {
                    // Runs synchronously, so the failure path and the move to the next SDK type
                    // happen before this method returns.
                    nskRunnable.run();
                }
            } else if (nskDone != NskDone.nskProcess) {
                positionSdkTypePlus();
                initCacheTargetAds();
            }
        }
    }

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
     * A dateActivateN of 0 means never active. Otherwise NSK is active only for installs at or
     * after that timestamp, e.g. activation 1000 and install 1500 gives true.
     */
    private boolean isNskActivate() {
        if (dateActivateN != null) {
            return dateActivateN != 0 && tuningAds.getInstallTs() >= dateActivateN;
        }
        return false;
    }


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

    private void badLimeSlotTime(ArrayList< AdsData > adsDataList, String adType) {
        sendFirstPlayOrAd();
        if (iRoolsInterface != null) {
            iRoolsInterface.sendSlotAdsBadTimeout(tuningAds.isTvMode(), advertShowType, statisticChannel, adsDataList);
        }
        stateMutableLiveData.setValue(StandaloneState.READY_INIT_MIDROLL);
        LogD.d("logos",adType + " недоступен таймаут");
    }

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

    private void badLimeSlotPrime(ArrayList< AdsData > adsDataList, String adType) {
        sendFirstPlayOrAd();
        if (iRoolsInterface != null) {
            iRoolsInterface.sendSlotAdsBadSubs(tuningAds.isTvMode(), advertShowType, statisticChannel, adsDataList);
        }
        LogD.d("logos", adType + " подписка");
    }

    private Handler nskHandler;
    private Runnable nskRunnable;

    private List< AdsSdkType > adsSdkTypeList;

    private MutableLiveData< StandaloneState > stateMutableLiveData = new MutableLiveData<>();

    private AdsSdkType adsSdkType;

    private CallTypeAds callTypeAds = CallTypeAds.FREE_ROLL;

    /**
     * Dispatches the SDK type at positionSdkType. Once the list is exhausted the preroll ends and
     * the untargeted cache starts.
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
            // && binds tighter than ||. The fallback therefore runs when the state is null, or
            // when it is WAIT_AD during a PRE_ROLL call.
            if (stateMutableLiveData.getValue() == null || stateMutableLiveData.getValue().equals(StandaloneState.WAIT_AD) && callTypeAds.equals(CallTypeAds.PRE_ROLL)) {
                // AD_NOT_PLAY is emitted before READY_INIT_MIDROLL, so observers see both values
                // in that order.
                stateMutableLiveData.setValue(StandaloneState.AD_NOT_PLAY);
                stateMutableLiveData.setValue(StandaloneState.READY_INIT_MIDROLL);
                callTypeAds = CallTypeAds.FREE_ROLL;
                cacheAds();
            }
        }
    }

    private boolean availableTargetCache() {
        // Requires a positive preroll amount and a positionSdkType still inside the SDK list. For
        // example, a list of size 2 with position 2 gives false.
        return adsAmountPre > 0 && adsSdkTypeList != null && adsSdkTypeList.size() > positionSdkType;
    }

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
     * Picks the ad at the current target order from the filtered list. When that order passes the
     * end of the list, or the list is empty or null, it moves to the next SDK type.
     */
    private void cacheTargetAds() {
        if (availableTargetCache()) {

            adsDataManager.getAds((allAds, targetAds, otherAds, channelAdsData, defaultChannelData, replaceParams) -> {
                ArrayList< AdsData > adsDataList = null;

                if (adsSdkType == AdsSdkType.VALVORO && standaloneInterface != null) {
                    adsDataList = (standaloneInterface.getValvoroTargetDataAds());
                    standaloneInterface.calculateInitTime();
                } else {
                    if (!allowNotTargetAds) {
                        // The list is reshuffled on every call, while the index comes from
                        // AdsCounter. The same index can therefore land on a different ad in each
                        // call.
                        adsDataList = ParserDataAds.shuffleDataAds(targetAds);
                    } else {
                        adsDataList = ParserDataAds.shuffleDataAds(allAds);
                    }
                }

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

                    adsDataList = adsForStatic;

                    if (adsDataList.size() > 0) {
                        int index = AdsCounter.Companion.getAdsTargetOrder();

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

                            // The queue is advanced before loading, so a candidate that is skipped
                            // below is not picked again; the recursive call then takes the next
                            // one.
                            upTargetQueue();

                            if (is_yandex) {
                                // A Yandex instream ad loads only when the queue manager reports
                                // that it can accept a load. Otherwise the next candidate is
                                // tried.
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

                                    // An id-dependent URL is not loaded when no advertising id is
                                    // known.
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

                            // adsCountRequest counts only the loads actually started. That count
                            // feeds the no-block report.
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
                                // Recursion continues until a loader starts or the target order
                                // passes the end of the list.
                                cacheTargetAds();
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

    private String memoryChannelAdsId = null;

    private AdvertShowType advertShowType = null;

    /**
     * An ads time of 0 means no ad has been shown yet, so ads are allowed. Otherwise more than
     * getAdsLimeTimeOut ms must have passed since the last ad.
     */
    private boolean isAvailableTimeAds() {
        if (AdsCounter.Companion.getAdsTime() == 0) {
            return true;
        }

        return System.currentTimeMillis() - AdsCounter.Companion.getAdsTime() > tuningAds.getAdsLimeTimeOut();
    }

    private AppCompatActivity activity;

    private boolean valvoroPrerollAttempt = false;

    private IRollsInterface iRoolsInterface;

    private StandaloneInterface standaloneInterface;

    private NskAds nskAds;

    private TuningAds tuningAds;

    private AdsDataManager adsDataManager;

    private YandexAdsManager queueTargetYandexManager;

}
