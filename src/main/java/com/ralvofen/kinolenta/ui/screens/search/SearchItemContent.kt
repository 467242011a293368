/*
 * Renders one search result in a lazy list by taking the title at the given index and passing it,
 * with the held context and episode callback, to SearchItem.
 */
package com.ralvofen.kinolenta.ui.screens.search

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.ralvofen.kinolenta.domain.models.titles.TitleData

class SearchItemContent(
    private val items: List<TitleData>,
    private val context: Context,
    private val openEpisode: (Int, String) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, item: Int) {
        // The index must lie within items, or the list lookup throws.
        val data = items[item]

        SearchItem(
            context = context,
            data = data,
            openEpisode = openEpisode
        )
    }
}
