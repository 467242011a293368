/*
 * Plays Yandex instream video ads on an ExoPlayer bound to a PlayerView and reports ad lifecycle
 * events to two listeners: the SDK's InstreamAdPlayerListener and this package's AdPlayerCallback.
 * The SDK calls prepareAd to load media, but playback starts only through playAdVideo, and pauses
 * and resumes go through pauseAdVideo and resumeAdVideo. The inner Player.Listener turns ExoPlayer
 * state and isPlaying changes into prepared, started, resumed, paused, completed and error events.
 * A main-thread Handler polls position once a second to report quartiles. The flags isAdPlaying
 * and exoPlayerIsReady are shared by both paths and gate which event is sent and whether a new ad
 * may be loaded.
 */
package nsk.ads.sdk.library.adsmanagment.data.yandex.player;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.mediacodec.MediaCodecInfo;
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.util.Util;
import com.yandex.mobile.ads.instream.player.ad.InstreamAdPlayer;
import com.yandex.mobile.ads.instream.player.ad.InstreamAdPlayerListener;
import com.yandex.mobile.ads.instream.player.ad.error.InstreamAdPlayerError;
import com.yandex.mobile.ads.video.playback.model.MediaFile;
import com.yandex.mobile.ads.video.playback.model.VideoAd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import nsk.ads.sdk.library.common.logs.NLog;
import nsk.ads.sdk.library.configurator.NskConfiguration;
import dat.sdk.library.configurator.enums.TrackerEnum;

/**
 * Each instance owns one ExoPlayer for its whole life; after destroyPlayer releases it, the object
 * cannot play again.
 */
public class YandexExoPlayer implements InstreamAdPlayer {

    private ExoPlayer yandexPlayer;
    private InstreamAdPlayerListener mAdPlayerListener;
    private AdPlayerCallback adPlayerCallback;
    private AdPlayerGetDurationInterface adPlayerGetDurationInterface;

    private final PlayerView playerView;
    private VideoAd videoAd;
    private MediaFile mediaFile;

    private final String yExoPlayerName;

    /**
     * Set on the first isPlaying=true and cleared by ending, an error, stopAd or releaseAd; it
     * decides whether playback counts as a start or a resume, and while set prepareAd ignores new
     * ads.
     */
    private boolean isAdPlaying = false;

    private boolean isFirstQuartile = false;
    private boolean isMidQuartile = false;
    private boolean isThirdQuartile = false;

    /**
     * Set only by a READY state report and cleared by ENDED, errors, stopAd and releaseAd.
     */
    private boolean exoPlayerIsReady = false;

    /**
     * Records that setVolume last applied zero or negative volume, so the next positive volume is
     * reported as an unmute.
     */
    private boolean isMuted = false;
    /**
     * True until the first setVolume call; that call never counts as a mute, and playAdVideo sets
     * it back to true for each playback start.
     */
    private boolean isFirstSetVolume = true;

    private final Context context;

    /**
     * Bound to the main looper, so adRunnable always runs on the main thread.
     */
    private final Handler adHandler = new Handler(Looper.getMainLooper());
    // Polls playback progress once a second and reports each quartile once
    private final Runnable adRunnable = new Runnable() {
        @Override
        public void run() {
            if (isAdPlaying) {
                // Example: position 5000 ms over duration 16000 ms gives 0.3125, which passes only
                // the first check, so just the first quartile fires.
                float progress = (float) getAdPosition(videoAd) / (float) getAdDuration(videoAd);
                // The checks are nested, so quartiles are always reported in order. Each flag
                // makes its callback fire at most once per ad, because prepareAd resets the flags
                // when it takes a new ad.
                if (progress >= 0.25f) {
                    if (!isFirstQuartile) {
                        if (adPlayerCallback != null) {
                            adPlayerCallback.onAdFirstQuatile();
                        }
                        isFirstQuartile = true;
                    }
                    if (progress >= 0.5f) {
                        if (!isMidQuartile) {
                            if (adPlayerCallback != null) {
                                adPlayerCallback.onAdMidQuartile();
                            }
                            isMidQuartile = true;
                        }
                        if (progress >= 0.75f) {
                            if (!isThirdQuartile) {
                                if (adPlayerCallback != null) {
                                    adPlayerCallback.onAdThirdQuatile();
                                }
                                isThirdQuartile = true;
                            }
                        }
                    }
                }
                // Reschedules itself only while isAdPlaying is true. Ending, an error, stopAd,
                // releaseAd or destroyPlayer removes any pending run.
                adHandler.postDelayed(adRunnable, 1000);
            }
        }
    };

    public YandexExoPlayer(@NonNull final PlayerView playerView,
                           Context context, String exoPlayerName) {

        this.yExoPlayerName = exoPlayerName;
        this.playerView = playerView;
        // Hides ExoPlayer's transport controls so the viewer cannot seek or pause the ad from the
        // view.
        this.playerView.setUseController(false);

        // Decoder fallback lets ExoPlayer try the next decoder in the list when one fails to
        // initialise, and extension renderers are enabled when available.
        final DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(context)
                .setEnableDecoderFallback(true)
                .setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON)
                .setMediaCodecSelector((mimeType, requiresSecureDecoder, requiresTunnelingDecoder) -> {
                    // Gets the default decoder list for this MIME type; only H.264 gets a
                    // reordered copy.
                    final List<MediaCodecInfo> mediaCodecInfos = MediaCodecSelector.DEFAULT.getDecoderInfos(
                            mimeType,
                            requiresSecureDecoder,
                            requiresTunnelingDecoder
                    );
                    // H.264 decoders are tried in reverse order
                    if (MimeTypes.VIDEO_H264.equals(mimeType)) {
                        ArrayList<MediaCodecInfo> newMediaCodecInfos = new ArrayList<>(mediaCodecInfos);
                        Collections.reverse(newMediaCodecInfos);
                        return newMediaCodecInfos;
                    } else {
                        return mediaCodecInfos;
                    }
                });


        // Builds the player on the calling thread with the customised renderers.
        yandexPlayer = new ExoPlayer.Builder(context)
                .setRenderersFactory(renderersFactory)
                .build();

        // With playWhenReady off, prepare only buffers the media and stops at READY until
        // playAdVideo is called.
        yandexPlayer.setPlayWhenReady(false);

        final AdPlayerEvents adPlayerEvents = new AdPlayerEvents();
        // Receives all state, playing, loading and error events that are turned into ad callbacks.
        yandexPlayer.addListener(adPlayerEvents);

        playerView.setPlayer(yandexPlayer);

        this.context = context;
    }

    /**
     * Cancels quartile polling before releasing the player so no pending run reads a released
     * player.
     */
    public void destroyPlayer() {
        adHandler.removeCallbacks(adRunnable);
        yandexPlayer.release();
    }

    @Override
    public void prepareAd(VideoAd videoAd) {
        // Reads the URL before any check, so the VideoAd and its media file must not be null.
        NLog.printAdsLog("YandexExoPlayer prepareAd(), " + yExoPlayerName + ": " + videoAd.getMediaFile().getUrl());
        if (isAdPlaying) {
            NLog.printAdsLog(">>> ALREADY PLAYING!!! ");
        } else {
            // A prepare while an ad is already ready is ignored. The existing media stays loaded
            // until it ends, fails, or is stopped or released.
            if (exoPlayerIsReady) {
                NLog.printAdsLog(">>> Player is READY and WAITING!!! ");
            } else {
                // The ad and media file are stored here and read by every later callback and by
                // the quartile runnable.
                this.videoAd = videoAd;
                this.mediaFile = videoAd.getMediaFile();
                // Clears quartile flags so the new ad reports each quartile afresh.
                isFirstQuartile = isMidQuartile = isThirdQuartile = false;
                final DataSource.Factory dataSource =
                        new DefaultDataSourceFactory(playerView.getContext(), "ad player");
                final Uri uri = Uri.parse(mediaFile.getUrl());
                final MediaItem mediaItem =
                        new MediaItem.Builder().setUri(uri).build();
                final MediaSource mediaSource =
                        createMediaSourceByTypeUrl(uri, mediaItem, dataSource);
                // Loading starts here; the READY state later leads to onAdPrepared through
                // onReadyState.
                yandexPlayer.prepare(mediaSource);
            }
        }
    }

    @Override
    public void playAd(VideoAd videoAd) {
        NLog.printAdsLog("YandexExoPlayer playAd(), " + yExoPlayerName + ": " + videoAd.getMediaFile().getUrl());
        // Only reports the current duration and does not start playback; that happens in
        // playAdVideo.
        if (adPlayerGetDurationInterface != null) {
            // ExoPlayer returns C.TIME_UNSET when the duration is not yet known.
            adPlayerGetDurationInterface.getDurationOnYandexPlayer(yandexPlayer.getDuration());
        }
    }

    @Override
    public void pauseAd(VideoAd videoAd) {
        NLog.printAdsLog("YandexExoPlayer pauseAd(), " + yExoPlayerName + ": " + videoAd.getMediaFile().getUrl());
    }

    @Override
    public void resumeAd(VideoAd videoAd) {
        NLog.printAdsLog("YandexExoPlayer resumeAd(), " + yExoPlayerName + ": " + videoAd.getMediaFile().getUrl());
    }

    @Override
    public void stopAd(VideoAd videoAd) {
        NLog.printAdsLog("YandexExoPlayer stopAd(), " + yExoPlayerName + ": " + videoAd.getMediaFile().getUrl());
        // Stops playback and clears both flags so a following prepareAd can load a new ad.
        yandexPlayer.setPlayWhenReady(false);
        isAdPlaying = false;
        exoPlayerIsReady = false;
        // Stops quartile polling so no quartile fires after the stop.
        adHandler.removeCallbacks(adRunnable);
        if (mAdPlayerListener != null) {
            mAdPlayerListener.onAdStopped(videoAd);
        }
    }

    @Override
    public void skipAd(VideoAd videoAd) {
        NLog.printAdsLog("YandexExoPlayer skipAd(), " + yExoPlayerName + ": " + videoAd.getMediaFile().getUrl());
        if (adPlayerCallback != null) {
            adPlayerCallback.onAdSkipped();
        }
    }

    /**
     * Three event-only methods have default empty bodies, so implementers must supply only the
     * lifecycle and quartile events.
     */
    public interface AdPlayerCallback {
        void onAdStarted();
        void onAdPrepared();
        void onAdResumed();
        void onAdCompleted();
        void onAdFirstQuatile();
        void onAdMidQuartile();
        void onAdThirdQuatile();
        default void onAdSkipped() {}
        default void onAdSourceError() {}
        default void onVideoPaused() {}
        default void dropClick() {}
    }

    @Override
    public void setVolume(VideoAd videoAd, float volume) {
        if (context != null && volume > 0.0f) {
            AudioManager audioManager =
                    (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

            // Fraction of the system media stream volume, from 0 to 1; for example stream 10 of
            // max 15 gives about 0.67.
            float level = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) /
                    audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

            // Halve the ad volume when the system media volume is above 20%
            yandexPlayer.setVolume(level > 0.2f ? volume / 2 : volume);

            // An unmute is reported only after a previous mute, so repeated positive volumes send
            // the event once.
            if (isMuted) {
                isMuted = false;
                NskConfiguration.sendEvent(TrackerEnum.CLIENT_AD_UNMUTE, null);
                if (adPlayerCallback != null) {
                    adPlayerCallback.dropClick();
                }
            }

        } else {
            // The raw value is applied unchanged, so 0 silences the ad.
            yandexPlayer.setVolume(volume);
            // The very first setVolume after construction or playAdVideo is not treated as a user
            // mute.
            if (!isFirstSetVolume) {
                isMuted = true;
                NskConfiguration.sendEvent(TrackerEnum.CLIENT_AD_MUTE, null);
                if (adPlayerCallback != null) {
                    adPlayerCallback.dropClick();
                }
            }
        }

        // Cleared after the first call whichever branch ran, so later zero volumes count as mutes.
        if (isFirstSetVolume) {
            isFirstSetVolume = false;
        }
    }

    @Override
    public float getVolume(VideoAd videoAd) {
        return yandexPlayer.getVolume();
    }

    @Override
    public void releaseAd(@NonNull VideoAd videoAd) {
        NLog.printAdsLog("YandexExoPlayer releaseAd(), " + yExoPlayerName + ": " + videoAd.getMediaFile().getUrl());
        yandexPlayer.setPlayWhenReady(false);
        isAdPlaying = false;
        exoPlayerIsReady = false;
        adHandler.removeCallbacks(adRunnable);
    }

    @NonNull
    private MediaSource createMediaSourceByTypeUrl(@NonNull Uri url,
                                                   @NonNull MediaItem mediaItem,
                                                   @NonNull DataSource.Factory mediaSource) {
        // With a null extension ExoPlayer infers the type from the URI path, such as .mpd for DASH
        // or .m3u8 for HLS.
        final int type = Util.inferContentType(url, null);
        switch (type) {
            case C.CONTENT_TYPE_DASH:
                return new DashMediaSource.Factory(mediaSource).createMediaSource(mediaItem);
            case C.CONTENT_TYPE_SS:
                return new SsMediaSource.Factory(mediaSource).createMediaSource(mediaItem);
            case C.CONTENT_TYPE_HLS:
                return new HlsMediaSource.Factory(mediaSource).createMediaSource(mediaItem);
            default:
                // Any URL not recognised as an adaptive stream is played as a single progressive
                // file.
                return new ProgressiveMediaSource.Factory(mediaSource).createMediaSource(mediaItem);
        }
    }

    /**
     * Starts the ad prepared by prepareAd; the isPlaying change then triggers the start callbacks
     * and quartile polling.
     */
    public void playAdVideo() {
        if (yandexPlayer != null) {
            yandexPlayer.setPlayWhenReady(true);
            yandexPlayer.play();
            // Resets the first-volume flag so the SDK's first volume call for this ad is not
            // reported as a mute.
            isFirstSetVolume = true;
            // Resumes the view's video surface alongside the player.
            playerView.onResume();
        }
    }

    public void pauseAdVideo() {
        if (yandexPlayer != null) {
            // The isPlaying change that follows reaches onPausePlayback and sends the pause
            // events.
            yandexPlayer.pause();
        }
    }

    public void resumeAdVideo() {
        if (yandexPlayer != null) {
            // Leads to onResumePlayback, which reports a resume because isAdPlaying is still set
            // after a pause.
            yandexPlayer.play();
        }
    }

    @Override
    public void setInstreamAdPlayerListener(InstreamAdPlayerListener instreamAdPlayerListener) {
        mAdPlayerListener = instreamAdPlayerListener;
    }

    @Override
    public long getAdDuration(VideoAd videoAd) {
        // Also used as the quartile denominator.
        return yandexPlayer.getDuration();
    }

    @Override
    public long getAdPosition(VideoAd videoAd) {
        return yandexPlayer.getCurrentPosition();
    }

    @Override
    public boolean isPlayingAd(VideoAd videoAd) {
        NLog.printAdsLog("YandexExoPlayer isPlayingAd(): " + videoAd.getMediaFile().getUrl());
        // Reflects ExoPlayer's actual playing state, not the isAdPlaying flag.
        return yandexPlayer.isPlaying();
    }

    private class AdPlayerEvents implements Player.Listener {

        /**
         * Starts at 0, which matches no Player state constant, so the first report always counts
         * as new.
         */
        private int mPreviousPlaybackState;

        @Override
        public void onIsPlayingChanged(boolean isPlaying) {
            // A stop is skipped when no ad is playing, so an ad that ended, failed or was stopped
            // or released reports no pause. A pause keeps isAdPlaying set, so the next start is
            // reported as a resume.
            if (!isPlaying && !isAdPlaying) {
                // do nothing if the state hasn't changed
                NLog.printAdsLog(">>> YandexExoPlayer onIsPlayingChanged(), "
                        + yExoPlayerName + ": THE SAME STATE, " + isPlaying);
                return;
            }
            if (isPlaying) {
                onResumePlayback();
            } else {
                onPausePlayback();
            }
        }

        /**
         * Both started and resumed callbacks are nested under the SDK listener check, so with no
         * SDK listener set AdPlayerCallback gets neither.
         */
        private void onResumePlayback() {
            NLog.printAdsLog("YandexExoPlayer onResumePlayback(), " + yExoPlayerName + ": " + videoAd.getMediaFile().getUrl());
            if (mAdPlayerListener != null) {
                if (isAdPlaying) {
                    mAdPlayerListener.onAdResumed(videoAd);
                    if (adPlayerCallback != null) {
                        adPlayerCallback.onAdResumed();
                    }
                } else {
                    mAdPlayerListener.onAdStarted(videoAd);
                    if (adPlayerCallback != null) {
                        adPlayerCallback.onAdStarted();
                    }
                }
            }
            isAdPlaying = true;
            // Starts the once-a-second quartile polling; a resume replaces the run still pending.
            adHandler.removeCallbacks(adRunnable);
            // The first quartile check runs a second after playback starts or resumes.
            adHandler.postDelayed(adRunnable, 1000);
        }

        private void onPausePlayback() {
            // isAdPlaying is left unchanged here. Only ending, an error, stopAd or releaseAd
            // clears it.
            NLog.printAdsLog("YandexExoPlayer onPausePlayback(), " + yExoPlayerName + ": " + videoAd.getMediaFile().getUrl());
            if (mAdPlayerListener != null) {
                mAdPlayerListener.onAdPaused(videoAd);
            }
            if (adPlayerCallback != null) {
                adPlayerCallback.onVideoPaused();
            }
        }

        @Override
        public void onPlaybackStateChanged(int state) {
            NLog.printAdsLog("YandexExoPlayer onPlaybackStateChanged(), " + yExoPlayerName + ": " + state);
            // A new state is stored and the method calls itself, so the nested call takes the else
            // branch; each reported state is thus handled once there.
            if (mPreviousPlaybackState != state) {
                mPreviousPlaybackState = state;
                onPlaybackStateChanged(state);
            } else {
                // Only READY and ENDED lead to events; IDLE and BUFFERING are just logged.
                if (state == Player.STATE_READY) {
                    // Stays true until ENDED, an error, stopAd or releaseAd. While it is set,
                    // prepareAd ignores new ads, so a prepared ad cannot be replaced before it has
                    // played.
                    exoPlayerIsReady = true; //stay and wait for showing
                    onReadyState();
                } else if (state == Player.STATE_ENDED) {
                    // Clears the ready flag before the end events so a listener may prepare the
                    // next ad from within onAdCompleted.
                    exoPlayerIsReady = false;
                    onEndedState();
                }
            }
        }

        private void onReadyState() {
            NLog.printAdsLog("YandexExoPlayer onReadyState(), " + yExoPlayerName + ": " + videoAd.getMediaFile().getUrl());
            if (mAdPlayerListener != null) {
                // May fire again if the player returns to READY after buffering, since nothing
                // blocks repeats.
                mAdPlayerListener.onAdPrepared(videoAd);
            }
            if (adPlayerCallback != null) {
                adPlayerCallback.onAdPrepared();
            }
        }


        private void onEndedState() {
            NLog.printAdsLog("YandexExoPlayer onEndedState(), " + yExoPlayerName + ": " + videoAd.getMediaFile().getUrl());
            // Cleared before the callbacks so a later pause report from the ended player is
            // ignored.
            isAdPlaying = false;
            if (adPlayerCallback != null) {
                adPlayerCallback.onAdCompleted();
            }
            if (mAdPlayerListener != null) {
                mAdPlayerListener.onAdCompleted(videoAd);
            }

            // Stops quartile polling; a quartile not yet reached before the end is never reported
            // for this ad.
            adHandler.removeCallbacks(adRunnable);
        }

        @Override
        public void onPlayerError(@NonNull PlaybackException error) {
            NLog.printAdsLog("YandexExoPlayer onPlayerError(), " + yExoPlayerName + ": " + videoAd.getMediaFile().getUrl());
            // Both flags are cleared first so the next prepareAd can load a new ad right away.
            isAdPlaying = false;
            exoPlayerIsReady = false;
            if (mAdPlayerListener != null) {
                mAdPlayerListener.onError(videoAd,
                        new InstreamAdPlayerError(InstreamAdPlayerError.Reason.UNKNOWN, error));
            }
            if (adPlayerCallback != null) {
                adPlayerCallback.onAdSourceError();
            }
            adHandler.removeCallbacks(adRunnable);
        }

        @Override
        public void onIsLoadingChanged(boolean isLoading) {
            NLog.printAdsLog("YandexExoPlayer isLoading? " + yExoPlayerName + ": " + isLoading);

        }
    }

    /**
     * Receives the duration value read when the SDK calls playAd.
     */
    public interface AdPlayerGetDurationInterface {
        void getDurationOnYandexPlayer(long duration);
    }

    /**
     * May be null; every call site checks it before use.
     */
    public void setAdPlayerCallback(AdPlayerCallback adPlayerCallback) {
        this.adPlayerCallback = adPlayerCallback;
    }

    public void setAdPlayerGetDurationInterface(AdPlayerGetDurationInterface adPlayerGetDurationInterface) {
        this.adPlayerGetDurationInterface = adPlayerGetDurationInterface;
    }
}
