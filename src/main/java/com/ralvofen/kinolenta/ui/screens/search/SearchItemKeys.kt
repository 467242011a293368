package com.ralvofen.kinolenta.ui.screens.search

import com.ralvofen.kinolenta.domain.models.titles.TitleData

// Maps a list index to the lazy-list key of the item at that index.
class SearchItemKeys(
    private val key: (Any) -> Any,
    private val items: List<TitleData>
) : (Int) -> Any {
    /**
     * Throws IndexOutOfBoundsException if the index is outside items, so items must be the same
     * list the lazy list counts.
     */
    override fun invoke(item: Int): Any = key(
        items[item]
    )
}
