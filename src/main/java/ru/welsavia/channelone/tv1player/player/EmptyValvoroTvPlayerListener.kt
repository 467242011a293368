/*
 * Implements each ValvoroTVPlayerListener callback as a no-op that returns Unit, so an instance
 * can be passed wherever such a listener is required but no player events need handling. The class
 * is not declared open, so it cannot be subclassed to override single callbacks.
 */
package ru.welsavia.channelone.tv1player.player

/**
 * Use it to avoid empty methods' realization
 */
class EmptyValvoroTvPlayerListener : ValvoroTVPlayerListener {

    override fun onInitValvoroTVPlayer(valvoroTVPlayer: ValvoroTvPlayerApi?) = Unit

    override fun onPlayClick() = Unit

    override fun onPauseClick() = Unit

    override fun onStopClick() = Unit

    override fun onQualityClick() = Unit

    override fun onSeek(position: Int) = Unit

    override fun onSkipNext() = Unit

    override fun onSkipPrevious() = Unit

    override fun onNextClick() = Unit

    override fun onPreviousClick() = Unit

    override fun onPlaylistNext() = Unit

    override fun onMute(isMuted: Boolean) = Unit

    /**
     * Errors are dropped here as well, including those flagged as fatal.
     */
    override fun onErrorValvoroTVPlayer(message: String?, code: VideoPlayer.ErrorCode?, fatal: Boolean) = Unit

    override fun onTimezoneChanged(timezoneName: String?) = Unit

    override fun onTimelineChanged(timestamp: Long) = Unit

    override fun onAdvertValvoroTVPlayer(isPlaying: Boolean) = Unit

    override fun onPausedAdvertValvoroTVPlayer() = Unit
}
