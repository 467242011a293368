/*
 * A horizontal pager of 16:9 posters whose page is kept in step with an index held outside it.
 * Changes to the index scroll the pager, and each page the user settles on is reported back, which
 * keeps the two in sync. A lifecycle observer starts and stops playback as the screen resumes and
 * pauses. Only the settled page, and only if its title has a trailer, puts a player view over its
 * poster, so the shared player is bound to one view at a time.
 */
package com.ralvofen.kinolenta.ui.components.collections

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import coil.compose.AsyncImage
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.ralvofen.kinolenta.domain.models.titles.TitleData
import com.ralvofen.kinolenta.ui.utils.createImageRequest

/**
 * The carousel collection ([Types.CAROUSEL]): one wide poster per page with the trailer of the
 * current page played muted over it by the shared carousel [exoPlayer]. The page index lives in
 * the view model ([currentIndex]), so it survives leaving the screen; each settled page is
 * reported through [onPageSelected], which loads that title's trailer.
 */
@Composable
fun CarouselCollection(
    modifier: Modifier = Modifier,
    exoPlayer: ExoPlayer,
    content: List<TitleData>,
    currentIndex: State<Int>,
    onRepeatClick: () -> Unit,
    playWhenLifecycleIsReady: () -> Unit,
    stopWithLifecycle: () -> Unit,
    onPageSelected: (index: Int, title: TitleData) -> Unit,
    openEpisode: (id: Int, title: String) -> Unit,
) {
    // Returning before the pager state is created keeps coerceIn from getting a max of -1, which
    // would throw.
    if (content.isEmpty()) return
    val context = LocalContext.current
    // The starting page is clamped in case the stored index is beyond a list that has since
    // shrunk.
    val pagerState = rememberPagerState(
        initialPage = currentIndex.value.coerceIn(0, content.lastIndex),
        pageCount = { content.size },
    )
    // The view model moves the carousel on when a trailer ends.
    LaunchedEffect(currentIndex.value) {
        // The target is clamped again here, since the index can change after the list does.
        val target = currentIndex.value.coerceIn(0, content.lastIndex)
        // The pager scrolls only when the target differs from the current page, so an index that
        // already matches does not start a scroll.
        if (target != pagerState.currentPage) pagerState.animateScrollToPage(target)
    }
    // Keyed on settledPage, this reports only pages the pager comes to rest on, not pages passed
    // during a swipe. It also reports the first page on entry.
    LaunchedEffect(pagerState.settledPage) {
        content.getOrNull(pagerState.settledPage)?.let { onPageSelected(pagerState.settledPage, it) }
    }
    // Plays only while the screen is resumed.
    val lifecycleOwner = LocalLifecycleOwner.current
    // Registering with the lifecycle brings the observer up to the current state, so a screen that
    // is already resumed gets ON_RESUME at once.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> playWhenLifecycleIsReady()
                Lifecycle.Event.ON_PAUSE -> stopWithLifecycle()
                else -> Unit
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }
    // The 14.dp side padding lets the neighbouring posters show at the edges.
    HorizontalPager(
        state = pagerState,
        modifier = modifier.fillMaxWidth().padding(vertical = 8.dp),
        contentPadding = PaddingValues(horizontal = 14.dp),
        pageSpacing = 8.dp,
    ) { page ->
        val item = content[page]
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(16f / 9f)
                .clip(RoundedCornerShape(12.dp))
                .clickable { openEpisode(item.id, item.title) },
            contentAlignment = Alignment.BottomStart,
        ) {
            AsyncImage(
                model = createImageRequest(context, item.poster),
                contentDescription = item.title,
                contentScale = ContentScale.Crop,
                modifier = Modifier.fillMaxSize(),
            )
            // Only the settled page with a trailer gets a player view, so two views never share
            // exoPlayer during a swipe.
            if (page == pagerState.settledPage && item.hasTrailer) {
                // update binds the player again on each recomposition, and onRelease unbinds it
                // when the view leaves. Taps on the video go to onRepeatClick, because the view
                // covers the poster's click area.
                AndroidView(
                    factory = { ctx -> StyledPlayerView(ctx).apply { useController = false } },
                    update = { it.player = exoPlayer },
                    onRelease = { it.player = null },
                    modifier = Modifier.fillMaxSize().clickable { onRepeatClick() },
                )
            }
        }
    }
}
