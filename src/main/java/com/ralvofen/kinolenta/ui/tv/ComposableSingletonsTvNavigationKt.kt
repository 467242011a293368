/*
 * Defines a composable that accepts an Int callback and a no-argument callback, ignores both and
 * draws nothing.
 */
package com.ralvofen.kinolenta.ui.tv

import androidx.compose.runtime.Composable

internal val emptyTvNavigationContent: @Composable ((Int) -> Unit, () -> Unit) -> Unit =
    @Composable { _, _ -> }
