/*
 * Palette that sets the same brand value as TvColorsImpl and inherits every other default.
 */
package com.ralvofen.kinolenta.ui.tv.theme

import androidx.compose.ui.graphics.Color

object TvPreviewColors : TvColors {
    override val brand: Color get() = Color(0xFF006AD9)
}
