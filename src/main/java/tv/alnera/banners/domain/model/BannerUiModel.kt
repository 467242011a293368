/*
 * Display-facing banner fields: texts, optional type, and show-time, skip and area-click behaviour
 * settings.
 */
package tv.alnera.banners.domain.model

interface BannerUiModel {
    val type: BannerType?
    val title: String
    val description: String
    val buttonText: String
    val additionalText: String?
    val showNavigationButton: Boolean
    val showTime: Int?
    val nonSkippable: Int
    val enableClickOnTheArea: Boolean
}
