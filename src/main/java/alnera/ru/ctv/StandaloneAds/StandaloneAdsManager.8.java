package alnera.ru.ctv.StandaloneAds;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.MutableLiveData;
import alnera.ru.ctv.Advert.AdvertFragments.YandexInstreamFragment;
import alnera.ru.ctv.Advert.ValvoroAds.AdsModuleManager;
import alnera.ru.ctv.R;
import alnera.ru.ctv.StandaloneAds.AdsConfiguration.TuningAds;
import alnera.ru.ctv.StandaloneAds.Interface.StandaloneInterface;
import alnera.ru.ctv.StandaloneAds.ads.YandexAdsManager;
import alnera.ru.ctv.Statitics.AdvertShowType;
import alnera.ru.ctv.Statitics.AdvertasingStatisticsReporter;
import alnera.ru.domain.models.config.AdsChannelData;
import alnera.ru.domain.models.config.AdsChannelsDefaultsData;
import alnera.ru.domain.models.playlist.ChannelData;
import alnera.ru.domain.utils.ads.AdsDataManager;
import tv.alnera.scte35sdk.Scte35;
import tv.alnera.scte35sdk.interfaces.IAdvertasingInterface;
import tv.alnera.scte35sdk.interfaces.IDevMidrollInterface;
import tv.alnera.scte35sdk.interfaces.IMidrollInterface;
import tv.alnera.scte35sdk.interfaces.IStatisticInterface;

/**
 * Drives the standalone ads flow: shows Yandex instream prerolls in a fragment and wires the
 * Scte35 midroll SDK, reporting every ad event both to AdvertasingStatisticsReporter and to the
 * TTABC statistics helpers. Midroll state changes are published through stateMutableLiveData.
 */
public class StandaloneAdsManager implements LifecycleObserver {

    /**
     * Read in onAdStarted to decide whether the valvoro start event may be sent now; it must be
     * set before a preroll starts, or equals() is called on null.
     */
    private Lifecycle.State lifeCycleState;
    private YandexAdsManager playingYandexManager;
    private Scte35 scte35;
    private StandaloneInterface standaloneInterface;
    private ChannelData statisticChannel;
    private YandexInstreamFragment yandexInstreamFragment;
    /**
     * When true and valvoro is enabled, the channel's ad pattern comes from adsModuleManager
     * instead of the per-channel patterns in adsDataManager.
     */
    private boolean valvoro_preroll_attempt = false;
    private String yandexBlockNamePlaying = null;
    private String yandexBlockOwnerPlaying = null;
    private AdvertasingStatisticsReporter.AdvertShowType advertShowType = null;
    private MutableLiveData<StandaloneState> stateMutableLiveData = new MutableLiveData<>();
    private int adsCountRequest = 0;
    /**
     * Set when a valvoro preroll starts while the screen is not STARTED or RESUMED, so the start
     * event can be sent once it becomes visible.
     */
    private boolean needSendStartAdValvoroEvent = false;
    private AppCompatActivity activity;
    private TuningAds tuningAds;
    private AdsDataManager adsDataManager;
    private AdsModuleManager adsModuleManager;
    private RelativeLayout containerYandexInstream;

    /**
     * Creates a fresh fragment each call and replaces whatever sits in container_yandex_instream.
     * Every terminal callback (error, timeout, click, complete, skip, close, playing error) ends
     * in closeYandex, so exactly one of them finishes the preroll.
     */
    private void showYandexInstreamFragment() {
        yandexInstreamFragment = YandexInstreamFragment.newInstance(false);

        yandexInstreamFragment.setYandexInstreamListener(new YandexInstreamFragment.YandexInstreamListener() {

            @Override
            public void onAdLoadingError() {
                // Load failures count against the preroll type, since this fragment only plays
                // prerolls.
                sendErrorLoadStatisticTTABC(isYandexValvoroOwner(), AdvertShowType.PreRoll, "Loading error");
                AdvertasingStatisticsReporter.sendError(tuningAds.isTvMode(), yandexBlockNamePlaying, "Yandex Instream Loading Error",
                        AdvertasingStatisticsReporter.ErrorAdsEnum.loadError, yandexBlockOwnerPlaying);
                closeYandex();
            }

            @Override
            public void onAdLoadingTimeout() {
                AdvertasingStatisticsReporter.sendError(tuningAds.isTvMode(), yandexBlockNamePlaying, "Yandex Instream Loading Timeout",
                        AdvertasingStatisticsReporter.ErrorAdsEnum.loadError, yandexBlockOwnerPlaying);
                sendErrorLoadStatisticTTABC(isYandexValvoroOwner(), AdvertShowType.PreRoll, "Timed out to start showing");
                closeYandex();
            }

            @Override
            public void onAdClicked() {
                AdvertasingStatisticsReporter.sendMoreDetails(tuningAds.isTvMode(), yandexBlockNamePlaying, yandexBlockOwnerPlaying);
                sendMoreDetailStatisticTTABC(isYandexValvoroOwner(), AdvertShowType.PreRoll);
                // A click closes the ad right away, so no completion event follows it.
                closeYandex();
            }

            @Override
            public void onAdCompleted() {
                AdvertasingStatisticsReporter.sendCompleteQuartile(tuningAds.isTvMode(), yandexBlockNamePlaying, yandexBlockOwnerPlaying);
                sendCompleteQuartileStatisticTTABC(isYandexValvoroOwner(), AdvertShowType.PreRoll);
                closeYandex();
            }

            @Override
            public void onAdSkipped() {
                AdvertasingStatisticsReporter.sendSkipped(tuningAds.isTvMode(), yandexBlockNamePlaying, yandexBlockOwnerPlaying);
                sendSkippedStatisticTTABC(isYandexValvoroOwner(), AdvertShowType.PreRoll);
                closeYandex();
            }

            @Override
            public void onAdStarted() {
                // Sent before the statistics, ahead of the visibility check, so it fires whether
                // or not the screen is visible.
                sendFirstPlayOrAd();

                // When the screen is not visible, the valvoro start event is postponed
                if (lifeCycleState.equals(Lifecycle.State.RESUMED) || lifeCycleState.equals(Lifecycle.State.STARTED)) {
                    sendShowAdsStatisticTTABC(isYandexValvoroOwner(), AdvertShowType.PreRoll);
                } else {
                    // Only valvoro-owned ads are deferred; for other owners the TTABC start event
                    // is dropped while the screen is hidden.
                    if (isYandexValvoroOwner()) needSendStartAdValvoroEvent = true;
                }
                // The reporter event is sent regardless of visibility, unlike the TTABC start
                // event above.
                AdvertasingStatisticsReporter.sendShowAds(tuningAds.isTvMode(), advertShowType, AdvertasingStatisticsReporter.AdvertBlockType.Video,
                        yandexBlockNamePlaying, statisticChannel, yandexBlockOwnerPlaying);

                // Stays null when statisticChannel is null or the channel has no pattern; the
                // default pattern then decides about the button.
                AdsChannelData adsChannelData = null;

                if (statisticChannel != null) {
                    if (tuningAds.isValvoroEnable() && valvoro_preroll_attempt) {
                        adsChannelData = adsModuleManager.getAdsChannelPattern();
                    } else {
                        adsChannelData = adsDataManager.getChannelsPatterns().get(statisticChannel.getId());
                    }
                }

                AdsChannelsDefaultsData adsChannelsDefaultsData = adsDataManager.getDefaultChannelsPattern();

                // The channel pattern wins over the defaults. For example, a channel pattern with
                // the flag false hides the button even if the defaults say true.
                boolean needShowButton = (adsChannelData != null)
                        ? adsChannelData.getShowButtonAndText()
                        : adsChannelsDefaultsData.getShowButtonAndText();

                if (needShowButton && yandexInstreamFragment != null) {
                    yandexInstreamFragment.showButtonDisableAds();
                }
            }

            @Override
            public void onAdClosed() {
                closeYandex();
            }

            @Override
            public void onAdFirstQuartile() {
                sendFirstQuartileStatisticTTABC(isYandexValvoroOwner(), AdvertShowType.PreRoll);
                AdvertasingStatisticsReporter.sendFirstQuartile(tuningAds.isTvMode(), yandexBlockNamePlaying, yandexBlockOwnerPlaying);
            }

            @Override
            public void onAdMidQuartile() {
                sendMidQuartileStatisticTTABC(isYandexValvoroOwner(), AdvertShowType.PreRoll);
                AdvertasingStatisticsReporter.sendMidQuartile(tuningAds.isTvMode(), yandexBlockNamePlaying, yandexBlockOwnerPlaying);
            }

            @Override
            public void onAdThirdQuartile() {
                sendThirdQuartileStatisticTTABC(isYandexValvoroOwner(), AdvertShowType.PreRoll);
                AdvertasingStatisticsReporter.sendThirdQuartile(tuningAds.isTvMode(), yandexBlockNamePlaying, yandexBlockOwnerPlaying);
            }

            @Override
            public void onYandexPlayingError() {
                AdvertasingStatisticsReporter.sendError(tuningAds.isTvMode(), yandexBlockNamePlaying, "Yandex Instream Loading Error",
                        AdvertasingStatisticsReporter.ErrorAdsEnum.watchError, yandexBlockOwnerPlaying);
                sendErrorShowStatisticTTABC(isYandexValvoroOwner(), AdvertShowType.PreRoll, "Displaying error");
                closeYandex();
            }

            @Override
            public void onDisableAdsClicked() {
                // Without a listener there is nowhere to show the premium dialog, so the ad is
                // left playing.
                if (standaloneInterface != null) {
                    // Releases the ad before the dialog opens so the dialog does not appear over a
                    // running preroll.
                    forceAdsRelease(false);
                    standaloneInterface.showPremiumDialog(yandexBlockNamePlaying, null);
                }
            }
        });

        // The ad is bound and shown only after the commit runs, because the fragment must be
        // attached before showAd. commitAllowingStateLoss lets this run after onSaveInstanceState,
        // at the cost of the transaction possibly being lost on restore.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.container_yandex_instream, yandexInstreamFragment)
                .runOnCommit(() -> {
                    // Needs playingYandexManager set to the manager whose ad was loaded before
                    // this method is called.
                    yandexInstreamFragment.setInstreamAd(playingYandexManager.getInstreamAd());
                    yandexInstreamFragment.showAd(activity.getApplicationContext());
                    containerYandexInstream.setVisibility(View.VISIBLE);
                })
                .commitAllowingStateLoss();
    }

    /**
     * Hides the container first so the ad disappears even when the fragment was never added, then
     * always reports completion, whatever ended the ad.
     */
    private void closeYandex() {
        containerYandexInstream.setVisibility(View.GONE);
        // The removal is skipped for a fragment that was never added or was already removed, so
        // repeated close callbacks only repeat the completion report.
        if (yandexInstreamFragment != null && yandexInstreamFragment.isAdded()) {
            activity.getSupportFragmentManager().beginTransaction()
                    .remove(yandexInstreamFragment)
                    .commitAllowingStateLoss();
        }
        successAdsComplete(false);
    }

    /**
     * Runs once; later calls keep the existing instance and its listeners.
     */
    private void initializationScte35() {
        if (scte35 == null) {
            scte35 = new Scte35(activity.getApplicationContext());
            // Dev callbacks are required by the SDK but ignored here.
            scte35.setDevMidrollInterface(new IDevMidrollInterface() {
                @Override
                public void setDevInformation(String dev_tag, String dev_info) {
                }

                @Override
                public void setDevManifest(String hls_manifest) {
                }
            });
            scte35.setMidrollInterface(new IMidrollInterface() {
                @Override
                public void isMidrollAdsPlaying(boolean is_ads_playing, String block_id_playing, String block_sort_playing) {
                    // setValue must run on the main thread, so these SDK callbacks are expected
                    // there.
                    stateMutableLiveData.setValue(StandaloneState.MIDROLL_PLAYING);
                }

                @Override
                public void midrollAdsPlayingFinish() {
                    stateMutableLiveData.setValue(StandaloneState.MIDROLL_NOT_PLAYING);
                }

                @Override
                public void setTouchVisibility(int visibility) {
                    if (visibility == View.VISIBLE) {
                        stateMutableLiveData.setValue(StandaloneState.MIDROLL_TOUCH_VISIBLE);
                    } else if (visibility == View.GONE || visibility == View.INVISIBLE) {
                        stateMutableLiveData.setValue(StandaloneState.MIDROLL_TOUCH_UNVISIBLE);
                    }
                }

                @Override
                public void closeMidrollsBecauseAdsNotAvailableOnDownloading() {
                    // Checked because the callback could arrive when no SDK instance is set.
                    if (scte35 != null) {
                        scte35.forceStopPlayingMidrolls();
                    }
                }

                @Override
                public long getCurrentFts() {
                    // Always reports zero as the current timestamp to the SDK.
                    return 0;
                }

            });
            scte35.setAdvertasingInterface(new IAdvertasingInterface() {
                @Override
                public void sendRequestAdvertasing(String blockNameRequest, String blockIdRequest, String block_sort_request, String blockOwner) {
                    // An owner counts as valvoro only when it equals "valvoro" exactly; a null
                    // owner counts as not valvoro. The reporter receives the block as "name:id",
                    // for example "mid:42".
                    sendRequestStatisticTTABC(blockOwner != null && blockOwner.equals("valvoro"), AdvertShowType.Mid35);
                    AdvertasingStatisticsReporter.sendRequestAdvertasing(tuningAds.isTvMode(), blockNameRequest + ":" + blockIdRequest, blockOwner);
                }

                @Override
                public void sendRecivied(String blockNameRequest, String blockIdRequest, String block_sort_request, String blockOwner, int adsCountRequest) {
                    // The count argument here is the SDK's value and hides the field of the same
                    // name.
                    sendReceivedStatisticTTABC(blockOwner != null && blockOwner.equals("valvoro"), AdvertShowType.Mid35, adsCountRequest);
                    AdvertasingStatisticsReporter.sendRecivied(tuningAds.isTvMode(), blockNameRequest + ":" + blockIdRequest, blockOwner);
                }

                @Override
                public void sendBadRecivied(String blockNameRequest, String blockIdRequest, String block_sort_request, String blockOwner) {
                    sendBadReceivedLoadStatisticTTABC(blockOwner != null && blockOwner.equals("valvoro"), AdvertShowType.Mid35);
                    AdvertasingStatisticsReporter.sendBadRecivied(tuningAds.isTvMode(), blockNameRequest + ":" + blockIdRequest, blockOwner);
                }

                @Override
                public void sendLoadError(String blockNameRequest, String blockIdRequest, String error_msg, String blockOwner) {
                    sendErrorLoadStatisticTTABC(blockOwner != null && blockOwner.equals("valvoro"), AdvertShowType.Mid35, "Loading error");
                    AdvertasingStatisticsReporter.sendError(tuningAds.isTvMode(), blockNameRequest + ":" + blockIdRequest, error_msg, AdvertasingStatisticsReporter.ErrorAdsEnum.loadError, blockOwner);
                }

                @Override
                public void sendWatchError(String blockNameRequest, String blockIdRequest, String error_msg, String blockOwner) {
                    sendErrorShowStatisticTTABC(blockOwner != null && blockOwner.equals("valvoro"), AdvertShowType.Mid35, "Displaying error");
                    AdvertasingStatisticsReporter.sendError(tuningAds.isTvMode(), blockNameRequest + ":" + blockIdRequest, error_msg, AdvertasingStatisticsReporter.ErrorAdsEnum.watchError, blockOwner);
                }

                @Override
                public void sendShowAds(String channel_name, String channel_id, String blockNameRequest, String blockIdRequest, String blockOwner) {
                    sendShowAdsStatisticTTABC(blockOwner != null && blockOwner.equals("valvoro"), AdvertShowType.Mid35);
                    AdvertasingStatisticsReporter.sendShowAds(tuningAds.isTvMode(), AdvertasingStatisticsReporter.AdvertShowType.Mid35, AdvertasingStatisticsReporter.AdvertBlockType.Video,
                            blockNameRequest + ":" + blockIdRequest, channel_name, channel_id, blockOwner);
                }

                @Override
                public void sendFirstQuartile(String blockNameRequest, String blockIdRequest, String blockOwner) {
                    sendFirstQuartileStatisticTTABC(blockOwner != null && blockOwner.equals("valvoro"), AdvertShowType.Mid35);
                    AdvertasingStatisticsReporter.sendFirstQuartile(tuningAds.isTvMode(), blockNameRequest + ":" + blockIdRequest, blockOwner);
                }

                @Override
                public void sendMidQuartile(String blockNameRequest, String blockIdRequest, String blockOwner) {
                    sendMidQuartileStatisticTTABC(blockOwner != null && blockOwner.equals("valvoro"), AdvertShowType.Mid35);
                    AdvertasingStatisticsReporter.sendMidQuartile(tuningAds.isTvMode(), blockNameRequest + ":" + blockIdRequest, blockOwner);
                }

                @Override
                public void sendThirdQuartile(String blockNameRequest, String blockIdRequest, String blockOwner) {
                    sendThirdQuartileStatisticTTABC(blockOwner != null && blockOwner.equals("valvoro"), AdvertShowType.Mid35);
                    AdvertasingStatisticsReporter.sendThirdQuartile(tuningAds.isTvMode(), blockNameRequest + ":" + blockIdRequest, blockOwner);
                }

                @Override
                public void sendCompleteQuartile(String blockNameRequest, String blockIdRequest, String blockOwner) {
                    sendCompleteQuartileStatisticTTABC(blockOwner != null && blockOwner.equals("valvoro"), AdvertShowType.Mid35);
                    AdvertasingStatisticsReporter.sendCompleteQuartile(tuningAds.isTvMode(), blockNameRequest + ":" + blockIdRequest, blockOwner);
                }

                @Override
                public void sendMoreDetails(String blockNameRequest, String blockIdRequest, String blockOwner) {
                    sendMoreDetailStatisticTTABC(blockOwner != null && blockOwner.equals("valvoro"), AdvertShowType.Mid35);
                    AdvertasingStatisticsReporter.sendMoreDetails(tuningAds.isTvMode(), blockNameRequest + ":" + blockIdRequest, blockOwner);
                }

                @Override
                public void sendSkipped(String blockNameRequest, String blockIdRequest, String blockOwner) {
                    sendSkippedStatisticTTABC(blockOwner != null && blockOwner.equals("valvoro"), AdvertShowType.Mid35);
                    AdvertasingStatisticsReporter.sendSkipped(tuningAds.isTvMode(), blockNameRequest + ":" + blockIdRequest, blockOwner);
                }

                @Override
                public void sendBackSkipped(String blockNameRequest, String blockIdRequest, String blockOwner) {
                    sendBackSkippedStatisticTTABC(blockOwner != null && blockOwner.equals("valvoro"), AdvertShowType.Mid35);
                    AdvertasingStatisticsReporter.sendBackSkipped(tuningAds.isTvMode(), blockNameRequest + ":" + blockIdRequest, blockOwner);
                }
            });
            scte35.setStatisticInterface(new IStatisticInterface() {
                @Override
                public void sendGoodStatisticSlot(String channel_name, String channel_id, String channel_tz, boolean is_available_blocks, long duration) {
                    // The owner comes from the current channel rather than from a block, because a
                    // slot belongs to no single ad block.
                    sendSlotAdsStatisticTTABC(isChannelValvoroOwner(), AdvertShowType.Mid35);
                    AdvertasingStatisticsReporter.sendSlotAdsMid35(tuningAds.isTvMode(), AdvertasingStatisticsReporter.AdvertShowType.Mid35, channel_id, channel_name, channel_tz, is_available_blocks, duration);
                }

                @Override
                public void sendBadStatisticSlot(String channel_name, String channel_id, String channel_tz, boolean is_available_blocks, long duration) {
                    // Bad slots are reported only to the reporter, with Unavailable or
                    // Subscription as the reason; no TTABC event is sent for them.
                    AdvertasingStatisticsReporter.sendBadSlotAdsMid35(tuningAds.isTvMode(), AdvertasingStatisticsReporter.AdvertShowType.Mid35, AdvertasingStatisticsReporter.AdvertBadSlot.Unavailable, channel_id, channel_name, channel_tz, is_available_blocks, duration);
                }

                @Override
                public void sendBadStatisticSlotBecauseSubscribe(String channel_name, String channel_id, String channel_tz, boolean is_available_blocks, long duration) {
                    AdvertasingStatisticsReporter.sendBadSlotAdsMid35(tuningAds.isTvMode(), AdvertasingStatisticsReporter.AdvertShowType.Mid35, AdvertasingStatisticsReporter.AdvertBadSlot.Subscription, channel_id, channel_name, channel_tz, is_available_blocks, duration);
                }
            });

        }
    }
}
