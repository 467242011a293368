/*
 * Bundles playlist request parameters; both boolean flags default to false.
 */
package alnera.ru.common.domain.models.playlist

data class RequestPlaylistData(
    val tz: Int,
    val limit: Int,
    val region: Int,
    val isForcedLoad: Boolean = false,
    val isAllCategoryEnabled: Boolean = false
)
