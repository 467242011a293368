/*
 * Renders EpisodesDialogContent for a series of five episodes, none paid and all five available.
 * The first episode is current, there is no subscription or trailer, and genre videos stay Idle.
 */
package com.ralvofen.kinolenta.ui.components.dialogs.episodes

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import com.ralvofen.kinolenta.domain.models.titles.GenreData

/**
 * Design-time preview only. It is private and is never called from app code, so changing its
 * sample data affects nothing at runtime.
 */
@Preview
@Composable
private fun EpisodesDialogContentPreview() {
    // Genre ids run 1 to 8 with no repeats. The no-op onGenreSelected never uses them here.
    val genres = listOf(
        GenreData(1, "Боевик"),
        GenreData(2, "Фантастика"),
        GenreData(3, "Триллер"),
        GenreData(4, "Драма"),
        GenreData(5, "Ужасы"),
        GenreData(6, "СССР"),
        GenreData(7, "Блабанов"),
        GenreData(8, "Исторические")
    )
    // All callbacks are no-ops, so taps in the preview do nothing. useCompactLayout = true shows
    // the compact variant only.
    EpisodesDialogContent(
        context = LocalContext.current,
        title = "Сериал о героях",
        genres = genres,
        description = "История о группе героев, которые спасают мир от могущественной угрозы. В каждом эпизоде новые испытания и неожиданные повороты сюжета.",
        hasTrailer = false,
        countEpisodes = 5,
        paidEpisodesCount = 0,
        availableEpisodesCount = 5,
        currentIndex = 0,
        hasSubscription = false,
        genreVideos = EpisodesDialogUiState.GenreVideos.Idle,
        onGenreSelected = {},
        onLoadMore = {},
        onEpisodeClick = {},
        onPurchaseTipClick = {},
        onTitleClick = { _, _, _, _ -> },
    )

}
