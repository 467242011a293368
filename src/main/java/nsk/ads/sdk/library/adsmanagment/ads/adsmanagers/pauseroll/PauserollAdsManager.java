package nsk.ads.sdk.library.adsmanagment.ads.adsmanagers.pauseroll;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

import nsk.ads.sdk.library.adsmanagment.ads.adsmanagers.midroll.interfaces.IPauserollPlaying;
import nsk.ads.sdk.library.adsmanagment.ads.parent.BaseAds;
import nsk.ads.sdk.library.adsmanagment.data.yandex.view.YandexViews;
import nsk.ads.sdk.library.common.logs.NLog;
import nsk.ads.sdk.library.configurator.NskConfiguration;
import nsk.ads.sdk.library.configurator.data.DataAds;
import nsk.ads.sdk.library.configurator.data.EpgData;
import nsk.ads.sdk.library.configurator.enums.AdType;
import nsk.ads.sdk.library.configurator.net.interfaces.IEpgUpdater;

import okhttp3.Call;

/**
 * <p>
 * Клиентский класс для управления рекламными блоками для паузы "Pauseroll".
 * Перед загрузкой рекламы запрашивает обновление данных EPG и загружает первые объявления
 * после ответа (успешного или с ошибкой).
 * </p>
 *
 * @see PauseRollVastManager
 */
public final class PauserollAdsManager extends BaseAds implements IPauserollPlaying, IEpgUpdater {
    /**
     * Set once from the constructor, so the null checks elsewhere guard only against that call
     * failing, not against a later reset.
     */
    private PauseRollVastManager pauserollManager;

    /**
     * Set only by loadAds and cleared by the first EPG callback, so a single loadAds triggers at
     * most one loadFirstAds even if several EPG responses arrive.
     */
    private boolean isPauserollAdsLoadStarted = false;

    public PauserollAdsManager(Context context, RelativeLayout vastContainer,
                               YandexViews yandexViews) {
        super(context);
        createAdsManager(vastContainer, yandexViews);
    }

    /**
     * Сделать первоначальную инициализацию с объектом "VastManager" для получения данных для загрузки
     * в буфер первых данных для воспроизведения
     *
     * @param vastContainer Основной View
     */
    @Override
    public void createAdsManager(RelativeLayout vastContainer, YandexViews mainView) {
        pauserollManager = new PauseRollVastManager(context, this, vastContainer, AdType.PAUSE_ROLL, mainView);
    }

    /**
     * Получить данные рекламных блоков передачи
     *
     * @param data данные рекламы
     */
    @Override
    public void prepareDataAds(DataAds data) {
        pauserollManager.initializationAds(data);
    }

    @Override
    public void pauseAds(boolean isPlayerVisible) {
        pauserollManager.requestPauseVastManager(isPlayerVisible);
    }

    @Override
    public void resumeAds(boolean isPlayerVisible) {
        pauserollManager.requestResumeVastManager(isPlayerVisible);
    }

    @Override
    public void forceCloseAds(boolean isNeedSentCloseAd) {
        // When an ad is actually playing, a close event is always reported regardless of the
        // argument; the argument only matters when nothing is playing.
        if (isAdsPlaying) {
            this.isNeedSentCloseAd = true;
            isAdsPlaying = false;
            if (pauserollManager != null) {
                pauserollManager.stopAds();
            }
        } else {
            this.isNeedSentCloseAd = isNeedSentCloseAd;
        }
        // Unsubscribes from EPG updates so a pending EPG response cannot start loading ads after
        // the block was closed.
        NskConfiguration.epgDownloader.removeEpgUpdaterInterface(this);
    }

    @Override
    public void setIsBlockPlaying(boolean isPlay) {
        if (pauserollManager != null) {
            pauserollManager.setIsBlockPlaying(isPlay);
        }
    }

    /**
     * Принудительно закрыть рекламные блоки
     */
    @Override
    public void closeVastAds() {
        // Only unsubscribes from EPG updates unless an ad is playing, so calling it twice or
        // before playback leaves the playback state untouched.
        if (!isAdsPlaying) {
            NskConfiguration.epgDownloader.removeEpgUpdaterInterface(this);
            return;
        }
        isAdsPlaying = false;
        if (pauserollManager != null) {
            pauserollManager.stopAds();
            // Allows ads again after a forced stop, so the next loadAds or showAds is not blocked.
            pauserollManager.setVastAdsIsNowAllow(true);
        }
        NskConfiguration.epgDownloader.removeEpgUpdaterInterface(this);
    }

    /**
     * Загрузить в буфер первые данные для воспроизведения
     * для постановки на паузу
     *
     * @param minDuration минимальное время воспроизведения
     * @param maxDuration - макимальное время воспроизведения
     */
    public void loadAds(int minDuration, int maxDuration) {
        // Must precede the EPG request: the load posted from the EPG callback depends on ads being
        // allowed.
        pauserollManager.setVastAdsIsNowAllow(true);                                  //*** показываем рекламу
        pauserollManager.setAdsLimit(minDuration, maxDuration);
        isPauserollAdsLoadStarted = true;
        // Registers before requesting the update so the callback cannot be missed if the response
        // comes back quickly.
        NskConfiguration.epgDownloader.setEpgUpdaterInterface(this);
        NLog.printAdsLog("### EPG PauserollAdsManager.setEpgUpdaterInterface");
        NskConfiguration.updateEpgData();
    }

    public void showAds() {
        pauserollManager.showAds();
    }

    public void dropShowAds() {
        pauserollManager.vastAdsHasFinished();
    }

    /**
     * Коллбек указывающий о загрузки данных и начале воспроизведении рекламы
     *
     * @param isPlay если TRUE то идет воспроизведении иначе была ошибка воспроизведения
     *               или нет данных рекламы для воспроизведения
     */
    @Override
    public void isVastAdsPlaying(boolean isPlay) {
        isAdsPlaying = isPlay;
        // A close event is pending only when playback did not start, e.g. isPlay false gives
        // isNeedSentCloseAd true.
        isNeedSentCloseAd = !isAdsPlaying;
        if (iVastPlaying != null) {
            iVastPlaying.isVastAdsPlaying(isPlay);
        }
    }

    @Override
    public void vastAdsPlayingFinish() {
        if (pauserollManager != null) {
            pauserollManager.disableAllowPlayAds();
            pauserollManager.destroyAds(); //*** уничтожаем плеер

            // Disallows ads after finishing; loadAds or closeVastAds re-enable them.
            pauserollManager.setVastAdsIsNowAllow(false);
        }
        if (iVastPlaying != null) {
            iVastPlaying.vastAdsPlayingFinish(isNeedSentCloseAd);
        }
    }

    @Override
    public void notAvailableOnDownloadingAds() {
        if (iVastPlaying != null) {
            iVastPlaying.notAvailableOnDownloadingAds();
        }
    }

    @Override
    public void adListEnded(AdType adType) {
        // Always reports PAUSE_ROLL, ignoring the incoming type; iVastPlaying is not null-checked
        // here.
        iVastPlaying.adListEnded(AdType.PAUSE_ROLL);
    }

    @Override
    public void adBlockFailure(AdType adType) {
        iVastPlaying.adBlockFailure(adType);
    }

    @Override
    public void onEpgUpdateSuccess(EpgData epgData) {
        NLog.printAdsLog("### EPG data for PauserollAdsManager updated, time = " +
                System.currentTimeMillis() + ", EPG = " + epgData);

        loadFirstAdsWithHandler();
    }

    @Override
    public void onEpgUpdateError(String errorMessage) {
        NLog.printAdsLog("### EPG data NOT updated!!! Message = " + errorMessage);

        // An EPG failure still loads ads, so a pause roll does not depend on fresh EPG data.
        loadFirstAdsWithHandler();
    }

    @Override
    public void onEpgUpdateError(Call call, String errorMessage) {
        onEpgUpdateError(errorMessage);
    }

    private void loadFirstAdsWithHandler() {
        if (isPauserollAdsLoadStarted) {
            isPauserollAdsLoadStarted = false;

            if (handlerAdLoad == null) {
                handlerAdLoad = new Handler(Looper.getMainLooper());
            }
            if (runnableAdLoad == null) {
                // Created once and reused, so repeated posts run the same loadFirstAds(false)
                // call.
                runnableAdLoad = () -> pauserollManager.loadFirstAds(false);
            }
            // Posted to the main looper because EPG callbacks may arrive on a network thread while
            // the ad player works with views.
            handlerAdLoad.post(runnableAdLoad);
            NskConfiguration.epgDownloader.removeEpgUpdaterInterface(this);
        }
    }

    @Override
    public void onVastAdReadyToPlay() {
        iVastPlaying.pauserollVideoReadyToPlay();
    }
}
