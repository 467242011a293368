package ru.alnera.standalone_ads;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import com.google.android.exoplayer2.source.hls.HlsManifest;

import j$.util.Objects;
import java.util.ArrayList;
import alnera.ru.domain.models.config.AdsData;
import alnera.ru.domain.models.config.AdsMidrollPatternData;
import alnera.ru.domain.models.playlist.ChannelData;
import alnera.ru.domain.utils.LogD;
import alnera.ru.domain.utils.ads.MidrollDataManager;
import ru.alnera.standalone_ads.ads_configuration.TuningAds;
import ru.alnera.standalone_ads.enums.AdvertShowType;
import ru.alnera.standalone_ads.enums.CallTypeAds;
import ru.alnera.standalone_ads.enums.PresentRoll;
import ru.alnera.standalone_ads.interfaces.IRollsInterface;
import ru.alnera.standalone_ads.interfaces.StandaloneInterface;
import ru.alnera.standalone_ads.stat.TTABCEventsReporter;
import ru.alnera.standalone_ads.transform.TechEventMapper;
import ru.alnera.standalone_ads.transform.TransformAdsData;
import ru.alnera.standalone_ads.transform.TransformMidrollsPattern;
import tv.alnera.scte35sdk.Scte35;
import tv.alnera.scte35sdk.data.adsdata.AData;
import tv.alnera.scte35sdk.interfaces.IAdvertasingInterface;
import tv.alnera.scte35sdk.interfaces.IMidrollInterface;
import tv.alnera.scte35sdk.interfaces.IStatisticInterface;
import tv.alnera.scte35sdk.interfaces.TechEventsInterface;
import tv.alnera.scte35sdk.interfaces.enums.MediascopeEvent;
import tv.alnera.scte35sdk.interfaces.enums.ValvoroEvent;
import tv.alnera.vitrinaevents.ValvoroTv;
import tv.alnera.vitrinaevents.data.data.AdTypeEnum;
import tv.alnera.vitrinaevents.data.mediascopeData.MediascopeEnum;
import tv.alnera.vitrinaevents.data.valvoroData.ValvoroEnum;

public class StandaloneAdsManager implements LifecycleObserver {

    private final String language;

    private boolean valvoroPrerollAttempt = false;

    @Nullable
    private ChannelData statisticChannel;
    @Nullable
    private CallTypeAds callTypeAds = CallTypeAds.FREE_ROLL;
    @Nullable
    private TuningAds tuningAds;
    @Nullable
    private AppCompatActivity activity;
    @Nullable
    private Scte35 scte35;
    @Nullable
    private StandaloneInterface standaloneInterface;
    @Nullable
    private IRollsInterface iRoolsInterface;
    @Nullable
    private LiveData<String> liveUrlYandex;

    private MutableLiveData<StandaloneState> stateMutableLiveData = new MutableLiveData<>();

    /**
     * The Scte35 instance and its three listeners are created once. Later calls keep the existing
     * instance and only the later init steps run again.
     */
    private void initializationScte35() {
        if (scte35 == null) {
            scte35 = new Scte35(activity);
            scte35.setMidrollInterface(new IMidrollInterface() {

                @Override
                public void closeMidrollsBecauseAdsNotAvailableOnDownloading() {
                    // This callback can fire after scte35 has been released, which is why it is
                    // checked for null again here.
                    if (scte35 != null) {
                        scte35.forceStopPlayingMidrolls();
                    }
                }

                @Override
                public long getCurrentFts() {
                    // The current fts is always reported as 0 to the SDK.
                    return 0;
                }

                @Override
                public void isMidrollAdsPlaying(boolean isPlaying, @NonNull String adsAId, @NonNull String adsKey) {
                    stateMutableLiveData.setValue(StandaloneState.MIDROLL_PLAYING);
                }

                @Override
                public void midrollAdsPlayingFinish() {
                    stateMutableLiveData.setValue(StandaloneState.MIDROLL_NOT_PLAYING);
                }

                @Override
                public void setTouchVisibility(int visibility) {
                    // Any visibility value other than VISIBLE, GONE or INVISIBLE is ignored, and
                    // the state stays as it was.
                    if (visibility == View.VISIBLE) {
                        stateMutableLiveData.setValue(StandaloneState.MIDROLL_TOUCH_VISIBLE);
                    } else if (visibility == View.GONE || visibility == View.INVISIBLE) {
                        stateMutableLiveData.setValue(StandaloneState.MIDROLL_TOUCH_UNVISIBLE);
                    }
                }


                @Override
                public void midrollWaitAd() {
                    // The state is only posted when it changes, so observers get a single
                    // MIDROLL_WAIT_AD even if the SDK signals waiting repeatedly.
                    if (!Objects.equals(stateMutableLiveData.getValue(), StandaloneState.MIDROLL_WAIT_AD)) {
                        stateMutableLiveData.setValue(StandaloneState.MIDROLL_WAIT_AD);
                    }
                }
            });

            scte35.setAdvertasingInterface(new IAdvertasingInterface() {
                @Override
                public void sendRequestAdvertasing(@NonNull String programmId, @NonNull String slotId, @NonNull String beatId, @NonNull String pixName, @NonNull String owner, AData data) {

                    // In every advertising callback, the TTABC report is sent before the rolls
                    // interface is notified. The rolls call dereferences tuningAds, so tuningAds
                    // must be set before any midroll event arrives. The ad counts as valvoro only
                    // when owner is exactly "valvoro".
                    sendRequestStatisticTTABC(owner != null && owner.equals("valvoro"), AdvertShowType.Mid35, TransformAdsData.mapADataToAdsData(data));
                    if (iRoolsInterface != null) {
                        // The rolls interface gets one identifier built from the slot and beat,
                        // for example slot "12" and beat "3" give "12:3".
                        iRoolsInterface.sendRequestAdvertasing(tuningAds.isTvMode(), PresentRoll.VIDEO, slotId + ":" + beatId, owner);
                    }
                }

                @Override
                public void sendRecivied(@NonNull String programmId, @NonNull String slotId, @NonNull String beatId, @NonNull String pixName, @NonNull String owner, int adCount) {
                    sendReceivedStatisticTTABC(owner != null && owner.equals("valvoro"), AdvertShowType.Mid35, adCount);
                    if (iRoolsInterface != null) {
                        iRoolsInterface.sendRecivied(tuningAds.isTvMode(), PresentRoll.VIDEO, slotId + ":" + beatId, owner);
                    }
                }

                @Override
                public void sendNoBlock(int duration) {
                    sendNoBlockTTABC(AdvertShowType.Mid35, duration);
                }

                @Override
                public void sendBadRecivied(@NonNull String programmId, @NonNull String slotId, @NonNull String beatId, @NonNull String pixName, @NonNull String owner) {

                    sendBadReceivedLoadStatisticTTABC(owner != null && owner.equals("valvoro"), AdvertShowType.Mid35);
                    if (iRoolsInterface != null) {
                        iRoolsInterface.sendBadRecivied(tuningAds.isTvMode(), PresentRoll.VIDEO, slotId + ":" + beatId, owner);
                    }
                }

                @Override
                public void sendLoadError(@NonNull String programmId, @NonNull String slotId, @NonNull String beatId, @NonNull String pixName, @NonNull String owner) {

                    sendErrorLoadStatisticTTABC(owner != null && owner.equals("valvoro"), AdvertShowType.Mid35, "Loading error");
                    if (iRoolsInterface != null) {
                        iRoolsInterface.sendErrorLoad(tuningAds.isTvMode(), pixName, slotId + ":" + beatId, owner);
                    }
                }

                @Override
                public void sendWatchError(@NonNull String programmId, @NonNull String slotId, @NonNull String beatId, @NonNull String pixName, @NonNull String owner, AData data) {

                    sendErrorShowStatisticTTABC(owner != null && owner.equals("valvoro"), AdvertShowType.Mid35, "Displaying error", TransformAdsData.mapADataToAdsData(data));
                    if (iRoolsInterface != null) {
                        iRoolsInterface.sendErrorWatch(tuningAds.isTvMode(), pixName, slotId + ":" + beatId, owner);
                    }
                }

                @Override
                public void sendWatchError(@NonNull String programmId, @NonNull String slotId, @NonNull String beatId, @NonNull String pixName, @NonNull String owner, @Nullable AdsData data) {

                    sendErrorShowStatisticTTABC(owner != null && owner.equals("valvoro"), AdvertShowType.Mid35, "Displaying error",data);
                    if (iRoolsInterface != null) {
                        iRoolsInterface.sendErrorWatch(tuningAds.isTvMode(), pixName, slotId + ":" + beatId, owner);
                    }
                }

                @Override
                public void sendShowAds(@NonNull String programmId, @NonNull String slotId, @NonNull String beatId, @NonNull String advertId, @NonNull String adverSubType, @NonNull String owner, AData data) {
                    sendShowAdsStatisticTTABC(owner != null && owner.equals("valvoro"), AdvertShowType.Mid35, TransformAdsData.mapADataToAdsData(data));
                    if (iRoolsInterface != null) {
                        // Show events are keyed by the advert id and subtype, not by the slot and
                        // beat used by the other callbacks.
                        iRoolsInterface.sendShowAds(tuningAds.isTvMode(), AdvertShowType.Mid35, statisticChannel, PresentRoll.VIDEO, advertId + ":" + adverSubType, owner);
                    }
                }



                @Override
                public void sendFirstQuartile(@NonNull String programmId, @NonNull String slotId, @NonNull String beatId, @NonNull String owner) {
                    sendFirstQuartileStatisticTTABC(owner != null && owner.equals("valvoro"), AdvertShowType.Mid35);
                    if (iRoolsInterface != null) {
                        iRoolsInterface.sendFirstQuartile(tuningAds.isTvMode(), slotId + ":" + beatId, owner);
                    }
                }

                @Override
                public void sendMidQuartile(@NonNull String programmId, @NonNull String slotId, @NonNull String beatId, @NonNull String owner) {
                    sendMidQuartileStatisticTTABC(owner != null && owner.equals("valvoro"), AdvertShowType.Mid35);
                    if (iRoolsInterface != null) {
                        iRoolsInterface.sendMidQuartile(tuningAds.isTvMode(), slotId + ":" + beatId, owner);
                    }
                }

                @Override
                public void sendThirdQuartile(@NonNull String programmId, @NonNull String slotId, @NonNull String beatId, @NonNull String owner) {
                    sendThirdQuartileStatisticTTABC(owner != null && owner.equals("valvoro"), AdvertShowType.Mid35);
                    if (iRoolsInterface != null) {
                        iRoolsInterface.sendThirdQuartile(tuningAds.isTvMode(), slotId + ":" + beatId, owner);
                    }
                }

                @Override
                public void sendCompleteQuartile(@NonNull String programmId, @NonNull String slotId, @NonNull String beatId, @NonNull String owner, @Nullable AData data) {
                    sendCompleteQuartileStatisticTTABC(owner != null && owner.equals("valvoro"), AdvertShowType.Mid35, TransformAdsData.mapADataToAdsData(data));
                    if (iRoolsInterface != null) {
                        iRoolsInterface.sendCompleteQuartile(tuningAds.isTvMode(), slotId + ":" + beatId, owner);
                    }
                }

                @Override
                public void sendMoreDetails(@NonNull String programmId, @NonNull String slotId, @NonNull String beatId, @NonNull String owner, AData data) {
                    sendMoreDetailStatisticTTABC(owner != null && owner.equals("valvoro"), AdvertShowType.Mid35, TransformAdsData.mapADataToAdsData(data));
                    if (iRoolsInterface != null) {
                        iRoolsInterface.sendMoreDetails(tuningAds.isTvMode(), slotId + ":" + beatId, owner);
                    }
                }

                @Override
                public void sendSkipped(@NonNull String programmId, @NonNull String slotId, @NonNull String beatId, @NonNull String owner, AData data) {
                    sendSkippedStatisticTTABC(owner != null && owner.equals("valvoro"), AdvertShowType.Mid35, TransformAdsData.mapADataToAdsData(data));
                    if (iRoolsInterface != null) {
                        iRoolsInterface.sendSkipped(tuningAds.isTvMode(), slotId + ":" + beatId, owner);
                    }
                }

                @Override
                public void sendBackSkipped(String programmId, @NonNull String slotId, @NonNull String owner) {

                    sendBackSkippedStatisticTTABC(owner != null && owner.equals("valvoro"), AdvertShowType.Mid35);
                    if (iRoolsInterface != null) {
                        // Back-skip is keyed by the program id and slot, because no beat id is
                        // given here.
                        iRoolsInterface.sendBackSkipped(tuningAds.isTvMode(), programmId + ":" + slotId, owner);
                    }
                }
            });

            scte35.setStatisticInterface(new IStatisticInterface() {
                @Override
                public void sendGoodStatisticSlot(@NonNull String statisticName, @NonNull String slotId, @NonNull String beatId, boolean isAdsValvoro, long beta) {
                    // Slot statistics decide valvoro ownership from the channel, not from the
                    // SDK's isAdsValvoro flag.
                    sendSlotAdsStatisticTTABC(isChannelValvoroOwner(), AdvertShowType.Mid35);
                    if (iRoolsInterface != null) {
                        iRoolsInterface.sendSlotAdsMid35(tuningAds.isTvMode(), AdvertShowType.Mid35, slotId, statisticName, beatId, isAdsValvoro, beta);
                    }
                }

                @Override
                public void sendBadStatisticSlot(@NonNull String statisticName, @NonNull String slotId, @NonNull String beatId, boolean isAdsValvoro, long beta) {
                    // Unavailable slots and slots dropped because of a subscription are only
                    // forwarded to the rolls interface, and no TTABC event is sent for them.
                    if (iRoolsInterface != null) {
                        iRoolsInterface.sendSlotMid35BadUnavailable(tuningAds.isTvMode(), AdvertShowType.Mid35, slotId, statisticName, beatId, isAdsValvoro, beta);
                    }
                }

                @Override
                public void sendBadStatisticSlotBecauseSubscribe(@NonNull String statisticName, @NonNull String slotId, @NonNull String beatId, boolean isAdsValvoro, long beta) {
                    if (iRoolsInterface != null) {
                        iRoolsInterface.sendSlotMid35BadSubs(tuningAds.isTvMode(), AdvertShowType.Mid35, slotId, statisticName, beatId, isAdsValvoro, beta);
                    }
                }
            });
        }
    }

    public void updateScte35DataAds(MidrollDataManager midrollDataManager) {
        // Nothing is pushed until scte35, the channel and the host interface all exist. The
        // midroll targets are looked up by the current channel id.
        if (scte35 != null && statisticChannel != null && standaloneInterface != null) {
            tv.alnera.scte35sdk.data.adsdata.MidrollDataManager manager = new tv.alnera.scte35sdk.data.adsdata.MidrollDataManager(
                    TransformAdsData.transform(midrollDataManager.getTargetMidrollsForChannel(statisticChannel.getId())),
                    TransformMidrollsPattern.transform(midrollDataManager.getMidrollPattern())
            );

            // The first non-null URL is used once, then every observer on this activity is
            // removed. A later URL change is not applied unless this method is called again.
            liveUrlYandex.observe(activity, url -> {
                // A null URL is skipped but the observer stays registered, so the data is pushed
                // when the first real URL arrives.
                if (url == null) return;

                scte35.updateData(
                        manager,
                        TransformAdsData.transform(standaloneInterface != null ? standaloneInterface.getMidrolls() : new ArrayList<>()),
                        TransformMidrollsPattern.transform(standaloneInterface != null ? standaloneInterface.getMidrollPattern() : new AdsMidrollPatternData()),
                        url,
                        tuningAds.isNeedShowTitle() ? tuningAds.getAdTitle() : "",
                        TransformMidrollsPattern.transform(midrollDataManager.getAdsBeatDataList()),
                        TransformMidrollsPattern.transform(midrollDataManager.getAdsBeatGlobal())
                );


                scte35.setAdsReplaceParams(midrollDataManager.getAdsParamsForReplace());

                liveUrlYandex.removeObservers(activity);
            });
        }
    }

    public void initMidrollManager(MidrollDataManager midrollDataManager, RelativeLayout relativeLayout,
                                   @NonNull String accessToken, @NonNull String siteIdYandex, boolean isPrerollPresent,
                                   @NonNull String defaultReplaceParams) {

        // Every step below touches the Scte35 view and LiveData, so the whole setup is posted to
        // the UI thread. Callers need a non-null activity and tuningAds set beforehand, or this
        // throws.
        activity.runOnUiThread(() -> {
            initializationScte35();
            String gaid = getGaid() != null ? getGaid() : "";
            // A midroll still playing from the previous channel is stopped before the manager is
            // reinitialised with new layout and channel data.
            if (scte35.isMidrollPlaying()) {
                scte35.forceStopPlayingMidrolls();
            }

            String adTitle = "";
            if (tuningAds.isNeedShowTitle()) {
                adTitle = tuningAds.getAdTitle();
            }

            scte35.initMidrollManager(relativeLayout, gaid, accessToken, siteIdYandex, isValvoroAdsLogic(statisticChannel),
                    adTitle, defaultReplaceParams, language);

            try {
                // This throws if tuningAds is null. The catch only logs it, so scte35 still works,
                // just without the tv mode flag.
                scte35.setTvMode(tuningAds.isTvMode());
            } catch (NullPointerException e) {
                LogD.e("logos", "Midroll manager is null");
            }
            scte35.setAdsAfterValvoro(isPrerollPresent);

            try {
                scte35.setTechEventInterface(new TechEventsInterface() {
                    @Override
                    public void onNewValvoroEvent(ValvoroEvent valvoroEvent, boolean hasError) {
                        ValvoroTv.sendValvoroAdEvent(TechEventMapper.mapValvoroEvent(valvoroEvent), AdTypeEnum.MIDROLL, hasError);
                    }

                    @Override
                    public void onNewValvoroErrorEvent(String errorCode, String errorMessage) {
                        ValvoroTv.sendValvoroAdErrorEvent(AdTypeEnum.MIDROLL, errorCode, errorMessage);
                    }

                    @Override
                    public void onNewMediascopeEvent(MediascopeEvent mediascopeEvent) {
                        ValvoroTv.sendMediascopeAdEvent(TechEventMapper.mapMediascopeEvent(mediascopeEvent));
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The data push comes last because it needs scte35 created and initialised above, and
            // it returns silently if the channel or standaloneInterface is not yet set.
            updateScte35DataAds(midrollDataManager);
        });
    }


    public void initManifestManager(String manifestString, String url, String cookies, boolean isFreezeEnabled) {
        activity.runOnUiThread(() -> {
            // The manifest is only applied when it belongs to the current channel, which is
            // checked by comparing the channel id against the url argument. Otherwise the same
            // call is retried every 2000 ms with no limit until it matches.
            if (scte35 != null && statisticChannel != null && statisticChannel.getId().equals(url)) {
                // Freezing is turned off for channels that use the Nsk ads logic, whatever
                // isFreezeEnabled says.
                scte35.initManifestManager(manifestString, url, cookies, 0L, (isFreezeEnabled && !isNskAdsLogic(statisticChannel)), getTuningAds().isHaveSubscription());
            } else {
                // Retry until the scte35 manager and the matching channel are ready
                new Handler().postDelayed(() -> initManifestManager(manifestString, url, cookies, isFreezeEnabled), 2000L);
            }
        });
    }

    public void startParsingManifest(HlsManifest hlsManifest, long streamStartTime) {
        if (scte35 != null) {
            try {
                // A null callTypeAds counts as not free. Parsing then runs only for subscribers.
                boolean isFree = Objects.equals(callTypeAds, CallTypeAds.FREE_ROLL);
                // Paid call types with no subscription never start manifest parsing, so no
                // midrolls are detected for them.
                if (isFree || getTuningAds().isHaveSubscription()) {
                    scte35.setSubscribed(getTuningAds().isHaveSubscription());
                    scte35.startParsingManifest(hlsManifest, streamStartTime);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onAdCategoryChange(String adCategoryCode) {
        if (scte35 != null) {
            scte35.setCurrentAdCategoryCode(adCategoryCode);
        }
    }

    //Yandex logic
    @Nullable
    private String imaBlockOwner = null;

    @Nullable
    private String yandexBlockOwnerPlaying = null;

    /**
     * Any Yandex or IMA block counts as valvoro only when the whole channel passes isValvoroBlock
     * and the block owner is also "valvoro".
     */
    private boolean isYandexValvoroOwner() {
        return isValvoroBlock() && yandexBlockOwnerPlaying != null && yandexBlockOwnerPlaying.equals("valvoro");
    }

    private boolean isImaValvoroOwner() {
        return isValvoroBlock() && imaBlockOwner != null && imaBlockOwner.equals("valvoro");
    }

    private boolean isYandexInstreamValvoroOwner(AdsData data) {
        return isValvoroBlock() && data.getOwner() != null && data.getOwner().equals("valvoro");
    }

    private boolean isYandexVpaidValvoroOwner(String owner) {
        return isValvoroBlock() && owner != null && owner.equals("valvoro");
    }

    //Default logic
    private boolean isValvoroBlock() {
        return statisticChannel != null &&
                statisticChannel.getOwner().equals("valvoro") &&
                valvoroPrerollAttempt &&
                tuningAds.isValvoroEnable() &&
                standaloneInterface != null &&
                standaloneInterface.isFederalChannel(statisticChannel);
    }

    private boolean isChannelValvoroOwner() {
        return tuningAds.isValvoroEnable() &&
                statisticChannel != null &&
                statisticChannel.getOwner().equals("valvoro");
    }

    private void sendShowAdsStatisticTTABC(boolean isAdsValvoro, @Nullable AdvertShowType advertType, AdsData data) {
        // A null advertType is treated as a preroll, so it gets both the Mediascope start event
        // and the valvoro PREROLL start.
        if (advertType == AdvertShowType.PreRoll || advertType == null) {
            ValvoroTv.sendMediascopeAdEvent(MediascopeEnum.AD_CREATIVE_START);
        }

        if (isAdsValvoro) {
            if (advertType == null) {
                ValvoroTv.sendValvoroAdEvent(ValvoroEnum.AD_CREATIVE_START, AdTypeEnum.PREROLL, false);

            } else if (advertType == AdvertShowType.PreRoll) {
                ValvoroTv.sendValvoroAdEvent(ValvoroEnum.AD_CREATIVE_START, AdTypeEnum.PREROLL, false);
                // TTABC show events are reported for prerolls and Mid35 only when the ad is a
                // valvoro ad. This needs statisticChannel to be non-null here.
                TTABCEventsReporter.sendShowAdsTTABC(statisticChannel.getRuName(), statisticChannel.getId(), String.valueOf(statisticChannel.getStreamTimeZone()), advertType, tuningAds.isTvMode());

            } else if (advertType == AdvertShowType.Mid35) {
                TTABCEventsReporter.sendShowAdsTTABC(statisticChannel.getRuName(), statisticChannel.getId(), String.valueOf(statisticChannel.getStreamTimeZone()), advertType, tuningAds.isTvMode());
            }

        } else {
            if (advertType == AdvertShowType.PreRoll || advertType == AdvertShowType.Mid35) {
                // Non-valvoro ads still report a creative start to valvoro monitoring when their
                // data asks for it. data must be non-null on this path.
                if (data.isSendToMonitoring()) {
                    ValvoroTv.sendValvoroAdEvent(ValvoroEnum.AD_CREATIVE_START, advertType == AdvertShowType.PreRoll ? AdTypeEnum.PREROLL : AdTypeEnum.MIDROLL, false);
                }
            }
        }
    }

    private void sendSlotAdsStatisticTTABC(boolean isAdsValvoro, @NonNull AdvertShowType advertType) {
        // This log line dereferences both statisticChannel and standaloneInterface before the null
        // check on the next line, so both must already be set when a good slot is reported.
        LogD.d("sendSlotAdsStatisticTTABC", "statistic channel: " + statisticChannel.getRuName() + " is federal: " + standaloneInterface.isFederalChannel(statisticChannel));
        if (standaloneInterface != null && standaloneInterface.isFederalChannel(statisticChannel) && isAdsValvoro) {
            TTABCEventsReporter.sendSlotAdsTTABC(statisticChannel.getRuName(), statisticChannel.getId(), String.valueOf(statisticChannel.getStreamTimeZone()), advertType, tuningAds.isTvMode());
        }
    }
}
