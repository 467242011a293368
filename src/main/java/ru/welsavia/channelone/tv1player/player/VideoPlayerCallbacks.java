/*
 * Declares registration setters for player events, one per event kind: metadata, skip previous and
 * next, subtitle availability and changes, time and duration updates, state, buffering, available
 * and changed qualities, volume, seeking, video resolution and errors. setCallbacksListener
 * instead takes the combined PlayerCallbacks interface. VideoPanelPresenter calls a method of that
 * name on its VideoPlayer in start and passes null in stop.
 */
package ru.welsavia.channelone.tv1player.player;

interface VideoPlayerCallbacks {

    void setOnMetadataChangeListener(VideoPlayer.OnMetadataChangeListener onMetadataChangeListener);

    void setOnSkipPreviousListener(VideoPlayer.OnSkipPreviousListener onSkipPreviousListener);

    void setOnSkipNextListener(VideoPlayer.OnSkipNextListener onSkipNextListener);

    void setOnSubtitlesAvailableListener(VideoPlayer.OnSubtitlesAvailableListener onSubtitlesAvailableListener);

    void setOnCaptionsChangeListener(VideoPlayer.OnSubtitlesChangeListener onSubtitlesChangeListener);

    void setOnTimeUpdateListener(VideoPlayer.OnTimeUpdateListener onTimeUpdateListener);

    void setOnDurationChangeListener(VideoPlayer.OnDurationChangeListener onDurationChangeListener);

    void setOnStateChangedListener(VideoPlayer.OnStateChangedListener onStateChangedListener);

    void setOnBufferingChangedListener(VideoPlayer.OnBufferingChangedListener onBufferingChangedListener);

    void setOnFetchAvailableQualitiesListener(VideoPlayer.OnFetchAvailableQualitiesListener onFetchAvailableQualitiesListener);

    void setOnQualityChangeListener(VideoPlayer.OnQualityChangeListener onQualityChangeListener);

    void setOnVolumeChangedListener(VideoPlayer.OnVolumeChangedListener onVolumeChangedListener);

    void setOnSeekingListener(VideoPlayer.OnSeekingListener onSeekingListener);

    void onVideoResolutionChangedListener(VideoPlayer.OnVideoResolutionChangedListener onVideoResolutionChangedListener);

    void setCallbacksListener(PlayerCallbacks callbacksListener);

    void setOnErrorListener(VideoPlayer.OnErrorListener onErrorListener);
}
