/*
 * Draws the episodes sheet: a header, then a tab row. The first tab is an episode grid, and each
 * further tab shows the titles of one genre. The sheet composable gets a Hilt view model, collects
 * its genreVideos and wires genre selection and paging to it. The content composable only draws
 * that state and the counts it is given. Episode taps report the grid index, while locked cells
 * open the purchase tip instead.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package com.ralvofen.kinolenta.ui.components.dialogs.episodes

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.ralvofen.kinolenta.R
import com.ralvofen.kinolenta.domain.models.titles.GenreData
import com.ralvofen.kinolenta.ui.common.LoadingSection
import com.ralvofen.kinolenta.ui.components.AutoText
import com.ralvofen.kinolenta.ui.components.collections.TitleContentItem
import com.ralvofen.kinolenta.ui.theme.brand600
import com.ralvofen.kinolenta.ui.theme.gray1000
import com.ralvofen.kinolenta.ui.theme.gray800
import com.ralvofen.kinolenta.ui.theme.textPrimary
import com.ralvofen.kinolenta.ui.theme.textSecondary
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * Bottom sheet with the title's episodes (a trailer takes number 0) and one tab per genre with
 * other titles of that genre. Paid episodes beyond the available ones show the purchase tip unless
 * the user has a subscription.
 */
@Composable
fun EpisodesDialog(
    modifier: Modifier,
    title: String,
    genres: List<GenreData>,
    description: String,
    hasTrailer: Boolean,
    countEpisodes: Int,
    paidEpisodesCount: Int,
    availableEpisodesCount: Int,
    currentIndex: Int,
    hasSubscription: Boolean,
    onEpisodeClick: (Int) -> Unit,
    onPurchaseTipClick: () -> Unit,
    onTitleClick: (titleId: Int, title: String, genreName: String, position: Int) -> Unit,
    onDismiss: () -> Unit,
) {
    // hiltViewModel is scoped to the nearest ViewModelStoreOwner, so the genre results can outlive
    // this composable.
    val viewModel: EpisodesDialogViewModel = hiltViewModel()
    val genreVideos by viewModel.genreVideos.collectAsState()
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
        containerColor = gray1000,
    ) {
        // Only episode taps close the sheet here. Purchase-tip and title taps are passed up
        // unchanged.
        EpisodesDialogContent(
            modifier = modifier,
            context = LocalContext.current,
            title = title,
            genres = genres,
            description = description,
            hasTrailer = hasTrailer,
            countEpisodes = countEpisodes,
            paidEpisodesCount = paidEpisodesCount,
            availableEpisodesCount = availableEpisodesCount,
            currentIndex = currentIndex,
            hasSubscription = hasSubscription,
            genreVideos = genreVideos,
            onGenreSelected = viewModel::selectGenre,
            onLoadMore = viewModel::loadMore,
            onEpisodeClick = { index ->
                onEpisodeClick(index)
                onDismiss()
            },
            onPurchaseTipClick = onPurchaseTipClick,
            onTitleClick = onTitleClick,
        )
    }
}

@Composable
fun EpisodesDialogContent(
    modifier: Modifier = Modifier,
    context: Context,
    title: String,
    genres: List<GenreData>,
    description: String,
    hasTrailer: Boolean,
    countEpisodes: Int,
    paidEpisodesCount: Int,
    availableEpisodesCount: Int,
    currentIndex: Int,
    hasSubscription: Boolean,
    genreVideos: EpisodesDialogUiState.GenreVideos,
    onGenreSelected: (GenreData) -> Unit,
    onLoadMore: () -> Unit,
    onEpisodeClick: (Int) -> Unit,
    onPurchaseTipClick: () -> Unit,
    onTitleClick: (Int, String, String, Int) -> Unit,
) {
    // Tab 0 is the episode grid, and genre i sits at tab i + 1. Because this uses remember rather
    // than rememberSaveable, it resets to 0 when the activity is recreated.
    val selectedTab = remember { mutableIntStateOf(0) }
    Column(modifier = modifier.fillMaxWidth().padding(horizontal = 16.dp)) {
        AutoText(text = title, color = textPrimary, fontSize = 18.sp, fontWeight = FontWeight.Bold, maxLines = 1, overflow = TextOverflow.Ellipsis)
        AutoText(
            text = description,
            modifier = Modifier.padding(top = 4.dp),
            color = textSecondary,
            fontSize = 12.sp,
            maxLines = 3,
            overflow = TextOverflow.Ellipsis,
        )
        ScrollableTabRow(selectedTabIndex = selectedTab.intValue, containerColor = gray1000, edgePadding = 0.dp) {
            Tab(selected = selectedTab.intValue == 0, onClick = { selectedTab.intValue = 0 }) {
                AutoText(text = stringResource(R.string.tv_episodes), modifier = Modifier.padding(12.dp), color = textPrimary, fontSize = 14.sp)
            }
            // Only the genre tabs call onGenreSelected. Going back to tab 0 requests nothing.
            genres.forEachIndexed { index, genre ->
                Tab(selected = selectedTab.intValue == index + 1, onClick = {
                    selectedTab.intValue = index + 1
                    onGenreSelected(genre)
                }) {
                    AutoText(text = genre.title, modifier = Modifier.padding(12.dp), color = textPrimary, fontSize = 14.sp)
                }
            }
        }
        // countEpisodes counts grid cells, including the trailer. With a trailer and a count of
        // 12, the cells read trailer, then 1 to 11. Without a trailer they read 1 to 12.
        if (selectedTab.intValue == 0) {
            // With a trailer the first cell is the trailer (index 0), then the episodes.
            val numbers = remember(countEpisodes, hasTrailer) {
                if (hasTrailer) List(countEpisodes) { it } else List(countEpisodes) { it + 1 }
            }
            // The grid has six fixed columns and is at most 360 dp tall. It opens scrolled to
            // currentIndex; the coerce makes a negative value start at the top.
            LazyVerticalGrid(
                columns = GridCells.Fixed(6),
                modifier = Modifier.heightIn(max = 360.dp).padding(vertical = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                state = rememberLazyGridState(initialFirstVisibleItemIndex = currentIndex.coerceAtLeast(0)),
            ) {
                // A cell is locked when the user has no subscription, the title has paid episodes,
                // and the cell's index is at or past availableEpisodesCount. Example with 12
                // cells, 3 available, 9 paid and no trailer: indices 0 to 2 (episodes 1 to 3)
                // play, and indices 3 to 11 (episodes 4 to 12) open the purchase tip.
                itemsIndexed(numbers) { index, number ->
                    val locked = !hasSubscription && paidEpisodesCount > 0 && index >= availableEpisodesCount
                    // The highlight and onEpisodeClick both use the grid index, not the number
                    // shown. With a trailer, episode 5 is index 5; without one, it is index 4.
                    Box(
                        modifier = Modifier
                            .aspectRatio(1f)
                            .background(if (index == currentIndex) brand600 else gray800, RoundedCornerShape(8.dp))
                            .clickable { if (locked) onPurchaseTipClick() else onEpisodeClick(index) },
                        contentAlignment = Alignment.Center,
                    ) {
                        AutoText(
                            text = if (number == 0) stringResource(R.string.episodes_trailer) else number.toString(),
                            color = if (locked) textSecondary else textPrimary,
                            fontSize = 14.sp,
                            maxLines = 1,
                        )
                    }
                }
            }
        } else {
            // Any state other than Data shows the loading section. The three status callbacks get
            // empty lambdas here.
            when (genreVideos) {
                is EpisodesDialogUiState.GenreVideos.Data -> GenreVideosContent(
                    modifier = Modifier.heightIn(max = 420.dp),
                    context = context,
                    videos = genreVideos,
                    genreId = genreVideos.genreName,
                    onVideoClick = onTitleClick,
                    onLoadMore = onLoadMore,
                    onDataLoaded = {},
                    onLoadingComplete = {},
                    onNoResult = {},
                )
                else -> LoadingSection()
            }
        }
    }
}

/**
 * Grid of a genre's titles; reaching the last row asks for the next page.
 */
@Composable
fun GenreVideosContent(
    modifier: Modifier = Modifier,
    context: Context,
    videos: EpisodesDialogUiState.GenreVideos.Data,
    genreId: String,
    onVideoClick: (titleId: Int, title: String, genreName: String, position: Int) -> Unit,
    onLoadMore: () -> Unit,
    onDataLoaded: () -> Unit,
    onLoadingComplete: () -> Unit,
    onNoResult: () -> Unit,
) {
    val state = rememberLazyGridState()
    // Runs on first composition and again whenever the item count or the loading or no-result
    // flags change. Each run reports either no-result or data-loaded, and also reports
    // loading-complete when loading is false.
    LaunchedEffect(videos.features.size, videos.isLoading, videos.noResult) {
        if (videos.noResult) onNoResult() else onDataLoaded()
        if (!videos.isLoading) onLoadingComplete()
    }
    // Keyed on genreId, so switching genre restarts this collector. It asks for more when the last
    // visible index is within the last three. With 30 items, a last index of 27 or more triggers
    // it, and a list shorter than the screen asks at once. An empty grid has no visible item, so
    // it asks for nothing.
    LaunchedEffect(state, genreId) {
        snapshotFlow { state.layoutInfo.visibleItemsInfo.lastOrNull()?.index to state.layoutInfo.totalItemsCount }
            .distinctUntilChanged()
            .collect { (last, total) -> if (last != null && last >= total - 3) onLoadMore() }
    }
    LazyVerticalGrid(
        columns = GridCells.Fixed(3),
        modifier = modifier.padding(vertical = 12.dp),
        state = state,
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // position is the item's index in this genre's list. It is passed to onVideoClick together
        // with the card's id and name and the genre name.
        itemsIndexed(videos.features, key = { _, item -> item.id }) { position, item ->
            TitleContentItem(
                context = context,
                titleData = item,
                onClick = { id, name -> onVideoClick(id, name, videos.genreName, position) },
            )
        }
    }
}
