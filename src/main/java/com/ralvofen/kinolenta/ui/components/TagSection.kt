/*
 * Genre chips laid out in wrapping FlowRows. The chips come from a plain list (optionally cut
 * short and followed by an overflow view) or from paged data. Every section uses the same Tag chip
 * and 8.dp spacing, and the placeholder mimics chip shapes while data loads. Clicks go back to the
 * caller with the genre.
 */
package com.ralvofen.kinolenta.ui.components

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.paging.compose.LazyPagingItems
import com.ralvofen.kinolenta.domain.models.titles.GenreData
import com.ralvofen.kinolenta.ui.theme.gray800
import com.ralvofen.kinolenta.ui.theme.textPrimary

/** One genre chip. */
@Composable
fun Tag(text: String, modifier: Modifier = Modifier, onClick: () -> Unit = {}) {
    // The background and clickable come before the padding, so the rounded background and the
    // click area both include the padding.
    Box(
        modifier = modifier
            .background(gray800, RoundedCornerShape(16.dp))
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 6.dp),
    ) {
        // maxLines = 1 with AutoText makes a long genre name shrink instead of wrapping.
        AutoText(text = text, color = textPrimary, fontSize = 14.sp, maxLines = 1)
    }
}

/**
 * Genre chips in wrapping rows. With canOverflowNext, only the first `overflow` chips show and
 * overflowView follows them (e.g. "all genres"); otherwise every chip shows.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun TagSectionWithOverflow(
    modifier: Modifier = Modifier,
    overflow: Int = Int.MAX_VALUE,
    canOverflowNext: Boolean = false,
    items: List<GenreData>,
    overflowView: (@Composable () -> Unit)? = null,
    onItemClicked: (GenreData) -> Unit,
) {
    // The default overflow of Int.MAX_VALUE shows everything. A negative overflow makes take
    // throw.
    val shown = if (canOverflowNext) items.take(overflow) else items
    FlowRow(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        shown.forEach { genre -> Tag(genre.title) { onItemClicked(genre) } }
        // The overflow view appears only when chips are actually hidden. For example, 10 items
        // with overflow 6 show 6 chips and the view, while 6 items show only the chips.
        if (canOverflowNext && items.size > overflow) overflowView?.invoke()
    }
}

/** All genres of a paged source as chips; reading an item near the end loads the next page. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun LazyTagSection(
    modifier: Modifier = Modifier,
    lazyPagingItems: LazyPagingItems<GenreData>,
    onTagSelected: (GenreData) -> Unit,
) {
    FlowRow(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // FlowRow is not lazy, so every item loaded so far is composed at once.
        for (index in 0 until lazyPagingItems.itemCount) {
            // Items not loaded yet come back as null and leave no chip.
            lazyPagingItems[index]?.let { genre -> Tag(genre.title) { onTagSelected(genre) } }
        }
    }
}

/** Grey chip shapes shown while genres load. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun TagSectionPlaceholder(modifier: Modifier = Modifier, count: Int = 6) {
    FlowRow(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Widths repeat in the pattern 64, 80, 96 dp, so the placeholder rows look uneven like
        // real chips.
        repeat(count) { index ->
            Box(
                Modifier
                    .width((64 + (index % 3) * 16).dp)
                    .height(32.dp)
                    .background(gray800, RoundedCornerShape(16.dp)),
            )
        }
    }
}
