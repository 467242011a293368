/*
 * Supplies a KinolentaColors palette to composables through a composition local that
 * ProvideKinolentaColors sets.
 */
package com.ralvofen.kinolenta.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.compositionLocalOf

/**
 * Reading it with no provider above fails during composition with this error.
 */
val kinolentaAppColors = compositionLocalOf<KinolentaColors.Palette> {
    error("No KinolentaColors provided")
}

@Composable
fun ProvideKinolentaColors(
    palette: KinolentaColors.Palette,
    content: @Composable () -> Unit,
) {
    CompositionLocalProvider(kinolentaAppColors provides palette) {
        content()
    }
}
