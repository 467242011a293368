package alnera.ru.ctv.ui.adapters

import alnera.ru.domain.models.playlist.ChannelData

/**
 * Told which channel was picked in the player's channel carousel.
 */
fun interface CarouselCallback {
    /**
     * A fun interface, so a Kotlin lambda can be passed in its place.
     */
    fun onChannelSelected(channel: ChannelData)
}
