/*
 * Shows a lazily built list and watches its scroll layout, so the caller only supplies the items
 * and two callbacks: one that says whether another page may be requested and one that requests it.
 */
package com.ralvofen.kinolenta.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * LazyColumn that asks for the next page once one of its last three items is visible and
 * canLoadMore allows it (the list counterpart of PaginationLazyVerticalGrid).
 */
@Composable
fun PaginationLazyColumn(
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    verticalArrangement: Arrangement.Vertical = Arrangement.Top,
    canLoadMore: () -> Boolean,
    loadNextPage: () -> Unit,
    itemsContent: LazyListScope.() -> Unit,
) {
    // Created here rather than passed in, so the scroll position lives in this composable and the
    // effect below is keyed to it.
    val state = rememberLazyListState()
    // The effect below outlives recomposition, so it reads the caller's latest lambdas.
    val currentCanLoadMore by rememberUpdatedState(canLoadMore)
    val currentLoadNextPage by rememberUpdatedState(loadNextPage)

    LazyColumn(
        modifier = modifier,
        state = state,
        contentPadding = contentPadding,
        verticalArrangement = verticalArrangement,
        content = itemsContent,
    )

    LaunchedEffect(state) {
        snapshotFlow {
            // Pairs the last visible index with the item count; with 20 items, index 17 is the
            // first that meets the three-from-the-end test. An empty list yields null, so this
            // never asks for the first page on its own.
            state.layoutInfo.visibleItemsInfo.lastOrNull()?.index to state.layoutInfo.totalItemsCount
        }
            .distinctUntilChanged()
            .collect { (lastVisibleItemIndex, totalItemsCount) ->
                if (lastVisibleItemIndex != null && lastVisibleItemIndex >= totalItemsCount - 3 && currentCanLoadMore()) {
                    // Because of distinctUntilChanged this runs only when the pair changes, so a
                    // refused or empty load is not asked again until scrolling or a new item count
                    // moves the pair.
                    currentLoadNextPage()
                }
            }
    }
}
