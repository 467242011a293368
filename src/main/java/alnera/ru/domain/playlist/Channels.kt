/*
 * Playlist variant that carries a loaded list of channel data.
 */
package alnera.ru.domain.playlist

import alnera.ru.domain.models.playlist.ChannelData

data class Channels(
    val channels: List<ChannelData>
) : Playlist()
