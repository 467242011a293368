/*
 * A dark BannerColors variant that overrides only brand; every other slot comes from
 * BannerColors.Dark.
 */
package tv.alnera.banners.presentation.ui

import androidx.compose.ui.graphics.Color

import tv.alnera.banners.presentation.theme.BannerColors

internal class PreviewDarkBannerColors : BannerColors.Dark {
    override val brand: Color = Color(0xFF1D8CFF)
}
