/*
 * Describes a background as either one solid color or a gradient brush; being sealed, a when over
 * it needs no else branch.
 */
package com.ralvofen.kinolenta.ui.utils

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

sealed interface UiBackground {
    data class Solid(val color: Color) : UiBackground
    data class Gradient(val brush: Brush) : UiBackground
}
