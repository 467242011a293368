/*
 * Declares the composition local that carries the app palette, plus a wrapper that supplies the
 * White palette.
 */
package alnera.ru.ctv.ui.kit.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.compositionLocalOf
import alnera.ru.ctv.ConfigurationApp.CtvAppColorsImpl

/**
 * It has no default value, so any read outside a provider throws.
 */
val ctvLocalAppColors = compositionLocalOf<CtvAppColors> { error("No AppColors provided") }

@Composable
fun CtvPreviewColors(content: @Composable () -> Unit) {
    CompositionLocalProvider(ctvLocalAppColors provides CtvAppColorsImpl.White) {
        content()
    }
}
