/*
 * Draws a horizontally scrolling history row: a header, one 100 dp card per title, and an optional
 * "show more" tile at the end. The header and that tile both call onNewCollectionClick. A card's
 * tap goes straight to onEpisodeClick with the title id, the name and an episode number that may
 * be null. Nothing is kept in state, so the list and canLoadMore alone decide what is drawn.
 */
package com.ralvofen.kinolenta.ui.components.collections

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ralvofen.kinolenta.domain.models.titles.TitleData

/**
 * The "continue watching" collection ([Types.CONTINUE_WATCHING]): a titled row of history cards;
 * a card reopens its title at the last watched episode.
 */
@Composable
fun HistoryCollection(
    modifier: Modifier = Modifier,
    context: Context,
    title: String,
    content: List<TitleData>,
    canLoadMore: Boolean,
    onNewCollectionClick: () -> Unit,
    onEpisodeClick: (titleId: Int, title: String, episodeNumber: Int?) -> Unit,
) {
    // An empty history shows nothing rather than a bare header.
    if (content.isEmpty()) return
    Column(
        modifier = modifier.fillMaxWidth().padding(vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        CollectionTitle(
            title = title,
            modifier = Modifier.padding(horizontal = 14.dp),
            onClick = onNewCollectionClick,
        )
        // contentPadding, rather than outer padding, keeps the first and last cards 14 dp from the
        // edges while still letting cards scroll through that margin.
        LazyRow(
            contentPadding = PaddingValues(horizontal = 14.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Keys are title ids, so each card keeps its state when the list is reordered. LazyRow
            // throws if two items share an id.
            items(content, key = { it.id }) { item ->
                TitleHistoryItem(
                    modifier = Modifier.width(100.dp),
                    context = context,
                    titleData = item,
                    showBadges = true,
                    openEpisode = onEpisodeClick,
                )
            }
            if (canLoadMore) {
                item {
                    ShowMoreButton(onShowMoreClick = onNewCollectionClick)
                }
            }
        }
    }
}
