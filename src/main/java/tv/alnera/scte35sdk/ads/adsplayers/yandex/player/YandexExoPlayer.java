/*
 * Adapts an ExoPlayer instance to the Yandex instream ad player contract. The ads SDK drives it
 * through prepareAd, playAd, setVolume, stopAd, skipAd and releaseAd, while the host starts and
 * pauses the video with playAdVideo, pauseAdVideo and resumeAdVideo. An inner player listener
 * turns ExoPlayer events into InstreamAdPlayerListener calls for the SDK and AdPlayerCallback
 * calls for the host. While an ad plays, a handler task polls the position once a second to fire
 * each quartile callback once and to reapply the visibility of the SDK's overlay controls from a
 * LiveData flag. The playing, quartile and mute flags are shared by these paths and reset at ad
 * boundaries.
 */
package tv.alnera.scte35sdk.ads.adsplayers.yandex.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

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

import tv.alnera.scte35midrolls.R;
import alnera.ru.domain.utils.LogD;

public class YandexExoPlayer implements InstreamAdPlayer {
    private final LiveData<Boolean> showUiLivedata;
    private final PlayerView playerView;
    private final Context context;
    private ExoPlayer yandexPlayer;
    private MediaFile mediaFile;
    private VideoAd videoAd;
    private AdPlayerCallback adPlayerCallback;
    /**
     * Set true on the first playing event and cleared by stop, skip, end, error and release; it
     * decides whether a playing event is reported as a start or a resume, and it keeps the polling
     * task rescheduling.
     */
    private boolean isAdPlaying = false;
    private boolean isFirstQuartile = false;
    private boolean isMidQuartile = false;
    private AdPlayerGetDurationInterface adPlayerGetDurationInterface;
    private boolean isThirdQuartile = false;
    /**
     * Ceiling for the player's gain: the system music volume ratio is scaled into the range 0 to
     * 0.3.
     */
    private static final float MAX_VOLUME = 0.3f;
    private final Observer<Boolean> showUiObserver = enable -> checkShowUi();
    /**
     * Kept so the previous layout listener can be removed before checkShowUi installs a new one;
     * otherwise listeners would pile up on the root view, one per tick.
     */
    private View.OnLayoutChangeListener showUiLayoutListener;
    private boolean isMuted = false;
    /**
     * Suppresses the mute report on the first setVolume call after playback starts; playAdVideo
     * sets it back to true.
     */
    private boolean isFirstSetVolume = true;
    private InstreamAdPlayerListener mAdPlayerListener;
    /**
     * Created without a looper argument, so it is bound to the looper of the thread that
     * constructs this player, and the polling task runs there.
     */
    private final Handler adHandler = new Handler();
    private final Runnable adRunnable = new Runnable() {
        @Override
        public void run() {
            if (isAdPlaying) {
                long position = getAdPosition(videoAd);
                long duration = getAdDuration(videoAd);
                // For example, position 7500 ms of duration 30000 ms gives 0.25, which fires the
                // first quartile only; 16000 ms gives about 0.53, which also fires the mid
                // quartile if it has not fired yet.
                float percentage = (float) position / (float) duration;

                // The checks are nested, so each later quartile is only tested once the earlier
                // threshold is passed. Each flag makes its callback fire at most once per ad,
                // because prepareAd resets it for each new ad.
                if (percentage >= 0.25f) {
                    if (!isFirstQuartile) {
                        if (adPlayerCallback != null) {
                            adPlayerCallback.onAdFirstQuatile();
                        }
                        isFirstQuartile = true;
                    }
                    if (percentage >= 0.5f) {
                        if (!isMidQuartile) {
                            if (adPlayerCallback != null) {
                                adPlayerCallback.onAdMidQuartile();
                            }
                            isMidQuartile = true;
                        }
                        if (percentage >= 0.75f) {
                            if (!isThirdQuartile) {
                                if (adPlayerCallback != null) {
                                    adPlayerCallback.onAdThirdQuatile();
                                }
                                isThirdQuartile = true;
                            }
                        }
                    }
                }
                // Overlay visibility is reapplied on every tick, and the next tick is scheduled
                // only while isAdPlaying is still true.
                checkShowUi();
                adHandler.postDelayed(adRunnable, 1000);
            }
        }
    };

    public YandexExoPlayer(PlayerView playerView, Context context, LiveData<Boolean> showUiLivedata) {
        this.showUiLivedata = showUiLivedata;
        this.playerView = playerView;
        this.playerView.setUseController(false);

        // Decoder fallback lets ExoPlayer move on to the next decoder in the selector's list when
        // one fails to initialise, and extension renderers are enabled alongside the platform
        // ones.
        yandexPlayer = new ExoPlayer.Builder(context)
                .setRenderersFactory(new DefaultRenderersFactory(context)
                        .setEnableDecoderFallback(true)
                        .setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON)
                        .setMediaCodecSelector((mimeType, requiresSecureDecoder, requiresTunnelingDecoder) -> {
                            List<MediaCodecInfo> decoderInfos = MediaCodecSelector.DEFAULT.getDecoderInfos(
                                    mimeType, requiresSecureDecoder, requiresTunnelingDecoder);
                            // For H.264 the default decoder list is reversed, so the decoder that
                            // would normally be tried last is tried first, with fallback walking
                            // back toward the usual first choice.
                            if (MimeTypes.VIDEO_H264.equals(mimeType)) {
                                // Reverse the decoder preference order for AVC
                                ArrayList<MediaCodecInfo> reversedInfos = new ArrayList<>(decoderInfos);
                                Collections.reverse(reversedInfos);
                                decoderInfos = reversedInfos;
                            }
                            return decoderInfos;
                        }))
                .build();

        // Preparing does not start playback; it begins only when the host calls playAdVideo.
        yandexPlayer.setPlayWhenReady(false);
        yandexPlayer.addListener(new AdPlayerEvents());

        this.playerView.setPlayer(yandexPlayer);
        this.context = context;
    }

    /**
     * Stops the polling task before releasing the player so no tick reads position from a released
     * player, then detaches the LiveData observer.
     */
    public void destroyPlayer() {
        adHandler.removeCallbacks(adRunnable);
        yandexPlayer.release();
        showUiLivedata.removeObserver(showUiObserver);
    }

    @Override
    public void prepareAd(VideoAd videoAd) {
        this.videoAd = videoAd;
        mediaFile = videoAd.getMediaFile();
        // Quartile flags are per ad, so they are cleared here before the new ad can play.
        isFirstQuartile = isMidQuartile = isThirdQuartile = false;

        final DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(playerView.getContext(), "ad player");
        Uri uri = Uri.parse(mediaFile.getUrl());
        MediaItem mediaItem = new MediaItem.Builder().setUri(uri).build();
        // The stream type is chosen from the media file URL; see createMediaSourceByTypeUrl.
        MediaSource mediaSource = createMediaSourceByTypeUrl(uri, mediaItem, dataSourceFactory);
        // Registered before prepare so that flag changes while the ad is visible reapply overlay
        // visibility; destroyPlayer and releaseAd remove it.
        showUiLivedata.observeForever(showUiObserver);
        yandexPlayer.prepare(mediaSource);
    }

    @Override
    public void playAd(VideoAd videoAd) {
        // playAd only sets the gain and reports the duration; the video itself starts when the
        // host calls playAdVideo.
        setVolume(videoAd, MAX_VOLUME);
        if (adPlayerGetDurationInterface != null) {
            // ExoPlayer reports C.TIME_UNSET here if the duration is not yet known, and that value
            // is passed on unchanged.
            adPlayerGetDurationInterface.getDurationOnYandexPlayer(yandexPlayer.getDuration());
        }
    }

    @Override
    public void stopAd(VideoAd videoAd) {
        // Pauses without releasing the player, stops polling, and reports the stop to the SDK
        // only; skipAd does the same but also notifies the host callback.
        yandexPlayer.setPlayWhenReady(false);
        isAdPlaying = false;
        adHandler.removeCallbacks(adRunnable);
        if (null != mAdPlayerListener) {
            mAdPlayerListener.onAdStopped(videoAd);
        }
    }

    @Override
    public void skipAd(VideoAd videoAd) {
        yandexPlayer.setPlayWhenReady(false);
        isAdPlaying = false;
        adHandler.removeCallbacks(adRunnable);
        if (null != mAdPlayerListener) {
            mAdPlayerListener.onAdSkipped(videoAd);
        }
        if (adPlayerCallback != null) {
            adPlayerCallback.onAdSkipped();
        }
    }

    @Override
    public void setVolume(VideoAd videoAd, float volume) {
        // The requested volume only selects mute or unmute: any positive value sets the gain from
        // the system music stream level, while zero or a missing context mutes.
        if (context != null && volume > 0) {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

            // For example, stream volume 10 of 15 gives 10 / 15 × 0.3 = 0.2 as the player gain.
            float set_volume = (float) currentVolume / maxVolume * MAX_VOLUME;

            yandexPlayer.setVolume(set_volume);
            // dropClick is sent only on a real mute-to-unmute transition, not on every unmuted
            // call.
            if (isMuted) {
                isMuted = false;
                if (adPlayerCallback != null) {
                    adPlayerCallback.dropClick();
                }
            }
        } else {
            yandexPlayer.setVolume(0f);
            // A zero volume on the first call after playAdVideo sets the gain to 0 but is not
            // recorded as a user mute and sends no dropClick.
            if (!isFirstSetVolume) {
                isMuted = true;
                if (adPlayerCallback != null) {
                    adPlayerCallback.dropClick();
                }
            }
        }
        if (isFirstSetVolume) {
            isFirstSetVolume = false;
        }
    }

    /**
     * The SDK's pause and resume requests leave playback untouched; the host pauses and resumes
     * through pauseAdVideo and resumeAdVideo.
     */
    @Override
    public void pauseAd(VideoAd videoAd) {

    }

    @Override
    public void resumeAd(VideoAd videoAd) {

    }

    @Override
    public float getVolume(VideoAd videoAd) {
        return yandexPlayer.getVolume();
    }

    @Override
    public void releaseAd(VideoAd videoAd) {
        isAdPlaying = false;
        adHandler.removeCallbacks(adRunnable);
        showUiLivedata.removeObserver(showUiObserver);
        // After release this player instance cannot prepare another ad.
        yandexPlayer.release();
    }

    private MediaSource createMediaSourceByTypeUrl(Uri uri, MediaItem mediaItem, DataSource.Factory dataSourceFactory) {
        // The type is inferred from the URI path, for example an .m3u8 extension gives HLS and
        // .mpd gives DASH; anything unrecognised falls through to a progressive source.
        @C.ContentType int contentType = Util.inferContentType(uri, null);
        switch (contentType) {
            case C.TYPE_DASH:
                return new DashMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem);
            case C.TYPE_SS:
                return new SsMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem);
            case C.TYPE_HLS:
                return new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem);
            case C.TYPE_OTHER:
            default:
                return new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem);
        }
    }

    public void playAdVideo() {
        if (yandexPlayer != null) {
            yandexPlayer.setPlayWhenReady(true);
            yandexPlayer.play();

            // Re-arms the first-call exemption in setVolume for this playback start.
            isFirstSetVolume = true;
            playerView.onResume();
        }
    }

    public void pauseAdVideo() {
        if (yandexPlayer != null) {
            yandexPlayer.pause();
        }
    }

    public void resumeAdVideo() {
        if (yandexPlayer != null) {
            yandexPlayer.play();
        }
    }

    @Override
    public void setInstreamAdPlayerListener(InstreamAdPlayerListener instreamAdPlayerListener) {
        mAdPlayerListener = instreamAdPlayerListener;
    }

    @Override
    public long getAdDuration(VideoAd videoAd) {
        return yandexPlayer.getDuration();
    }

    @Override
    public long getAdPosition(VideoAd videoAd) {
        return yandexPlayer.getCurrentPosition();
    }

    @Override
    public boolean isPlayingAd(VideoAd videoAd) {
        return yandexPlayer.isPlaying();
    }

    public boolean isPlayingAd() {
        return yandexPlayer.isPlaying();
    }

    public void setAdPlayerCallback(AdPlayerCallback adPlayerCallback) {
        this.adPlayerCallback = adPlayerCallback;
    }

    /**
     * Installs a one-shot-style layout listener on the root view rather than changing visibility
     * directly, so the SDK's overlay views are hidden or shown on the next layout pass, once they
     * exist. Failures are logged and swallowed.
     */
    private void checkShowUi() {
        try {
            LogD.d("logosYandex", "isAllowShowUi " + showUiLivedata.getValue());
            View rootView = playerView.getRootView();
            // A null LiveData value counts as not allowed, so the overlay is hidden until the flag
            // is explicitly true.
            boolean isAllowShowUi = Boolean.TRUE.equals(showUiLivedata.getValue());
            if (showUiLayoutListener != null) {
                rootView.removeOnLayoutChangeListener(showUiLayoutListener);
            }
            // The lambda captures isAllowShowUi as read at this call, so a later flag change takes
            // effect only after checkShowUi runs again.
            showUiLayoutListener = (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
                View sponsored = rootView.findViewById(R.id.sponsored_image);
                View iconYandex = rootView.findViewById(R.id.favicon);
                // The sponsored image is preferred; the favicon is used only when no sponsored
                // image is found, and in both cases the whole parent container is toggled.
                View imageSponsory = sponsored != null ? sponsored : iconYandex;
                if (imageSponsory != null) {
                    View parent = (View) imageSponsory.getParent();
                    if (parent != null) {
                        parent.setVisibility(isAllowShowUi ? View.VISIBLE : View.GONE);
                    }
                }
                @SuppressLint("CutPasteId") View skipButton = rootView.findViewById(R.id.instream_skip);
                // When the skip button id resolves to a LinearLayout its parent is toggled, while
                // an ImageView is toggled directly; any other type is left as it is.
                if (skipButton instanceof ImageView) {
                    ((ImageView) skipButton).setVisibility(isAllowShowUi ? View.VISIBLE : View.GONE);
                } else if (skipButton instanceof LinearLayout) {
                    ((ViewGroup) skipButton.getParent()).setVisibility(isAllowShowUi ? View.VISIBLE : View.GONE);
                }
                View muteButton = rootView.findViewById(R.id.instream_mute);
                if (muteButton != null) {
                    muteButton.setVisibility(isAllowShowUi ? View.VISIBLE : View.GONE);
                }

                View feedback = rootView.findViewById(R.id.feedback);
                if (feedback != null) {
                    feedback.setVisibility(isAllowShowUi ? View.VISIBLE : View.GONE);
                }
            };
            rootView.addOnLayoutChangeListener(showUiLayoutListener);
        } catch (Exception e) {
            LogD.d("logosYandex", "isAllowShowUi error " + e.getLocalizedMessage());
        }
    }

    public interface AdPlayerCallback {
        void onAdStarted();

        void onAdFirstQuatile();

        void onAdMidQuartile();

        void onAdThirdQuatile();

        void onAdCompleted();

        default void onAdSkipped() {
        }

        default void onAdSourceError() {
        }

        void onAdPrepared();

        default void onVideoPaused() {
        }

        default void dropClick() {
        }
    }

    public void setAdPlayerGetDurationInterface(AdPlayerGetDurationInterface adPlayerGetDurationInterface) {
        this.adPlayerGetDurationInterface = adPlayerGetDurationInterface;
    }

    /**
     * Translates ExoPlayer events into SDK listener and host callback calls, reading and updating
     * the outer class's playing flag and polling task.
     */
    private class AdPlayerEvents implements Player.Listener {
        private int mPreviousPlaybackState;

        @Override
        public void onIsPlayingChanged(boolean isPlaying) {
            if (isPlaying) {
                onResumePlayback();
            } else {
                onPausePlayback();
            }
        }

        private void onResumePlayback() {
            if (mAdPlayerListener != null) {
                // The first playing event of an ad is reported as a start to both listeners; later
                // ones, after a pause, are reported to the SDK as resumes only.
                if (isAdPlaying) {
                    mAdPlayerListener.onAdResumed(videoAd);
                } else {
                    mAdPlayerListener.onAdStarted(videoAd);
                    if (adPlayerCallback != null) {
                        adPlayerCallback.onAdStarted();
                    }
                }
            }
            isAdPlaying = true;
            checkShowUi();
            // Each playing event schedules a tick one second ahead, starting the quartile polling.
            adHandler.postDelayed(adRunnable, 1000);
        }

        /**
         * isAdPlaying stays true here, so the polling task keeps running during a pause and the
         * next playing event counts as a resume.
         */
        private void onPausePlayback() {
            if (mAdPlayerListener != null) {
                mAdPlayerListener.onAdPaused(videoAd);
            }
            if (adPlayerCallback != null) {
                adPlayerCallback.onVideoPaused();
            }
        }

        @Override
        public void onPlaybackStateChanged(int playbackState) {
            // A new state is stored and then dispatched through one recursive call, which now
            // finds the state equal and takes the else branch. The stored value starts at 0, below
            // every ExoPlayer state constant, so the first event is always treated as new.
            if (mPreviousPlaybackState != playbackState) {
                mPreviousPlaybackState = playbackState;
                onPlaybackStateChanged(playbackState);
            } else {
                if (playbackState == Player.STATE_READY) {
                    onReadyState();
                } else if (playbackState == Player.STATE_ENDED) {
                    onEndedState();
                }
            }
        }

        /**
         * Fires on every READY state, so after a buffering stall the prepared callbacks are sent
         * again.
         */
        private void onReadyState() {
            if (mAdPlayerListener != null) {
                mAdPlayerListener.onAdPrepared(videoAd);
            }
            if (adPlayerCallback != null) {
                adPlayerCallback.onAdPrepared();
            }
        }

        /**
         * Clears the playing flag before notifying, so a later playing event on the same ad would
         * be reported as a new start.
         */
        private void onEndedState() {
            isAdPlaying = false;
            if (adPlayerCallback != null) {
                adPlayerCallback.onAdCompleted();
            }
            if (mAdPlayerListener != null) {
                mAdPlayerListener.onAdCompleted(videoAd);
            }
            adHandler.removeCallbacks(adRunnable);
        }

        @Override
        public void onPlayerError(@NonNull PlaybackException error) {
            isAdPlaying = false;
            if (mAdPlayerListener != null) {
                // Every playback exception is reported to the SDK with reason UNKNOWN, wrapping
                // the ExoPlayer error as the cause.
                mAdPlayerListener.onError(videoAd, new InstreamAdPlayerError(InstreamAdPlayerError.Reason.UNKNOWN, error));
            }
            if (adPlayerCallback != null) {
                adPlayerCallback.onAdSourceError();
            }
            adHandler.removeCallbacks(adRunnable);
        }
    }

    /**
     * Lets the host receive the duration that playAd reads from the player.
     */
    public interface AdPlayerGetDurationInterface {
        void getDurationOnYandexPlayer(long duration);
    }
}
