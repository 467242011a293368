/*
 * Adapts the app palette to the banner library's BannerColors contract, giving the light and dark
 * variants one brand color each.
 */
package alnera.ru.ctv.ui.kit.compose

import androidx.compose.ui.graphics.Color
import alnera.ru.ctv.ConfigurationApp.CtvAppColorsImpl
import tv.alnera.banners.presentation.theme.BannerColors

object CtvBannerColors : BannerColors {
    /**
     * The brand color reuses the primary icon color: White palette for light, Night palette for
     * dark.
     */
    private val lightColors: BannerColors.Light = object : BannerColors.Light {
        override val brand: Color = CtvAppColorsImpl.White.iconPrimary
    }
    private val darkColors: BannerColors.Dark = object : BannerColors.Dark {
        override val brand: Color = CtvAppColorsImpl.Night.iconPrimary
    }

    override val light: BannerColors.Light = lightColors
    override val dark: BannerColors.Dark = darkColors
}
