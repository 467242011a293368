/*
 * Provides the brand color scale for light and dark themes as CtvBrandPalette singletons nested in
 * CtvBrandPaletteImpl.
 */
package alnera.ru.ctv.ConfigurationApp

import androidx.compose.ui.graphics.Color
import alnera.ru.ctv.ui.kit.compose.tokens.CtvBrandPalette

object CtvBrandPaletteImpl {

    object Light : CtvBrandPalette {

        override val brand50: Color = Color(0xFFEBF3FF)
        override val brand100: Color = Color(0xFFD9EEFF)
        override val brand200: Color = Color(0xFFA9D6FF)
        override val brand500: Color = Color(0xFF007DFF)
        override val brand600: Color = Color(0xFF006AE0)
        override val brand700: Color = Color(0xFF0057BA)
    }

    object Dark : CtvBrandPalette {

        /**
         * Dark repeats the Light values one for one, so the brand steps look the same in both
         * themes. Editing one object does not update the other.
         */
        override val brand50: Color = Color(0xFFEBF3FF)
        override val brand100: Color = Color(0xFFD9EEFF)
        override val brand200: Color = Color(0xFFA9D6FF)
        override val brand500: Color = Color(0xFF007DFF)
        override val brand600: Color = Color(0xFF006AE0)
        override val brand700: Color = Color(0xFF0057BA)
    }
}
