/*
 * Shows a row of tabs above a horizontal pager, both driven by one PagerState, on a
 * radial-gradient background. Tapping a tab starts an animated scroll in a coroutine; swiping the
 * pager changes the same state, and the tab row reads its selection from it. When arrows are on, a
 * left arrow and an equal-size blank spacer sit on either side of the tabs. Each page's content
 * comes from openTab, which by default shows a white placeholder.
 */
package com.ralvofen.kinolenta.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralvofen.kinolenta.R
import com.ralvofen.kinolenta.ui.theme.utils.backgroundBrand
import com.ralvofen.kinolenta.ui.theme.utils.backgroundQuaternary
import com.ralvofen.kinolenta.ui.utils.WithPreviewColors
import kotlinx.coroutines.launch

@Composable
fun BrandTabRow(
    modifier: Modifier = Modifier,
    tabs: List<String>,
    initialPage: Int = 0,
    showArrows: Boolean = false,
    onArrowClick: () -> Unit = {},
    openTab: @Composable ((page: Int) -> Unit) = {
        Text(
            "content page $it",
            modifier = Modifier.fillMaxSize().background(Color.White)
        )
    },
) {
    val scope = rememberCoroutineScope()
    // The page count is read from tabs.size through the lambda, so a longer or shorter list
    // changes the number of pages; an empty list gives zero pages.
    val state = rememberPagerState(initialPage = initialPage) { tabs.size }
    val windowInfo = LocalWindowInfo.current
    // Sizes are window container pixels, recomputed only when the windowInfo instance changes.
    val width = remember(windowInfo) { windowInfo.containerSize.width }
    val height = remember(windowInfo) { windowInfo.containerSize.height }
    val backgroundColors = listOf(
        backgroundBrand,
        backgroundQuaternary,
    )
    Column(
        modifier
            .wrapContentWidth()
            .background(
                // Glow centered far to the right and above the top edge
                brush = Brush.radialGradient(
                    colors = backgroundColors,
                    center = Offset(width * 2.8f, height * -0.40f),
                    radius = maxOf(width, height) * 0.8f,
                ),
            )
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            if (showArrows) {
                Image(
                    painter = painterResource(R.drawable.ic_arrow_left),
                    contentDescription = null,
                    modifier =
                        Modifier
                            .padding(start = 16.dp, top = 8.dp, bottom = 8.dp)
                            .size(24.dp)
                            .clickable { onArrowClick() },
                )
            }
            // Weight lets the tabs take all width left between the arrow and the spacer.
            Box(Modifier.weight(1f)) {
                CustomTabRow(
                    tabs = tabs,
                    pagerState = state,
                    fontSize = 16.sp,
                    onTabClick = { page -> scope.launch { state.animateScrollToPage(page) } },
                    indicatorColor = backgroundBrand,
                )
            }
            if (showArrows) {
                // Same padding and size as the left arrow, so the tabs stay centred.
                Spacer(
                    modifier = Modifier
                        .padding(start = 16.dp, top = 8.dp, bottom = 8.dp)
                        .size(24.dp),
                )
            }
        }
        HorizontalPager(
            modifier = Modifier.fillMaxSize(),
            state = state,
        ) {
            // Receives the zero-based page index, matching the index of the tab in tabs.
            openTab(it)
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun PreviewBrandTabRow() {
    WithPreviewColors {
        // Uses the default openTab, so each page shows its placeholder text.
        BrandTabRow(
            tabs = listOf("Видео", "Картинок"),
            showArrows = true,

        )
    }
}
