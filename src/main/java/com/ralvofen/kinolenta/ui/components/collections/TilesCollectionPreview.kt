/*
 * Renders TilesCollection in the Compose preview pane from a hand-built collection of four sample
 * titles, so the tile layout can be checked without loading data. The list is wrapped in a
 * CollectionData, and every callback is a no-op. TitleData and CollectionData are built from
 * positional arguments, so any change to their constructor parameter order or count must be
 * mirrored here.
 */
package com.ralvofen.kinolenta.ui.components.collections

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import com.ralvofen.kinolenta.domain.models.titles.BadgeType
import com.ralvofen.kinolenta.domain.models.titles.CollectionData
import com.ralvofen.kinolenta.domain.models.titles.GenreData
import com.ralvofen.kinolenta.domain.models.titles.TitleData

@Preview(showBackground = true)
@Composable
fun TilesCollectionPreview() {
    // The entries differ only in their first Int, three of their strings, the badge argument
    // (BadgeType.NEW on the first, null elsewhere) and the final Int (18 on the fourth, 16 on the
    // others), which gives the tiles visible variation.
    val titles = listOf(
        TitleData(
            1,
            "Фильм 1",
            "Описание первого фильма",
            "2023",
            "film1",
            null,
            1,
            null,
            null,
            emptyList<GenreData>(),
            false,
            0,
            false,
            1,
            0,
            null,
            BadgeType.NEW,
            16
        ),
        TitleData(
            2,
            "Фильм 2",
            "Описание второго фильма",
            "2023",
            "film2",
            null,
            1,
            null,
            null,
            emptyList<GenreData>(),
            false,
            0,
            false,
            1,
            0,
            null,
            null,
            16
        ),
        TitleData(
            3,
            "Фильм 3",
            "Описание третьего фильма",
            "2023",
            "film3",
            null,
            1,
            null,
            null,
            emptyList<GenreData>(),
            false,
            0,
            false,
            1,
            0,
            null,
            null,
            16
        ),
        TitleData(
            4,
            "Фильм 4",
            "Описание четвертого фильма",
            "2023",
            "film4",
            null,
            1,
            null,
            null,
            emptyList<GenreData>(),
            false,
            0,
            false,
            1,
            0,
            null,
            null,
            18
        )
    )

    // openEpisode ignores both of its parameters, the trailing empty lambda fills
    // TilesCollection's last function parameter, and the context comes from the preview host.
    TilesCollection(
        collection = CollectionData(
            1,
            "Популярное",
            "popular",
            4,
            "Популярные фильмы",
            "popular",
            false,
            titles
        ),
        openEpisode = {_, _ -> },
        context = LocalContext.current ,
    ) { }
}
