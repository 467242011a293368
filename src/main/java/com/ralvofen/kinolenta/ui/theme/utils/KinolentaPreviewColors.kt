/*
 * Supplies a fixed KinolentaColors whose day and night palettes hold identical values. Both
 * palettes are built as anonymous objects, and backgroundBrand, textBrand and buttonBrand share
 * one color while backgroundBrandSecondary uses another.
 */
package com.ralvofen.kinolenta.ui.theme.utils

import androidx.compose.ui.graphics.Color
import com.ralvofen.kinolenta.ui.theme.KinolentaColors

object KinolentaPreviewColors : KinolentaColors {

    /**
     * Because this is a getter, each read of day builds a new anonymous object, so instances are
     * not reused.
     */
    override val day: KinolentaColors.Day
        get() = object : KinolentaColors.Day {
            override val backgroundBrand: Color get() = Color(0xFFC11C24)
            override val backgroundBrandSecondary: Color get() = Color(0xFF6A0000)
            override val textBrand: Color get() = Color(0xFFC11C24)
            override val buttonBrand: Color get() = Color(0xFFC11C24)
        }
    /**
     * Night repeats day's four values exactly, so the mode does not change the result.
     */
    override val night: KinolentaColors.Night
        get() = object : KinolentaColors.Night {
            override val backgroundBrand: Color get() = Color(0xFFC11C24)
            override val backgroundBrandSecondary: Color get() = Color(0xFF6A0000)
            override val textBrand: Color get() = Color(0xFFC11C24)
            override val buttonBrand: Color get() = Color(0xFFC11C24)
        }
}
