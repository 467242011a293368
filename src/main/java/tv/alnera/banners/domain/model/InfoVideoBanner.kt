/*
 * Holds a video banner's display data: vertical and horizontal video variants with their content
 * ids, texts, timing and navigation flags, and optional pack, url or channel targets, implementing
 * BannerUiModel through its overridden fields.
 */
package tv.alnera.banners.domain.model

/**
 * Only id, enableClickOnTheArea and both content ids lack defaults, so every caller must supply
 * them.
 */
data class InfoVideoBanner(
    val id: String,
    override val description: String = "",
    override val title: String = "",
    val videoVertical: String? = null,
    val videoHorizontal: String? = null,
    override val buttonText: String = "",
    override val additionalText: String? = "",
    override val showTime: Int? = 0,
    override val nonSkippable: Int = 0,
    override val showNavigationButton: Boolean = true,
    override val type: BannerType? = null,
    val packId: Long? = null,
    val url: String? = null,
    val channelId: Long? = null,
    override val enableClickOnTheArea: Boolean,
    val contentIdVertical: Long,
    val contentIdHorizontal: Long
) : BannerUiModel
