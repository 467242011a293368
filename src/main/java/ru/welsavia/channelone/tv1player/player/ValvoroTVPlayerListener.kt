/*
 * Declares what a player fragment reports to its host: the player instance once it exists, clicks
 * and seeks on the controls, errors, timezone and timeline changes, and ads starting, stopping or
 * pausing.
 */
package ru.welsavia.channelone.tv1player.player

import ru.welsavia.channelone.tv1player.player.model.OrbitInfo

/**
 * What the host of the player fragment hears from the player and its controls.
 */
interface ValvoroTVPlayerListener {
    fun onInitValvoroTVPlayer(valvoroTVPlayer: ValvoroTvPlayerApi?)
    fun onPlayClick()
    fun onPauseClick()
    fun onStopClick()
    fun onQualityClick()
    fun onSeek(position: Int)
    fun onSkipNext()
    fun onSkipPrevious()
    fun onNextClick()
    fun onPreviousClick()
    fun onPlaylistNext()
    fun onMute(isMuted: Boolean)
    /**
     * fatal defaults to false only for Kotlin callers; without JvmOverloads, Java callers must
     * pass all three arguments.
     */
    fun onErrorValvoroTVPlayer(message: String?, code: VideoPlayer.ErrorCode?, fatal: Boolean = false)
    fun onTimezoneChanged(timezoneName: String?)
    fun onTimelineChanged(timestamp: Long)
    fun onAdvertValvoroTVPlayer(isPlaying: Boolean)
    fun onPausedAdvertValvoroTVPlayer()
    /**
     * The last three methods have empty bodies, so implementers override only those they need.
     */
    fun onSubtitlesButtonClick() = Unit
    fun onOrbitChanged(orbit: OrbitInfo) = Unit
    fun onVideoResolutionChanged(width: Int, height: Int) = Unit

    /** A listener that does nothing. */
    object Empty : ValvoroTVPlayerListener by EmptyValvoroTvPlayerListener()
}
