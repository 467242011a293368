/*
 * Production palette that sets only brand and keeps every other TvColors default.
 */
package com.ralvofen.kinolenta.ui.tv.theme

import androidx.compose.ui.graphics.Color

object TvColorsImpl : TvColors {
    override val brand: Color get() = Color(0xFF006AD9)
}
