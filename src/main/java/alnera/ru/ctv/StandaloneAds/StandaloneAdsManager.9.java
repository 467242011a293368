package alnera.ru.ctv.StandaloneAds;

import android.os.Handler;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleObserver;
import com.google.android.exoplayer2.source.hls.HlsManifest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;
import alnera.ru.ctv.Advert.Midrolls.transform.TransformAdsData;
import alnera.ru.ctv.Advert.Midrolls.transform.TransformMidrollsPattern;
import alnera.ru.ctv.Advert.ValvoroAds.AdsModuleManager;
import alnera.ru.ctv.Advert.Vpaid.PrerollVpaidPlayer;
import alnera.ru.ctv.Others.TechEventMapper;
import alnera.ru.ctv.R;
import alnera.ru.ctv.StandaloneAds.AdsConfiguration.TuningAds;
import alnera.ru.ctv.StandaloneAds.Enums.CallTypeAds;
import alnera.ru.ctv.Statitics.AdvertShowType;
import alnera.ru.ctv.Statitics.TTABCEvents;
import alnera.ru.domain.models.config.AdsMidrollPatternData;
import alnera.ru.domain.models.playlist.ChannelData;
import alnera.ru.domain.utils.ads.MidrollDataManager;
import tv.alnera.scte35sdk.Scte35;
import tv.alnera.scte35sdk.data.adsdata.AData;
import tv.alnera.scte35sdk.interfaces.TechEventsInterface;
import tv.alnera.scte35sdk.interfaces.enums.MediascopeEvent;
import tv.alnera.scte35sdk.interfaces.enums.ValvoroEvent;
import tv.alnera.vitrinaevents.ValvoroTv;
import tv.alnera.vitrinaevents.data.data.AdTypeEnum;
import tv.alnera.vitrinaevents.data.mediascopeData.MediascopeEnum;
import tv.alnera.vitrinaevents.data.valvoroData.ValvoroEnum;

/**
 * Coordinates standalone ads: feeds the Scte35 SDK with midroll data, gates manifest parsing by
 * subscription and call context, and sends TTABC, Valvoro and Mediascope statistics depending on
 * who owns the ad block.
 */
public class StandaloneAdsManager implements LifecycleObserver {
    private AppCompatActivity activity;
    private TuningAds tuningAds;
    private Scte35 scte35;
    private AdsModuleManager adsModuleManager;


    private ChannelData statisticChannel;

    //от какой рекламы будем показывать prerolls
    private boolean valvoro_preroll_attempt = false;

    //кто является владельцем Ima блока?
    private String imaBlockOwner = null;

    //владелец играющего Yandex блока
    private String yandexBlockOwnerPlaying = null;

    //для понимания контекста вызова обновления ситуации - можем показывать или нет рекламу
    private CallTypeAds callTypeAds = CallTypeAds.FREE_ROLL;

    public void updateScte35DataAds(MidrollDataManager midrollDataManager,
                                    String vpaid_default_content_url, HashMap<String, String> vpaid_channels) {
        // Without both scte35 and a current channel nothing is sent. Target midrolls are chosen by
        // the channel id.
        if (scte35 != null && statisticChannel != null) {
            tv.alnera.scte35sdk.data.adsdata.MidrollDataManager midrollDataManager_Det = new tv.alnera.scte35sdk.data.adsdata.MidrollDataManager(
                    TransformAdsData.transform(midrollDataManager.getTargetMidrollsForChannel(statisticChannel.getId())),
                    TransformMidrollsPattern.transform(midrollDataManager.getMidrollPattern()));
            // Later calls use this local reference, so they keep the instance captured here for
            // the whole update.
            Scte35 scte35_ = scte35;
            // When adsModuleManager is null, the SDK gets an empty midroll list and a default
            // pattern instead of null.
            ArrayList<AData> midrolls = TransformAdsData.transform(adsModuleManager != null ? adsModuleManager.getMidrolls() : new ArrayList());
            AdsMidrollPatternData pattern = adsModuleManager != null ? adsModuleManager.getMidrollPattern() : new AdsMidrollPatternData();
            scte35_.updateData(midrollDataManager_Det, midrolls,
                    TransformMidrollsPattern.transform(pattern),
                    TransformMidrollsPattern.transform(vpaid_default_content_url, vpaid_channels),
                    TransformMidrollsPattern.transform(midrollDataManager.getAdsBeatDataList()),
                    TransformMidrollsPattern.transform(midrollDataManager.getAdsBeatGlobal()));
            // Replace parameters are set after updateData, so they apply on top of the new data.
            scte35_.setAdsReplaceParams(midrollDataManager.getAdsParamsForReplace());
        }
    }

    public void initMidrollManager(MidrollDataManager midrollDataManager,
                                   RelativeLayout midrollContainer, String channel_name, String channel_id,
                                   boolean adsAfterValvoro, String vpaid_default_content_url, HashMap<String, String> vpaid_channels) {
        // Everything runs on the UI thread because the SDK gets the fragment manager and a view
        // container.
        activity.runOnUiThread(() -> {
            // Must come first: the calls below use scte35 without a null check.
            initializationScte35();
            // getGaid() is called twice. A null id becomes an empty string before it reaches the
            // SDK.
            String gaid = getGaid() != null ? getGaid() : "";
            // Midrolls still playing from the previous channel are stopped before the manager is
            // initialised again.
            if (scte35.isMidrollPlaying()) {
                scte35.forceStopPlayingMidrolls();
            }
            String appName = activity.getResources().getString(R.string.ad_title);
            String aboutApp = activity.getResources().getString(R.string.yandex_ads_about_text);
            scte35.initMidrollManager(activity.getSupportFragmentManager(), midrollContainer, gaid, channel_name, channel_id, isValvoroAdsLogic(statisticChannel), appName, aboutApp);
            scte35.setAdsAfterValvoro(adsAfterValvoro);
            // A failure while registering the tech event listener is only printed, so
            // initialisation still goes on to the data update.
            try {
                scte35.setTechEventInterface(new TechEventsInterface() {
                    @Override
                    public void onNewValvoroEvent(ValvoroEvent event, boolean have_ads) {
                        ValvoroTv.sendValvoroAdEvent(TechEventMapper.mapValvoroEvent(event), AdTypeEnum.MIDROLL, have_ads);
                    }

                    @Override
                    public void onNewValvoroErrorEvent(String event_name, String message) {
                        ValvoroTv.sendValvoroAdErrorEvent(AdTypeEnum.MIDROLL, event_name, message);
                    }

                    @Override
                    public void onNewMediascopeEvent(MediascopeEvent event) {
                        ValvoroTv.sendMediascopeAdEvent(TechEventMapper.mapMediascopeEvent(event));
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The data is pushed only after initMidrollManager, so the SDK receives it into the
            // freshly built manager. This is a no-op while statisticChannel is null.
            updateScte35DataAds(midrollDataManager, vpaid_default_content_url, vpaid_channels);
        });
    }

    // Повторяет попытку через 2 секунды, пока scte35 и канал не готовы
    public void initManifestManager(String channel_name, String channel_id, String channel_tz, boolean allowStartMidrolls) {
        activity.runOnUiThread(() -> {
            // Reschedules itself every 2000 ms with no retry limit until scte35 exists and
            // statisticChannel is set to the same channel id. A stale call for a channel the user
            // has left keeps polling until the ids match.
            if (scte35 == null || statisticChannel == null || !statisticChannel.getId().equals(channel_id)) {
                // A new Handler binds to the looper of the current thread, so this lambda runs on
                // the UI thread and the retry is posted there too.
                new Handler().postDelayed(() -> {
                    initManifestManager(channel_name, channel_id, channel_tz, allowStartMidrolls);
                }, 2000);
            } else {
                boolean enable_nsk_ads = false;
                // Midrolls may start when the caller allows it, or when the channel does not
                // follow the NSK ads logic. The NSK ads flag passed to the SDK is always false,
                // and the offset is always 0.
                scte35.initManifestManager(channel_name, channel_id, channel_tz, 0L, allowStartMidrolls || !isNskAdsLogic(statisticChannel), enable_nsk_ads);
            }
        });
    }

    public void startParsingManifest(HlsManifest hls, long full_seconds) {
        if (scte35 != null) {
            try {
                // Ads are processed only in the FREE_ROLL context or when the user has a
                // subscription. In any other context the manifest is not parsed at all.
                boolean ads_available = Objects.equals(callTypeAds, CallTypeAds.FREE_ROLL) || getTuningAds().isHaveSubscription();
                if (ads_available) {
                    // The subscription flag is set before parsing so the SDK knows it while it
                    // handles this manifest.
                    scte35.setSubscribed(getTuningAds().isHaveSubscription());
                    scte35.startParsingManifest(hls, full_seconds);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onAdCategoryChange(String adCategoryVideo) {
        if (scte35 != null) {
            scte35.setCurrentAdCategoryCode(adCategoryVideo);
        }
    }

    /**
     * The owner checks below add an exact "valvoro" owner string on top of isValvoroBlock. A null
     * owner yields false.
     */
    private boolean isYandexValvoroOwner() {
        return isValvoroBlock() && yandexBlockOwnerPlaying != null && yandexBlockOwnerPlaying.equals("valvoro");
    }

    private boolean isImaValvoroOwner() {
        return isValvoroBlock() && imaBlockOwner != null && imaBlockOwner.equals("valvoro");
    }

    private boolean isYandexVpaidValvoroOwner(String block_owner) {
        return isValvoroBlock() && block_owner != null && block_owner.equals("valvoro");
    }

    private boolean isVpaidValvoroOwner(PrerollVpaidPlayer prerollVpaidPlayer) {
        return isValvoroBlock() && prerollVpaidPlayer != null && prerollVpaidPlayer.getBlockOwner() != null && prerollVpaidPlayer.getBlockOwner().equals("valvoro");
    }

    /**
     * A Valvoro block needs all of these: the channel owner is "valvoro", a Valvoro preroll
     * attempt is in progress, the module manager exists, Valvoro is enabled in tuning, and the
     * channel counts as federal.
     */
    private boolean isValvoroBlock() {
        return statisticChannel != null && statisticChannel.getOwner().equals("valvoro") &&
                valvoro_preroll_attempt && adsModuleManager != null && tuningAds.isValvoroEnable()
                && AdsModuleManager.isFederalChannel(activity, statisticChannel);
    }

    /**
     * Unlike isValvoroBlock, this ignores the preroll attempt, the module manager and the federal
     * check.
     */
    private boolean isChannelValvoroOwner() {
        return tuningAds.isValvoroEnable() && statisticChannel != null && statisticChannel.getOwner().equals("valvoro");
    }

    // TTABC ***********************************************************************
    private void sendShowAdsStatisticTTABC(boolean blockOwner, AdvertShowType type) {
        // The Mediascope start is sent for prerolls and for a null type even when the block is not
        // owned. Only the Valvoro and TTABC events depend on blockOwner.
        if ((type == AdvertShowType.PreRoll || type == null)) {
            ValvoroTv.sendMediascopeAdEvent(MediascopeEnum.AD_CREATIVE_START);
        }
        if (!blockOwner) {
            return;
        }

        // A null type sends only the Valvoro preroll start, with no TTABC event.
        if (type == null) {
            ValvoroTv.sendValvoroAdEvent(ValvoroEnum.AD_CREATIVE_START, AdTypeEnum.PREROLL, false);
        } else if (type == AdvertShowType.PreRoll) {
            ValvoroTv.sendValvoroAdEvent(ValvoroEnum.AD_CREATIVE_START, AdTypeEnum.PREROLL, false);
            // Every TTABC call reads statisticChannel without a null check, so it must be set
            // whenever blockOwner is true.
            TTABCEvents.sendShowAdsTTABC(statisticChannel.getRuName(), statisticChannel.getId(), String.valueOf(statisticChannel.getStreamTimeZone()), type);
        } else if (type == AdvertShowType.Mid35 || type == AdvertShowType.Mid) {
            TTABCEvents.sendShowAdsTTABC(statisticChannel.getRuName(), statisticChannel.getId(), String.valueOf(statisticChannel.getStreamTimeZone()), type);
        }
    }

    private void sendSlotAdsStatisticTTABC(boolean blockOwner, AdvertShowType type) {
        if (!blockOwner) {
            return;
        }
        TTABCEvents.sendSlotAdsTTABC(statisticChannel.getRuName(), statisticChannel.getId(), String.valueOf(statisticChannel.getStreamTimeZone()), type);
    }

    private void sendErrorShowStatisticTTABC(boolean blockOwner, AdvertShowType type, String debugInfo) {
        // The Mediascope stop for a preroll goes out whatever the ownership, keeping the
        // start/stop pair balanced.
        if (type == AdvertShowType.PreRoll) {
            ValvoroTv.sendMediascopeAdEvent(MediascopeEnum.AD_CREATIVE_STOP);
        }
        if (!blockOwner) {
            return;
        }

        if (type == AdvertShowType.PreRoll) {
            TTABCEvents.sendErrorShowTTABC(statisticChannel.getRuName(), statisticChannel.getId(), String.valueOf(statisticChannel.getStreamTimeZone()), AdvertShowType.PreRoll);
            // debugInfo must not be null. When it is empty, a fixed "Displaying_error" text is
            // reported instead.
            ValvoroTv.sendValvoroAdErrorEvent(AdTypeEnum.PREROLL, "SHOW_ERROR", debugInfo.length() > 0 ? debugInfo : "Displaying_error");
        } else if (type == AdvertShowType.Mid35 || type == AdvertShowType.Mid) {
            // Both Mid and Mid35 errors are reported to TTABC as Mid35.
            TTABCEvents.sendErrorShowTTABC(statisticChannel.getRuName(), statisticChannel.getId(), String.valueOf(statisticChannel.getStreamTimeZone()), AdvertShowType.Mid35);
        }
    }

    private void sendBackSkippedStatisticTTABC(boolean blockOwner, AdvertShowType type) {
        if (!blockOwner) {
            return;
        }

        if (type == AdvertShowType.PreRoll) {
            ValvoroTv.sendValvoroAdEvent(ValvoroEnum.AD_SLOT_END, AdTypeEnum.PREROLL, false);
            TTABCEvents.sendBackSkippedTTABC(statisticChannel.getRuName(), statisticChannel.getId(), String.valueOf(statisticChannel.getStreamTimeZone()), AdvertShowType.PreRoll);
        } else if (type == AdvertShowType.Mid35 || type == AdvertShowType.Mid) {
            // Mid and Mid35 are reported as Mid35 here too.
            TTABCEvents.sendBackSkippedTTABC(statisticChannel.getRuName(), statisticChannel.getId(), String.valueOf(statisticChannel.getStreamTimeZone()), AdvertShowType.Mid35);
        }
    }

    private void sendSkippedStatisticTTABC(boolean blockOwner, AdvertShowType type) {
        if (type == AdvertShowType.PreRoll) {
            ValvoroTv.sendMediascopeAdEvent(MediascopeEnum.AD_CREATIVE_STOP);
        }
        if (!blockOwner) {
            return;
        }

        if (type == AdvertShowType.PreRoll) {
            TTABCEvents.sendSkippedTTABC(statisticChannel.getRuName(), statisticChannel.getId(), String.valueOf(statisticChannel.getStreamTimeZone()), AdvertShowType.PreRoll);
            ValvoroTv.sendValvoroAdEvent(ValvoroEnum.AD_CREATIVE_SKIP, AdTypeEnum.PREROLL, false);
        } else if (type == AdvertShowType.Mid35 || type == AdvertShowType.Mid) {
            // Mid and Mid35 are reported as Mid35 here too.
            TTABCEvents.sendSkippedTTABC(statisticChannel.getRuName(), statisticChannel.getId(), String.valueOf(statisticChannel.getStreamTimeZone()), AdvertShowType.Mid35);
        }
    }

    private void sendFirstQuartileStatisticTTABC(boolean blockOwner, AdvertShowType type) {
        if (!blockOwner) {
            return;
        }

        // Quartile events go to TTABC only. Other types are ignored.
        if (type == AdvertShowType.PreRoll || type == AdvertShowType.Mid35 || type == AdvertShowType.Mid) {
            TTABCEvents.sendFirstQuartileTTABC(statisticChannel.getRuName(), statisticChannel.getId(), String.valueOf(statisticChannel.getStreamTimeZone()), type);
        }
    }

    private void sendMidQuartileStatisticTTABC(boolean blockOwner, AdvertShowType type) {
        if (!blockOwner) {
            return;
        }

        if (type == AdvertShowType.PreRoll || type == AdvertShowType.Mid35 || type == AdvertShowType.Mid) {
            TTABCEvents.sendMidQuartileTTABC(statisticChannel.getRuName(), statisticChannel.getId(), String.valueOf(statisticChannel.getStreamTimeZone()), type);
        }
    }

    private void sendThirdQuartileStatisticTTABC(boolean blockOwner, AdvertShowType type) {
        if (!blockOwner) {
            return;
        }

        if (type == AdvertShowType.PreRoll || type == AdvertShowType.Mid35 || type == AdvertShowType.Mid) {
            TTABCEvents.sendThirdQuartileTTABC(statisticChannel.getRuName(), statisticChannel.getId(), String.valueOf(statisticChannel.getStreamTimeZone()), type);
        }
    }

    private void sendCompleteQuartileStatisticTTABC(boolean blockOwner, AdvertShowType type) {
        if (type == AdvertShowType.PreRoll) {
            ValvoroTv.sendMediascopeAdEvent(MediascopeEnum.AD_CREATIVE_STOP);
        }
        if (!blockOwner) {
            return;
        }

        if (type == AdvertShowType.PreRoll) {
            TTABCEvents.sendCompleteQuartileTTABC(statisticChannel.getRuName(), statisticChannel.getId(), String.valueOf(statisticChannel.getStreamTimeZone()), type);
            ValvoroTv.sendValvoroAdEvent(ValvoroEnum.AD_CREATIVE_END, AdTypeEnum.PREROLL, false);
        } else if (type == AdvertShowType.Mid35 || type == AdvertShowType.Mid) {
            // For midrolls the original type is kept, unlike the error and skip reports.
            TTABCEvents.sendCompleteQuartileTTABC(statisticChannel.getRuName(), statisticChannel.getId(), String.valueOf(statisticChannel.getStreamTimeZone()), type);
        }
    }

    private void sendMoreDetailStatisticTTABC(boolean blockOwner, AdvertShowType type) {
        // A click on "more details" also ends the Mediascope creative for a preroll.
        if (type == AdvertShowType.PreRoll) {
            ValvoroTv.sendMediascopeAdEvent(MediascopeEnum.AD_CREATIVE_STOP);
        }
        if (!blockOwner) {
            return;
        }

        if (type == AdvertShowType.PreRoll) {
            TTABCEvents.sendMoreDetailsTTABC(statisticChannel.getRuName(), statisticChannel.getId(), String.valueOf(statisticChannel.getStreamTimeZone()), type);
            ValvoroTv.sendValvoroAdEvent(ValvoroEnum.AD_CREATIVE_CLICK, AdTypeEnum.PREROLL, false);
        } else if (type == AdvertShowType.Mid35 || type == AdvertShowType.Mid) {
            TTABCEvents.sendMoreDetailsTTABC(statisticChannel.getRuName(), statisticChannel.getId(), String.valueOf(statisticChannel.getStreamTimeZone()), type);
        }
    }

    private void sendBadReceivedLoadStatisticTTABC(boolean blockOwner, AdvertShowType type) {
        if (!blockOwner) {
            return;
        }

        if (type == AdvertShowType.PreRoll) {
            TTABCEvents.sendBadReceivedTTABC(statisticChannel.getRuName(), statisticChannel.getId(), String.valueOf(statisticChannel.getStreamTimeZone()), type);
        } else if (type == AdvertShowType.Mid35 || type == AdvertShowType.Mid) {
            TTABCEvents.sendBadReceivedTTABC(statisticChannel.getRuName(), statisticChannel.getId(), String.valueOf(statisticChannel.getStreamTimeZone()), type);
        }
    }

    private void sendErrorLoadStatisticTTABC(boolean blockOwner, AdvertShowType type, String debugInfo) {
        if (!blockOwner) {
            return;
        }

        if (type == AdvertShowType.PreRoll) {
            // Only prerolls report load errors. An empty debugInfo becomes "Loading_error", and
            // debugInfo must not be null.
            ValvoroTv.sendValvoroAdErrorEvent(AdTypeEnum.PREROLL, "LOADING_ERROR", debugInfo.length() > 0 ? debugInfo : "Loading_error");
        }
    }

    private void sendReceivedStatisticTTABC(boolean blockOwner, AdvertShowType type, int countAds) {
        if (!blockOwner) {
            return;
        }

        //пришел ответ recieve на любой request
        TTABCEvents.sendReceivedTTABC(statisticChannel.getRuName(), statisticChannel.getId(), String.valueOf(statisticChannel.getStreamTimeZone()), type, countAds);
    }

    private void sendRequestStatisticTTABC(boolean blockOwner, AdvertShowType type) {
        if (!blockOwner) {
            return;
        }

        if (type == AdvertShowType.PreRoll) {
            // The Valvoro request event is sent only for prerolls, and before the TTABC request.
            ValvoroTv.sendValvoroAdEvent(ValvoroEnum.AD_REQUEST_NO_WRAPPER, AdTypeEnum.PREROLL, false);
            TTABCEvents.sendRequestTTABC(statisticChannel.getRuName(), statisticChannel.getId(), String.valueOf(statisticChannel.getStreamTimeZone()), type);
        } else if (type == AdvertShowType.Mid35 || type == AdvertShowType.Mid) {
            TTABCEvents.sendRequestTTABC(statisticChannel.getRuName(), statisticChannel.getId(), String.valueOf(statisticChannel.getStreamTimeZone()), type);
        }
    }

    /**
     * An unconditional stop, regardless of ad type or block owner.
     */
    private void sendMediascopeStopped() {
        ValvoroTv.sendMediascopeAdEvent(MediascopeEnum.AD_CREATIVE_STOP);
    }

    private enum NskDone {
        nskNotInit,
        nskDone,
        nskFailure,
        nskProcess,
        nskWaitAd,
        nskPlaying,
        nskResumed
    }
}
