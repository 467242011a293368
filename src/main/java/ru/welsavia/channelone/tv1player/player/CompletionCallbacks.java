/*
 * Declares the notifications a player host receives. They cover control clicks, seek, mute,
 * timeline and quality choice. They also cover start, pause, completion and error for the main
 * video and for the pre-roll, mid-roll and pause-roll advert phases, plus blackout and
 * stream-player switches.
 */
package ru.welsavia.channelone.tv1player.player;

import java.util.List;

import ru.welsavia.channelone.tv1player.entities.Quality;

public interface CompletionCallbacks {
    void onPreviousClick();

    void onPlayClick();

    void onPauseClick();

    void onStopClick();

    void onNextClick();

    void onSubtitlesClick();

    void onQualityClick();

    void onSeek(int progress);

    void onMute(boolean mute);

    /**
     * Carries both the current time and the buffered position in one call, whereas
     * VideoPanelPresenter.Callbacks splits them into onTimeLineChanged and updateBufferingInfo.
     */
    void onTimeLineChanged(long time, long bufferPosition);

    void showQualityControl(List<Quality> availableQualities);

    void onStartMainVideo();

    void onPreRollPaused();

    void onPreRollCompleted();

    /**
     * The advert start callbacks pass the advert URL; the paused, completed and error callbacks
     * for each roll take no arguments.
     */
    void onPreRollStarted(String advertUrl);

    void onMidRollPaused();

    void onMidRollStarted(String midRollAdvertUrl);

    void onMidRollCompleted();

    void onPauseRollPaused();

    void onPauseRollStarted(String pauseRollAdvertUrl);

    void onPauseRollCompleted();

    void onBlackoutStart(boolean blackoutInit);

    void onBlackoutFinish(boolean blackoutSecondInit);

    void onStreamPlayerEnabled();

    void onStreamPlayerDisabled(boolean startSeek);

    void onMainVideoPlaybackCompleted();

    void onTryToShowPreRoll();

    void onPreRollError();

    void onMidRollError();

    void onPauseRollError();

    void onMainVideoPlaybackError();
}
