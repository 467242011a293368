/*
 * Holds one shared composable lambda whose body draws nothing, for any content slot that needs
 * empty content.
 */
package com.ralvofen.kinolenta.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

object `ComposableSingletons$ErrorComponentKt` {
    /**
     * The cast exposes the lambda as a plain (Composer, Int) -> Unit function for callers.
     */
    @Suppress("UNCHECKED_CAST")
    internal val emptyContent: (Composer, Int) -> Unit = composableLambdaInstance(
        key = 1554468292,
        tracked = false,
        block = @Composable {

        },
    ) as (Composer, Int) -> Unit
}
