/*
 * Lays out a search screen with a branded search bar above a wrapping row of genre tags, all on
 * the search background color. The query text lives in one remembered state that the bar reads
 * back. Typing replaces that text through onQueryChange, and cancel clears it to an empty string.
 * The genre list is a fixed set of seven entries. Focus changes and tag clicks are handled with
 * empty lambdas, so they change nothing.
 */
package com.ralvofen.kinolenta.ui.screens.search

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.ralvofen.kinolenta.R
import com.ralvofen.kinolenta.domain.models.titles.GenreData
import com.ralvofen.kinolenta.ui.components.BrandSearchBar
import com.ralvofen.kinolenta.ui.components.TagSectionWithOverflow
import com.ralvofen.kinolenta.ui.theme.searchBackground

/**
 * Takes no parameters, so all state is local and nothing is reported to a caller.
 */
@Composable
private fun SearchContent() {
    // Remember keeps the typed text across recompositions. Without it, each recomposition would
    // reset the query to the initial value.
    var searchText by remember {
        mutableStateOf("Ведьмак")
    }
    // This list is not remembered, so it is rebuilt on every recomposition. Ids 1 through 7 are
    // unique, one per display name.
    val genreData = listOf(
        GenreData(1, "Драма"),
        GenreData(2, "Комедия"),
        GenreData(3, "Боевик"),
        GenreData(4, "Вестерн"),
        GenreData(5, "Фэнтэзи"),
        GenreData(6, "Триллер"),
        GenreData(7, "Ужасы")
    )

    // Top arrangement stacks the bar above the tags, and Start alignment puts both at the leading
    // edge. Only the tags get 16 dp of side padding and 8 dp of vertical padding.
    Column(
        modifier = Modifier
            .background(searchBackground),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The two optional parameters after the query keep their defaults
        BrandSearchBar(
            Modifier
                .fillMaxWidth(),
            stringResource(R.string.search_hint_text),
            stringResource(R.string.search_cancel_text),
            searchText,
            onQueryChange = { text: String ->
                searchText = text
            },
            onFocusChange = {},
            onCancel = { searchText = "" }
        )

        // The count and the optional parameter before the click handler keep their defaults
        TagSectionWithOverflow(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 8.dp),
            canOverflowNext = true,
            items = genreData,
            onItemClicked = { chip: GenreData -> }
        )
    }
}
