/*
 * Declares the type that holds the banner's thirteen named text styles, one TextStyle for each
 * text role.
 */
package tv.alnera.banners.presentation.theme

import androidx.compose.ui.text.TextStyle

/**
 * Being a data class gives it the equals and copy used to derive noBannerTypography.
 */
internal data class BannerTypographyScheme(
    val title1Bold: TextStyle,
    val title2Medium: TextStyle,
    val title3: TextStyle,
    val headlineMedium: TextStyle,
    val headlineRegular: TextStyle,
    val headlineSemiBold: TextStyle,
    val subheadBold: TextStyle,
    val subheadRegular: TextStyle,
    val caption1Medium: TextStyle,
    val caption1Regular: TextStyle,
    val caption2Medium: TextStyle,
    val caption2Regular: TextStyle,
    val captionMiniRegular: TextStyle
)
