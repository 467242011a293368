/*
 * Connects a Yandex instream ad to an ExoPlayer-based YandexExoPlayer and reports its life cycle
 * through YandexInstreamListener. It acts as the SDK's content VideoPlayer, and it builds an
 * InstreamAdBinder over the ad, the ad player and itself, which it binds to the InstreamAdView.
 * The required call order is: the constructor takes the views, createYandexAdPlayer creates the
 * player, prepareViedeoAd binds the ad, and playAd starts playback only after the player's
 * onAdPrepared has set isPrepared. Player callbacks and SDK listeners hide the views when the ad
 * ends and route the end reason through closeAd(int), which calls one listener method and destroys
 * the player. The adCompleted flag is shared between the player's completion callback and the
 * SDK's, and it decides between reporting a completion and reporting a skip.
 */
package nsk.ads.sdk.library.adsmanagment.data.yandex.player;

import android.content.Context;
import android.view.View;

import com.google.android.exoplayer2.ui.PlayerView;
import com.yandex.mobile.ads.instream.InstreamAd;
import com.yandex.mobile.ads.instream.InstreamAdBinder;
import com.yandex.mobile.ads.instream.InstreamAdListener;
import com.yandex.mobile.ads.instream.player.ad.InstreamAdView;
import com.yandex.mobile.ads.instream.player.content.VideoPlayer;
import com.yandex.mobile.ads.instream.player.content.VideoPlayerListener;
import com.yandex.mobile.ads.video.playback.VideoAdPlaybackListener;
import com.yandex.mobile.ads.video.playback.model.VideoAd;

import nsk.ads.sdk.library.adsmanagment.data.yandex.view.YandexInstreamView;
import nsk.ads.sdk.library.common.logs.NLog;
import nsk.ads.sdk.library.configurator.NskConfiguration;
import dat.sdk.library.configurator.enums.TrackerEnum;

public class YPlayerEasy implements VideoPlayer {
    //список действий, реализуемых при окончании рекламы
    public static final int AD_LOADING_ERROR = 0;
    /**
     * These codes, together with AD_LOADING_ERROR, are passed to closeAd(int). The quartile,
     * timeout and no-ad codes have no case there, so passing them only destroys the player.
     */
    public static final int AD_FIRST_QUARTILE = 10;
    public static final int AD_MID_QUARTILE = 20;
    public static final int AD_THIRD_QUARTILE = 30;
    public static final int AD_COMPLETED = 40;
    public static final int AD_SKIPPED = 50;
    public static final int AD_CLOSED = 60;
    public static final int AD_LOADING_TIMEOUT = 70;
    public static final int AD_CLICKED = 80;
    public static final int AD_LOADING_NO_AD = 90;
    public static final int AD_PLAYING_ERROR = 100;
    private InstreamAdBinder instreamAdBinder;//биндер по подключению к sdk яндекса
    private Context context;//контекст
    private YandexExoPlayer yandexExoPlayer;//проигрыватель яндекса
    private InstreamAdView instreamAdView;//вьюшка для привязки рекламы
    private VideoPlayerListener videoPlayerListener;//интерфейс для работы с плеером
    private String yPlayerName;//имя плеера (для отладки)
    private View instreamMainView;//главная View
    private PlayerView playerView;//вьюшка с рекламным роликом
    /**
     * Cleared when preparation starts and on a source error; set only by the player's
     * onAdPrepared. playAd refuses to start while it is false.
     */
    private boolean isPrepared;//флаг готовности рекламы
    /**
     * Only ever set to true, so once one ad completes, later SDK completions on this instance also
     * skip the skip report.
     */
    private boolean adCompleted = false;//флаг успешного окончания рекламы

    //интерфейс с обратными коллбеками
    public interface YandexInstreamListener {
        /**
         * The default callbacks only log, so implementers need to override them only when they
         * care about these events.
         */
        default void onYPlayerAdPrepared() {
            NLog.printAdsLog("YPlayerEasy onYPlayerAdPrepared(): 2");
        }

        default void getDurationOnYandexPlayer(long duration) {
            NLog.printAdsLog("YPlayerEasy getDurationOnYandexPlayer(): " + duration);
        }

        void onAdStarted();
        void onAdFirstQuartile();
        void onAdMidQuartile();
        void onAdThirdQuartile();
        void onAdCompleted();
        void onAdSkipped();
        void onAdClicked();
        void onAResumed();
        void onAdClosed();
        void onAdLoadingError();
        void onAdNotPrepared();
        void onYandexPlayingError();
        default void onAdSourceError() {
            NLog.printAdsLog("YPlayerEasy onAdSourceError(): ");
        }
    }

    /**
     * The listener is null until setYandexInstreamListener is called. onAdStarted and closeAd(int)
     * call it without a null check, so it must be set before an ad starts or is closed.
     */
    private YandexInstreamListener yandexInstreamListener;

    /**
     * This only captures the views; no player exists until createYandexAdPlayer runs.
     */
    public YPlayerEasy(Context context, YandexInstreamView instreamView, String ypn) {
        this.context = context;
        instreamAdView = instreamView.getInstreamAdView();
        yPlayerName = ypn;
        instreamMainView = instreamView.getView();
        playerView = instreamView.getPlayerView();
    }

    public void createYandexAdPlayer() {//создание плеера
        // The callback is attached right away so that every event from the new player reaches this
        // class.
        yandexExoPlayer = new YandexExoPlayer(playerView, context, yPlayerName);
        yandexExoPlayer.setAdPlayerCallback(adPlayerCallback);
        playerView.setFocusable(true);
    }

    public void setYandexInstreamListener(YandexInstreamListener listener) {//установка интерфейса с коллбеками
        yandexInstreamListener = listener;
    }

    /**
     * createYandexAdPlayer must have run first, because yandexExoPlayer is used here without a
     * null check. Each call builds a new binder for the given ad.
     */
    public void prepareViedeoAd(InstreamAd ad) {//метод подготовки рекламы
        // The flag is reset so that a readiness left over from an earlier ad cannot let playAd
        // start before this ad is prepared.
        isPrepared = false;
        yandexExoPlayer.setAdPlayerGetDurationInterface(duration -> {
            NLog.printAdsLog("YPlayerEasy setAdPlayerGetDurationInterface(): " + yPlayerName);
            if (yandexInstreamListener != null)
                yandexInstreamListener.getDurationOnYandexPlayer(duration);
        });
        // The binder gets yandexExoPlayer as the ad player and this object as the content
        // VideoPlayer.
        instreamAdBinder = new InstreamAdBinder(context, ad, yandexExoPlayer, this);
        instreamAdBinder.setInstreamAdListener(new InstreamAdListener() {
            @Override
            public void onInstreamAdPrepared() {
                NLog.printAdsLog("YPlayerEasy onInstreamAdPrepared(): " + yPlayerName);
            }

            @Override
            public void onInstreamAdCompleted() {
                NLog.printAdsLog("YPlayerEasy onInstreamAdCompleted(): " + yPlayerName);
                hideView();
                // adCompleted is set only by the player's onAdCompleted, so an SDK completion
                // without it is reported as a skip.
                // When the player already reported completion, only the player is destroyed here.
                if (adCompleted) {
                    if (yandexExoPlayer != null)
                        yandexExoPlayer.destroyPlayer();
                } else
                    closeAd(AD_SKIPPED);
            }

            @Override
            public void onError(String reason) {
                // Any SDK error reason ends up as AD_LOADING_ERROR, which calls onAdLoadingError
                // and destroys the player.
                NLog.printAdsLog("YPlayerEasy onError(): " + yPlayerName);
                hideView();
                closeAd(AD_LOADING_ERROR);
            }
        });
        // Apart from clicks, these callbacks only log. Start, quartile, completion and skip
        // reporting comes from adPlayerCallback instead.
        instreamAdBinder.setVideoAdPlaybackListener(new VideoAdPlaybackListener() {//колбек от плеера (статистика)
            @Override
            public void onAdPrepared(VideoAd videoAd) {
                NLog.printAdsLog("### VideoAdPlaybackListener onAdPrepared(): " + videoAd);
            }

            @Override
            public void onAdStarted(VideoAd videoAd) {
                NLog.printAdsLog("### VideoAdPlaybackListener onAdStarted(): " + videoAd);
            }

            @Override
            public void onAdPaused(VideoAd videoAd) {
                NLog.printAdsLog("### VideoAdPlaybackListener onAdPaused(): " + videoAd);
            }

            @Override
            public void onAdResumed(VideoAd videoAd) {
                NLog.printAdsLog("### VideoAdPlaybackListener onAdResumed(): " + videoAd);
            }

            @Override
            public void onAdCompleted(VideoAd videoAd) {
                NLog.printAdsLog("### VideoAdPlaybackListener onAdCompleted(): " + videoAd);
            }

            @Override
            public void onAdSkipped(VideoAd videoAd) {
                NLog.printAdsLog("### VideoAdPlaybackListener onAdSkipped(): " + videoAd);
            }

            @Override
            public void onAdStopped(VideoAd videoAd) {
                NLog.printAdsLog("### VideoAdPlaybackListener onAdStopped(): " + videoAd);
            }

            @Override
            public void onAdError(VideoAd videoAd) {
                NLog.printAdsLog("### VideoAdPlaybackListener onAdError(): " + videoAd);
            }

            @Override
            public void onVolumeChanged(VideoAd videoAd, float volume) {
                NLog.printAdsLog("### VideoAdPlaybackListener onVolumeChanged(): " + videoAd);
            }

            @Override
            public void onImpression(VideoAd videoAd) {
                NLog.printAdsLog("### VideoAdPlaybackListener onImpression(): " + videoAd);
            }

            @Override
            public void onAdClicked(VideoAd videoAd) {
                NLog.printAdsLog("### VideoAdPlaybackListener onAdClicked(): " + videoAd);
                if (yandexInstreamListener != null)
                    yandexInstreamListener.onAdClicked();//информируем о клике
            }
        });
        instreamAdBinder.bind(instreamAdView);
    }

    /**
     * Checked when the player pauses: if set, that pause counts as one ad click and the flag is
     * cleared. dropClick clears it without sending anything.
     */
    private boolean its_upper = false;//флаг клика

    /**
     * Final field set during construction and handed to the player in createYandexAdPlayer.
     */
    private final YandexExoPlayer.AdPlayerCallback adPlayerCallback = new YandexExoPlayer.AdPlayerCallback() {//внутренний коллбек плеера (логика работы в приложении)
        @Override
        public void onAdStarted() {
            NLog.printAdsLog("YPlayerEasy onAdStarted(): " + yPlayerName);
            // Raises the main view above its siblings so the ad is drawn over the content.
            instreamMainView.bringToFront();
            yandexInstreamListener.onAdStarted();//информируем об старте с необходимыми обработками
        }

        @Override
        public void onAdCompleted() {
            NLog.printAdsLog("YPlayerEasy onAdCompleted(): " + yPlayerName);
            // The flag is set before anything else so that a later SDK onInstreamAdCompleted only
            // destroys the player and does not report a skip.
            adCompleted = true;
            if (instreamAdView != null)
                hideView();
            if (yandexInstreamListener != null)
                yandexInstreamListener.onAdCompleted();//информируем о нормальном окончании рекламы
        }

        @Override
        public void onAdFirstQuatile() {
            if (yandexInstreamListener != null)
                yandexInstreamListener.onAdFirstQuartile();//информируем о первой четверти рекламы
        }

        @Override
        public void onAdMidQuartile() {
            if (yandexInstreamListener != null)
                yandexInstreamListener.onAdMidQuartile();//информируем о второй четверти рекламы
        }

        @Override
        public void onAdThirdQuatile() {
            if (yandexInstreamListener != null)
                yandexInstreamListener.onAdThirdQuartile();//информируем о третьей четверти рекламы
        }

        @Override
        public void onVideoPaused() {
            if (its_upper) {
                its_upper = false;
                // Because the flag is cleared first, only one ADVERT_CLICK is sent per flagged
                // pause.
                NskConfiguration.sendEvent(TrackerEnum.ADVERT_CLICK, null);//отсылаем событие о клике
            }
        }

        @Override
        public void dropClick() {
            its_upper = false;//обнуляем клик
        }

        @Override
        public void onAdResumed() {
            NLog.printAdsLog("YPlayerEasy onAdResumed(): " + yPlayerName);
            if (yandexInstreamListener != null)
                yandexInstreamListener.onAResumed();//информируем о продолжении работы
        }

        @Override
        public void onAdSkipped() {
            NLog.printAdsLog("YPlayerEasy onAdSkipped(): " + yPlayerName);
            hideView();//убираем вьюшки
            // closeAd(AD_SKIPPED) calls the listener's onAdSkipped and destroys the player; the
            // tracker event is sent afterwards.
            closeAd(AD_SKIPPED);//закрываем плеер
            NskConfiguration.sendEvent(TrackerEnum.CLIENT_AD_BLOCK_SKIP, null);//отсылаем событие о пропуске рекламы
        }

        @Override
        public void onAdPrepared() {
            NLog.printAdsLog("YPlayerEasy onAdPrepared(): 1, " + yPlayerName);
            // This is what lets playAd start the video.
            isPrepared = true;
            if (yandexInstreamListener != null)
                yandexInstreamListener.onYPlayerAdPrepared();
        }

        @Override
        public void onAdSourceError() {
            NLog.printAdsLog("YPlayerEasy onAdSourceError(): " + yPlayerName);
            // After a source error, playAd hides the views and reports onAdNotPrepared instead of
            // playing.
            isPrepared = false;//сбрасываем флаг готовности
            if (yandexInstreamListener != null)
                yandexInstreamListener.onAdSourceError();//инфрмируем
            NskConfiguration.sendEvent(TrackerEnum.ERROR, null);//отсылаем событие об ошибке
        }
    };

    /**
     * Example: if prepareViedeoAd ran but onAdPrepared has not arrived yet, isPrepared is false,
     * so the views are hidden, onAdNotPrepared fires and nothing plays.
     */
    public void playAd() {//метод запуска воспроизведения
        NLog.printAdsLog("YPlayerEasy playAd(): " + yPlayerName);
        if ((yandexExoPlayer != null) && (isPrepared)) {//если прогружена
            instreamMainView.setVisibility(View.VISIBLE);
            playerView.setVisibility(View.VISIBLE);
            yandexExoPlayer.playAdVideo();//запускаем воспроизведение
        } else {//если не прогружена
            NLog.printAdsLog("YPlayerEasy NOT ready " + yPlayerName);
            hideView();
            if (yandexInstreamListener != null) {
                yandexInstreamListener.onAdNotPrepared();//информируем об этом
            }
        }
    }

    /**
     * The public no-argument close unbinds the ad, hides the views, then uses the private overload
     * to report onAdClosed and destroy the player.
     */
    public void closeAd() {//метод закрытия плеера
        NLog.printAdsLog("YPlayerEasy closeAd(): " + yPlayerName);
        if (instreamAdBinder != null)
            instreamAdBinder.unbind();//отвязываем рекламу
        hideView();//убираем вьюшки
        closeAd(AD_CLOSED);//вызываем собственный метод закрытия
    }

    @Override
    public void prepareVideo() {
        NLog.printAdsLog("YPlayerEasy prepareVideo(): " + yPlayerName);
        if (videoPlayerListener != null)
            videoPlayerListener.onVideoPrepared();
    }

    @Override
    public void pauseVideo() {
        NLog.printAdsLog("YPlayerEasy pauseVideo(): " + yPlayerName);
        if (yandexExoPlayer != null)
            yandexExoPlayer.pauseAdVideo();
    }

    @Override
    public void resumeVideo() {
        NLog.printAdsLog("YPlayerEasy resumeVideo(): " + yPlayerName);
        if (yandexExoPlayer != null)
            yandexExoPlayer.resumeAdVideo();
    }

    @Override
    public void setVideoPlayerListener(VideoPlayerListener listener) {
        videoPlayerListener = listener;
    }

    /**
     * GONE also removes the views from layout; each view is checked for null separately.
     */
    private void hideView() {
        NLog.printAdsLog("YPlayerEasy hideView(): " + yPlayerName);
        if (instreamMainView != null)
            instreamMainView.setVisibility(View.GONE);//убираем фон главной вьюшки
        if (playerView != null)
            playerView.setVisibility(View.GONE);//убираем вьюшку с рекламным роликом
    }

    /**
     * Example: closeAd(AD_SKIPPED) with value 50 calls onAdSkipped and then destroys the player,
     * while AD_LOADING_TIMEOUT with value 70 matches no case and only destroys the player.
     */
    private void closeAd(int typeAdEnd) {
        switch (typeAdEnd) {
            case AD_LOADING_ERROR: yandexInstreamListener.onAdLoadingError();break;
            case AD_PLAYING_ERROR: yandexInstreamListener.onYandexPlayingError();break;
            case AD_COMPLETED: yandexInstreamListener.onAdCompleted();break;
            case AD_CLOSED: yandexInstreamListener.onAdClosed();break;
            case AD_CLICKED: yandexInstreamListener.onAdClicked();break;
            case AD_SKIPPED: yandexInstreamListener.onAdSkipped();break;
        }
        // The player is destroyed for every code, including codes that have no listener call.
        if (yandexExoPlayer != null)
            yandexExoPlayer.destroyPlayer();//удаляем плеер, чтобы уничтожить внутренности
    }

    public void killPlayer() {//обработка закрытия
        // closeAd() already destroys the player, and the next line calls destroyPlayer again
        // without a null check, so createYandexAdPlayer must have run before this.
        closeAd();//закрываем рекламу
        yandexExoPlayer.destroyPlayer();//уничтожаем плеер
    }

    @Override
    public long getVideoDuration() {
        return 0;
    }

    @Override
    public long getVideoPosition() {
        return 0;
    }

    @Override
    public float getVolume() {
        return 1.0f;
    }
}
