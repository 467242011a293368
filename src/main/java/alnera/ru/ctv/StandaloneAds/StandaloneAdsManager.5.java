package alnera.ru.ctv.StandaloneAds;

import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;
import android.webkit.WebSettings;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.MutableLiveData;

import java.net.URLEncoder;

import alnera.ru.ctv.Advert.AdContainers.ImaAdContainer;
import alnera.ru.ctv.Advert.AdvertLogics.ImaForegroundLoader;
import alnera.ru.ctv.Advert.AdvertasingId.AdvertasingId;
import alnera.ru.ctv.Advert.UniversalAds.AdsSdkType;
import alnera.ru.ctv.Advert.UrlReplaces.ImaPuidReplaces;
import alnera.ru.ctv.Advert.ValvoroAds.AdsModuleManager;
import alnera.ru.ctv.Advert.Vpaid.PrerollVpaidPlayer;
import alnera.ru.ctv.Others.UserAgent;
import alnera.ru.ctv.Others.Utils;
import alnera.ru.ctv.StandaloneAds.AdsConfiguration.TuningAds;
import alnera.ru.ctv.StandaloneAds.Enums.CallTypeAds;
import alnera.ru.ctv.StandaloneAds.Interstitial.InterstitialManager;
import alnera.ru.ctv.StandaloneAds.Nsk.NskPlayer;
import alnera.ru.ctv.StandaloneAds.ads.ImaAdsManager;
import alnera.ru.ctv.StandaloneAds.ads.YandexAdsManager;
import alnera.ru.ctv.Statitics.AdvertShowType;
import alnera.ru.ctv.Statitics.AdvertasingStatisticsReporter;
import alnera.ru.data.presets.PresetsRepositoryImpl;
import alnera.ru.domain.models.config.AdsData;
import alnera.ru.domain.models.playlist.ChannelData;
import alnera.ru.domain.utils.LogD;
import alnera.ru.domain.utils.ads.AdsDataManager;
import alnera.ru.domain.utils.ads.ReplaceParamsManager;
import alnera.ru.yandexvpaid.PrerollYandexVpaidPlayer;

import tv.alnera.adsmodule.AdsModule;
import tv.alnera.scte35sdk.Scte35;

/**
 * Coordinates standalone ads: picks a cached or freshly loaded IMA, Yandex VPAID, Yandex instream
 * or interstitial block for the current call type, and reports state changes through
 * stateMutableLiveData.
 */
public class StandaloneAdsManager implements LifecycleObserver {

    private YandexAdsManager queueCacheYandexManager, queueTargetYandexManager;
    private PrerollYandexVpaidPlayer firstYandexVpaidPlayer, secondYandexVpaidPlayer;
    private ImaAdsManager firstImaManager, secondImaManager;
    private ImaAdContainer firstImaContainer;
    private ImaAdContainer secondImaContainer;
    private PrerollVpaidPlayer queueImaVpaidPlayer, playingImaVpaidPlayer;
    private NskPlayer nskPlayer;
    private InterstitialManager interstitialManager;
    private AdsDataManager adsDataManager;
    private String adCategoryCode;
    private boolean allow_not_target_ads;
    private boolean valvoro_first_ad_sent = false;
    private boolean isFirstImaLoaded = false, isSecondImaLoaded = false;
    private ChannelData statisticChannel;
    private String imaBlockOwner = null, blockNameInterstitial = null;
    private AppCompatActivity activity;
    private TuningAds tuningAds;
    private CallTypeAds callTypeAds = CallTypeAds.FREE_ROLL;
    private MutableLiveData<StandaloneState> stateMutableLiveData = new MutableLiveData<>();
    /**
     * Target and homeless IMA requests are counted separately; loadIma passes the matching counter
     * to the loader as its attempt number.
     */
    private int imaRequestTargetAttempt = 0, imaRequestHomelessAttempt = 0;
    private AdsSdkType adsSdkType;
    private AdsModuleManager adsModuleManager;
    private long valvoroFirstLoadTime = 0;
    /**
     * Only the value 1 is tested, in isLegallAdsShow, where it allows a freshly loaded target
     * block to play even after video ads have started.
     */
    private int adsWaitType = 0;
    private boolean isVideoAdsStarted = false;

    /**
     * Returns true when some cached ad was started. The order is fixed: Yandex instream first,
     * then IMA, then Yandex VPAID, and IMA VPAID only as the last fallback. FREE_ROLL never plays
     * IMA or Yandex VPAID blocks here.
     */
    private boolean showCacheAds() {
        boolean isCacheAdsPlaying = true;
        boolean isFirstImaPlaying = false;
        boolean isSecondImaPlaying = false;

        // A pre-roll plays target blocks, and non-target ones only if allow_not_target_ads is set.
        // A post-roll plays only non-target blocks.
        if (callTypeAds.equals(CallTypeAds.PRE_ROLL)) {
            isFirstImaPlaying = isFirstImaLoaded && (firstImaManager.isTarget() || allow_not_target_ads);
            isSecondImaPlaying = isSecondImaLoaded && (secondImaManager.isTarget() || allow_not_target_ads);
        } else if (callTypeAds.equals(CallTypeAds.POST_ROLL)) {
            isFirstImaPlaying = isFirstImaLoaded && !firstImaManager.isTarget();
            isSecondImaPlaying = isSecondImaLoaded && !secondImaManager.isTarget();
        }

        boolean isFirstYandexPlaying = false;
        boolean isSecondYandexPlaying = false;

        // The Yandex players may be absent, so readiness is null-checked before isTarget is
        // called. The IMA managers are dereferenced only when their loaded flag is set.
        boolean firstYandexReady = firstYandexVpaidPlayer != null && firstYandexVpaidPlayer.isLoaded();
        boolean secondYandexReady = secondYandexVpaidPlayer != null && secondYandexVpaidPlayer.isLoaded();

        if (callTypeAds.equals(CallTypeAds.PRE_ROLL)) {
            isFirstYandexPlaying = firstYandexReady && (firstYandexVpaidPlayer.isTarget() || allow_not_target_ads);
            isSecondYandexPlaying = secondYandexReady && (secondYandexVpaidPlayer.isTarget() || allow_not_target_ads);
        } else if (callTypeAds.equals(CallTypeAds.POST_ROLL)) {
            isFirstYandexPlaying = firstYandexReady && !firstYandexVpaidPlayer.isTarget();
            isSecondYandexPlaying = secondYandexReady && !secondYandexVpaidPlayer.isTarget();
        }

        // The post-roll path checks the cache queue and the pre-roll path the target queue. A
        // queue that is no longer available for loading is taken to hold a ready block, so
        // instream wins over everything else.
        if (!queueCacheYandexManager.isAvailableLoading() && callTypeAds.equals(CallTypeAds.POST_ROLL)
            || !queueTargetYandexManager.isAvailableLoading() && callTypeAds.equals(CallTypeAds.PRE_ROLL)) {
            showYandexInstream();
        }
        else if (isFirstImaPlaying || isSecondImaPlaying) {
            showVideoIma(statisticChannel, isFirstImaPlaying, isSecondImaPlaying);
        }
        else if (isFirstYandexPlaying || isSecondYandexPlaying) {
            showVideoYandexVpaid(isFirstYandexPlaying, isSecondYandexPlaying);
        }
        else {
        //IMA VPAID
            if (queueImaVpaidPlayer != null && queueImaVpaidPlayer.isLoaded() && callTypeAds.equals(CallTypeAds.PRE_ROLL)) {
                playingImaVpaidPlayer = queueImaVpaidPlayer;
                showVpaid();
            } else {
                isCacheAdsPlaying = false;
            }
        }

        // The init time is measured only when something really started playing.
        if (tuningAds.isValvoroEnable()
                && isCacheAdsPlaying
                && adsModuleManager != null) {
            adsModuleManager.calculateInitTime();
        }

        return isCacheAdsPlaying;
    }

    private boolean showInterstitial() {
        if (interstitialManager != null && interstitialManager.isInterstitialSomeLoading()) {
            interstitialManager.showInterstitial();
            stateMutableLiveData.setValue(StandaloneState.AD_PLAY);
            return true;
        }
        return false;
    }

    /**
     * A block already cached in either IMA slot is kept. No new request is made, and the manager
     * falls through to the not-target cache.
     */
    private void logicIma(String url_ima, AdsData adsData) {
        if (isFirstImaLoaded || isSecondImaLoaded) {
            readyCacheNotTargetAds();
            return;
        }

        if (url_ima == null || url_ima.length() <= 0) {
            readyCacheNotTargetAds();
        } else {
            boolean is_category_code_available = ImaPuidReplaces.isCategory_code_available(url_ima);
            boolean is_category_code_allow = adCategoryCode != null;
            boolean url_ima_include_gaid = isUrlImaIncludeAdId(url_ima);

            boolean allow_category_code_url = true;
            boolean allow_advertiser_id_url = true;

            String ima_url_with_parameters = url_ima;
            // A URL that needs a category code we do not have, or that needs an advertiser id
            // while getGaid() returns null, is not requested. readyCacheNotTargetAds may then run
            // twice, once here and once in the else below.
            if (is_category_code_available && !is_category_code_allow) {
                allow_category_code_url = false;
                readyCacheNotTargetAds();
            } else if (url_ima_include_gaid && getGaid() == null) {
                allow_advertiser_id_url = false;
                readyCacheNotTargetAds();
            }

            // Channel parameters are substituted only when the URL holds a channel id placeholder.
            // statisticChannel must be non-null in that case.
            if (ReplaceParamsManager.isUrlContainsChannelId(url_ima))
                ima_url_with_parameters = ReplaceParamsManager.replaceAdsParams(adsDataManager.getAdsParamsForReplace(), url_ima, statisticChannel.getId());

            if (allow_category_code_url && allow_advertiser_id_url) {
                imaBlockOwner = adsData.getOwner();
                if (url_ima_include_gaid) {
                    loadIma(replaceAdvertiserId(activity.getApplicationContext(), ima_url_with_parameters), is_category_code_available, is_category_code_allow, adsData, false);
                } else {
                    loadIma(ima_url_with_parameters, is_category_code_available, is_category_code_allow, adsData, false);
                }
            } else {
                readyCacheNotTargetAds();
            }
        }
    }


    /**
     * typeSdk must not be null, because the switch on a String throws on null. Unknown types are
     * ignored without a fallback.
     */
    private void logicInterstitial(String typeSdk, String typeIdentity, String id, String code) {
        switch (typeSdk) {
            case "google":
                logicGoogleInterstitial(typeIdentity, id, code);
                break;
            case "yandex_interstitial":
                logicYandexInterstitial(typeIdentity, id, code);
                break;
            case "mytarget_interstitial":
                logicMytargetInterstitial(typeIdentity, id, code);
                break;
            case "appodeal_interstitial":
                logicAppodealInterstitial(typeIdentity, id, code);
                break;
            case "appnext":
                logicAppnextInterstitial(typeIdentity, id, code);
                break;
        }
    }

    /**
     * The block name is built as "typeIdentity:id", for example "yandex:42". It must be set before
     * the load call, because the Yandex loader reads it.
     */
    private void intestitialLoaded(String typeIdentity, String id){
        blockNameInterstitial = typeIdentity + ":" + id;
    }

    private void logicGoogleInterstitial(String typeIdentity, String id, String code) {
        boolean isAvailableGoogle = interstitialManager != null && interstitialManager.isAvailableGoogle();
        if (isAvailableGoogle) {
            intestitialLoaded(typeIdentity, id);
            interstitialManager.loadInterstitialGoogle(code);
        }
        else readyCacheNotTargetAds();
    }

    private void logicYandexInterstitial(String typeIdentity, String id, String code) {
        boolean isAvailableYandex = interstitialManager != null && interstitialManager.isAvailableYandex();
        if (isAvailableYandex) {
            intestitialLoaded(typeIdentity, id);
            interstitialManager.loadInterstitialYandex(code, blockNameInterstitial);
        }
        else readyCacheNotTargetAds();
    }

    private void logicMytargetInterstitial(String typeIdentity, String id, String code) {
        boolean isAvailableMyTarget = interstitialManager != null && interstitialManager.isAvailableMytarget();

        if (!isAvailableMyTarget) {
            readyCacheNotTargetAds();
        } else {
            intestitialLoaded(typeIdentity, id);
            interstitialManager.loadInterstitialMytarget(code);
        }
    }

    private void logicAppodealInterstitial(String typeIdentity, String id, String code) {
        boolean isAvailableAppodeal = interstitialManager != null && interstitialManager.isAvailableAppodeal();

        if (!isAvailableAppodeal) {
            readyCacheNotTargetAds();
        } else {
            intestitialLoaded(typeIdentity, id);
            interstitialManager.loadInterstitialAppodeal(code);
        }
    }

    private void logicAppnextInterstitial(String typeIdentity, String id, String code) {
        boolean isAvailableAppnext = interstitialManager != null && interstitialManager.isAvailableAppnext();

        if (!isAvailableAppnext) {
            readyCacheNotTargetAds();
        } else {
            intestitialLoaded(typeIdentity, id);
            interstitialManager.loadInterstitialAppnext(code);
        }
    }

    /**
     * An interstitial does not count as started video. For an interstitial, the first Valvoro load
     * time is stamped unless the first ad was already sent.
     */
    private void successAdsComplete(boolean is_interstitial_runing) {
        LogD.d("logos", "successAdsComplete");
        if (!is_interstitial_runing) isVideoAdsStarted = true;
        else if (!valvoro_first_ad_sent) {
            valvoroFirstLoadTime = System.currentTimeMillis();
        }
        // A pre-roll chains straight into the next ad, or into NSK logic. A post-roll signals
        // COMPLETE_POST before it is reset to FREE_ROLL and a new cache is started.
        if (callTypeAds.equals(CallTypeAds.PRE_ROLL)) {
            installTimeOut();
            if (adsSdkType == AdsSdkType.NSK) nskAdsLogic();
            else showAds();
        } else if (callTypeAds.equals(CallTypeAds.POST_ROLL)) {
            stateMutableLiveData.setValue(StandaloneState.COMPLETE_POST);
            installTimeOut();
            setCallTypeAds(CallTypeAds.FREE_ROLL);
            cacheAds();
        } else {
            setCallTypeAds(CallTypeAds.FREE_ROLL);
            cacheAds();
        }
    }

    // GET DATA ADVERTASING ID

    public MutableLiveData<String> advertasing_id = new MutableLiveData<>();

    /**
     * Once the advertising id arrives, it and a fresh session id are also published to Scte35. The
     * IMA VPAID player is created only then, and only once.
     */
    public void generateAdvertasingId() {
        AdvertasingId advertasingId = new AdvertasingId(activity.getApplicationContext());
        advertasingId.setiAdvertasingId(advertasing_id -> {
            this.advertasing_id.setValue(advertasing_id);
            Scte35.advertasing_id = advertasing_id;
            Scte35.session_id = Utils.Session.generateSessionId(activity.getApplicationContext(), System.currentTimeMillis());
            if (queueImaVpaidPlayer == null) initVpaidPlayer();
        });
        advertasingId.doInTask();
    }

    /**
     * Falls back to the Scte35 session id, so the result can still be null before any id is
     * generated.
     */
    private String getGaid(){
        return advertasing_id != null && advertasing_id.getValue() != null ? advertasing_id.getValue() : Scte35.session_id;
    }

    private int adsCountRequest = 0;

    /**
     * With a known id, {lmt}=0 and {ifa_type}=aaid are set. Otherwise {lmt}=1,
     * {ifa_type}=sessionid, and a new session id goes into {gaid}. An "advertiser_id=" key gets
     * the id appended, or the text "null" when no id is found.
     */
    public String replaceAdvertiserId(Context context, String url) {
        String gaidReplaced = advertasing_id != null && advertasing_id.getValue() != null ? advertasing_id.getValue() : PresetsRepositoryImpl.getInstance(context).getUserGaid();
        String urlWithGaid = url.replace("advertiser_id=", "advertiser_id=" + gaidReplaced);
        String urlWithNoGaid;
        if (gaidReplaced != null) {
            urlWithNoGaid = urlWithGaid
                    .replace("{lmt}", "0")
                    .replace("{ifa_type}", "aaid")
                    .replace("{gaid}", gaidReplaced);
        } else {
            urlWithNoGaid = urlWithGaid
                    .replace("{lmt}", "1")
                    .replace("{ifa_type}", "sessionid")
                    .replace("{gaid}", Utils.Session.generateSessionId(context, System.currentTimeMillis()));
        }

        // Getting the WebView user agent can throw; in that case the {ua} placeholder stays in the
        // URL.
        try {
            urlWithNoGaid = urlWithNoGaid.replace("{ua}", URLEncoder.encode(WebSettings.getDefaultUserAgent(context)));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return urlWithNoGaid;
    }

    //url with {gaid} or advertiser id

    public static boolean isUrlImaIncludeAdId(String url_ima) {
        return url_ima.trim().contains("{gaid}") || url_ima.trim().contains("advertiser_id=") || url_ima.trim().contains("{lmt}");
    }

    /**
     * Fills whichever slot is free, first before second, and clears the other slot's flag. A third
     * result while the second slot is flagged is dropped.
     */
    private void setImaManager(ImaAdsManager adsManager) {
        if (!isFirstImaLoaded) {
            isFirstImaLoaded = true;
            isSecondImaLoaded =false;
            firstImaManager = adsManager;
            onImaBlockReceived(adsManager.getBlockName());
        } else if (!isSecondImaLoaded) {
            isSecondImaLoaded = true;
            isFirstImaLoaded =false;
            secondImaManager = adsManager;
            onImaBlockReceived(adsManager.getBlockName());
        }
    }


    private void onImaBlockReceived(String ima_block_name) {
        // The request counter is reported and then reset on each received block.
        sendReceivedStatisticTTABC(isImaValvoroOwner(), AdvertShowType.PreRoll, adsCountRequest);
        adsCountRequest = 0;
        AdvertasingStatisticsReporter.sendRecivied(tuningAds.isTvMode(), ima_block_name, imaBlockOwner);
    }

    /**
     * isTargetRequest picks the attempt counter that is bumped and passed to the loader. nskPlayer
     * and the chosen container must be non-null.
     */
    private void loadIma(String url_ima, boolean is_category_code_available, boolean is_category_code_allow, AdsData adsData, boolean isTargetRequest) {
        String ima_url;
        if (is_category_code_available && is_category_code_allow) {
            ima_url = ImaPuidReplaces.attemptAddAd_category_code(url_ima, adCategoryCode);
        } else ima_url = url_ima;

        if (isTargetRequest) imaRequestTargetAttempt ++;
        else imaRequestHomelessAttempt++;
        startSendEvents();

        String gaid = getGaid();

        String url_with_parameters = AdsModule.fillingParameters(ima_url, nskPlayer.getCurrentFts(), nskPlayer.getCurrentTime(),
                gaid == null ? "" : gaid,
                UserAgent.getPackageName(),
                tuningAds.getUserAgent());

        // The slot about to be loaded is cleared before reuse. The same flag then picks the layout
        // for the loader below.
        if (!isFirstImaLoaded) {
            if (firstImaContainer != null) firstImaContainer.clearMemory();
        } else if (secondImaContainer != null) {
            secondImaContainer.clearMemory();
        }

        imaBlockOwner = adsData.getOwner();
        if (isImaValvoroOwner()) {
            sendRequestStatisticTTABC(isImaValvoroOwner(), AdvertShowType.PreRoll);
            if (!valvoro_first_ad_sent) valvoroFirstLoadTime = System.currentTimeMillis();
        }
        ImaForegroundLoader imaForegroundLoader = new ImaForegroundLoader(activity.getApplicationContext(),
                url_with_parameters, adsData,
                !isFirstImaLoaded ? firstImaContainer.getAdLayout() : secondImaContainer.getAdLayout(),
                isTargetRequest ? imaRequestTargetAttempt : imaRequestHomelessAttempt, statisticChannel, isTargetRequest
        );
        imaForegroundLoader.setImaInterface(new ImaForegroundLoader.ImaInterface() {
            @Override
            public void imaLoadedError(AdsData adsData, int idTargetTask, boolean is_target) {
                AdvertasingStatisticsReporter.sendBadRecivied(tuningAds.isTvMode(), adsData.getTypeIdentity() + ":" + adsData.getId(), adsData.getOwner());
                sendBadReceivedLoadStatisticTTABC(isImaValvoroOwner(), AdvertShowType.PreRoll);
                retryLoadAdsAgain();
                LogD.e("logos", "Блок не загружен:" + adsData.getId() + ":" + adsData.getSort());
            }

            @Override
            public void imaLoadedSuccess(ViewGroup ima_view, ImaAdsManager imaAdsManager, int idTargetTask, ChannelData channelData, boolean isTarget) {
                setImaManager(imaAdsManager);
                tryToShowAdsAfterLoadingAds(isTargetRequest, imaAdsManager.getBlockId(), imaAdsManager.getBlockSort());
            }
        });

        // A failure in request reporting also causes a retry, in addition to the loader's own
        // error callback.
        try {
            AdvertasingStatisticsReporter.sendRequestAdvertasing(tuningAds.isTvMode(), adsData.getTypeIdentity() + ":" + adsData.getId(), adsData.getOwner());
        } catch (Exception e) {
            retryLoadAdsAgain();
            e.printStackTrace();
        }

        LogD.d("ADS_LOG", "IMA PREROLL URL: " + url_with_parameters);
    }

    /**
     * Only target blocks can start playback at once, and only while the stream is in WAIT_AD.
     * Otherwise they wait for the current ad to end. Non-target blocks just stay in the cache.
     */
    private void tryToShowAdsAfterLoadingAds (boolean isTarget, String blockId, String blockSort) {
        if (isTarget) {
            if (isLegallAdsShow()) {
                if (stateMutableLiveData.getValue() == StandaloneState.WAIT_AD) {
                    LogD.e("logos", "Играет трансляция, сейчас включим рекламу:" + blockId + ":" + blockSort);
                    showAds();
                } else {
                    LogD.e("logos", "Блок загружаем, отыграем после текущей рекламы:" + blockId + ":" + blockSort);
                }
            } else {
                LogD.e("logos", "Блок загружен - играть не будет - нельзя, он таргетированный:" + blockId + ":" + blockSort);
            }
        } else {
            LogD.e("logos", "Блок нетаргетированный закеширован:" + blockId + ":" + blockSort);
        }
    }

    /**
     * Always allowed when adsWaitType is 1. Otherwise allowed only before any video ad has
     * started.
     */
    private boolean isLegallAdsShow() {
        boolean legalToShow = false;

        if (adsWaitType == 1) {
            legalToShow = true;
        } else if (!isVideoAdsStarted) {
            legalToShow = true;
        }
        return legalToShow;
    }

    /**
     * If the player is still not playing two seconds after show(), this counts as a show error.
     * The Handler is created inside runOnUiThread so that it binds to the main looper.
     */
    private void showVpaid() {
        playingImaVpaidPlayer.show();
        activity.runOnUiThread(() -> new Handler().postDelayed(() -> {
            if (playingImaVpaidPlayer != null && !playingImaVpaidPlayer.isPlaying()) {
                onVpaidShowError("Error timeout loading after load vpaid");
            }
        }, 2000));
    }
    
}
