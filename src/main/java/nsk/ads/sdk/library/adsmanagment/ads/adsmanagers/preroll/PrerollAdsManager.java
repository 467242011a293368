/*
 * Wraps a single PrerollVastManager and passes the player's lifecycle calls to it, such as pause,
 * resume, stop, limits and stub start. It also relays the manager's callbacks to the IVastPlaying
 * listener held in BaseAds. The constructor builds the manager, so every later call reaches a live
 * manager. prepareDataAds or prepareDataStub hand it data, and loadAndShowAds or showFirstStub
 * start playback. The shared isAdsPlaying and isNeedSentCloseAd flags are written by the playing
 * callback and by the close methods, and read when the block finishes.
 */
package nsk.ads.sdk.library.adsmanagment.ads.adsmanagers.preroll;

import android.content.Context;
import android.widget.RelativeLayout;

import nsk.ads.sdk.library.adsmanagment.ads.parent.BaseAds;
import nsk.ads.sdk.library.adsmanagment.ads.parent.interfaces.IVastPlaying;
import nsk.ads.sdk.library.adsmanagment.data.yandex.view.YandexViews;
import nsk.ads.sdk.library.common.logs.NLog;
import nsk.ads.sdk.library.configurator.data.DataAds;
import nsk.ads.sdk.library.configurator.data.StubMap;
import nsk.ads.sdk.library.configurator.enums.AdType;

public final class PrerollAdsManager extends BaseAds implements IVastPlaying {

    private PrerollVastManager prerollVastManager;

    public PrerollAdsManager(Context context, RelativeLayout vastContainer,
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
        // Passes this object as the manager's callback target, so its playing, finish, failure and
        // start events return to the overrides below.
        prerollVastManager = new PrerollVastManager(context, this, vastContainer, AdType.PRE_ROLL, mainView);
    }

    /**
     * Получить данные рекламных блоков передачи
     *
     * @param dataAds данные рекламы
     */
    @Override
    public void prepareDataAds(DataAds dataAds) {
        prerollVastManager.initializationAds(dataAds);
    }

    public void prepareDataStub(StubMap stubMap, String pcode) {
        prerollVastManager.initializationStubPlayer(stubMap, pcode);
    }

    @Override
    public void pauseAds(boolean isPlayerVisible) {
        prerollVastManager.requestPauseVastManager(isPlayerVisible);
    }

    @Override
    public void resumeAds(boolean isPlayerVisible) {
        prerollVastManager.requestResumeVastManager(isPlayerVisible);
    }

    @Override
    public void forceCloseAds(boolean isNeedSentCloseAd) {
        // While an ad plays, the caller's flag is ignored and a close event is always marked as
        // due, for example forceCloseAds(false) during playback still sets isNeedSentCloseAd to
        // true. When nothing plays, the caller's flag is stored unchanged.
        if (isAdsPlaying) {
            this.isNeedSentCloseAd = true;
            isAdsPlaying = false;
            if (prerollVastManager != null) {
                prerollVastManager.stopAds();
            }
        } else {
            this.isNeedSentCloseAd = isNeedSentCloseAd;
        }
    }

    @Override
    public void setIsBlockPlaying(boolean isPlay) {
        if (prerollVastManager != null) {
            prerollVastManager.setIsBlockPlaying(isPlay);
        }
    }

    /**
     * Принудительно закрыть рекламные блоки
     */
    @Override
    public void closeVastAds() {
        // Has no effect when nothing is playing, so a repeated call neither stops the manager
        // twice nor changes its allow flag.
        if (!isAdsPlaying) {
            return;
        }

        isAdsPlaying = false;
        if (prerollVastManager != null) {
            prerollVastManager.stopAds();
            // After stopping, the manager is left allowed to show ads again, unlike
            // vastAdsPlayingFinish, which disallows it.
            prerollVastManager.setVastAdsIsNowAllow(true);
        }
    }

    public void showFirstStub(long timeInSec) {
        // Starts the stub player only when the manager reports that stubs exist for this time;
        // otherwise only a log line is written.
        if (prerollVastManager.hasRequiredStubs(timeInSec)) {
            prerollVastManager.initStubPlayer(timeInSec);
        } else {
            NLog.printAdsLog(">>> No any FirstStub available");
        }
    }

    /**
     * Загрузить в буфер первые данные для воспроизведения
     *
     * @param minDuration минимальное время воспроизведения
     * @param maxDuration - макимальное время воспроизведения
     */
    public void loadAndShowAds(int minDuration, int maxDuration) {

        // Allow and limits are set before loading starts, so the first load already sees the
        // minimum and maximum durations; the block-start event is sent only after loading has been
        // asked for.
        prerollVastManager.setVastAdsIsNowAllow(true);
        prerollVastManager.setAdsLimit(minDuration, maxDuration);

        prerollVastManager.loadFirstAds(false);
        prerollVastManager.sendAdBlockStartEvent();
    }

    /**
     * Коллбек указывающий о загрузки данных и начале воспроизведении рекламы
     *
     * @param isAdsPlaying если TRUE то идет воспроизведении иначе была ошибка воспроизведения
     *                     или нет данных рекламы для воспроизведения
     */
    @Override
    public void isVastAdsPlaying(boolean isAdsPlaying) {
        NLog.printAdsLog(">>> PrerollAdsManager isAdsPlaying ? " + isAdsPlaying);
        this.isAdsPlaying = isAdsPlaying;
        // The close flag is the inverse of the playing state: false while an ad plays, true after
        // an error or when there is no ad data.
        isNeedSentCloseAd = !this.isAdsPlaying;
        if (iVastPlaying != null) {
            iVastPlaying.isVastAdsPlaying(isAdsPlaying);
        }
    }

    @Override
    public void vastAdsPlayingFinish() {
        NLog.printAdsLog(">>> PrerollAdsManager vastAdsPlayingFinish(), isAdsPlaying ? " + isAdsPlaying);
        if (prerollVastManager != null) {
            // Disables, destroys and then disallows the manager before the listener is told, so
            // the listener sees a stopped player along with the stored close flag.
            prerollVastManager.disableAllowPlayAds();
            prerollVastManager.destroyAds(); //*** уничтожаем плеера

            prerollVastManager.setVastAdsIsNowAllow(false);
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
        // Always reports PRE_ROLL, whatever type the manager passes in.
        iVastPlaying.adListEnded(AdType.PRE_ROLL);
    }

    @Override
    public void adBlockFailure(AdType adType) {
        if (iVastPlaying != null) {
            iVastPlaying.adBlockFailure(adType);
        }
    }

    @Override
    public void prerollVideoStarted(AdType adType) {
        NLog.printAdsLog(">>> PrerollAdsManager adVideoStarted() 1");
        if (iVastPlaying != null) {
            iVastPlaying.prerollVideoStarted(adType);
        }
    }
}
