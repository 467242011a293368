/*
 * Describes the channel player from the host side: start hands in the data source, the hidden
 * flag, the statistic callbacks and the EPG provider, and pause, resume, stop and showMainVideo
 * then drive playback. Getters expose state, position, bitrate, quality, CDN entries, subtitles
 * and watch times, and the set methods register listeners for the player's events. The two ad
 * queries have bodies that answer false, so players without ads need not implement them.
 */
package ru.welsavia.channelone.tv1player.player;

import com.google.android.exoplayer2.ui.PlayerView;

import java.util.Date;
import java.util.List;

import ru.welsavia.channelone.tv1player.entities.Cdn;
import ru.welsavia.channelone.tv1player.entities.Quality;
import ru.welsavia.channelone.tv1player.entities.Subtitle;
import ru.welsavia.channelone.tv1player.epg.EpgProvider;
import ru.welsavia.channelone.tv1player.player.model.PlayerDataSource;
import ru.welsavia.channelone.tv1player.player.model.VolumeState;
import ru.welsavia.channelone.tv1player.tracker.internal.ValvoroStatiscticCallbacks;
import ru.welsavia.channelone.tv1player.widget.OnFullScreenChangeListener;
import ru.welsavia.channelone.tv1player.widget.OnVisibilityChangeListener;
import ru.welsavia.channelone.tv1player.widget.ValvoroPlayerToolbarListener;

/**
 * The channel player as its host sees it.
 */
public interface ValvoroTvPlayerApi {

    /**
     * Everything playback needs arrives in this one call, so the data source and EPG provider must
     * be ready before it is made.
     */
    void start(PlayerDataSource playerDataSource, boolean isPlayerHidden,
               ValvoroStatiscticCallbacks valvoroTrackerCallbacks, EpgProvider epgProvider);

    void pause();

    void resume();

    void stop();

    void showMainVideo(boolean autoPlayback, boolean needNewPlayerInstance);

    void setDisplay(PlayerView surfaceHolder);

    /**
     * getState and getPlayerState both return VideoPlayer.State; any difference between them lies
     * in the implementation.
     */
    VideoPlayer.State getState();

    VideoPlayer.State getPlayerState();

    int getBitrate();

    long getDuration();

    void seekTo(long position);

    boolean getFullScreenState();

    boolean getSeekState();

    String getSteamUrl();

    int getCurrentWindowIndex();

    /**
     * Each Cdn keeps its own buffering, error and switch counters with matching clear methods.
     */
    List<Cdn> getCdnList();

    Cdn getCurrentCdn();

    Quality getQuality();

    /**
     * setQuality answers with a boolean, so the caller learns whether the requested quality was
     * taken.
     */
    boolean setQuality(Quality quality);

    int getSummaryWatchTime();

    int getTimeFromStartWatching();

    long getCurrentPlaybackPosition();

    Date getCurrentTime();

    long getCurrentBandwidth();

    String getPlayingVideoFormat();

    int getVideoId();

    String getTitle();

    /**
     * enableSubtitles and disableSubtitles also answer with a boolean for success.
     */
    boolean enableSubtitles(Subtitle subtitles);

    boolean disableSubtitles();

    VolumeState getVolumeState();

    /**
     * The result reads back through getVolumeState as ENABLED or MUTED.
     */
    void setVolumeEnabled(boolean enabled);

    void clearCdnSwitches();

    void clearCdnErrors();

    void clearBuffering();

    /** Whether an ad has started and has not ended. */
    default boolean isAdStarted() {
        // Implementations that don't override this report that no ad is running.
        return false;
    }

    /** Whether the running ad is paused. */
    default boolean isAdPaused() {
        // Without an override, an ad is never reported as paused.
        return false;
    }

    /**
     * Despite its name, this method registers a listener like the set methods below it.
     */
    void onVideoResolutionChangedListener(VideoPlayer.OnVideoResolutionChangedListener listener);

    void setCallbacksListener(PlayerCallbacks listener);

    void setToolbarListener(ValvoroPlayerToolbarListener listener);

    void setBufferingPlayerListener(BufferingPlayerListener bufferingPlayerListener);

    void setAdEventsListener(AdEventsListener adEventsListener);

    void setOnErrorListener(VideoPlayer.OnErrorListener listener);

    void setOnMetadataChangeListener(VideoPlayer.OnMetadataChangeListener listener);

    void setOnStateChangedListener(VideoPlayer.OnStateChangedListener listener);

    void setOnSeekingListener(VideoPlayer.OnSeekingListener listener);

    void setOnVolumeChangedListener(VideoPlayer.OnVolumeChangedListener listener);

    void setOnQualityChangeListener(VideoPlayer.OnQualityChangeListener listener);

    void setOnSkipNextListener(VideoPlayer.OnSkipNextListener listener);

    void setOnSkipPreviousListener(VideoPlayer.OnSkipPreviousListener listener);

    void setOnFetchAvailableQualitiesListener(VideoPlayer.OnFetchAvailableQualitiesListener listener);

    void setOnSubtitlesAvailableListener(VideoPlayer.OnSubtitlesAvailableListener listener);

    void setOnTimeUpdateListener(VideoPlayer.OnTimeUpdateListener listener);

    void setOnCaptionsChangeListener(VideoPlayer.OnSubtitlesChangeListener listener);

    void setOnDurationChangeListener(VideoPlayer.OnDurationChangeListener listener);

    void setOnBufferingChangedListener(VideoPlayer.OnBufferingChangedListener listener);

    /**
     * These last three listener types come from this interface and the widget package rather than
     * from VideoPlayer.
     */
    void setOnSeekAllowedChangeListener(OnSeekAllowedChangeListener listener);

    void setOnFullScreenChangeListener(OnFullScreenChangeListener listener);

    void setOnVisibilityChangeListener(OnVisibilityChangeListener listener);

    /**
     * Hears whether the user may seek now.
     */
    interface OnSeekAllowedChangeListener {
        /**
         * isAllowed is the value after the change, not the one before.
         */
        void onSeekAllowedChange(boolean isAllowed);
    }
}
