/*
 * Applies a UiBackground to a Modifier by picking the color or brush overload of background for
 * its variant.
 */
package com.ralvofen.kinolenta.ui.utils

import androidx.compose.foundation.background
import androidx.compose.ui.Modifier

fun Modifier.softBackground(bg: UiBackground): Modifier = when (bg) {
    is UiBackground.Solid -> this.background(bg.color)
    is UiBackground.Gradient -> this.background(bg.brush)
}
