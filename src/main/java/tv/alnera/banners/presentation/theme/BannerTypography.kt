/*
 * Builds the banner font family and the default set of text styles used by banner text. Every
 * style in bannerTypographyDefault points at BannerFontFamily, so the fontWeight a style asks for
 * decides which Roboto resource draws it. noBannerTypography is made last as a copy of that
 * default, so it must stay below the declarations it copies.
 */
package tv.alnera.banners.presentation.theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontLoadingStrategy
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import tv.alnera.banners.presentation.R

/**
 * Each of the four entries maps one weight to a font resource, and the bold resource is listed
 * twice so that both ExtraBold and Bold map to that file. With FontLoadingStrategy.Async, Compose
 * can draw text in a fallback font until the resource loads and then lay it out again.
 */
internal val BannerFontFamily = FontFamily(
    Font(R.font.roboto, weight = FontWeight.Normal, loadingStrategy = FontLoadingStrategy.Async),
    Font(
        R.font.roboto_medium,
        weight = FontWeight.Medium,
        loadingStrategy = FontLoadingStrategy.Async
    ),
    Font(
        R.font.roboto_bold,
        weight = FontWeight.ExtraBold,
        loadingStrategy = FontLoadingStrategy.Async
    ),
    Font(
        R.font.roboto_bold,
        weight = FontWeight.Bold,
        loadingStrategy = FontLoadingStrategy.Async
    )
)

/**
 * Styles that ask for ExtraBold, such as title1Bold and subheadBold, use the same roboto_bold file
 * as Bold styles like headlineSemiBold. Line height always exceeds font size; for example,
 * title1Bold sets 24sp text on 28sp lines, leaving 4sp of spacing. captionMiniRegular shares
 * caption1Regular's 12sp size but uses 0.3sp letter spacing and 16sp lines.
 */
internal val bannerTypographyDefault = BannerTypographyScheme(
    title1Bold = TextStyle(
        fontSize = 24.sp,
        fontWeight = FontWeight.ExtraBold,
        fontStyle = FontStyle.Normal,
        fontFamily = BannerFontFamily,
        letterSpacing = 0.sp,
        lineHeight = 28.sp
    ),
    title2Medium = TextStyle(
        fontSize = 20.sp,
        fontWeight = FontWeight.Medium,
        fontStyle = FontStyle.Normal,
        fontFamily = BannerFontFamily,
        letterSpacing = 0.sp,
        lineHeight = 24.sp
    ),
    title3 = TextStyle(
        fontSize = 22.sp,
        fontWeight = FontWeight.Bold,
        fontStyle = FontStyle.Normal,
        fontFamily = BannerFontFamily,
        letterSpacing = 0.sp,
        lineHeight = 28.sp
    ),
    headlineMedium = TextStyle(
        fontSize = 16.sp,
        fontWeight = FontWeight.Medium,
        fontStyle = FontStyle.Normal,
        fontFamily = BannerFontFamily,
        letterSpacing = 0.1.sp,
        lineHeight = 20.sp
    ),
    headlineRegular = TextStyle(
        fontSize = 16.sp,
        fontWeight = FontWeight.Normal,
        fontStyle = FontStyle.Normal,
        fontFamily = BannerFontFamily,
        letterSpacing = 0.1.sp,
        lineHeight = 20.sp
    ),
    headlineSemiBold = TextStyle(
        fontSize = 17.sp,
        fontWeight = FontWeight.Bold,
        fontStyle = FontStyle.Normal,
        fontFamily = BannerFontFamily,
        letterSpacing = 0.sp,
        lineHeight = 22.sp
    ),
    subheadBold = TextStyle(
        fontSize = 14.sp,
        fontWeight = FontWeight.ExtraBold,
        fontStyle = FontStyle.Normal,
        fontFamily = BannerFontFamily,
        letterSpacing = 0.2.sp,
        lineHeight = 18.sp
    ),
    subheadRegular = TextStyle(
        fontSize = 14.sp,
        fontWeight = FontWeight.Normal,
        fontStyle = FontStyle.Normal,
        fontFamily = BannerFontFamily,
        letterSpacing = 0.2.sp,
        lineHeight = 18.sp
    ),
    caption1Medium = TextStyle(
        fontSize = 12.sp,
        fontWeight = FontWeight.Medium,
        fontStyle = FontStyle.Normal,
        fontFamily = BannerFontFamily,
        letterSpacing = 0.2.sp,
        lineHeight = 14.sp
    ),
    caption1Regular = TextStyle(
        fontSize = 12.sp,
        fontWeight = FontWeight.Normal,
        fontStyle = FontStyle.Normal,
        fontFamily = BannerFontFamily,
        letterSpacing = 0.2.sp,
        lineHeight = 14.sp
    ),
    caption2Medium = TextStyle(
        fontSize = 11.sp,
        fontWeight = FontWeight.Medium,
        fontStyle = FontStyle.Normal,
        fontFamily = BannerFontFamily,
        letterSpacing = 0.3.sp,
        lineHeight = 14.sp
    ),
    caption2Regular = TextStyle(
        fontSize = 11.sp,
        fontWeight = FontWeight.Normal,
        fontStyle = FontStyle.Normal,
        fontFamily = BannerFontFamily,
        letterSpacing = 0.3.sp,
        lineHeight = 14.sp
    ),
    captionMiniRegular = TextStyle(
        fontSize = 12.sp,
        fontWeight = FontWeight.Normal,
        fontStyle = FontStyle.Normal,
        fontFamily = BannerFontFamily,
        letterSpacing = 0.3.sp,
        lineHeight = 16.sp
    ),
)

/**
 * copy() with no arguments on a data class gives an instance equal to bannerTypographyDefault that
 * holds the same TextStyle values.
 */
internal val noBannerTypography = bannerTypographyDefault.copy()
