/*
 * Exposes each field of the TV color set held in LocalTvColors as a top-level composable property,
 * so call sites read one color by name instead of going through the composition local themselves.
 */
package com.ralvofen.kinolenta.ui.tv.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Each getter reads LocalTvColors.current on every access, so it only compiles inside composable
 * code and returns the colors of the nearest provider above the caller; reading it also makes that
 * caller recompose when the provided colors change.
 */
val tvTextPrimary: Color @Composable get() = LocalTvColors.current.textPrimary
val tvTextSecondary: Color @Composable get() = LocalTvColors.current.textSecondary
val tvTextFocused: Color @Composable get() = LocalTvColors.current.textFocused

val tvIconPrimary: Color @Composable get() = LocalTvColors.current.iconPrimary

val tvBackgroundPrimary: Color @Composable get() = LocalTvColors.current.backgroundPrimary
val tvDialogBackgroundPrimary: Color @Composable get() = LocalTvColors.current.dialogBackgroundPrimary
val tvItemFocused: Color @Composable get() = LocalTvColors.current.itemFocused
val tvItemCurrent: Color @Composable get() = LocalTvColors.current.itemCurrent

val tvBrand: Color @Composable get() = LocalTvColors.current.brand

val tvButtonFocused: Color @Composable get() = LocalTvColors.current.buttonFocused
val tvButtonUnfocused: Color @Composable get() = LocalTvColors.current.buttonUnfocused
val tvButtonFocusedText: Color @Composable get() = LocalTvColors.current.buttonFocusedText
val tvButtonUnfocusedText: Color @Composable get() = LocalTvColors.current.buttonUnfocusedText

val tvScrim: Color @Composable get() = LocalTvColors.current.scrim
/**
 * Even the transparent color is read from the provider rather than fixed here, so whichever color
 * set is provided decides its value.
 */
val tvTransparent: Color @Composable get() = LocalTvColors.current.transparent
val tvError: Color @Composable get() = LocalTvColors.current.error
val tvBorderSecondary: Color @Composable get() = LocalTvColors.current.borderSecondary
val tvBorderFocused: Color @Composable get() = LocalTvColors.current.borderFocused
val tvIconSecondary: Color @Composable get() = LocalTvColors.current.iconSecondary
val tvIconSecondaryFocused: Color @Composable get() = LocalTvColors.current.iconSecondaryFocused
val tvSurfaceSecondary: Color @Composable get() = LocalTvColors.current.surfaceSecondary
val tvSurfaceTertiary: Color @Composable get() = LocalTvColors.current.surfaceTertiary
