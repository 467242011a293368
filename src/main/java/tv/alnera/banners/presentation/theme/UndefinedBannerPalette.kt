/*
 * Provides a singleton BannerColors.Palette that fills each of its seventeen slots with Compose's
 * no-color sentinel rather than a real color.
 */
package tv.alnera.banners.presentation.theme

import androidx.compose.ui.graphics.Color

/**
 * Fallback palette in which every slot is [Color.Unspecified].
 */
internal object UndefinedBannerPalette : BannerColors.Palette {
    /**
     * Color.Unspecified reports isSpecified as false, so code reading any slot from this palette
     * can detect it and choose its own color instead of drawing the sentinel.
     */
    override val brand = Color.Unspecified
    override val background = Color.Unspecified
    override val bannerBackground = Color.Unspecified
    override val subSurfaceDefault = Color.Unspecified
    override val textDefault = Color.Unspecified
    override val textSubPlayer = Color.Unspecified
    override val textSubSurface = Color.Unspecified
    override val textShadow = Color.Unspecified
    override val iconDefault = Color.Unspecified
    override val actionPrimary = Color.Unspecified
    override val actionSecondaryDefault = Color.Unspecified
    override val otherShapeChannelDisabled = Color.Unspecified
    override val buttonGradientStart = Color.Unspecified
    override val buttonGradientCenter = Color.Unspecified
    override val buttonGradientEnd = Color.Unspecified
    override val contentOnMedia = Color.Unspecified
    override val contentOnAction = Color.Unspecified
}
