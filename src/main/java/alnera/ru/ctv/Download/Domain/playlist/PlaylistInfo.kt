/*
 * Bundles a channel map with the startup options that go with a playlist; only action and
 * channelId have defaults (null), so every other field must be passed.
 */
package alnera.ru.ctv.Download.Domain.playlist

import alnera.ru.domain.playlist.PlaylistAction

import alnera.ru.domain.LastPlace
import alnera.ru.domain.ProfileType
import alnera.ru.ctv.Download.Domain.models.playlist.ChannelData
import alnera.ru.ctv.Others.Collections.IndexedMap

data class PlaylistInfo(
    val channels: IndexedMap<String, ChannelData>?,
    val action: PlaylistAction? = null,
    val channelId: String? = null,
    val lastPlace: LastPlace,
    val enableSoundMute: Boolean,
    val profileType: ProfileType
)
