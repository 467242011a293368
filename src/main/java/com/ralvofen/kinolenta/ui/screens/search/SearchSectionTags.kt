/*
 * Draws the genre tag row at the top of the search list. GenresItem is the entry point. It turns a
 * null genre list into an empty one, builds a SearchSectionTags from its arguments and invokes it
 * with its own LazyItemScope. That invoke hands the genres and click callback to
 * TagSectionWithOverflow, whose overflow view is a SearchGenreTagContent that opens the genre
 * dialog.
 */
package com.ralvofen.kinolenta.ui.screens.search

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ralvofen.kinolenta.domain.models.titles.GenreData
import com.ralvofen.kinolenta.ui.components.TagSectionWithOverflow

// Genre tags are shown only while the search query is blank.
class SearchSectionTags(
    private val inputQuery: String,
    private val canLoadNextGenres: Boolean,
    private val items: List<GenreData>,
    private val onGenreClicked: (GenreData) -> Unit,
    private val showGenreDialog: () -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // A query of only whitespace also counts as blank, so the tags stay visible.
        if (inputQuery.isBlank()) {
            // canOverflowNext is the negation of canLoadNextGenres, so while more genres can still
            // be loaded it is false.
            TagSectionWithOverflow(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        bottom = 8.dp
                    ),
                overflow = 3,
                canOverflowNext = !canLoadNextGenres,
                items = items,
                overflowView = {
                    SearchGenreTagContent(
                        showGenreDialog = showGenreDialog
                    )()
                },
                onItemClicked = onGenreClicked
            )
        }
    }
}

/** The genre chips above the search results, shown while the query is blank. */
@Composable
fun LazyItemScope.GenresItem(
    query: String,
    hasMoreGenres: Boolean,
    genres: List<GenreData>?,
    onGenreClicked: (GenreData) -> Unit,
    onShowMore: () -> Unit,
) {
    SearchSectionTags(query, hasMoreGenres, genres.orEmpty(), onGenreClicked, onShowMore)(this)
}
