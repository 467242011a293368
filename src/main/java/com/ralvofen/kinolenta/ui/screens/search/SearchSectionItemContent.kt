/*
 * Wraps the last genre item, giving it a lambda that calls the supplied genre dialog callback.
 */
package com.ralvofen.kinolenta.ui.screens.search

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal class SearchSectionItemContent(
    private val showGenreDialog: () -> Unit
) {
    @Composable
    operator fun invoke(itemModifier: Modifier) {
        LastGenreItem(itemModifier) { showGenreDialog() }
    }
}
