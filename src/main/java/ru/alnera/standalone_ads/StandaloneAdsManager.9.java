package ru.alnera.standalone_ads;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.MutableLiveData;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import alnera.ru.domain.models.config.AdsChannelData;
import alnera.ru.domain.models.config.AdsChannelsDefaultsData;
import alnera.ru.domain.models.config.AdsData;
import alnera.ru.domain.models.playlist.ChannelData;
import alnera.ru.domain.utils.LogD;
import alnera.ru.domain.utils.ads.AdsDataManager;
import ru.alnera.standalone_ads.ads_configuration.TuningAds;
import ru.alnera.standalone_ads.advert.AdContainers.ImaAdContainer;
import ru.alnera.standalone_ads.enums.AdvertShowType;
import ru.alnera.standalone_ads.enums.PresentRoll;
import ru.alnera.standalone_ads.interfaces.IRollsInterface;
import ru.alnera.standalone_ads.interfaces.StandaloneInterface;
import ru.alnera.standalone_ads.stat.TTABCEventsReporter;
import tv.alnera.vitrinaevents.ValvoroTv;
import tv.alnera.vitrinaevents.data.data.AdTypeEnum;
import tv.alnera.vitrinaevents.data.mediascopeData.MediascopeEnum;
import tv.alnera.vitrinaevents.data.valvoroData.ValvoroEnum;

public class StandaloneAdsManager implements LifecycleObserver {

    private ChannelData statisticChannel; // текущий канал
    private TuningAds tuningAds;

    /**
     * The counter counts Mid35 requests. It is reset by the statistic senders for received and
     * no-tags results of other types.
     */
    private int adsCountRequest; // сколько запросов сделано на местах вставки #35; сбрасывается при получении рекламы другого типа

    private enum NskDone {
        nskNotInit,
        nskDone,
        nskFailure,
        nskProcess,
        nskWaitAd,
        nskPlaying,
        nskResumed
    }

    private AdsData currentAdsData; // текущие рекл теги

    private boolean valvoroPrerollAttempt = false; // true, если идет попытка прероля через valvoro
    private boolean valvoroFirstAdSent = false; // true, если первый запрос рекламы уже отправлен

    /**
     * adsAmountPre is the number of VAST blocks the preroll needs, and a negative value disables
     * playback. adsAmountTotal is how many arrived. Both are compared in LOADED.
     */
    private int adsAmountPre, adsAmountTotal;

    private boolean isFirstImaReady = false;
    private String imaBlockPlaying = null; // идентификатор проигрываемого блока
    private String imaBlockOwner = null; // идентификатор блока, за который отвечает Ima
    private AdvertShowType advertShowType = null; // тип рекламы, которая воспроизводится сейчас

    private MutableLiveData<StandaloneState> stateMutableLiveData = new MutableLiveData<>(); // liveData для состояний

    private long valvoroFirstLoadTime = 0L;

    /**
     * Valvoro actions that go through this field are skipped while it is null.
     */
    private StandaloneInterface standaloneInterface; //используется для VALVORO. Если равно нулю, действие не выполняется.
    private IRollsInterface iRoolsInterface; //класс общения с внешним миром.

    private Lifecycle.State lifeCycleState; // текущий статус lifecycle
    private boolean needSendStartAdValvoroEvent;

    private AdsDataManager adsDataManager; // паттерны для рекламы

    // IMA рекламные блоки
    private ImaAdContainer firstImaContainer, secondImaContainer;

    /**
     * Set by the failure path elsewhere and cleared on STARTED. It decides whether
     * ALL_ADS_COMPLETED reports success.
     */
    private boolean isImaFailed;

    private void sendErrorShowStatisticTTABC(boolean isValvoroOwner, AdvertShowType advertShowType, String errorMessage, AdsData adsData) {
        // For prerolls the Mediascope creative is stopped first, whichever side owns the ad. The
        // error, skip, complete and click paths all end the Mediascope creative this way.
        if (advertShowType == AdvertShowType.PreRoll) sendMediascopeStopped();

        // When Valvoro is not the owner, the only report is a Valvoro event, and only if the tags
        // ask for monitoring. When Valvoro is the owner, the TTABC report is always sent, plus a
        // Valvoro event for prerolls.
        if (!isValvoroOwner) {
            if ((advertShowType == AdvertShowType.PreRoll || advertShowType == AdvertShowType.Mid35) && adsData.isSendToMonitoring()) {
                ValvoroTv.sendValvoroAdEvent(ValvoroEnum.AD_ERROR, advertShowType == AdvertShowType.PreRoll ? AdTypeEnum.PREROLL : AdTypeEnum.MIDROLL, false);
            }
        } else {
            if (advertShowType == AdvertShowType.PreRoll) {
                TTABCEventsReporter.sendErrorShowTTABC(statisticChannel.getRuName(), statisticChannel.getId(), String.valueOf(statisticChannel.getStreamTimeZone()), advertShowType, tuningAds.isTvMode());
                ValvoroTv.sendValvoroAdEvent(ValvoroEnum.AD_ERROR, AdTypeEnum.PREROLL, false);
            } else if (advertShowType == AdvertShowType.Mid35) {
                TTABCEventsReporter.sendErrorShowTTABC(statisticChannel.getRuName(), statisticChannel.getId(), String.valueOf(statisticChannel.getStreamTimeZone()), advertShowType, tuningAds.isTvMode());
                ValvoroTv.sendValvoroAdEvent(ValvoroEnum.AD_ERROR, AdTypeEnum.MIDROLL, false);
            }
        }
    }

    private void sendBackSkippedStatisticTTABC(boolean isValvoroOwner, AdvertShowType advertShowType) {
        // Back-skip is reported only for owned ads. Only the preroll branch also closes the
        // Valvoro ad slot.
        if (!isValvoroOwner) {
            return;
        }

        if (advertShowType == AdvertShowType.PreRoll) {
            ValvoroTv.sendValvoroAdEvent(ValvoroEnum.AD_SLOT_END, AdTypeEnum.PREROLL, false);
            TTABCEventsReporter.sendBackSkippedTTABC(statisticChannel.getRuName(), statisticChannel.getId(), String.valueOf(statisticChannel.getStreamTimeZone()), AdvertShowType.PreRoll, tuningAds.isTvMode());
        } else if (advertShowType == AdvertShowType.Mid35) {
            TTABCEventsReporter.sendBackSkippedTTABC(statisticChannel.getRuName(), statisticChannel.getId(), String.valueOf(statisticChannel.getStreamTimeZone()), AdvertShowType.Mid35, tuningAds.isTvMode());
        }
    }

    private void sendSkippedStatisticTTABC(boolean isValvoroOwner, AdvertShowType advertShowType, AdsData adsData) {
        if (advertShowType == AdvertShowType.PreRoll) sendMediascopeStopped();

        if (!isValvoroOwner) {
            if ((advertShowType == AdvertShowType.PreRoll || advertShowType == AdvertShowType.Mid35) && adsData.isSendToMonitoring()) {
                ValvoroTv.sendValvoroAdEvent(ValvoroEnum.AD_CREATIVE_SKIP, advertShowType == AdvertShowType.PreRoll ? AdTypeEnum.PREROLL : AdTypeEnum.MIDROLL, false);
            }
        } else {
            if (advertShowType == AdvertShowType.PreRoll) {
                TTABCEventsReporter.sendSkippedTTABC(statisticChannel.getRuName(), statisticChannel.getId(), String.valueOf(statisticChannel.getStreamTimeZone()), AdvertShowType.PreRoll, tuningAds.isTvMode());
                ValvoroTv.sendValvoroAdEvent(ValvoroEnum.AD_CREATIVE_SKIP, AdTypeEnum.PREROLL, false);
            } else if (advertShowType == AdvertShowType.Mid35) {
                TTABCEventsReporter.sendSkippedTTABC(statisticChannel.getRuName(), statisticChannel.getId(), String.valueOf(statisticChannel.getStreamTimeZone()), AdvertShowType.Mid35, tuningAds.isTvMode());
            }
        }
    }

    private void sendFirstQuartileStatisticTTABC(boolean isValvoroOwner, AdvertShowType advertShowType) {
        // Quartile reports have no non-owner branch, so nothing is sent when Valvoro is not the
        // owner, even with monitoring enabled.
        if (!isValvoroOwner) {
            return;
        }

        if ((advertShowType == AdvertShowType.PreRoll || advertShowType == AdvertShowType.Mid35)) {
            TTABCEventsReporter.sendFirstQuartileTTABC(statisticChannel.getRuName(), statisticChannel.getId(), String.valueOf(statisticChannel.getStreamTimeZone()), advertShowType, tuningAds.isTvMode());
        }
    }

    private void sendMidQuartileStatisticTTABC(boolean isValvoroOwner, AdvertShowType advertShowType) {
        if (!isValvoroOwner) return;

        if ((advertShowType == AdvertShowType.PreRoll || advertShowType == AdvertShowType.Mid35)) {
            TTABCEventsReporter.sendMidQuartileTTABC(statisticChannel.getRuName(), statisticChannel.getId(), String.valueOf(statisticChannel.getStreamTimeZone()), advertShowType, tuningAds.isTvMode());
        }
    }

    private void sendThirdQuartileStatisticTTABC(boolean isValvoroOwner, AdvertShowType advertShowType) {
        if (!isValvoroOwner) return;

        if ((advertShowType == AdvertShowType.PreRoll || advertShowType == AdvertShowType.Mid35)) {
            TTABCEventsReporter.sendThirdQuartileTTABC(statisticChannel.getRuName(), statisticChannel.getId(), String.valueOf(statisticChannel.getStreamTimeZone()), advertShowType, tuningAds.isTvMode());
        }
    }

    private void sendCompleteQuartileStatisticTTABC(boolean isValvoroOwner, AdvertShowType advertShowType, AdsData adsData) {
        if (advertShowType == AdvertShowType.PreRoll) sendMediascopeStopped();

        if (!isValvoroOwner) {// если мы не владельцы рекламы, то отправляем через вебинтерфейс если нужно
            if ((advertShowType == AdvertShowType.PreRoll || advertShowType == AdvertShowType.Mid35) && adsData.isSendToMonitoring()) {
                ValvoroTv.sendValvoroAdEvent(ValvoroEnum.AD_CREATIVE_END, advertShowType == AdvertShowType.PreRoll ? AdTypeEnum.PREROLL : AdTypeEnum.MIDROLL, false);
            }
        } else {
            if (advertShowType == AdvertShowType.PreRoll) {
                TTABCEventsReporter.sendCompleteQuartileTTABC(statisticChannel.getRuName(), statisticChannel.getId(), String.valueOf(statisticChannel.getStreamTimeZone()), advertShowType, tuningAds.isTvMode());
                ValvoroTv.sendValvoroAdEvent(ValvoroEnum.AD_CREATIVE_END, AdTypeEnum.PREROLL, false);
            } else if (advertShowType == AdvertShowType.Mid35) {
                TTABCEventsReporter.sendCompleteQuartileTTABC(statisticChannel.getRuName(), statisticChannel.getId(), String.valueOf(statisticChannel.getStreamTimeZone()), advertShowType, tuningAds.isTvMode());
            }
        }
    }

    private void sendMoreDetailStatisticTTABC(boolean isValvoroOwner, AdvertShowType advertShowType, AdsData adsData) {
        if (advertShowType == AdvertShowType.PreRoll) sendMediascopeStopped();

        if (!isValvoroOwner) {// если мы не владельцы рекламы, то отправляем через вебинтерфейс если нужно
            if ((advertShowType == AdvertShowType.PreRoll || advertShowType == AdvertShowType.Mid35) && adsData.isSendToMonitoring()) {
                ValvoroTv.sendValvoroAdEvent(ValvoroEnum.AD_CREATIVE_CLICK, advertShowType == AdvertShowType.PreRoll ? AdTypeEnum.PREROLL : AdTypeEnum.MIDROLL, false);
            }
        } else {
            if (advertShowType == AdvertShowType.PreRoll) {
                TTABCEventsReporter.sendMoreDetailsTTABC(statisticChannel.getRuName(), statisticChannel.getId(), String.valueOf(statisticChannel.getStreamTimeZone()), advertShowType, tuningAds.isTvMode());
                ValvoroTv.sendValvoroAdEvent(ValvoroEnum.AD_CREATIVE_CLICK, AdTypeEnum.PREROLL, false);
            } else if (advertShowType == AdvertShowType.Mid35) {
                TTABCEventsReporter.sendMoreDetailsTTABC(statisticChannel.getRuName(), statisticChannel.getId(), String.valueOf(statisticChannel.getStreamTimeZone()), advertShowType, tuningAds.isTvMode());
            }
        }
    }

    private void sendBadReceivedLoadStatisticTTABC(boolean isValvoroOwner, AdvertShowType advertShowType) {
        if (!isValvoroOwner) return;

        if (advertShowType == AdvertShowType.PreRoll) {
            TTABCEventsReporter.sendBadReceivedTTABC(statisticChannel.getRuName(), statisticChannel.getId(), String.valueOf(statisticChannel.getStreamTimeZone()), advertShowType, tuningAds.isTvMode());
        } else if (advertShowType == AdvertShowType.Mid35) {
            TTABCEventsReporter.sendBadReceivedTTABC(statisticChannel.getRuName(), statisticChannel.getId(), String.valueOf(statisticChannel.getStreamTimeZone()), advertShowType, tuningAds.isTvMode());
        }
    }

    private void sendErrorLoadStatisticTTABC(boolean isValvoroOwner, AdvertShowType advertShowType, String errorMessage) {
        // Load errors are reported only when Valvoro owns the ad, and only for prerolls. Midroll
        // load errors produce no event here.
        if (!isValvoroOwner) return;

        if (advertShowType == AdvertShowType.PreRoll) {
            // An empty error message is replaced with a fixed text, so the Valvoro error event
            // never goes out with an empty description.
            ValvoroTv.sendValvoroAdErrorEvent(AdTypeEnum.PREROLL, "LOADING_ERROR", errorMessage.length() <= 0 ? "Loading_error" : errorMessage);
        }
    }

    private void sendReceivedStatisticTTABC(boolean isValvoroOwner, AdvertShowType advertShowType, int countReceived) {
        // Received reports and the counter reset happen only for owned ads. A non-owned response
        // leaves adsCountRequest unchanged.
        if (isValvoroOwner) {
            TTABCEventsReporter.sendReceivedTTABC(statisticChannel.getRuName(), statisticChannel.getId(), String.valueOf(statisticChannel.getStreamTimeZone()), advertShowType, countReceived, tuningAds.isTvMode());

            // Any received response except Mid35 resets the request counter. Only Mid35 requests
            // accumulate across calls, matching the counter's note that it resets when another ad
            // type arrives.
            if (!advertShowType.equals(AdvertShowType.Mid35)) {
                adsCountRequest = 0;
            }
        }
    }

    private void sendNoBlockTTABC(AdvertShowType advertShowType, int countReceived) {
        TTABCEventsReporter.sendNoTagsTTABC(statisticChannel.getRuName(), statisticChannel.getId(), String.valueOf(statisticChannel.getStreamTimeZone()), advertShowType, countReceived, tuningAds.isTvMode());

        // This is the same reset rule as for received ads. A no-tags result for a non-Mid35 type
        // restarts the request counting.
        if (!advertShowType.equals(AdvertShowType.Mid35)) {
            adsCountRequest = 0;
        }
    }

    private void sendRequestStatisticTTABC(boolean isValvoroOwner, AdvertShowType advertShowType, AdsData adsData) {
        // Non-owned requests are mirrored to Valvoro only when adsData asks for monitoring. That
        // means adsData must be non-null on this path.
        if (!isValvoroOwner) { // если мы не владельцы рекламы, то отправляем через вебинтерфейс если нужно
            if ((advertShowType == AdvertShowType.PreRoll || advertShowType == AdvertShowType.Mid35) && adsData.isSendToMonitoring()) {
                ValvoroTv.sendValvoroAdEvent(ValvoroEnum.AD_REQUEST_NO_WRAPPER, advertShowType == AdvertShowType.PreRoll ? AdTypeEnum.PREROLL : AdTypeEnum.MIDROLL, false);
            }
        } else {
            if (advertShowType == AdvertShowType.PreRoll) {
                ValvoroTv.sendValvoroAdEvent(ValvoroEnum.AD_REQUEST_NO_WRAPPER, AdTypeEnum.PREROLL, false);
                TTABCEventsReporter.sendRequestTTABC(statisticChannel.getRuName(), statisticChannel.getId(), String.valueOf(statisticChannel.getStreamTimeZone()), advertShowType, tuningAds.isTvMode());
            } else if (advertShowType == AdvertShowType.Mid35) {
                TTABCEventsReporter.sendRequestTTABC(statisticChannel.getRuName(), statisticChannel.getId(), String.valueOf(statisticChannel.getStreamTimeZone()), advertShowType, tuningAds.isTvMode());
            }
        }
    }

    private void sendMediascopeStopped() {
        ValvoroTv.sendMediascopeAdEvent(MediascopeEnum.AD_CREATIVE_STOP);
    }

    // класс, который присваиваем в настройках рекламных блоков, чтобы обрабатывать события
    public class MyAdEventListener implements AdEvent.AdEventListener {
        //Ссылка на канал для которого подан запрос на рекламу
        ChannelData channelEvent;
        AdsData adsData;

        public MyAdEventListener(ChannelData channelData, AdsData adsData) {
            this.channelEvent = channelData;
            this.adsData = adsData;
            // Building a listener also replaces the manager's currentAdsData. The most recently
            // created listener decides which tags count as current, even if events from an older
            // listener still arrive.
            currentAdsData = adsData;
        }

        @Override
        public void onAdEvent(AdEvent adEvent) {
            // IMA calls the one-argument form, which passes on the channel captured at request
            // time so that LOADED can compare it with the current channel.
            onAdEvent(adEvent, channelEvent);
        }

        public void onAdEvent(AdEvent adEvent, ChannelData channel) {
            LogD.d("logosIma", "onAdEvent " + adEvent.getType());

            switch (adEvent.getType()) {
                case LOADED:
                    // The load is dropped when the user has switched channels since the request,
                    // when fewer VAST blocks arrived than the preroll needs, or when the preroll
                    // amount is negative. With adsAmountPre 2 and adsAmountTotal 1 the state
                    // becomes AD_NOT_PLAY and the IMA manager is not started.
                    if (((channel != null) && (!channel.getId().equals(statisticChannel.getId())))
                            || adsAmountTotal < adsAmountPre || adsAmountPre < 0) {
                        // канал, на который получен запрос, не соответствует текущему каналу,
                        // пришло меньше VAST, чем необходимо,
                        // или для предролов указано -1, чтобы рекламу не воспроизводить

                        stateMutableLiveData.setValue(StandaloneState.AD_NOT_PLAY);
                        // This break leaves the switch without starting IMA. The trailing break
                        // covers the start branch.
                        break;
                    } else startImaManager();

                    break;

                case CLICKED:
                    if (iRoolsInterface != null) {
                        iRoolsInterface.sendMoreDetails(tuningAds.isTvMode(), imaBlockPlaying, imaBlockOwner);
                    }
                    // Click statistics are always reported as PreRoll, whatever advertShowType
                    // holds, like the quartile, complete and skip events of this listener.
                    sendMoreDetailStatisticTTABC(isImaValvoroOwner(), AdvertShowType.PreRoll, adsData);
                    break;

                case STARTED:
                    // Clearing the failure flag when playback starts means a later
                    // ALL_ADS_COMPLETED counts as success, even if an earlier block failed.
                    isImaFailed = false;
                    sendFirstPlayOrAd();
                    // isFirstImaReady picks which of the two containers is on screen. Focus,
                    // bring-to-front and button focus must all target the same container.
                    if (isFirstImaReady) { // фокус на активный отображающийся сейчас блок
                        if (firstImaContainer != null) {
                            firstImaContainer.requestFocus();
                        }
                    } else {
                        if (secondImaContainer != null) {
                            secondImaContainer.requestFocus();
                        }
                    }

                    if (tuningAds.isNeedShowDisableAdsButton()) {
                        AdsChannelData value = null;

                        // The lookup goes from most to least specific: first the Valvoro pattern
                        // supplied by standaloneInterface, then the per-channel pattern by channel
                        // id, and finally the default pattern.
                        if (statisticChannel != null) { // сначала проверяем паттерны для ima/valvoro. Если паттерн не найден, проверяем паттерн для каждого канала
                            // The Valvoro pattern is used only while a Valvoro preroll attempt is
                            // in progress. Otherwise the channel pattern is checked directly.
                            if (tuningAds.isValvoroEnable() && valvoroPrerollAttempt) {
                                // Отчет AdInitialBuffering
                                if (!valvoroFirstAdSent) { // первый запрос
                                    ValvoroTv.setStreamOrAdInitialBufferingMsec((valvoroFirstLoadTime != 0) ?
                                            System.currentTimeMillis() - valvoroFirstLoadTime : 0); // 0, если valvoroFirstLoadTime не задан
                                }

                                // для valvoro паттерн берем из standaloneInterface
                                if (standaloneInterface != null) { // проверка на null, если обратная связь не была настроена
                                    value = standaloneInterface.getAdsChannelPattern();
                                }
                            }

                            if (value == null) {
                                value = adsDataManager.getChannelsPatterns().get(statisticChannel.getId()); // паттерн для канала
                            }
                        }

                        AdsChannelsDefaultsData data = adsDataManager.getDefaultChannelsPattern(); // паттерн по умолчанию

                        // A channel or Valvoro pattern, when found, fully overrides the default.
                        // The default's flag is read only when no specific pattern exists.
                        boolean needFlag = value != null ? value.getShowButtonAndText() : data.getShowButtonAndText();

                        // если кнопка разрешена паттерном и это не TV, выводим активный блок наверх
                        if (needFlag && !tuningAds.isTvMode()) {
                            if (isFirstImaReady) {
                                if (firstImaContainer != null) {
                                    firstImaContainer.bringToFront();

                                    // With premium enabled, focus moves to the button as soon as
                                    // the block shows, so a remote or keyboard can act on it at
                                    // once.
                                    if (tuningAds.isPremiumEnabled()) {
                                        // сразу после показа блока становится активной кнопка ок
                                        firstImaContainer.nextBtnFocus(tuningAds.isTvMode());
                                    }
                                }
                            } else {
                                if (secondImaContainer != null) {
                                    secondImaContainer.bringToFront();

                                    if (tuningAds.isPremiumEnabled()) {
                                        // сразу после показа блока становится активной кнопка ок
                                        secondImaContainer.nextBtnFocus(tuningAds.isTvMode());
                                    }
                                }
                            }
                        }
                    }

                    // The start event is reported only while the lifecycle is RESUMED. Otherwise
                    // the flag is raised and the ad is paused, so the start report is sent later
                    // instead of counting an impression the user cannot see.
                    if (lifeCycleState.equals(Lifecycle.State.RESUMED)) { // пока приложение открыто отправляем данные о старте рекламы, иначе откладываем отправку и ставим рекламу на паузу
                        needSendStartAdValvoroEvent = false;

                        // The show statistics are sent before the external callback, and only in
                        // the RESUMED branch. A paused start therefore reports nothing until it is
                        // resent.
                        sendShowAdsStatisticTTABC(isImaValvoroOwner(), AdvertShowType.PreRoll, adsData);

                        if (iRoolsInterface != null) {
                            // If the listener was created without a channel, the show event is
                            // attributed to the current channel.
                            iRoolsInterface.sendShowAds(tuningAds.isTvMode(), advertShowType, channel == null ? statisticChannel : channel, PresentRoll.VIDEO, imaBlockPlaying, imaBlockOwner); // показ рекламы начался
                        }
                    } else {
                        needSendStartAdValvoroEvent = true;
                        pauseImaManager();
                    }

                    break;

                case FIRST_QUARTILE:
                    sendFirstQuartileStatisticTTABC(isImaValvoroOwner(), AdvertShowType.PreRoll);

                    if (iRoolsInterface != null) {
                        iRoolsInterface.sendFirstQuartile(tuningAds.isTvMode(), imaBlockPlaying, imaBlockOwner);
                    }

                    break;

                case MIDPOINT:
                    sendMidQuartileStatisticTTABC(isImaValvoroOwner(), AdvertShowType.PreRoll);

                    if (iRoolsInterface != null) {
                        iRoolsInterface.sendMidQuartile(tuningAds.isTvMode(), imaBlockPlaying, imaBlockOwner);
                    }

                    break;

                case THIRD_QUARTILE:
                    sendThirdQuartileStatisticTTABC(isImaValvoroOwner(), AdvertShowType.PreRoll);

                    if (iRoolsInterface != null) {
                        iRoolsInterface.sendThirdQuartile(tuningAds.isTvMode(), imaBlockPlaying, imaBlockOwner);
                    }

                    break;

                case COMPLETED: // реклама досмотрена до конца
                    sendCompleteQuartileStatisticTTABC(isImaValvoroOwner(), AdvertShowType.PreRoll, adsData);

                    if (iRoolsInterface != null) {
                        iRoolsInterface.sendCompleteQuartile(tuningAds.isTvMode(), imaBlockPlaying, imaBlockOwner);
                    }

                    break;

                case SKIPPED:
                    if (iRoolsInterface != null) {
                        iRoolsInterface.sendSkipped(tuningAds.isTvMode(), imaBlockPlaying, imaBlockOwner);
                    }

                    sendSkippedStatisticTTABC(isImaValvoroOwner(), AdvertShowType.PreRoll, adsData);
                    break;

                case ALL_ADS_COMPLETED: // завершено последнее видео
                    // successImaVideo runs only if no failure was flagged after the last STARTED,
                    // so a failed chain does not report success.
                    if (!isImaFailed) {
                        successImaVideo();
                    }

                    break;
            }
        }
    }
}
