/*
 * Shows a paged three-column grid of titles for one genre under a back header. The public
 * composable reads paging state from the view model and hands it, with a header slot and
 * callbacks, to a private stateless layout. When the grid asks for more, that layout calls the
 * view model's loadNextContent through loadNextPage. A tapped item is reported upward as its
 * title, its id and false.
 */
package com.ralvofen.kinolenta.ui.screens.genre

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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.ralvofen.kinolenta.domain.models.titles.GenreData
import com.ralvofen.kinolenta.domain.models.titles.TitleData
import com.ralvofen.kinolenta.ui.setSystemUiColor
import com.ralvofen.kinolenta.ui.components.BackHeader
import com.ralvofen.kinolenta.ui.components.PaginationLazyVerticalGrid
import com.ralvofen.kinolenta.ui.components.collections.TitleContentItem
import com.ralvofen.kinolenta.ui.theme.searchBackground
import com.ralvofen.kinolenta.ui.utils.WithPreviewColors
import com.ralvofen.kinolenta.ui.utils.pagination.PaginationUiState

@Composable
fun GenreContentScreen(
    model: GenresViewModel = hiltViewModel(),
    genre: GenreData?,
    onBackClicked: () -> Unit,
    onCollectionClick: (String, Int, Boolean) -> Unit
) {
    // A null genre leaves nothing to show, so the screen navigates back at once and renders
    // nothing; because this runs during composition, it fires again on each recomposition while
    // genre stays null.
    if (genre == null) {
        onBackClicked()
        return
    }

    val state by model.contentState.collectAsState()
    rememberSystemUiController().setSystemUiColor()
    GenreContentScreenContent(
        Modifier,
        {
            BackHeader(
                title = genre.title,
                color = searchBackground,
                onBackClick = { onBackClicked() }
            )
        },
        state,
        loadNextPage = {
            model.loadNextContent()
        },
        onCollectionClick
    )
}

@Composable
private fun GenreContentScreenContent(
    modifier: Modifier,
    header: @Composable () -> Unit,
    state: PaginationUiState<TitleData>,
    loadNextPage: () -> Unit,
    onCollectionClick: (String, Int, Boolean) -> Unit
) {
    val context = LocalContext.current
    Column(
        modifier = modifier
            .background(searchBackground)
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        header()
        // Any state other than Data draws only the header; the check also smart-casts state so
        // that data, canLoadMore and isLoading can be read below.
        if (state !is PaginationUiState.Data) return
        PaginationLazyVerticalGrid(
            modifier = Modifier.fillMaxWidth(),
            contentPadding = PaddingValues(start = 16.dp, end = 16.dp, top = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            columns = 3,
            canLoadNextPage = { state.canLoadMore && !state.isLoading },
            loadNextPage = loadNextPage,
        ) {
            items(state.data) {
                // TitleContentItem reports id before title; the lambda reorders them into the
                // caller's (title, id, flag) order and always passes false as the flag.
                TitleContentItem(context = context, titleData = it, onClick = { id, title ->
                    onCollectionClick(title, id, false)
                })
            }
        }
    }
}

@Composable
@PreviewLightDark
private fun GenreContentScreenPreview() {
    WithPreviewColors {

    }
}
