package tv.alnera.banners.domain.model

/**
 * Модель баннера с изображениями
 *
 * Используется для баннеров, которые содержат изображения
 * Поддерживает как вертикальные, так и горизонтальные изображения
 *
 * @property imageHorizontal Ссылка на горизонтальное изображение
 * @property imageVertical Ссылка на вертикальное изображение
 */
data class InfoImageBanner(
    val id: String,
    override val description: String = "",
    override val title: String = "",
    val imageVertical: String? = null,
    val imageHorizontal: String? = null,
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
    val contentIdHorizontal: Long,
) : BannerUiModel
