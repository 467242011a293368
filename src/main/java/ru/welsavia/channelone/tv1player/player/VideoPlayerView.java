/*
 * Declares the lower-level video player contract. prepareVideo loads a source with DRM info and
 * load-control settings, and start, pause, stop, release and seeking then drive it. It also
 * exposes buffering, bitrate, bandwidth, the last error, available qualities and subtitles, and
 * volume. Callers can set the state or push time info on to the video panel.
 */
package ru.welsavia.channelone.tv1player.player;

import android.content.Context;

import com.google.android.exoplayer2.ui.PlayerView;

import java.util.List;

import ru.welsavia.channelone.tv1player.entities.DrmInfo;
import ru.welsavia.channelone.tv1player.entities.ErrorPlayer;
import ru.welsavia.channelone.tv1player.entities.Quality;
import ru.welsavia.channelone.tv1player.entities.Subtitle;
import ru.welsavia.channelone.tv1player.player.model.LoadControlsProperties;
import ru.welsavia.channelone.tv1player.player.model.SourceInfo;
import ru.welsavia.channelone.tv1player.player.model.VolumeState;
import ru.welsavia.channelone.tv1player.util.PlaybackPosition;

public interface VideoPlayerView {
    /**
     * Context, source, DRM info and load-control properties arrive together, so all of them must
     * exist before playback is prepared.
     */
    void prepareVideo(Context context, boolean autoPlay, boolean isVideoLive, SourceInfo source, DrmInfo info, LoadControlsProperties loadControlsProperties);

    void setDisplay(PlayerView videoHolder);

    void startTimer();

    void stopTimer();

    void start();

    void pause();

    void stop();

    void release();

    void seekTo(long ms);

    /**
     * Seeks by window index plus offset, taking a PlaybackPosition pair instead of a bare
     * millisecond value.
     */
    void seekTo(PlaybackPosition position);

    long getCurrentPosition();

    long getBufferedPosition();

    boolean getBufferingSate();

    long getDuration();

    void previous();

    void next();

    VideoPlayer.State getCurrentState();

    Quality getQuality();

    boolean setQuality(Quality quality);

    int getBitrate();

    long getBandwidth();

    void setState(VideoPlayer.State state);

    boolean enableSubtitles(Subtitle subtitle);

    boolean disableSubtitles();

    ErrorPlayer getLastError();

    List<Quality> getAvailableQualities();

    void sendTimeInfoToVideoPanel();

    void setVolumeEnabled(boolean enabled);

    VolumeState getVolumeState();

    int getCurrentWindowIndex();

    List<Subtitle> getAvailableSubtitles();
}
