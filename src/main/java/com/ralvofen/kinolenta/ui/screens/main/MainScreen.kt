/*
 * Builds the main catalog screen: a search bar that types out a hint, a row of category tabs over
 * a horizontal pager, and a last-viewed episode bar laid over the bottom. MainScreen reads
 * categories, paging data, history and UI state from MainViewModel. It owns one carousel
 * ExoPlayer, which it passes into every pager page and drives from the model's event stream. Both
 * a tab click and a settled pager page report the category to the model with selectCategory.
 * CollectionsSection lists the paged collections and, once they reach their end, adds a grid of
 * all content built by ContentFeedSectionContent.
 */
package com.ralvofen.kinolenta.ui.screens.main

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import androidx.paging.PagingData
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import com.google.accompanist.systemuicontroller.SystemUiController
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.google.android.exoplayer2.ExoPlayer
import com.ralvofen.kinolenta.R
import com.ralvofen.kinolenta.analytics.constants.StartWatchEvent
import com.ralvofen.kinolenta.domain.models.categories.CategoryData
import com.ralvofen.kinolenta.domain.models.titles.CollectionData
import com.ralvofen.kinolenta.domain.models.titles.TitleData
import com.ralvofen.kinolenta.ui.components.AnimatedLastViewedEpisodeBar
import com.ralvofen.kinolenta.ui.components.AutoText
import com.ralvofen.kinolenta.ui.components.FavoriteTabContent
import com.ralvofen.kinolenta.ui.components.collections.TitleContentItem
import com.ralvofen.kinolenta.ui.components.collections.Types
import com.ralvofen.kinolenta.ui.player.carousel.CarouselPlayer
import com.ralvofen.kinolenta.ui.theme.backgroundQuaternary
import com.ralvofen.kinolenta.ui.theme.gray1000
import com.ralvofen.kinolenta.ui.theme.iconSecondary
import com.ralvofen.kinolenta.ui.theme.searchBarBackground
import com.ralvofen.kinolenta.ui.theme.textSecondary
import com.ralvofen.kinolenta.ui.utils.WithPreviewColors
import com.ralvofen.kinolenta.ui.utils.pagination.PaginationUiState
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Entry composable for the main screen. The model and navigation callbacks are passed in, and
 * every pager page receives the same model, player and all-content paging items. Navigation
 * happens only through the given lambdas.
 */
@Composable
fun MainScreen(
    model: MainViewModel = hiltViewModel(),
    onCollectionClick: (alias: String, id: Int, showFavCount: Boolean, isHorizontall: Boolean) -> Unit,
    openEpisode: (titleId: Int, titleAlias: String, openSource: StartWatchEvent.Source) -> Unit,
    openLastEpisode: (titleId: Int, titleAlias: String, episode: Int?, openSource: StartWatchEvent.Source) -> Unit,
    navigateToSearchScreen: (String?) -> Unit,
    openFeed: () -> Unit
) {
    val uiState by model.uiState.collectAsState()
    val context = LocalContext.current
    // Created once per composition of MainScreen and kept across recompositions;
    // CarouselDisposable in the DisposableEffect below gets this same instance.
    val carouselPlayer =
        remember {
            CarouselPlayer(context)
        }
    // The same ExoPlayer instance from the carousel player, remembered so every page and event
    // handler shares one player.
    val exoPlayer = remember {
        carouselPlayer.exoPlayer
    }
    val allContentPaging: LazyPagingItems<TitleData> =
        model.allContentFlow.collectAsLazyPagingItems()
    val historyOverride = model.historyOverride.collectAsState()
    rememberSystemUiController()

    val categoriesState = model.categories.collectAsState()
    val categories by categoriesState
    val coroutineScope = rememberCoroutineScope()
    // pageCount is at least 1, so the pager still has a page to show while the category list is
    // empty.
    val pagerState =
        rememberPagerState(
            pageCount = { categories.size.coerceAtLeast(1) }
        )
    val currentPage = pagerState.settledPage

    // Keyed on the settled page, so this runs once the pager stops on a page and not on every
    // frame of a swipe. The isNotEmpty check keeps the categories index in range while the list is
    // still loading.
    LaunchedEffect(currentPage) {
        if (categories.isNotEmpty()) {
            model.selectCategory(categories[pagerState.settledPage].id)
        }
        pagerSettledEffect(pagerState, model, exoPlayer)
    }
    // The player is driven from here: the view model only emits trailer commands.
    LaunchedEffect(Unit) {
        // collectLatest cancels the handling of an earlier event if a newer one arrives before it
        // finishes.
        model.uiEvent.collectLatest { event ->
            handleMainUiEvent(event, exoPlayer, model)
        }
    }
    // Runs when MainScreen leaves composition: the page index moves on, pending work is cancelled
    // and the carousel player is released.
    DisposableEffect(Unit) {
        CarouselDisposable(model, carouselPlayer)
    }
    Box(
        modifier = Modifier
            .background(backgroundQuaternary)
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .focusable(true),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            SearchButtonSection(
                modifier = Modifier,
                searchHints = model.searchHints,
                onSearch = { text -> navigateToSearchScreen(text) }
            )
            // A tab click reports the category at once and then animates the pager. Once the pager
            // settles, the effect above calls selectCategory again for the same page.
            CategoryPagerSection(
                categories = categories,
                pagerState = pagerState,
                onTabSelected = { index ->
                    model.selectCategory(categories[index].id)
                    coroutineScope.launch {
                        scrollToPage(pagerState, index)
                    }
                },
                pageContent = { page ->
                    MainScreenContent(
                        page = page,
                        viewModel = model,
                        context = context,
                        openEpisode = openEpisode,
                        openFeed = openFeed,
                        valvoroPagingItems = allContentPaging,
                        exoPlayer = exoPlayer,
                        onCollectionClick = onCollectionClick,
                        openLastEpisode = openLastEpisode,
                        categories = categoriesState,
                        historyOverride = historyOverride
                    )
                }
            )
        }
        // Drawn after the Column inside the Box, so the bar sits on top of the pager content,
        // aligned to the bottom. It is absent whenever uiState has no last viewed title.
        uiState.lastViewedTitle?.let { uiLastViewedTitle ->
            AnimatedLastViewedEpisodeBar(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(start = 16.dp, end = 16.dp, bottom = 8.dp),
                context = context,
                wasAnimated = uiState.wasAnimated,
                titleData = uiLastViewedTitle,
                openEpisode = { titleId, titleAlias, episode, source ->
                    openLastEpisode(titleId, titleAlias, episode, source)
                },
                onDismiss = { model.dismissLastViewedBar() },
                onAnimated = { model.lastEpisodeShown() }
            )
        }
    }
}

/**
 * Clickable search field whose placeholder types out the latest hint from searchHints. A tap
 * passes the full hint to onSearch, not the partly typed text.
 */
@Composable
private fun SearchButtonSection(
    modifier: Modifier,
    searchHints: Flow<String>,
    onSearch: (String) -> Unit
) {
    val searchHint by searchHints.collectAsState(initial = "")
    // Keyed on searchHint, so a new hint resets the typed text to empty before the effect starts
    // typing it again.
    var typedPlaceholder by remember(searchHint) { mutableStateOf("") }
    // Types the hint out one character at a time
    LaunchedEffect(searchHint) {
        val fullText = searchHint
        // A new hint restarts this effect and cancels any typing still running. A 12-character
        // hint takes about 1.2 s to appear in full. An empty hint types nothing.
        repeat(fullText.length) {
            typedPlaceholder = fullText.substring(0, it + 1)
            delay(100)
        }
    }
    val interactionSource = remember { MutableInteractionSource() }
    // Order matters: the outer padding takes the screen background, then the 40dp bar is clipped
    // to rounded corners and filled. Because clickable comes after the clip, only the rounded bar
    // reacts to taps, with no ripple.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .background(backgroundQuaternary)
            .padding(horizontal = 16.dp, vertical = 12.dp)
            .height(40.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(searchBarBackground)
            .clickable(interactionSource = interactionSource, indication = null) {
                // Sends the hint currently collected from the flow, which is "" until the flow
                // emits.
                onSearch(searchHint)
            },
        contentAlignment = Alignment.TopStart
    ) {
        Row(
            modifier = Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                imageVector = Icons.Default.Search,
                contentDescription = null,
                tint = iconSecondary,
                modifier = Modifier
                    .padding(start = 12.dp, end = 8.dp)
                    .size(20.dp)
            )
            // While nothing has been typed yet (at start and right after a hint change), the
            // fallback string resource is shown.
            AutoText(
                typedPlaceholder.ifBlank { stringResource(R.string.search_hint_text) },
                modifier = Modifier.padding(end = 12.dp),
                color = textSecondary,
                fontSize = 16.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
    }
}

/**
 * One category page: paged collections first, then the all-content grid once the collections can
 * load no more pages. The carousel callbacks and player are passed through unchanged to
 * CollectionsSectionItem.
 */
@Composable
internal fun CollectionsSection(
    modifier: Modifier = Modifier,
    context: Context,
    collectionsItems: LazyPagingItems<CollectionData>,
    valvoroPagingItems: LazyPagingItems<TitleData>,
    videoHistoryItems: Pair<Int, List<TitleData>>?,
    currentIndexFlow: State<Int?>,
    exoPlayer: ExoPlayer,
    repeatVideoClick: () -> Unit,
    playVideo: () -> Unit,
    stopVideo: () -> Unit,
    onScreenVisible: () -> Unit,
    currentPosition: (Int, TitleData) -> Unit,
    onCollectionClick: (String, Int, Boolean, Boolean) -> Unit,
    onTitleClick: (Int, String, StartWatchEvent.Source) -> Unit,
    onHistoryClick: (Int, String, Int?, StartWatchEvent.Source) -> Unit
) {
    val screenWidthDp = LocalConfiguration.current.screenWidthDp
    // Runs each time this section enters composition, for example when its pager page is composed
    // again.
    LaunchedEffect(Unit) {
        onScreenVisible()
    }
    // Most 95dp cards with 8dp gaps that fit into the screen width minus 16dp
    val columns = remember(screenWidthDp) {
        // Example with screenWidthDp = 360, so 344 dp is available: 1, 2 and 3 cards fit (95, 198,
        // 301 dp), 4 need 404 dp, so the loop stops at 4 and the result is 3. Below 111 dp of
        // width the result is 0.
        var columns = 1
        while ((95 * columns) + ((columns - 1) * 8) <= screenWidthDp - 16) columns++
        columns - 1
    }

    // Spreads the leftover space over the cards. For 360 dp and 3 columns: (360 - 16 - 16) / 3 ≈
    // 109.3 dp each. The 16 dp matches the 8 dp start and end padding of each feed row.
    val itemWidth = remember(screenWidthDp, columns) {
        ((screenWidthDp - 16 - (8 * (columns - 1))) / columns.toFloat()).dp
    }
    // True only after the collections paging has appended its last page; until then the
    // all-content grid is left out.
    val allContentEndReached =
        collectionsItems.loadState.append.endOfPaginationReached
    // Turns a missing carousel index into 0. It is remembered per State object, so a different
    // State passed in builds a new derived state.
    val carouselIndex = remember(currentIndexFlow) { derivedStateOf { currentIndexFlow.value ?: 0 } }
    // Built on every recomposition and then invoked once per list row with the item scope and
    // index.
    val sectionItem = CollectionsSectionItem(
        lazyPagingItems = collectionsItems,
        historyOverride = videoHistoryItems,
        context = context,
        onCollectionClick = { title, id, navigateToTopTitles, showLimited ->
            onCollectionClick(title, id ?: -1, navigateToTopTitles, showLimited)
        },
        openEpisode = onTitleClick,
        openLastEpisode = onHistoryClick,
        exoPlayer = exoPlayer,
        pagerCarouselIndex = carouselIndex,
        repeatVideoTrailer = repeatVideoClick,
        playWhenLifecycleIsReady = playVideo,
        stopWithLifecycle = stopVideo,
        onCarouselIndexChanged = currentPosition
    )

    LazyColumn(
        modifier = modifier.fillMaxSize().background(backgroundQuaternary),
        contentPadding = PaddingValues(start = 0.dp, end = 0.dp, bottom = 16.dp)
    ) {
        // One list item per loaded or placeholder collection, as counted by the paging items.
        items(collectionsItems.itemCount) { index ->
            sectionItem(this, index)
        }
        // columns > 0 keeps the grid out on screens too narrow for a single card.
        if (allContentEndReached && columns > 0) {
            ContentFeedSectionContent(
                modifier = Modifier,
                context = context,
                itemsInRow = columns,
                cardWidth = itemWidth,
                valvoroPagingItems = valvoroPagingItems,
                showBadges = true,
                openEpisode = { id, alias, source -> onTitleClick(id, alias.orEmpty(), source) }
            )
        }
    }
}

/**
 * Adds all-content titles to a lazy list as rows of itemsInRow fixed-width cards. Clicks are
 * reported with the Catalog source. Each row is one lazy item, so titles are read from the paging
 * items only when their row is composed.
 */
fun LazyListScope.ContentFeedSectionContent(
    modifier: Modifier = Modifier,
    context: Context,
    itemsInRow: Int,
    cardWidth: Dp,
    valvoroPagingItems: LazyPagingItems<TitleData>,
    showBadges: Boolean = false,
    openEpisode: (titleId: Int, titleAlias: String?, openSource: StartWatchEvent.Source) -> Unit
) {
    val itemCount = valvoroPagingItems.itemCount
    // Ceiling division: 7 titles at 3 per row give (7 + 2) / 3 = 3 rows, the last holding title 6
    // and two empty slots. itemsInRow must be positive.
    val rowCount = (itemCount + itemsInRow - 1) / itemsInRow

    items(rowCount) { rowIndex ->
        val rowItems = (0 until itemsInRow).map { colIndex ->
            val i = rowIndex * itemsInRow + colIndex
            // Reading a LazyPagingItems index also tells Paging which position is in view, which
            // can start loading the next page. Slots past itemCount are null.
            if (i < itemCount) valvoroPagingItems[i] else null
        }
        val isFirstRow = rowIndex == 0
        // Only the first row gets the 16 dp top gap. Each row has 8 dp side padding and 8 dp
        // between cards, the same figures CollectionsSection uses to size the cards.
        Row(
            modifier = modifier
                .fillMaxWidth()
                .padding(
                    start = 8.dp,
                    top = if (isFirstRow) 16.dp else 0.dp,
                    end = 8.dp,
                    bottom = 12.dp
                ),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Each column gets a card or a spacer of the same width. With a 100 dp card the spacer
            // is 100 × 1.36 + 54 = 190 dp tall, so short last rows keep their left alignment.
            for (colIndex in 0 until itemsInRow) {
                val title = rowItems[colIndex]
                if (title != null) {
                    TitleContentItem(
                        modifier = Modifier.width(cardWidth),
                        context = context,
                        titleData = title,
                        showBadges = showBadges,
                        onClick = { titleId, titleAlias ->
                            openEpisode(
                                titleId,
                                titleAlias,
                                StartWatchEvent.Source.Catalog
                            )
                        }
                    )
                } else {
                    // Placeholder keeping the row layout for missing cards
                    Spacer(
                        modifier = Modifier
                            .width(cardWidth)
                            .height(cardWidth * 1.36f + 54.dp)
                    )
                }
            }
        }
    }
}

/**
 * Design-time preview with fixed sample data and no view model. The pager pages show
 * CollectionsSection directly with no-op callbacks and a null carousel index.
 */
@PreviewCustomColors
@Composable
private fun PreviewMainScreen() {
    val context = LocalContext.current
    val previewCategories = listOf(
        CategoryData(
            id = -1,
            title = "Все",
            type = "all",
        ),
        CategoryData(
            id = 1,
            title = "Сериалы",
            type = "series",
        ),
        CategoryData(
            id = 2,
            title = "Фильмы",
            type = "movies",
        ),
        CategoryData(
            id = 3,
            title = "Аниме",
            type = "anime",
        ),
        CategoryData(
            id = 4,
            title = "Мультфильмы",
            type = "cartoons",
        )
    )
    // Six sample titles with ids 0 to 5, built with positional TitleData arguments, all placed
    // into the one sample collection below.
    val previewTitles = List(6) { index ->
        TitleData(
            index,
            "Сериал $index",
            "Описание $index",
            "2024",
            "alias-$index",
            "",
            12,
            null,
            null,
            emptyList(),
            false,
            0,
            false,
            12,
            0,
            null,
            null,
            16
        )
    }
    val previewCollections = listOf(
        CollectionData(
            id = 1,
            title = "Популярное",
            type = Types.VERTICAL,
            contentCount = 6,
            description = null,
            urlAlias = "popular",
            canLoadMore = false,
            content = previewTitles
        )
    )
    WithPreviewColors {
        val pagerState = rememberPagerState(pageCount = { previewCategories.size })
        // Static paging data: the collections list is loaded at once, while the all-content paging
        // is empty, so the preview shows no feed grid.
        val collectionPaging = flowOf(PagingData.from(previewCollections)).collectAsLazyPagingItems()
        val contentPaging = flowOf(PagingData.empty<TitleData>()).collectAsLazyPagingItems()
        Box(modifier = Modifier
            .fillMaxSize()
            .background(gray1000),
            contentAlignment = Alignment.TopStart) {
            Column(
                modifier = Modifier
                    .fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                SearchButtonSection(
                    modifier = Modifier,
                    searchHints = flowOf("Что посмотреть?"),
                    onSearch = {}
                )
                CategoryPagerSection(
                    categories = previewCategories,
                    pagerState = pagerState,
                    onTabSelected = {},
                    pageContent = {
                        CollectionsSection(
                            context = context,
                            collectionsItems = collectionPaging,
                            valvoroPagingItems = contentPaging,
                            videoHistoryItems = null,
                            currentIndexFlow = remember { mutableStateOf<Int?>(null) },
                            exoPlayer = remember { ExoPlayer.Builder(context).build() },
                            repeatVideoClick = {},
                            playVideo = {},
                            stopVideo = {},
                            onScreenVisible = {},
                            currentPosition = { _, _ -> },
                            onCollectionClick = { _, _, _, _ -> },
                            onTitleClick = { _, _, _ -> },
                            onHistoryClick = { _, _, _, _ -> }
                        )
                    }
                )
            }
        }
    }
}

/**
 * Favorites tab wrapper that ties the visibility callbacks to the lifecycle and forwards the
 * paging state and actions to FavoriteTabContent under their new names.
 */
@Composable
internal fun FavoritesCategoryContent(
    context: Context,
    paginationState: PaginationUiState<TitleData>,
    onFavoriteClick: (TitleData) -> Unit,
    onTitleClick: (TitleData) -> Unit,
    loadNext: () -> Unit,
    retry: () -> Unit,
    onVisible: () -> Unit,
    onInvisible: () -> Unit,
    openFeed: () -> Unit
) {
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on the lifecycle owner, so a different owner restarts the RESUMED-bound loop.
    LaunchedEffect(lifecycleOwner) {
        // onVisible runs each time the lifecycle reaches RESUMED; the effect is cancelled when the
        // lifecycle drops below RESUMED or the tab leaves composition, and then calls onInvisible.
        lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            favoritesVisibilityEffect(onVisible, onInvisible)
        }
    }
    FavoriteTabContent(
        context = context,
        uiState = paginationState,
        onFavoriteClicked = onFavoriteClick,
        onItemClicked = onTitleClick,
        loadNextPage = loadNext,
        onRetry = retry,
        openFeed = openFeed
    )
}

/**
 * Sets the status bar to the screen's background color with light icons.
 */
@Composable
fun SetSystemBars(systemUiController: SystemUiController) {
    val backgroundColor = backgroundQuaternary
    // SideEffect runs after every successful composition, so the color is applied again on each
    // recomposition. The color is read during composition and captured here.
    SideEffect {
        systemUiController.setStatusBarColor(color = backgroundColor, darkIcons = false)
    }
}

/**
 * Stacks the tab row over a full-size pager. Each page's content comes from pageContent with the
 * page index.
 */
@Composable
private fun CategoryPagerSection(
    categories: List<CategoryData>,
    pagerState: androidx.compose.foundation.pager.PagerState,
    onTabSelected: (Int) -> Unit,
    pageContent: @Composable (Int) -> Unit
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // With one category or none, the tab row is left out and only the pager is shown.
        if (categories.size > 1) {
            CategoryTabsRow(
                categories = categories,
                pagerState = pagerState,
                onTabSelected = onTabSelected
            )
        }
        // Swiping is turned off while the list is empty. The single fallback page from pageCount
        // still calls pageContent(0).
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxSize(),
            userScrollEnabled = categories.isNotEmpty()
        ) { page ->
            pageContent(page)
        }
    }
}

/**
 * Scrollable tab row that follows pagerState.currentPage. It underlines the current tab and
 * reports taps by list index.
 */
@Composable
private fun CategoryTabsRow(
    categories: List<CategoryData>,
    pagerState: PagerState,
    onTabSelected: (Int) -> Unit,
) {
    val listState = rememberLazyListState()
    val currentPage = pagerState.currentPage
    // Scrolls the selected tab to the middle of the row
    LaunchedEffect(currentPage) {
        val index = pagerState.currentPage
        val viewport = listState.layoutInfo
        // The offset puts the tab's center at the viewport's center. With a 1080 px viewport and a
        // 200 px tab the offset is -(540 - 100) = -440, so the tab starts 440 px in. A tab that is
        // not yet laid out counts as 0 px wide, so its start lands at the center.
        val centerPx = viewport.viewportEndOffset / 2
        val itemSizePx =
            viewport.visibleItemsInfo.firstOrNull { it.index == index }?.size ?: 0

        // Keyed on currentPage rather than settledPage, so the row starts moving during a swipe. A
        // lazy row cannot scroll past its ends, so tabs near either end stay short of the middle.
        listState.animateScrollToItem(
            index = index,
            scrollOffset = -(centerPx - itemSizePx / 2)
        )
    }
    LazyRow(
        modifier = Modifier
            .fillMaxWidth()
            .background(backgroundQuaternary),
        state = listState,
        contentPadding = PaddingValues(horizontal = 16.dp)
    ) {
        // The position from indexOf is what onTabSelected receives and what the underline compares
        // with currentPage.
        items(categories) { category ->
            val index = categories.indexOf(category)
            val density = LocalDensity.current
            // Starts at 0 dp, so the underline has no width until the title has been measured
            // once. The value is then updated from onSizeChanged in dp.
            var tabWidth by remember { mutableStateOf(0.dp) }
            Column(
                modifier = Modifier
                    .padding(end = 8.dp)
                    .clickable { onTabSelected(index) },
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = category.title,
                    color = textSecondary,
                    fontSize = 16.sp,
                    modifier = Modifier
                        .padding(vertical = 8.dp)
                        .onSizeChanged { tabWidth = with(density) { it.width.toDp() } }
                )
                // The underline spans exactly the measured title text, not the 8 dp end padding.
                if (pagerState.currentPage == index) {
                    Spacer(
                        modifier = Modifier
                            .width(tabWidth)
                            .height(2.dp)
                            .background(textSecondary)
                    )
                }
            }
        }
    }
}
