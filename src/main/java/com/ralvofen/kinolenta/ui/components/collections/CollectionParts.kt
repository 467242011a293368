/*
 * Shared building blocks for collection rows: a clickable header with a trailing arrow, a "show
 * more" tile for the end of a row, and one sample title for previews. The row composables only
 * draw and forward taps. Callers supply the click lambdas and decide where they lead, so the same
 * pieces serve both the history rows and the poster rows.
 */
package com.ralvofen.kinolenta.ui.components.collections

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralvofen.kinolenta.R
import com.ralvofen.kinolenta.domain.models.titles.TitleData
import com.ralvofen.kinolenta.ui.components.AutoText
import com.ralvofen.kinolenta.ui.theme.gray800
import com.ralvofen.kinolenta.ui.theme.iconPrimary
import com.ralvofen.kinolenta.ui.theme.textPrimary

/** A collection's header: its title on one line and an arrow; the whole row opens the collection. */
@Composable
fun CollectionTitle(
    title: String,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
) {
    // clickable comes after fillMaxWidth, so the tap target spans the full width, including the
    // gap that SpaceBetween leaves between the text and the arrow.
    Row(
        modifier = modifier.fillMaxWidth().clickable(onClick = onClick),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the title whatever space the 16 dp arrow leaves. With maxLines 1, a
        // long title ends in an ellipsis instead of pushing the arrow off the row.
        AutoText(
            text = title,
            modifier = Modifier.weight(1f),
            color = textPrimary,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        // The arrow is decorative, so it has no content description. The tint replaces the
        // drawable's own colour.
        Image(
            painter = painterResource(R.drawable.ic_arrow_right),
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            colorFilter = ColorFilter.tint(iconPrimary),
        )
    }
}

/** The "show more" tile at the end of a collection row. */
@Composable
fun ShowMoreButton(
    modifier: Modifier = Modifier,
    onShowMoreClick: () -> Unit,
) {
    // Order matters here. The background is drawn first, and clickable sits outside the padding,
    // so the whole rounded tile takes the tap, not just the text. The padding only insets the
    // label.
    Box(
        modifier = modifier
            .background(gray800, RoundedCornerShape(12.dp))
            .clickable(onClick = onShowMoreClick)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        contentAlignment = Alignment.Center,
    ) {
        AutoText(text = stringResource(R.string.collection_show_more), color = textPrimary, fontSize = 14.sp)
    }
}

/** Sample titles for the collection previews. */
internal val previewTitlesList: List<TitleData> = listOf(
    TitleData(
        id = 1,
        title = "Фильм 1",
        description = "Описание первого фильма",
        releaseYear = "2023",
        urlAlias = "film-1",
        poster = null,
        countEpisodes = 12,
        lastEpisodeId = null,
        lastEpisodeNumber = null,
        genres = emptyList(),
        isFavorite = false,
        favoritesCount = null,
        hasTrailer = false,
        countAvailableEpisodes = 3,
        countPaidEpisodes = 9,
        viewsCount = 1200,
        badge = null,
        ageLimit = 16,
    ),
)
