/*
 * Draws a horizontally scrolling row of text tabs tied to a PagerState, with a thin underline that
 * slides between tabs as the pager is swiped. CustomTabRow reads each visible tab's offset and
 * width from the LazyRow layout info into CustomTabPosition values. CustomIndicator blends those
 * values using the pager's current page and offset fraction. Whenever the current page changes, an
 * effect scrolls the row. EdgeFadeOverlay shows start and end edge boxes depending on whether
 * items lie beyond the visible range. Tab clicks are only reported through onTabClick, and the row
 * never moves the pager itself.
 */
package com.ralvofen.kinolenta.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.runtime.Immutable
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.lerp
import androidx.compose.ui.unit.sp

import com.ralvofen.kinolenta.ui.theme.utils.textPrimary
import com.ralvofen.kinolenta.ui.theme.utils.textSecondary
import com.ralvofen.kinolenta.ui.utils.WithPreviewColors

import kotlin.math.abs

@Composable
fun CustomTabRow(
    tabs: List<String>,
    pagerState: PagerState,
    fontSize: TextUnit,
    onTabClick: (index: Int) -> Unit,
    indicatorColor: Color = Color.White,
) {
    val lazyListState = rememberLazyListState()
    val density = LocalDensity.current

    // Recomputed whenever the lazy layout changes. The list is sized to the last visible index
    // plus one, so entry i belongs to tab i. For example, if tabs 2 to 4 are visible, the list has
    // five entries and entries 0 and 1 are zero-sized. Before the first layout there are no
    // visible items, so lastIndex is -1 and the list is empty.
    val tabPositions by remember {
        derivedStateOf {
            val visibleItems = lazyListState.layoutInfo.visibleItemsInfo
            val lastIndex = visibleItems.lastOrNull()?.index ?: -1
            List(lastIndex + 1) { index ->
                val item = visibleItems.firstOrNull { it.index == index }
                if (item == null) {
                    CustomTabPosition(left = 0.dp, width = 0.dp)
                } else {
                    CustomTabPosition(
                        left = with(density) { item.offset.toDp() },
                        width = with(density) { item.size.toDp() }
                    )
                }
            }
        }
    }

    Column(
        modifier = Modifier.padding(vertical = 12.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The indicator is stacked over the row and aligned to BottomStart, so its x offset is
        // measured from the same start edge as the item offsets.
        Box(
            contentAlignment = Alignment.TopStart
        ) {
            LazyRow(
                modifier = Modifier
                    .padding(bottom = 4.dp)
                    .semantics { role = Role.Tab },
                state = lazyListState,
                horizontalArrangement = Arrangement.spacedBy(24.dp),
            ) {
                // Keys are tab positions, not tab texts, so duplicate titles do not clash.
                itemsIndexed(tabs, key = { index, _ -> index }) { index, text ->
                    val isSelected = pagerState.currentPage == index

                    CustomTab(
                        text = text,
                        selected = isSelected,
                        fontSize = fontSize,
                        onClick = { onTabClick(index) }
                    )
                }
            }

            CustomIndicator(pagerState, tabPositions, indicatorColor)
        }

        // Scroll the row so the selected tab moves towards the middle
        LaunchedEffect(pagerState.currentPage) {
            // For example, a viewport ending at 1000px gives a scrollOffset of -500, which aims
            // the selected tab's start near the row's middle, within the row's scroll limits. A
            // new currentPage restarts the effect and cancels any scroll still running.
            lazyListState.animateScrollToItem(
                index = pagerState.currentPage,
                scrollOffset = -lazyListState.layoutInfo.viewportEndOffset / 2
            )
        }

        EdgeFadeOverlay(lazyListState)
    }
}

@Composable
private fun CustomTab(
    text: String,
    selected: Boolean,
    fontSize: TextUnit,
    onClick: () -> Unit,
) {
    val interactionSource = remember { MutableInteractionSource() }

    Box(
        modifier = Modifier
            .wrapContentHeight()
            .clip(RoundedCornerShape(12.dp))
            .clickable(
                interactionSource = interactionSource,
                indication = ripple(),
                onClick = onClick
            ),
        contentAlignment = Alignment.Center
    ) {
        // Selection changes only the weight and the colour; size and padding stay the same, so the
        // measured positions do not jump.
        val fontWeight = if (selected) FontWeight.Bold else FontWeight.SemiBold
        val color = if (selected) textPrimary else textSecondary

        AutoText(
            text = text,
            modifier = Modifier.padding(horizontal = 4.dp),
            color = color,
            fontSize = fontSize,
            fontWeight = fontWeight
        )
    }
}

@Composable
private fun BoxScope.CustomIndicator(
    state: PagerState,
    list: List<CustomTabPosition>,
    color: Color
) {
    val currentPage = state.currentPage
    // The pager keeps this fraction between -0.5 and 0.5. Swiping from page 0 to 1 moves the
    // underline halfway toward tab 1. Then currentPage becomes 1 with a fraction of -0.5, which
    // gives the same halfway point, so the motion stays continuous.
    val pageOffset by remember { derivedStateOf { state.currentPageOffsetFraction } }

    // An empty list means the row has not been laid out yet.
    if (list.isEmpty()) return
    if (currentPage >= list.size) return

    // The list is indexed by tab and ends at the last visible tab, so it can be shorter than tabs.
    // Tabs scrolled out before the first visible one have zero width. The guard above skips
    // drawing the indicator when the current page has no entry.
    val currentTab = list[currentPage]
    val nextTab = when {
        // If the neighbour has no entry, because it is past the list end or before index 0, the
        // underline stays on the current tab.
        pageOffset > 0f -> list.getOrNull(currentPage + 1) ?: currentTab

        pageOffset < 0f -> list.getOrNull(currentPage - 1) ?: currentTab

        else -> currentTab
    }

    // Interpolate between the current and the neighbouring tab while swiping
    val offsetFraction = abs(pageOffset)
    // For example, with currentPage 1 at left 80dp and width 40dp, tab 2 at left 144dp and width
    // 60dp, and an offset of 0.3, the left edge is 80 + 0.3 × 64 = 99.2dp and the width is 46dp.
    val indicatorLeft = lerp(currentTab.left, nextTab.left, offsetFraction)
    val indicatorWidth = lerp(currentTab.width, nextTab.width, offsetFraction)

    Box(
        modifier = Modifier
            .offset(x = indicatorLeft)
            .width(indicatorWidth)
            .height(2.dp)
            .background(color, RoundedCornerShape(1.dp))
            .align(Alignment.BottomStart),
        contentAlignment = Alignment.TopStart,
    ) {}
}

@Composable
private fun EdgeFadeOverlay(
    state: LazyListState,
) {
    // Based only on item index, so a partly scrolled first tab does not count.
    val showStart by remember { derivedStateOf { state.firstVisibleItemIndex > 0 } }
    val showEnd by remember {
        derivedStateOf {
            val layoutInfo = state.layoutInfo
            val lastVisibleItem = layoutInfo.visibleItemsInfo.lastOrNull()
            // True when nothing is laid out or when the final tab is not among the visible items.
            lastVisibleItem == null || lastVisibleItem.index != layoutInfo.totalItemsCount - 1
        }
    }

    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.TopStart
    ) {
        if (showStart) {
            FadeEdge(Alignment.CenterStart)
        }

        if (showEnd) {
            FadeEdge(Alignment.CenterEnd)
        }
    }
}


@Composable
private fun FadeEdge(
    alignment: Alignment
) {
    // An empty 24dp-wide box at full available height; the alignment is passed through only as its
    // content alignment.
    Box(
        modifier = Modifier
            .width(24.dp)
            .fillMaxHeight(),
        contentAlignment = alignment,
    ) {}
}

@Composable
fun CustomTabRowPreview() {
    // Two pages to match the two tabs, because the indicator draws nothing for a page without a
    // position entry.
    val pagerState = rememberPagerState { 2 }
    WithPreviewColors {
        CustomTabRow(
            tabs = listOf("Tab 1", "Tab 2"),
            pagerState = pagerState,
            fontSize = 16.sp,
            onTabClick = { },
        )
    }
}

/** Where a tab sits in the row, in dp, for the sliding indicator. */
@Immutable
data class CustomTabPosition(val left: Dp, val width: Dp)
