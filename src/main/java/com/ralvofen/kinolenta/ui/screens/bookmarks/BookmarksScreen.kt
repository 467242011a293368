/*
 * Builds the bookmarks screen, with two tabs showing the user's favorite titles and watch history
 * as paged lists. BookmarksScreen collects the view model's favorites and history flows as Compose
 * state. It hands those snapshots and callbacks wrapping view model calls to the stateless
 * BookmarksScreenContent, which lays out a two-tab row. Each tab picks its layout from its
 * PaginationUiState: an empty-list message, a paged list that asks for the next page near its end,
 * or an error section with retry. Opening a title always reports where it came from, and the
 * history tab also passes the row's index.
 */
package com.ralvofen.kinolenta.ui.screens.bookmarks

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import androidx.compose.runtime.LaunchedEffect
import coil.compose.AsyncImage
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.ralvofen.kinolenta.R
import com.ralvofen.kinolenta.analytics.constants.StartWatchEvent
import com.ralvofen.kinolenta.domain.models.titles.TitleData
import com.ralvofen.kinolenta.ui.common.ErrorSection
import com.ralvofen.kinolenta.ui.components.AutoText
import com.ralvofen.kinolenta.ui.components.BrandTabRow
import com.ralvofen.kinolenta.ui.components.FavoriteTabContent
import com.ralvofen.kinolenta.ui.components.PaginationLazyColumn
import com.ralvofen.kinolenta.ui.components.sections.NoItemsSection
import com.ralvofen.kinolenta.ui.setSystemUiColor
import com.ralvofen.kinolenta.ui.theme.utils.backgroundPrimary
import com.ralvofen.kinolenta.ui.theme.utils.iconPrimary
import com.ralvofen.kinolenta.ui.theme.utils.textPrimary
import com.ralvofen.kinolenta.ui.theme.utils.textSecondary
import com.ralvofen.kinolenta.ui.utils.WithPreviewColors
import com.ralvofen.kinolenta.ui.utils.createImageRequest
import com.ralvofen.kinolenta.ui.utils.isInPreview
import com.ralvofen.kinolenta.ui.utils.pagination.PaginationUiState
import kotlinx.coroutines.launch
import androidx.compose.foundation.lazy.items

/**
 * The view model defaults to a Hilt-provided instance, so callers normally pass only the two
 * navigation callbacks. All user actions below are routed back into that model through small
 * lambdas.
 */
@Composable
fun BookmarksScreen(
    model: BookmarksViewModel = hiltViewModel(),
    openTitle: (TitleData, StartWatchEvent.Source, Int?) -> Unit,
    openFeed: () -> Unit
) {
    // collectAsState recomposes this screen whenever either flow emits, so each tab always renders
    // the latest snapshot the view model published.
    val favorites by model.favoritesState.collectAsState()
    val history by model.historyState.collectAsState()

    // Remembered across recompositions so the same controller instance is reused.
    val systemUiController = rememberSystemUiController()
    val context = LocalContext.current

    // Called directly in the composable body rather than inside an effect, so it runs again on
    // every recomposition of this screen.
    systemUiController.setSystemUiColor()
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on the lifecycle owner, so the effect restarts only if the owner changes.
    // repeatOnLifecycle runs its block each time the lifecycle reaches RESUMED and cancels it when
    // the lifecycle drops below that state.
    LaunchedEffect(lifecycleOwner) {
        lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            launch { model.favoritesState }
        }
    }

    // The Boolean passed to retry selects the list to reload: false for favorites and true for
    // history.
    BookmarksScreenContent(
        context = context,
        favoritesState = favorites,
        historyState = history,
        changeFavorite = {
            model.changeFavorite(it)
        },
        loadNextFavorites = { model.loadNextFavorites() },
        loadNextHistory = { model.loadNextHistory() },
        onRetryFavorites = { model.retry(false) },
        onRetryHistory = { model.retry(true) },
        openTitle = openTitle,
        openFeed = openFeed
    )
}

/**
 * Takes plain state values and callbacks instead of the view model, so the previews below can
 * render it with fixed states.
 */
@Composable
private fun BookmarksScreenContent(
    context: Context,
    favoritesState: PaginationUiState<TitleData>,
    historyState: PaginationUiState<TitleData>,
    changeFavorite: (TitleData) -> Unit,
    loadNextFavorites: () -> Unit,
    loadNextHistory: () -> Unit,
    onRetryFavorites: () -> Unit,
    onRetryHistory: () -> Unit,
    openTitle: (TitleData, StartWatchEvent.Source, Int?) -> Unit,
    openFeed: () -> Unit
) {
    // The label order must match the indices in the when below, with 0 for favorites and 1 for
    // history. Any other index falls through the when and leaves the tab body empty.
    BrandTabRow(
        tabs = listOf(
            stringResource(R.string.bookmarks_favorites_title),
            stringResource(R.string.bookmarks_history_title)
        ),
        openTab = { tabNumber ->
            when (tabNumber) {
                // Favorites open a title without a position, so openTitle receives null as its
                // third argument.
                0 -> FavoriteTabContent(
                    context,
                    favoritesState,
                    changeFavorite,
                    { openTitle(it, StartWatchEvent.Source.Favorites, null) },
                    loadNextFavorites,
                    onRetryFavorites,
                    openFeed
                )
                // History passes the tapped row's list index as the position. For example, tapping
                // the third row calls openTitle with the Source.History value and 2.
                1 -> HistoryTabContent(
                    context,
                    historyState,
                    changeFavorite,
                    { title, position -> openTitle(title, StartWatchEvent.Source.History, position) },
                    loadNextHistory,
                    onRetryHistory,
                    openFeed
                )
            }
        }
    )
}

/**
 * Shows the favorites tab with the preview data state and the history tab in its error state.
 */
@Composable
@Preview
private fun BookmarksScreenContent_Data_Preview() {
    WithPreviewColors {
        BookmarksScreenContent(
            context = LocalContext.current,
            favoritesState = getPreviewPaginationUiState(),
            historyState = PaginationUiState.Error,
            changeFavorite = {  },
            loadNextFavorites = {  },
            loadNextHistory = {  },
            onRetryFavorites = {  },
            onRetryHistory = {  },
            openTitle = { _: TitleData, _: StartWatchEvent.Source, _: Int? -> },
            openFeed = {  }
        )
    }
}

/**
 * The mirror of the previous preview: favorites fail while history gets the preview data state.
 */
@Composable
@Preview
private fun BookmarksScreenContent_FavoritesError_Preview() {
    WithPreviewColors {
        BookmarksScreenContent(
            context = LocalContext.current,
            favoritesState = PaginationUiState.Error,
            historyState = getPreviewPaginationUiState(),
            changeFavorite = {  },
            loadNextFavorites = {  },
            loadNextHistory = {  },
            onRetryFavorites = {  },
            onRetryHistory = {  },
            openTitle = { _: TitleData, _: StartWatchEvent.Source, _: Int? -> },
            openFeed = {  }
        )
    }
}

/**
 * Renders the favorites tab alone with the shared preview state and no-op callbacks.
 */
@Composable
@Preview
private fun FavoriteTab_Content_Preview() {
    WithPreviewColors {
        FavoriteTabContent(
            context = LocalContext.current,
            uiState = getPreviewPaginationUiState(),
            onFavoriteClicked = {  },
            onItemClicked = {  },
            loadNextPage = {  },
            onRetry = {  },
            openFeed = {  }
        )
    }
}

/**
 * Renders the history tab alone. The item callback takes both the title and its index, matching
 * HistoryTabContent's two-argument signature.
 */
@Composable
@Preview
private fun HistoryTab_Content_Preview() {
    WithPreviewColors {
        HistoryTabContent(
            context = LocalContext.current,
            uiState = getPreviewPaginationUiState(),
            onFavoriteClicked = {  },
            onItemClicked = { _: TitleData, _: Int ->  },
            loadNextPage = {  },
            onRetry = {  },
            openFeed = {  }
        )
    }
}

/**
 * Public so it can be reused outside this screen. It owns no state and renders from uiState on
 * each recomposition.
 */
@Composable
fun HistoryTabContent(
    context: Context,
    uiState: PaginationUiState<TitleData>,
    onFavoriteClicked: (TitleData) -> Unit,
    onItemClicked: (TitleData, Int) -> Unit,
    loadNextPage: () -> Unit,
    onRetry: () -> Unit,
    openFeed: () -> Unit
) {
    // Only Data and Error produce UI. Any other PaginationUiState renders nothing in this tab.
    when (uiState) {
        is PaginationUiState.Data -> {
            // An empty history shows a message whose button calls openFeed, sending the user to
            // browse titles instead of a blank list.
            if (uiState.data.isEmpty()) {
                NoItemsSection(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(backgroundPrimary),
                    iconRes = R.drawable.ic_bookmark_no_history,
                    title = stringResource(R.string.bookmarks_no_content_title),
                    buttonTitle = stringResource(R.string.bookmarks_open_more),
                    onClick = openFeed
                )
            } else {
                // canLoadMore is a lambda, so it reads uiState when the list checks it. It blocks
                // a new page request while a load is running or when the last page has been
                // reached, which keeps loadNextPage from firing twice for the same page.
                PaginationLazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(backgroundPrimary),
                    contentPadding = PaddingValues(16.dp),
                    canLoadMore = { uiState.canLoadMore && !uiState.isLoading },
                    loadNextPage = loadNextPage
                ) {
                    // Items are iterated by index rather than by element, because the index i is
                    // what onItemClicked receives as the history position.
                    items(uiState.data.size) { i ->
                        val item = uiState.data[i]
                        HistoryItem(
                            context,
                            item,
                            onFavoriteClicked
                        ) { onItemClicked(item, i) }
                    }
                }
            }
        }
        is PaginationUiState.Error -> {
            // On failure the whole tab is replaced by the error section, and its retry button
            // calls onRetry, which the screen wires to reload history.
            ErrorSection(
                title = stringResource(R.string.error_title),
                text = stringResource(R.string.error_text),
                buttonTitle = stringResource(R.string.error_retry_button_title),
                onRetry = onRetry
            )
        }
        else -> Unit
    }
}

/**
 * Draws one history row: a poster on the left, the title and episode progress in the middle, and a
 * favorite toggle on the right.
 */
@Composable
@Suppress("LongMethod")
private fun HistoryItem(
    context: Context,
    data: TitleData,
    onFavoriteClicked: (TitleData) -> Unit,
    onItemClicked: (TitleData) -> Unit
) {
    // The whole row is clickable and opens the title. The bookmark icon inside has its own click
    // handler.
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 16.dp)
            .clickable { onItemClicked(data) }
    ) {
        // These references let the text column be placed relative to both the poster and the
        // favorite icon.
        val (poster, info, favorite) = createRefs()
        // In preview mode a bundled drawable is shown instead of loading data.poster, so previews
        // render without fetching the network image.
        if (isInPreview()) {
            Image(
                painter = painterResource(R.drawable.ic_profile_telegram),
                contentDescription = null,
                modifier = Modifier
                    .size(62.5.dp, 100.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .constrainAs(poster) { },
                contentScale = ContentScale.Crop
            )
        } else {
            // One placeholder drawable covers all three cases: while loading, when loading fails,
            // and when the request model is null.
            AsyncImage(
                model = createImageRequest(context, data.poster),
                contentDescription = null,
                modifier = Modifier
                    .size(62.5.dp, 100.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .constrainAs(poster) { },
                placeholder = painterResource(R.drawable.ic_placeholder),
                error = painterResource(R.drawable.ic_placeholder),
                fallback = painterResource(R.drawable.ic_placeholder),
                contentScale = ContentScale.Crop
            )
        }

        // Left-aligned text column placed after the poster with 9dp of start padding.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .padding(start = 9.dp)
                .constrainAs(info) {
                    // Linking both edges and using fillToConstraints makes the column take exactly
                    // the space between the poster and the icon. Long titles then shrink or
                    // ellipsize at three lines instead of pushing the icon off the row.
                    start.linkTo(poster.end)
                    end.linkTo(favorite.start)
                    width = Dimension.fillToConstraints
                }
        ) {
            AutoText(
                text = data.title,
                modifier = Modifier.fillMaxWidth(),
                color = textPrimary,
                minFontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Start,
                overflow = TextOverflow.Ellipsis,
                maxLines = 3
            )
            // Shows watch progress as the last episode number over the count from
            // getEpisodesCountWithoutTrailer. For example, lastEpisodeNumber 19 and a count of 24
            // give "19/24".
            AutoText(
                text = "${data.lastEpisodeNumber}/${data.getEpisodesCountWithoutTrailer()}",
                modifier = Modifier.fillMaxWidth(),
                color = textSecondary,
                minFontSize = 12.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Start,
                maxLines = 1
            )
        }

        // The icon and the selected semantics both come from data.isFavorite, so accessibility
        // services report the same state the icon shows. Its clickable is the inner one, so a tap
        // on the icon goes to onFavoriteClicked and does not also open the title.
        Image(
            painter = painterResource(
                if (data.isFavorite) R.drawable.ic_bookmark_filled
                else R.drawable.ic_bookmark_unfilled
            ),
            contentDescription = null,
            modifier = Modifier
                .size(44.dp)
                .constrainAs(favorite) { }
                .semantics(properties = { selected = data.isFavorite })
                .clickable { onFavoriteClicked(data) },
            colorFilter = ColorFilter.tint(iconPrimary)
        )
    }
}

private fun getPreviewPaginationUiState(): PaginationUiState<TitleData> {
    // Sample titles are built, but the preview state itself carries an empty list
    listOf(
        TitleData(
            id = 1,
            title = "Мы зачаровали своего босса",
            description = "Две подруги проводят древний ритуал, чтобы влюбить в себя босса, но всё идёт не так...",
            releaseYear = "2025",
            urlAlias = "charmed",
            poster = "https://static.example/posters/2d051e2204ed4234da958a9b3542f59ad9910da8.webp",
            countEpisodes = 0,
            lastEpisodeId = 11,
            lastEpisodeNumber = 19,
            genres = emptyList(),
            isFavorite = true,
            favoritesCount = null,
            hasTrailer = false,
            countAvailableEpisodes = 0,
            countPaidEpisodes = 0,
            viewsCount = null,
            badge = null,
            ageLimit = 0,
        ),
        TitleData(
            id = 2,
            title = "Я влюбилась в официанта",
            description = "Успешная бизнес-леди после страстной ночи с официантом пытается забыть его...",
            releaseYear = "2025",
            urlAlias = "vlubilas_v_officianta",
            poster = "https://static.example/posters/d005f68f0b1b3be1dc106000f7e51922deebf2db.webp",
            countEpisodes = 12,
            lastEpisodeId = 8,
            lastEpisodeNumber = 22,
            genres = emptyList(),
            isFavorite = true,
            favoritesCount = null,
            hasTrailer = false,
            countAvailableEpisodes = 0,
            countPaidEpisodes = 0,
            viewsCount = null,
            badge = null,
            ageLimit = 0,
        ),
        TitleData(
            id = 3,
            title = "Я думаю, моя жена хочет меня убить. 1 сезон",
            description = "Драма, которая заставит вас переживать за каждого героя.",
            releaseYear = "2025",
            urlAlias = null,
            poster = "https://static.example/posters/ddb0fe6a27edb21b428a8e4ec2a57ba492ebcc3c.webp",
            countEpisodes = 0,
            lastEpisodeId = 7,
            lastEpisodeNumber = 61,
            genres = emptyList(),
            isFavorite = true,
            favoritesCount = null,
            hasTrailer = false,
            countAvailableEpisodes = 0,
            countPaidEpisodes = 0,
            viewsCount = null,
            badge = null,
            ageLimit = 0,
        )
    )
    // With an empty list and canLoadMore false, HistoryTabContent takes its NoItemsSection branch
    // for this state. The paged list never asks for another page.
    return PaginationUiState.Data(
        data = emptyList(),
        isLoading = false,
        canLoadMore = false,
    )
}
