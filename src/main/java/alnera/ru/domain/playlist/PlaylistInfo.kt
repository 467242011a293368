/*
 * Bundles playlist state: an optional indexed channel map, an optional action and channel id, plus
 * last place, sound-mute flag and profile type.
 */
package alnera.ru.domain.playlist

import alnera.ru.domain.LastPlace
import alnera.ru.domain.ProfileType
import alnera.ru.domain.collections.IndexedMap
import alnera.ru.domain.models.playlist.ChannelData

data class PlaylistInfo(
    val channels: IndexedMap<String, ChannelData>?,
    val action: PlaylistAction? = null,
    val channelId: String? = null,
    val lastPlace: LastPlace,
    val enableSoundMute: Boolean,
    val profileType: ProfileType
)
