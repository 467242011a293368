/*
 * Declares the semantic color roles that UI code reads instead of raw colors. The roles are
 * grouped into background, text, icon, border, input, error, info and success. Each scheme object
 * gives one value for every role.
 */
package alnera.ru.ctv.ui.kit.compose.tokens

import androidx.compose.ui.graphics.Color

interface CtvColors {
    val backgroundBase: Color
    val backgroundSurface: Color
    val backgroundNeutral: Color
    val backgroundElevated: Color
    val backgroundFocused: Color

    val textPrimary: Color
    val textSecondary: Color
    val textTertiary: Color
    val textAccent: Color
    val textInversed: Color
    val textOnFocusPrimary: Color

    val iconPrimary: Color
    val iconSecondary: Color

    val borderDefault: Color
    val borderSubtle: Color

    val specialInputBorderActive: Color
    val specialInputBackground: Color
    val accentSubtle: Color

    /**
     * Error roles are split by use so a scheme can tint icon, text and border separately. Both
     * shown schemes map all three to red500.
     */
    val specialErrorIcon: Color
    val specialErrorText: Color
    val specialErrorBorder: Color
    val specialErrorAccentSubtle: Color

    val specialInfoIcon: Color

    val specialSuccessBackground: Color
}
