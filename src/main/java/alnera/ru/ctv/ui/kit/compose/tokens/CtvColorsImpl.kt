/*
 * Maps every role in CtvColors to a concrete color for a light and a dark scheme. Neutrals and
 * status colors come from CtvPrimitives, and brand tints come from CtvBrandPaletteImpl. Each
 * scheme is a singleton object, so its values are fixed on first access. A composable picks one
 * scheme by providing it through ctvLocalColors, as CtvColorsPreview does with Light.
 */
package alnera.ru.ctv.ui.kit.compose.tokens

import androidx.compose.ui.graphics.Color
import alnera.ru.ctv.ConfigurationApp.CtvBrandPaletteImpl

object CtvColorsImpl {

    /**
     * Light scheme uses gray0 to gray200 for backgrounds and gray1000 for primary text and icons.
     * Focus, accent text, active input border and accentSubtle all come from the light brand
     * palette.
     */
    object Light : CtvColors {
        override val backgroundBase: Color = CtvPrimitives.gray0
        override val backgroundSurface: Color = CtvPrimitives.gray50
        override val backgroundNeutral = CtvPrimitives.gray200
        override val backgroundElevated = CtvPrimitives.gray0
        /**
         * The focused background is brand500 while textOnFocusPrimary is gray0, so focused items
         * show white text on the brand tint.
         */
        override val backgroundFocused = CtvBrandPaletteImpl.Light.brand500

        override val textPrimary = CtvPrimitives.gray1000
        override val textSecondary = CtvPrimitives.gray500
        override val textTertiary = CtvPrimitives.gray400
        override val textAccent = CtvBrandPaletteImpl.Light.brand500
        override val textInversed = CtvPrimitives.gray0
        override val textOnFocusPrimary = CtvPrimitives.gray0

        override val iconPrimary = CtvPrimitives.gray1000
        override val iconSecondary = CtvPrimitives.gray400

        override val borderDefault = CtvPrimitives.gray300
        override val borderSubtle = CtvPrimitives.gray200

        override val specialInputBorderActive = CtvBrandPaletteImpl.Light.brand200
        override val specialInputBackground = CtvPrimitives.gray100
        override val accentSubtle = CtvBrandPaletteImpl.Light.brand50

        override val specialErrorIcon = CtvPrimitives.red500
        override val specialErrorText = CtvPrimitives.red500
        override val specialErrorBorder = CtvPrimitives.red500
        override val specialErrorAccentSubtle = CtvPrimitives.red50

        override val specialInfoIcon = CtvPrimitives.blue500

        override val specialSuccessBackground = CtvPrimitives.green500
    }

    /**
     * Dark scheme reverses the gray ramp: gray1000 is the base and gray0 is the primary text.
     * Focus is gray0, so textOnFocusPrimary becomes gray1000 to contrast with it.
     */
    object Dark : CtvColors {
        override val backgroundBase = CtvPrimitives.gray1000
        override val backgroundSurface = CtvPrimitives.gray900
        override val backgroundNeutral = CtvPrimitives.gray600
        override val backgroundElevated = CtvPrimitives.gray900
        override val backgroundFocused = CtvPrimitives.gray0

        override val textPrimary = CtvPrimitives.gray0
        override val textSecondary = CtvPrimitives.gray300
        override val textTertiary = CtvPrimitives.gray400
        override val textAccent = CtvBrandPaletteImpl.Dark.brand500
        override val textInversed = CtvPrimitives.gray0
        override val textOnFocusPrimary = CtvPrimitives.gray1000

        override val iconPrimary = CtvPrimitives.gray0
        override val iconSecondary = CtvPrimitives.gray400

        override val borderDefault = CtvPrimitives.gray600
        override val borderSubtle = CtvPrimitives.gray700

        /**
         * Dark uses gray0 and gray800 for the active input border and accentSubtle instead of
         * brand tints. Here textAccent is the only role that reads the dark brand palette.
         */
        override val specialInputBorderActive = CtvPrimitives.gray0
        override val specialInputBackground = CtvPrimitives.gray800
        override val accentSubtle = CtvPrimitives.gray800

        override val specialErrorIcon = CtvPrimitives.red500
        override val specialErrorText = CtvPrimitives.red500
        override val specialErrorBorder = CtvPrimitives.red500
        /**
         * The subtle error fill is red1000 here rather than Light's red50, so it stays dark
         * against the dark surfaces.
         */
        override val specialErrorAccentSubtle = CtvPrimitives.red1000

        /**
         * Info icons use blue400 in Dark, versus blue500 in Light.
         */
        override val specialInfoIcon = CtvPrimitives.blue400

        override val specialSuccessBackground = CtvPrimitives.green500
    }
}
