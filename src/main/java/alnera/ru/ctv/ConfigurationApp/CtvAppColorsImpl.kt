/*
 * Supplies two fixed CtvAppColors sets, White and Night. Each is a singleton object that fills the
 * same seven color roles, so a theme switch swaps whole objects rather than single values.
 */
package alnera.ru.ctv.ConfigurationApp

import androidx.compose.ui.graphics.Color
import alnera.ru.ctv.ui.kit.compose.CtvAppColors

class CtvAppColorsImpl {

    object White : CtvAppColors {

        /**
         * Color takes a packed ARGB Long, and the leading FF byte makes every color here fully
         * opaque.
         */
        override val backgroundPrimary: Color = Color(0xFFFFFFFF)
        override val textPrimary: Color = Color(0xFF27292D)
        override val textSecondary: Color = Color(0xFF8C9AA7)
        override val textAccent: Color = Color(0xFF007DFF)
        override val iconPrimary: Color = Color(0xFF007DFF)
        override val iconSecondary: Color = Color(0xFF8C9AA7)
        override val divider: Color = Color(0xFFE1E8EF)
    }

    object Night : CtvAppColors {

        override val backgroundPrimary: Color = Color(0xFF1A1A1A)
        override val textPrimary: Color = Color(0xFFFFFFFF)
        override val textSecondary: Color = Color(0xFFBCC5CD)
        override val textAccent: Color = Color(0xFF1D8CFF)
        override val iconPrimary: Color = Color(0xFF1D8CFF)
        override val iconSecondary: Color = Color(0xFFBCC5CD)
        override val divider: Color = Color(0xFF2C2C31)
    }
}
