/*
 * Uses the same layout as the history row, but with poster cards whose tap reports only the title
 * id and name. There is no early return, so an empty list still draws the header, plus the
 * show-more tile when canLoadMore is true. The header and the trailing tile both call
 * onShowMoreClick.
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
 * A collection shown as a titled row of poster cards ([Types.VERTICAL]); when the server has more
 * titles than the row holds, a "show more" tile at the end opens the whole collection.
 */
@Composable
fun VerticalCollection(
    modifier: Modifier = Modifier,
    context: Context,
    title: String,
    content: List<TitleData>,
    canLoadMore: Boolean,
    onShowMoreClick: () -> Unit,
    openEpisode: (id: Int, title: String) -> Unit,
) {
    Column(
        modifier = modifier.fillMaxWidth().padding(vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        CollectionTitle(
            title = title,
            modifier = Modifier.padding(horizontal = 14.dp),
            onClick = onShowMoreClick,
        )
        LazyRow(
            contentPadding = PaddingValues(horizontal = 14.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Each card is 100 dp wide and keyed by its title id. Duplicate ids in content make
            // LazyRow throw.
            items(content, key = { it.id }) { item ->
                TitleContentItem(
                    modifier = Modifier.width(100.dp),
                    context = context,
                    titleData = item,
                    showBadges = true,
                    onClick = openEpisode,
                )
            }
            // The tile is added after the cards, so it only scrolls into view once the user
            // reaches the end of the row.
            if (canLoadMore) {
                item {
                    ShowMoreButton(onShowMoreClick = onShowMoreClick)
                }
            }
        }
    }
}
