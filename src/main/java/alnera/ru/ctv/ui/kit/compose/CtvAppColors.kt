package alnera.ru.ctv.ui.kit.compose

import androidx.compose.ui.graphics.Color

/**
 * Legacy color set provided by [AppTheme].
 *
 * @see alnera.ru.ctv.ui.kit.compose.tokens.CtvColors
 */
@Deprecated("Use alnera.ru.ctv.ui.kit.compose.tokens.CtvColors for new (TV payment) screens.")
interface CtvAppColors {
    /**
     * Each implementation supplies these; the legacy colours below fall back to them unless
     * overridden.
     */
    val backgroundPrimary: Color
    val iconPrimary: Color
    val iconSecondary: Color
    val textPrimary: Color
    val textSecondary: Color
    val textAccent: Color
    val divider: Color

    /** Defaults to [iconPrimary]. */
    val iconPrimaryLegacy: Color
        get() = iconPrimary

    /** Defaults to [textPrimary]. */
    val textPrimaryLegacy: Color
        get() = textPrimary

    /** Defaults to [textAccent]. */
    val textAccentLegacy: Color
        get() = textAccent
}
