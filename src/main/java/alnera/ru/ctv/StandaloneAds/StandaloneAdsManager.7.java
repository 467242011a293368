package alnera.ru.ctv.StandaloneAds;
import android.os.Build;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LiveData;
import com.google.ads.interactivemedia.v3.api.AdsRenderingSettings;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.yandex.mobile.ads.instream.InstreamAd;
import com.yandex.mobile.ads.instream.InstreamAdRequestConfiguration;
import java.util.Map;
import java.util.Objects;

import alnera.ru.ctv.Advert.AdContainers.ImaAdContainer;
import alnera.ru.ctv.Advert.AdvertLogics.InstreamAdYandexLoadListener;
import alnera.ru.ctv.Advert.AdvertLogics.YandexInstreamConfiguration;
import alnera.ru.ctv.Advert.AdvertLogics.YandexInstreamLoader;
import alnera.ru.ctv.Advert.UrlReplaces.ImaPuidReplaces;
import alnera.ru.ctv.Advert.ValvoroAds.AdsModuleManager;
import alnera.ru.ctv.Advert.Vpaid.PrerollVpaidPlayer;
import alnera.ru.ctv.Others.Utils;
import alnera.ru.ctv.R;
import alnera.ru.ctv.StandaloneAds.AdsConfiguration.TuningAds;
import alnera.ru.ctv.StandaloneAds.Enums.CallTypeAds;
import alnera.ru.ctv.StandaloneAds.ads.ImaAdsManager;
import alnera.ru.ctv.StandaloneAds.ads.YandexAdsManager;
import alnera.ru.ctv.Statitics.AdvertShowType;
import alnera.ru.ctv.Statitics.AdvertasingStatisticsReporter;
import alnera.ru.domain.models.config.AdsChannelData;
import alnera.ru.domain.models.config.AdsChannelsDefaultsData;
import alnera.ru.domain.models.config.AdsData;
import alnera.ru.domain.models.playlist.ChannelData;
import alnera.ru.domain.utils.LogD;
import alnera.ru.domain.utils.ads.AdsDataManager;
import alnera.ru.domain.utils.ads.ReplaceParamsManager;
import alnera.ru.yandexvpaid.PrerollYandexVpaidPlayer;
import tv.alnera.vitrinaevents.ValvoroTv;

/**
 * Coordinates preroll, postroll and free-roll adverts from IMA, Yandex instream and Yandex VPAID
 * sources over one activity, and reports each stage to the statistics reporter and, when enabled,
 * to Valvoro events.
 */
public class StandaloneAdsManager implements LifecycleObserver {
    private AppCompatActivity activity;

    private PrerollVpaidPlayer playingImaVpaidPlayer;

    private TuningAds tuningAds;
    private ChannelData statisticChannel;

    private String adCategoryCode;

    private CallTypeAds callTypeAds = CallTypeAds.FREE_ROLL;

    private AdvertasingStatisticsReporter.AdvertShowType advertShowType = null;

    private long valvoroFirstLoadTime = 0;

    private String yandexVpaidBlockName = "";
    private String yandexVpaidBlockOwner = "";

    private int adsCountRequest = 0;

    private AdsDataManager adsDataManager;

    private RelativeLayout viewImaAdsContainer;

    //================= ima ads =================
    private ImaAdsManager firstImaManager;
    private ImaAdsManager secondImaManager;

    private ImaAdContainer firstImaContainer;
    private ImaAdContainer secondImaContainer;

    private boolean isFirstImaReady = false;
    private String imaBlockPlaying = null;

    //================= yandex instream ads =================
    YandexInstreamLoader instreamAdLoader = null;

    private YandexAdsManager playingYandexManager;
    private YandexAdsManager queueTargetYandexManager;
    private YandexAdsManager queueCacheYandexManager;

    private String yandexBlockNamePlaying = null;
    private String yandexBlockOwnerPlaying = null;

    private LiveData<String> liveUrlYandex;

    private PrerollYandexVpaidPlayer firstYandexVpaidPlayer;
    private PrerollYandexVpaidPlayer secondYandexVpaidPlayer;

    /**
     * Completion is counted only when the player reports it was playing, so a stop without
     * playback sends no complete quartile.
     */
    private void completeVpaid(boolean isPlaying, String blockName, String blockOwner) {
        if (isPlaying) {
            AdvertasingStatisticsReporter.sendCompleteQuartile(tuningAds.isTvMode(), blockName, blockOwner);
            boolean isYandexVpaidOwner = isYandexVpaidValvoroOwner(blockOwner);
            sendCompleteQuartileStatisticTTABC(
                    isYandexVpaidOwner,
                    AdvertShowType.PreRoll
            );
            // The success path touches views, so it is posted to the UI thread.
            activity.runOnUiThread(this::successYandexVpaidVideo);
        }
    }

    /**
     * The two flags pick which VPAID player is shown; if both are false, statistics are still sent
     * with the block name and owner left from the previous show, and no player is shown.
     */
    private void showVideoYandexVpaid(boolean isFirstVpaid, boolean isSecondVpaid) {
        sendFirstPlayOrAd();

        if (isFirstVpaid) {
            yandexVpaidBlockName = firstYandexVpaidPlayer.getBlockName();
            yandexVpaidBlockOwner = firstYandexVpaidPlayer.getBlockOwner();
        } else if (isSecondVpaid) {
            yandexVpaidBlockName = secondYandexVpaidPlayer.getBlockName();
            yandexVpaidBlockOwner = secondYandexVpaidPlayer.getBlockOwner();
        }

        AdvertasingStatisticsReporter.sendShowAds(tuningAds.isTvMode(),
                advertShowType,
                AdvertasingStatisticsReporter.AdvertBlockType.Video,
                yandexVpaidBlockName,
                statisticChannel,
                yandexVpaidBlockOwner
        );

        sendShowAdsStatisticTTABC(isYandexVpaidValvoroOwner(yandexVpaidBlockOwner), AdvertShowType.PreRoll);

        AdsChannelData adsChannelData;

        // Only a Valvoro preroll attempt takes the channel pattern from the ads module manager;
        // otherwise the pattern is looked up by channel id, and a missing entry falls back to the
        // default pattern below.
        if (tuningAds.isValvoroEnable() && valvoro_preroll_attempt) {
            // Buffering time is sent here only until the first ad event went out; a zero start
            // time reports zero instead of the current epoch milliseconds.
            if (!valvoro_first_ad_sent) {
                ValvoroTv.setStreamOrAdInitialBufferingMsec(
                        valvoroFirstLoadTime != 0 ? (System.currentTimeMillis() - valvoroFirstLoadTime) : 0
                );
            }

            adsChannelData = adsModuleManager.getAdsChannelPattern();
        } else {
            adsChannelData = adsDataManager.getChannelsPatterns().get(statisticChannel.getId());
        }

        AdsChannelsDefaultsData adsChannelsDefaultsData = adsDataManager.getDefaultChannelsPattern();

        // The disable-ads button is never shown in TV mode.
        boolean showDisableButton = adsChannelData != null ? adsChannelData.getShowButtonAndText() :
                adsChannelsDefaultsData.getShowButtonAndText();

        if (showDisableButton && !tuningAds.isTvMode()) {
            if (isFirstVpaid) {
                firstYandexVpaidPlayer.showButtonDisableAds();
            } else if (isSecondVpaid) {
                secondYandexVpaidPlayer.showButtonDisableAds();
            }
        }

        if (isFirstVpaid) {
            firstYandexVpaidPlayer.show();
        } else if (isSecondVpaid) {
            secondYandexVpaidPlayer.show();
        }
    }

    private void logicYandexVpaid(String data, AdsData adsData) {
        // Null or empty data cannot be requested, so the untargeted cached ad is used instead.
        if (data == null || data.length() <= 0) {
            readyCacheNotTargetAds();
            return;
        }

        boolean isAvailableCategoryCode = ImaPuidReplaces.isCategory_code_available(data);
        boolean isCategoryCode = adCategoryCode != null;

        boolean urlImaIncludeAdId = isUrlImaIncludeAdId(data);

        boolean useAdvertiserId = true;

        // A URL that accepts a category code but has none set falls back to the cache, and a URL
        // needing an advertising id with no id yet triggers a reload; in both cases the URL is
        // still built but not loaded.
        if (isAvailableCategoryCode && !isCategoryCode) {
            readyCacheNotTargetAds();
            useAdvertiserId = false;
        } else if (urlImaIncludeAdId && getGaid() == null) {
            retryLoadAdsAgain();
            useAdvertiserId = false;
        }

        String urlWithParams;

        if (ReplaceParamsManager.isUrlContainsChannelId(data)) {
            urlWithParams = ReplaceParamsManager.replaceAdsParams(
                    adsDataManager.getAdsParamsForReplace(),
                    data,
                    statisticChannel.getId()
            );
        } else {
            urlWithParams = data;
        }

        if (useAdvertiserId) {
            if (urlImaIncludeAdId) {
                urlWithParams = replaceAdvertiserId(activity.getApplicationContext(), urlWithParams);

                loadYandexVpaid(urlWithParams, isAvailableCategoryCode, isCategoryCode, adsData, false);
            } else {
                loadYandexVpaid(urlWithParams, isAvailableCategoryCode, isCategoryCode, adsData, false);
            }
        } else {
            // Reached after the fallback above already ran, so in the category-code case the cache
            // fallback runs twice.
            readyCacheNotTargetAds();
        }
    }

    /**
     * Needs a WebView; without one no VPAID players are created and the Yandex VPAID path cannot
     * show.
     */
    private void initYandexVpaidPlayer() {
        if (!Utils.isWebViewAvailable(activity.getApplicationContext())) return;

        if (firstYandexVpaidPlayer != null && secondYandexVpaidPlayer != null) return;

        // Players are created from the first non-null URL only, after which the observer removes
        // itself; a failure leaves the observer in place so a later URL can retry.
        liveUrlYandex.observe(activity, url -> {
            if (url == null) {
                return;
            }

            try {
                if (firstYandexVpaidPlayer == null) {
                    String adTitle = activity.getResources().getString(R.string.ad_title);
                    firstYandexVpaidPlayer = new PrerollYandexVpaidPlayer(R.id.vpaid_frame_layout, activity, url, adTitle);
                }

                if (secondYandexVpaidPlayer == null) {
                    String adTitle = activity.getResources().getString(R.string.ad_title);
                    secondYandexVpaidPlayer = new PrerollYandexVpaidPlayer(R.id.vpaid_frame_layout, activity, url, adTitle);
                }

                liveUrlYandex.removeObservers(activity);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        });
    }

    /**
     * Only one of the two managers is played; the first takes priority when both flags are set,
     * and nothing happens when neither is.
     */
    private void showVideoIma(ChannelData channel, boolean firstIma, boolean secondIma) {
        activity.runOnUiThread(() -> {
            if (firstIma || secondIma) {
                // The container holds one ad layout at a time, so earlier layouts are cleared
                // before adding the new one.
                viewImaAdsContainer.removeAllViews();

                AdsRenderingSettings adsRenderingSettings = ImaSdkFactory.getInstance().createAdsRenderingSettings();
                adsRenderingSettings.setFocusSkipButtonWhenAvailable(tuningAds.isTvMode());
                // Value is in milliseconds.
                adsRenderingSettings.setLoadVideoTimeout(1000);
                adsRenderingSettings.setEnablePreloading(true);

                if (firstIma) {
                    firstImaManager.addAdEventListener(new MyAdEventListener(channel));
                    firstImaManager.addAdEventListener(new MyAdEventErrorListener());

                    imaBlockPlaying = firstImaManager.getBlockName();

                    // Tracks which IMA manager is playing so the post-success cleanup knows the
                    // first one was used.
                    isFirstImaReady = true;

                    if (viewImaAdsContainer != null && firstImaContainer != null) {
                        viewImaAdsContainer.addView(firstImaContainer.getAdLayout());
                        viewImaAdsContainer.setVisibility(View.VISIBLE);
                        firstImaContainer.getAdLayout().setVisibility(View.VISIBLE);
                    }

                    firstImaManager.init();
                } else {
                    secondImaManager.addAdEventListener(new MyAdEventListener(channel));
                    secondImaManager.addAdEventListener(new MyAdEventErrorListener());

                    imaBlockPlaying = secondImaManager.getBlockName();

                    isFirstImaReady = false;

                    if (viewImaAdsContainer != null && secondImaContainer != null) {
                        viewImaAdsContainer.addView(secondImaContainer.getAdLayout());

                        viewImaAdsContainer.setVisibility(View.VISIBLE);
                        secondImaContainer.getAdLayout().setVisibility(View.VISIBLE);
                    }

                    secondImaManager.init();
                }
            }
        });
    }

    /**
     * Stops whichever VPAID player is playing before the shared success cleanup runs.
     */
    private void successYandexVpaidVideo() {
        if (isFirstYandexPlaying()) {
            firstYandexVpaidPlayer.stop();
        } else if (isSecondYandexPlaying()) {
            secondYandexVpaidPlayer.stop();
        }

        successYandexVpaidPost();
    }

    private void successYandexVpaidPost() {
        // Reshuffles the target order after each successful VPAID ad.
        adsDataManager.shuffleMainAllTarget();

        // A postroll success also runs the after-skip handling before the general completion.
        if (callTypeAds.equals(CallTypeAds.POST_ROLL)) {
            successAdsAfterSkip();
        }

        viewImaAdsContainer.setVisibility(View.GONE);
        viewImaAdsContainer.removeAllViews();

        successAdsComplete(false);
    }

    /**
     * The playing flag is cleared and the IMA manager released before the completion callbacks, so
     * they see no ad as playing.
     */
    private void successImaVideo() {
        if (playingImaVpaidPlayer != null) {
            playingImaVpaidPlayer.setPlaying(false);
        }

        destroyImaManager();

        if (callTypeAds.equals(CallTypeAds.POST_ROLL)) {
            successAdsAfterSkip();
        }

        successImaPost();
        successAdsComplete(false);
    }

    private void successImaPost() {
        if (isFirstImaReady) {
            isFirstImaReady = false;
        }

        viewImaAdsContainer.setVisibility(View.GONE);
        viewImaAdsContainer.removeAllViews();
    }

    //====================== VALVORO ======================

    private AdsModuleManager adsModuleManager;
    private boolean valvoroInited;

    private boolean valvoro_preroll_attempt = false;
    private boolean valvoro_first_ad_sent = false;

    /**
     * Runs once per initialisation: it stops when Valvoro is off, no preroll is being attempted,
     * no module manager or channel exists, or events were already started.
     */
    private void startSendEvents() {
        if (adsModuleManager == null
                || valvoroInited
                || !tuningAds.isValvoroEnable()
                || !valvoro_preroll_attempt) return;

        ChannelData channelData = adsModuleManager.getChannel();

        if (channelData == null) {
            return;
        }

        adsModuleManager.calculateInitTime();

        // fullscreen unless the activity is in multi-window mode
        ValvoroTv.setFullscreenMode(Build.VERSION.SDK_INT < Build.VERSION_CODES.N || !activity.isInMultiWindowMode());

        tv.alnera.vitrinaevents.data.data.ChannelData valvoroChannel = new tv.alnera.vitrinaevents.data.data.ChannelData(
                channelData.getRuName(),
                Long.parseLong(channelData.getId()),
                AdsModuleManager.isFederalChannel(activity.getApplicationContext(), channelData),
                channelData.getValvoroEventsUrl(),
                channelData.getDrmStatus() == 1
        );
        ValvoroTv.startSendEvents(valvoroChannel, null, adsModuleManager.getTracking());
        valvoroInited = true;
    }

    /**
     * Sends the first-play-or-ad event at most once, and only during a Valvoro preroll attempt.
     */
    private void sendFirstPlayOrAd() {
        if (valvoro_first_ad_sent) return;
        if (!valvoro_preroll_attempt) return;
        if (!tuningAds.isValvoroEnable()) return;
        if (adsModuleManager == null) return;

        sendFirstPlayOrAdWithoutConditions();
    }

    /**
     * Sets the flag even when no channel is available, so a missing channel also suppresses later
     * attempts.
     */
    private void sendFirstPlayOrAdWithoutConditions() {
        LogD.d("ValvoroEventsStandalone", "valvoroFirstLoadTime is " + valvoroFirstLoadTime);

        ValvoroTv.setStreamOrAdInitialBufferingMsec(
                valvoroFirstLoadTime != 0 ? (System.currentTimeMillis() - valvoroFirstLoadTime) : 0
        );

        ChannelData channelData = adsModuleManager.getChannel();

        if (channelData != null) {
            ValvoroTv.sendFirstPlayOrAdEvent(channelData.getId());
        }

        valvoro_first_ad_sent = true;
    }

    //====================== YANDEX INSTREAM ======================

    private void loadYandexInstream(AdsData adsData, Map<String, String> extraParam, boolean targetRequest) {
        // Valvoro events must start before the first ad request so the request and its outcome are
        // reported within the session.
        startSendEvents();

        // Block key has the form "type:id", for example type "yandex" and id 12 give "yandex:12".
        String blockKey = adsData.getTypeIdentity() + ":" + adsData.getId();
        String blockOwner = adsData.getOwner();

        instreamAdLoader = new YandexInstreamLoader(activity.getApplicationContext(), blockKey, blockOwner, targetRequest);

        instreamAdLoader.setInstreamAdLoadListener(new InstreamAdYandexLoadListener() {
            @Override
            public void onInstreamAdLoaded(InstreamAd instreamAd, String blockName, String blockOwner, boolean isTargetRequest) {
                if (isTargetRequest) {
                    // Targeted and untargeted results go to separate queues; which one plays
                    // depends on the call type in showYandexInstream.
                    queueTargetYandexManager.setYandexManager(instreamAd, blockName, blockOwner);
                } else {
                    queueCacheYandexManager.setYandexManager(instreamAd, blockName, blockOwner);
                }

                boolean isYandexAdvertOwner = isYandexValvoroOwner();

                sendReceivedStatisticTTABC(
                        isYandexAdvertOwner,
                        AdvertShowType.PreRoll,
                        adsCountRequest
                );

                // The request counter is reset only on a successful load, so failed retries add to
                // the count sent with the next success.
                adsCountRequest = 0;

                AdvertasingStatisticsReporter.sendRecivied(
                        tuningAds.isTvMode(),
                        blockName,
                        blockOwner
                );

                tryToShowAdsAfterLoadingAds(isTargetRequest, blockName, "");
            }

            @Override
            public void onInstreamAdFailedToLoad(String reason, String block_id, String blockOwner) {
                boolean isYandexOwner = isYandexValvoroOwner();
                AdvertShowType advertShowType = AdvertShowType.PreRoll;

                sendBadReceivedLoadStatisticTTABC(
                        isYandexOwner,
                        advertShowType
                );

                AdvertasingStatisticsReporter.sendBadRecivied(
                        tuningAds.isTvMode(),
                        block_id,
                        blockOwner
                );

                retryLoadAdsAgain();
                LogD.e("logos", "Блок не загружен:" + block_id);
            }
        });

        InstreamAdRequestConfiguration.Builder builder = new InstreamAdRequestConfiguration.Builder(adsData.getCode());

        // Targeted preroll requests need the advertising id; a null id throws here rather than
        // sending a request without it.
        if (targetRequest && valvoro_preroll_attempt) {
            String gaid = getGaid();
            Objects.requireNonNull(gaid);
            builder.setParameters(YandexInstreamConfiguration.generate(gaid, extraParam));
        }

        AdvertasingStatisticsReporter.sendRequestAdvertasing(tuningAds.isTvMode(), blockKey, blockOwner);

        instreamAdLoader.load(builder.build());
    }

    private void showYandexInstream() {
        activity.runOnUiThread(() -> {
            // Preroll plays the targeted queue and every other call type plays the cached queue;
            // the chosen manager is dropped before its block name and owner are read.
            if (callTypeAds.equals(CallTypeAds.PRE_ROLL)) {
                playingYandexManager = queueTargetYandexManager;
                playingYandexManager.drop();
            } else {
                playingYandexManager = queueCacheYandexManager;
                playingYandexManager.drop();
            }

            yandexBlockNamePlaying = playingYandexManager.getBlockName();
            yandexBlockOwnerPlaying = playingYandexManager.getBlockOwner();

            showYandexInstreamFragment();
        });
    }
}
