package alnera.ru.ctv.StandaloneAds;

import android.view.View;
import android.widget.RelativeLayout;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.MutableLiveData;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;

import alnera.ru.ctv.Advert.AdContainers.ImaAdContainer;
import alnera.ru.ctv.Advert.UniversalAds.AdsSdkType;
import alnera.ru.ctv.Advert.ValvoroAds.AdsModuleManager;
import alnera.ru.ctv.Advert.Vpaid.PrerollVpaidPlayer;
import alnera.ru.ctv.StandaloneAds.AdsConfiguration.TuningAds;
import alnera.ru.ctv.Statitics.AdvertShowType;
import alnera.ru.ctv.Statitics.AdvertasingStatisticsReporter;
import alnera.ru.domain.models.config.AdsChannelData;
import alnera.ru.domain.models.config.AdsChannelsDefaultsData;
import alnera.ru.domain.models.playlist.ChannelData;
import alnera.ru.domain.utils.LogD;
import alnera.ru.domain.utils.ads.AdsDataManager;
import tv.alnera.vitrinaevents.ValvoroTv;

public class StandaloneAdsManager implements LifecycleObserver {

    private TuningAds tuningAds;
    private AdsDataManager adsDataManager;
    private AdsModuleManager adsModuleManager;
    private Lifecycle.State lifeCycleState;

    private AdsSdkType adsSdkType;

    private PrerollVpaidPlayer playingImaVpaidPlayer;
    private ChannelData statisticChannel;
    private boolean valvoro_preroll_attempt = false;
    private boolean valvoro_first_ad_sent = false;

    private RelativeLayout viewImaAdsContainer;
    private ImaAdContainer firstImaContainer;
    private ImaAdContainer secondImaContainer;
    private boolean isFirstImaReady = false;
    private String imaBlockPlaying = null;
    private String imaBlockOwner = null;
    private AdvertasingStatisticsReporter.AdvertShowType advertShowType = null;
    private MutableLiveData<StandaloneState> stateMutableLiveData = new MutableLiveData<>();
    private long valvoroFirstLoadTime = 0;
    private int adsAmountPre = 0;
    private int adsAmountTotal = 0;
    private boolean isImaFailed = false;
    private boolean needSendStartAdValvoroEvent = false;


    /**
     * This listener is bound to the channel it was created for, so late events from an earlier
     * channel can be recognised in LOADED.
     */
    public class MyAdEventListener implements AdEvent.AdEventListener {

        ChannelData channelEvent;

        public MyAdEventListener(ChannelData channelEvent) {
            this.channelEvent = channelEvent;
        }

         @Override
         public void onAdEvent(final AdEvent adEvent){
             onAdEvent(adEvent, channelEvent);
         }

        public void onAdEvent(final AdEvent adEvent, ChannelData channelEvent) {

            LogD.d("logosIma", "onAdEvent " + adEvent.getType());
            switch (adEvent.getType()) {

                case LOADED:
                    // the ad is dropped if it belongs to another channel, the counters forbid it or a VPAID ad is playing
                    if (channelEvent != null && !channelEvent.getId().equals(statisticChannel.getId()) || adsAmountTotal < adsAmountPre || adsAmountPre < 0 || playingImaVpaidPlayer != null && playingImaVpaidPlayer.isPlaying()) {
                        stateMutableLiveData.setValue(StandaloneState.AD_NOT_PLAY);
                    } else {
                        startImaManager();
                    }
                    break;
                case STARTED: {
                    isImaFailed = false;
                    sendFirstPlayOrAd();
                    // isFirstImaReady picks which of the two IMA containers is the active one, and
                    // only that one gets focus and is brought to front.
                    if (isFirstImaReady) {
                        if (firstImaContainer != null) firstImaContainer.requestFocus();
                    } else {
                        if (secondImaContainer != null) secondImaContainer.requestFocus();
                    }
                    // A Valvoro preroll takes its pattern from adsModuleManager, and other ads
                    // take it by channel id from adsDataManager. With no statisticChannel, or no
                    // pattern for that id, the defaults decide whether text and buttons are shown.
                    AdsChannelData pattern = null;
                    if (statisticChannel != null) {
                        if (tuningAds.isValvoroEnable() && valvoro_preroll_attempt) {
                            if (!valvoro_first_ad_sent) {
                                // The first Valvoro ad reports the buffering time since
                                // valvoroFirstLoadTime. For example, a load at 1000 ms and a start
                                // at 3500 ms gives 2500. An unset load time gives 0.
                                ValvoroTv.setStreamOrAdInitialBufferingMsec(valvoroFirstLoadTime != 0 ? System.currentTimeMillis() - valvoroFirstLoadTime : 0);
                            }
                            pattern = adsModuleManager.getAdsChannelPattern();
                        } else {
                            pattern = adsDataManager.getChannelsPatterns().get(statisticChannel.getId());
                        }
                    }
                    boolean showTextAndButtonsBool;
                    AdsChannelsDefaultsData defaultsData = adsDataManager.getDefaultChannelsPattern();
                    if (pattern != null){
                        showTextAndButtonsBool = pattern.getShowButtonAndText();
                    }else{
                        showTextAndButtonsBool = defaultsData.getShowButtonAndText();
                    }

                    // Text and buttons are never brought forward in TV mode, even when the pattern
                    // allows them.
                    if (showTextAndButtonsBool && !tuningAds.isTvMode()) {
                        if (isFirstImaReady) {
                            if (firstImaContainer != null) {
                                firstImaContainer.bringToFront();
                                firstImaContainer.nextBtnFocus(tuningAds.isTvMode());
                            }
                        } else {
                            if (secondImaContainer != null) {
                                secondImaContainer.bringToFront();
                                secondImaContainer.nextBtnFocus(tuningAds.isTvMode());
                            }
                        }
                    }
                    // Show statistics are sent only while the lifecycle is RESUMED. lifeCycleState
                    // must be set before any STARTED event, because equals is called on it.
                    if (lifeCycleState.equals(Lifecycle.State.RESUMED)) {
                        needSendStartAdValvoroEvent = false;
                        sendShowAdsStatisticTTABC(isImaValvoroOwner(), AdvertShowType.PreRoll);
                        // The channel bound to this listener is preferred for the report.
                        // statisticChannel is only used when the listener was created without a
                        // channel.
                        if (channelEvent != null) {
                            AdvertasingStatisticsReporter.sendShowAds(tuningAds.isTvMode(), advertShowType, AdvertasingStatisticsReporter.AdvertBlockType.Video, imaBlockPlaying, channelEvent.getRuName(), channelEvent.getId(), imaBlockOwner);
                        } else if (statisticChannel != null) {
                            AdvertasingStatisticsReporter.sendShowAds(tuningAds.isTvMode(), advertShowType, AdvertasingStatisticsReporter.AdvertBlockType.Video, imaBlockPlaying, statisticChannel.getRuName(), statisticChannel.getId(), imaBlockOwner);
                        }
                    } else {
                        // not in the foreground: remember the pending Valvoro start event and pause the ad
                        if (valvoro_preroll_attempt && tuningAds.isValvoroEnable() && adsModuleManager != null) {
                            needSendStartAdValvoroEvent = true;
                        }
                        pauseImaManager();
                    }
                }
                break;
                case CLICKED:
                    AdvertasingStatisticsReporter.sendMoreDetails(tuningAds.isTvMode(), imaBlockPlaying, imaBlockOwner);
                    sendMoreDetailStatisticTTABC(isImaValvoroOwner(), AdvertShowType.PreRoll);
                    break;
                case FIRST_QUARTILE:
                    sendFirstQuartileStatisticTTABC(isImaValvoroOwner(), AdvertShowType.PreRoll);
                    AdvertasingStatisticsReporter.sendFirstQuartile(tuningAds.isTvMode(), imaBlockPlaying, imaBlockOwner);
                    break;
                case MIDPOINT:
                    sendMidQuartileStatisticTTABC(isImaValvoroOwner(), AdvertShowType.PreRoll);
                    AdvertasingStatisticsReporter.sendMidQuartile(tuningAds.isTvMode(), imaBlockPlaying, imaBlockOwner);
                    break;
                case THIRD_QUARTILE:
                    sendThirdQuartileStatisticTTABC(isImaValvoroOwner(), AdvertShowType.PreRoll);
                    AdvertasingStatisticsReporter.sendThirdQuartile(tuningAds.isTvMode(), imaBlockPlaying, imaBlockOwner);
                    break;
                case COMPLETED:
                    AdvertasingStatisticsReporter.sendCompleteQuartile(tuningAds.isTvMode(), imaBlockPlaying, imaBlockOwner);
                    sendCompleteQuartileStatisticTTABC(isImaValvoroOwner(), AdvertShowType.PreRoll);
                    break;
                case SKIPPED:
                    AdvertasingStatisticsReporter.sendSkipped(tuningAds.isTvMode(), imaBlockPlaying, imaBlockOwner);
                    sendSkippedStatisticTTABC(isImaValvoroOwner(), AdvertShowType.PreRoll);
                    break;
                case ALL_ADS_COMPLETED:
                    // After an error, successImaVideo has already run from onAdError, so it is
                    // skipped here until a STARTED event sets isImaFailed back to false.
                    if (!isImaFailed) {
                        successImaVideo();
                    }
            }
        }
    }

    public class MyAdEventErrorListener implements AdErrorEvent.AdErrorListener{

        @Override
        public void onAdError(AdErrorEvent adErrorEvent) {
            // On any IMA error, the ad container is hidden before the error statistics are sent.
            viewImaAdsContainer.setVisibility(View.GONE);
            // Error number 403 from a LIME_VIDEO or LIME_INT_VIDEO source adds one back to
            // adsAmountPre, so a failed request of that kind does not use up one of the allowed
            // prerolls.
            if (adErrorEvent.getError().getErrorCode().getErrorNumber() == 403 && ((adsSdkType == AdsSdkType.LIME_VIDEO) || adsSdkType == AdsSdkType.LIME_INT_VIDEO)){
                LogD.e("logos", "Произошла ошибка, не должно уменьшатся количество \"adsAmoundPre\"");
                adsAmountPre = adsAmountPre + 1;
                LogD.e("logos", "AdsAmountPre: " + adsAmountPre);
            }
            AdvertasingStatisticsReporter.sendError(tuningAds.isTvMode(), imaBlockPlaying, adErrorEvent.getError().getMessage(), AdvertasingStatisticsReporter.ErrorAdsEnum.watchError, imaBlockOwner);
            sendErrorShowStatisticTTABC(isImaValvoroOwner(), AdvertShowType.PreRoll, "Displaying error");
            LogD.e("logos", adErrorEvent.getError() + " Код ошибки: " + adErrorEvent.getError().getErrorCode());
            // successImaVideo runs first and isImaFailed is set to true after it, so a later
            // ALL_ADS_COMPLETED for the same ad does not call successImaVideo a second time.
            successImaVideo();
            isImaFailed = true;
        }
    }

}
