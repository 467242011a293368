/*
 * Renders the TV feed screen, where D-pad up and down switch between titles. Each title is laid
 * out as a text column, a 9:16 video slot with optional subtitles, and a column with the
 * navigation arrows and a watch-now button. FeedTvScreen collects the view model's UI state,
 * handles the direction keys itself, and passes a slot composable into FeedTvPlayerContent. Inside
 * that slot, FeedTvVideo plays the current title through a shared PlayerPool, while FeedTvPreview
 * covers the slot with a still image until the player reports the video as ready. Subtitle cues
 * and readiness flow back up from the player controls through callbacks into screen-level state.
 * Player analytics events go to the view model and KinolentaAnalytics, and a LaunchedEffect warms
 * Coil with previews of nearby titles at the measured slot size.
 */
package com.ralvofen.kinolenta.ui.tv.feed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.tv.material3.Text
import coil.Coil
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.google.android.exoplayer2.text.Cue
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import com.ralvofen.kinolenta.R
import com.ralvofen.kinolenta.analytics.KinolentaAnalytics
import com.ralvofen.kinolenta.analytics.constants.StartWatchEvent
import com.ralvofen.kinolenta.analytics.constants.WatchTimeEvent
import com.ralvofen.kinolenta.domain.models.titles.NextTitleData
import com.ralvofen.kinolenta.ui.player.PlayerPool
import com.ralvofen.kinolenta.ui.player.PlayerVariant
import com.ralvofen.kinolenta.ui.player.VideoPlayer
import com.ralvofen.kinolenta.ui.player.areSubtitlesEnabled
import com.ralvofen.kinolenta.ui.player.analytics.PlayerEvent
import com.ralvofen.kinolenta.ui.tv.components.BrandTvButton
import com.ralvofen.kinolenta.ui.tv.components.ErrorTvComponent
import com.ralvofen.kinolenta.ui.tv.theme.tvBackgroundPrimary
import com.ralvofen.kinolenta.ui.tv.theme.tvBrand
import com.ralvofen.kinolenta.ui.tv.theme.tvScrim
import com.ralvofen.kinolenta.ui.tv.theme.tvSurfaceSecondary
import com.ralvofen.kinolenta.ui.tv.theme.tvTextPrimary
import com.ralvofen.kinolenta.ui.tv.theme.tvTextSecondary
import com.ralvofen.kinolenta.ui.tv.theme.WithTvPreviewColors
import com.ralvofen.kinolenta.ui.utils.createImageRequest
import com.ralvofen.kinolenta.ui.utils.currentSystemVolume
import kotlinx.coroutines.launch

/**
 * Holds all screen-level state and owns the key handling. onOpenEpisodes receives the title id and
 * an episode number: 1 from the watch-now button, or the current episode plus one when the player
 * reports the end of the video.
 */
@Composable
fun FeedTvScreen(
    model: FeedTvViewModel = hiltViewModel(),
    onOpenEpisodes: (titleId: Int, episodeNumber: Int) -> Unit
) {
    val uiState by model.uiState.collectAsStateWithLifecycle()
    val context = LocalContext.current
    // Remembered for the lifetime of the screen and released only in the DisposableEffect below.
    // Every FeedTvVideo created on a title switch receives this same pool.
    val playerPool = remember { PlayerPool(context) }
    val coroutineScope = rememberCoroutineScope()
    // Scale factors for the up and down arrow icons. pulse animates them on each accepted switch,
    // and they are read inside graphicsLayer.
    val upButtonScale = remember { Animatable(1f) }
    val downButtonScale = remember { Animatable(1f) }
    // Latest cues pushed up from the player controls. Each accepted switch clears them, so the
    // previous title's text does not stay on screen until the new player reports its own cues.
    var subtitles by remember { mutableStateOf(listOf<Cue>()) }
    // True while a direction key is held and auto-repeating. While it is set, no player is
    // composed and only the preview is shown. KeyUp resets it to false.
    var isFastScrolling by remember { mutableStateOf(false) }
    // Measured size of the video slot. It stays IntSize.Zero until the first onSizeChanged, and
    // preview preloading is skipped until then.
    var playerSlotSize by remember { mutableStateOf(IntSize.Zero) }
    // Id of the title whose video last reported ready. Comparing it with current.id means a ready
    // flag left over from the previous title cannot hide the new title's preview.
    var readyVideoId by remember { mutableStateOf<Int?>(null) }
    val switchThrottle = remember { FeedTvSwitchThrottle() }
    // Urls already enqueued for preloading. The set is keyed by playerSlotSize, so a new slot size
    // starts with an empty set and previews are enqueued again at that size, because each request
    // is built for one size.
    val preloaded = remember(playerSlotSize) { mutableSetOf<String>() }

    // Players are released only when the whole screen leaves composition, not on each title
    // switch.
    DisposableEffect(Unit) {
        onDispose { playerPool.releaseAll() }
    }

    // Launches in the screen scope and animates the scale from 1 to 1.2 in 150 ms, then back to 1
    // in 150 ms. Starting a new animateTo on the same Animatable cancels a running one, so a fast
    // second pulse continues from the current value.
    fun pulse(scale: Animatable<Float, AnimationVector1D>) {
        coroutineScope.launch {
            scale.animateTo(1.2f, tween(150))
            scale.animateTo(1f, tween(150))
        }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .onKeyEvent { event ->
                // D-pad вверх/вниз переключает тайтлы, удержание клавиши включает быстрый скролл
                val isNext = event.key == Key.DirectionDown
                // Events that arrive outside the Data state, or with a key other than up or down,
                // return false and are left unconsumed for other handlers, such as the focused
                // watch-now button.
                val isPrevious = event.key == Key.DirectionUp
                if (uiState !is FeedTvUiState.Data || (!isNext && !isPrevious)) {
                    return@onKeyEvent false
                }
                // Releasing the key ends fast scrolling, which lets the current title's player be
                // composed again.
                when (event.type) {
                    KeyEventType.KeyUp -> {
                        isFastScrolling = false
                        true
                    }

                    // Every KeyDown for up or down is consumed, even when tryAccept rejects it.
                    // For example, the first press has repeatCount 0, so isFastScrolling stays
                    // false; a held key then sends repeats with repeatCount 1, 2 and so on, which
                    // sets isFastScrolling to true until KeyUp.
                    KeyEventType.KeyDown -> {
                        if (switchThrottle.tryAccept()) {
                            isFastScrolling = event.nativeKeyEvent.repeatCount > 0
                            subtitles = emptyList()
                            if (isNext) {
                                pulse(downButtonScale)
                                // This handler does not check the index bounds. It only dims the
                                // up arrow at index 0 and leaves the movement itself to the view
                                // model.
                                model.showNextVideo()
                            } else {
                                pulse(upButtonScale)
                                model.showPreviousVideo()
                            }
                        }
                        true
                    }

                    else -> false
                }
            },
        contentAlignment = Alignment.TopStart
    ) {
        // PlayerError and Error show the same error view but retry through different view model
        // calls.
        when (val state = uiState) {
            FeedTvUiState.Loading -> FeedTvLoading()

            is FeedTvUiState.Data -> {
                // getOrNull turns an index outside the list, including any index into an empty
                // list, into the loading view instead of an exception.
                val current = state.videos.getOrNull(state.currentIndex)
                if (current == null) {
                    FeedTvLoading()
                } else {
                    // Пререндерим превью для нескольких соседних тайтлов, чтобы при листании
                    // изображение показывалось сразу.
                    LaunchedEffect(state.currentIndex, state.videos.size, playerSlotSize) {
                        // Preloading waits until the slot has been measured, so requests always
                        // carry the real slot size.
                        if (playerSlotSize == IntSize.Zero) return@LaunchedEffect
                        // Example: with currentIndex 3 and 20 videos, start is 2 and end is 8, so
                        // indexes 2 and 4 to 8 are enqueued. With currentIndex 0 and 3 videos, the
                        // range is 0 to 2. The current index is skipped because FeedTvPreview
                        // loads that image itself.
                        val start = (state.currentIndex - PREVIEW_PRELOAD_BEHIND).coerceAtLeast(0)
                        val end = (state.currentIndex + PREVIEW_PRELOAD_AHEAD)
                            .coerceAtMost(state.videos.lastIndex)
                        for (i in start..end) {
                            if (i == state.currentIndex) continue
                            val url = state.videos[i].previewImageUrl
                            // add returns false for a url already enqueued at this slot size.
                            // Moving back and forth therefore does not enqueue it again, and a url
                            // shared by several titles is enqueued once.
                            if (preloaded.add(url)) {
                                // The request is enqueued without awaiting its result. It is built
                                // by the same helper and with the same size as FeedTvPreview's
                                // request.
                                Coil.imageLoader(context).enqueue(
                                    context.feedPreviewRequest(url, playerSlotSize)
                                )
                            }
                        }
                    }

                    // This call sits at the same position for every title and is not keyed, so it
                    // stays in composition across switches. Only its parameters and the slot
                    // content change.
                    FeedTvPlayerContent(
                        title = current.content.title,
                        description = current.content.description,
                        onWatchNow = {
                            onOpenEpisodes(current.content.id, /* episodeNumber = */ 1)
                        },
                        upScale = upButtonScale,
                        downScale = downButtonScale,
                        isPreviousEnabled = state.currentIndex > 0,
                        subtitlesEnabled = areSubtitlesEnabled.value,
                        cues = { subtitles },
                        content = {
                            Box(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .onSizeChanged { playerSlotSize = it }
                            ) {
                                // During fast scrolling no FeedTvVideo is composed, so no player
                                // is created for the titles passed over while the key is held.
                                if (!isFastScrolling) {
                                    // Keying by title id disposes the previous FeedTvVideo and all
                                    // of its remembered state on a switch, and creates a fresh one
                                    // for the new title.
                                    key(current.id) {
                                        FeedTvVideo(
                                            data = current,
                                            viewModel = model,
                                            pool = playerPool,
                                            onOpenEpisodes = {
                                                onOpenEpisodes(
                                                    current.content.id,
                                                    current.episodeNumber + 1
                                                )
                                            },
                                            onCuesChanged = { subtitles = it },
                                            onIsVideoReadyChanged = {
                                                readyVideoId = if (it) current.id else null
                                            },
                                            onPlayerEvent = { event ->
                                                when (event) {
                                                    is PlayerEvent.StartWatch -> {
                                                        // Reports the start of watching both to the view
                                                        // model and to KinolentaAnalytics, using the
                                                        // player's language and the current subtitles
                                                        // setting.
                                                        model.sendShowTitleEvent(current.content)
                                                        KinolentaAnalytics.reportStartWatch(
                                                            title = current.content.title,
                                                            contentId = current.content.id,
                                                            episodeNumber = current.episodeNumber,
                                                            source = StartWatchEvent.Source.FeedTab,
                                                            language = event.language,
                                                            subtitlesEnabled = areSubtitlesEnabled.value,
                                                            event = StartWatchEvent.Type.Free
                                                        )
                                                    }

                                                    is PlayerEvent.OnWatchEnded -> {
                                                        // Sound is reported as ON when the system volume is
                                                        // above zero at the moment the watch-ended event
                                                        // arrives; otherwise it is OFF.
                                                        model.reportWatchSuperSet(
                                                            episodeNumber = current.episodeNumber,
                                                            episodeId = current.id,
                                                            content = current.content,
                                                            price = current.price,
                                                            episodeDurationSec = event.duration,
                                                            watchTimeSec = event.viewedDuration,
                                                            source = StartWatchEvent.Source.FeedTab,
                                                            sound = if (context.currentSystemVolume() > 0) WatchTimeEvent.Sound.ON else WatchTimeEvent.Sound.OFF,
                                                            quality = event.quality,
                                                            speed = event.speed,
                                                            title = current.content.title
                                                        )
                                                    }
                                                }
                                            },
                                        )
                                    }
                                }
                                // Во время быстрого скролла плеер не создаётся и показывается только превью;
                                // иначе превью закрывает слот, пока видео текущего тайтла не готово.
                                if (isFastScrolling || readyVideoId != current.id) {
                                    // Drawn after the player in the same Box, so it sits on top.
                                    // It stays there during fast scrolling, and after a switch it
                                    // remains until readyVideoId equals the new title's id.
                                    FeedTvPreview(
                                        previewImageUrl = current.previewImageUrl,
                                        size = playerSlotSize
                                    )
                                }
                            }
                        }
                    )
                }
            }

            is FeedTvUiState.PlayerError -> FeedTvError(
                onRetry = { model.retryPlayerAfterError() }
            )

            // Retry here fetches the next video, while a PlayerError retries the player through
            // retryPlayerAfterError.
            FeedTvUiState.Error -> FeedTvError(
                onRetry = { model.fetchNextVideo() }
            )
        }
    }
}

/**
 * Собирает запрос превью; если размер слота плеера уже известен, картинка запрашивается в этом размере.
 */
private fun Context.feedPreviewRequest(previewImageUrl: String, size: IntSize): ImageRequest =
    createImageRequest(this, previewImageUrl, crossfade = false)
        .newBuilder()
        .apply {
            // Zero means the slot has not been measured, and then no explicit size is set. The
            // preloading effect never reaches this branch, because it returns early while the size
            // is Zero.
            if (size != IntSize.Zero) size(size.width, size.height)
        }
        .build()

/**
 * The request is remembered per url and size, so recompositions do not rebuild it.
 * ContentScale.Fit over the scrim background fills any letterbox area with the scrim colour.
 * Crossfade is off, so a cached image appears at once.
 */
@Composable
private fun FeedTvPreview(previewImageUrl: String, size: IntSize) {
    val context = LocalContext.current
    val request = remember(previewImageUrl, size) {
        context.feedPreviewRequest(previewImageUrl, size)
    }
    AsyncImage(
        model = request,
        contentDescription = null,
        modifier = Modifier
            .fillMaxSize()
            .background(tvScrim),
        contentScale = ContentScale.Fit,
    )
}

/**
 * Full-screen spinner on the primary background. It is used for the Loading state and for a Data
 * state without a current video.
 */
@Composable
private fun FeedTvLoading() {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(tvBackgroundPrimary),
        contentAlignment = Alignment.Center
    ) {
        CircularProgressIndicator(color = tvBrand)
    }
}

/**
 * Full-screen error view. The caller chooses what the retry button does.
 */
@Composable
private fun FeedTvError(onRetry: () -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(tvBackgroundPrimary),
        contentAlignment = Alignment.Center
    ) {
        ErrorTvComponent(
            title = stringResource(R.string.error_title),
            text = stringResource(R.string.error_text),
            buttonTitle = stringResource(R.string.error_retry_button_title),
            onClick = onRetry
        )
    }
}

/**
 * Wraps VideoPlayer for one title: the player is always active, uses the Feed variant, and calls
 * onOpenEpisodes when playback ends. Of the many control parameters, only the player, readiness,
 * subtitles and error are used.
 */
@Composable
private fun FeedTvVideo(
    data: NextTitleData,
    viewModel: FeedTvViewModel,
    pool: PlayerPool,
    onOpenEpisodes: () -> Unit,
    onCuesChanged: (List<Cue>) -> Unit,
    onIsVideoReadyChanged: (isReady: Boolean) -> Unit,
    onPlayerEvent: (PlayerEvent) -> Unit
) {
    VideoPlayer(
        isActive = true,
        url = data.streamUrl,
        index = data.id,
        languageCode = viewModel.getLanguage(),
        title = data.title,
        subtitlesList = data.subtitlesList,
        playerPool = pool,
        playerTrackerFactory = viewModel.playerTrackerFactory,
        contentId = data.content.id,
        episodeId = data.id,
        playerVariant = PlayerVariant.Feed,
        onEnded = onOpenEpisodes,
        onEvent = onPlayerEvent,
        playerControls = { player, isVideoReady, _, _, _, _, _, _, _, _, _, _, _, subtitles, error, _, _, _ ->
            SideEffect {
                // Runs after each successful composition of the controls and pushes the current
                // cues and readiness into the screen's state.
                onCuesChanged(subtitles)
                onIsVideoReadyChanged(isVideoReady)
            }

            onPlayerErrorEffect(error, viewModel)

            AndroidView(
                factory = { context ->
                    PlayerView(context).apply {
                        // The player is attached only when the view is created. Because
                        // FeedTvVideo is keyed by title id, each title gets its own view.
                        this.player = player
                        useController = false
                        resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
                        // The built-in subtitle view is hidden because FeedTvSubtitles draws the
                        // cues in Compose over the slot.
                        subtitleView?.visibility = View.GONE
                        // Keeps the screen awake while this view is attached.
                        keepScreenOn = true

                        // Запрещает альтернативный роутинг фокуса к PlayerView,
                        // плеер не должен забирать фокус с кнопок на экране
                        isFocusable = false
                        // Together with focusProperties canFocus = false on the Compose side, this
                        // keeps D-pad focus on the on-screen buttons and off the player view.
                        isFocusableInTouchMode = false
                        descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
                    }
                },
                modifier = Modifier
                    .fillMaxSize()
                    .focusProperties { canFocus = false }
            )
        }
    )
}

/**
 * A row of three parts: a text column, a 9:16 slot that fills the height, and a navigation column.
 * The two side columns have weight 1 each, so they share the remaining width equally.
 */
@Composable
private fun FeedTvPlayerContent(
    title: String,
    description: String,
    onWatchNow: () -> Unit,
    upScale: Animatable<Float, AnimationVector1D>,
    downScale: Animatable<Float, AnimationVector1D>,
    isPreviousEnabled: Boolean = true,
    subtitlesEnabled: Boolean,
    cues: () -> List<Cue>,
    content: @Composable () -> Unit,
    modifier: Modifier = Modifier
) {
    val watchNowFocus = remember { FocusRequester() }
    // Requests focus once each time this composable enters composition. Since it stays composed
    // across title switches, focus is not requested again on every switch.
    LaunchedEffect(Unit) { watchNowFocus.requestFocus() }

    Row(
        modifier = modifier
            .fillMaxSize()
            .background(tvBackgroundPrimary),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Column(
            modifier = Modifier
                .weight(weight = 1f)
                .fillMaxHeight()
                .padding(horizontal = 22.dp, vertical = 49.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = title,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    color = tvTextPrimary
                )
                Text(
                    modifier = Modifier.padding(top = 8.dp),
                    text = description,
                    fontSize = 14.sp,
                    color = tvTextSecondary,
                    overflow = TextOverflow.Ellipsis
                )
            }
        }

        Box(
            modifier = Modifier
                .fillMaxHeight()
                .aspectRatio(9f / 16f)
        ) {
            content()

            // Subtitles are drawn over the slot content and aligned to the bottom centre.
            if (subtitlesEnabled) {
                FeedTvSubtitles(
                    cues = cues,
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .fillMaxWidth()
                        .padding(horizontal = 12.dp, vertical = 24.dp)
                )
            }
        }

        Column(
            modifier = Modifier
                .weight(weight = 1f)
                .fillMaxHeight()
                .padding(horizontal = 44.dp)
                .padding(bottom = 95.dp),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // At the first title the up arrow is tinted with the surface colour. The down arrow is
            // never tinted.
            val colorFilter = if (isPreviousEnabled) null else ColorFilter.tint(tvSurfaceSecondary)

            Image(
                painter = painterResource(id = R.drawable.ic_tv_feed_arrow_up),
                contentDescription = stringResource(id = R.string.tv_previous_title_content_description),
                modifier = Modifier
                    .padding(8.dp)
                    .size(24.dp)
                    .graphicsLayer {
                        // The scale is read inside the graphicsLayer block, so the pulse animation
                        // updates the layer without recomposing this composable.
                        scaleX = upScale.value
                        scaleY = upScale.value
                    },
                colorFilter = colorFilter,
            )

            // Target of the initial focus request, so D-pad center activates this button.
            BrandTvButton(
                text = stringResource(id = R.string.feed_watch_now_title),
                onClick = onWatchNow,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 4.dp)
                    .focusRequester(watchNowFocus)
            )

            Image(
                painter = painterResource(id = R.drawable.ic_tv_feed_arrow_down),
                contentDescription = stringResource(id = R.string.tv_next_title_content_description),
                modifier = Modifier
                    .padding(8.dp)
                    .size(24.dp)
                    .graphicsLayer {
                        scaleX = downScale.value
                        scaleY = downScale.value
                    },
            )
        }
    }
}

@Composable
private fun FeedTvSubtitles(
    cues: () -> List<Cue>,
    modifier: Modifier = Modifier
) {
    // The cues lambda is invoked here, so the read of the subtitle state happens in this scope,
    // and new cues recompose only the subtitles.
    val currentCues = cues()
    // Cues with null or blank text are dropped and the rest are joined with line breaks. For
    // example, cues with "Hi", a blank string and no text produce "Hi".
    val subtitlesText = remember(currentCues) {
        currentCues
            .mapNotNull { cue ->
                cue.text?.toString()?.takeIf { it.isNotBlank() }
            }
            .joinToString(separator = "\n")
    }

    // Nothing is drawn when all cues are empty. minLines 3 reserves the height of three lines even
    // for a single line of text.
    if (subtitlesText.isNotBlank()) {
        Text(
            modifier = modifier,
            text = subtitlesText,
            color = tvTextPrimary,
            fontSize = 20.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center,
            minLines = 3,
            style = TextStyle(
                shadow = Shadow(
                    color = Color.Black.copy(alpha = 0.8f),
                    offset = Offset(1f, 1f),
                    blurRadius = 2f
                ),
            )
        )
    }
}

@Composable
@Preview
private fun Preview_FeedTvPlayerContent() = WithTvPreviewColors {
    // Preview with sample text and a single cue; the slot content is empty.
    FeedTvPlayerContent(
        title = "Какой-то тайтл",
        description = "Описание",
        onWatchNow = {},
        upScale = remember { Animatable(1f) },
        downScale = remember { Animatable(1f) },
        subtitlesEnabled = true,
        cues = { listOf(Cue.Builder().setText("Субтитры").build()) },
        content = {}
    )
}

@Composable
@Preview
private fun Preview_FeedTvSubtitles() = WithTvPreviewColors {
    FeedTvSubtitles(
        cues = {
            listOf(
                Cue.Builder().setText("Первый текст").build(),
                Cue.Builder().setText("ещё Текст").build()
            )
        }
    )
}

@Composable
@Preview
private fun Preview_FeedTvLoading() = WithTvPreviewColors {
    FeedTvLoading()
}

@Composable
@Preview
private fun Preview_FeedTvError() = WithTvPreviewColors {
    FeedTvError(onRetry = {})
}

private const val SUBTITLES_STROKE_WIDTH = 8f
// Сколько следующих/предыдущих тайтлов держим прогретыми под превью одновременно
private const val PREVIEW_PRELOAD_AHEAD = 5
private const val PREVIEW_PRELOAD_BEHIND = 1
// Минимальный интервал между переключениями тайтлов по D-pad
internal const val FEED_SWITCH_THROTTLE_MS = 150L
