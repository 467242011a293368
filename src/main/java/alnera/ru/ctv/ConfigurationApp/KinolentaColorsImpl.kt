/*
 * Implements KinolentaColors with night and day sets of four brand colors each.
 */
package alnera.ru.ctv.ConfigurationApp

import androidx.compose.ui.graphics.Color
import com.ralvofen.kinolenta.ui.theme.KinolentaColors

object KinolentaColorsImpl : KinolentaColors {

    override val night: KinolentaColors.Night
        get() = object : KinolentaColors.Night {

            override val backgroundBrand: Color get() = Color(0xFF1D8CFF)
            override val backgroundBrandSecondary: Color get() = Color(0xFF0D3F73)
            override val textBrand: Color get() = Color(0xFF1D8CFF)
            override val buttonBrand: Color get() = Color(0xFF1D8CFF)
        }

    override val day: KinolentaColors.Day
        get() = object : KinolentaColors.Day {

            override val backgroundBrand: Color get() = Color(0xFF007DFF)
            override val backgroundBrandSecondary: Color get() = Color(0xFF003873)
            override val textBrand: Color get() = Color(0xFF007DFF)
            override val buttonBrand: Color get() = Color(0xFF007DFF)
        }
}
