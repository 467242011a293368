package alnera.ru.ctv.ui.fragments.kinolenta.tv.catalog

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

/**
 * Holds the loading lambda once so every grid item reuses the same instance instead of allocating
 * a new one per composition.
 */
internal object ComposableSingletonsKinolentaCatalogScreenKt {
    // Grid item shown while the next page is loading
    val loadingItem: @Composable LazyGridItemScope.() -> Unit = {
        KinolentaCatalogLoading()
    }
}
