package ru.alnera.standalone_ads;
import android.os.Build;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LiveData;
import com.google.ads.interactivemedia.v3.api.AdsRenderingSettings;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.yandex.mobile.ads.instream.InstreamAd;
import com.yandex.mobile.ads.instream.InstreamAdRequestConfiguration;

import j$.util.Objects;
import java.util.Map;

import alnera.ru.domain.models.config.AdsChannelData;
import alnera.ru.domain.models.config.AdsChannelsDefaultsData;
import alnera.ru.domain.models.config.AdsData;
import alnera.ru.domain.models.playlist.ChannelData;
import alnera.ru.domain.utils.LogD;
import alnera.ru.domain.utils.ads.AdsDataManager;
import alnera.ru.yandexvpaid.PrerollYandexVpaidPlayer;
import alnera.ru.yandexvpaid.VpaidSlot;

import ru.alnera.standalone_ads.ads.ImaAdsManager;
import ru.alnera.standalone_ads.ads.YandexAdsManager;
import ru.alnera.standalone_ads.ads_configuration.TuningAds;
import ru.alnera.standalone_ads.advert.AdvertFragments.YandexInstreamFragment;
import ru.alnera.standalone_ads.advert.AdvertLogics.InstreamAdYandexLoadListener;
import ru.alnera.standalone_ads.advert.AdvertLogics.YandexInstreamConfiguration;
import ru.alnera.standalone_ads.advert.AdvertLogics.YandexInstreamLoader;
import ru.alnera.standalone_ads.advert.Utils;
import ru.alnera.standalone_ads.enums.AdvertShowType;
import ru.alnera.standalone_ads.enums.CallTypeAds;
import ru.alnera.standalone_ads.enums.PresentRoll;
import ru.alnera.standalone_ads.interfaces.IRollsInterface;
import ru.alnera.standalone_ads.interfaces.StandaloneInterface;
import tv.alnera.vitrinaevents.ValvoroTv;

public class StandaloneAdsManager implements LifecycleObserver {
    private AppCompatActivity activity;
    private TuningAds tuningAds;
    private ChannelData statisticChannel;
    private StandaloneInterface standaloneInterface;
    private IRollsInterface iRoolsInterface;

    private LiveData<String> liveUrlYandex;
    private PrerollYandexVpaidPlayer firstYandexVpaidPlayer, secondYandexVpaidPlayer;
    private YandexAdsManager playingYandexManager;
    private YandexAdsManager queueCacheYandexManager;
    private YandexAdsManager queueTargetYandexManager;
    private ImaAdsManager firstImaManager;
    private ImaAdsManager secondImaManager;
    private RelativeLayout shitImaContainer, mainViewRoot, relativeLayoutYandexInstream;
    private YandexInstreamFragment yandexInstreamFragment;

    private boolean valvoroPrerollAttempt = false, valvoroInited, valvoroFirstAdSent = false, needSendStartAdValvoroEvent;
    private boolean isFirstImaReady = false;

    private Lifecycle.State lifeCycleState;

    private String imaBlockPlaying = null;
    private String yandexBlockNamePlaying = null;
    private String yandexBlockOwnerPlaying = null;

    private AdvertShowType advertShowType = null;
    private CallTypeAds callTypeAds = CallTypeAds.FREE_ROLL;

    private long valvoroFirstLoadTime = 0;

    private AdsDataManager adsDataManager;

    private int adsCountRequest;
    private AdsData currentAdsData;
    YandexInstreamLoader instreamAdLoader;

    /**
     * Returns without creating either VPAID player when no WebView is available, so both players
     * can stay null and later show paths must cope with that.
     */
    private void initYandexVpaidPlayer() {
        if (!Utils.isWebViewAvailable(this.activity.getApplicationContext())) {
            return;
        }
        if ((firstYandexVpaidPlayer == null || secondYandexVpaidPlayer == null)) {
            // The observer stays attached until a non-null URL arrives and both players are built;
            // only then are observers removed, so later emissions cannot recreate the players.
            liveUrlYandex.observe(activity, foundUrlVideo -> {
                        if (foundUrlVideo == null) {
                            return;
                        }
                        try {
                            if (firstYandexVpaidPlayer == null) {
                                String title = "";
                                if (tuningAds.isNeedShowTitle())
                                    title = tuningAds.getAdTitle();
                                firstYandexVpaidPlayer = new PrerollYandexVpaidPlayer(mainViewRoot, activity, foundUrlVideo, title, "first", VpaidSlot.Preroll);
                            }

                            // The second player mirrors the first, including the title only when
                            // the tuning asks for it; a player that is already built keeps its
                            // URL.
                            if (secondYandexVpaidPlayer == null)
                                if (tuningAds.isNeedShowTitle()) {
                                    secondYandexVpaidPlayer = new PrerollYandexVpaidPlayer(mainViewRoot, activity, foundUrlVideo, tuningAds.getAdTitle(), "second", VpaidSlot.Preroll);
                                } else {
                                    secondYandexVpaidPlayer = new PrerollYandexVpaidPlayer(mainViewRoot, activity, foundUrlVideo, "", "second", VpaidSlot.Preroll);
                                }
                            // Skipped when a constructor throws, so the next non-null URL retries
                            // building whichever player is still null.
                            liveUrlYandex.removeObservers(activity);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
            );
        }
    }

    /**
     * Only one IMA manager is armed per call: the first when isYandexFirst is true, otherwise the
     * second. If both flags are false, nothing happens.
     */
    private void showVideoIma(ChannelData channel, boolean isYandexFirst, boolean isYadVpaid, AdsData adsData) {
        activity.runOnUiThread(() -> {
            if (isYandexFirst || isYadVpaid) {
                AdsRenderingSettings adsRenderingSettings = ImaSdkFactory.getInstance().createAdsRenderingSettings();
                adsRenderingSettings.setFocusSkipButtonWhenAvailable(tuningAds.isTvMode());
                // The 1000 ms timeout limits how long IMA waits for the ad media to load before it
                // reports an error.
                adsRenderingSettings.setLoadVideoTimeout(1000);
                adsRenderingSettings.setEnablePreloading(true);

                if (isYandexFirst) {
                    // Listeners are added on every call, so calling this twice on the same manager
                    // registers duplicate listeners.
                    firstImaManager.addAdEventListener(new StandaloneAdsManager.MyAdEventListener(channel, adsData));
                    firstImaManager.addAdEventListener(new StandaloneAdsManager.MyAdEventErrorListener(adsData));

                    imaBlockPlaying = firstImaManager.getBlockName();

                    // Set before init so that listeners fired during init already see which
                    // manager is active; successImaPost clears it again.
                    isFirstImaReady = true;
                    firstImaManager.init();
                } else {
                    secondImaManager.addAdEventListener(new StandaloneAdsManager.MyAdEventListener(channel, adsData));
                    secondImaManager.addAdEventListener(new StandaloneAdsManager.MyAdEventErrorListener(adsData));

                    imaBlockPlaying = secondImaManager.getBlockName();

                    isFirstImaReady = false;
                    secondImaManager.init();
                }
            }
        });
    }

    /**
     * Stops whichever VPAID player is playing and reports completion once; if neither is playing,
     * completion is not reported.
     */
    private void successYandexVpaidVideo() {
        if (isFirstYandexPlaying()) {
            firstYandexVpaidPlayer.stop();
            successAdsComplete(false);
        } else if (isSecondYandexPlaying()) {
            secondYandexVpaidPlayer.stop();
            successAdsComplete(false);
        }
    }

    /**
     * The order matters: IMA is torn down first, then the post-roll skip handling, then the
     * container is hidden, and only then is completion reported.
     */
    private void successImaVideo() {
        // сразу уничтожаем все что засунули в IMA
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

        shitImaContainer.setVisibility(View.GONE);
    }

    /**
     * Runs at most once per manager because valvoroInited is latched. It also requires Valvoro to
     * be enabled and a statistics channel to be set; without a channel it returns and tries again
     * on the next call.
     */
    private void startSendEvents() {
        if (standaloneInterface == null || valvoroInited || !tuningAds.isValvoroEnable()) {
            return;
        }

        if (standaloneInterface != null) {
            ChannelData statisticsChannel = statisticChannel;
            if (statisticsChannel != null) {
                standaloneInterface.calculateInitTime();
                // Picture-in-picture only exists from API 24 (N), so older devices always count as
                // fullscreen.
                ValvoroTv.setFullscreenMode(Build.VERSION.SDK_INT < Build.VERSION_CODES.N
                        || !activity.isInPictureInPictureMode());
                tv.alnera.vitrinaevents.data.data.ChannelData cToSend = new tv.alnera.vitrinaevents.data.data.ChannelData(
                        statisticsChannel.getRuName(),
                        Long.parseLong(statisticsChannel.getId()),
                        standaloneInterface != null && standaloneInterface.isFederalChannel(statisticsChannel),
                        statisticsChannel.getValvoroEventsUrl(),
                        statisticsChannel.getDrmStatus() == 1
                );
                ValvoroTv.startSendEvents(cToSend, null, standaloneInterface.getTracking());
                valvoroInited = true;
            }
        }
    }

    /**
     * Sends the first-play-or-ad event at most once; sendFirstPlayOrAdWithoutConditions skips this
     * check.
     */
    private void sendFirstPlayOrAd() {
        if (!valvoroFirstAdSent && tuningAds.isValvoroEnable()) {
            sendFirstPlayOrAdWithoutConditions();
        }
    }

    private void sendFirstPlayOrAdWithoutConditions() {
        LogD.d("ValvoroEventsStandalone", "valvoroFirstLoadTime is " + valvoroFirstLoadTime);
        // Buffering time is measured from valvoroFirstLoadTime. For example, 1500 ms after it was
        // set, 1500 is reported; if it was never set (0), 0 is reported.
        ValvoroTv.setStreamOrAdInitialBufferingMsec(valvoroFirstLoadTime != 0
                ? (System.currentTimeMillis() - valvoroFirstLoadTime) : 0);
        if ((standaloneInterface != null && statisticChannel != null)) {
            ValvoroTv.sendFirstPlayOrAdEvent(statisticChannel.getId());
        }
        // Latched even when the event was not sent for lack of a channel, so the event will not be
        // retried.
        valvoroFirstAdSent = true;
    }

    private void loadYandexInstream(AdsData adsData, Map<String, String> gaidMap, boolean isFirst) {
        startSendEvents();

        // The block name is built as type identity and id joined by a colon, for example
        // "yandex:42".
        String blockName = adsData.getTypeIdentity() + ":" + adsData.getId();
        String owner = adsData.getOwner();

        sendRequestStatisticTTABC(isYandexInstreamValvoroOwner(adsData), AdvertShowType.PreRoll, adsData);

        instreamAdLoader = new YandexInstreamLoader(activity.getApplicationContext(), blockName, owner, isFirst);
        instreamAdLoader.setInstreamAdLoadListener(new InstreamAdYandexLoadListener() {
            @Override
            public void onInstreamAdLoaded(InstreamAd instreamAd, String blockName, String owner, boolean firstAd) {
                // A load flagged first goes to the target queue, which PRE_ROLL shows; any other
                // load goes to the cache queue used for other call types.
                if (firstAd) {
                    queueTargetYandexManager.setYandexManager(instreamAd, blockName, owner, adsData);
                } else {
                    queueCacheYandexManager.setYandexManager(instreamAd, blockName, owner, adsData);
                }

                sendReceivedStatisticTTABC(isYandexValvoroOwner(), AdvertShowType.PreRoll, adsCountRequest);

                if (iRoolsInterface != null) {
                    iRoolsInterface.sendRecivied(tuningAds.isTvMode(), PresentRoll.VIDEO, blockName, owner);
                }

                tryToShowAdsAfterLoadingAds(firstAd, blockName, "");
            }

            @Override
            public void onInstreamAdFailedToLoad(String owner, String code, String message) {
                sendBadReceivedLoadStatisticTTABC(isYandexValvoroOwner(), AdvertShowType.PreRoll);

                if (iRoolsInterface != null) {
                    iRoolsInterface.sendBadRecivied(tuningAds.isTvMode(), PresentRoll.VIDEO, code, message);
                }

                // A failed load does not surface an error to the player; it triggers another load
                // attempt instead.
                retryLoadAdsAgain();

                LogD.e("logos", "Блок не загружен:" + code);
            }
        });

        InstreamAdRequestConfiguration.Builder instreamBuilder = new InstreamAdRequestConfiguration.Builder(adsData.getCode());

        // Extra targeting parameters are added only to the first Valvoro preroll request, and
        // getGaid must be non-null there or requireNonNull throws.
        if (isFirst && valvoroPrerollAttempt) {
            instreamBuilder.setParameters(YandexInstreamConfiguration.generate(Objects.requireNonNull(getGaid()), gaidMap));
        }

        if (iRoolsInterface != null) {
            iRoolsInterface.sendRequestAdvertasing(tuningAds.isTvMode(), PresentRoll.VIDEO, blockName, owner);
        }

        instreamAdLoader.load(instreamBuilder.build());
    }

    /**
     * The queued manager is taken and dropped from the queue before its block name and owner are
     * read, so the ad is handed over only once.
     */
    private void showYandexInstream(AdsData adsData) {
        activity.runOnUiThread(() -> {
            if (callTypeAds.equals(CallTypeAds.PRE_ROLL)) {
                playingYandexManager = queueTargetYandexManager;
                playingYandexManager.drop();
            } else {
                playingYandexManager = queueCacheYandexManager;
                playingYandexManager.drop();
            }

            yandexBlockNamePlaying = playingYandexManager.getBlockName();
            yandexBlockOwnerPlaying = playingYandexManager.getBlockOwner();

            showYandexInstreamFragment(adsData);
        });
    }

    private void showYandexInstreamFragment(AdsData adsData) {
        yandexInstreamFragment = YandexInstreamFragment.newInstance(false, tuningAds.isTvMode());
        yandexInstreamFragment.setYandexInstreamListener(new YandexInstreamFragment.YandexInstreamListener() {
            @Override
            public void onAdLoadingError() {
                sendErrorLoadStatisticTTABC(isYandexValvoroOwner(), AdvertShowType.PreRoll, "Loading error");
                if (iRoolsInterface != null) {
                    iRoolsInterface.sendErrorLoad(tuningAds.isTvMode(), "Yandex Instream Loading Error", yandexBlockNamePlaying, yandexBlockOwnerPlaying);
                }
                closeYandex();
            }

            @Override
            public void onAdLoadingTimeout() {
                if (iRoolsInterface != null) {
                    iRoolsInterface.sendErrorLoad(tuningAds.isTvMode(), "Yandex Instream Loading Timeout", yandexBlockNamePlaying, yandexBlockOwnerPlaying);
                }
                sendErrorLoadStatisticTTABC(isYandexValvoroOwner(), AdvertShowType.PreRoll, "Timed out to start showing");
                closeYandex();
            }

            @Override
            public void onAdClicked() {
                if (iRoolsInterface != null) {
                    iRoolsInterface.sendMoreDetails(tuningAds.isTvMode(), yandexBlockNamePlaying, yandexBlockOwnerPlaying);
                }
                sendMoreDetailStatisticTTABC(isYandexValvoroOwner(), AdvertShowType.PreRoll, adsData);
                closeYandex();
            }

            @Override
            public void onAdCompleted() {
                if (iRoolsInterface != null) {
                    iRoolsInterface.sendCompleteQuartile(tuningAds.isTvMode(), yandexBlockNamePlaying, yandexBlockOwnerPlaying);
                }
                sendCompleteQuartileStatisticTTABC(isYandexValvoroOwner(), AdvertShowType.PreRoll, adsData);
                closeYandex();
            }

            @Override
            public void onAdSkipped() {
                if (iRoolsInterface != null) {
                    iRoolsInterface.sendSkipped(tuningAds.isTvMode(), yandexBlockNamePlaying, yandexBlockOwnerPlaying);
                }
                sendSkippedStatisticTTABC(isYandexValvoroOwner(), AdvertShowType.PreRoll, adsData);
                closeYandex();
            }

            @Override
            public void onAdStarted() {
                sendFirstPlayOrAd();
                // Show statistics are sent only while the activity is started or resumed, so an ad
                // that starts in the background is not counted. lifeCycleState must not be null
                // here.
                if (lifeCycleState.equals(Lifecycle.State.RESUMED) || lifeCycleState.equals(Lifecycle.State.STARTED)) {
                    sendShowAdsStatisticTTABC(isYandexValvoroOwner(), AdvertShowType.PreRoll, adsData);
                }
                needSendStartAdValvoroEvent = true;
                currentAdsData = adsData;
                if (iRoolsInterface != null) {
                    iRoolsInterface.sendShowAds(tuningAds.isTvMode(), advertShowType, statisticChannel, PresentRoll.VIDEO, yandexBlockNamePlaying, yandexBlockOwnerPlaying);
                }

                if (tuningAds.isNeedShowDisableAdsButton()) {
                    AdsChannelData channelData = null;
                    if (statisticChannel != null) {
                        // The Valvoro channel pattern takes precedence; the per-channel pattern
                        // from adsDataManager is the fallback, and the defaults apply only when
                        // both are missing.
                        if (tuningAds.isValvoroEnable() && valvoroPrerollAttempt && standaloneInterface != null) {
                            channelData = standaloneInterface.getAdsChannelPattern();
                        }

                        if (channelData == null) {
                            channelData = adsDataManager.getChannelsPatterns().get(statisticChannel.getId());
                        }
                    }

                    AdsChannelsDefaultsData defaultsData = adsDataManager.getDefaultChannelsPattern();

                    // The defaults must be non-null whenever no channel pattern was found.
                    boolean needShowDisableAdsButton = channelData != null
                            ? channelData.getShowButtonAndText()
                            : defaultsData.getShowButtonAndText();

                    // The button needs premium to be enabled, because its click opens the premium
                    // dialog.
                    if (needShowDisableAdsButton && yandexInstreamFragment != null && tuningAds.isPremiumEnabled()) {
                        yandexInstreamFragment.showButtonDisableAds();
                    }
                }
            }

            @Override
            public void onAdClosed() {
                closeYandex();
            }

            @Override
            public void onAdFirstQuartile() {
                sendFirstQuartileStatisticTTABC(isYandexValvoroOwner(), AdvertShowType.PreRoll);
                if (iRoolsInterface != null) {
                    iRoolsInterface.sendFirstQuartile(tuningAds.isTvMode(), yandexBlockNamePlaying, yandexBlockOwnerPlaying);
                }
            }

            @Override
            public void onAdMidQuartile() {
                sendMidQuartileStatisticTTABC(isYandexValvoroOwner(), AdvertShowType.PreRoll);
                if (iRoolsInterface != null) {
                    iRoolsInterface.sendMidQuartile(tuningAds.isTvMode(), yandexBlockNamePlaying, yandexBlockOwnerPlaying);
                }
            }

            @Override
            public void onAdThirdQuartile() {
                sendThirdQuartileStatisticTTABC(isYandexValvoroOwner(), AdvertShowType.PreRoll);
                if (iRoolsInterface != null) {
                    iRoolsInterface.sendThirdQuartile(tuningAds.isTvMode(), yandexBlockNamePlaying, yandexBlockOwnerPlaying);
                }
            }

            @Override
            public void onYandexPlayingError() {
                if (iRoolsInterface != null) {
                    iRoolsInterface.sendErrorWatch(tuningAds.isTvMode(), "Yandex Instream Loading Error", yandexBlockNamePlaying, yandexBlockOwnerPlaying);
                }
                sendErrorShowStatisticTTABC(isYandexValvoroOwner(), AdvertShowType.PreRoll, "Displaying error", adsData);
                closeYandex();
            }

            @Override
            public void onDisableAdsClicked() {
                // The ad keeps playing here, since closeYandex is not called.
                showPremiumDialog(yandexBlockNamePlaying, yandexBlockOwnerPlaying);
            }
        });

        activity.getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container_yandex_instream, yandexInstreamFragment)
                .runOnCommit(() -> {
                    yandexInstreamFragment.setInstreamAd(playingYandexManager.getInstreamAd());
                    yandexInstreamFragment.showAd(activity);
                    relativeLayoutYandexInstream.setVisibility(View.VISIBLE);
                })
                .commitAllowingStateLoss();
    }

    /**
     * Every terminal callback ends here: error, timeout, click, complete, skip, close and playing
     * error. Each one reports completion again, so a fragment that fires more than one of them
     * reports completion more than once.
     */
    private void closeYandex() {
        relativeLayoutYandexInstream.setVisibility(View.GONE);

        // The fragment is removed only if it is currently added, which avoids a remove transaction
        // for a fragment that was never attached.
        if (yandexInstreamFragment != null && yandexInstreamFragment.isAdded()) {
            activity.getSupportFragmentManager()
                    .beginTransaction()
                    .remove(yandexInstreamFragment)
                    .commitAllowingStateLoss();
        }

        successAdsComplete(false);
    }
}
