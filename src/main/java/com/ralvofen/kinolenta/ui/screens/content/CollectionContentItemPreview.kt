package com.ralvofen.kinolenta.ui.screens.content

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import com.ralvofen.kinolenta.domain.models.titles.TitleData
import com.ralvofen.kinolenta.ui.components.collections.TitleContentItem

@Composable
fun CollectionContentItemPreview() {
    val context = LocalContext.current

    // The poster URL is remote, so the image depends on network access wherever this is rendered.
    TitleContentItem(
        context = context,
        titleData = TitleData(
            id = 1,
            title = "Название сериала",
            description = "Описание сериала. Здесь может быть краткий синопсис или слоган.",
            releaseDate = "2024",
            slug = "nazvanie-seriala",
            titlePoster = "https://via.placeholder.com/300x450.png?text=Poster",
            minAge = 10,
            rating = 101,
            ratingKinopoisk = 10,
            genres = listOf(),
            isSeria = false,
            duration = 523,
            movies = true,
            countViews = 10,
            completed = 0,
            series = null,
            movie = null,
            sort = 20
        ),
        onClick = { _, _ -> }
    )
}
