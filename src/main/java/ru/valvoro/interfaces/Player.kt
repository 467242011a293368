package ru.valvoro.interfaces

import ru.valvoro.core.MulticastDelegate

/**
 * Плеер основного контента, в который встраивается реклама
 */
interface Player : AdControllerDelegate {
    /**
     * Several listeners can hear the same player events through the multicast delegate.
     */
    val listeners: MulticastDelegate<PlayerListener>
    fun shouldStartAd(): Boolean
    fun setCanPlay(canPlay: Boolean)
    fun adFinished(finished: Boolean)
}

/**
 * События плеера основного контента
 */
interface PlayerListener {
    fun playerWillStartPlaying()
    fun playerPlayed(timeFromStart: Double)
    fun playerWillPause()
    fun playerWillContinue()
    fun playerDidEndPlaying()
}
