package com.ralvofen.kinolenta.ui.screens.search

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ralvofen.kinolenta.R
import com.ralvofen.kinolenta.ui.components.Tag

/** The "all genres" chip after the first genres; it opens the genres dialog. */
class SearchGenreTagContent(private val showGenreDialog: () -> Unit) {
    /**
     * The label comes from string resources, so this works only inside composition.
     */
    @Composable
    operator fun invoke() {
        Tag(stringResource(R.string.search_screen_all_genres), onClick = showGenreDialog)
    }
}
