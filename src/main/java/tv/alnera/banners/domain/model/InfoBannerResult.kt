/*
 * Closed set of banner load outcomes, so an exhaustive when covers ads, video, image or none.
 */
package tv.alnera.banners.domain.model

sealed interface InfoBannerResult {
    data class Ads(val banners: List<InfoAdsBanner>) : InfoBannerResult
    data class Video(val banner: InfoVideoBanner) : InfoBannerResult
    data class Image(val banner: InfoImageBanner) : InfoBannerResult
    data object Empty : InfoBannerResult
}
