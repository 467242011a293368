/*
 * Shows a vertically paged video feed and switches its whole layout on the view model's UI state:
 * a spinner while loading, a pager of FeedPage items for data, and a retry card for either error
 * type. FeedScreen owns the state shared across pages: one PlayerPool, one coroutine scope and one
 * isSharing flag, all passed down to every page. It also reports each new current page to the
 * model. FeedContent flattens one NextTitleData and its player flags into the plain parameters of
 * VideoPlayerContent, which stacks the preview image, search icon, subtitles, text, action buttons
 * and play/pause icon in one Box. PlayerButton and ErrorSection are small building blocks used by
 * these layouts.
 */
package com.ralvofen.kinolenta.ui.screens.feed

import android.app.Activity
import android.content.Context
import androidx.compose.runtime.MutableState
import com.ralvofen.kinolenta.domain.models.titles.NextTitleData
import com.ralvofen.kinolenta.ui.player.areSubtitlesEnabled
import kotlinx.coroutines.CoroutineScope
import android.util.Log
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.pager.VerticalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil.ImageLoader
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.text.Cue
import com.google.android.exoplayer2.ui.PlayerView
import com.ralvofen.kinolenta.R
import com.ralvofen.kinolenta.domain.models.ForeignServiceData
import com.ralvofen.kinolenta.ui.common.LoadingSection
import com.ralvofen.kinolenta.ui.components.AutoText
import com.ralvofen.kinolenta.ui.components.BrandButton
import com.ralvofen.kinolenta.ui.components.ErrorComponent
import com.ralvofen.kinolenta.ui.components.ExpandableText
import com.ralvofen.kinolenta.ui.player.PlayerPool
import com.ralvofen.kinolenta.ui.theme.backgroundQuaternary
import com.ralvofen.kinolenta.ui.theme.feedWatchNowTextColor
import com.ralvofen.kinolenta.ui.utils.WithPreviewColors
import com.ralvofen.kinolenta.ui.utils.formatCount
import com.ralvofen.kinolenta.ui.utils.isInPreview
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun FeedScreen(
    model: FeedViewModel = hiltViewModel(),
    data: ForeignServiceData? = null,
    isLiked: Boolean = true,
    isPlaying: Boolean = true,
    onContentClicked: (
        contentId: Int,
        previousEpisode: Int,
        forwardDirection: Boolean,
    ) -> Unit,
    openSearch: () -> Unit,
    openFromLastTitle: Boolean,
    onEpisodesClick: () -> Unit = {},
    onPlayPauseClick: () -> Unit = {},
    clearLastEpisodeFlag: (() -> Unit)? = null,
) {
    // Collection pauses while the lifecycle is below STARTED, and each new state value recomposes
    // the screen and re-runs the state-keyed effect below.
    val state by model.uiState.collectAsStateWithLifecycle()
    val context = LocalContext.current
    // Built once per composition and used only to prefetch previews; it is not passed to the
    // AsyncImage calls in VideoPlayerContent.
    val imageLoader = remember { ImageLoader.Builder(context).build() }
    // Null when the context is not an Activity, and the safe calls in the effect below then skip
    // the window flag.
    val currentActivity = context as? Activity
    // remember without keys keeps one pool across recompositions of this screen; the same instance
    // goes to every FeedPage and to the disposable below.
    val playerPool = remember {
        PlayerPool(context)
    }
    val coroutineScope = rememberCoroutineScope()
    // Hoisted here rather than per page, so a share started on one page blocks the share button on
    // every other page until shareVideoLink clears it.
    val isSharing = remember { mutableStateOf(false) }
    // The screen stays on while the feed is shown; leaving the feed clears the flag and releases
    // every pooled player.
    DisposableEffect(Unit) {
        currentActivity?.window?.addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        FeedWindowDisposable(currentActivity, playerPool)
    }

    // Keyed on the whole state, so every new Data value enqueues all preview URLs again; other
    // states do nothing because of the safe cast. Requests are fire-and-forget, and a null or
    // failed URL resolves to the placeholder drawable.
    LaunchedEffect(state) {
        (state as? FeedUiState.Data)?.videos?.forEach { video ->
            imageLoader.enqueue(
                ImageRequest.Builder(context)
                    .data(video.previewImageUrl)
                    .error(com.ralvofen.kinolenta.R.drawable.ic_placeholder)
                    .fallback(com.ralvofen.kinolenta.R.drawable.ic_placeholder)
                    .build()
            )
        }
    }
    // Runs on every recomposition of FeedScreen, not only when the state changes.
    Log.d("FeedScreenState", "state is $state")

    // Reading the delegated state once into a local value lets the branches smart-cast it to each
    // FeedUiState subtype.
    when (val currentState = state) {
        is FeedUiState.Loading -> {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(backgroundQuaternary),
                contentAlignment = Alignment.Center
            ) {
                LoadingSection()
            }
        }

        is FeedUiState.Data -> {
            // initialPage is used only when the pager state is first created, so later changes to
            // currentIndex do not move the pager. The page count comes from the size of the
            // current video list.
            val pagerState = rememberPagerState(initialPage = currentState.currentIndex) {
                currentState.videos.size
            }

            // Keyed on Unit, so this runs once each time the Data branch enters composition. With
            // openFromLastTitle set and currentIndex 4, the pager animates to page 5. The flag is
            // cleared only after the animation returns, so a cancelled animation leaves it set.
            LaunchedEffect(Unit) {
                if (openFromLastTitle) {
                    pagerState.animateScrollToPage(currentState.currentIndex + 1)
                    clearLastEpisodeFlag?.invoke()
                }
            }

            // currentPage follows the page nearest the snap position, so the model can be told
            // about a new index during a drag, before the scroll settles.
            LaunchedEffect(pagerState.currentPage) {
                model.onVideoChanged(pagerState.currentPage)
            }

            // Both state and feedState receive the same Data snapshot. A missing data argument
            // becomes ForeignServiceData(0), so pages never receive null.
            VerticalPager(
                state = pagerState,
                modifier = Modifier.fillMaxSize().background(backgroundQuaternary)
            ) { page ->
                FeedPage(
                    page = page,
                    state = currentState,
                    model = model,
                    pagerState = pagerState,
                    feedState = currentState,
                    playerPool = playerPool,
                    onContentClicked = onContentClicked,
                    onPlayerStart = {},
                    context = context,
                    showLike = isLiked,
                    showFavorite = true,
                    openSearch = openSearch,
                    coroutineScope = coroutineScope,
                    foreignServiceData = data ?: ForeignServiceData(0),
                    isSharing = isSharing
                )
            }
        }

        is FeedUiState.Error -> {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(backgroundQuaternary),
                contentAlignment = Alignment.TopStart
            ) {
                // A general error retries by asking the model for the next video.
                ErrorSection {
                    model.fetchNextVideo()
                }
            }
        }


        is FeedUiState.PlayerError -> {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(backgroundQuaternary),
                contentAlignment = Alignment.TopStart
            ) {
                // A player error shares the same card but retries the player instead of fetching,
                // which is the only difference between the two error branches.
                ErrorSection {
                    model.retryPlayerAfterError()
                }
            }
        }

    }
}

/**
 * The controls over one feed video: title, like and favourite, share, "watch now" (opens the
 * title at this episode) and the subtitles.
 */
@Composable
internal fun FeedContent(
    model: FeedViewModel,
    videoModel: NextTitleData,
    showLike: Boolean,
    showFavorite: Boolean,
    openSearch: () -> Unit,
    onContentClicked: (Int, Int, Boolean) -> Unit,
    coroutineScope: CoroutineScope,
    foreignServiceData: ForeignServiceData,
    context: Context,
    isControlsVisible: MutableState<Boolean>,
    isStarted: MutableState<Boolean>,
    isPlaying: Boolean,
    isQualityMenuVisible: MutableState<Boolean>,
    isSharing: MutableState<Boolean>,
    onPlayPause: () -> Unit = {},
    subtitles: List<Cue> = emptyList(),
) {
    // Missing like and favourite counts show as 0. hasImage and isReady are opposite readings of
    // isStarted, so the preview image covers the page until playback starts, and only then can the
    // play/pause icon appear. The episodes and watch-now actions pass the same content id and
    // episode and differ only in the final flag: true for episodes and false for watch now. Like
    // and favourite pass the current value so the model can choose the direction.
    VideoPlayerContent(
        title = videoModel.content.title,
        description = videoModel.content.description,
        isLiked = videoModel.isLiked,
        likeCount = videoModel.likesCount ?: 0,
        favoriteCount = videoModel.content.favoritesCount ?: 0,
        onLikeClick = { model.changeLike(videoModel.id, videoModel.isLiked) },
        isBookmarked = videoModel.content.isFavorite,
        onFavoriteClick = { model.changeFavorite(videoModel.content.id, videoModel.content.isFavorite) },
        imageUrl = videoModel.previewImageUrl,
        hasImage = !isStarted.value,
        isReady = isStarted.value,
        controlsVisible = isControlsVisible.value,
        isPlaying = isPlaying,
        position = 0L,
        isAutoPlay = true,
        showLikeButton = showLike,
        showBookmarkButton = showFavorite,
        onToggleControls = { isControlsVisible.value = !isControlsVisible.value },
        onPlayPauseClick = onPlayPause,
        onMoreClick = openSearch,
        onEpisodesClick = { onContentClicked(videoModel.content.id, videoModel.episodeNumber, true) },
        onWatchNowClick = { onContentClicked(videoModel.content.id, videoModel.episodeNumber, false) },
        onShareClick = {
            // One share at a time: the flag is cleared by shareVideoLink after the sheet opened.
            if (!isSharing.value) {
                // Set synchronously before launching, so a second tap before the coroutine runs
                // already sees true.
                isSharing.value = true
                // The scope comes from FeedScreen, so leaving the feed cancels a share still in
                // progress.
                coroutineScope.launch { shareVideoLink(model, videoModel, foreignServiceData, context, isSharing) }
            }
        },
        showSubtitles = areSubtitlesEnabled.value,
        subtitles = subtitles,
        overlay = {}
    )
}


/**
 * Children are drawn in order, so later ones sit on top: overlay, preview image, top row, bottom
 * row, then the centre play/pause icon. A tap on any area not taken by a clickable child toggles
 * the controls. The position and isAutoPlay parameters are accepted by this function.
 */
@Composable
private fun VideoPlayerContent(
    title: String,
    description: String,
    isLiked: Boolean,
    likeCount: Int,
    favoriteCount: Int,
    onLikeClick: () -> Unit,
    isBookmarked: Boolean,
    onFavoriteClick: () -> Unit,
    imageUrl: String?,
    hasImage: Boolean,
    isReady: Boolean,
    controlsVisible: Boolean,
    isPlaying: Boolean,
    position: Long,
    isAutoPlay: Boolean,
    showLikeButton: Boolean,
    showBookmarkButton: Boolean,
    onToggleControls: () -> Unit,
    onPlayPauseClick: () -> Unit,
    onMoreClick: () -> Unit,
    onEpisodesClick: () -> Unit,
    onWatchNowClick: () -> Unit,
    onShareClick: () -> Unit,
    showSubtitles: Boolean,
    subtitles: List<Cue>,
    overlay: (@Composable () -> Unit), // Overlay composable (e.g., LoadingSection)
    modifier: Modifier = Modifier
) {
    // Width of the action button column, used as start padding for the subtitles
    var screenWidthPx by remember { mutableStateOf(0) }
    val density = LocalDensity.current
    // The measured width is 0 until the action column's first layout pass, so the subtitles start
    // with no padding and shift once the width arrives.
    val endPaddingBetweenTextAndButtonsDp = with(density) { screenWidthPx.toDp() }

    Box(
        modifier = modifier
            .fillMaxSize()
            .pointerInput(Unit) {
                // Keyed on Unit, the gesture block is set up once and keeps calling the
                // onToggleControls captured then. FeedContent's lambda still toggles correctly
                // because it reads and writes the MutableState object itself.
                detectTapGestures { onToggleControls() }
            },
        contentAlignment = Alignment.TopStart
    ) {
        // Render overlay (e.g., LoadingSection)
        overlay()

        // Display image if available
        if (hasImage) {
            // The image fills the page on black and is cropped to fit. A null URL, a load in
            // progress or a failed load all show the placeholder drawable.
            AsyncImage(
                model = imageUrl,
                contentDescription = null,
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black),
                placeholder = painterResource(R.drawable.ic_placeholder),
                error = painterResource(R.drawable.ic_placeholder),
                fallback = painterResource(R.drawable.ic_placeholder),
                contentScale = ContentScale.Crop,
            )
        }
        // Top composition
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    top = 8.dp,
                    end = 8.dp,
                    bottom = 8.dp
                )
                .padding(8.dp),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // More Icon
            AsyncImage(
                model = R.drawable.ic_search,
                contentDescription = "More",
                modifier = Modifier
                    .size(24.dp)
                    .clickable(onClick = onMoreClick),
                contentScale = ContentScale.Fit
            )
        }

        // Bottom-left: Text content
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .align(alignment = Alignment.BottomCenter)
                .padding(bottom = 8.dp)
                .padding(start = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Bottom
        ) {
            // weight(1f) gives the text column whatever width the wrap-content action column
            // leaves over, and the end padding keeps the text off the buttons.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(
                        end = 16.dp
                    ),
                verticalArrangement = Arrangement.Top, // Stack children vertically
                horizontalAlignment = Alignment.Start // Align text to the start
            ) {
                // Subtitle overlay above title/description
                if (showSubtitles) {
                    // Cues with null or blank text are dropped and the rest are joined one per
                    // line, so the cues "Hi", " " and "There" become "Hi\nThere". An empty cue
                    // list yields an empty string, but the AutoText is still composed.
                    val joinedSubtitleText = subtitles
                        .mapNotNull { cue ->
                            val text = cue.text?.toString()
                            text?.takeIf { it.isNotBlank() }
                        }
                        .joinToString("\n")

                        // Padding the start by the action column's width, inside a column that
                        // already ends before the buttons, keeps the centred subtitle away from
                        // both edges. minLines = 3 is passed so the block has a fixed minimum
                        // height.
                        AutoText(
                            text = joinedSubtitleText,
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(start = endPaddingBetweenTextAndButtonsDp)
                                .padding(vertical = 6.dp),
                            color = Color.White,
                            fontSize = 18.sp,
                            fontWeight = FontWeight.SemiBold,
                            textAlign = TextAlign.Center,
                            minLines = 3,
                            style = TextStyle(
                                shadow = Shadow(
                                    color = Color.Black.copy(alpha = 0.8f),
                                    offset = androidx.compose.ui.geometry.Offset(1f, 1f),
                                    blurRadius = 2f
                                )
                            )
                        )
                    }
                // Title
                AutoText(
                    text = title,
                    color = feedWatchNowTextColor,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Start,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                )
                // The description is passed positionally; collapsedFraction and maxLines set how
                // much of it ExpandableText shows before it is expanded.
                ExpandableText(
                    description,
                    modifier = Modifier.padding(top = 4.dp),
                    collapsedFraction = 0.2f,
                    maxLines = 3,
                    color = feedWatchNowTextColor.copy(0.7f),
                    fontSize = 14.sp,
                    style = TextStyle(
                        fontSize = 14.sp,
                        shadow = Shadow(
                            color = Color.Black.copy(alpha = 0.25f),
                            offset = androidx.compose.ui.geometry.Offset(0f, 0f),
                            blurRadius = 4f
                        )
                    )
                )

                // Watch Now Button
                BrandButton(
                    text = stringResource(R.string.feed_watch_now_title),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 8.dp),
                    textColor = feedWatchNowTextColor,
                    onClick = onWatchNowClick
                )
            }

            // onSizeChanged comes before the padding modifier, so it reports the column's outer
            // size; only the width is stored, and it feeds the subtitle padding above.
            Column(
                modifier = Modifier
                    .wrapContentWidth()
                    .onSizeChanged { size ->
                        screenWidthPx = size.width
                    }
                    .padding(
                        bottom = 64.dp
                    ),
                verticalArrangement = Arrangement.Bottom, // Stack children vertically
                horizontalAlignment = Alignment.CenterHorizontally // Align buttons horizontally
            ) {
                // Like Button
                if (showLikeButton) {
                    // The icon and the semantics label both follow isLiked, so tests and
                    // accessibility services see which action a tap performs. formatCount turns
                    // the raw number into the label text.
                    PlayerButton(
                        imageResId = if (isLiked) R.drawable.ic_player_liked else R.drawable.ic_player_like,
                        count = formatCount(likeCount),
                        description = if (isLiked) "remove_like_button" else "like_button",
                        onClick = onLikeClick
                    )
                }

                // Bookmark Button
                if (showBookmarkButton) {
                    // Mirrors the like button, using the bookmark state, the favourite count and
                    // their own labels.
                    PlayerButton(
                        imageResId = if (isBookmarked) R.drawable.ic_player_bookmarked else R.drawable.ic_player_bookmark,
                        count = formatCount(favoriteCount),
                        description = if (isBookmarked) "remove_favorite_button" else "favorite_button",
                        onClick = onFavoriteClick
                    )
                }

                // Episode Button
                PlayerButton(
                    imageResId = R.drawable.ic_player_episodes,
                    count = stringResource(R.string.feed_episode_button_subtitle),
                    description = "episodes_button",
                    onClick = onEpisodesClick
                )

                // Share Button
                PlayerButton(
                    imageResId = R.drawable.ic_player_share,
                    count = stringResource(R.string.feed_share_button_subtitle),
                    description = "share_button",
                    onClick = onShareClick
                )
            }
        }

        // Play/Pause Icon (Center)
        // Show play/pause icon only if controls are visible
        if (isReady && controlsVisible) {
            // Shown only once playback has started and the controls are toggled on; the icon shows
            // pause while playing and play otherwise.
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                Image(
                    painter = painterResource(
                        if (isPlaying) R.drawable.ic_player_pause else R.drawable.ic_player_play
                    ),
                    contentDescription = null,
                    modifier = Modifier
                        .size(56.dp)
                        .clickable { onPlayPauseClick() }
                )
            }
        }
    }
}

/**
 * The semantics label goes on the whole column before clickable, so the icon and the count act as
 * one labelled button. widthIn(64.dp) sets a minimum width so the buttons line up in the action
 * column.
 */
@Composable
private fun PlayerButton(
    @DrawableRes imageResId: Int,
    count: String,
    description: String,
    onClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .widthIn(64.dp)
            .padding(
                top = 10.dp,
                bottom = 10.dp,
            )
            .semantics { contentDescription = description }
            .clickable(onClick = onClick),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Previews draw the drawable directly with painterResource, while the running app loads
        // the same resource id through Coil's AsyncImage.
        if (isInPreview()) {
            Image(
                painter = painterResource(imageResId),
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                contentScale = ContentScale.Fit
            )
        } else {
            AsyncImage(
                model = imageResId,
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                contentScale = ContentScale.Fit
            )
        }
        // An empty count string hides the label and leaves only the icon.
        if (count.isNotEmpty()) {
            AutoText(
                text = count,
                color = feedWatchNowTextColor,
                fontSize = 11.sp,
                fontWeight = FontWeight.SemiBold,
            )
        }
    }
}


/**
 * Sample values exercise the full layout: large counts for formatCount, liked and bookmarked
 * icons, a visible pause icon and one subtitle cue. The null imageUrl makes the preview image fall
 * back to the placeholder.
 */
@Preview(showBackground = true, backgroundColor = 0xFF2C2E33)
@Composable
fun Preview_VideoPlayerContent() {
    WithPreviewColors {
        VideoPlayerContent(
            title = "Game Bar For Sale",
            description = "A sleepy fishing town in New England is shaken up when two risk-taking brothers from New York move in. Realizing small-town life is...",
            isLiked = true,
            isBookmarked = true,
            likeCount = 300000,
            favoriteCount = 1200000,
            imageUrl = null,
            hasImage = true,
            isReady = true,
            controlsVisible = true,
            isPlaying = true,
            position = 0L,
            isAutoPlay = true,
            showLikeButton = true,
            showBookmarkButton = true,
            subtitles = listOf(Cue.Builder().setText("Sample subtitle text").build()),
            showSubtitles = true,
            onLikeClick = { },
            onFavoriteClick = { },
            onToggleControls = { },
            onPlayPauseClick = { },
            onMoreClick = { },
            onEpisodesClick = { },
            onWatchNowClick = {},
            onShareClick = {},
            overlay = {}
        )
    }
}


@Preview(showBackground = true, backgroundColor = 0xFF2C2E33)
@Composable
private fun PreviewErrorSection() {
    // Previews the retry card with a no-op callback on the theme colours.
    WithPreviewColors{
        ErrorSection(
            { }
        )
    }
}


/**
 * Centres one error card over the whole area; the caller decides what the retry button does, and
 * both error branches of FeedScreen pass different actions.
 */
@Composable
internal fun ErrorSection(onRetry: () -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        // The title, text and button label come from string resources, and the card's rounded
        // background uses the same colour as the feed screen.
        ErrorComponent(
            modifier = Modifier
                .background(
                    color = backgroundQuaternary,
                    shape = RoundedCornerShape(8.dp)
                ),
            title = stringResource(id = R.string.error_title),
            text = stringResource(id = R.string.error_text),
            buttonTitle = stringResource(id = R.string.error_retry_button_title),
            onClick = onRetry
        )
    }
}
