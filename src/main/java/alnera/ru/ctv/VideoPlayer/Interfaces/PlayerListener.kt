package alnera.ru.ctv.VideoPlayer.Interfaces

import alnera.ru.domain.models.playlist.ChannelData

/**
 * What the video screen asks of the screen that hosts it.
 */
interface PlayerListener {
    /**
     * The host decides how the video screen closes.
     */
    fun exit()
    fun enterFullScreen()
    fun exitFullScreen()
    fun reportIssue(channel: ChannelData)
    fun showPremiumFromQualityDialog()
}
