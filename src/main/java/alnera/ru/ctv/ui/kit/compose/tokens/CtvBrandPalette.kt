/*
 * Declares six named brand color steps that a palette implementation must supply.
 */
package alnera.ru.ctv.ui.kit.compose.tokens

import androidx.compose.ui.graphics.Color

interface CtvBrandPalette {
    val brand50: Color
    val brand100: Color
    val brand200: Color
    val brand500: Color
    val brand600: Color
    val brand700: Color
}
