/*
 * The in-app banner screen shows an image banner, a video banner, or Empty when none was found;
 * Empty is also the starting state.
 */
package tv.alnera.banners.presentation.inAppBanner

import tv.alnera.banners.domain.model.InfoImageBanner
import tv.alnera.banners.domain.model.InfoVideoBanner
import tv.alnera.banners.presentation.base.ViewModelState

internal sealed interface InAppBannerState : ViewModelState {
    data class Image(val banner: InfoImageBanner) : InAppBannerState

    data class Video(val banner: InfoVideoBanner) : InAppBannerState

    data object Empty : InAppBannerState
}
