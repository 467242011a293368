package com.ralvofen.kinolenta.ui.screens.search

import com.ralvofen.kinolenta.domain.models.titles.TitleData

// Maps a list index to the lazy-list content type of the item at that index.
class SearchItemContentTypes(
    private val contentType: (Any) -> Any,
    private val items: List<TitleData>
) : (Int) -> Any{
    /**
     * Uses the same index as keys; items must match the count given to the lazy list, or indexing
     * throws.
     */
    override fun invoke(item: Int): Any = contentType(items[item])
}
