/*
 * Hands a TvColors palette down the composition tree through a composition local that
 * ProvideTvColors sets for its content.
 */
package com.ralvofen.kinolenta.ui.tv.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.compositionLocalOf

/**
 * Reading this with no ProvideTvColors above it throws an error, so any composable that reads it
 * must run inside a provider.
 */
val LocalTvColors = compositionLocalOf<TvColors> { error("No TvColors provided") }

@Composable
fun ProvideTvColors(colors: TvColors, content: @Composable () -> Unit) {
    CompositionLocalProvider(LocalTvColors provides colors) { content() }
}
