/*
 * Screen states for the info banner: Loading while fetching, Video carrying the banner to play,
 * and Done.
 */
package tv.alnera.banners.presentation.infoBannerActivity

import tv.alnera.banners.domain.model.InfoVideoBanner
import tv.alnera.banners.presentation.base.ViewModelState

internal sealed class InfoBannerState: ViewModelState {
    data object Loading : InfoBannerState()
    data object Done : InfoBannerState()
    data class Video(val banner: InfoVideoBanner) : InfoBannerState()
}
