/*
 * Shows the TV catalog: a Hilt-provided view model supplies a theme flow and paged content, which
 * is collected as lazy paging items, turned into a UI state and passed with click, retry and back
 * callbacks to the catalog screen.
 */
package alnera.ru.ctv.ui.fragments.kinolenta.tv

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.paging.LoadState
import androidx.paging.compose.collectAsLazyPagingItems

import alnera.ru.ctv.ui.fragments.kinolenta.tv.catalog.KinolentaCatalogScreen
import alnera.ru.ctv.ui.fragments.kinolenta.tv.catalog.KinolentaCatalogTvUiState
import alnera.ru.ctv.ui.fragments.kinolenta.tv.catalog.KinolentaCatalogViewModel
import alnera.ru.ctv.ui.kit.compose.AppTheme

@Composable
fun KinolentaTvContent(
    openEpisodes: (titleID: Int) -> Unit,
    onBack: () -> Unit
) {
    val model: KinolentaCatalogViewModel = hiltViewModel()
    AppTheme(model.themeFlow) {
        val items = model.allContentFlow.collectAsLazyPagingItems()

        // Order matters: loaded items show data even after a refresh error, and an empty list with
        // paging ended also counts as data, not loading.
        val state = when {
            items.itemCount > 0 -> KinolentaCatalogTvUiState.Data
            items.loadState.refresh is LoadState.Error -> KinolentaCatalogTvUiState.Error
            items.loadState.append.endOfPaginationReached -> KinolentaCatalogTvUiState.Data
            else -> KinolentaCatalogTvUiState.Loading
        }

        KinolentaCatalogScreen(
            uiState = state,
            titles = items,
            onTitleClick = {openEpisodes(it.id)},
            onRetry = { items.retry() },
            onBack = onBack,
        )
    }
}
