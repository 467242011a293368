/*
 * Shows items in a lazy grid with a fixed number of columns and asks the caller for another page
 * as the user nears the end. The grid and a watching coroutine share one remembered scroll state.
 * The coroutine tracks the layout and calls loadNextPage when the end is close and canLoadNextPage
 * allows it.
 */
package com.ralvofen.kinolenta.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.flow.distinctUntilChanged

@Composable
fun PaginationLazyVerticalGrid(
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    horizontalArrangement: Arrangement.Horizontal = Arrangement.spacedBy(0.dp),
    verticalArrangement: Arrangement.Vertical = Arrangement.spacedBy(0.dp),
    columns: Int,
    canLoadNextPage: () -> Boolean,
    loadNextPage: () -> Unit,
    content: LazyGridScope.() -> Unit
) {
    // Both the grid and the effect below use this one state, so the effect sees real scroll
    // positions.
    val state = rememberLazyGridState()
    // The effect below outlives recomposition, so it reads the caller's latest lambdas.
    val currentCanLoadNextPage by rememberUpdatedState(canLoadNextPage)
    val currentLoadNextPage by rememberUpdatedState(loadNextPage)

    LazyVerticalGrid(
        columns = GridCells.Fixed(columns),
        modifier = modifier,
        contentPadding = contentPadding,
        horizontalArrangement = horizontalArrangement,
        verticalArrangement = verticalArrangement,
        state = state,
        content = content,
    )

    LaunchedEffect(state) {
        // Re-checks whenever the last visible index or the item count changes, including after a
        // page is appended. With 20 items, index 17 triggers (17 >= 17) and 16 does not. An empty
        // grid gives null and is skipped.
        snapshotFlow { 
            (state.layoutInfo.visibleItemsInfo.lastOrNull()?.index to state.layoutInfo.totalItemsCount)
        }
        .distinctUntilChanged()
        .collect { (lastVisibleItemIndex, totalItemsCount) ->
            if (lastVisibleItemIndex != null) {
                // Request the next page once one of the last three items becomes visible
                if (lastVisibleItemIndex >= totalItemsCount - 3 && currentCanLoadNextPage()) {
                    // This can run again on every new pair while the condition holds, so
                    // canLoadNextPage is the only guard against duplicate requests.
                    currentLoadNextPage()
                }
            }
        }
    }
}
