/*
 * Groups request parameters; isForcedLoad stays false unless a caller sets it.
 */
package alnera.ru.common.models.playlist

data class RequestPlaylistData (
    val tz: Int,
    val limit: Int,
    val region: Int,
    val isForcedLoad: Boolean = false
)
