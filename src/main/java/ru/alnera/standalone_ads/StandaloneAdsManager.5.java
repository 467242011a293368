package ru.alnera.standalone_ads;

import android.content.Context;
import android.os.Handler;
import android.webkit.WebSettings;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.MutableLiveData;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;
import alnera.ru.data.presets.PresetsRepositoryImpl;
import alnera.ru.domain.models.config.AdsData;
import alnera.ru.domain.models.playlist.ChannelData;
import alnera.ru.domain.utils.LogD;
import alnera.ru.domain.utils.ads.AdsDataManager;
import alnera.ru.domain.utils.ads.ParserDataAds;
import alnera.ru.domain.utils.ads.ReplaceParamsManager;
import alnera.ru.yandexvpaid.PrerollYandexVpaidPlayer;

import ru.alnera.standalone_ads.ads.ImaAdsManager;
import ru.alnera.standalone_ads.ads.YandexAdsManager;
import ru.alnera.standalone_ads.ads_configuration.TuningAds;
import ru.alnera.standalone_ads.advert.AdvertasingId.AdvertasingId;
import ru.alnera.standalone_ads.advert.UniversalAds.AdsSdkType;
import ru.alnera.standalone_ads.advert.UrlReplaces.ImaPuidReplaces;
import ru.alnera.standalone_ads.enums.AdvertShowType;
import ru.alnera.standalone_ads.enums.CallTypeAds;
import ru.alnera.standalone_ads.enums.PresentRoll;
import ru.alnera.standalone_ads.interfaces.IRollsInterface;
import ru.alnera.standalone_ads.interfaces.StandaloneInterface;
import ru.alnera.standalone_ads.interstitial.InterstitialManager;
import ru.alnera.standalone_ads.utils.AdsCounter;
import ru.alnera.standalone_ads.utils.Session;
import tv.alnera.scte35sdk.Scte35;

/**
 * Drives ad caching and showing for one screen: a queue walk over the default ads list caches at
 * most one ad block at a time, and the cached block is shown as a pre-roll or post-roll depending
 * on callTypeAds.
 */
public class StandaloneAdsManager implements LifecycleObserver {
    private AppCompatActivity activity;
    private TuningAds tuningAds;
    private ImaAdsManager firstImaManager;
    private ImaAdsManager secondImaManager;
    private PrerollYandexVpaidPlayer firstYandexVpaidPlayer;
    private PrerollYandexVpaidPlayer secondYandexVpaidPlayer;
    private YandexAdsManager queueCacheYandexManager;
    private YandexAdsManager queueTargetYandexManager;
    private InterstitialManager interstitialManager;
    private IRollsInterface iRoolsInterface;
    private StandaloneInterface standaloneInterface;
    private boolean valvoroFirstAdSent = false;
    private boolean isFirstImaLoaded = false;
    private boolean isSecondImaLoaded = false;
    private boolean isVideoAdsStarted;

    private int adsCountRequest;
    private String imaBlockOwner = null;
    private String adCategoryCode;
    private String blockNameInterstitial = null;
    private CallTypeAds callTypeAds = CallTypeAds.FREE_ROLL;

    private MutableLiveData<StandaloneState> stateMutableLiveData = new MutableLiveData<>();
    private long valvoroFirstLoadTime = 0L;
    boolean isFirstCacheCalled = false;
    private boolean isPremiumShown = false;
    private Handler handlerAttemptGetAdsSettings;

    private Runnable runnableAttemptGetAdsSettings;
    private AdsSdkType adsSdkType;
    private AdsDataManager adsDataManager;
    public MutableLiveData<String> advertasing_id;
    private ChannelData statisticChannel;
    private boolean allowNotTargetAds;

    /**
     * Walks the shuffled default ads list from the shared cache order, trying one entry per call;
     * entries that cannot be cached advance the order and recurse through readyCacheNotTargetAds
     * until one starts loading or the list runs out.
     */
    private void cacheAds() {
        isFirstCacheCalled = true;
        boolean isInterstitialLoading = interstitialManager != null && interstitialManager.isInterstitialSomeLoading();
        LogD.e("logos", isFirstImaLoaded + " --- " + isSecondImaLoaded);
        // A player counts as busy here only when it is loaded, still loading and not a target
        // block; the first and second players are checked with different conditions.
        boolean isFirstYandexVpaidPlayerLoading = firstYandexVpaidPlayer != null && firstYandexVpaidPlayer.isLoaded() && firstYandexVpaidPlayer.isLoading() && !firstYandexVpaidPlayer.isTarget();
        boolean isSecondYandexVpaidPlayerLoading = secondYandexVpaidPlayer != null && secondYandexVpaidPlayer.isLoading() && secondYandexVpaidPlayer.isLoading() && !secondYandexVpaidPlayer.isTarget();

        if (tuningAds.isAdsEnable()) {
            // A loaded non-target IMA block already fills the cache slot, so nothing new is
            // requested; a loaded target block does not stop caching.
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

            // Caching starts only when the Yandex instream cache queue is free and no interstitial
            // or non-target VPAID load is in progress, so two cache loads never run side by side.
            if (queueCacheYandexManager.isAvailableLoading() && !isInterstitialLoading && !isFirstYandexVpaidPlayerLoading && !isSecondYandexVpaidPlayerLoading) {
                // The list is reshuffled on every call, so the entry at a given order index can
                // differ between calls.
                ArrayList<AdsData> listAds = ParserDataAds.shuffleDataAds(adsDataManager.getDefaultAdsList());
                if (listAds != null && listAds.size() > 0) {
                    int adsOrder = AdsCounter.Companion.getAdsCacheOrder();
                    // Once the order reaches the list size, for example order 3 on a list of 3,
                    // the queue is reset and this call caches nothing.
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
                        if (enableCache) {
                            switch (sdk_type) {
                                case "yandex-web":
                                case "yandex-web-tv":
                                    // Each branch advances the order before loading, so a failed
                                    // load leaves the next call at the next entry.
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
                                    // Interstitial SDKs need a working WebView;
                                    // getDefaultUserAgent throws when none is installed, and the
                                    // entry is then skipped.
                                    try {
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
                                    readyCacheNotTargetAds();
                                    break;
                            }
                        } else {
                            readyCacheNotTargetAds();
                        }
                    }

                } else {
                    // With no ads settings, a single handler is created and kept; the null checks
                    // stop a second repeating runnable from being posted.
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
     * Skips the current entry and tries the next one; every refusal path in the cache walk ends
     * here, so the recursion depth is bounded by the list size before the order overflows and the
     * queue is dropped.
     */
    private void readyCacheNotTargetAds() {
        upCacheQueue();
        cacheAds();
    }

    /**
     * AD_NOT_PLAY is set before SKIP_ADS; observers see the values in this order when called on
     * the main thread.
     */
    private void successAdsAfterSkip() {
        stateMutableLiveData.setValue(StandaloneState.AD_NOT_PLAY);
        stateMutableLiveData.setValue(StandaloneState.SKIP_ADS);
    }

    /**
     * Picks one cached block to show, checking in this priority: a Yandex instream post-roll, a
     * Yandex instream pre-roll, IMA, then Yandex VPAID. Returns false when nothing fits the
     * current call type.
     */
    private boolean showCacheAds() {
        boolean readyIma = false;
        boolean readyImaSecond = false;
        // A pre-roll takes target blocks, or any block when allowNotTargetAds is set; a post-roll
        // takes only non-target blocks.
        if (callTypeAds.equals(CallTypeAds.PRE_ROLL)) {
            if (isFirstImaLoaded && (firstImaManager.isTarget() || allowNotTargetAds)) {
                readyIma = true;
            }

            if (isSecondImaLoaded && (secondImaManager.isTarget() || allowNotTargetAds)) {
                readyImaSecond = true;
            }
        } else if (callTypeAds.equals(CallTypeAds.POST_ROLL)) {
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
        // For the Yandex queues, isAvailableLoading being false means a block is held in the queue
        // and ready to show.
        if (!queueCacheYandexManager.isAvailableLoading() && callTypeAds.equals(CallTypeAds.POST_ROLL)) {
            showYandexInstream(queueCacheYandexManager.getAdsData());
            isSuccess = true;
        } else if (!queueTargetYandexManager.isAvailableLoading() && callTypeAds.equals(CallTypeAds.PRE_ROLL)) {
            showYandexInstream(queueTargetYandexManager.getAdsData());
            isSuccess = true;
        } else if (readyIma || readyImaSecond) {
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

        // The init time is reported only when an ad was actually shown.
        if (tuningAds.isValvoroEnable() && isSuccess) {
            if (standaloneInterface != null) {
                standaloneInterface.calculateInitTime();
            }
        }

        return isSuccess;
    }

    /**
     * Shows the interstitial whenever the manager reports one loading, and marks the state as ad
     * playing.
     */
    private boolean showInterstitial() {
        if (interstitialManager != null && interstitialManager.isInterstitialSomeLoading()) {
            interstitialManager.showInterstitial();
            stateMutableLiveData.setValue(StandaloneState.AD_PLAY);
            return true;
        }
        return false;
    }

    private void logicIma(String path, AdsData adsData) {
        if (tuningAds.getRollConf().isImaEnabled()) {
            // A new IMA block is loaded only while neither IMA slot holds one, so at most one IMA
            // block is cached.
            if (!isFirstImaLoaded && !isSecondImaLoaded) {
                if (path != null && !path.isEmpty()) {
                    boolean category_code_available = ImaPuidReplaces.isCategory_code_available(path);
                    boolean adCategoryCodeAvailable = adCategoryCode != null;
                    boolean gaidAvailable = isUrlImaIncludeAdId(path);

                    // Loading is refused when the URL needs a category code or an ad id that is
                    // not yet known, and the walk moves on.
                    boolean isNeedDownloadIma = isNeedDownloadIma(category_code_available, adCategoryCodeAvailable, gaidAvailable);

                    // The channel id is substituted before the ad id, so statisticChannel must be
                    // set when the URL contains a channel id.
                    if (ReplaceParamsManager.isUrlContainsChannelId(path)) {
                        path = ReplaceParamsManager.replaceAdsParams(adsDataManager.getAdsParamsForReplace(), path, statisticChannel.getId());
                    }

                    if (isNeedDownloadIma) {
                        // The owner is stored before the load so onImaBlockReceived can report it
                        // with the block.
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
     * True only if every placeholder the URL uses can be filled: a category code when the URL asks
     * for one, and an ad id or session id when the URL asks for an ad id.
     */
    private boolean isNeedDownloadIma(boolean category_code_available, boolean adCategoryCodeAvailable, boolean gaidAvailable) {
        return (!category_code_available || adCategoryCodeAvailable) && (!gaidAvailable || getGaid() != null);
    }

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
     * Stores the block name as "typeIdentity:id"; the Yandex loader receives this name, so it must
     * be set before that load.
     */
    private void intestitialLoaded(String typeIdentity, String id) {
        blockNameInterstitial = typeIdentity + ":" + id;
    }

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
     * isFullPreroll false only marks that video ads have started; true also lets the player
     * initialise and records the first load time until the first ad is reported.
     */
    private void successAdsComplete(boolean isFullPreroll) {
        LogD.d("logos", "successAdsComplete");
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

            // For a pre-roll, the next step depends on the SDK type: NSK has its own path, an
            // unknown type or a shown premium screen skips to caching, and every other type shows
            // ads.
            if (adsSdkType == AdsSdkType.NSK) {
                nskAdsLogic();
            } else if (adsSdkType == null || isPremiumShown) { // неизвестный тип рекламы или подписка
                if (!isPremiumShown) {
                    stateMutableLiveData.setValue(StandaloneState.AD_NOT_PLAY);
                    stateMutableLiveData.setValue(StandaloneState.READY_INIT_MIDROLL);
                }

                // Subscribers get no new ads cached; for others the queue restarts from the start.
                if (!tuningAds.isHaveSubscription()) {
                    dropCacheQueue();
                    cacheAds();
                }
            } else {
                showAds();
            }
        } else if (callTypeAds.equals(CallTypeAds.POST_ROLL)) {
            // After a post-roll the call type goes back to FREE_ROLL before caching, so the next
            // cached block is not taken as another post-roll.
            stateMutableLiveData.setValue(StandaloneState.COMPLETE_POST);
            installTimeOut();
            setCallTypeAds(CallTypeAds.FREE_ROLL);
            cacheAds();
        }
    }

    /**
     * The id callback also sets the shared Scte35 ad id and a fresh session id, so getGaid can
     * fall back to that session id.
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
     * Falls back to the Scte35 session id, which stays null until the id callback has run.
     */
    private String getGaid() {
        return (advertasing_id != null && advertasing_id.getValue() != null) ? advertasing_id.getValue() : Scte35.session_id;
    }

    /**
     * Uses the live ad id, then the stored user ad id. Without either, lmt is 1, ifa_type is
     * sessionid and gaid is a new session id. "advertiser_id=" is appended even when the id is
     * null.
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
            // The user agent placeholder stays unreplaced if WebView is unavailable.
            newPath = newPath.replace("{ua}", URLEncoder.encode(WebSettings.getDefaultUserAgent(context)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return newPath;
    }

    /**
     * Any of the three ad id placeholders means the URL needs an ad id or session id.
     */
    public static boolean isUrlImaIncludeAdId(String url) {
        return url.trim().contains("{gaid}") || url.trim().contains("advertiser_id=") || url.trim().contains("{lmt}");
    }

    /**
     * Only one IMA slot is marked loaded at a time; setting one clears the other's flag.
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

    private void onImaBlockReceived(String result) {
        sendReceivedStatisticTTABC(isImaValvoroOwner(),
                AdvertShowType.PreRoll,
                adsCountRequest);

        if (iRoolsInterface != null) {
            iRoolsInterface.sendRecivied(tuningAds.isTvMode(), PresentRoll.VIDEO, result, imaBlockOwner);
        }
    }
}
