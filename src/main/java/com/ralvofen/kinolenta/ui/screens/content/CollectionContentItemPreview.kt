/*
 * Renders a single TitleContentItem from a fixed, fully built TitleData inside composition, using
 * the current Android context and a click handler that ignores both of its arguments.
 */
package com.ralvofen.kinolenta.ui.screens.content

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import com.ralvofen.kinolenta.domain.models.titles.TitleData
import com.ralvofen.kinolenta.ui.components.collections.TitleContentItem

@Composable
fun CollectionContentItemPreview() {
    // LocalContext can only be read during composition, so the context is taken here and passed
    // straight to the item rather than created elsewhere.
    val context = LocalContext.current

    // The data covers the empty and null cases the item must draw: an empty genre list, zero
    // episode counts, and null last-episode fields, favorites count and badge.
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
