/*
 * Builds a full-screen layout: a column on the gray1000 background with a back header on top and a
 * three-column paging grid below it. The grid holds six identical TitleContentItem cells. Its
 * paging callbacks are inert, because canLoadNextPage always answers true and loadNextPage does
 * nothing, so the grid may request more pages without anything changing. The function takes no
 * parameters, which lets the @Preview tooling render it directly.
 */
package com.ralvofen.kinolenta.ui.screens.content

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.ralvofen.kinolenta.domain.models.titles.TitleData
import com.ralvofen.kinolenta.ui.components.BackHeader
import com.ralvofen.kinolenta.ui.components.PaginationLazyVerticalGrid
import com.ralvofen.kinolenta.ui.components.collections.TitleContentItem
import com.ralvofen.kinolenta.ui.theme.gray1000

@Composable
@Preview
fun CollectionContentScreenContent() {
    // The context is read once here, outside the grid's item lambdas, and the same instance is
    // shared by every cell.
    val context = LocalContext.current

    // Top arrangement and Start alignment keep the header pinned at the top left, with the grid
    // filling the space beneath it.
    Column(
        modifier = Modifier
            .background(gray1000)
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        //todo title normal and check title color(no focused)
        BackHeader(title = "Новинки", onBackClick = {})

        // With three columns, the six items form two full rows. The 8.dp top padding separates the
        // first row from the header, and spacedBy adds 8.dp between the two rows.
        PaginationLazyVerticalGrid(
            modifier = Modifier
                .fillMaxWidth(),
            contentPadding = PaddingValues(top = 8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            columns = 3,
            canLoadNextPage = { true },
            loadNextPage = {}
        ) {
            // Sample items filled with the same placeholder title
            items(6) {
                // Each cell builds its own TitleData with the same id 1 and values, so all six
                // cells look alike and clicks on them are ignored.
                TitleContentItem(
                    context = context,
                    titleData = TitleData(
                        id = 1,
                        title = "Название сериала",
                        description = "Описание сериала. Здесь может быть краткий синопсис или слоган.",
                        releaseYear = "2024",
                        urlAlias = "nazvanie-seriala",
                        poster = "https://via.placeholder.com/300x450.png?text=Poster",
                        countEpisodes = 0,
                        lastEpisodeId = null,
                        lastEpisodeNumber = null,
                        genres = listOf(),
                        isFavorite = false,
                        favoritesCount = null,
                        hasTrailer = false,
                        countAvailableEpisodes = 0,
                        countPaidEpisodes = 0,
                        viewsCount = 10,
                        badge = null,
                        ageLimit = 10,
                    ),
                    onClick = { _, _ -> }
                )
            }
        }
    }
}
