/*
 * prepareAd resets the per-ad flags, loads the media and arms the loading timeout. ExoPlayer's
 * state changes then reach AdPlayerEvents, which turns them into SDK and host events and starts
 * the quartile poll. The timeout and the poll both run through one main-looper Handler, and every
 * path that stops playback removes them. releaseAd clears the ad but keeps the ExoPlayer for the
 * next one; only onDestroy releases it.
 */
package alnera.ru.ctv.Advert.AdvertLogics;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.yandex.mobile.ads.instream.player.ad.InstreamAdPlayer;
import com.yandex.mobile.ads.instream.player.ad.InstreamAdPlayerListener;
import com.yandex.mobile.ads.instream.player.ad.error.InstreamAdPlayerError;
import com.yandex.mobile.ads.video.playback.model.VideoAd;

/**
 * Plays the video of a Yandex instream ad on its own ExoPlayer inside the given PlayerView, for
 * InstreamActivity and YandexInstreamFragment. Reports the player's states to the SDK listener and
 * the host's AdPlayerCallback (prepared, started, quartiles, completed), and calls
 * onLoadingTooLong when the ad is not ready within the loading timeout given to the constructor.
 */
public class YandexInstreamAdPlayer implements InstreamAdPlayer, SamplePlayer {
    private final PlayerView playerView;
    private final long loadingTimeoutMs;
    private final ExoPlayer player;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private InstreamAdPlayerListener adPlayerListener;
    private AdPlayerCallback adPlayerCallback;
    private AdPlayerGetDurationInterface adPlayerGetDurationInterface;
    private VideoAd videoAd;
    /**
     * Separates the first start from resumes. Only releaseAd resets it, so a new ad reports
     * onAdStarted again only after releaseAd.
     */
    private boolean isAdStarted = false;
    /**
     * Set by the first STATE_READY after prepareAd and read by the loading timeout.
     */
    private boolean isPrepared = false;
    /**
     * Each quartile flag lets its callback fire once per ad; prepareAd resets them.
     */
    private boolean isFirstQuartile = false;
    private boolean isMidQuartile = false;
    private boolean isThirdQuartile = false;

    /**
     * Runs loadingTimeoutMs after prepareAd and does nothing if the player is already ready.
     * Ready, error, release and destroy all remove it.
     */
    private final Runnable loadingTimeout = () -> {
        if (!isPrepared && adPlayerCallback != null) {
            adPlayerCallback.onLoadingTooLong();
        }
    };

    /**
     * Polls the position once a second while playing. Several thresholds can fire in one run: a
     * duration of 20000 ms and a position of 12000 ms give 0.6, so first and mid fire together if
     * neither has yet. With one-second steps, a threshold is reported up to a second after it is
     * crossed.
     */
    private final Runnable quartileCheck = new Runnable() {
        @Override
        public void run() {
            long duration = player.getDuration();
            // Before the duration is known, getDuration returns C.TIME_UNSET, which is negative,
            // so nothing is checked.
            if (duration > 0) {
                float percentage = (float) player.getCurrentPosition() / duration;
                if (percentage >= 0.25f && !isFirstQuartile) {
                    isFirstQuartile = true;
                    if (adPlayerCallback != null) adPlayerCallback.onAdFirstQuatile();
                }
                if (percentage >= 0.5f && !isMidQuartile) {
                    isMidQuartile = true;
                    if (adPlayerCallback != null) adPlayerCallback.onAdMidQuartile();
                }
                if (percentage >= 0.75f && !isThirdQuartile) {
                    isThirdQuartile = true;
                    if (adPlayerCallback != null) adPlayerCallback.onAdThirdQuatile();
                }
            }
            // The poll stops when playback stops; onIsPlayingChanged starts it again.
            if (player.isPlaying()) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public YandexInstreamAdPlayer(PlayerView playerView, long loadingTimeoutMs, Context context) {
        this.playerView = playerView;
        this.loadingTimeoutMs = loadingTimeoutMs;
        player = new ExoPlayer.Builder(context).build();
        player.addListener(new AdPlayerEvents());
        // With no controller, the viewer has no on-screen seek or pause.
        playerView.setUseController(false);
        playerView.setPlayer(player);
    }

    public void setAdPlayerCallback(AdPlayerCallback adPlayerCallback) {
        this.adPlayerCallback = adPlayerCallback;
    }

    public void setAdPlayerGetDurationInterface(AdPlayerGetDurationInterface adPlayerGetDurationInterface) {
        this.adPlayerGetDurationInterface = adPlayerGetDurationInterface;
    }

    /**
     * True from the first start of the ad's video until it is released.
     */
    public boolean isAdStarted() {
        return isAdStarted;
    }

    @Override
    public void prepareAd(VideoAd videoAd) {
        this.videoAd = videoAd;
        isPrepared = false;
        isFirstQuartile = false;
        isMidQuartile = false;
        isThirdQuartile = false;
        player.setMediaItem(MediaItem.fromUri(Uri.parse(videoAd.getMediaFile().getUrl())));
        player.prepare();
        // Removing first keeps a single pending timeout when prepareAd is called again.
        handler.removeCallbacks(loadingTimeout);
        handler.postDelayed(loadingTimeout, loadingTimeoutMs);
    }

    @Override
    public void playAd(VideoAd videoAd) {
        // Playback begins once the player is ready; the start is reported from onIsPlayingChanged,
        // not here.
        player.setPlayWhenReady(true);
        if (adPlayerGetDurationInterface != null) {
            // The duration is read at this moment, so it is C.TIME_UNSET if the media's duration
            // is not yet known.
            adPlayerGetDurationInterface.getDurationOnYandexPlayer(player.getDuration());
        }
    }

    @Override
    public void pauseAd(VideoAd videoAd) {
        player.pause();
    }

    @Override
    public void resumeAd(VideoAd videoAd) {
        player.play();
    }

    @Override
    public void stopAd(VideoAd videoAd) {
        player.stop();
        handler.removeCallbacks(quartileCheck);
        if (adPlayerListener != null) {
            adPlayerListener.onAdStopped(videoAd);
        }
    }

    @Override
    public void skipAd(VideoAd videoAd) {
        // A skip is handled as a stop: the SDK listener gets onAdStopped, not a separate skip
        // event.
        stopAd(videoAd);
    }

    @Override
    public void setVolume(VideoAd videoAd, float volume) {
        player.setVolume(volume);
    }

    @Override
    public float getVolume(VideoAd videoAd) {
        return player.getVolume();
    }

    @Override
    public void releaseAd(VideoAd videoAd) {
        handler.removeCallbacks(loadingTimeout);
        handler.removeCallbacks(quartileCheck);
        // Stops and empties the player without releasing it, so the same instance can prepare the
        // next ad.
        player.stop();
        player.clearMediaItems();
        this.videoAd = null;
        isAdStarted = false;
    }

    @Override
    public void setInstreamAdPlayerListener(InstreamAdPlayerListener instreamAdPlayerListener) {
        adPlayerListener = instreamAdPlayerListener;
    }

    @Override
    public long getAdDuration(VideoAd videoAd) {
        return player.getDuration();
    }

    @Override
    public long getAdPosition(VideoAd videoAd) {
        return player.getCurrentPosition();
    }

    @Override
    public boolean isPlayingAd(VideoAd videoAd) {
        return player.isPlaying();
    }

    @Override
    public void onResume() {
        player.play();
    }

    @Override
    public void onPause() {
        player.pause();
    }

    @Override
    public boolean isPlaying() {
        return player.isPlaying();
    }

    public void onDestroy() {
        handler.removeCallbacks(loadingTimeout);
        handler.removeCallbacks(quartileCheck);
        // The view is detached before release so it no longer points at a released player.
        playerView.setPlayer(null);
        player.release();
    }

    private class AdPlayerEvents implements Player.Listener {

        @Override
        public void onPlaybackStateChanged(int playbackState) {
            // The isPrepared check keeps a later READY, such as after rebuffering, from reporting
            // onAdPrepared again.
            if (playbackState == Player.STATE_READY && !isPrepared) {
                isPrepared = true;
                handler.removeCallbacks(loadingTimeout);
                if (adPlayerListener != null) adPlayerListener.onAdPrepared(videoAd);
                if (adPlayerCallback != null) adPlayerCallback.onAdPrepared();
            } else if (playbackState == Player.STATE_ENDED) {
                handler.removeCallbacks(quartileCheck);
                if (adPlayerCallback != null) adPlayerCallback.onAdCompleted();
                if (adPlayerListener != null) adPlayerListener.onAdCompleted(videoAd);
            }
        }

        @Override
        public void onIsPlayingChanged(boolean isPlaying) {
            if (isPlaying) {
                if (isAdStarted) {
                    if (adPlayerListener != null) adPlayerListener.onAdResumed(videoAd);
                } else {
                    isAdStarted = true;
                    if (adPlayerListener != null) adPlayerListener.onAdStarted(videoAd);
                    if (adPlayerCallback != null) adPlayerCallback.onAdStarted();
                }
                // Removing and then posting keeps a single poll running however often playing
                // toggles.
                handler.removeCallbacks(quartileCheck);
                handler.post(quartileCheck);
            } else if (player.getPlaybackState() != Player.STATE_ENDED && adPlayerListener != null) {
                // Reaching the end also turns isPlaying false; the ENDED check keeps that from
                // being reported as a pause.
                adPlayerListener.onAdPaused(videoAd);
            }
        }

        @Override
        public void onPlayerError(@NonNull PlaybackException error) {
            handler.removeCallbacks(loadingTimeout);
            handler.removeCallbacks(quartileCheck);
            if (adPlayerListener != null) {
                // Every playback error is reported with reason UNKNOWN and the exception as its
                // cause. The host callback is not told, and the timeout is cancelled, so
                // onLoadingTooLong does not follow.
                adPlayerListener.onError(videoAd, new InstreamAdPlayerError(InstreamAdPlayerError.Reason.UNKNOWN, error));
            }
        }
    }

    public interface AdPlayerCallback {
        void onAdPrepared();

        void onAdStarted();

        void onAdFirstQuatile();

        void onAdMidQuartile();

        void onAdThirdQuatile();

        void onAdCompleted();

        void onLoadingTooLong();
    }

    public interface AdPlayerGetDurationInterface {
        void getDurationOnYandexPlayer(long duration);
    }
}
