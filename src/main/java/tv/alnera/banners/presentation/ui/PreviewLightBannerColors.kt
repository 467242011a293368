/*
 * A light BannerColors variant that overrides only brand; every other slot comes from
 * BannerColors.Light.
 */
package tv.alnera.banners.presentation.ui

import androidx.compose.ui.graphics.Color

import tv.alnera.banners.presentation.theme.BannerColors

internal class PreviewLightBannerColors : BannerColors.Light {
    override val brand: Color = Color(0xFF007DFF)
}
