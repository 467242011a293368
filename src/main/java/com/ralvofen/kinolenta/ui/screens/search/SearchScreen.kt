/*
 * Renders the search screen: a search bar on top, then a body chosen from the view model's UI
 * state. That body is an error box with retry, a loading placeholder, or a paged list of matching
 * titles headed by a genres row. SearchScreen reads uiState, searchQuery and a paged genres flow
 * from the view model, and sends typing, cancel, retry and load-more events back to it. The first
 * non-empty page of genres is copied into local state once and backs the inline row. The live
 * paging items go to a dialog opened from that row. The remaining composables draw single rows,
 * the error box and previews fed with fixed data.
 */
package com.ralvofen.kinolenta.ui.screens.search

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.layout.ContentScale
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.paging.LoadState
import androidx.paging.compose.collectAsLazyPagingItems
import coil.compose.AsyncImage
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.ralvofen.kinolenta.R
import com.ralvofen.kinolenta.domain.models.titles.GenreData
import com.ralvofen.kinolenta.domain.models.titles.TitleData
import com.ralvofen.kinolenta.ui.common.LoadingSection
import com.ralvofen.kinolenta.ui.components.AutoText
import com.ralvofen.kinolenta.ui.components.BrandSearchBar
import com.ralvofen.kinolenta.ui.components.ErrorComponent
import com.ralvofen.kinolenta.ui.components.PaginationLazyColumn
import com.ralvofen.kinolenta.ui.components.TagSectionPlaceholder
import com.ralvofen.kinolenta.ui.components.dialogs.GenresDialog
import com.ralvofen.kinolenta.ui.setSystemUiColor
import com.ralvofen.kinolenta.ui.theme.gray300
import com.ralvofen.kinolenta.ui.theme.searchBackground
import com.ralvofen.kinolenta.ui.theme.searchPrimaryText
import com.ralvofen.kinolenta.ui.theme.searchSecondaryText
import com.ralvofen.kinolenta.ui.theme.textPrimary
import com.ralvofen.kinolenta.ui.utils.WithPreviewColors
import com.ralvofen.kinolenta.ui.utils.createImageRequest
import androidx.compose.foundation.lazy.items

@Composable
fun SearchScreen(
    query: String,
    model: SearchViewModel = hiltViewModel(),
    onBackClicked: () -> Unit,
    openEpisode: (id: Int, title: String) -> Unit,
    onGenreClicked: (GenreData) -> Unit,
) {
    val uiState by model.uiState.collectAsState()
    // This one LazyPagingItems instance serves two uses: its first page is snapshotted for the
    // inline row, and the whole instance goes to GenresDialog, so pages loaded while scrolling the
    // dialog never change the inline row.
    val pagingItems = model.genresFlow.collectAsLazyPagingItems()

    // null means no genre page has been captured yet; the SearchSection call passes it on as the
    // genres argument. Both values are remembered without keys, so they survive recomposition but
    // reset when the screen leaves composition.
    val firstPageList = remember { mutableStateOf<List<GenreData>?>(null) }
    val hasMore = remember { mutableStateOf(false) }
    // Re-runs whenever the refresh load state changes, but the null check lets it capture only
    // once. For example, if refresh becomes NotLoading with 20 genres and append has not reached
    // the end, the row gets those 20 and hasMore becomes true. If the first page is empty, nothing
    // is captured and the row keeps a null list.
    LaunchedEffect(pagingItems.loadState.refresh) {
        if (
            firstPageList.value == null &&
            pagingItems.loadState.refresh is LoadState.NotLoading &&
            pagingItems.itemSnapshotList.items.isNotEmpty()
        ) {
            firstPageList.value = pagingItems.itemSnapshotList.items.toList()
            // Read only at capture time, so it stays frozen even after the dialog loads every
            // remaining page.
            hasMore.value = !pagingItems.loadState.append.endOfPaginationReached
        }
    }

    val systemUiController = rememberSystemUiController()
    val context = LocalContext.current
    // Called in the composable body, so it runs again on every recomposition of SearchScreen.
    systemUiController.setSystemUiColor()

    val focusRequester = remember { FocusRequester() }
    val keyboardController = LocalSoftwareKeyboardController.current

    var showGenres by remember { mutableStateOf(false) }

    // Keyed on Unit, so it runs once when the screen enters composition. It runs after
    // BrandSearchBar has received the requester, so focus lands on the bar as the screen opens.
    LaunchedEffect(Unit) {
        focusRequester.requestFocus()
    }

    Column(
        modifier = Modifier
            .background(searchBackground)
            .fillMaxSize(),
    ) {
        // The bar shows the view model's query; the query parameter only supplies the hint text.
        val searchQuery by model.searchQuery.collectAsState()
        BrandSearchBar(
            modifier = Modifier.fillMaxWidth(),
            hintText = if ((query.isEmpty())) stringResource(R.string.search_hint_text) else query,
            cancelText = stringResource(R.string.search_cancel_text),
            query = searchQuery,
            requester = focusRequester,
            onQueryChange = { model.filterSearch(query = it) },
            onCancel = {
                focusRequester.freeFocus()
                model.closeSearch()
                onBackClicked()
            }
        )

        // Binding the delegated uiState to a local val lets each branch smart-cast state to its
        // subtype.
        when (val state = uiState) {
            is SearchUiState.Error -> ErrorSection(
                onRetry = { model.refreshSearch() }
            )

            is SearchUiState.Data -> {
                SearchSection(
                    titles = state.data,
                    context = context,

                    genres = firstPageList.value,
                    hasMoreGenres = hasMore.value,
                    onGenresClick = {
                        keyboardController?.hide()
                        showGenres = true
                    },

                    query = searchQuery,
                    canLoadMore = state.canLoadMore && !state.isLoading,
                    loadMore = { model.loadNextSearchPage() },
                    onGenreClicked = onGenreClicked,

                    openEpisode = openEpisode
                )

                // The dialog exists only inside the Data branch. If the state switches to Loading
                // or Error, the dialog leaves the screen, but showGenres stays true, so it comes
                // back when Data returns. Selecting a genre calls onGenreClicked and does not
                // reset showGenres here.
                if (showGenres) {
                    GenresDialog(pagingItems,
                        onDismiss = { showGenres = false },
                        onGenreSelected = onGenreClicked
                    )
                }
            }

            is SearchUiState.Loading -> {
                Column(
                    modifier = Modifier.padding(start = 16.dp, top = 8.dp, end = 16.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    TagSectionPlaceholder()
                }

                // weight(1f) comes from the surrounding Column scope and gives the spinner all the
                // height left under the search bar and the tag placeholder.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    LoadingSection()
                }
            }
        }
    }
}

/**
 * Builds one lazy list: the genres row first, then one row per title. PaginationLazyColumn decides
 * when to call loadMore, gated by canLoadMore.
 */
@Composable
private fun SearchSection(
    titles: List<TitleData>,
    context: Context,

    genres: List<GenreData>?,
    hasMoreGenres: Boolean,

    query: String,
    canLoadMore: Boolean,
    loadMore: () -> Unit,
    onGenresClick: () -> Unit,
    onGenreClicked: (GenreData) -> Unit,

    openEpisode: (Int, String) -> Unit,
) {
    PaginationLazyColumn(
        modifier = Modifier
            .background(searchBackground),
        contentPadding = PaddingValues(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 16.dp),
        canLoadMore = { canLoadMore },
        loadNextPage = loadMore
    ) {
        // The fixed key and content type keep the genres row's identity apart from the title rows,
        // whose keys are title ids.
        item(key = "genres", contentType = "genres") {
            GenresItem(
                query = query,
                hasMoreGenres = hasMoreGenres,
                genres = genres,
                onGenreClicked = onGenreClicked,
                onShowMore = onGenresClick
            )
        }

        // Title ids act as lazy-list keys, and Compose requires keys to be unique, so titles must
        // not contain the same id twice. The one shared content type lets every title row reuse
        // the same layout slots.
        items(
            count = titles.size,
            key = { index ->
                titles[index].id
            },
            contentType = {
                "search_item"
            }
        ) { index ->
            SearchItem(context, titles[index], openEpisode)
        }
    }
}

/**
 * Draws a pill-shaped "all genres" button: a small icon next to a one-line label. A tap runs
 * onClick with no ripple, because indication is null.
 */
@Composable
internal fun LastGenreItem(
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    val interactionSource = remember { MutableInteractionSource() }

    Box(
        modifier = modifier
            .height(IntrinsicSize.Min)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = onClick
            )
            .border(width = 1.dp, color = gray300, shape = RoundedCornerShape(16.dp))
            .background(color = searchBackground, shape = RoundedCornerShape(16.dp))
            .padding(horizontal = 8.dp, vertical = 4.dp),
        contentAlignment = Alignment.Center
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                modifier = Modifier
                    .size(12.dp),
                painter = painterResource(R.drawable.ic_search_menu),
                contentDescription = "Search",
                tint = textPrimary
            )
            Spacer(
                modifier = Modifier.width(2.dp)
            )
            // Trimming line height on both sides and turning off font padding keeps the 12sp label
            // centred vertically inside its 18sp line. softWrap false with one line means a long
            // translation is cut with an ellipsis instead of wrapping.
            AutoText(
                text = stringResource(R.string.search_screen_all_genres),
                color = textPrimary,
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium,
                lineHeight = 18.sp,
                style = TextStyle(
                    lineHeightStyle = LineHeightStyle(
                        alignment = LineHeightStyle.Alignment.Center,
                        trim = LineHeightStyle.Trim.Both
                    ),
                    platformStyle = PlatformTextStyle(
                        includeFontPadding = false
                    )
                ),
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 1
            )
        }
    }
}

/**
 * Centres ErrorComponent on the whole remaining area; in SearchScreen, onRetry calls
 * refreshSearch.
 */
@Composable
internal fun ErrorSection(onRetry: () -> Unit) {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        ErrorComponent(
            modifier = Modifier.background(searchBackground, shape = RoundedCornerShape(8.dp)),
            title = stringResource(R.string.error_title),
            text = stringResource(R.string.error_text),
            buttonTitle = stringResource(R.string.error_retry_button_title),
            onClick = onRetry
        )
    }
}

/**
 * Draws one title row with a poster on the left and text on the right. A tap anywhere on the row
 * passes the title's id and title text to openEpisode.
 */
@Composable
internal fun SearchItem(
    context: Context,
    data: TitleData,
    openEpisode: (id: Int, title: String) -> Unit,
) {
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 16.dp)
            .clickable {
                openEpisode(data.id, data.title)
            }
    ) {
        val (poster, info) = createRefs()

        // The image request is rebuilt only when the context or the poster value changes, so
        // recompositions that keep the same poster reuse the request.
        val imageRequest = remember(context, data.poster) {
            createImageRequest(context, data.poster)
        }

        // The same placeholder drawable is shown while loading, on error and as fallback, so a
        // missing poster looks the same as one still loading.
        AsyncImage(
            modifier = Modifier
                .size(width = 62.5.dp, height = 100.dp)
                .clip(shape = RoundedCornerShape(8.dp))
                .constrainAs(poster) {
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                },
            model = imageRequest,
            placeholder = painterResource(
                R.drawable.ic_placeholder
            ),
            error = painterResource(
                R.drawable.ic_placeholder
            ),
            fallback = painterResource(
                R.drawable.ic_placeholder
            ),
            contentScale = ContentScale.Crop,
            contentDescription = null
        )

        Column(
            modifier = Modifier
                .padding(start = 9.dp)
                .constrainAs(info) {
                    top.linkTo(poster.top)
                    start.linkTo(poster.end)
                    end.linkTo(parent.end)
                    // fillToConstraints sizes the column to the gap between the poster's end and
                    // the parent's end. For example, in a 328dp row the column gets 328 − 62.5 =
                    // 265.5dp, and after the 9dp start padding 256.5dp is left for text.
                    width = Dimension.fillToConstraints
                }
        ) {
            // The title is capped at two lines and the description at four, each ending in an
            // ellipsis, so row height stays bounded.
            AutoText(
                modifier = Modifier.fillMaxWidth(),
                text = data.title,
                color = searchPrimaryText,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Start,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis
            )
            AutoText(
                modifier = Modifier.fillMaxWidth(),
                text = data.description,
                color = searchSecondaryText,
                fontSize = 12.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Start,
                maxLines = 4,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}

@Composable
@Preview
private fun PreviewSearchSection() {
    // Five titles with ids 0 to 4, so each has a distinct list key; a null poster shows how the
    // row looks without an image.
    val fakeContent = List(5) {
        TitleData(
            id = it,
            title = "Search Title $it",
            description = "Search Description $it",
            releaseYear = "2020",
            urlAlias = "search-alias-$it",
            poster = null,
            countEpisodes = 0,
            lastEpisodeId = null,
            lastEpisodeNumber = null,
            genres = emptyList(),
            isFavorite = false,
            favoritesCount = null,
            hasTrailer = false,
            countAvailableEpisodes = 0,
            countPaidEpisodes = 0,
            viewsCount = null,
            badge = null,
            ageLimit = 0,
        )
    }

    WithPreviewColors {
        val context = LocalContext.current

        // An empty genres list with hasMoreGenres true previews the genres row in its empty state,
        // unlike the null list used before the first page is captured.
        SearchSection(
            titles = fakeContent,
            context = context,

            genres = emptyList(),
            hasMoreGenres = true,
            query = "",
            canLoadMore = false,
            loadMore = { },
            onGenresClick = { },
            onGenreClicked = { },
            openEpisode = { _, _ -> }
        )
    }
}

@Composable
@Preview
private fun PreviewErrorSection() {
    WithPreviewColors {
        ErrorSection(onRetry = {})
    }
}

@Composable
@Preview
private fun SearchBarPreview() {
    WithPreviewColors {
        // The bar is previewed alone with its own remembered FocusRequester, since no screen-level
        // requester exists here.
        BrandSearchBar(
            modifier = Modifier.fillMaxWidth(),
            hintText = stringResource(R.string.search_hint_text),
            cancelText = stringResource(R.string.search_cancel_text),
            query = "",
            requester = remember { FocusRequester() },
            onQueryChange = { },
            onCancel = { }
        )
    }
}
