package com.ralvofen.kinolenta.ui.tv.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Each alias is a composable getter, not a stored value, so it reads LocalTvColors at the call
 * site and follows whatever palette the nearest provider supplies. It can only be read inside
 * composition; calling it from a plain function fails to compile.
 */
val TvTextPrimary: Color @Composable get() = LocalTvColors.current.textPrimary
val TvTextSecondary: Color @Composable get() = LocalTvColors.current.textSecondary
val TvTextFocused: Color @Composable get() = LocalTvColors.current.textFocused

val TvIconPrimary: Color @Composable get() = LocalTvColors.current.iconPrimary

val TvBackgroundPrimary: Color @Composable get() = LocalTvColors.current.backgroundPrimary
val TvDialogBackgroundPrimary: Color @Composable get() = LocalTvColors.current.dialogBackgroundPrimary
val TvItemFocused: Color @Composable get() = LocalTvColors.current.itemFocused
val TvItemCurrent: Color @Composable get() = LocalTvColors.current.itemCurrent

val TvBrand: Color @Composable get() = LocalTvColors.current.brand

val TvButtonFocused: Color @Composable get() = LocalTvColors.current.buttonFocused
val TvButtonUnfocused: Color @Composable get() = LocalTvColors.current.buttonUnfocused
val TvButtonFocusedText: Color @Composable get() = LocalTvColors.current.buttonFocusedText
val TvButtonUnfocusedText: Color @Composable get() = LocalTvColors.current.buttonUnfocusedText

val TvScrim: Color @Composable get() = LocalTvColors.current.scrim
/**
 * Transparent still comes from the palette rather than Color.Transparent, so a palette may give it
 * a non-zero alpha or tint.
 */
val TvTransparent: Color @Composable get() = LocalTvColors.current.transparent
val TvError: Color @Composable get() = LocalTvColors.current.error
val TvBorderSecondary: Color @Composable get() = LocalTvColors.current.borderSecondary
val TvBorderFocused: Color @Composable get() = LocalTvColors.current.borderFocused
val TvIconSecondary: Color @Composable get() = LocalTvColors.current.iconSecondary
val TvIconSecondaryFocused: Color @Composable get() = LocalTvColors.current.iconSecondaryFocused
val TvSurfaceSecondary: Color @Composable get() = LocalTvColors.current.surfaceSecondary
val TvSurfaceTertiary: Color @Composable get() = LocalTvColors.current.surfaceTertiary
