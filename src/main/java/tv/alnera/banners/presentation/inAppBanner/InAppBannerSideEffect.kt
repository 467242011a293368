package tv.alnera.banners.presentation.inAppBanner

import tv.alnera.banners.presentation.base.ViewModelSideEffect

/**
 * Side effects of the in-app banner ViewModel; Back, which closes the screen, is the only one.
 */
internal sealed class InAppBannerSideEffect : ViewModelSideEffect {
    data object Back : InAppBannerSideEffect() // also sent on auto-close
}
