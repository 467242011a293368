/*
 * Shows one collection's titles from CollectionContentViewModel.contentState under a BackHeader.
 * Data renders a paginated three-column grid, Error renders an error section with a retry button,
 * and every other state renders a loading section. Reaching the end of the grid and pressing retry
 * both call loadNextContent. Tapping a title passes only its id to openEpisode.
 */
package com.ralvofen.kinolenta.ui.screens.content

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.ralvofen.kinolenta.R
import com.ralvofen.kinolenta.ui.common.ErrorSection
import com.ralvofen.kinolenta.ui.common.LoadingSection
import com.ralvofen.kinolenta.ui.components.BackHeader
import com.ralvofen.kinolenta.ui.components.PaginationLazyVerticalGrid
import com.ralvofen.kinolenta.ui.components.collections.TitleContentItem
import com.ralvofen.kinolenta.ui.theme.gray1000
import com.ralvofen.kinolenta.ui.utils.pagination.PaginationUiState

/**
 * The titles of one collection in a three-column grid under a back header; the next page is
 * requested when the grid nears its end.
 */
@Composable
fun CollectionContentScreen(
    model: CollectionContentViewModel = hiltViewModel(),
    title: String,
    onBackClicked: () -> Unit,
    openEpisode: (Int) -> Unit,
) {
    val context = LocalContext.current
    val state by model.contentState.collectAsState()
    Column(modifier = Modifier.background(gray1000).fillMaxSize()) {
        BackHeader(title = title, onBackClick = onBackClicked)
        // state is a delegated property, so binding it to current gives the lambdas below one
        // stable, smart-cast value. canLoadNextPage blocks a new request while one is in flight
        // (isLoading) and after the last page (canLoadMore false).
        when (val current = state) {
            is PaginationUiState.Data -> PaginationLazyVerticalGrid(
                modifier = Modifier.fillMaxWidth(),
                contentPadding = PaddingValues(16.dp),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                columns = 3,
                canLoadNextPage = { current.canLoadMore && !current.isLoading },
                loadNextPage = { model.loadNextContent() },
            ) {
                // TitleContentItem passes two values to its onClick; the second is ignored, and
                // only the id goes to openEpisode.
                items(current.data) { titleData ->
                    TitleContentItem(context = context, titleData = titleData, onClick = { id, _ -> openEpisode(id) })
                }
            }
            // Retry has no separate reload path: it asks for the next page again, which is the
            // same call pagination makes.
            PaginationUiState.Error -> ErrorSection(
                title = stringResource(R.string.error_title),
                text = stringResource(R.string.error_text),
                buttonTitle = stringResource(R.string.error_retry_button_title),
                onRetry = { model.loadNextContent() },
            )
            else -> LoadingSection()
        }
    }
}
