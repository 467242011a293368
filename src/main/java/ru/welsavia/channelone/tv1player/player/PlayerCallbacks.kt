/*
 * Declares the events a video player pushes to the panel that shows it: preparation and start,
 * pause and resume, end of playback, seeking, mute, errors, subtitles, timeline and progress of
 * time and buffer. Empty ignores every event, so it can be set where nothing should react.
 */
package ru.welsavia.channelone.tv1player.player

import ru.welsavia.channelone.tv1player.entities.Subtitle

/**
 * What the video player reports to the panel that shows it.
 */
interface PlayerCallbacks {
    fun onError(ex: Exception)
    fun onMute(mute: Boolean)
    fun onPause()
    fun onPlaybackComplete()
    fun onPrepared()
    fun onPreparing()
    fun onResume()
    fun onSeekComplete()
    fun onStartSeek()
    fun onStarted()
    /**
     * subtitles is nullable, so implementations must handle a change that carries no subtitle.
     */
    fun onSubtitlesChanged(subtitles: Subtitle?)
    fun onSubtitlesReceived(hasSubtitles: Boolean)
    fun onTimeLineChanged(timestamp: Long)
    fun updateBufferingInfo(bufferPosition: Int)
    fun updateTimeInfo(duration: Int, position: Int)

    /** Callbacks that do nothing. */
    object Empty : PlayerCallbacks {
        override fun onError(ex: Exception) {}
        override fun onMute(mute: Boolean) {}
        override fun onPause() {}
        override fun onPlaybackComplete() {}
        override fun onPrepared() {}
        override fun onPreparing() {}
        override fun onResume() {}
        override fun onSeekComplete() {}
        override fun onStartSeek() {}
        override fun onStarted() {}
        override fun onSubtitlesChanged(subtitles: Subtitle?) {}
        override fun onSubtitlesReceived(hasSubtitles: Boolean) {}
        override fun onTimeLineChanged(timestamp: Long) {}
        override fun updateBufferingInfo(bufferPosition: Int) {}
        override fun updateTimeInfo(duration: Int, position: Int) {}
    }
}
