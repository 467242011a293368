package ru.welsavia.channelone.tv1player.player

/**
 * Hears the main video buffering, at start and during playback.
 */
interface BufferingPlayerListener {
    fun bufferingStart()
    fun bufferingEnd()
    /**
     * The init pair covers buffering before playback first starts; bufferingStart and bufferingEnd
     * cover stalls after that.
     */
    fun initBufferingStart()
    fun initBufferingEnd()

    /** A listener that does nothing. */
    object Empty : BufferingPlayerListener {
        override fun bufferingStart() {}
        override fun bufferingEnd() {}
        override fun initBufferingStart() {}
        override fun initBufferingEnd() {}
    }
}

/**
 * Hears an ad playing: its buffering and its time, in seconds.
 */
interface AdEventsListener {
    fun onBuffering(isBuffering: Boolean)
    fun heartbeat(time: Int)

    /** A listener that does nothing. */
    object Empty : AdEventsListener {
        override fun onBuffering(isBuffering: Boolean) {}
        override fun heartbeat(time: Int) {}
    }
}

/**
 * The ad slots of the player.
 */
interface AdPlayer {
    fun tryShowPreRollSlot()
    fun tryShowPauseRollSlot()
    /**
     * freeTimeForAdSec is a Double, so fractions of a second are kept.
     */
    fun tryShowMidRollSlot(freeTimeForAdSec: Double)
}

/**
 * How the player follows the life of its screen.
 */
interface ValvoroTvPlayerLifecycleBehaviour {
    fun setHiddenState(isHidden: Boolean)
    fun resumeFromBackground(isPlayingInBackground: Boolean)
    fun hidePlayer(isPlayingInBackground: Boolean)
    fun setIsInPictureOnPicture(isInPictureOnPicture: Boolean)
}
