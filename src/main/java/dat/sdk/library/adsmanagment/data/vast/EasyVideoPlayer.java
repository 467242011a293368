/*
 * Plays VAST video ads in an Android VideoView and reports playback events to registered
 * PlayerCallback objects and one optional state listener. Two fields carry the state:
 * mVastPlayerState records stopped, playing or paused, and playbackEnded records whether the
 * current source has finished. init() installs completion, error and prepared listeners on the
 * superclass. Those listeners, together with play, resume and pause, update both fields and notify
 * the callbacks. The public completion and error setters throw, so the listeners installed by init
 * cannot be swapped out.
 */
package dat.sdk.library.adsmanagment.data.vast;

import nsk.ads.sdk.library.adsmanagment.data.vast.IEasyVideoPlayerStateListener;
import nsk.ads.sdk.library.adsmanagment.data.vast.VastPlayerState;
import nsk.ads.sdk.library.adsmanagment.data.vast.VideoPlayer;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import dat.sdk.library.common.logs.NLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EasyVideoPlayer extends VideoView implements VideoPlayer {
    private Handler progressHandler;
    private Runnable progressRunnable;
    private MediaController mediaController;

    /**
     * Starts as STOPPED, and init sets it again. getDuration and isVideoPlayerStopped rely on it
     * to avoid querying a player that is not running.
     */
    protected VastPlayerState mVastPlayerState = VastPlayerState.STOPPED;
    /**
     * Set true by completion, error and stopPlayback, and cleared by setVideoURI and play. The
     * error listener reads it to decide whether callbacks hear about an error.
     */
    private boolean playbackEnded;
    /**
     * Callbacks are notified in the order they were added. add does not check for duplicates, so a
     * callback added twice is notified twice.
     */
    private final List<PlayerCallback> videoPlayerCallbacks = new ArrayList<>(1);
    private IEasyVideoPlayerStateListener iEasyVideoPlayerStateListener;
    /**
     * Used only in log text, and it stays null when the view is built by either AttributeSet
     * constructor.
     */
    private String containerName;

    public boolean isVideoPlayerStopped() {
        return mVastPlayerState == VastPlayerState.STOPPED;
    }

    public EasyVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EasyVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public EasyVideoPlayer(Context context, String containerName) {
        super(context);
        this.containerName = containerName;
        init();
    }

    public void setPlayerStateListener(IEasyVideoPlayerStateListener iEasyVideoPlayerStateListener) {
        this.iEasyVideoPlayerStateListener = iEasyVideoPlayerStateListener;
    }

    /**
     * Every constructor calls this after super, so each instance gets the same listeners and
     * starts in the STOPPED state.
     */
    private void init() {
        mVastPlayerState = VastPlayerState.STOPPED;
        mediaController = new MediaController(getContext());
        mediaController.setAnchorView(EasyVideoPlayer.this);
        // The controller stays hidden until enablePlaybackControls shows it.
        mediaController.setVisibility(View.GONE);
        setMediaController(mediaController);

        // Calls super because this class's own setOnCompletionListener throws. The state changes
        // before the callbacks run, so any error that arrives afterwards is only logged.
        super.setOnCompletionListener(mediaPlayer -> {
            NLog.printAdsLog("### EasyVideoPlayer COMPLETED!!!");
            mVastPlayerState = VastPlayerState.STOPPED;
            playbackEnded = true;
            for (PlayerCallback playerCallback : videoPlayerCallbacks) {
                playerCallback.onComplete();
            }
            if (iEasyVideoPlayerStateListener != null) {
                iEasyVideoPlayerStateListener.onPlayerCompleted();
            }
        });

        super.setOnErrorListener((mediaPlayer, what, extra) -> {
            NLog.printAdsLog("### EasyVideoPlayer ERROR!!!");
            // An error arriving while STOPPED after completion, an earlier error or
            // stopPlayback is logged only, so callbacks never get onError after a stop.
            if (mVastPlayerState == VastPlayerState.STOPPED && playbackEnded) {
                NLog.printAdsLog(">>> ALARM!!! Error at the end of playing!" + containerName);
            } else {
                mVastPlayerState = VastPlayerState.STOPPED;
                playbackEnded = true;
                for (PlayerCallback playerCallback : videoPlayerCallbacks) {
                    playerCallback.onError();
                }
            }
            // Returning true marks the error as handled, so VideoView neither shows its own error
            // dialog nor goes on to call the completion listener.
            return true;
        });

        super.setOnPreparedListener(mediaPlayer -> {
            NLog.printAdsLog("### EasyVideoPlayer onPrepared! " + containerName);
            if (iEasyVideoPlayerStateListener != null) {
                iEasyVideoPlayerStateListener.onMediaPlayerPrepared();
            }

            // The state listener has already been told the player is prepared, even if no
            // MediaPlayer follows.
            if (mediaPlayer == null) {
                return;
            }

            // Makes the background transparent once the first frame renders. Every other info code
            // is reported as handled and otherwise ignored.
            mediaPlayer.setOnInfoListener((mp, what, extra) -> {
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START)
                    setBackgroundColor(0x00000000);
                return true;
            });

            AudioManager mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
            mediaPlayer.setVolume(15.0f, 15.0f);

            mediaPlayer.setScreenOnWhilePlaying(false);
            mediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);

            mediaPlayer.setOnBufferingUpdateListener((mp, percent) -> NLog.printAdsLog("### EasyVideoPlayer BufferingUpdate, " + containerName + " -> " + percent));
        });

        // Reports every VideoView-level info event as handled, with no further action.
        super.setOnInfoListener((mediaPlayer, what, extra) -> true);
    }

    @Override
    public int getDuration() {
        // Returns 0 before play, after completion or error, and after stopPlayback, without
        // calling into the player.
        if (mVastPlayerState == VastPlayerState.STOPPED) {
            return 0;
        }

        try {
            return super.getDuration();
        } catch (Exception e) {
            NLog.printAdsLog(">>> EasyVideoPlayer MediaPlayer state ERROR! " + e);
            Log.e("logos", e.toString());
            return 0;
        }
    }

    @Override
    public int getVolume() {
        AudioManager mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        if (mAudioManager != null) {
            // Converts the music stream volume to a percentage and truncates it. For example, 7 of
            // 15 gives 46. The result is 0 when the maximum is 0 or no AudioManager is available.
            double currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            double maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            if (maxVolume > 0) {
                return (int) ((currentVolume / maxVolume) * 100);
            }
        }
        return 0;
    }

    @Override
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        // Blocks callers from replacing the completion handler that init installed.
        throw new UnsupportedOperationException();
    }

    @Override
    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        // Unlike the completion and error setters, this one goes through. The caller's listener
        // replaces init's prepared listener, so the state-listener notification, info handling and
        // scaling setup no longer run.
        super.setOnPreparedListener(listener);
        NLog.printAdsLog("### EasyVideoPlayer setOnPreparedListener!!!");
    }

    @Override
    public void setVideoURI(Uri uri, Map<String, String> headers) {
        // A new source has not ended yet, so an error while it prepares reaches the callbacks.
        playbackEnded = false;
        super.setVideoURI(uri, headers);
    }

    @Override
    public void play() {
        super.requestFocus();
        // The onPlay callbacks run before the state becomes PLAYING, so during onPlay the player
        // still reports its previous state.
        super.start();
        for (PlayerCallback playerCallback : videoPlayerCallbacks) {
            playerCallback.onPlay();
        }
        mVastPlayerState = VastPlayerState.PLAYING;
        // Clearing the flag lets a later error reach the callbacks again.
        playbackEnded = false;
    }

    @Override
    public void resume() {
        // Makes the view visible again, since stopPlayback hides it. Unlike play, this leaves
        // playbackEnded untouched.
        super.setVisibility(View.VISIBLE);
        super.requestFocus();
        super.start();
        for (PlayerCallback playerCallback : videoPlayerCallbacks) {
            playerCallback.onResume();
        }
        mVastPlayerState = VastPlayerState.PLAYING;
    }

    @Override
    public void pause() {
        super.pause();
        // The state is set before the callbacks run, so onPause already sees PAUSED.
        mVastPlayerState = VastPlayerState.PAUSED;
        for (PlayerCallback playerCallback : videoPlayerCallbacks) {
            playerCallback.onPause();
        }
    }

    @Override
    public void stopPlayback() {
        // The view is hidden even when playback is already stopped. A repeat call, or a call after
        // completion or error, only hides the view and never calls super.stopPlayback again. No
        // callback is notified on stop.
        super.setVisibility(View.INVISIBLE);
        if (mVastPlayerState == VastPlayerState.STOPPED) {
            return;
        }
        super.stopPlayback();
        mVastPlayerState = VastPlayerState.STOPPED;
        playbackEnded = true;
    }

    @Override
    public void disablePlaybackControls() {
        mediaController.hide();
    }

    @Override
    public void enablePlaybackControls(int timeoutMs) {
        mediaController.show(timeoutMs);
    }

    @Override
    public void addPlayerCallback(PlayerCallback playerCallback) {
        videoPlayerCallbacks.add(playerCallback);
    }

    @Override
    public void removePlayerCallback(PlayerCallback playerCallback) {
        videoPlayerCallbacks.remove(playerCallback);
    }

    public void setMaxVolume() {
        AudioManager mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        if (mAudioManager != null) {
            // Sets the music stream to its maximum, and the 0 flag means no volume UI is shown.
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
        }
    }
}
