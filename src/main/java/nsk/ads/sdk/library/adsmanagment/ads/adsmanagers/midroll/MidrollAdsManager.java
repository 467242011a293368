package nsk.ads.sdk.library.adsmanagment.ads.adsmanagers.midroll;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import nsk.ads.sdk.library.adsmanagment.ads.adsmanagers.midroll.interfaces.IAllowMidrolls;
import nsk.ads.sdk.library.adsmanagment.ads.adsmanagers.midroll.interfaces.IDurationChecker;
import nsk.ads.sdk.library.adsmanagment.ads.adsmanagers.midroll.interfaces.IMidrollPlaying;
import nsk.ads.sdk.library.adsmanagment.ads.adsmanagers.midroll.interfaces.IPreLoader;
import nsk.ads.sdk.library.adsmanagment.ads.adsmanagers.midroll.manifest.DashDataObject;
import nsk.ads.sdk.library.adsmanagment.ads.adsmanagers.midroll.manifest.ManifestManager;
import nsk.ads.sdk.library.adsmanagment.ads.parent.BaseAds;
import nsk.ads.sdk.library.adsmanagment.ads.parent.interfaces.IMidrollShow;
import nsk.ads.sdk.library.adsmanagment.ads.parent.interfaces.IVastClose;
import nsk.ads.sdk.library.adsmanagment.data.yandex.view.YandexViews;
import nsk.ads.sdk.library.common.logs.NLog;
import nsk.ads.sdk.library.configurator.NskConfiguration;
import nsk.ads.sdk.library.configurator.data.DataAds;
import nsk.ads.sdk.library.configurator.data.DurationData;
import nsk.ads.sdk.library.configurator.data.EpgData;
import nsk.ads.sdk.library.configurator.data.StubMap;
import nsk.ads.sdk.library.configurator.enums.AdType;
import nsk.ads.sdk.library.configurator.net.interfaces.IDurationRequester;
import nsk.ads.sdk.library.configurator.net.interfaces.IEpgUpdater;

import okhttp3.Call;

/**
 * Manages midroll ads for one player container. It receives SCTE cues from ManifestManager, drives
 * MidrollVastManager, and reports state to iVastPlaying. Because it implements every callback
 * interface itself, it is registered on the manifest manager under each of them.
 */
public final class MidrollAdsManager extends BaseAds
    implements IMidrollPlaying, IVastClose, IMidrollShow, IAllowMidrolls, IPreLoader, IEpgUpdater,
    IDurationRequester, IDurationChecker {

    private MidrollVastManager midrollVastManager;
    /* Менеджер обработки манифестов с Midroll Cue-in/out */
    private ManifestManager manifestManager;
    /* Порог времени плеера, ниже которого реклама загружается без ожидания EPG */
    private static final long TIME_TOO_SHORT_LIMIT = 7000;
    /* Флаг, указывающий на начало процесса подгрузки рекламы midroll */
    private boolean isMidrollAdsLoadStarted = false;
    /* Хранит значение <i>true</i>, если время плеера при старте не превышает
     * TIME_TOO_SHORT_LIMIT */
    private boolean timeTooShort = false;
    /* Флаг начала SCTE */
    private boolean isScteFound;

    /**
     * Создать менеджер воспроизведения рекламы
     *
     * @param context  контекст приложения
     * @param playList контейнер для отображения рекламы
     */
    public MidrollAdsManager(Context context, RelativeLayout playList, YandexViews yandexViews) {
        super(context);
        createAdsManager(playList, yandexViews);
        // Must run after createAdsManager, because manifest callbacks route into
        // midrollVastManager.
        initManifestManager();
    }

    /**
     * Создать VastManager midroll
     *
     * @param playList контейнер для отображения рекламы
     */
    @Override public void createAdsManager(RelativeLayout playList, YandexViews yandexViews) {
        midrollVastManager = new MidrollVastManager(context, this, playList, AdType.MID_ROLL,
            yandexViews);
    }

    /**
     * Передать всю информацию о рекламе
     *
     * @param dataAds данные о рекламе
     */
    @Override public void prepareDataAds(DataAds dataAds) {
        midrollVastManager.initializationAds(dataAds);
    }

    public void prepareAdsAsStub(String url) {
        midrollVastManager.setAdAsStubUrl(url);
    }

    public void prepareDataStub(StubMap stub, String stubUrl) {
        midrollVastManager.initializationStubPlayer(stub, stubUrl);
    }

    /**
     * Принудительное закрытие рекламы
     *
     * @param isForceSendClose указывает, надо ли принудительно отослать тег IVast.close
     */
    @Override public void forceCloseAds(boolean isForceSendClose) {
        // With force, the close tag is always requested. Without it, the tag is requested only if
        // an ad is currently playing. Closing itself happens only while an ad is playing.
        if (isForceSendClose) {
            isNeedSentCloseAd = true;
        } else {
            isNeedSentCloseAd = isAdsPlaying;
        }
        if (isAdsPlaying) {
            closeVastAds();
        }
    }

    /**
     * Заблокировать воспроизведение midroll реклам
     * @param block блокировать?
     */
    @Override public void setIsBlockPlaying(boolean block) {
        if (midrollVastManager != null) {
            midrollVastManager.setIsBlockPlaying(block);
        }
    }

    /**
     * Инициализация главного класса парсинга манифестов
     */
    private void initManifestManager() {
        // Created only once, so repeated calls keep the same parser and its registered callbacks.
        if (manifestManager == null) {
            manifestManager = new ManifestManager();
            manifestManager.setAllowMidrolls(this);
            manifestManager.setDevMidrollInterface(this);
            manifestManager.setVastCloseInterface(this);
            manifestManager.setMidrollShowInterface(this);
            manifestManager.setIPreLoadInterface(this);
            manifestManager.setIDurationChecker(this);
        }
    }

    /**
     * Начать парсинг всего манифеста HLS
     *
     * @param tagList          массив тегов
     * @param mediaSequenceNum порядковый номер
     */
    public void startParsingHlsManifest(ArrayList<String> tagList, long mediaSequenceNum) {
        if (manifestManager != null) {
            manifestManager.hlsTaskCatchingTags(tagList, mediaSequenceNum);
        }
    }

    public void startParsingDashObject(DashDataObject dashDataObject) {
        if (manifestManager != null) {
            manifestManager.dashTaskCatchingTags(dashDataObject);
        }
    }

    /**
     * Принудительное закрытие рекламы
     */
    @Override public void closeVastAds() {
        if (midrollVastManager.isAdListIsEnded()) {
            NLog.printAdsLog("### Midroll LIST is ended!");
        }
        // Returns early when nothing is marked as playing, the ad list has not ended and an ad has
        // started. This treats the ad as already closed, so the stub end event, stopAds and the
        // timer cancel are skipped.
        if (!isAdsPlaying
            && !midrollVastManager.isAdListIsEnded()
            && midrollVastManager.isAdStarted()) {
            NLog.printAdsLog("### Seems already closed");
            return;
        }
        if (midrollVastManager.isStubPlayingStarted()) {
            midrollVastManager.setSubPlayingStopped();
            midrollVastManager.sendStubEndEvent();
        }
        isAdsPlaying = false;
        isScteFound = false;

        if (midrollVastManager != null) {
            midrollVastManager.stopAds();
        }

        // Stops an instant-show timer that is still pending from calling needCloseVastAdsByTime
        // again after the ad is already closed.
        if (instantShowAdsHandler != null && instantShowAdsRunnable != null) {
            /* Отменить закрытие по таймеру, если закрытие уже пришло */
            instantShowAdsHandler.removeCallbacks(instantShowAdsRunnable);
        }
    }

    /**
     * Разрешить или запретить показ рекламы
     */
    public void setIsAllowStartMidrolls(boolean isAllow) {
        if (manifestManager != null) {
            manifestManager.setIsAllowStartMidrolls(isAllow);
        }
    }

    /**
     * Unblocks playback after closing, so the next cue can start a midroll.
     */
    @Override public void needCloseVastAdsByTime() {
        closeVastAds();
        setIsBlockPlaying(false);
    }

    @Override public void isVastAdsPlaying(boolean playStatus) {
        // Status changes are forwarded only while this manager considers an ad to be playing.
        if (isAdsPlaying && iVastPlaying != null) {
            iVastPlaying.isVastAdsPlaying(playStatus);
        }
    }

    /**
     * Steps run in order: send the finishing event, forbid further playback, destroy the ads,
     * remove the manifest timers, then notify the listener with the close-tag decision made in
     * forceCloseAds.
     */
    @Override public void vastAdsPlayingFinish() {
        NLog.printAdsLog(
            "MidrollAdsManager.vastAdsPlayingFinish() time=" + System.currentTimeMillis());
        if (midrollVastManager != null) {
            midrollVastManager.sendFinishingEvent();
            midrollVastManager.disableAllowPlayAds();
            midrollVastManager.destroyAds();
            midrollVastManager.setVastAdsIsNowAllow(false);
        }
        if (manifestManager != null) {
            manifestManager.removeManifestManagerCallBacks();
        }
        if (iVastPlaying != null) {
            iVastPlaying.vastAdsPlayingFinish(isNeedSentCloseAd);
        }
    }

    @Override public void notAvailableOnDownloadingAds() {
        if (manifestManager != null) {
            manifestManager.runStopAdsRunnable();
        }
        if (iVastPlaying != null) {
            iVastPlaying.notAvailableOnDownloadingAds();
        }
    }

    @Override public void adListEnded(AdType adType) {
        // Always reports MID_ROLL, whatever type is passed in.
        iVastPlaying.adListEnded(AdType.MID_ROLL);
    }

    /**
     * Найдено ли начало SCTE
     *
     * @return true - SCTE найден
     */
    @Override public boolean isScteFound() {
        return isScteFound;
    }

    @Override public void pauseAds(boolean isAdsPause) {
        //TODO: Дописать паузу
    }

    @Override public void resumeAds(boolean isAdsPause) {
        //TODO: Дописать паузу
    }

    /* Далее идут методы, используемые для воспроизведения рекламы при SCTE */
    @Override public boolean isMidrollPlaying() {
        return isAdsPlaying;
    }

    /* Получение длины рекламного блока */
    @Override public long getDurationMidroll() {
        return midrollVastManager.getDurationMidroll();
    }

    @Override public void setDurationMidroll(long duration) {
        if (midrollVastManager != null) {
            midrollVastManager.setDurationMidroll(duration);
        }
    }

    /* Установка UPID текущего блока */
    @Override public void setUpid(String upid) {
        if (midrollVastManager != null) {
            midrollVastManager.setCurrentUpid(upid);
        }
    }

    /* Установка номера блока */
    @Override public void setAvailNumber(int avail) {
        if (midrollVastManager != null) {
            midrollVastManager.setAvailNumber(avail);
        }
    }

    /**
     * Принудительно отправить теги start. Теги VAST будут отправлены при условии, если
     * соответсвующие поля были установлены до вызова {@link #needSendStartEvent()} с помощью
     * {@link #setDurationMidroll(long)}, {@link #setUpid(String)}, {@link #setAvailNumber(int)}
     */
    @Override public void needSendStartEvent() {
        if (midrollVastManager != null) {
            midrollVastManager.sendAdBlockStartEvent();
        }
    }

    /**
     * Does nothing while an ad is playing. The stop timer starts before showAds, and isAdsPlaying
     * is set only if showAds reports success.
     */
    @Override public void needShowMidrolls(long currentVideoTime) {
        NLog.printAdsLog("MidrollAdsManager.needShowMidrolls(" + currentVideoTime + ") time="
            + System.currentTimeMillis());
        if (!isAdsPlaying) {
            // A timer left by a failed instant show belongs to that midroll, not to this one.
            if (instantShowAdsHandler != null && instantShowAdsRunnable != null) {
                instantShowAdsHandler.removeCallbacks(instantShowAdsRunnable);
            }
            midrollVastManager.setVastStartingTime();
            launchStopAds(currentVideoTime);
            midrollVastManager.setVastAdsIsNowAllow(true);
            if (midrollVastManager.showAds()) {
                isAdsPlaying = true;
            }
        }
    }

    /* Таймер закрытия мгновенно показанного midroll по истечении его длины */
    Handler instantShowAdsHandler;
    Runnable instantShowAdsRunnable;

    /**
     * Мгновенно вставить midroll в воспроизведение
     */
    public void needInstantShowMidrolls() {
        // A duration of zero or less aborts before any start event is sent or timer is posted.
        // Durations come from setDurationMidroll, for example through setExternalCueParams.
        long midrollDuration = midrollVastManager.getDurationMidroll();
        if (midrollDuration <= 0) {
            NLog.printAdsLog(">>> ALARM!!! Midroll duration is " + midrollDuration);
            return;
        }
        // The block start event is sent even when an ad is already playing. Only the timer and the
        // showAds call are skipped in that case.
        midrollVastManager.sendAdBlockStartEvent();
        NLog.printAdsLog(
            "MidrollAdsManager.needInstantShowMidrolls(" + midrollDuration + ") time=" + System
                .currentTimeMillis());
        if (!isAdsPlaying) {
            midrollVastManager.setVastStartingTime();
            midrollVastManager.setVastAdsIsNowAllow(true);
            if (instantShowAdsHandler == null) {
                instantShowAdsHandler = new Handler(Looper.getMainLooper());
            }
            if (instantShowAdsRunnable == null) {
                // The runnable is created once and reused, so its log line keeps reporting the
                // duration from the first instant show. The delay below always uses the current
                // duration.
                instantShowAdsRunnable = () -> {
                    NLog.printAdsLog(
                        "### Instant closing by time = " + System.currentTimeMillis() + ", duration was "
                            + midrollDuration);
                    needCloseVastAdsByTime();
                };
            }
            // The timer is posted before showAds and stays armed even if showAds returns false. It
            // is cancelled in closeVastAds or when a new midroll starts, so a timer left by an
            // earlier instant show cannot close this one.
            instantShowAdsHandler.removeCallbacks(instantShowAdsRunnable);
            instantShowAdsHandler.postDelayed(instantShowAdsRunnable, midrollDuration);
            if (midrollVastManager.showAds()) {
                isAdsPlaying = true;
            }
        }
    }

    /**
     * Принудительно показать Midroll
     *
     * @param currentVideoTime время от начала вещания
     */
    public void forceShowMidroll(long currentVideoTime, long duration, int upid, int avail) {
        // Cue parameters are stored on the VAST manager first, so they are in place when the
        // manifest manager forces the show.
        setExternalCueParams(duration, upid, avail);
        manifestManager.forceShowMidroll(currentVideoTime, duration, upid, avail);
    }

    /**
     * Мгновенно вставить midroll в воспроизведение
     *
     * @param duration длина
     * @param upid     ID рекламы
     * @param availNum номер рекламы
     */
    @Deprecated public void instantShowMidroll(long duration, int upid, int availNum) {
        // Parameters are set before the instant show, because needInstantShowMidrolls reads the
        // duration immediately.
        setExternalCueParams(duration, upid, availNum);
        needInstantShowMidrolls();
    }

    /**
     * Мгновенно вставить midroll в воспроизведение без параметров
     */
    public void instantShowMidroll() {
        needInstantShowMidrolls();
    }

    /**
     * Параметры рекламы, полученные из приложения
     */
    public void setExternalCueParams(long duration, int upid, int avail) {
        // The numeric upid is stored as its decimal string, for example 42 becomes "42".
        setUpid(String.valueOf(upid));
        setAvailNumber(avail);
        setDurationMidroll(duration);
    }

    /**
     * Запустить таймер остановки показа midroll
     *
     * @param currentVideoTime время от начала вещания
     */
    private void launchStopAds(long currentVideoTime) {
        manifestManager.launchStopAds(currentVideoTime);
    }

    /**
     * Начальная точка при старте вещания
     */
    @Override public void loadFirstAds(long currentPlayerTime) {
        // Anything up to and including 7000 ms counts as too short. For example, 6500 loads ads at
        // once without EPG, while 7001 waits for the EPG request to succeed or fail.
        timeTooShort = currentPlayerTime <= TIME_TOO_SHORT_LIMIT;
        // Marks that a first load is pending. loadFirstAdsWithHandler clears it, so only one of
        // the paths below actually loads.
        isMidrollAdsLoadStarted = true;
        if (timeTooShort) {
            loadFirstAdsWithHandler(true);
        } else {
            NskConfiguration.epgDownloader.setEpgUpdaterInterface(this);
            NskConfiguration.updateEpgData();
        }
    }

    @Override public void requestDuration(String upid, int avail) {
        // This manager registers itself before every request and unregisters in each result
        // callback.
        NskConfiguration.durationRequester.setDurationRequestInterface(this);
        NskConfiguration.requestDurationData(upid, avail);
    }

    @Override public void closeMidrollBecauseStubIsPlayingEnd() {
        closeVastAds();
    }

    @Override public void closeMidrollBecauseError() {
        closeVastAds();
    }

    @Override public void setIsVastPlaying(boolean is) {
        isAdsPlaying = is;
    }

    @Override public void onVastAdReadyToPlay() {
        if (iVastPlaying != null) {
            iVastPlaying.midrollVideoReadyToPlay();
        }
    }

    @Override public void onYandexAdReadyToPlay() {
        if (iVastPlaying != null) {
            iVastPlaying.midrollVideoReadyToPlay();
        }
    }

    @Override public void forceCloseAds() {
        forceCloseAds(true);
    }

    @Override public void adBlockFailure(AdType adType) {
        iVastPlaying.adBlockFailure(adType);
    }

    /**
     * Проверить, не появилось ли событие SCTE в локальном хранилище, когда механизм их появления
     * остановлен.
     */
    public void checkCueStorage() {
        // Pulls the next stored cue when cues have stopped arriving on their own.
        if (manifestManager != null) {
            manifestManager.requestNextCueFromStorage();
        }
    }

    @Override public void onEpgUpdateSuccess(EpgData epgData) {
        NLog.printAdsLog("### EPG data for MidrollAdsManager updated, time = " + System.currentTimeMillis()
            + ", EPG = " + epgData);

        /* EPG получен, старт загрузки рекламы */
        loadFirstAdsWithHandler(false);
    }

    @Override public void onEpgUpdateError(String message) {
        NLog.printAdsLog("### EPG data NOT updated!!! Message = " + message);

        /* EPG не получен, загрузка рекламы все равно стартует */
        loadFirstAdsWithHandler(false);
    }

    /**
     * Every error overload takes the same path, so a failed EPG request still starts the ad load.
     */
    @Override public void onEpgUpdateError(Call call, String message) {
        onEpgUpdateError(message);
    }

    /**
     * Runs at most once per loadFirstAds call. The flag is cleared on entry, so a second EPG
     * callback is ignored. The runnable is built only once, so it keeps the timeTooShort value
     * captured on its first creation.
     */
    private void loadFirstAdsWithHandler(boolean timeTooShort) {
        if (isMidrollAdsLoadStarted) {
            isMidrollAdsLoadStarted = false;
            if (handlerAdLoad == null) {
                handlerAdLoad = new Handler(Looper.getMainLooper());
            }
            if (runnableAdLoad == null) {
                // Posted to the main looper, so the first load always runs on the main thread,
                // whichever thread delivered the EPG result.
                runnableAdLoad = () -> midrollVastManager.loadFirstAds(timeTooShort);
            }
            handlerAdLoad.post(runnableAdLoad);
            // Unregistered after the load is posted, so later EPG updates no longer reach this
            // manager.
            NskConfiguration.epgDownloader.removeEpgUpdaterInterface(this);
        }
    }

    @Override public void onDurationRequestSuccess(DurationData durationData) {
        // A duration of zero or less is treated as missing, and the next stored cue is taken
        // instead.
        if (durationData.getDuration() > 0) {
            manifestManager.useNewDuration(durationData.getDuration());
        } else {
            manifestManager.requestNextCueFromStorage();
        }
        // Unregistered only after the manifest manager has handled the result.
        NskConfiguration.durationRequester.removeDurationRequestInterface(this);
    }

    @Override public void onDurationRequestError(String message) {
        NLog.printAdsLog(">>> DURATION data NOT updated!!! Message = " + message);
        /* Если данные не пришли - продолжить со следующей меткой из хранилища */
        manifestManager.requestNextCueFromStorage();
        NskConfiguration.durationRequester.removeDurationRequestInterface(this);
    }

    /**
     * The Call is ignored. Handling is the same as for a message-only error.
     */
    @Override public void onDurationRequestError(Call call, String message) {
        onDurationRequestError(message);
    }
}
