/*
 * Renders a paged title catalog as a TV screen. A top bar sits above one of three bodies chosen by
 * the UI state: a spinner, an error panel with a retry button, or a grid of fixed-width poster
 * cards. Grid cells register a FocusRequester per title id in a map owned by the screen, and
 * remove it when they leave composition. The screen uses that map to put focus on the last focused
 * title, or on the first title, once items appear. D-pad up and down are routed through
 * moveFocusToAdjacentRow, which reads the index recorded by each card's focus callback and may
 * scroll one row before focusing.
 */
package alnera.ru.ctv.ui.fragments.kinolenta.tv.catalog

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.focusRestorer
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import androidx.paging.compose.itemContentType
import androidx.paging.compose.itemKey
import coil.compose.AsyncImage
import coil.request.ImageRequest
import coil.size.Size
import com.ralvofen.kinolenta.domain.models.titles.TitleData
import com.ralvofen.kinolenta.ui.tv.components.BrandTvButton
import com.ralvofen.kinolenta.ui.utils.createImageRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import alnera.ru.ctv.Billing.ui.tv.components.PaymentTvTopBar
import alnera.ru.ctv.ui.kit.compose.tokens.CtvColorsPreview
import alnera.ru.ctv.ui.kit.compose.tokens.backgroundBase
import alnera.ru.ctv.ui.kit.compose.tokens.backgroundFocused
import alnera.ru.ctv.ui.kit.compose.tokens.backgroundNeutral
import alnera.ru.ctv.ui.kit.compose.tokens.backgroundSurface
import alnera.ru.ctv.ui.kit.compose.tokens.iconPrimary
import alnera.ru.ctv.ui.kit.compose.tokens.textOnFocusPrimary
import alnera.ru.ctv.ui.kit.compose.tokens.textPrimary
import alnera.ru.ctv.ui.kit.compose.tokens.textSecondary
import alnera.ru.ctv.R

/**
 * Outer card box size. The poster is inset by PosterInset on every side, so the image area and
 * decode size are 138−6 = 132 dp by 201−6 = 195 dp.
 */
private val CardWidth = 138.dp
private val CardHeight = 201.dp

/**
 * Horizontal gap between grid columns; the whole row is also centered horizontally.
 */
private val CardSpacing = 15.dp

/**
 * Outer corner radius of the focus stroke. drawBehind subtracts half the stroke width, so the
 * stroke's centerline uses 13−2 = 11 dp.
 */
private val PosterOuterCornerRadius = 13.dp

private val PosterInnerShape = RoundedCornerShape(10.dp)
/**
 * The 4 dp stroke reaches 1 dp past the 3 dp poster inset. That inner 1 dp lies under the poster
 * background, which is drawn after the stroke, except at the rounded corners.
 */
private val FocusBorderWidth = 4.dp
private val PosterInset = 3.dp

/**
 * Sentinel for "nothing focused yet". No cell registers this id, so the lookup misses and focus
 * falls back to the first item.
 */
private const val NoTitleId = -1
internal const val ScrollKeyThrottleMs = 120L
/**
 * Content types keep title cells and footer items in separate reuse pools in the lazy grid.
 */
private const val TitleContentType = "title"
private const val FooterContentType = "footer"

/**
 * Screen entry point. It owns the focus bookkeeping and delegates the body to the loading, error
 * or grid composables according to uiState.
 */
@Composable
fun KinolentaCatalogScreen(
    uiState: KinolentaCatalogTvUiState,
    titles: LazyPagingItems<TitleData>,
    onTitleClick: (TitleData) -> Unit = {},
    onRetry: () -> Unit = {},
    onBack: () -> Unit = {},
) {
    // The system back press calls the same onBack as the top bar's back button.
    BackHandler(onBack = onBack)

    // Shared with the grid, which fills it from each cell's DisposableEffect. It therefore only
    // holds requesters for cells that are currently composed; it is not saved across recreation.
    val titleFocusRequesters = remember { mutableMapOf<Int, FocusRequester>() }
    val errorFocusRequester = remember { FocusRequester() }
    // Saveable, so the last focused title id survives recreation. It is only reused if that
    // title's cell is composed again.
    var lastFocusedTitleId by rememberSaveable { mutableIntStateOf(NoTitleId) }
    // This changes only when itemCount crosses zero, so the effect below runs once each time the
    // list goes from empty to non-empty.
    val shouldFocusTitles = titles.itemCount > 0

    LaunchedEffect(shouldFocusTitles) {
        if (!shouldFocusTitles) {
            return@LaunchedEffect
        }

        // Waits one frame so the grid cells have composed and put their requesters in the map
        // before the lookup.
        withFrameNanos {}

        // Example: the last focused id is 42, but its cell is not composed, so the map lookup is
        // null and the id of item 0 is used. peek reads without triggering a page load.
        val titleId =
            titleFocusRequesters[lastFocusedTitleId]?.let { lastFocusedTitleId }
                ?: titles.peek(0)?.id

        // runCatching swallows the exception requestFocus throws when the requester is not
        // attached to a focus node; a failed request simply leaves focus where it was.
        titleId?.let { id -> titleFocusRequesters[id] }
            ?.runCatching { requestFocus() }
    }

    // Keyed on a boolean, so this runs when the screen enters or leaves Error and focuses the
    // retry area on entry.
    LaunchedEffect(uiState is KinolentaCatalogTvUiState.Error) {
        if (uiState is KinolentaCatalogTvUiState.Error) {
            errorFocusRequester.requestFocus()
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(backgroundBase),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        PaymentTvTopBar(
            title = stringResource(R.string.kinolenta_catalog_title),
            onBackClicked = onBack,
        )
        when (uiState) {
            KinolentaCatalogTvUiState.Loading -> KinolentaCatalogLoading(
                modifier = Modifier.fillMaxSize(),
            )
            // The requester sits on a focus group, so a focus request on it is passed on to a
            // focusable child, the retry button.
            KinolentaCatalogTvUiState.Error -> KinolentaCatalogError(
                onRetry = onRetry,
                modifier = Modifier
                    .focusRequester(errorFocusRequester)
                    .focusGroup(),
            )
            // Each focused card's id is written into the saveable lastFocusedTitleId, which feeds
            // focus restoration above.
            KinolentaCatalogTvUiState.Data -> KinolentaCatalogGrid(
                titles = titles,
                onRetry = onRetry,
                titleFocusRequesters = titleFocusRequesters,
                onTitleFocus = { title -> lastFocusedTitleId = title.id },
                onTitleClick = onTitleClick,
            )
        }
    }
}

/**
 * Paged poster grid. It intercepts vertical D-pad keys so moving between rows can scroll exactly
 * one row. Footer items reflect the append load state.
 */
@Composable
private fun KinolentaCatalogGrid(
    titles: LazyPagingItems<TitleData>,
    onRetry: () -> Unit,
    titleFocusRequesters: MutableMap<Int, FocusRequester>,
    onTitleFocus: (TitleData) -> Unit,
    onTitleClick: (TitleData) -> Unit,
) {
    val gridState = rememberLazyGridState()
    val coroutineScope = rememberCoroutineScope()
    // Holds focusedIndex, which each card writes on focus and the key handler reads to compute the
    // target row.
    val dpadState = remember { CatalogDpadState() }
    val density = LocalDensity.current
    // Poster decode size in pixels, recomputed only when density changes. At density 2.0 it is
    // 264×390 px.
    val posterSize = remember(density) {
        Size(
            width = with(density) { (CardWidth - PosterInset * 2).roundToPx() },
            height = with(density) { (CardHeight - PosterInset * 2).roundToPx() },
        )
    }

    // FixedSize fits as many 138 dp columns as the width allows, so layoutInfo.maxSpan gives the
    // column count that moveFocusToAdjacentRow uses.
    LazyVerticalGrid(
        columns = GridCells.FixedSize(CardWidth),
        modifier = Modifier
            .fillMaxSize()
            .onPreviewKeyEvent { event ->
                if (event.type != KeyEventType.KeyDown) {
                    return@onPreviewKeyEvent false
                }

                // Up and down are consumed only when moveFocusToAdjacentRow returns true.
                // Otherwise, and for every other key, the default focus search moves focus.
                when (event.key) {
                    Key.DirectionDown -> moveFocusToAdjacentRow(dpadState, gridState, titles, coroutineScope, titleFocusRequesters, moveDown = true)
                    Key.DirectionUp -> moveFocusToAdjacentRow(dpadState, gridState, titles, coroutineScope, titleFocusRequesters, moveDown = false)
                    else -> false
                }
            }
            .focusRestorer(),
        state = gridState,
        contentPadding = PaddingValues(
            horizontal = 16.dp,
            vertical = 8.dp,
        ),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalArrangement = Arrangement.spacedBy(CardSpacing, Alignment.CenterHorizontally),
    ) {
        // Keyed by title id, so a cell's remembered requester and the scroll position stay with
        // the same title when pages load.
        items(
            count = titles.itemCount,
            key = titles.itemKey { title -> title.id },
            contentType = titles.itemContentType { TitleContentType },
        ) { index ->
            val title = titles[index] ?: return@items
            // One requester per title, recreated only if the id in this slot changes.
            val focusRequester = remember(title.id) { FocusRequester() }

            // Registers the requester while the cell is composed. onDispose removes it when the
            // cell scrolls out or its id changes, which is why focus requests for off-screen rows
            // find nothing.
            DisposableEffect(title.id) {
                titleFocusRequesters[title.id] = focusRequester
                onDispose { titleFocusRequesters.remove(title.id) }
            }

            // onFocus records the grid index for D-pad row math and the title for focus
            // restoration.
            KinolentaCatalogCard(
                data = title,
                onClick = { onTitleClick(title) },
                onFocus = {
                    dpadState.focusedIndex = index
                    onTitleFocus(title)
                },
                posterSize = posterSize,
                modifier = Modifier.focusRequester(focusRequester),
            )
        }

        // Footer items span the full row and cover only the append state. Initial loading and
        // errors are shown through uiState instead.
        when (titles.loadState.append) {
            is LoadState.Loading -> {
                item(span = { GridItemSpan(maxLineSpan) }, contentType = FooterContentType) {
                    KinolentaCatalogLoading()
                }
            }
            is LoadState.Error -> {
                item(span = { GridItemSpan(maxLineSpan) }, contentType = FooterContentType) {
                    KinolentaCatalogError(onRetry = onRetry)
                }
            }
            is LoadState.NotLoading -> Unit
        }
    }
}

/**
 * Small centered spinner, used both as the full-screen loading body and as the grid's append
 * footer.
 */
@Composable
internal fun KinolentaCatalogLoading(modifier: Modifier = Modifier) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(16.dp),
        contentAlignment = Alignment.Center,
    ) {
        CircularProgressIndicator(
            modifier = Modifier.size(24.dp),
            color = iconPrimary,
            strokeWidth = 3.dp,
        )
    }
}

/**
 * Centered error panel with retry. It fills the available space even when used as a grid footer
 * item.
 */
@Composable
internal fun KinolentaCatalogError(
    onRetry: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(backgroundBase),
        contentAlignment = Alignment.Center,
    ) {
        KinolentaCatalogErrorComponent(
            title = stringResource(R.string.error_title),
            text = stringResource(R.string.error_text),
            buttonTitle = stringResource(R.string.error_retry_button_title),
            onRetry = onRetry,
        )
    }
}

/**
 * Title, explanatory text and a retry button stacked and centered; the button is capped at 360 dp
 * wide.
 */
@Composable
private fun KinolentaCatalogErrorComponent(
    title: String,
    text: String,
    buttonTitle: String,
    onRetry: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = title,
            modifier = Modifier.padding(top = 8.dp),
            color = textPrimary,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
        )
        Text(
            text = text,
            modifier = Modifier.padding(top = 6.dp),
            color = textSecondary,
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center,
        )
        BrandTvButton(
            text = buttonTitle,
            onClick = onRetry,
            modifier = Modifier
                .widthIn(max = 360.dp)
                .padding(top = 12.dp),
            containerColor = backgroundNeutral,
            focusedContainerColor = backgroundFocused,
            contentColor = textSecondary,
            focusedContentColor = textOnFocusPrimary,
        )
    }
}

/**
 * Poster card with a title below it. Focus is drawn as a rounded stroke rather than a scale or
 * elevation change.
 */
@Composable
internal fun KinolentaCatalogCard(
    data: TitleData,
    onClick: () -> Unit,
    onFocus: () -> Unit,
    posterSize: Size,
    modifier: Modifier = Modifier,
) {
    // Local focus flag. drawBehind reads it in the draw phase, so a focus change redraws the
    // border without recomposing the card.
    var focused by remember { mutableStateOf(false) }
    val focusColor = backgroundFocused
    val context = LocalContext.current

    Column(
        modifier = Modifier.width(CardWidth),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Rebuilt only when the poster or decode size changes. A fixed decode size and permission
        // to use RGB565 (2 bytes per pixel instead of 4) keep bitmap memory down; crossfade is
        // turned off.
        val posterRequest = remember(data.poster, posterSize) {
            ImageRequest.Builder(createImageRequest(context, data.poster, crossfade = false))
                .size(posterSize)
                .allowRgb565(true)
                .build()
        }

        // The caller's modifier, carrying the focusRequester, is applied to this poster box and
        // not the Column. The requested focus target is therefore the node whose onFocusChanged
        // drives the border and onFocus.
        Box(
            modifier = modifier
                .size(CardWidth, CardHeight)
                .onFocusChanged {
                    focused = it.isFocused
                    if (it.isFocused) {
                        onFocus()
                    }
                }
                .clickable(interactionSource = null, indication = null, onClick = onClick)
                .drawBehind {
                    if (focused) {
                        // With a 4 dp stroke the inset is 2 dp. The rectangle spans 2 dp to
                        // width−2 dp, so the whole stroke stays inside the 138×201 dp box.
                        val strokeWidth = FocusBorderWidth.toPx()
                        val inset = strokeWidth / 2
                        drawRoundRect(
                            color = focusColor,
                            topLeft = Offset(inset, inset),
                            size = androidx.compose.ui.geometry.Size(
                                width = size.width - strokeWidth,
                                height = size.height - strokeWidth,
                            ),
                            cornerRadius = CornerRadius(
                                x = PosterOuterCornerRadius.toPx() - inset,
                                y = PosterOuterCornerRadius.toPx() - inset,
                            ),
                            style = Stroke(width = strokeWidth),
                        )
                    }
                }
                .padding(PosterInset)
                .clip(PosterInnerShape)
                .background(backgroundSurface),
            contentAlignment = Alignment.TopStart,
        ) {
            AsyncImage(
                model = posterRequest,
                contentDescription = data.title,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            )
        }
        // minLines and maxLines of 2 give every card the same height. This keeps rows aligned and
        // makes one item's height a valid row step for scrolling.
        Text(
            text = data.title,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 4.dp),
            color = textPrimary,
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
            letterSpacing = 0.05.sp,
            textAlign = TextAlign.Center,
            lineHeight = 22.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            minLines = 2,
        )
    }
}

// region Previews

@Preview(name = "KinolentaCatalog", widthDp = 1280, heightDp = 720, showBackground = true)
@Composable
private fun KinolentaCatalogScreen_Preview() {
    CtvColorsPreview {
        // Preview with twelve local titles wrapped in static PagingData.
        KinolentaCatalogScreen(
            uiState = KinolentaCatalogTvUiState.Data,
            titles = flowOf(PagingData.from(previewTitles())).collectAsLazyPagingItems(),
        )
    }
}

@Preview(name = "KinolentaCatalog/Loading", widthDp = 1280, heightDp = 720, showBackground = true)
@Composable
private fun KinolentaCatalogScreenLoading_Preview() {
    KinolentaCatalogStatePreview(uiState = KinolentaCatalogTvUiState.Loading)
}

@Preview(name = "KinolentaCatalog/Error", widthDp = 1280, heightDp = 720, showBackground = true)
@Composable
private fun KinolentaCatalogScreenError_Preview() {
    KinolentaCatalogStatePreview(uiState = KinolentaCatalogTvUiState.Error)
}

@Composable
private fun KinolentaCatalogStatePreview(uiState: KinolentaCatalogTvUiState) {
    CtvColorsPreview {
        // Empty paging data means the grid shows nothing, so only the state body is previewed.
        KinolentaCatalogScreen(
            uiState = uiState,
            titles = flowOf(PagingData.empty<TitleData>()).collectAsLazyPagingItems(),
        )
    }
}

/**
 * Titles with ids 0 to 11 that alternate between two names.
 */
private fun previewTitles(): List<TitleData> = List(12) { index ->
    TitleData(
        index,
        if (index % 2 == 0) "Дюна" else "Белый лотос",
        "",
        "2024",
        "alias-$index",
        null,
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
        16,
    )
}

// endregion

private fun requestTitleFocus(
    titles: LazyPagingItems<TitleData>,
    titleFocusRequesters: MutableMap<Int, FocusRequester>,
    index: Int,
): Boolean {
    // Returns false if the index holds no loaded item, for example a placeholder.
    val titleId = titles.peek(index)?.id ?: return false

    // True only if a requester is registered and requestFocus reports success. A missing requester
    // or a thrown exception yields false.
    return titleFocusRequesters[titleId]
        ?.runCatching { requestFocus() }
        ?.getOrDefault(false) == true
}

// Focuses the card one row above or below; if that card is not laid out yet,
// scrolls by one row first and focuses it on the next frame.
internal fun moveFocusToAdjacentRow(
    dpadState: CatalogDpadState,
    gridState: LazyGridState,
    titles: LazyPagingItems<TitleData>,
    scope: CoroutineScope,
    titleFocusRequesters: MutableMap<Int, FocusRequester>,
    moveDown: Boolean,
): Boolean {
    // A negative index means no card has reported focus, so the key is left to default handling.
    val focusedIndex = dpadState.focusedIndex
    if (focusedIndex < 0) {
        return false
    }

    val layoutInfo = gridState.layoutInfo
    // Every title spans one cell, so maxSpan equals the column count. Example: with 4 columns,
    // focused index 6 targets 10 moving down or 2 moving up.
    val columns = layoutInfo.maxSpan
    if (columns <= 0) {
        return false
    }

    val targetIndex = if (moveDown) focusedIndex + columns else focusedIndex - columns
    // Out-of-range targets return false, letting default focus search move, for example, to the
    // footer or the top bar.
    if (targetIndex < 0 || targetIndex >= titles.itemCount) {
        return false
    }

    // If the target row is already laid out, it is focused directly, and the result of that
    // request decides whether the key is consumed.
    if (layoutInfo.visibleItemsInfo.any { it.index == targetIndex }) {
        return requestTitleFocus(titles, titleFocusRequesters, targetIndex)
    }

    // The focused item must be visible to measure the row height; otherwise the key is not
    // handled.
    val focusedItem = layoutInfo.visibleItemsInfo.firstOrNull { it.index == focusedIndex } ?: return false
    // Example: an item 500 px tall plus 8 dp spacing at density 2 (16 px) gives a 516 px scroll
    // step.
    val rowStep = (focusedItem.size.height + layoutInfo.mainAxisItemSpacing).toFloat()

    // The scroll runs asynchronously. The key is consumed by returning true before the scroll and
    // focus request finish, and the later focus result is ignored.
    scope.launch {
        gridState.scrollBy(if (moveDown) rowStep else -rowStep)
        // Waits a frame after scrolling so the newly visible cells compose and register their
        // requesters.
        withFrameNanos {}
        requestTitleFocus(titles, titleFocusRequesters, targetIndex)
    }

    return true
}
