/*
 * Immutable ad banner description; as a data class, equality and copy come from all its fields,
 * and its list fields default to empty so callers may omit them.
 */
package tv.alnera.banners.domain.model

data class InfoAdsBanner(
    val id: Long,
    val url: String,
    val isOnl: Int,
    val isArh: Int,
    val typeSdk: String,
    val typeIdentity: String,
    val typeBlock: Int,
    val typeDevice: Int,
    val orientation: Int,
    val widthPercent: Int,
    val maxWidthPercent: Int,
    val code: String,
    val enableCache: Boolean,
    val window: Int,
    val channels: List<Int> = emptyList(),
    val replacementChannelId: List<Int> = emptyList(),
    val blockPositions: List<Int> = emptyList(),
    val sort: Int,
    val platform: String,
    val isVertical: Boolean,
)
