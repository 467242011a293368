/*
 * Holds either a channel list or error data; both default to null.
 */
package alnera.ru.domain.usecases

import alnera.ru.domain.models.ErrorData
import alnera.ru.domain.models.playlist.ChannelData

private data class UpdatePlaylistData(
    val success: List<ChannelData>? = null,
    val errorData: ErrorData? = null
)
