/*
 * Shows GenreVideosContent in the IDE preview using a fixed list of six sample titles, so the
 * layout can be checked without loading any data. The sample list is built first and then wrapped
 * in EpisodesDialogUiState.GenreVideos.Data, which is the only way data reaches the composable.
 * Every callback is an empty lambda, so clicks, paging and load events change nothing in the
 * preview.
 */
package com.ralvofen.kinolenta.ui.components.dialogs.episodes

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import com.ralvofen.kinolenta.domain.models.titles.GenreData
import com.ralvofen.kinolenta.domain.models.titles.TitleData

@Preview
@Composable
private fun GenreVideosContentPreview() {
    // Each TitleData is built by position, so the argument order must match the constructor, and a
    // change to TitleData's parameters means editing all six entries. The entries differ in id,
    // text fields, genre list, two boolean flags and one count (1250 for the first, 320 for the
    // last), and the last entry ends with 6 where the others end with 18.
    val testVideos = listOf(
        TitleData(
            1,
            "Терминатор",
            "Киборг-убийца прибывает из 2029 года, чтобы убить Сару Коннор.",
            "1984",
            "terminator",
            "https://example.com/poster1.jpg",
            1,
            1,
            1,
            listOf(
                GenreData(1, "Боевик"),
                GenreData(2, "Фантастика")
            ),
            false,
            1250,
            true,
            1,
            0,
            null,
            null,
            18
        ),
        TitleData(
            2,
            "Крепкий орешек",
            "Полицейский Джон Макклейн борется с террористами в здании.",
            "1988",
            "die-hard",
            "https://example.com/poster2.jpg",
            1,
            1,
            1,
            listOf(
                GenreData(1, "Боевик"),
                GenreData(3, "Триллер")
            ),
            true,
            980,
            true,
            1,
            0,
            null,
            null,
            18
        ),
        TitleData(
            3,
            "Матрица",
            "Хакер Нео узнает правду о мире и вступает в борьбу с машинами.",
            "1999",
            "matrix",
            "https://example.com/poster3.jpg",
            1,
            1,
            1,
            listOf(
                GenreData(1, "Боевик"),
                GenreData(2, "Фантастика")
            ),
            false,
            2100,
            true,
            1,
            0,
            null,
            null,
            18
        ),
        TitleData(
            4,
            "Джон Уик",
            "Легендарный наемник возвращается в мир криминала после смерти жены.",
            "2014",
            "john-wick",
            "https://example.com/poster4.jpg",
            1,
            1,
            1,
            listOf(
                GenreData(1, "Боевик"),
                GenreData(4, "Криминал")
            ),
            true,
            1560,
            true,
            1,
            0,
            null,
            null,
            18
        ),
        TitleData(
            5,
            "Миссия невыполнима",
            "Агент Итан Хант выполняет опасные миссии для секретной службы.",
            "1996",
            "mission-impossible",
            "https://example.com/poster5.jpg",
            1,
            1,
            1,
            listOf(
                GenreData(1, "Боевик"),
                GenreData(3, "Триллер")
            ),
            false,
            890,
            true,
            1,
            0,
            null,
            null,
            18
        ),
        TitleData(
            6,
            "Смурфики",
            "Голубые гномики отправляются в приключение в мир людей.",
            "2011",
            "smurfs",
            "https://example.com/poster6.jpg",
            1,
            1,
            1,
            listOf(
                GenreData(5, "Семейный"),
                GenreData(6, "Комедия")
            ),
            false,
            320,
            true,
            1,
            0,
            null,
            null,
            6
        )
    )

    // Data receives the six sample titles as features with isLoading set to false. onVideoClick
    // ignores its four arguments, and the other lambdas are empty, so any interaction in the
    // preview leaves the shown state unchanged.
    GenreVideosContent(
        modifier = Modifier,
        context = androidx.compose.ui.platform.LocalContext.current,
        videos = EpisodesDialogUiState.GenreVideos.Data(
            genreName = "Боевики",
            genreID = 0,
            features = testVideos,
            isLoading = false,
            noResult = true
        ),
        genreId = "Боевики",
        onVideoClick = { _, _, _, _ -> },
        onLoadMore = {},
        onDataLoaded = {},
        onLoadingComplete = {},
        onNoResult = {}
    )
}
