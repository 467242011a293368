/*
 * Connects a VideoPanel to a VideoPlayer. Panel actions reach the player and the host's Callbacks,
 * and player events return through VideoPlayerListener to redraw the panel and notify the host.
 * start must run first: it stores the resume position, auto-play flag and host callbacks, installs
 * the player listener, then prepares the video. stop detaches the listener, stops the player and
 * releases the panel. A main-thread Handler hides the panel 3000 ms after activity, but only while
 * the player is STARTED, and show and hide also unmute and mute the player.
 */
package ru.welsavia.channelone.tv1player.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

import ru.welsavia.channelone.tv1player.entities.DrmInfo;
import ru.welsavia.channelone.tv1player.entities.Quality;
import ru.welsavia.channelone.tv1player.entities.Subtitle;
import ru.welsavia.channelone.tv1player.player.model.LoadControlsProperties;
import ru.welsavia.channelone.tv1player.player.model.SourceInfo;
import ru.welsavia.channelone.tv1player.player.model.VolumeState;
import ru.welsavia.channelone.tv1player.util.Loggi;
import ru.welsavia.channelone.tv1player.util.PlaybackPosition;

public class VideoPanelPresenter {

    private static final String TAG = VideoPanelPresenter.class.getSimpleName();

    /**
     * Short hide delay used only when a touch that began on an already visible panel ends with a
     * click; otherwise startPanelTimer uses 3000 ms.
     */
    private static final int DELAY_TO_HIDE_VIDEO_PANEL = 1000; // milliseconds

    /**
     * Bound to the main looper, so the hide runnable runs on the UI thread whichever thread
     * schedules it.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final VideoPanel mVideoPanel;
    protected final VideoPlayer mVideoPlayer;
    private Callbacks mCallbacks;
    /**
     * Position to seek to in onPrepared; while it is empty, no seek is made.
     */
    private PlaybackPosition mPlaybackPosition = PlaybackPosition.getEmptyPlaybackPosition();
    /**
     * Chooses in onPrepared between starting playback and pausing with onPauseAfterStart; set from
     * isPlayWhenReady in start.
     */
    private boolean mAutoPlayback = true;
    /**
     * True between onStartSeek and onSeekComplete; while set, panel touches keep the seek state on
     * screen instead of play or pause.
     */
    private boolean mSeekInProgress = false;

    /**
     * Checks the state when the delay expires, so a paused or stopped video keeps its panel
     * visible.
     */
    private final Runnable mHidePanelTimer = new Runnable() {
        @Override
        public void run() {
            if (mVideoPlayer.getCurrentState() == VideoPlayer.State.STARTED) {
                mVideoPanel.hide();
            }
        }
    };

    /**
     * No-op listener installed by setCallbacks for a null argument, letting VideoPlayerListener
     * call mCallbacks without null checks once start has run.
     */
    private final Callbacks emptyCallbacksListener = new Callbacks() {
        @Override
        public void onNextClick() {
        }

        @Override
        public void onPauseClick() {
        }

        @Override
        public void onPlayClick() {
        }

        @Override
        public void onPreviousClick() {
        }

        @Override
        public void onMute(boolean isMute) {
        }

        @Override
        public void onQualityClick() {
        }

        @Override
        public void onSeek(int progress) {
        }

        @Override
        public void onStopClick() {
        }

        @Override
        public void onSubtitlesClick() {
        }

        @Override
        public void onError(Exception ex) {
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onCompletion() {
        }

        @Override
        public void onPauseAfterStart() {
        }

        @Override
        public void onTimeLineChanged(long timestamp) {
        }

        @Override
        public void showQualityControl(List<Quality> availableQualities) {
        }

        @Override
        public void updateBufferingInfo(int bufferPosition) {
        }

        @Override
        public void updateTime(int time, int duration) {
        }

        @Override
        public void updateSkipTime(int timeToSkip, int skipTime) {
        }

        @Override
        public void updateMuteState(boolean isEnabled) {
        }

        @Override
        public void onInitBufferingStart() {
        }

        @Override
        public void onInitBufferingEnd() {
        }
    };

    /**
     * Panel actions are wired here, before start, while mCallbacks is still null; that is why the
     * action handlers check mCallbacks for null.
     */
    VideoPanelPresenter(VideoPanel videoPanel, VideoPlayer videoPlayer) {
        mVideoPanel = videoPanel;
        mVideoPlayer = videoPlayer;

        videoPanel.setActionsListener(new VideoPanelActionsListener());
    }

    /**
     * Removes any pending hide before posting, so repeated calls restart the 3000 ms countdown
     * instead of stacking several hides.
     */
    private void startPanelTimer() {
        mHandler.removeCallbacks(mHidePanelTimer);
        mHandler.postDelayed(mHidePanelTimer, 3000);
    }

    private void stopPanelTimer() {
        mHandler.removeCallbacks(mHidePanelTimer);
    }

    /**
     * Removes and disables the panel via gone and disable rather than the timer's hide, and mutes
     * the player if its volume is on.
     */
    public void hide() {
        mVideoPanel.gone();
        mVideoPanel.disable();

        if (mVideoPlayer.getVolumeState() == VolumeState.ENABLED) {
            mVideoPlayer.setVolumeEnabled(false);
        }
    }

    /**
     * Cancels the hide timer so the panel stays while paused; the pause look itself is drawn by
     * VideoPlayerListener.onPause.
     */
    public void pause() {
        mVideoPlayer.pause();
        stopPanelTimer();
    }

    /**
     * After this call mCallbacks is never null.
     */
    protected void setCallbacks(Callbacks callbacksListener) {
        mCallbacks = callbacksListener == null ? emptyCallbacksListener : callbacksListener;
    }

    /**
     * Buffering shows loading for STARTED or PAUSED; otherwise STARTED, PAUSED and STOPPED show
     * play, pause or stop. Any other state, such as ADVERT, leaves the panel view as it was.
     */
    public void show() {
        mVideoPanel.enable();
        mVideoPanel.show();

        switch (mVideoPlayer.getCurrentState()) {
            case STARTED:
                if (mVideoPlayer.isBufferingActive()) {
                    mVideoPanel.showLoading();
                } else {
                    mVideoPanel.showPlayState();
                }
                break;
            case PAUSED:
                if (mVideoPlayer.isBufferingActive()) {
                    mVideoPanel.showLoading();
                } else {
                    mVideoPanel.showPauseState();
                }
                break;
            case STOPPED:
                mVideoPanel.showStopState();
                break;
        }

        // Started in every state, but the runnable only hides the panel if playback is STARTED
        // when it fires.
        startPanelTimer();

        // The counterpart of hide: showing the panel unmutes a muted player.
        if (mVideoPlayer.getVolumeState() == VolumeState.MUTED) {
            mVideoPlayer.setVolumeEnabled(true);
        }
    }

    /**
     * Position, auto-play flag and callbacks are stored before the listener is set and
     * prepareVideo is called, because onPreparing and onPrepared read them. An exception from
     * prepareVideo is only logged and does not reach onError.
     */
    public void start(Context context,
                      SourceInfo sourceInfo,
                      PlaybackPosition position,
                      boolean isPlayWhenReady,
                      Callbacks callbacks,
                      DrmInfo drmInfo,
                      boolean needNewPlayerInstance,
                      LoadControlsProperties loadControlsProperties) {
        Loggi.d(TAG, "Start playing video from video data: [" + sourceInfo + "]");

        mPlaybackPosition = position;
        mAutoPlayback = isPlayWhenReady;
        setCallbacks(callbacks);

        mVideoPanel.show();
        mVideoPanel.showEmptyState();

        mVideoPlayer.setCallbacksListener(new VideoPlayerListener());

        try {
            // The second argument is true exactly when onPrepared will later seek to the stored
            // position.
            mVideoPlayer.prepareVideo(context, !position.isEmpty(), needNewPlayerInstance, sourceInfo, drmInfo, loadControlsProperties);
        } catch (Exception e) {
            Loggi.d(TAG,"start() error=" + e.getMessage());
        }
    }

    /**
     * The listener is removed before stopping, so events raised while the player stops are not
     * delivered to this presenter.
     */
    public void stop() {
        mVideoPlayer.setCallbacksListener(null);
        mVideoPlayer.stop();
        mVideoPanel.release();
        stopPanelTimer();
    }

    /**
     * Turns player events into panel states and host callbacks; on error and on completion, stop
     * runs before the host is notified.
     */
    protected class VideoPlayerListener implements PlayerCallbacks {

        @Override
        public void onError(Exception ex) {
            Loggi.d(TAG, "video player error");
            stop();
            mCallbacks.onError(ex);
        }

        @Override
        public void onMute(boolean mute) {
            Loggi.d(TAG, "onMute() mute = " + mute);
            mVideoPanel.showMuteState(mute);

            if (mCallbacks != null) {
                mCallbacks.onMute(mute);
            }
        }

        @Override
        public void onPause() {
            Loggi.d(TAG, "pause");
            mVideoPanel.showPauseState();
            stopPanelTimer();
        }

        @Override
        public void onPlaybackComplete() {
            Loggi.d(TAG, "playback complete");
            stop();
            mCallbacks.onCompletion();
        }

        /**
         * Seeks to the stored position, then returns early in ADVERT state so the main video is
         * neither started nor paused here. Otherwise auto-play starts the player unless already
         * STARTED, and manual mode pauses and reports onPauseAfterStart. Example: a non-empty
         * position with isPlayWhenReady false gives seek, pause, then onInitBufferingEnd followed
         * by onPauseAfterStart to the host.
         */
        @Override
        public void onPrepared() {
            Loggi.d(TAG, "onPrepared()");

            mVideoPanel.hideLoading();
            mCallbacks.onInitBufferingEnd();
            if (!mPlaybackPosition.isEmpty()) {
                mVideoPlayer.seekTo(mPlaybackPosition);
            }
            if (mVideoPlayer.getCurrentState() == VideoPlayer.State.ADVERT) {
                return;
            }

            if (mAutoPlayback) {
                if (mVideoPlayer.getCurrentState() != VideoPlayer.State.STARTED) {
                    mVideoPlayer.start();
                }
            } else {
                stopPanelTimer();
                mVideoPlayer.pause();
                mCallbacks.onPauseAfterStart();
            }
        }

        @Override
        public void onPreparing() {
            Loggi.d(TAG, "onPreparing()");
            mVideoPanel.showLoading();
            mCallbacks.onInitBufferingStart();
        }

        @Override
        public void onResume() {
            Loggi.d(TAG, "play");
            mVideoPanel.showPlayState();
            startPanelTimer();
        }

        /**
         * Only STARTED restarts the hide timer; PAUSED shows the pause state with the panel kept
         * up, and any other state leaves the seek state shown.
         */
        @Override
        public void onSeekComplete() {
            Loggi.d(TAG, "seek complete");
            mSeekInProgress = false;
            if (mVideoPlayer.getCurrentState() == VideoPlayer.State.STARTED) {
                mVideoPanel.showPlayState();
                startPanelTimer();
            } else if(mVideoPlayer.getCurrentState() == VideoPlayer.State.PAUSED) {
                mVideoPanel.showPauseState();
            }
        }

        @Override
        public void onStartSeek() {
            Loggi.d(TAG, "start seek");
            mSeekInProgress = true;
            mVideoPanel.showSeekState();
        }

        @Override
        public void onStarted() {
            Loggi.d(TAG, "onStarted()");
            mVideoPanel.showPlayState();
            startPanelTimer();
            mCallbacks.onStart();
        }

        @Override
        public void onSubtitlesChanged(Subtitle subtitles) {
            Loggi.d(TAG, "onSubtitlesChanged() to subtitles" + subtitles);
            mVideoPanel.setSubtitle(subtitles);
        }

        @Override
        public void onSubtitlesReceived(boolean hasSubtitles) {
            Loggi.d(TAG, "onSubtitlesReceived()");
            mVideoPanel.hasSubtitles(hasSubtitles);
        }

        @Override
        public void onTimeLineChanged(long timestamp) {
            mCallbacks.onTimeLineChanged(timestamp);
        }

        @Override
        public void updateBufferingInfo(int bufferPosition) {
            Loggi.d(TAG, "updateBufferingInfo() buffer = " + bufferPosition);
            mCallbacks.updateBufferingInfo(bufferPosition);
            mVideoPanel.setBufferInfo(bufferPosition);
        }

        /**
         * The player passes duration then position, while the host's updateTime takes position
         * first, hence the swapped order. Integer division in the log truncates, e.g. 65400 / 1000
         * prints 65.
         */
        @Override
        public void updateTimeInfo(int duration, int position) {
            Loggi.d(TAG, "updateTimeInfo() time info: " + position / 1000 + " / " + duration / 1000);
            mVideoPanel.setTimeInfo(duration, position);
            mCallbacks.updateTime(position, duration);
        }
    }

    /**
     * Handles panel input: click handlers notify the host, when one is set, before any player
     * call, and the interaction methods stop and restart the hide timer around touches.
     */
    protected class VideoPanelActionsListener implements VideoPanel.Actions {

        /**
         * Whether the panel was visible when the touch began; read at touch end to choose the
         * short or normal hide delay.
         */
        private boolean startInteractionWithVisiblePanel;

        /**
         * Restarts the countdown only for a visible panel, so interaction with a hidden panel
         * schedules no hide.
         */
        @Override
        public void onContinueInteractionWithPanel() {
            if (mVideoPanel.isVisible()) {
                startPanelTimer();
            }
        }

        @Override
        public void onNextClick() {
            if (mCallbacks != null) {
                mCallbacks.onNextClick();
            }
            mVideoPlayer.next();
        }

        @Override
        public void onPauseClick() {
            if (mCallbacks != null) {
                mCallbacks.onPauseClick();
            }

            mVideoPlayer.pause();
        }

        /**
         * Only notifies the host; this handler makes no player call.
         */
        @Override
        public void onPlayClick() {
            if (mCallbacks != null) {
                mCallbacks.onPlayClick();
            }
        }

        @Override
        public void onPreviousClick() {
            if (mCallbacks != null) {
                mCallbacks.onPreviousClick();
            }
            mVideoPlayer.previous();
        }

        /**
         * Available qualities are fetched only when a host is set, and handed over right after
         * onQualityClick.
         */
        @Override
        public void onQualityClick() {
            if (mCallbacks != null) {
                mCallbacks.onQualityClick();
                mCallbacks.showQualityControl(mVideoPlayer.getAvailableQualities());
            }
        }

        @Override
        public void onSeek(int progress) {
            if (mCallbacks != null) {
                mCallbacks.onSeek(progress);
            }
            mVideoPlayer.seekTo(progress);
        }

        /**
         * Stops the hide timer for the whole touch and redraws the state. While buffering in
         * STARTED or PAUSED, the current view, such as loading, is kept.
         */
        @Override
        public void onStartInteractionWithPanel() {
            startInteractionWithVisiblePanel = mVideoPanel.isVisible();
            stopPanelTimer();

            if (mSeekInProgress) {
                mVideoPanel.showSeekState();
            } else {
                switch (mVideoPlayer.getCurrentState()) {
                    case STARTED:
                        if (!mVideoPlayer.isBufferingActive()) {
                            mVideoPanel.showPlayState();
                        }
                        break;
                    case PAUSED:
                        if (!mVideoPlayer.isBufferingActive()) {
                            mVideoPanel.showPauseState();
                        }
                        break;
                    case STOPPED:
                        mVideoPanel.showStopState();
                        break;
                }
            }
        }

        @Override
        public void onStopClick() {
            if (mCallbacks != null) {
                mCallbacks.onStopClick();
            }
            mVideoPlayer.stop();
        }

        /**
         * Nothing changes unless a seek is running or the player is STARTED and not buffering. A
         * click ending a touch on a panel that was already visible schedules a hide after 1000 ms.
         * Any other ending redraws play and restarts the 3000 ms timer. A paused player gets no
         * timer, so its panel stays.
         */
        @Override
        public void onStopInteractionWithPanel(boolean isEndWithClick) {
            if (mSeekInProgress) {
                mVideoPanel.showSeekState();
            } else if (mVideoPlayer.getCurrentState() == VideoPlayer.State.STARTED &&
                !mVideoPlayer.isBufferingActive()) {
                if (startInteractionWithVisiblePanel && isEndWithClick) {
                    mHandler.removeCallbacks(mHidePanelTimer);
                    mHandler.postDelayed(mHidePanelTimer, DELAY_TO_HIDE_VIDEO_PANEL);
                }
                else {
                    mVideoPanel.showPlayState();
                    startPanelTimer();
                }
            }
        }

        /**
         * Notifies the host, then asks the player to switch to its next subtitle track.
         */
        @Override
        public void onSubtitlesClick() {
            if (mCallbacks != null) {
                mCallbacks.onSubtitlesClick();
            }
            if (mVideoPlayer != null) {
                mVideoPlayer.selectNextSubtitle();
            }
        }
    }

    /**
     * Every method here has a no-op body in emptyCallbacksListener, so adding a method requires a
     * matching entry there.
     */
    public interface Callbacks {

        void onNextClick();

        void onPauseClick();

        void onPlayClick();

        void onPreviousClick();

        void onMute(boolean isMute);

        void onQualityClick();

        void onSeek(int progress);

        void onStopClick();

        void onSubtitlesClick();

        void onError(Exception ex);

        void onStart();

        void onCompletion();

        void onPauseAfterStart();

        void onTimeLineChanged(long timestamp);

        void showQualityControl(List<Quality> availableQualities);

        void updateBufferingInfo(int bufferPosition);

        void updateTime(int time, int duration);

        void updateSkipTime(int timeToSkip, int skipTime);

        void updateMuteState(boolean isEnabled);

        void onInitBufferingStart();

        void onInitBufferingEnd();
    }
}
