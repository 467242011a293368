package ru.alnera.standalone_ads;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.MutableLiveData;
import java.util.UUID;
import alnera.ru.domain.models.config.AdsChannelData;
import alnera.ru.domain.models.config.AdsChannelsDefaultsData;
import alnera.ru.domain.models.config.AdsData;
import alnera.ru.domain.models.playlist.ChannelData;
import alnera.ru.domain.utils.LogD;
import alnera.ru.domain.utils.ads.AdsDataManager;
import alnera.ru.domain.utils.ads.ReplaceParamsManager;
import alnera.ru.yandexvpaid.PrerollYandexVpaidPlayer;
import alnera.ru.yandexvpaid.YandexVpaidPrerollInterface;

import ru.alnera.standalone_ads.ads.ImaAdsManager;
import ru.alnera.standalone_ads.ads_configuration.TuningAds;
import ru.alnera.standalone_ads.advert.AdContainers.ImaAdContainer;
import ru.alnera.standalone_ads.advert.AdvertLogics.ImaForegroundLoader;
import ru.alnera.standalone_ads.advert.UrlReplaces.ImaPuidReplaces;
import ru.alnera.standalone_ads.enums.AdvertShowType;
import ru.alnera.standalone_ads.enums.PresentRoll;
import ru.alnera.standalone_ads.interfaces.IRollsInterface;
import ru.alnera.standalone_ads.interfaces.StandaloneInterface;
import ru.alnera.standalone_ads.nsk.NskPlayer;

import tv.alnera.adsmodule.AdsModule;
import tv.alnera.scte35sdk.common.methods.urlreplaces.AdsParamsUtil;
import tv.alnera.vitrinaevents.ValvoroTv;

public class StandaloneAdsManager implements LifecycleObserver {
    private final String language;
    private AppCompatActivity activity;
    private TuningAds tuningAds;
    private NskPlayer nskPlayer;
    private ImaAdContainer firstImaContainer;
    private ImaAdContainer secondImaContainer;
    private StandaloneInterface standaloneInterface;
    private AdsDataManager adsDataManager;
    private PrerollYandexVpaidPlayer firstYandexVpaidPlayer;
    private PrerollYandexVpaidPlayer secondYandexVpaidPlayer;
    private String adCategoryCode;
    private ChannelData statisticChannel;
    private IRollsInterface iRoolsInterface;
    private boolean valvoroPrerollAttempt = false;
    private boolean valvoroFirstAdSent = false;
    private boolean isFirstImaLoaded = false;
    private String imaBlockOwner = null;
    private AdvertShowType advertShowType = null;
    private String yandexVpaidBlockName;
    private String yandexVpaidBlockOwner;
    private int adsWaitType;
    private boolean isVideoAdsStarted;
    private int adsCountRequest;
    private View.OnClickListener disableAdsYandexBtnListener;
    private MutableLiveData<StandaloneState> stateMutableLiveData = new MutableLiveData<>();
    private int imaRequestTargetAttempt = 0;
    private int imaRequestHomelessAttempt = 0;
    private long valvoroFirstLoadTime = 0;
    private final AdsParamsUtil adsParamsUtil = new AdsParamsUtil();


    private void loadIma(String url, boolean isCategoryCodeAvailable, boolean isAdCategoryCodeAvailable, AdsData adsData, boolean isTarget) {
        LogD.d("AdsParamsUtil", "[Standalone] logicIma input url: " + url);
        String urlWithReplaceParams = adsParamsUtil.replace(url);
        String adCategoryUrl = isCategoryCodeAvailable && isAdCategoryCodeAvailable ? ImaPuidReplaces.attemptAddAd_category_code(urlWithReplaceParams, adCategoryCode) : urlWithReplaceParams;
        String advertisingId;
        // Target and non-target requests keep separate attempt counters; each call increments
        // exactly one of them before the loader is built.
        if (isTarget) {
            imaRequestTargetAttempt++;
        }
        else {
            imaRequestHomelessAttempt++;
        }

        startSendEvents();

        advertisingId = getGaid();

        // A missing advertising id becomes an empty string so the parameter filling below always
        // receives a non-null value.
        advertisingId = advertisingId == null ? "" : advertisingId;
        String advertisingIdUrl = AdsModule.fillingParameters(adCategoryUrl, nskPlayer.getCurrentFts(), nskPlayer.getCurrentTime(),advertisingId, activity.getPackageName(), tuningAds.getUserAgent());

        // Only the container about to receive the new ad is cleared, so an ad already loaded in
        // the other container survives and can still be shown.
        if (!isFirstImaLoaded) {
            // чистим первую загрузчицу
            if (firstImaContainer != null) {
                firstImaContainer.clearMemory();
            }
        } else {
            // чистим вторую загрузчицу
            if (secondImaContainer != null) {
                secondImaContainer.clearMemory();
            }
        }

        imaBlockOwner = adsData.getOwner();
        sendRequestStatisticTTABC(isImaValvoroOwner(), AdvertShowType.PreRoll, adsData);
        // The first-load timestamp is taken only until the first ad is reported, so the buffering
        // time later measured covers the first ad alone.
        if (!valvoroFirstAdSent) valvoroFirstLoadTime = System.currentTimeMillis();
        // The loader renders into the container that is not currently marked loaded: the second
        // one when the first already holds an ad, otherwise the first. The attempt counter passed
        // is the one for this request's kind (target or non-target), already incremented above.
        ImaForegroundLoader imaForegroundLoader = new ImaForegroundLoader(activity.getApplicationContext(), advertisingIdUrl, adsData, isFirstImaLoaded ? secondImaContainer.getAdLayout() : firstImaContainer.getAdLayout(), isTarget ? imaRequestTargetAttempt : imaRequestHomelessAttempt, statisticChannel, isTarget, !isFirstImaLoaded, language);
        imaForegroundLoader.setImaInterface(new ImaForegroundLoader.ImaInterface() {
            @Override
            public void imaLoadedError(AdsData adsData, int attempt, boolean isCacheModule) {
                if (iRoolsInterface != null) iRoolsInterface.sendBadRecivied(tuningAds.isTvMode(), PresentRoll.VIDEO, adsData.getTypeIdentity() + ":" + adsData.getId(), adsData.getOwner());
                sendBadReceivedLoadStatisticTTABC(isImaValvoroOwner(), AdvertShowType.PreRoll);
                retryLoadAdsAgain();
                LogD.e("logos", "Блок не загружен:" + adsData.getId() + ":" + adsData.getSort());
            }

            @Override
            public void imaLoadedSuccess(ViewGroup view, ImaAdsManager adMannager, int priority, ChannelData statisticChannel, boolean isFirstAd, boolean isSecondLoad) {
                setImaManager(adMannager, isSecondLoad);
                tryToShowAdsAfterLoadingAds(isTarget, adMannager.getBlockId(), adMannager.getBlockSort());
            }
        });

        // A synchronous failure in loadAd is treated like a load error: another ad type is tried
        // via retryLoadAdsAgain, and the request event is not sent.
        try {
            imaForegroundLoader.loadAd();
            if (iRoolsInterface != null)
                iRoolsInterface.sendRequestAdvertasing(tuningAds.isTvMode(), PresentRoll.VIDEO, adsData.getTypeIdentity() + ":" + adsData.getId(), adsData.getOwner());
        } catch (Exception e) {
            retryLoadAdsAgain();
            e.printStackTrace();
        }
        LogD.d("ADS_LOG", "IMA PREROLL URL: " + advertisingIdUrl);
    }

    /**
     * Only target blocks may start playback right away. Non-target blocks are just cached for
     * later use.
     */
    private void tryToShowAdsAfterLoadingAds(boolean isTarget, String blockId, String blockSort) {
        if (isTarget) {
            if (isLegallAdsShow()) {
                // Playback starts immediately only while the stream is waiting for an ad;
                // otherwise the loaded block waits until the current ad finishes.
                if (stateMutableLiveData.getValue() == StandaloneState.WAIT_AD) {
                    // можно сразу включать показ
                    LogD.e("logos", "Играет трансляция, сейчас включим рекламу:" + blockId + ":" + blockSort);
                    // пробуем отыграть рекламу
                    showAds();
                } else {
                    LogD.e("logos", "Блок загружем, отыграем после текущей рекламы:" + blockId + ":" + blockSort);
                }
            } else {
                LogD.e("logos", "Блок загружен - играть не будет - нельзя, он таргетированный:" + blockId + ":" + blockSort);
            }
        } else {
            LogD.e("logos", "Блок нетаргетированный закеширован:" + blockId + ":" + blockSort);
        }
    }

    /**
     * Showing is allowed when the wait type is 1, or when no video ad has started yet.
     */
    private boolean isLegallAdsShow() {
        return adsWaitType == 1 || !isVideoAdsStarted;
    }

    public static String pr_ima = "";

    /**
     * Each call inserts a fresh session id, so two calls on the same template give different URLs.
     * The {pr} placeholder takes whatever pr_ima holds at call time.
     */
    public static String replaceSessionIdAndPr(String adsUrl) {
        String urlEncoded = adsUrl;
        urlEncoded = urlEncoded.replace("{session_id}", generateSessionId());
        urlEncoded = urlEncoded.replace("{pr}", pr_ima);
        return urlEncoded;
    }

    /**
     * Hyphens are stripped from the UUID, leaving 32 hex characters. If UUID generation throws, a
     * "session" prefix plus a random non-negative int is used instead.
     */
    public static String generateSessionId() {
        String sessionId;
        try {
            sessionId = UUID.randomUUID() + "";
            sessionId = sessionId.replaceAll("[^\\da-zA-Z]", "");
        } catch (Exception e) {
            sessionId = "session" + (int) (Math.random() * Integer.MAX_VALUE);
        }
        return sessionId;
    }

    private void loadYandexVpaid(String adsUrl, boolean isCategoryCodeAvailable, boolean isAdCategoryCodeAvailable, AdsData adsData, boolean isTarget) {
        // Unlike the IMA path, only the session id and {pr} placeholders are substituted here, not
        // the AdsParamsUtil replacements.
        String urlWithReplaceParams = replaceSessionIdAndPr(adsUrl);
        String adCategoryUrl = isCategoryCodeAvailable && isAdCategoryCodeAvailable ? ImaPuidReplaces.attemptAddAd_category_code(urlWithReplaceParams, adCategoryCode) : urlWithReplaceParams;
        String advertisingId;

        startSendEvents();

        advertisingId = getGaid();

        advertisingId = advertisingId == null ? "" : advertisingId;
        String advertisingIdUrl = AdsModule.fillingParameters(adCategoryUrl, nskPlayer.getCurrentFts(), nskPlayer.getCurrentTime(), advertisingId, activity.getPackageName(), tuningAds.getUserAgent());

        // The first-load time is recorded only for blocks whose owner counts as the valvoro owner,
        // and only before the first ad is sent.
        if (isYandexVpaidValvoroOwner(adsData.getOwner())) {
            if (!valvoroFirstAdSent) valvoroFirstLoadTime = System.currentTimeMillis();
        }
        LogD.d("ADS_LOG", "YANDEX VPAID PREROLL URL: " + advertisingIdUrl);

        // With no players at all the request is handed back to the retry logic. The branch below
        // dereferences both players, so when only one is null it assumes that one is never needed.
        if (firstYandexVpaidPlayer == null && secondYandexVpaidPlayer == null) {
            retryLoadAdsAgain();
        } else {
            LogD.d("logos", "yandexVpaidPlayer.load = " + adsData.getTypeIdentity() + ":" + adsData.getId());
            // A player is free only when it is neither loaded, loading nor playing. The first
            // player is preferred, and when both are busy the request is retried instead of
            // queued.
            if (!firstYandexVpaidPlayer.isLoaded() && !firstYandexVpaidPlayer.isLoading() && !isFirstYandexPlaying()) {
                loadYandexVpaidPlayer(firstYandexVpaidPlayer, advertisingIdUrl, adsData, isTarget);
            } else if (!secondYandexVpaidPlayer.isLoaded() && !secondYandexVpaidPlayer.isLoading() && !isSecondYandexPlaying()) {
                loadYandexVpaidPlayer(secondYandexVpaidPlayer, advertisingIdUrl, adsData, isTarget);
            } else {
                // оба плеера заняты
                retryLoadAdsAgain();
            }
        }
    }

    private void loadYandexVpaidPlayer(PrerollYandexVpaidPlayer player, String advertisingIdUrl, AdsData adsData, boolean isTarget) {
        player.load(advertisingIdUrl, adsData.getCode(), adsData.getTypeIdentity() + ":" + adsData.getId(), adsData.getOwner(), adsData.getId(), isTarget, adsData, new YandexVpaidPrerollInterface() {
            @Override
            public void onStopped(boolean isAppTest, String blockName, String blockOwner) {
                // Stopping and completing finish the ad here only in app-test mode; otherwise
                // completeVpaid does nothing.
                completeVpaid(isAppTest);
            }

            @Override
            public void onSkipped(String blockName, String blockOwner) {
                if (iRoolsInterface != null)
                    iRoolsInterface.sendSkipped(tuningAds.isTvMode(), blockName, blockOwner);
                sendSkippedStatisticTTABC(isYandexVpaidValvoroOwner(blockOwner), AdvertShowType.PreRoll, adsData);
            }

            @Override
            public void onClicked(String blockName, String blockOwner) {
                if (iRoolsInterface != null) {
                    iRoolsInterface.sendMoreDetails(tuningAds.isTvMode(), blockName, blockOwner);
                }
                sendMoreDetailStatisticTTABC(isYandexVpaidValvoroOwner(blockOwner), AdvertShowType.PreRoll, adsData);
                // A click on the ad ends it on the UI thread, the same as a successful finish.
                activity.runOnUiThread(() -> successYandexVpaidVideo());
            }

            @Override
            public void onFirstQuartile(String blockName, String blockOwner) {
                sendFirstQuartileStatisticTTABC(isYandexVpaidValvoroOwner(blockOwner), AdvertShowType.PreRoll);
                if (iRoolsInterface != null)
                    iRoolsInterface.sendFirstQuartile(tuningAds.isTvMode(), blockName, blockOwner);
            }

            @Override
            public void onMiddleQuartile(String name, String owner) {
                sendMidQuartileStatisticTTABC(isYandexVpaidValvoroOwner(owner), AdvertShowType.PreRoll);
                if (iRoolsInterface != null)
                    iRoolsInterface.sendMidQuartile(tuningAds.isTvMode(), name, owner);
            }

            @Override
            public void onThirdQuartile(String name, String owner) {
                sendThirdQuartileStatisticTTABC(isYandexVpaidValvoroOwner(owner), AdvertShowType.PreRoll);
                if (iRoolsInterface != null)
                    iRoolsInterface.sendThirdQuartile(tuningAds.isTvMode(), name, owner);
            }

            @Override
            public void onCompleteQuartile(boolean isAppTest, String name, String owner) {
                completeVpaid(isAppTest);
                if (iRoolsInterface != null)
                    iRoolsInterface.sendCompleteQuartile(tuningAds.isTvMode(), name, owner);
                sendCompleteQuartileStatisticTTABC(isYandexVpaidValvoroOwner(owner), AdvertShowType.PreRoll, adsData);
            }

            @Override
            public void onStarted(boolean isAppTest, String uniqueId, String presentName, String codeByte) {
                LogD.e("logos", "Блок запустился:" + uniqueId);
                if (iRoolsInterface != null)
                    iRoolsInterface.sendShowAds(tuningAds.isTvMode(), advertShowType, statisticChannel, PresentRoll.VIDEO, yandexVpaidBlockName, yandexVpaidBlockOwner);
            }

            @Override
            public void onLoadingError(String uniqueId, String blockName, String blockOwner, String blockSort) {
                if (iRoolsInterface != null)
                    iRoolsInterface.sendBadRecivied(tuningAds.isTvMode(), PresentRoll.VIDEO, blockName, blockOwner);
                sendBadReceivedLoadStatisticTTABC(isYandexVpaidValvoroOwner(blockOwner), AdvertShowType.PreRoll);
                sendMediascopeStopped();
                LogD.e("logos", "Блок не загружен:" + blockName);
                retryLoadAdsAgain();
            }

            @Override
            public void onShowError(String blockId, String name, String presentName, String uniqueId, AdsData adsData) {
                if (iRoolsInterface != null)
                    iRoolsInterface.sendErrorWatch(tuningAds.isTvMode(), blockId, name, presentName);
                sendErrorShowStatisticTTABC(isYandexVpaidValvoroOwner(presentName), AdvertShowType.PreRoll, blockId, adsData);
                // A show error also ends the ad as if it had succeeded, so playback is not left
                // blocked.
                activity.runOnUiThread(() -> successYandexVpaidVideo());
            }

            @Override
            public void onReceived(boolean isTargetBlock, String blockName, String blockOwner) {
                LogD.e("logos", "Блок загружен:" + blockName);

                sendReceivedStatisticTTABC(isYandexVpaidValvoroOwner(blockOwner), AdvertShowType.PreRoll, adsCountRequest);
                if (iRoolsInterface != null)
                    iRoolsInterface.sendRecivied(tuningAds.isTvMode(), PresentRoll.VIDEO, blockName, blockOwner);
                LogD.d("standalone_logos", "vpaid received isTarget: " + isTargetBlock + " blockName: " + blockName + " blockOwner: " + blockOwner);
                // VPAID has no block id or sort, so a fixed label is passed for logging.
                tryToShowAdsAfterLoadingAds(isTargetBlock, "VPAID", "VPAID");
            }

            @Override
            public void onRequested(String vpaidUrl, String blockName) {
                sendRequestStatisticTTABC(isYandexVpaidValvoroOwner(blockName), AdvertShowType.PreRoll, adsData);
                if (iRoolsInterface != null) {
                    iRoolsInterface.sendRequestAdvertasing(tuningAds.isTvMode(), PresentRoll.VIDEO, vpaidUrl, blockName);
                }
            }
        });

        // The disable-ads click listener is attached on every load, because either player may be
        // reused.
        player.setOnClickListener(disableAdsYandexBtnListener);
    }

    private void completeVpaid(boolean isAppTest) {
        if (isAppTest) {
            activity.runOnUiThread(this::successYandexVpaidVideo);
        }
    }

    /**
     * Exactly one player is used: the first if it is loaded, else the second. If neither flag is
     * set, adsData stays null and nothing is shown.
     */
    private void showVideoYandexVpaid(boolean isFirstYandexLoaded, boolean isSecondYandexLoaded) {
        sendFirstPlayOrAd();
        AdsData adsData = null;

        if (isFirstYandexLoaded) {
            yandexVpaidBlockName = firstYandexVpaidPlayer.getBlockName();
            yandexVpaidBlockOwner = firstYandexVpaidPlayer.getBlockOwner();
            adsData = firstYandexVpaidPlayer.getAdsData();
        } else if (isSecondYandexLoaded) {
            yandexVpaidBlockName = secondYandexVpaidPlayer.getBlockName();
            yandexVpaidBlockOwner = secondYandexVpaidPlayer.getBlockOwner();
            adsData = secondYandexVpaidPlayer.getAdsData();
        }

        sendShowAdsStatisticTTABC(isYandexVpaidValvoroOwner(yandexVpaidBlockOwner), AdvertShowType.PreRoll, adsData);
        if (tuningAds.isNeedShowDisableAdsButton()) {
            AdsChannelData adsChannelPatterns;
            // A pattern from the standalone interface is used only during a valvoro preroll
            // attempt. In every other case the per-channel pattern is looked up.
            if (tuningAds.isValvoroEnable() && valvoroPrerollAttempt) {
                if (!valvoroFirstAdSent) {
                    // The initial buffering time is the delay since the first load request, or 0
                    // when no load time was recorded.
                    ValvoroTv.setStreamOrAdInitialBufferingMsec(valvoroFirstLoadTime != 0 ? System.currentTimeMillis() - valvoroFirstLoadTime : 0);
                }

                if (standaloneInterface != null) {
                    adsChannelPatterns = standaloneInterface.getAdsChannelPattern();
                } else adsChannelPatterns = null;
            }
            else {
                adsChannelPatterns = null;
            }

            if (adsChannelPatterns == null) {
                adsChannelPatterns = adsDataManager.getChannelsPatterns().get(statisticChannel.getId());
            }
            AdsChannelsDefaultsData defaultChannels = adsDataManager.getDefaultChannelsPattern();

            // Button visibility comes from the channel pattern, falling back to the defaults when
            // the channel has none.
            boolean needDisableAdsButtonVisible = adsChannelPatterns != null ? adsChannelPatterns.getShowButtonAndText() : defaultChannels.getShowButtonAndText();

            // The disable-ads button is never shown in TV mode or when premium is disabled.
            if (needDisableAdsButtonVisible && !tuningAds.isTvMode() && tuningAds.isPremiumEnabled()) {
                if (isFirstYandexLoaded) firstYandexVpaidPlayer.showButtonDisableAds();
                else if (isSecondYandexLoaded) secondYandexVpaidPlayer.showButtonDisableAds();
            }
        }
        if (isFirstYandexLoaded) firstYandexVpaidPlayer.show();
        else if (isSecondYandexLoaded)
            secondYandexVpaidPlayer.show();
    }

    private void logicYandexVpaid(String adsUrl, AdsData adsData) {
        if (tuningAds.getRollConf().isYandexVpaidEnabled()) {
            if (adsUrl != null && adsUrl.length() > 0) {
                boolean isCategoryCodeAvailable = ImaPuidReplaces.isCategory_code_available(adsUrl);
                boolean isAdCategoryCodeAvailable = adCategoryCode != null;
                boolean isUrlImaIncludeAdIdAvailable = isUrlImaIncludeAdId(adsUrl);
                boolean isNeedLoadAds = false;
                // A URL that expects a category code cannot be served without one, so the cached
                // non-target ads are used instead.
                if (isCategoryCodeAvailable && !isAdCategoryCodeAvailable) {
                    readyCacheNotTargetAds();
                } else if (isUrlImaIncludeAdIdAvailable && getGaid() == null) {
                    // нет advertisingId
                    retryLoadAdsAgain(); // даем логике показать другой тип рекламы
                } else {
                    isNeedLoadAds = true;
                }
                // The channel-id substitution runs even when no load follows, but its result is
                // used only by the load calls below.
                if (ReplaceParamsManager.isUrlContainsChannelId(adsUrl)) {
                    adsUrl = ReplaceParamsManager.replaceAdsParams(adsDataManager.getAdsParamsForReplace(), adsUrl, statisticChannel.getId());
                }
                if (isNeedLoadAds) {
                    if (isUrlImaIncludeAdIdAvailable) {
                        // VPAID requests from this path are always loaded as non-target.
                        loadYandexVpaid(replaceAdvertiserId(activity.getApplicationContext(), adsUrl), isCategoryCodeAvailable, isAdCategoryCodeAvailable, adsData, false);
                    }
                    else {
                        loadYandexVpaid(adsUrl, isCategoryCodeAvailable, isAdCategoryCodeAvailable, adsData, false);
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
}
