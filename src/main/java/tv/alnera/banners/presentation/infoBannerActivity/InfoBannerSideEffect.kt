/*
 * Closed set of one-shot events the banner view model sends to this activity.
 */
package tv.alnera.banners.presentation.infoBannerActivity

import tv.alnera.banners.presentation.base.ViewModelSideEffect

sealed class InfoBannerSideEffect : ViewModelSideEffect {
    data object ReturnEmpty : InfoBannerSideEffect()
}
