package alnera.ru.ctv.ui.kit.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Each alias reads CtvLocalAppColors on every access, so it works only inside a composition that
 * provides that local. Values follow whatever palette the nearest provider supplies; outside one,
 * the default factory throws.
 */
val BackgroundPrimary: Color @Composable get() = CtvLocalAppColors.current.backgroundPrimary

val TextAccent: Color @Composable get() = CtvLocalAppColors.current.textAccent

val TextPrimary: Color @Composable get() = CtvLocalAppColors.current.textPrimary

val TextPrimaryLegacy: Color @Composable get() = CtvLocalAppColors.current.textPrimaryLegacy

val TextSecondary: Color @Composable get() = CtvLocalAppColors.current.textSecondary

val IconPrimary: Color @Composable get() = CtvLocalAppColors.current.iconPrimary

val IconSecondary: Color @Composable get() = CtvLocalAppColors.current.iconSecondary

val Divider: Color @Composable get() = CtvLocalAppColors.current.divider

val TextAccentLegacy: Color @Composable get() = CtvLocalAppColors.current.textAccentLegacy

val IconPrimaryLegacy: Color @Composable get() = CtvLocalAppColors.current.iconPrimaryLegacy
