/*
 * Wraps a VideoView as an ad video player that tracks its own STOPPED, PLAYING or PAUSED state and
 * pushes each change to the registered PlayerCallbacks and an optional state listener. init
 * installs the completion, error, prepared and info listeners on the parent, and the public
 * completion and error setters are blocked. play, resume, pause and stopPlayback update that
 * state, and the completion and error handlers do the same. The playbackEnded flag is set on
 * completion, error or stop and cleared by play or a new URI. It decides whether a later error is
 * reported or only logged.
 */
package nsk.ads.sdk.library.adsmanagment.data.vast;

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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import nsk.ads.sdk.library.common.logs.NLog;

/**
 * The callback list is walked with for-each, so adding or removing a callback from inside a
 * callback throws ConcurrentModificationException.
 */
public class EasyVideoPlayer extends VideoView implements VideoPlayer {

    private String containerName;
    private MediaController mediaController;
    private Handler progressHandler;
    private Runnable progressRunnable;
    protected VastPlayerState mVastPlayerState = VastPlayerState.STOPPED; //NOT READY TO PLAY
    private boolean playbackEnded;
    private final List<PlayerCallback> videoPlayerCallbacks = new ArrayList<>(1);
    private IEasyVideoPlayerStateListener iEasyVideoPlayerStateListener;

    public boolean isVideoPlayerStopped(){
        return mVastPlayerState == VastPlayerState.STOPPED ? true : false;
    }

    /**
     * The attribute-set constructors leave containerName null, so log lines for these players
     * print "null" as the name.
     */
    public EasyVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EasyVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public EasyVideoPlayer(Context context, String name){
        super(context);
        containerName = name;
        init();
    }

    public void setPlayerStateListener(IEasyVideoPlayerStateListener iEasyVideoPlayerStateListener){
        this.iEasyVideoPlayerStateListener = iEasyVideoPlayerStateListener;
    }

    /**
     * The constructors call this after super, so every player starts STOPPED with a hidden media
     * controller anchored to itself.
     */
    private void init() {

        mVastPlayerState = VastPlayerState.STOPPED;
        mediaController = new MediaController(getContext());
        mediaController.setAnchorView(this);
        mediaController.setVisibility(View.GONE);
        setMediaController(mediaController);
        // The listener is set on super because the public setter throws; completion marks the
        // source ended, so a late error is only logged.
        super.setOnCompletionListener(mediaPlayer -> {
            NLog.printAdsLog("### EasyVideoPlayer COMPLETED!!!");
            mVastPlayerState = VastPlayerState.STOPPED;
            playbackEnded = true;
            for (PlayerCallback callback : videoPlayerCallbacks) {
                callback.onComplete();
            }
            if(iEasyVideoPlayerStateListener != null) {
                iEasyVideoPlayerStateListener.onPlayerCompleted();
            }
        });

        // An error reported after completion, an earlier error or a stop is only logged and raises
        // no callbacks, so it is not reported as a second terminal event; an error while the
        // source prepares, before play, is reported.
        super.setOnErrorListener((mediaPlayer, what, extra) -> {
            NLog.printAdsLog("### EasyVideoPlayer ERROR!!!");
            if(mVastPlayerState == VastPlayerState.STOPPED && playbackEnded) {
                NLog.printAdsLog(">>> ALARM!!! Error at the end of playing!" + containerName);
            } else{
                mVastPlayerState = VastPlayerState.STOPPED;
                playbackEnded = true;
                for (PlayerCallback callback : videoPlayerCallbacks) {
                    callback.onError();
                }
            }
            // Returning true marks the error as handled, so VideoView shows no error dialog of its
            // own.
            return true;
        });

        // The state listener is told before the null check, so it hears of preparation even when
        // no MediaPlayer is passed.
        super.setOnPreparedListener(mediaPlayer -> {
            NLog.printAdsLog("### EasyVideoPlayer onPrepared! " + containerName);
            if(iEasyVideoPlayerStateListener != null) {
                iEasyVideoPlayerStateListener.onMediaPlayerPrepared();
            }
            if(mediaPlayer==null){
                return;
            }
            AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
            mediaPlayer.setVolume(15, 15);
            mediaPlayer.setScreenOnWhilePlaying(false);
            mediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT);
            mediaPlayer.setOnBufferingUpdateListener((mp, percent) ->{
                NLog.printAdsLog("### EasyVideoPlayer BufferingUpdate, " + containerName + " -> " + percent);
            });
        });

        // Every info event is consumed and ignored.
        super.setOnInfoListener((mediaPlayer, what, extra) -> {
            return true;
        });
    }

    @Override
    public int getDuration() {
        // A STOPPED player has no usable source, so 0 is returned without asking the MediaPlayer;
        // PAUSED and PLAYING players do query it.
        if(mVastPlayerState == VastPlayerState.STOPPED) {
            return 0;
        }
        else {
            // A MediaPlayer in a state that does not allow the query can throw; the exception is
            // logged and 0 returned instead of propagating.
            try {
                return super.getDuration();
            } catch (Exception e){
                NLog.printAdsLog(">>> EasyVideoPlayer MediaPlayer state ERROR! " + e);
                Log.e("logos", e.toString());
            }
        }
        return 0;
    }

    @Override
    public int getVolume() {
        // This reads the device music stream, not the MediaPlayer's own volume, and scales it to
        // 0-100: current 7 of max 15 gives 7/15*100 = 46.6, truncated to 46.
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        int volume = 0;
        if (audioManager != null) {
            final double currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            final double maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // A max of 0 would divide by zero, so the volume then stays 0.
            if(maxVolume>0) {
                volume = (int) (currentVolume / maxVolume * 100);
            }
        }
        return volume;
    }

    @Override
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        // Replacing the listener installed in init would stop the state tracking and callbacks, so
        // outside listeners are refused.
        throw new UnsupportedOperationException();
    }

    @Override
    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        // VideoView keeps one prepared listener, so this replaces the one from init and drops its
        // volume, scaling and buffering setup and the onMediaPlayerPrepared notice.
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
        // The onPlay callbacks run before the state becomes PLAYING, so on a first play a callback
        // that calls getDuration still gets 0.
        super.start();
        for (PlayerCallback callback : videoPlayerCallbacks) {
            callback.onPlay();
        }
        mVastPlayerState = VastPlayerState.PLAYING;
        playbackEnded = false;
    }

    @Override
    public void resume() {
        super.setVisibility(View.VISIBLE);
        super.requestFocus();
        // Unlike play, this leaves playbackEnded as it was.
        super.start();
        for (PlayerCallback callback : videoPlayerCallbacks) {
            callback.onResume();
        }
        mVastPlayerState = VastPlayerState.PLAYING;
    }

    @Override
    public void pause() {
        super.pause();
        // State is set before the callbacks here, so onPause handlers already see PAUSED.
        mVastPlayerState = VastPlayerState.PAUSED;
        for (PlayerCallback callback : videoPlayerCallbacks) {
            callback.onPause();
        }
    }

    // The view is always hidden; playback is only stopped if it is not already stopped
    @Override
    public void stopPlayback() {
        super.setVisibility(View.INVISIBLE);
        if(mVastPlayerState == VastPlayerState.STOPPED){
            return;
        }
        super.stopPlayback();
        mVastPlayerState = VastPlayerState.STOPPED;
        // Marking the source ended makes any error that arrives after the stop only logged.
        playbackEnded = true;
    }

    @Override
    public void disablePlaybackControls() {
        mediaController.hide();
    }

    @Override
    public void enablePlaybackControls(int milliseconds) {
        // The controller shows for the given milliseconds; in Android, 0 keeps it shown until
        // hidden.
        mediaController.show(milliseconds);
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
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            // Flags 0 change the device music volume to its maximum without showing the system
            // volume UI.
            audioManager.setStreamVolume(
                    AudioManager.STREAM_MUSIC,
                    audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
                    0);
        }
    }
}
