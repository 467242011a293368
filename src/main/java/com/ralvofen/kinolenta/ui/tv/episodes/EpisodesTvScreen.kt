/*
 * Builds the TV episode player screen, in which one episode plays in a vertical 9:16 slot and
 * D-pad up/down moves to the neighbouring episode. EpisodesTvScreen collects UI state, ad-session
 * state and one-off events from the view model, and it owns the playback state that the player
 * slot writes into. It passes that state to EpisodesTvPlayerContent, which lays out a description
 * column, the player box with its overlays and a column of control buttons. EpisodesTvVideo wraps
 * VideoPlayer and pushes the player's values and action lambdas out through SideEffect callbacks;
 * the screen then calls the player through an EpisodesTvPlayerActions holder. Preview images of
 * nearby episodes are prefetched through Coil with episodesPreviewRequest. EpisodesTvPreview shows
 * one such image and reloads it once without the disk cache when decoding fails.
 */
package com.ralvofen.kinolenta.ui.tv.episodes

import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil.Coil
import com.google.android.exoplayer2.text.Cue
import com.ralvofen.kinolenta.R
import com.ralvofen.kinolenta.analytics.WatchSourceDictionary
import com.ralvofen.kinolenta.analytics.constants.StartWatchEvent
import com.ralvofen.kinolenta.domain.models.ExternalSubscriptionData
import com.ralvofen.kinolenta.domain.models.titles.BadgeType
import com.ralvofen.kinolenta.domain.models.titles.TitleData
import com.ralvofen.kinolenta.ui.player.AudioTrack
import com.ralvofen.kinolenta.ui.player.PlayerPool
import com.ralvofen.kinolenta.ui.player.VideoQuality
import com.ralvofen.kinolenta.ui.player.areSubtitlesEnabled
import com.ralvofen.kinolenta.ui.player.selectedSubtitleLanguage
import com.ralvofen.kinolenta.ui.tv.components.EpisodeOrderTvTip
import com.ralvofen.kinolenta.ui.tv.components.EpisodesTvDialog
import com.ralvofen.kinolenta.ui.tv.components.PlaybackSpeedTvDialog
import com.ralvofen.kinolenta.ui.tv.components.PlayerSettingsTvDialog
import com.ralvofen.kinolenta.ui.tv.components.RmpAdTvOverlay
import com.ralvofen.kinolenta.ui.tv.theme.tvBrand
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.viewinterop.AndroidView
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import com.ralvofen.kinolenta.domain.models.titles.EpisodeData
import com.ralvofen.kinolenta.ui.player.PlayerVariant
import com.ralvofen.kinolenta.ui.player.VideoPlayer
import com.ralvofen.kinolenta.ui.player.analytics.PlayerEvent
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import com.ralvofen.kinolenta.ui.tv.components.EpisodeMarkingTvContainer
import com.ralvofen.kinolenta.ui.tv.theme.tvBackgroundPrimary
import com.ralvofen.kinolenta.ui.tv.theme.tvScrim
import com.ralvofen.kinolenta.ui.tv.theme.tvSurfaceSecondary
import com.ralvofen.kinolenta.ui.tv.theme.tvTextPrimary
import androidx.annotation.DrawableRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.zIndex
import androidx.tv.material3.Border
import androidx.tv.material3.ClickableSurfaceDefaults
import androidx.tv.material3.Surface
import com.ralvofen.kinolenta.ui.tv.theme.tvBorderFocused
import com.ralvofen.kinolenta.ui.tv.theme.tvTransparent
import android.util.Log
import androidx.compose.ui.layout.ContentScale
import coil.compose.AsyncImage
import coil.network.HttpException
import coil.request.CachePolicy
import coil.request.ImageRequest
import com.ralvofen.kinolenta.ui.tv.components.ErrorTvComponent
import com.ralvofen.kinolenta.ui.tv.theme.WithTvPreviewColors
import com.ralvofen.kinolenta.ui.utils.createImageRequest
import androidx.compose.ui.tooling.preview.Preview
import ru.valvoro.extensions.text

/**
 * Number of control buttons when the VIP button is shown. With a subscription the row sizes itself
 * for 5 instead, see the button sizing in EpisodesTvPlayerContent.
 */
private const val CONTROL_BUTTONS_COUNT = 6
internal const val EPISODES_SWITCH_THROTTLE_MS = 150L
private const val PREVIEW_LOG_TAG = "EpisodesTvPreview"
/**
 * Prefetch window around the current episode: with current index 3 and 10 videos, indices 2 and 4
 * through 8 get their preview images enqueued, and index 3 itself is skipped.
 */
private const val PREVIEW_PRELOAD_AHEAD = 5
private const val PREVIEW_PRELOAD_BEHIND = 1
private const val SUBTITLES_STROKE_WIDTH = 8f
/**
 * Spacing and size bounds feed the per-button size computed from the available width of the
 * control column.
 */
private val CONTROL_BUTTON_SPACING = 8.dp
private val MIN_CONTROL_BUTTON_SIZE = 32.dp
private val MAX_CONTROL_BUTTON_SIZE = 48.dp

/**
 * Sample title used only by the preview content near the end of this file. The arguments are
 * positional, so their order must follow TitleData's constructor.
 */
private val previewTitleData = TitleData(
    1,
    "Женат на незнакомке",
    "Она думала, что вышла замуж за простого клерка. Она ошибалась — по расчёту или по любви?",
    "2024",
    null,
    null,
    4,
    null,
    null,
    emptyList(),
    false,
    null,
    true,
    3,
    1,
    null,
    BadgeType.NEW,
    16,
)

/**
 * Screen entry point. A rise of externalBillingRefreshTrigger above zero refreshes content after
 * external billing. showEpisodesDialogOnReturn asks for the episodes dialog once data is loaded,
 * and onEpisodesDialogOnReturnHandled acknowledges that request.
 */
@Composable
fun EpisodesTvScreen(
    viewModel: EpisodesTvViewModel = hiltViewModel(),
    source: StartWatchEvent.Source = StartWatchEvent.Source.Feed,
    onBackClicked: () -> Unit,
    onLastEpisodeWatched: () -> Unit,
    onOpenSubscription: () -> Unit,
    openExternalBilling: (titleId: Int, episodeId: Int, onReturn: () -> Unit) -> Unit,
    externalSubscriptionData: ExternalSubscriptionData?,
    externalBillingRefreshTrigger: State<Int>,
    showEpisodesDialogOnReturn: Boolean = false,
    onEpisodesDialogOnReturnHandled: () -> Unit = {},
) {
    // A subscription is inferred only from the presence of external subscription data. It hides
    // the VIP button, changes the button count and keeps the episodes dialog closed on return.
    val hasSubscription = externalSubscriptionData != null
    // remember has no key, so only the first value of source is kept. Later changes of the
    // parameter do not reach the startWatchSource passed to the player slot.
    val watchSource = remember { mutableStateOf(source) }
    val watchSourceDictionary = remember { WatchSourceDictionary() }
    // The effect is keyed on the trigger value, so each new value restarts it. A value of 0 counts
    // as "no billing return yet" and does nothing.
    LaunchedEffect(externalBillingRefreshTrigger.value) {
        if (externalBillingRefreshTrigger.value > 0) {
            viewModel.refreshContentAfterExternalBilling()
        }
    }
    // collectAsStateWithLifecycle pauses collection while the lifecycle is below STARTED, so state
    // can be stale right after the app is resumed.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    val adSessionState by viewModel.adSessionState.collectAsStateWithLifecycle()
    val context = LocalContext.current
    // One player pool lives as long as this composition. The DisposableEffect below releases all
    // its players when the screen leaves composition.
    val playerPool = remember { PlayerPool(context) }
    val scope = rememberCoroutineScope()
    var showWatchInOrderTip by remember { mutableStateOf(false) }
    var showAdFailedTip by remember { mutableStateOf(false) }
    var isEpisodesDialogVisible by remember { mutableStateOf(false) }
    var markingText by remember { mutableStateOf<String?>(null) }
    // Keyed on a constant, so the event collection runs for as long as the screen stays composed.
    // collectLatest cancels the handling of an event when a newer one arrives.
    LaunchedEffect(true) {
        viewModel.uiEvents.collectLatest { event ->
            when (event) {
                is EpisodesTvUiEvent.WatchInOrderTip -> showWatchInOrderTip = true
                is EpisodesTvUiEvent.Marking -> markingText = event.text
                is EpisodesTvUiEvent.AdSessionFailed -> showAdFailedTip = true
                is EpisodesTvUiEvent.SubscriptionRequired -> {
                    // state is read when the event arrives. If data is not loaded yet, the
                    // SubscriptionRequired event is dropped.
                    val data = state as? EpisodesTvUiState.Data ?: return@collectLatest
                    // The episodes dialog is closed before billing opens. The onReturn lambda
                    // restarts the ad session for the same episode id that needed the
                    // subscription.
                    isEpisodesDialogVisible = false
                    openExternalBilling(data.titleData.id, event.episodeId) {
                        viewModel.startAdSession(event.episodeId)
                    }
                }
                else -> Unit
            }
        }
    }
    // Controls start visible. revealControls shows them again and the hide timer turns them off.
    var showControls by remember { mutableStateOf(true) }
    val controlsHideTimer = remember { EpisodesTvControlsHideTimer() }
    // The State objects are kept next to their delegated vars because the player slot receives the
    // holders themselves and writes to them directly, while this screen reads and resets them
    // through the vars.
    val isPlayingState = remember { mutableStateOf(false) }
    var isPlaying by isPlayingState
    val readyEpisodeIdState = remember { mutableStateOf<Int?>(null) }
    var readyEpisodeId by readyEpisodeIdState
    var isSwitchingEpisode by remember { mutableStateOf(false) }
    // This screen switches one episode per key press; it never enters fast scrolling.
    val isFastScrolling = remember { mutableStateOf(false) }
    val playerSlotSizeState = remember { mutableStateOf(IntSize.Zero) }
    val playerSlotSize by playerSlotSizeState
    val episodeSwitchThrottle = remember { EpisodesTvSwitchThrottle() }
    // Reset whenever the slot size changes, so previews are requested again at the new size.
    val enqueuedPreviewUrls = remember(playerSlotSize) { mutableSetOf<String>() }
    var playbackSpeed by remember { mutableStateOf(1f) }
    val cuesState = remember { mutableStateOf<List<Cue>>(emptyList()) }
    var cues by cuesState
    val audioTracksState = remember { mutableStateOf<List<AudioTrack>>(emptyList()) }
    var audioTracks by audioTracksState
    val selectedAudioTrackState = remember { mutableStateOf<AudioTrack?>(null) }
    var selectedAudioTrack by selectedAudioTrackState
    val qualitiesState = remember { mutableStateOf<List<VideoQuality>>(emptyList()) }
    val qualities by qualitiesState
    val selectedQualityState = remember { mutableStateOf<VideoQuality?>(null) }
    var selectedQuality by selectedQualityState
    var isSpeedDialogVisible by remember { mutableStateOf(false) }
    var isSettingsDialogVisible by remember { mutableStateOf(false) }
    val controlsFocusRequester = remember { FocusRequester() }
    val rootFocusRequester = remember { FocusRequester() }
    var isRootFocused by remember { mutableStateOf(false) }
    var rootHasFocus by remember { mutableStateOf(false) }
    var isPlayerContentFocused by remember { mutableStateOf(false) }
    val playerActions = remember { EpisodesTvPlayerActions() }
    // These two animatables are snapped to 0 and animated back to 1 around each D-pad episode
    // switch. They are passed to EpisodesTvPlayerContent as previousScale and nextScale, where
    // they scale the up and down arrow icons.
    val vodAlphaBack = remember { Animatable(1f) }
    val vodAlphaFront = remember { Animatable(1f) }

    // Shows the controls and restarts the auto-hide countdown; controls stay up while a dialog is open.
    fun revealControls() {
        // Visibility of the dialogs is checked when the timer fires, not when it is armed. A
        // dialog opened in the meantime therefore keeps the controls on screen.
        showControls = true
        controlsHideTimer.restart(scope) {
            if (!isSpeedDialogVisible && !isEpisodesDialogVisible && !isSettingsDialogVisible) {
                showControls = false
            }
        }
    }

    // Runs once: it shows the controls and starts their timer, then moves focus onto the root box
    // so that key events reach the onKeyEvent handler below.
    LaunchedEffect(Unit) {
        revealControls()
        // Wait for the first frame so the focus target is attached.
        withFrameNanos { }
        try {
            // requestFocus throws when the requester is not yet attached to a focus target. The
            // exception is swallowed so that the effect does not crash the screen.
            rootFocusRequester.requestFocus()
        } catch (_: Throwable) {
        }
    }
    // The key is whether state is Data, not the state itself. The effect therefore reruns when
    // loading finishes, not on every data update. With a subscription the request is still
    // acknowledged, but the dialog stays closed.
    LaunchedEffect(showEpisodesDialogOnReturn, state is EpisodesTvUiState.Data, hasSubscription) {
        if (showEpisodesDialogOnReturn && state is EpisodesTvUiState.Data) {
            if (!hasSubscription) {
                isEpisodesDialogVisible = true
            }
            onEpisodesDialogOnReturnHandled()
        }
    }
    // Each time the collected ad-session state becomes Idle, the controls are shown and the hide
    // timer restarts.
    LaunchedEffect(adSessionState) {
        if (adSessionState == EpisodesTvAdSessionState.Idle) {
            revealControls()
        }
    }
    // Back closes only the speed dialog here and shows the controls again. In every other case it
    // clears the marking snackbar in the view model and then calls onBackClicked.
    BackHandler {
        if (isSpeedDialogVisible) {
            isSpeedDialogVisible = false
            revealControls()
        } else {
            viewModel.resetMarkingSnackBar()
            onBackClicked()
        }
    }

    // All pooled players are released when this screen leaves composition.
    DisposableEffect(Unit) {
        onDispose {
            playerPool.releaseAll()
        }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .onKeyEvent { keyEvent ->
                if (keyEvent.type != KeyEventType.KeyDown) return@onKeyEvent false
                // Until data is loaded, no key is handled. Returning false lets the event continue
                // to other handlers.
                val data = state as? EpisodesTvUiState.Data ?: return@onKeyEvent false
                when (keyEvent.key) {
                    Key.DirectionUp, Key.DirectionDown -> {
                        // Episodes switch only while focus is on the root box itself or inside the
                        // player content. When focus is elsewhere, for example inside a dialog,
                        // the key is left to normal focus navigation.
                        if (!isRootFocused && !isPlayerContentFocused) return@onKeyEvent false
                        // A press rejected by the throttle is still consumed, so focus does not
                        // move, but no switch happens.
                        if (!episodeSwitchThrottle.tryAccept()) return@onKeyEvent true
                        // Down moves to the next index and Up to the previous one: from index 2,
                        // Down targets 3 and Up targets 1.
                        val targetIndex = if (keyEvent.key == Key.DirectionDown) {
                            data.currentIndex + 1
                        } else {
                            data.currentIndex - 1
                        }
                        // At either end the key is not consumed: at index 0, Up gives -1, which is
                        // outside the indices, so the handler returns false.
                        if (targetIndex !in data.videos.indices) return@onKeyEvent false
                        // Local playback state is cleared right away, so the play icon and the
                        // subtitles of the old episode do not linger while the next one loads.
                        isSwitchingEpisode = true
                        isPlaying = false
                        cues = emptyList()
                        // The arrows are hidden first, then the episode is selected, and then the
                        // arrows grow back. animateTo suspends, so the down arrow finishes its
                        // animation before the up arrow starts.
                        scope.launch {
                            vodAlphaFront.snapTo(0f)
                            vodAlphaBack.snapTo(0f)
                            viewModel.onEpisodeSelected(targetIndex)
                            vodAlphaFront.animateTo(1f)
                            vodAlphaBack.animateTo(1f)
                        }
                        true
                    }

                    else -> {
                        // Any other key press shows the controls but is not consumed, so left,
                        // right and center still move focus or click buttons.
                        revealControls()
                        false
                    }
                }
            }
            .focusRequester(rootFocusRequester)
            .onFocusChanged { focusState ->
                isRootFocused = focusState.isFocused
                // isFocused is true only when the root itself holds focus, while hasFocus is also
                // true when a child holds it. Together they tell apart root focus, control focus
                // and dialog focus.
                rootHasFocus = focusState.hasFocus
                // When the root receives focus while the controls are visible, focus moves on to
                // the pause button.
                if (focusState.isFocused && showControls) {
                    try {
                        controlsFocusRequester.requestFocus()
                    } catch (_: Throwable) {
                    }
                }
            }
            .focusable(),
    ) {
        when (val currentState = state) {
            is EpisodesTvUiState.Loading -> EpisodesTvLoading()
            is EpisodesTvUiState.Error -> EpisodesTvError(onRetry = viewModel::retry)
            is EpisodesTvUiState.Data -> {
                // If currentIndex falls outside the videos list, the loading spinner is shown
                // instead of failing.
                val episode = currentState.videos.getOrNull(currentState.currentIndex)
                if (episode == null) {
                    EpisodesTvLoading()
                } else {
                    // Runs again when the index, the list size or the measured slot size changes.
                    // A slot size of zero means the slot is not measured yet, so prefetching waits
                    // for the real size.
                    LaunchedEffect(currentState.currentIndex, currentState.videos.size, playerSlotSize) {
                        if (playerSlotSize == IntSize.Zero) return@LaunchedEffect
                        // Example: index 0 with 3 videos gives start 0 and end min(5, 2) = 2, so
                        // indices 1 and 2 are enqueued.
                        val startIndex = (currentState.currentIndex - PREVIEW_PRELOAD_BEHIND).coerceAtLeast(0)
                        val endIndex = (currentState.currentIndex + PREVIEW_PRELOAD_AHEAD)
                            .coerceAtMost(currentState.videos.lastIndex)
                        for (i in startIndex..endIndex) {
                            if (i == currentState.currentIndex) continue
                            val previewImageUrl = currentState.videos[i].previewImageUrl
                            // add returns false for a URL that is already in the set, so each URL
                            // is enqueued once per slot size. Blank URLs are skipped.
                            if (previewImageUrl.isNotBlank() && enqueuedPreviewUrls.add(previewImageUrl)) {
                                Coil.imageLoader(context)
                                    .enqueue(episodesPreviewRequest(context, previewImageUrl, playerSlotSize))
                            }
                        }
                    }
                    // A blank stream URL marks the episode as locked.
                    val isEpisodeLocked = episode.streamUrl.isBlank()
                    // For a locked episode or a player error, the playing flag, subtitles and
                    // ready marker are cleared. togglePlayPause becomes a no-op, so the pause
                    // button does nothing until a player registers a new action.
                    LaunchedEffect(episode.id, isEpisodeLocked, currentState.isPlayerError) {
                        if (isEpisodeLocked || currentState.isPlayerError) {
                            isPlaying = false
                            cues = emptyList()
                            readyEpisodeId = null
                            playerActions.togglePlayPause = {}
                        }
                    }
                    // Episode number 0 is treated as a trailer and uses the trailer format, which
                    // takes only the age limit.
                    val subtitle = if (episode.episodeNumber == 0) {
                        stringResource(R.string.tv_trailer_subtitle_format, currentState.titleData.ageLimit)
                    } else {
                        stringResource(
                            R.string.tv_episode_subtitle_format,
                            episode.episodeNumber,
                            currentState.titleData.ageLimit,
                        )
                    }
                    // The arguments are positional and must follow EpisodesTvPlayerContent's
                    // parameter order. The first lambda is its isFocusInsideDialog: focus is below
                    // the root but neither on the root nor inside the player content. The
                    // next-arrow state compares against titleData.countEpisodes, while the D-pad
                    // bounds use videos.
                    EpisodesTvPlayerContent(
                        currentState.titleData,
                        subtitle,
                        showControls,
                        { rootHasFocus && !isRootFocused && !isPlayerContentFocused },
                        markingText,
                        { markingText = null },
                        currentState.currentIndex > 0,
                        currentState.currentIndex + 1 < currentState.titleData.countEpisodes,
                        isPlaying,
                        currentState.isPlayerError,
                        { viewModel.retryPlayerAfterError() },
                        vodAlphaBack,
                        vodAlphaFront,
                        { revealControls() },
                        { playerActions.togglePlayPause() },
                        { isSpeedDialogVisible = true },
                        { isEpisodesDialogVisible = true },
                        { isSettingsDialogVisible = true },
                        onOpenSubscription,
                        hasSubscription,
                        areSubtitlesEnabled.value,
                        {
                            // Subtitles are toggled in both places, the view model's setting and
                            // the player's own state, so the two stay in step.
                            viewModel.toggleSubtitles()
                            playerActions.toggleSubtitles()
                        },
                        { cues },
                        controlsFocusRequester,
                        {
                            // EpisodesTvPlayerSlot is called with the screen's State holders and
                            // its result is invoked at once. Values that the player reports land
                            // directly in this screen's state.
                            EpisodesTvPlayerSlot(
                                context = context,
                                episode = episode,
                                isEpisodeLocked = isEpisodeLocked,
                                currentState = currentState,
                                viewModel = viewModel,
                                onLastEpisodeWatched = onLastEpisodeWatched,
                                isFastScrolling = isFastScrolling,
                                playerSlotSize = playerSlotSizeState,
                                playerPool = playerPool,
                                playerActions = playerActions,
                                externalSubscriptionData = externalSubscriptionData,
                                watchSourceDictionary = watchSourceDictionary,
                                startWatchSource = watchSource,
                                isPlaying = isPlayingState,
                                readyEpisodeId = readyEpisodeIdState,
                                cues = cuesState,
                                audioTracks = audioTracksState,
                                selectedAudioTrack = selectedAudioTrackState,
                                availableQualities = qualitiesState,
                                selectedQuality = selectedQualityState,
                            )()
                        },
                        Modifier.onFocusChanged { isPlayerContentFocused = it.hasFocus },
                    )
                }
            }
        }
        // Dialogs, overlays and tips come after the content in the same Box, so they draw above
        // it, and later entries draw above earlier ones.
        if (isSpeedDialogVisible) {
            PlaybackSpeedTvDialog(
                playbackSpeed,
                { rate ->
                    playbackSpeed = rate
                    // The rate is stored locally, so the dialog shows it when reopened, and it is
                    // also pushed to the player through the registered action.
                    playerActions.setSpeed(rate)
                },
                {
                    isSpeedDialogVisible = false
                    revealControls()
                },
            )
        }
        // Used by both the episodes dialog and the settings dialog. While state is not Data,
        // neither dialog is drawn even if its visibility flag is set.
        val dialogState = state as? EpisodesTvUiState.Data
        if (isEpisodesDialogVisible && dialogState != null) {
            // A chosen index goes straight to the view model. The last lambda shows the
            // watch-in-order tip when the dialog asks for it.
            EpisodesTvDialog(
                dialogState.titleData,
                dialogState.currentIndex,
                dialogState.videos,
                hasSubscription,
                { index ->
                    viewModel.onEpisodeSelectedFromDialog(index)
                },
                {
                    isEpisodesDialogVisible = false
                    revealControls()
                },
                { showWatchInOrderTip = true },
            )
        }
        if (isSettingsDialogVisible && dialogState != null) {
            val currentEpisode =
                dialogState.videos.getOrNull(dialogState.currentIndex)
            // Quality and audio track are stored locally and pushed to the player through
            // playerActions. The subtitle language is written into the shared
            // selectedSubtitleLanguage state instead.
            PlayerSettingsTvDialog(
                qualities,
                selectedQuality,
                { quality ->
                    selectedQuality = quality
                    playerActions.setQuality(quality)
                },
                currentEpisode?.subtitlesList,
                selectedSubtitleLanguage.value,
                { selectedSubtitleLanguage.value = it },
                audioTracks,
                selectedAudioTrack,
                { track ->
                    selectedAudioTrack = track
                    playerActions.setAudioTrack(track)
                },
                {
                    isSettingsDialogVisible = false
                    revealControls()
                },
            )
        }
        // A local copy lets the is-checks below smart-cast. A delegated property cannot be
        // smart-cast.
        val adState = adSessionState
        if (adState is EpisodesTvAdSessionState.ShowingAd) {
            // The overlay's three callbacks forward the ad result, a cancel and the ad start to
            // the view model.
            RmpAdTvOverlay(
                adState.adBlock,
                { viewModel.onAdSessionResult(it) },
                { viewModel.onAdSessionCancelled() },
                { viewModel.onAdStarted() },
            )
        }
        // The spinner covers the time while the ad session loads and the gap after ShowingAd until
        // isAdStarted is true.
        val showAdLoader = adState is EpisodesTvAdSessionState.Loading ||
            (adState is EpisodesTvAdSessionState.ShowingAd && !adState.isAdStarted)
        if (showAdLoader) {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center,
            ) {
                CircularProgressIndicator(color = tvBrand)
            }
        }
        // Both tips use the same top-center slot, so if both are shown at once they overlap.
        if (showWatchInOrderTip) {
            EpisodeOrderTvTip(
                text = stringResource(R.string.tip_purchase_episode),
                modifier = Modifier.align(Alignment.TopCenter).padding(top = 32.dp),
                onDismiss = { showWatchInOrderTip = false },
            )
        }
        if (showAdFailedTip) {
            EpisodeOrderTvTip(
                text = stringResource(R.string.tv_ad_failed),
                modifier = Modifier.align(Alignment.TopCenter).padding(top = 32.dp),
                onDismiss = { showAdFailedTip = false },
            )
        }
    }
}

// ---- moved from EpisodesTvScreen.2.kt ----
// Plays the episode and hands the player's state and controls to the caller
// through the given callbacks.
@Composable
internal fun EpisodesTvVideo(
    data: TitleData,
    episode: EpisodeData,
    vm: EpisodesTvViewModel,
    playerPool: PlayerPool,
    onBack: () -> Unit,
    onPlayerEvent: (PlayerEvent) -> Unit,
    onPlayingChange: (Boolean) -> Unit,
    onFirstFrameRendered: (Boolean) -> Unit,
    onRegisterTogglePlayPause: (() -> Unit) -> Unit,
    onRegisterSetSpeed: ((Float) -> Unit) -> Unit,
    onRegisterToggleSubtitles: (() -> Unit) -> Unit,
    onCuesChange: (List<Cue>) -> Unit,
    onAudioTracksChange: (List<AudioTrack>) -> Unit,
    onSelectedAudioTrackChange: (AudioTrack?) -> Unit,
    onRegisterSetAudioTrack: ((AudioTrack) -> Unit) -> Unit,
    onAvailableQualitiesChange: (List<VideoQuality>) -> Unit,
    onSelectedQualityChange: (VideoQuality?) -> Unit,
    onRegisterSetQuality: ((VideoQuality?) -> Unit) -> Unit,
) {
    // playerControls receives its values positionally, and underscores skip the unused ones. The
    // order here must therefore follow VideoPlayer's definition. isActive is always true, and the
    // end of playback calls onBack.
    VideoPlayer(
        tvMode = true,
        url = episode.streamUrl,
        index = episode.episodeNumber,
        languageCode = vm.language,
        title = episode.episodeTitle,
        subtitlesList = episode.subtitlesList,
        isActive = true,
        playerPool = playerPool,
        playerTrackerFactory = vm.playerTrackerFactory,
        contentId = data.id,
        episodeId = episode.id,
        playerVariant = PlayerVariant.Episode,
        onEnded = onBack,
        onEvent = onPlayerEvent,
        onFirstFrameRendered = { onFirstFrameRendered(true) },
        playerControls = { player, _, isPlaying, _, _, availableQualities, _, quality, _, onTogglePlayPause,
                           onQualitySelected, onSpeedChange, onToggleSubtitles, cues, error, audioTracks, track,
                           onAudioTrackChange ->
            SideEffect {
                // SideEffect runs after every successful recomposition of this lambda, so each
                // callback gets the latest values and the current action lambdas from VideoPlayer.
                onPlayingChange(isPlaying)
                onRegisterTogglePlayPause(onTogglePlayPause)
                onRegisterSetSpeed(onSpeedChange)
                onRegisterToggleSubtitles(onToggleSubtitles)
                onCuesChange(cues)
                onAudioTracksChange(audioTracks)
                onSelectedAudioTrackChange(track)
                onRegisterSetAudioTrack(onAudioTrackChange)
                onAvailableQualitiesChange(availableQualities)
                onSelectedQualityChange(quality)
                onRegisterSetQuality(onQualitySelected)
            }

            LaunchedEffect(error) {
                // Restarts whenever the player's error value changes.
                ReportPlayerError(error, vm)
            }

            DisposableEffect(Unit) {
                // When the controls leave composition, the first-frame flag is reported as false
                // again.
                onDispose { onFirstFrameRendered(false) }
            }

            AndroidView(
                factory = { ctx: Context ->
                    PlayerView(ctx).apply {
                        // The factory runs once and there is no update block, so a later change of
                        // player is not applied to this view. The controller and subtitle view are
                        // hidden because this file draws its own controls and subtitles, and focus
                        // is blocked so the D-pad stays with Compose.
                        this.player = player
                        useController = false
                        resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
                        subtitleView?.visibility = View.GONE
                        keepScreenOn = true
                        isFocusable = false
                        isFocusableInTouchMode = false
                        descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
                    }
                },
                modifier = Modifier.fillMaxSize().focusProperties { canFocus = false },
            )
        }
    )
}

// ---- moved from EpisodesTvScreen.3.kt ----
@Composable
internal fun EpisodesTvPlayerContent(
    data: TitleData,
    episodeName: String,
    showControls: Boolean,
    isFocusInsideDialog: () -> Boolean = { false },
    episodeMarking: String? = null,
    onMarkingClick: () -> Unit = {},
    isPreviousEnabled: Boolean = true,
    isNextEnabled: Boolean = true,
    isPlaying: Boolean,
    showError: Boolean = false,
    onRetry: () -> Unit = {},
    previousScale: Animatable<Float, AnimationVector1D>,
    nextScale: Animatable<Float, AnimationVector1D>,
    onControlClicked: () -> Unit,
    onTogglePlayPause: () -> Unit,
    onOpenSpeedDialog: () -> Unit,
    onOpenEpisodesDialog: () -> Unit,
    onOpenSettingsDialog: () -> Unit,
    onOpenSubscription: () -> Unit,
    hasSubscription: Boolean,
    subtitlesEnabled: Boolean,
    onToggleSubtitles: () -> Unit,
    subtitles: () -> List<Cue>,
    pauseFocusRequester: FocusRequester,
    player: @Composable () -> Unit,
    modifier: Modifier = Modifier,
) {
    // When the controls appear, wait one frame and then move focus to the pause button,
    // unless focus is currently inside a dialog.
    LaunchedEffect(showControls) {
        // Keyed on showControls, so it runs each time the controls go from hidden to shown. When
        // the controls hide, it returns at once.
        if (!showControls) return@LaunchedEffect
        withFrameNanos { }
        if (isFocusInsideDialog()) return@LaunchedEffect
        try {
            // A requester that is not attached throws, and the exception is ignored.
            pauseFocusRequester.requestFocus()
        } catch (e: Exception) {
        }
    }

    // The left description column and the right control column split the remaining width equally
    // with weight 1 each. The middle box takes its width from its height at 9:16: a height of 1080
    // px gives a width of 607.5 px.
    Row(modifier = modifier.fillMaxSize().background(tvBackgroundPrimary)) {
        Column(
            modifier =
                Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .padding(horizontal = 22.dp, vertical = 49.dp),
        ) {
            if (showControls) {
                Text(
                    text = data.description,
                    color = tvTextPrimary.copy(alpha = 0.7f),
                    fontSize = 14.sp,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }

        Box(
            modifier = Modifier.fillMaxHeight().aspectRatio(9f / 16f),
        ) {
            // The player is drawn first. The error view, title block and subtitles are drawn over
            // it in that order.
            player()

            if (showError) {
                EpisodesTvError(onRetry = onRetry)
            }

            if (showControls) {
                Column(
                    modifier =
                        Modifier
                            .align(Alignment.TopCenter)
                            .fillMaxWidth()
                            .padding(start = 12.dp, top = 24.dp, end = 12.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // A shared shadow keeps the title and episode line readable over bright video
                    // frames.
                    val textShadow =
                        Shadow(
                            color = tvScrim.copy(alpha = 0.65f),
                            offset = Offset(0f, 2f),
                            blurRadius = 10f,
                        )
                    Text(
                        text = data.title,
                        color = tvTextPrimary,
                        style = TextStyle(shadow = textShadow),
                        fontSize = 27.sp,
                        textAlign = TextAlign.Center,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 3,
                    )
                    Text(
                        text = episodeName,
                        modifier = Modifier.padding(top = 4.dp),
                        color = tvTextPrimary.copy(alpha = 0.8f),
                        style = TextStyle(shadow = textShadow),
                        fontSize = 20.sp,
                        textAlign = TextAlign.Center,
                    )
                }
            }

            // Subtitles depend only on the setting, not on whether the controls are shown. The cue
            // lambda is read inside EpisodesTvSubtitles, so cue updates recompose that scope.
            if (subtitlesEnabled) {
                EpisodesTvSubtitles(
                    cues = subtitles,
                    modifier =
                        Modifier
                            .align(Alignment.BottomCenter)
                            .fillMaxWidth()
                            .padding(horizontal = 12.dp, vertical = 24.dp),
                )
            }
        }

        Box(
            modifier =
                Modifier
                    .weight(1f)
                    .fillMaxHeight(),
        ) {
            // Controls stack from the bottom, 95 dp above the bottom edge.
            Column(
                modifier =
                    Modifier
                        .fillMaxSize()
                        .padding(horizontal = 8.dp)
                        .padding(bottom = 95.dp),
                verticalArrangement = Arrangement.Bottom,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                if (showControls) {
                    Image(
                        painter = painterResource(R.drawable.ic_tv_feed_arrow_up),
                        contentDescription = stringResource(R.string.tv_previous_episode_content_description),
                        modifier =
                            Modifier
                                .padding(8.dp)
                                .size(24.dp)
                                .graphicsLayer {
                                    // Reading the animatable inside graphicsLayer applies the
                                    // scale in the layer phase, so animation frames do not
                                    // recompose this Column. A disabled arrow is only tinted and
                                    // has no click handling.
                                    scaleX = previousScale.value
                                    scaleY = previousScale.value
                                },
                        colorFilter = if (isPreviousEnabled) null else ColorFilter.tint(tvSurfaceSecondary),
                    )
                    // Button size follows the available width, kept within the min/max bounds.
                    BoxWithConstraints(
                        modifier =
                            Modifier
                                .fillMaxWidth()
                                .padding(start = 12.dp, top = 24.dp, end = 12.dp),
                        contentAlignment = Alignment.Center,
                    ) {
                        // The VIP button is only shown without a subscription.
                        val controlCount = if (hasSubscription) 5 else CONTROL_BUTTONS_COUNT
                        // Example: a width of 300 dp with 6 buttons leaves 300 - 40 = 260 dp, so
                        // each button is about 43.3 dp. A width of 200 dp gives 26.7 dp, which is
                        // clamped up to 32 dp.
                        val totalSpacing = CONTROL_BUTTON_SPACING * (controlCount - 1)
                        val buttonSize =
                            ((maxWidth - totalSpacing) / controlCount)
                                .coerceIn(MIN_CONTROL_BUTTON_SIZE, MAX_CONTROL_BUTTON_SIZE)
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(CONTROL_BUTTON_SPACING),
                        ) {
                            // Every button first calls onControlClicked and then its own action.
                            // remember recomputes the combined lambda whenever either callback
                            // instance changes.
                            val onControlClickAndPlayPause =
                                remember(onControlClicked, onTogglePlayPause) {
                                    {
                                        onControlClicked()
                                        onTogglePlayPause()
                                    }
                                }
                            // The pause button holds the focus requester, so it is the target when
                            // the controls appear and when the root receives focus.
                            EpisodesTvControlButton(
                                iconRes = if (isPlaying) R.drawable.ic_tv_player_pause else R.drawable.ic_tv_player_play,
                                label = stringResource(if (isPlaying) R.string.tv_pause else R.string.tv_resume),
                                onClick = onControlClickAndPlayPause,
                                buttonSize = buttonSize,
                                modifier = Modifier.focusRequester(pauseFocusRequester),
                            )
                            // Without a subscription the VIP button is added, which matches the
                            // count of 6 used for sizing.
                            if (!hasSubscription) {
                                val onControlClickAndOpenSubscription = remember(onControlClicked, onOpenSubscription) {
                                    {
                                        onControlClicked()
                                        onOpenSubscription()
                                    }
                                }
                                EpisodesTvControlButton(
                                    iconRes = R.drawable.ic_tv_player_vip,
                                    label = stringResource(R.string.tv_vip),
                                    onClick = onControlClickAndOpenSubscription,
                                    buttonSize = buttonSize,
                                )
                            }
                            val onControlClickAndOpenEpisodesDialog =
                                remember(onControlClicked, onOpenEpisodesDialog) {
                                    {
                                        onControlClicked()
                                        onOpenEpisodesDialog()
                                    }
                                }
                            EpisodesTvControlButton(
                                iconRes = R.drawable.ic_tv_player_episodes,
                                label = stringResource(R.string.tv_episodes),
                                onClick = onControlClickAndOpenEpisodesDialog,
                                buttonSize = buttonSize,
                            )
                            val onControlClickAndToggleSubtitles = remember(onControlClicked, onToggleSubtitles) {
                                {
                                    onControlClicked()
                                    onToggleSubtitles()
                                }
                            }
                            EpisodesTvControlButton(
                                iconRes = if (subtitlesEnabled) R.drawable.ic_tv_player_subtitles_on else R.drawable.ic_tv_player_subtitles_off,
                                label = stringResource(R.string.tv_subtitles),
                                onClick = onControlClickAndToggleSubtitles,
                                buttonSize = buttonSize,
                            )
                            val onControlClickAndOpenSpeedDialog = remember(onControlClicked, onOpenSpeedDialog) {
                                {
                                    onControlClicked()
                                    onOpenSpeedDialog()
                                }
                            }
                            EpisodesTvControlButton(
                                iconRes = R.drawable.ic_tv_player_speed,
                                label = stringResource(R.string.tv_speed),
                                onClick = onControlClickAndOpenSpeedDialog,
                                buttonSize = buttonSize,
                            )
                            val onControlClickAndOpenSettingsDialog = remember(onControlClicked, onOpenSettingsDialog) {
                                {
                                    onControlClicked()
                                    onOpenSettingsDialog()
                                }
                            }
                            EpisodesTvControlButton(
                                iconRes = R.drawable.ic_tv_player_settings,
                                label = stringResource(R.string.tv_settings),
                                onClick = onControlClickAndOpenSettingsDialog,
                                buttonSize = buttonSize,
                            )
                        }
                    }
                    Image(
                        painter = painterResource(R.drawable.ic_tv_feed_arrow_down),
                        contentDescription = stringResource(R.string.tv_next_episode_content_description),
                        modifier =
                            Modifier
                                .padding(12.dp)
                                .size(24.dp)
                                .graphicsLayer {
                                    scaleX = nextScale.value
                                    scaleY = nextScale.value
                                },
                        colorFilter = if (isNextEnabled) null else ColorFilter.tint(tvSurfaceSecondary),
                    )
                }
            }

            // The marking banner sits at the top of the right column and stays visible whether or
            // not the controls are shown. Tapping it calls onMarkingClick.
            if (episodeMarking != null) {
                EpisodeMarkingTvContainer(
                    ageLimit = data.ageLimit,
                    text = episodeMarking,
                    modifier =
                        Modifier
                            .align(Alignment.TopCenter)
                            .padding(start = 9.5.dp, top = 49.dp, end = 9.5.dp),
                    onDismiss = onMarkingClick,
                )
            }
        }
    }
}


// ---- moved from EpisodesTvScreen.4.kt ----
@Composable
fun EpisodesTvSubtitles(
    cues: () -> List<Cue>,
    modifier: Modifier = Modifier
) {
    // The cue lambda is invoked during this composition, so the state it reads is tracked here.
    // The joined text is rebuilt only when the list changes.
    val cueList = cues()
    val cueText = remember(cueList) {
        // Cue text is a nullable CharSequence. Null and blank cues are dropped and the rest are
        // joined one per line, so cues "A", " " and "B" give "A\nB".
        cueList.mapNotNull { it.text?.toString()?.takeIf { text -> text.isNotBlank() } }
            .joinToString("\n")
    }

    // Nothing is drawn when no text remains. Otherwise minLines reserves three lines of height,
    // which keeps the text block from jumping as cues change.
    if (cueText.isNotBlank()) {
        Text(
            text = cueText,
            modifier = modifier,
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
                )
            )
        )
    }
}

/**
 * Circular icon button whose label appears below it only while it is focused. The focused button
 * is raised with zIndex so that its 1.2x scale and border draw over its neighbours.
 */
@Composable
private fun EpisodesTvControlButton(
    @DrawableRes iconRes: Int,
    label: String,
    onClick: () -> Unit,
    buttonSize: Dp = MAX_CONTROL_BUTTON_SIZE,
    modifier: Modifier = Modifier
) {
    var isFocused by remember { mutableStateOf(false) }
    Layout(
        content = {
            Surface(
                onClick = onClick,
                modifier = modifier
                    .zIndex(if (isFocused) 1f else 0f)
                    .size(buttonSize)
                    .onFocusChanged { isFocused = it.isFocused },
                shape = ClickableSurfaceDefaults.shape(shape = CircleShape),
                colors = ClickableSurfaceDefaults.colors(
                    containerColor = tvTransparent,
                    focusedContainerColor = tvTransparent,
                    pressedContainerColor = tvTransparent
                ),
                scale = ClickableSurfaceDefaults.scale(focusedScale = 1.2f),
                border = ClickableSurfaceDefaults.border(
                    focusedBorder = Border(
                        border = BorderStroke(
                            width = 3.dp,
                            color = tvBorderFocused
                        ),
                        shape = CircleShape
                    )
                )
            ) {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    Image(
                        painter = painterResource(iconRes),
                        contentDescription = label,
                        modifier = Modifier.size(buttonSize / 2)
                    )
                }
            }
            if (isFocused) {
                Text(
                    text = label,
                    color = tvTextPrimary,
                    fontSize = 12.sp,
                    softWrap = false,
                    maxLines = 1
                )
            }
        }
    ) { measurables, constraints ->
        // The label is placed centered below the button without adding to the layout size
        val buttonPlaceable = measurables[0].measure(constraints)
        // The label exists only while the button is focused. It is measured without bounds, so it
        // is not clipped to the button width. The layout reports only the button size and places
        // the label below it: a 48 dp button with a 60 dp label puts the label at x = -6 dp, and
        // the row does not shift.
        val labelPlaceable = measurables.getOrNull(1)?.measure(Constraints())
        layout(buttonPlaceable.width, buttonPlaceable.height) {
            buttonPlaceable.placeRelative(0, 0)
            labelPlaceable?.placeRelative(
                x = (buttonPlaceable.width - labelPlaceable.width) / 2,
                y = buttonPlaceable.height
            )
        }
    }
}


// ---- moved from EpisodesTvScreen.5.kt ----
private fun episodesPreviewRequest(
    context: Context,
    previewImageUrl: String,
    size: IntSize,
    diskCachePolicy: CachePolicy = CachePolicy.ENABLED,
): ImageRequest =
    createImageRequest(context, previewImageUrl, diskCachePolicy, false)
        .newBuilder()
        .apply {
            // A target size is set only when the slot is measured. A zero size keeps whatever
            // sizing createImageRequest sets. The same builder serves both prefetching and
            // display, and each failure is logged with the request data.
            if (size != IntSize.Zero) {
                size(size.width, size.height)
            }
        }
        .listener(
            onError = { request, result ->
                Log.e(
                    PREVIEW_LOG_TAG,
                    "Preview load failed: url=${request.data}, error=${result.throwable}",
                    result.throwable,
                )
            },
        )
        .build()

/**
 * Shows one preview image scaled to fit the given size over a scrim background.
 */
@Composable
internal fun EpisodesTvPreview(
    previewImageUrl: String,
    size: IntSize,
) {
    val context = LocalContext.current
    // Keyed on the URL, so a new image starts again with retryCount 0.
    var retryCount by remember(previewImageUrl) { mutableStateOf(0) }
    // Changing retryCount rebuilds the request. On the retry, the DISABLED policy neither reads
    // nor writes the disk cache.
    val request = remember(previewImageUrl, size, retryCount) {
        episodesPreviewRequest(
            context = context,
            previewImageUrl = previewImageUrl,
            size = size,
            diskCachePolicy = if (retryCount == 0) CachePolicy.ENABLED else CachePolicy.DISABLED,
        )
    }

    AsyncImage(
        model = request,
        contentDescription = null,
        modifier = Modifier
            .fillMaxSize()
            .background(tvScrim),
        onError = { state ->
            val throwable = state.result.throwable
            // On the first decode failure, drop the disk cache entry and reload once without the disk cache.
            if (retryCount == 0 && throwable is IllegalStateException && throwable !is HttpException) {
                // Before the retry, the disk entry stored under the URL is removed, if a disk
                // cache exists. Setting retryCount to 1 allows at most one retry per URL, and HTTP
                // failures are excluded from retrying.
                Log.w(
                    PREVIEW_LOG_TAG,
                    "Preview decode failed, retry without disk cache: url=$previewImageUrl",
                )
                Coil.imageLoader(context).diskCache?.remove(previewImageUrl)
                retryCount = 1
            }
        },
        contentScale = ContentScale.Fit,
    )
}

/**
 * Full-screen spinner on the primary background. It is also used when the current index has no
 * episode.
 */
@Composable
internal fun EpisodesTvLoading() {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(tvBackgroundPrimary),
        contentAlignment = Alignment.Center,
    ) {
        CircularProgressIndicator(color = tvBrand)
    }
}

/**
 * Full-screen error with a retry button. Inside the player box it fills only that 9:16 box.
 */
@Composable
internal fun EpisodesTvError(onRetry: () -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(tvBackgroundPrimary),
        contentAlignment = Alignment.Center,
    ) {
        ErrorTvComponent(
            title = stringResource(R.string.error_title),
            text = stringResource(R.string.error_text),
            buttonTitle = stringResource(R.string.error_retry_button_title),
            onClick = onRetry,
        )
    }
}

/**
 * Preview setup with no-op callbacks and an empty player slot. Controls are shown, playback is
 * paused and there is no subscription, so all six buttons, VIP included, appear.
 */
@Composable
private fun episodesTvScreenPreviewContent() {
    EpisodesTvPlayerContent(
        data = previewTitleData,
        episodeName = "Серия 1 · 16+",
        showControls = true,
        isPlaying = false,
        previousScale = remember { Animatable(1f) },
        nextScale = remember { Animatable(1f) },
        onControlClicked = {},
        onTogglePlayPause = {},
        onOpenSpeedDialog = {},
        onOpenEpisodesDialog = {},
        onOpenSettingsDialog = {},
        onOpenSubscription = {},
        hasSubscription = false,
        subtitlesEnabled = false,
        onToggleSubtitles = {},
        subtitles = { emptyList() },
        pauseFocusRequester = remember { FocusRequester() },
        player = {},
    )
}

/**
 * Wraps the preview content in the TV preview colours.
 */
@Composable
private fun Preview_EpisodesTvPlayerContent() {
    WithTvPreviewColors {
        episodesTvScreenPreviewContent()
    }
}

// ---- moved from EpisodesTvScreen.6.kt ----
@Preview
@Composable
private fun Preview_EpisodesTvPlayerContent_PlayerError() {
    WithTvPreviewColors {
    }
}

@Preview
@Composable
private fun Preview_EpisodesTvPlayerContent_NarrowScreen() {
    WithTvPreviewColors {
    }
}

@Preview
@Composable
private fun Preview_EpisodesTvSubtitles() {
    WithTvPreviewColors {
        // One sample cue, shown centered with the three-line minimum height.
        EpisodesTvSubtitles({ listOf(Cue.Builder().setText("Sample subtitle").build()) })
    }
}

@Preview
@Composable
private fun Preview_EpisodesTvLoading() {
    WithTvPreviewColors {
    }
}

@Preview
@Composable
private fun Preview_EpisodesTvError() {
    WithTvPreviewColors {
        // Error view with a no-op retry.
        EpisodesTvError {}
    }
}
