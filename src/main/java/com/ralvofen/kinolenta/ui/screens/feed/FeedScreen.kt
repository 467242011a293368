package com.ralvofen.kinolenta.ui.screens.feed

import android.app.Activity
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
    val state by model.uiState.collectAsStateWithLifecycle()
    val context = LocalContext.current
    // A dedicated loader, kept across recompositions, used only for prefetching previews. It is
    // separate from the one AsyncImage uses.
    val imageLoader = remember { ImageLoader.Builder(context).build() }
    // Null when the context is not an Activity, e.g. in previews; the window-flag calls are then
    // skipped.
    val currentActivity = context as? Activity
    // One pool per screen instance. It is disposed together with the screen in DisposeFeedEffect.
    val playerPool = remember {
        PlayerPool(context)
    }
    var toggleSelectedAfterLikeAndBookmarkPush by remember {
        mutableStateOf(false)
    }
    // The screen stays awake while the feed is shown; the cleanup on dispose receives the activity
    // and the pool.
    DisposableEffect(Unit) {
        currentActivity?.window?.addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        onDispose {
            DisposeFeedEffect(
                currentActivity,
                playerPool
            )
        }
    }

    // Every time the state changes, all preview images in the list are queued for loading again;
    // the loader's cache is meant to make repeats cheap.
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
    val scope = rememberCoroutineScope()
    Log.d("FeedScreenState", "state is $state")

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
            // The initial page comes from the model, so recreating the pager restores the current
            // video rather than page 0.
            val pagerState = rememberPagerState(initialPage = currentState.currentIndex) {
                // The page count is read lazily, so list growth from loading more videos shows up
                // without rebuilding the pager state.
                currentState.videos.size
            }

            // Keyed on Unit, so this runs only when the Data branch first enters composition, not
            // on later state updates.
            LaunchedEffect(Unit) {
                if (openFromLastTitle) {
                    // When opened from the last title the pager moves one page past the saved
                    // index. If that index is the final page, the target page is outside the page
                    // count.
                    pagerState.animateScrollToPage(currentState.currentIndex + 1)
                    // The flag is cleared after the scroll so the jump does not repeat when the
                    // screen is entered again.
                    clearLastEpisodeFlag?.invoke()
                }
            }

            // Every settled page change, including the programmatic jump above, is reported to the
            // model.
            LaunchedEffect(pagerState.currentPage) {
                model.onVideoChanged(pagerState.currentPage)
            }

            VerticalPager(
                state = pagerState,
                modifier = Modifier.fillMaxSize()
            ) { page ->

                val currentOverlayVideo = currentState.videos.getOrNull(page)

                // The source and listener are shared by every page, not chosen per page.
                val playerMediaSource = currentState.mediaSource
                val playerListener = currentState.playerListener

                Box(modifier = Modifier.fillMaxSize()) {
                    // Keying on page, media source and listener tears down the whole player
                    // subtree when any of them changes, so a page never keeps a player built for
                    // an older source or listener.
                    key(page, playerMediaSource, playerListener) {
                        // Player for the currently active video
                        if (playerMediaSource != null && playerListener != null) {
                            // The player is acquired once per page/source/listener combination;
                            // the DisposableEffect below releases this same instance, so acquire
                            // and release stay paired one to one.
                            val exoPlayer = remember(page, playerMediaSource, playerListener) {
                                playerPool.acquire(playerMediaSource) {
                                    playerListener
                                }
                            }
                            var isControlsVisible by remember { mutableStateOf(true) }
                            val coroutineScope = rememberCoroutineScope()

                            DisposableEffect(exoPlayer) {
                                // Stop runs before release so a pooled player handed to another
                                // page does not keep playing the previous media.
                                onDispose {
                                    exoPlayer.stop()  // Stop playback
                                    playerPool.release(exoPlayer)
                                }
                            }

                            LaunchedEffect(exoPlayer) {
                                // Only an idle player is prepared; a player taken from the pool
                                // may already be prepared or buffering, and preparing it again is
                                // skipped.
                                if (exoPlayer.playbackState == Player.STATE_IDLE) {
                                    exoPlayer.prepare()
                                }
                                // Playback is forced on for every newly shown page, so swiping to
                                // a page always starts it playing.
                                if (!exoPlayer.playWhenReady) {
                                    exoPlayer.playWhenReady = true
                                }
                            }

                            // AndroidView for the player
                            AndroidView(
                                factory = { context ->
                                    PlayerView(context).apply {
                                        useController = false
                                        layoutParams = FrameLayout.LayoutParams(
                                            FrameLayout.LayoutParams.MATCH_PARENT,
                                            FrameLayout.LayoutParams.MATCH_PARENT
                                        )
                                        // Returning false below lets the touch continue to the
                                        // Compose tap detector on the overlay, so one tap can
                                        // reach both handlers.
                                        videoSurfaceView?.setOnTouchListener { _, _ ->
                                            isControlsVisible = !isControlsVisible // Toggle visibility of controls
                                            // Showing the controls schedules them to hide after
                                            // 2000 ms; hiding them schedules nothing. Each tap
                                            // that shows them launches another timer, and earlier
                                            // timers are not cancelled.
                                            if (isControlsVisible) {
                                                coroutineScope.launch {
                                                    delay(2000)
                                                    isControlsVisible = false
                                                }
                                            }
                                            // The touch is not consumed, so it still reaches other
                                            // handlers.
                                            false // Propagate touch event
                                        }
                                        this.player = exoPlayer
                                        // The pool is told which view shows this player; onRelease
                                        // removes it again when the view leaves composition.
                                        playerPool.addView(exoPlayer, this)
                                    }
                                },
                                update = {
                                    it.player = exoPlayer
                                },
                                onRelease = { view ->
                                    playerPool.removeView(view)
                                },
                                modifier = Modifier.fillMaxSize()
                            )

                            // Overlay content for current video
                            if (currentOverlayVideo != null) {
                                VideoPlayerContent(
                                    title = currentOverlayVideo.title,
                                    description = currentOverlayVideo.description,
                                    isLiked = currentOverlayVideo.isLiked,
                                    likeCount = currentOverlayVideo.likeCount,
                                    favoriteCount = currentOverlayVideo.favoriteCount,
                                    onLikeClick = { model.toggleLike() },
                                    isBookmarked = currentOverlayVideo.isBookmarked,
                                    onFavoriteClick = { model.toggleFavorite() },
                                    imageUrl = currentOverlayVideo.previewImageUrl,
                                    hasImage = model.hasImage,
                                    isReady = model.isReady,
                                    controlsVisible = isControlsVisible,
                                    isPlaying = isPlaying,
                                    position = model.position,
                                    isAutoPlay = model.isAutoPlay,
                                    showLikeButton = true,
                                    showBookmarkButton = true,
                                    onToggleControls = { isControlsVisible = !isControlsVisible },
                                    onPlayPauseClick = { exoPlayer.playWhenReady = !exoPlayer.playWhenReady },
                                    onMoreClick = { model.onMoreClicked(exoPlayer, scope) },
                                    onEpisodesClick = {
                                        onEpisodesClick.invoke()
                                    },
                                    onWatchNowClick = {
                                        onContentClicked(currentOverlayVideo.id, 1, true)
                                    },
                                    onShareClick = { model.shareCurrentVideo(currentOverlayVideo) },
                                    showSubtitles = model.subtitleActive.value,
                                    subtitles = model.currentSubtitles.value,
                                    overlay = {
                                        if (model.isLoading.value) {
                                            LoadingSection(modifier = Modifier.align(Alignment.Center))
                                        }
                                    },
                                    modifier = Modifier
                                )
                            }
                        } else {
                            // Without a source or listener only the static overlay with the
                            // preview image is shown, and play/pause does nothing.
                            Log.d("FeedScreen2", "No player to display for page $page")

                            if (currentOverlayVideo != null) {
                                VideoPlayerContent(
                                    title = currentOverlayVideo.title,
                                    description = currentOverlayVideo.description,
                                    isLiked = currentOverlayVideo.isLiked,
                                    likeCount = currentOverlayVideo.likeCount,
                                    favoriteCount = currentOverlayVideo.favoriteCount,
                                    onLikeClick = { model.toggleLike() },
                                    isBookmarked = currentOverlayVideo.isBookmarked,
                                    onFavoriteClick = { model.toggleFavorite() },
                                    imageUrl = currentOverlayVideo.previewImageUrl,
                                    hasImage = true,
                                    isReady = model.isReady,
                                    controlsVisible = false, // Start with controls hidden
                                    isPlaying = isPlaying,
                                    position = model.position,
                                    isAutoPlay = model.isAutoPlay,
                                    showLikeButton = true,
                                    showBookmarkButton = true,
                                    onToggleControls = { },
                                    onPlayPauseClick = { },
                                    onMoreClick = { model.onMoreClicked(null, scope) },
                                    onEpisodesClick = {
                                        // Delegating episode click action to the parent
                                        onEpisodesClick.invoke()
                                    },
                                    onWatchNowClick = {
                                        onContentClicked(currentOverlayVideo.id, 1, true)
                                    },
                                    onShareClick = { model.shareCurrentVideo(currentOverlayVideo) },
                                    showSubtitles = model.subtitleActive.value,
                                    subtitles = model.currentSubtitles.value,
                                    overlay = {
                                        if (model.isLoading.value) {
                                            LoadingSection(modifier = Modifier.align(Alignment.Center))
                                        }
                                    },
                                    modifier = Modifier,
                                )
                            }
                        }
                        // Preload indicator
                        if (currentState.isLoadingNext && page == pagerState.currentPage + 1) {
                            Box(
                                modifier = Modifier
                                    .fillMaxHeight()
                                    .align(Alignment.BottomCenter),
                                contentAlignment = Alignment.Center
                            ) {
                                LoadingSection()
                            }
                        }
                    }
                }
            }
        }

        is FeedUiState.Error -> {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(backgroundQuaternary),
                contentAlignment = Alignment.TopStart
            ) {
                // After a feed error, retrying fetches the next video instead of restoring the
                // previous state.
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
                // A player error has its own retry path, separate from the feed-loading retry.
                ErrorSection {
                    model.retryPlayerAfterError()
                }
            }
        }

    }
}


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
    // Converts that px width to dp; for example 192 px at density 3 gives 64 dp of start padding.
    val endPaddingBetweenTextAndButtonsDp = with(density) { screenWidthPx.toDp() }

    Box(
        modifier = modifier
            .fillMaxSize()
            .pointerInput(Unit) {
                // Any tap on an empty part of the overlay toggles the controls; children that
                // handle their own clicks take the tap first.
                detectTapGestures { onToggleControls() }
            },
        contentAlignment = Alignment.TopStart
    ) {
        // Render overlay (e.g., LoadingSection)
        overlay()

        // Display image if available
        if (hasImage) {
            // Crop fills the screen and cuts off the edges instead of letterboxing; a null URL
            // shows the placeholder through fallback.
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
                    // Cues with null or blank text are dropped, so empty cues add no blank lines;
                    // an empty list gives an empty string.
                    val joinedSubtitleText = subtitles
                        .mapNotNull { cue ->
                            val text = cue.text?.toString()
                            text?.takeIf { it.isNotBlank() }
                        }
                        .joinToString("\n")

                        // minLines = 3 keeps the subtitle block at a fixed height, so the title
                        // below does not jump as cue lengths change.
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
                ExpandableText(
                    description,
                    modifier = Modifier.padding(top = 4.dp),
                    extraWordCount = 0.2f,
                    collapsedMaxLine = 3,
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

            // Reporting its width here drives the subtitle inset above. onSizeChanged comes before
            // the padding, so the measured width includes that padding.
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
                    PlayerButton(
                        imageResId = if (isLiked) R.drawable.ic_player_liked else R.drawable.ic_player_like,
                        count = formatCount(likeCount),
                        description = if (isLiked) "remove_like_button" else "like_button",
                        onClick = onLikeClick
                    )
                }

                // Bookmark Button
                if (showBookmarkButton) {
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
            // The centre play/pause icon appears only when the model reports ready and the
            // controls are visible.
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                // The icon shows the isPlaying parameter, not the player's own state, so it can
                // differ from what the player is actually doing.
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

@Composable
private fun PlayerButton(
    @DrawableRes imageResId: Int,
    count: String,
    description: String,
    onClick: () -> Unit
) {
    // The semantics description is set on the whole column because the icon itself has a null
    // contentDescription.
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
        // Previews load the icon with painterResource, while the running app loads it through
        // Coil's AsyncImage.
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
        // An empty count leaves out the label and keeps only the icon.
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


@Preview(showBackground = true, backgroundColor = 0xFF2C2E33)
@Composable
fun Preview_VideoPlayerContent() {
    WithPreviewColors {
        // Sample values include large counts to show how formatCount shortens them.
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
    WithPreviewColors{
        ErrorSection(
            { }
        )
    }
}


@Composable
internal fun ErrorSection(onRetry: () -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        ErrorComponent(
            modifier = Modifier
                .background(
                    color = backgroundQuaternary,
                    shape = RoundedCornerShape(8.dp)
                ),
            title = stringResource(id = R.string.error_title),
            title = stringResource(id = R.string.error_text),
            buttonTitle = stringResource(id = R.string.error_retry_button_title),
            onClick = onRetry
        )
    }
}
