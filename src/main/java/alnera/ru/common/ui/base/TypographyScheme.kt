/*
 * Groups thirteen named TextStyle slots into one immutable data class, so a whole typography set
 * can be passed, compared or copied with copy() as a single value.
 */
package alnera.ru.common.ui.base

import androidx.compose.ui.text.TextStyle

data class TypographyScheme(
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

    val captionMiniRegular: TextStyle,
)
