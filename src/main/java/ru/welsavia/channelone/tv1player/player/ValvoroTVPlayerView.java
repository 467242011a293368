/*
 * Declares the controls a TV player screen offers. start receives the data source, the initial
 * mute flag, statistics callbacks and an EPG provider in one call. The other methods cover
 * transport (resume, pause, seek, stop), binding a PlayerView, and queries for state, quality,
 * position, duration, volume, title and current time.
 */
package ru.welsavia.channelone.tv1player.player;

import com.google.android.exoplayer2.ui.PlayerView;

import java.util.Date;

import ru.welsavia.channelone.tv1player.entities.Quality;
import ru.welsavia.channelone.tv1player.entities.Subtitle;
import ru.welsavia.channelone.tv1player.epg.EpgProvider;
import ru.welsavia.channelone.tv1player.player.model.PlayerDataSource;
import ru.welsavia.channelone.tv1player.player.model.VolumeState;
import ru.welsavia.channelone.tv1player.tracker.internal.ValvoroStatiscticCallbacks;

public interface ValvoroTVPlayerView {
    /**
     * The remaining methods act on whatever session this call starts.
     */
    void start(PlayerDataSource dataSource,
               boolean isMuteEnable,
               ValvoroStatiscticCallbacks callbacks,
               EpgProvider epgProvider);

    void stop();

    void resume();

    void pause();

    void seekTo(long positionMs);

    void setDisplay(PlayerView videoHolder);

    boolean getFullScreenState();

    boolean getSeekState();

    VideoPlayer.State getState();

    Quality getQuality();

    /**
     * Reports success as a boolean, as the subtitle methods below do.
     */
    boolean setQuality(Quality selectedQuality);

    long getCurrentPlaybackPosition();

    long getDuration();

    boolean enableSubtitles(Subtitle subtitlesL);

    boolean disableSubtitles();

    int getCurrentWindowIndex();

    void setVolumeEnabled(boolean enabled);

    VolumeState getVolumeState();

    Date getCurrentTime();

    String getTitle();
}
