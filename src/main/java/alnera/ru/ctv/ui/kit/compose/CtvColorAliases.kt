/*
 * Shorthand composable getters for app palette colors. Each one reads ctvLocalAppColors at the
 * call site, so it returns the palette from the nearest provider and throws if no provider exists.
 */
package alnera.ru.ctv.ui.kit.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

val backgroundPrimary: Color @Composable get() = ctvLocalAppColors.current.backgroundPrimary

val textAccent: Color @Composable get() = ctvLocalAppColors.current.textAccent

val textPrimary: Color @Composable get() = ctvLocalAppColors.current.textPrimary

/**
 * Legacy entries are separate palette fields from their non-legacy counterparts, so each palette
 * can give them different values.
 */
val textPrimaryLegacy: Color @Composable get() = ctvLocalAppColors.current.textPrimaryLegacy

val textSecondary: Color @Composable get() = ctvLocalAppColors.current.textSecondary

val iconPrimary: Color @Composable get() = ctvLocalAppColors.current.iconPrimary

val iconSecondary: Color @Composable get() = ctvLocalAppColors.current.iconSecondary

val divider: Color @Composable get() = ctvLocalAppColors.current.divider

val textAccentLegacy: Color @Composable get() = ctvLocalAppColors.current.textAccentLegacy

val iconPrimaryLegacy: Color @Composable get() = ctvLocalAppColors.current.iconPrimaryLegacy
