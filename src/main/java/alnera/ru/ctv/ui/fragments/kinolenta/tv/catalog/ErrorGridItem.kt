/*
 * Wraps the retry callback so the catalog's error view can be emitted as a lazy grid item.
 */
package alnera.ru.ctv.ui.fragments.kinolenta.tv.catalog

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

internal class ErrorGridItem(
    private val onRetry: () -> Unit,
) {

    @Composable
    fun LazyGridItemScope.invoke() {
        KinolentaCatalogError(onRetry = onRetry)
    }
}
