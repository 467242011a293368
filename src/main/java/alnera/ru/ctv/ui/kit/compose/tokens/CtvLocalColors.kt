/*
 * Holds the active CtvColors in a composition local, and reading it with no provider above throws.
 * CtvColorsPreview wraps content in the Light scheme.
 */
package alnera.ru.ctv.ui.kit.compose.tokens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.compositionLocalOf

val ctvLocalColors = compositionLocalOf<CtvColors> {
    error("No CtvColors provided")
}

@Composable
fun CtvColorsPreview(
    content: @Composable () -> Unit,
) {
    CompositionLocalProvider(
        ctvLocalColors provides CtvColorsImpl.Light
    ) {
        content()
    }
}
