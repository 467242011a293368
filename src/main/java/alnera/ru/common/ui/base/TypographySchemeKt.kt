/*
 * Builds the concrete typography: a Roboto font family and one filled-in TypographyScheme whose
 * styles all draw on that family. JvmName keeps the Java-facing class name as TypographySchemeKt
 * instead of the default TypographySchemeKtKt.
 */
@file:JvmName("TypographySchemeKt")

package alnera.ru.common.ui.base

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontLoadingStrategy
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import alnera.ru.common.R

/**
 * Maps weights to font resources. roboto_bold is registered for both ExtraBold and Bold, so styles
 * asking for either weight, such as title1Bold and title3, use the same file. With Async loading,
 * Compose draws text in a fallback font until the resource loads, then lays the text out again.
 */
val AlneRaFontFamily = FontFamily(
    Font(
        resId = R.font.roboto,
        weight = FontWeight.Normal,
        loadingStrategy = FontLoadingStrategy.Async
    ),
    Font(
        resId = R.font.roboto_medium,
        weight = FontWeight.Medium,
        loadingStrategy = FontLoadingStrategy.Async
    ),
    Font(
        resId = R.font.roboto_bold,
        weight = FontWeight.ExtraBold,
        loadingStrategy = FontLoadingStrategy.Async
    ),
    Font(
        resId = R.font.roboto_bold,
        weight = FontWeight.Bold,
        loadingStrategy = FontLoadingStrategy.Async
    )
)

/**
 * Every style here uses Normal font style and AlneRaFontFamily. The styles differ only in size,
 * weight, letter spacing and line height. For example, captionMiniRegular has the same 12 sp size
 * and Normal weight as caption1Regular, but uses 0.3 sp spacing and a 16 sp line height instead of
 * 0.2 sp and 14 sp. headlineSemiBold is set to Bold, which resolves to roboto_bold. This value
 * must stay below AlneRaFontFamily, because top-level properties in a file are initialized in
 * declaration order.
 */
val AlneRaTypographyScheme = TypographyScheme(
    title1Bold = TextStyle(
        fontSize = 24.sp,
        fontWeight = FontWeight.ExtraBold,
        fontStyle = FontStyle.Normal,
        fontFamily = AlneRaFontFamily,
        letterSpacing = 0.sp,
        lineHeight = 28.sp,
    ),
    title2Medium = TextStyle(
        fontSize = 20.sp,
        fontWeight = FontWeight.Medium,
        fontStyle = FontStyle.Normal,
        fontFamily = AlneRaFontFamily,
        letterSpacing = 0.sp,
        lineHeight = 24.sp,
    ),
    title3 = TextStyle(
        fontSize = 22.sp,
        fontWeight = FontWeight.Bold,
        fontStyle = FontStyle.Normal,
        fontFamily = AlneRaFontFamily,
        letterSpacing = 0.sp,
        lineHeight = 28.sp,
    ),

    headlineMedium = TextStyle(
        fontSize = 16.sp,
        fontWeight = FontWeight.Medium,
        fontStyle = FontStyle.Normal,
        fontFamily = AlneRaFontFamily,
        letterSpacing = 0.1.sp,
        lineHeight = 20.sp,
    ),
    headlineRegular = TextStyle(
        fontSize = 16.sp,
        fontWeight = FontWeight.Normal,
        fontStyle = FontStyle.Normal,
        fontFamily = AlneRaFontFamily,
        letterSpacing = 0.1.sp,
        lineHeight = 20.sp,
    ),
    headlineSemiBold = TextStyle(
        fontSize = 17.sp,
        fontWeight = FontWeight.Bold,
        fontStyle = FontStyle.Normal,
        fontFamily = AlneRaFontFamily,
        letterSpacing = 0.sp,
        lineHeight = 22.sp,
    ),

    subheadBold = TextStyle(
        fontSize = 14.sp,
        fontWeight = FontWeight.ExtraBold,
        fontStyle = FontStyle.Normal,
        fontFamily = AlneRaFontFamily,
        letterSpacing = 0.2.sp,
        lineHeight = 18.sp,
    ),
    subheadRegular = TextStyle(
        fontSize = 14.sp,
        fontWeight = FontWeight.Normal,
        fontStyle = FontStyle.Normal,
        fontFamily = AlneRaFontFamily,
        letterSpacing = 0.2.sp,
        lineHeight = 18.sp,
    ),
    caption1Medium = TextStyle(
        fontSize = 12.sp,
        fontWeight = FontWeight.Medium,
        fontStyle = FontStyle.Normal,
        fontFamily = AlneRaFontFamily,
        letterSpacing = 0.2.sp,
        lineHeight = 14.sp,
    ),
    caption1Regular = TextStyle(
        fontSize = 12.sp,
        fontWeight = FontWeight.Normal,
        fontStyle = FontStyle.Normal,
        fontFamily = AlneRaFontFamily,
        letterSpacing = 0.2.sp,
        lineHeight = 14.sp,
    ),
    caption2Medium = TextStyle(
        fontSize = 11.sp,
        fontWeight = FontWeight.Medium,
        fontStyle = FontStyle.Normal,
        fontFamily = AlneRaFontFamily,
        letterSpacing = 0.3.sp,
        lineHeight = 14.sp,
    ),
    caption2Regular = TextStyle(
        fontSize = 11.sp,
        fontWeight = FontWeight.Normal,
        fontStyle = FontStyle.Normal,
        fontFamily = AlneRaFontFamily,
        letterSpacing = 0.3.sp,
        lineHeight = 14.sp,
    ),

    captionMiniRegular = TextStyle(
        fontSize = 12.sp,
        fontWeight = FontWeight.Normal,
        fontStyle = FontStyle.Normal,
        fontFamily = AlneRaFontFamily,
        letterSpacing = 0.3.sp,
        lineHeight = 16.sp,
    ),
)

/**
 * A data-class copy with no arguments, so it holds the same styles as AlneRaTypographyScheme, not
 * an empty or default set.
 */
val NoTypographyScheme = AlneRaTypographyScheme.copy()
