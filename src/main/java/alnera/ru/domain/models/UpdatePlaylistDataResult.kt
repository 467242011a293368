/*
 * Bundles a playlist update outcome: optional ChannelData or ErrorData, an open-channel flag
 * defaulting to false, and three mutable nullable Longs.
 */
package alnera.ru.domain.models

import alnera.ru.domain.models.playlist.ChannelData

data class UpdatePlaylistDataResult(
    val success: ChannelData? = null,
    val needOpenChannel: Boolean = false,
    val errorData: ErrorData? = null,
    var dateActivateV: Long? = null,
    var dateActivateM: Long? = null,
    var dateActivateN: Long? = null
)
