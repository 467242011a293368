/*
 * Declares the callbacks a player host implements: player and view set-up, readiness, back press,
 * window maximising, blocked quality clicks, video changes, channel reports and ad attempts after
 * channel changes.
 */
package alnera.ru.ctv.VideoPlayer.Interfaces

import alnera.ru.domain.models.playlist.ChannelData

interface PlayerInterface {
    fun onTvisShowing(isShowing: Boolean)
    fun onInitPlayerDone(channel: ChannelData?)
    fun onInitPlayerViewDone()
    fun onBackPressPlayer()
    fun onPlayerReady(channel: ChannelData?)
    fun onMaximizeWindow()

    fun onBlockedQualityClicked()

    fun changeVideo(id: String)

    fun sendReportOnChannel(channel: ChannelData?)

    fun attemptShowAdAfterChannelChange(channel: ChannelData, focusPosition: Int)
}
