package alnera.ru.ctv.StandaloneAds;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleObserver;
import java.util.UUID;
import alnera.ru.ctv.Advert.UrlReplaces.ImaPuidReplaces;
import alnera.ru.ctv.Advert.ValvoroAds.AdsModuleManager;
import alnera.ru.ctv.Advert.Vpaid.PrerollVpaidPlayer;
import alnera.ru.ctv.Advert.Vpaid.VpaidManager;
import alnera.ru.ctv.Advert.Vpaid.VpaidPrerollInterface;
import alnera.ru.ctv.Others.UserAgent;
import alnera.ru.ctv.R;
import alnera.ru.ctv.StandaloneAds.AdsConfiguration.TuningAds;
import alnera.ru.ctv.StandaloneAds.Interface.StandaloneInterface;
import alnera.ru.ctv.StandaloneAds.Nsk.NskPlayer;
import alnera.ru.ctv.Statitics.AdvertShowType;
import alnera.ru.ctv.Statitics.AdvertasingStatisticsReporter;
import alnera.ru.domain.models.config.AdsChannelData;
import alnera.ru.domain.models.config.AdsChannelsDefaultsData;
import alnera.ru.domain.models.config.AdsData;
import alnera.ru.domain.models.playlist.ChannelData;
import alnera.ru.domain.utils.LogD;
import alnera.ru.domain.utils.ads.AdsDataManager;
import alnera.ru.yandexvpaid.PrerollYandexVpaidPlayer;
import alnera.ru.yandexvpaid.YandexVpaidPrerollInterface;

import tv.alnera.adsmodule.AdsModule;
import tv.alnera.vitrinaevents.ValvoroTv;

public class StandaloneAdsManager implements LifecycleObserver {

    /**
     * Static, so every instance and the static URL helpers share it. Its value is what
     * replaceSessionIdAndPr substitutes for each "{pr}" placeholder.
     */
    public static String pr_ima = "";

    private AppCompatActivity activity;
    private TuningAds tuningAds;
    private AdsDataManager adsDataManager;
    private AdsModuleManager adsModuleManager;
    private NskPlayer nskPlayer;
    private StandaloneInterface standaloneInterface;
    private PrerollVpaidPlayer queueImaVpaidPlayer;
    private PrerollVpaidPlayer playingImaVpaidPlayer;
    private PrerollYandexVpaidPlayer firstYandexVpaidPlayer;
    private PrerollYandexVpaidPlayer secondYandexVpaidPlayer;
    private ChannelData statisticChannel;
    private String adCategoryCode;
    private boolean valvoro_preroll_attempt = false;
    private boolean valvoro_first_ad_sent = false;

//valvoro statistics
    private AdvertasingStatisticsReporter.AdvertShowType advertShowType = null;
    private long valvoroFirstLoadTime = 0;
    private int adsCountRequest = 0;

    /**
     * Handles a VPAID playback failure. It stops the playing player, reports the error to both
     * statistics channels, then continues on the UI thread as if the ad finished, so content
     * playback resumes.
     */
    private void onVpaidShowError(String errorMsg) {
        if (playingImaVpaidPlayer != null) {
            playingImaVpaidPlayer.stop();
        }
        AdvertasingStatisticsReporter.sendError(tuningAds.isTvMode(), playingImaVpaidPlayer.getBlockName(), errorMsg,
                AdvertasingStatisticsReporter.ErrorAdsEnum.watchError, playingImaVpaidPlayer.getBlockOwner()
        );
        sendErrorShowStatisticTTABC(isVpaidValvoroOwner(playingImaVpaidPlayer), AdvertShowType.PreRoll, errorMsg);
        // successImaVideo is posted to the UI thread because this handler runs inside a player
        // callback.
        activity.runOnUiThread(this::successImaVideo);
    }

    private void stopVpaid() {
        if (playingImaVpaidPlayer != null) {
            playingImaVpaidPlayer.stop();
            playingImaVpaidPlayer.setPlaying(false);
        }
    }

    private void loadVpaid(String url, AdsData blockData) {
        LogD.d("ADS_LOG", "VPAID PREROLL URL: " + url);

        // Url of the vpaid container page for the channel
        String vpaidPage = VpaidManager.getVpaidPageUrlByChannelId(
                activity.getApplicationContext(),
                statisticChannel.getId()
        );

        // Without a queued player or a container page for the channel nothing can be loaded, so
        // the request cycle moves straight to retryLoadAdsAgain.
        if (queueImaVpaidPlayer != null && vpaidPage != null) {
            boolean isButtonShow = false;
            // In TV mode the skip button and text stay hidden, so pattern lookup happens only
            // outside TV mode.
            if (!tuningAds.isTvMode()) {
                AdsChannelData channelPattern;
                // A Valvoro attempt takes its pattern from the ads module. Otherwise the
                // per-channel pattern is looked up by channel id.
                if (tuningAds.isValvoroEnable() && valvoro_preroll_attempt) {
                    if (valvoro_first_ad_sent == false) {
                        long firstAdvertLoadingTime = 0;
                        // Buffering time is reported as 0 when no Valvoro load start was recorded,
                        // rather than as a time since the epoch.
                        if (valvoroFirstLoadTime != 0) {
                            firstAdvertLoadingTime = System.currentTimeMillis() - valvoroFirstLoadTime;
                        }
                        ValvoroTv.setStreamOrAdInitialBufferingMsec(firstAdvertLoadingTime);
                    }
                    channelPattern = adsModuleManager.getAdsChannelPattern();
                } else {
                    channelPattern = adsDataManager.getChannelsPatterns().get(statisticChannel.getId());
                }
                AdsChannelsDefaultsData defaultPattern = adsDataManager.getDefaultChannelsPattern();

                // A channel-specific pattern overrides the default one. The default applies only
                // when no pattern exists for the channel.
                if (channelPattern != null) {
                    isButtonShow = channelPattern.getShowButtonAndText();
                } else {
                    isButtonShow = defaultPattern.getShowButtonAndText();
                }
            }

            // Builds a new queued player only when a GAID is available. Otherwise the previously
            // queued player stays and is reused for this block.
            initVpaidPlayer();

            // The block name is set after initVpaidPlayer so it lands on the player that will
            // actually load this URL.
            queueImaVpaidPlayer.setBlockName(blockData.getTypeIdentity() + ":" + blockData.getId());

            queueImaVpaidPlayer.loadAndPlayPreroll(
                    url, vpaidPage, isButtonShow, blockData.getOwner(), new VpaidPrerollInterface() {

                        @Override
                        public void onStopped() {
                            // Stop is reported before stopVpaid clears the playing flag, then
                            // content resumes on the UI thread.
                            AdvertasingStatisticsReporter.sendStopped(tuningAds.isTvMode(), playingImaVpaidPlayer.getBlockName());
                            stopVpaid();
                            activity.runOnUiThread(() -> successImaVideo());
                        }

                        @Override
                        public void onSkipped() {
                            AdvertasingStatisticsReporter.sendSkipped(tuningAds.isTvMode(), playingImaVpaidPlayer.getBlockName(), playingImaVpaidPlayer.getBlockOwner());
                            sendSkippedStatisticTTABC(isVpaidValvoroOwner(playingImaVpaidPlayer), AdvertShowType.PreRoll);
                        }

                        @Override
                        public void onClicked() {
                            AdvertasingStatisticsReporter.sendMoreDetails(tuningAds.isTvMode(), playingImaVpaidPlayer.getBlockName(), playingImaVpaidPlayer.getBlockOwner());
                            sendMoreDetailStatisticTTABC(isVpaidValvoroOwner(playingImaVpaidPlayer), AdvertShowType.PreRoll);
                            // A click ends the ad and resumes content, the same as a stop, after
                            // the click statistics are sent.
                            stopVpaid();
                            activity.runOnUiThread(() -> successImaVideo());
                        }

                        @Override
                        public void onFirstQuartile() {
                            sendFirstQuartileStatisticTTABC(isVpaidValvoroOwner(playingImaVpaidPlayer), AdvertShowType.PreRoll);
                            AdvertasingStatisticsReporter.sendFirstQuartile(tuningAds.isTvMode(), playingImaVpaidPlayer.getBlockName(), playingImaVpaidPlayer.getBlockOwner());
                        }

                        @Override
                        public void onMiddleQuartile() {
                            sendMidQuartileStatisticTTABC(isVpaidValvoroOwner(playingImaVpaidPlayer), AdvertShowType.PreRoll);
                            AdvertasingStatisticsReporter.sendMidQuartile(tuningAds.isTvMode(), playingImaVpaidPlayer.getBlockName(), playingImaVpaidPlayer.getBlockOwner());
                        }

                        @Override
                        public void onThirdQuartile() {
                            sendThirdQuartileStatisticTTABC(isVpaidValvoroOwner(playingImaVpaidPlayer), AdvertShowType.PreRoll);
                            AdvertasingStatisticsReporter.sendThirdQuartile(tuningAds.isTvMode(), playingImaVpaidPlayer.getBlockName(), playingImaVpaidPlayer.getBlockOwner());
                        }

                        @Override
                        public void onCompleteQuartile() {
                            AdvertasingStatisticsReporter.sendCompleteQuartile(tuningAds.isTvMode(), playingImaVpaidPlayer.getBlockName(), playingImaVpaidPlayer.getBlockOwner());
                            sendCompleteQuartileStatisticTTABC(isVpaidValvoroOwner(playingImaVpaidPlayer), AdvertShowType.PreRoll);
                        }

                        @Override
                        public void onStarted() {
                            AdvertasingStatisticsReporter.sendShowAds(
                                    tuningAds.isTvMode(),
                                    advertShowType,
                                    AdvertasingStatisticsReporter.AdvertBlockType.Video,
                                    playingImaVpaidPlayer.getBlockName(),
                                    statisticChannel,
                                    playingImaVpaidPlayer.getBlockOwner()
                            );
                            sendShowAdsStatisticTTABC(isVpaidValvoroOwner(playingImaVpaidPlayer), AdvertShowType.PreRoll);
                            sendFirstPlayOrAd();
                            // The playing flag is set only after start statistics are sent.
                            // stopVpaid clears it again.
                            playingImaVpaidPlayer.setPlaying(true);
                        }

                        @Override
                        public void onLoadingError(String error) {
                            LogD.e("logos", "onVpaid loading error " + error);
                            AdvertasingStatisticsReporter.sendBadRecivied(tuningAds.isTvMode(), queueImaVpaidPlayer.getBlockName(), queueImaVpaidPlayer.getBlockOwner());
                            sendBadReceivedLoadStatisticTTABC(isVpaidValvoroOwner(playingImaVpaidPlayer), AdvertShowType.PreRoll);
                            sendMediascopeStopped();
                            // A load failure sends no show-error event. It reports a bad receive,
                            // stops Mediascope tracking and starts another load attempt.
                            retryLoadAdsAgain();
                        }

                        @Override
                        public void onShowError(String error) {
                            onVpaidShowError(error);
                        }

                        @Override
                        public void onReceived() {
                            // The accumulated request count is reported with the receive event,
                            // then reset so the next receive counts only its own requests.
                            sendReceivedStatisticTTABC(isVpaidValvoroOwner(queueImaVpaidPlayer), AdvertShowType.PreRoll, adsCountRequest);
                            adsCountRequest = 0;
                            AdvertasingStatisticsReporter.sendRecivied(tuningAds.isTvMode(), queueImaVpaidPlayer.getBlockName(), queueImaVpaidPlayer.getBlockOwner());
                            // Passes true for isAnyPlaying, unlike the Yandex path, which passes
                            // the player's own value.
                            tryToShowAdsAfterLoadingAds(true, "vpaid", "vpaid");
                        }

                        @Override
                        public void onRequested() {
                            sendRequestStatisticTTABC(isVpaidValvoroOwner(playingImaVpaidPlayer), AdvertShowType.PreRoll);
                        }

                        @Override
                        public void onClickDisableAds() {
                            if (standaloneInterface != null) {
                                // Ads are released before the premium dialog opens, so no preroll
                                // keeps playing behind it. Without a listener, the click does
                                // nothing.
                                forceAdsRelease(false);
                                standaloneInterface.showPremiumDialog(
                                        playingImaVpaidPlayer.getBlockName(),
                                        playingImaVpaidPlayer.getBlockOwner()
                                );
                            }
                        }
                    }
            );

            // The request is reported after loadAndPlayPreroll has been handed the callbacks.
            AdvertasingStatisticsReporter.sendRequestAdvertasing(
                    tuningAds.isTvMode(), queueImaVpaidPlayer.getBlockName(), blockData.getOwner()
            );
        } else {
            retryLoadAdsAgain();
        }
    }

//VPAID
    private void initVpaidPlayer() {
        try {
            String gaid = getGaid();
            if (gaid != null) {
                String adTitle = activity.getResources().getString(R.string.ad_title);
                String adsOff = activity.getResources().getString(R.string.ads_off);
                queueImaVpaidPlayer = new PrerollVpaidPlayer(activity, gaid, adTitle, adsOff);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //YANDEX
    public static String replaceSessionIdAndPr(String in_url) {
        // String.replace swaps every occurrence, so all "{session_id}" placeholders in one URL get
        // the same fresh id. A URL without placeholders comes back unchanged.
        return in_url.replace("{session_id}", generateSessionId())
                .replace("{pr}", pr_ima);
    }

    public static String generateSessionId() {
        try {
            // UUID text is 36 characters with four hyphens. Stripping everything but letters and
            // digits leaves the 32 hex characters, e.g. "123e4567-e89b-..." becomes
            // "123e4567e89b...".
            return (UUID.randomUUID() + "").replaceAll("[^\\da-zA-Z]", "");
        } catch (Exception e) {
            // Fallback id is "session" followed by a non-negative int below Integer.MAX_VALUE, so
            // it is still made only of letters and digits.
            return "session" + ((int) (Math.random() * Integer.MAX_VALUE));
        }
    }

    /**
     * Prepares a Yandex VPAID preroll URL and hands it to whichever of the two players is idle. If
     * neither is idle, a new load attempt is scheduled.
     */
    private void loadYandexVpaid(String url, boolean isCategoryCodeAvailable, boolean isCategoryCodeGeo, AdsData blockData, boolean isTarget) {
        String fixUrl;
        // Session id and pr are substituted first, so the category code and module parameters are
        // applied to the already-filled URL.
        url = replaceSessionIdAndPr(url);

        // The ad category code is added only when it is both available and geo-based.
        if (isCategoryCodeAvailable && isCategoryCodeGeo) {
            fixUrl = ImaPuidReplaces.attemptAddAd_category_code(url, adCategoryCode);
        } else {
            fixUrl = url;
        }

        startSendEvents();
        String nskFts = nskPlayer.getCurrentFts();
        String nskTs = nskPlayer.getCurrentTime();
        String gaid = getGaid();

        // A missing GAID is passed on as an empty string rather than null.
        if (gaid == null) {
            gaid = "";
        }

        fixUrl = AdsModule.fillingParameters(fixUrl, nskFts, nskTs, gaid, UserAgent.getPackageName(), tuningAds.getUserAgent());

        // The Valvoro load start time is recorded only for Valvoro-owned blocks and only until the
        // first Valvoro ad event is sent. It feeds the buffering time reported in loadVpaid.
        if (isYandexVpaidValvoroOwner(blockData.getOwner()) && valvoro_first_ad_sent == false) {
            valvoroFirstLoadTime = System.currentTimeMillis();
        }

        LogD.d("ADS_LOG", "YANDEX VPAID PREROLL URL: " + fixUrl);

        if (firstYandexVpaidPlayer != null || secondYandexVpaidPlayer != null) {
            LogD.d("logos",  "yandexVpaidPlayer.load = " + blockData.getTypeIdentity() + ":" + blockData.getId());
            // pick a player that is neither loaded, loading nor playing;
            // the players get the url with only session id and pr replaced
            if (!firstYandexVpaidPlayer.isLoaded() && !firstYandexVpaidPlayer.isLoading() && !isFirstYandexPlaying()) {
                loadYandexVpaidPlayer(firstYandexVpaidPlayer, url, blockData, isTarget);
            } else if (!secondYandexVpaidPlayer.isLoaded() && !secondYandexVpaidPlayer.isLoading() && !isSecondYandexPlaying()) {
                loadYandexVpaidPlayer(secondYandexVpaidPlayer, url, blockData, isTarget);
            } else {
                retryLoadAdsAgain();
            }
        } else {
            retryLoadAdsAgain();
        }
    }

    /**
     * Starts loading one block on the given player. All of the player's callbacks are routed into
     * the shared statistics and continuation logic here.
     */
    private void loadYandexVpaidPlayer(PrerollYandexVpaidPlayer player, String fixUrl, AdsData blockData, boolean isTarget) {
        player.load(fixUrl, blockData.getCode(), blockData.getTypeIdentity() + ":" + blockData.getId(), blockData.getOwner(), isTarget,
                new YandexVpaidPrerollInterface() {
                    @Override
                    public void onStarted(boolean isAnyPlaying, String blockName, String blockOwner) {
                        LogD.e("logos", "Блок стартанул:" + blockName);
                        // For Yandex players, receive statistics are sent on start, and onReceived
                        // stays empty. The request counter resets as in the IMA path.
                        sendReceivedStatisticTTABC(isYandexVpaidValvoroOwner(blockOwner), AdvertShowType.PreRoll, adsCountRequest);
                        adsCountRequest = 0;
                        AdvertasingStatisticsReporter.sendRecivied(tuningAds.isTvMode(), blockName, blockOwner);
                        // The player's own isAnyPlaying value decides whether the show can go
                        // ahead.
                        tryToShowAdsAfterLoadingAds(isAnyPlaying, "VPAID", "VPAID");
                    }

                    @Override
                    public void onLoadingError(String error, String blockName, String blockOwner) {
                        AdvertasingStatisticsReporter.sendBadRecivied(tuningAds.isTvMode(), blockName, blockOwner);
                        sendBadReceivedLoadStatisticTTABC(isYandexVpaidValvoroOwner(blockOwner), AdvertShowType.PreRoll);
                        sendMediascopeStopped();
                        LogD.e("logos", "Блок не загружен:" + blockName);
                        retryLoadAdsAgain();
                    }

                    // Intentionally empty: receive handling is done in onStarted.
                    @Override
                    public void onReceived(boolean isAnyPlaying, String blockName, String blockOwner) {
                    }

                    @Override
                    public void onShowError(String error, String blockName, String blockOwner) {
                        AdvertasingStatisticsReporter.sendError(tuningAds.isTvMode(), blockName, error,
                                AdvertasingStatisticsReporter.ErrorAdsEnum.watchError, blockOwner);
                        sendErrorShowStatisticTTABC(isYandexVpaidValvoroOwner(blockOwner), AdvertShowType.PreRoll, error);
                        // A show error resumes content through successYandexVpaidVideo on the UI
                        // thread, as a click does.
                        activity.runOnUiThread(() -> successYandexVpaidVideo());
                    }

                    @Override
                    public void onStopped(boolean isForceStop, String blockName, String blockOwner) {
                        // A stop and a completed final quartile both end in completeVpaid with the
                        // same arguments.
                        completeVpaid(isForceStop, blockName, blockOwner);
                    }

                    @Override
                    public void onSkipped(String blockName, String blockOwner) {
                        AdvertasingStatisticsReporter.sendSkipped(tuningAds.isTvMode(), blockName, blockOwner);
                        sendSkippedStatisticTTABC(isYandexVpaidValvoroOwner(blockOwner), AdvertShowType.PreRoll);
                    }

                    @Override
                    public void onFirstQuartile(String blockName, String blockOwner) {
                        sendFirstQuartileStatisticTTABC(isYandexVpaidValvoroOwner(blockOwner), AdvertShowType.PreRoll);
                        AdvertasingStatisticsReporter.sendFirstQuartile(tuningAds.isTvMode(), blockName, blockOwner);
                    }

                    @Override
                    public void onMiddleQuartile(String blockName, String blockOwner) {
                        sendMidQuartileStatisticTTABC(isYandexVpaidValvoroOwner(blockOwner), AdvertShowType.PreRoll);
                        AdvertasingStatisticsReporter.sendMidQuartile(tuningAds.isTvMode(), blockName, blockOwner);
                    }

                    @Override
                    public void onThirdQuartile(String blockName, String blockOwner) {
                        sendThirdQuartileStatisticTTABC(isYandexVpaidValvoroOwner(blockOwner), AdvertShowType.PreRoll);
                        AdvertasingStatisticsReporter.sendThirdQuartile(tuningAds.isTvMode(), blockName, blockOwner);
                    }

                    @Override
                    public void onCompleteQuartile(boolean isForceStop, String blockName, String blockOwner) {
                        completeVpaid(isForceStop, blockName, blockOwner);
                    }

                    @Override
                    public void onClicked(String blockName, String blockOwner) {
                        AdvertasingStatisticsReporter.sendMoreDetails(tuningAds.isTvMode(), blockName, blockOwner);
                        sendMoreDetailStatisticTTABC(isYandexVpaidValvoroOwner(blockOwner), AdvertShowType.PreRoll);
                        activity.runOnUiThread(() -> successYandexVpaidVideo());
                    }

                    @Override
                    public void onRequested(String blockName, String blockOwner) {
                        sendRequestStatisticTTABC(isYandexVpaidValvoroOwner(blockOwner), AdvertShowType.PreRoll);
                        AdvertasingStatisticsReporter.sendRequestAdvertasing(tuningAds.isTvMode(), blockName, blockOwner);
                    }
                }
        );

        // The disable-ads click on the player is handled by the shared listener, separately from
        // the ad-click callback.
        player.setOnClickListener(disableAdsYandexBtnListener);
    }

}
