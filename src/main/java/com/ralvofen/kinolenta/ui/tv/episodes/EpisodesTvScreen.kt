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

private const val CONTROL_BUTTONS_COUNT = 6
private const val EPISODES_SWITCH_THROTTLE_MS = 150L
private const val PREVIEW_LOG_TAG = "EpisodesTvPreview"
private const val PREVIEW_PRELOAD_AHEAD = 5
private const val PREVIEW_PRELOAD_BEHIND = 1
private const val SUBTITLES_STROKE_WIDTH = 8f
private val CONTROL_BUTTON_SPACING = 8.dp
private val MIN_CONTROL_BUTTON_SIZE = 32.dp
private val MAX_CONTROL_BUTTON_SIZE = 48.dp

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
    val hasSubscription = externalSubscriptionData != null
    var watchSource by remember { mutableStateOf(source) }
    val watchSourceDictionary = remember { WatchSourceDictionary() }
    // Runs again each time the trigger value changes. The value 0 is skipped, so the first
    // composition never refreshes; only later bumps do.
    LaunchedEffect(externalBillingRefreshTrigger.value) {
        if (externalBillingRefreshTrigger.value > 0) {
            viewModel.refreshContentAfterExternalBilling()
        }
    }
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    val adSessionState by viewModel.adSessionState.collectAsStateWithLifecycle()
    val context = LocalContext.current
    val playerPool = remember { PlayerPool(context) }
    val scope = rememberCoroutineScope()
    var showWatchInOrderTip by remember { mutableStateOf(false) }
    var showAdFailedTip by remember { mutableStateOf(false) }
    var isEpisodesDialogVisible by remember { mutableStateOf(false) }
    var markingText by remember { mutableStateOf<String?>(null) }
    LaunchedEffect(true) {
        // collectLatest cancels the handling of an older event when a newer one arrives. The
        // `state` read inside is the value at the time the event arrives, not the value at launch.
        viewModel.uiEvents.collectLatest { event ->
            when (event) {
                is EpisodesTvUiEvent.ShowWatchInOrderTip -> showWatchInOrderTip = true
                is EpisodesTvUiEvent.ShowMarking -> markingText = event.text
                is EpisodesTvUiEvent.ShowAdFailed -> showAdFailedTip = true
                is EpisodesTvUiEvent.OpenExternalBilling -> {
                    // An OpenExternalBilling event that arrives before data is loaded is dropped,
                    // because there is no title id to pass.
                    val data = state as? EpisodesTvUiState.Data ?: return@collectLatest
                    // Closes the episodes dialog before leaving for billing. When the user
                    // returns, the onReturn callback reloads the content.
                    isEpisodesDialogVisible = false
                    openExternalBilling(data.titleData.id, event.episodeId) {
                        viewModel.refreshContentAfterExternalBilling()
                    }
                }
                else -> Unit
            }
        }
    }
    var showControls by remember { mutableStateOf(true) }
    val controlsHideTimer = remember { EpisodesTvControlsHideTimer() }
    var isPlaying by remember { mutableStateOf(false) }
    var readyEpisodeId by remember { mutableStateOf<Int?>(null) }
    var isSwitchingEpisode by remember { mutableStateOf(false) }
    var playerSlotSize by remember { mutableStateOf(IntSize.Zero) }
    val episodeSwitchThrottle = remember { EpisodesTvSwitchThrottle() }
    // Reset whenever the slot size changes, so previews are requested again at the new size.
    val enqueuedPreviewUrls = remember(playerSlotSize) { mutableSetOf<String>() }
    var playbackSpeed by remember { mutableStateOf(1f) }
    var cues by remember { mutableStateOf<List<Cue>>(emptyList()) }
    var audioTracks by remember { mutableStateOf<List<AudioTrack>>(emptyList()) }
    var selectedAudioTrack by remember { mutableStateOf<AudioTrack?>(null) }
    var qualities by remember { mutableStateOf<List<VideoQuality>>(emptyList()) }
    var selectedQuality by remember { mutableStateOf<VideoQuality?>(null) }
    var isSpeedDialogVisible by remember { mutableStateOf(false) }
    var isSettingsDialogVisible by remember { mutableStateOf(false) }
    val controlsFocusRequester = remember { FocusRequester() }
    val rootFocusRequester = remember { FocusRequester() }
    var isRootFocused by remember { mutableStateOf(false) }
    var rootHasFocus by remember { mutableStateOf(false) }
    var isPlayerContentFocused by remember { mutableStateOf(false) }
    val playerActions = remember { EpisodesTvPlayerActions() }
    val vodAlphaBack = remember { Animatable(1f) }
    val vodAlphaFront = remember { Animatable(1f) }

    // Shows the controls and restarts the auto-hide countdown; controls stay up while a dialog is open.
    fun revealControls() {
        showControls = true
        // When the countdown ends while any dialog is open, the controls stay visible until the
        // next reveal restarts the timer.
        controlsHideTimer.restart(scope) {
            if (!isSpeedDialogVisible && !isEpisodesDialogVisible && !isSettingsDialogVisible) {
                showControls = false
            }
        }
    }

    LaunchedEffect(Unit) {
        revealControls()
        // Wait for the first frame so the focus target is attached.
        withFrameNanos { }
        // requestFocus can throw if the requester is not attached yet. The failure is ignored so
        // the screen still opens.
        try {
            rootFocusRequester.requestFocus()
        } catch (_: Throwable) {
        }
    }
    // The key includes whether the state is Data, so this effect runs again once data arrives
    // instead of firing too early.
    LaunchedEffect(showEpisodesDialogOnReturn, state is EpisodesTvUiState.Data, hasSubscription) {
        if (showEpisodesDialogOnReturn && state is EpisodesTvUiState.Data) {
            // The episodes dialog is reopened only for users without a subscription. The return
            // flag is consumed either way, so it is handled only once.
            if (!hasSubscription) {
                isEpisodesDialogVisible = true
            }
            onEpisodesDialogOnReturnHandled()
        }
    }
    LaunchedEffect(adSessionState) {
        // Controls are shown again when an ad session goes back to Idle.
        if (adSessionState == EpisodesTvAdSessionState.Idle) {
            revealControls()
        }
    }
    BackHandler {
        // Back closes the speed dialog first. Otherwise it saves progress before leaving the
        // screen.
        if (isSpeedDialogVisible) {
            isSpeedDialogVisible = false
            revealControls()
        } else {
            viewModel.saveProgress()
            onBackClicked()
        }
    }

    // Every pooled player is released when the screen leaves composition.
    DisposableEffect(Unit) {
        onDispose {
            playerPool.release()
        }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .onKeyEvent { keyEvent ->
                if (keyEvent.type != KeyEventType.KeyDown) return@onKeyEvent false
                // Until data is loaded, no key is consumed and no key reveals the controls.
                val data = state as? EpisodesTvUiState.Data ?: return@onKeyEvent false
                when (keyEvent.key) {
                    Key.DirectionUp, Key.DirectionDown -> {
                        // Up and Down switch episodes only while the root or the player content
                        // has focus. In the controls, these keys are passed on so focus can move
                        // normally.
                        if (!isRootFocused && !isPlayerContentFocused) return@onKeyEvent false
                        // A throttled key press is consumed (true), so it neither switches the
                        // episode nor moves focus.
                        if (!episodeSwitchThrottle.tryAcquire()) return@onKeyEvent true
                        val targetIndex = if (keyEvent.key == Key.DirectionDown) {
                            data.currentIndex + 1
                        } else {
                            data.currentIndex - 1
                        }
                        // Outside the list the key is not consumed. For example, Up at index 0 or
                        // Down at the last index falls through to normal focus handling.
                        if (targetIndex !in data.videos.indices) return@onKeyEvent false
                        isSwitchingEpisode = true
                        isPlaying = false
                        // Clears the previous episode's cues so old subtitles are not drawn over
                        // the next episode.
                        cues = emptyList()
                        scope.launch {
                            // Both layers are hidden at once before the switch. animateTo suspends
                            // until it finishes, so the front layer fades in completely before the
                            // back layer starts.
                            vodAlphaFront.snapTo(0f)
                            vodAlphaBack.snapTo(0f)
                            viewModel.selectEpisode(targetIndex, watchSource)
                            vodAlphaFront.animateTo(1f)
                            vodAlphaBack.animateTo(1f)
                        }
                        true
                    }

                    else -> {
                        // Any other key reveals the controls but is not consumed, so the focused
                        // control still receives it.
                        revealControls()
                        false
                    }
                }
            }
            .focusRequester(rootFocusRequester)
            .onFocusChanged { focusState ->
                isRootFocused = focusState.isFocused
                rootHasFocus = focusState.hasFocus
                // When the root gains focus while the controls are shown, focus is handed to the
                // controls.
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
                // An index outside the video list shows the loading view instead of a player.
                val episode = currentState.videos.getOrNull(currentState.currentIndex)
                if (episode == null) {
                    EpisodesTvLoading()
                } else {
                    LaunchedEffect(currentState.currentIndex, currentState.videos.size, playerSlotSize) {
                        // Preview requests are sized to the player slot, so nothing is enqueued
                        // until the slot has been measured.
                        if (playerSlotSize == IntSize.Zero) return@LaunchedEffect
                        // With index 3 and 10 videos, previews for indices 2 through 8 are
                        // requested, skipping index 3. The range is clamped to the list bounds.
                        val startIndex = (currentState.currentIndex - PREVIEW_PRELOAD_BEHIND).coerceAtLeast(0)
                        val endIndex = (currentState.currentIndex + PREVIEW_PRELOAD_AHEAD)
                            .coerceAtMost(currentState.videos.lastIndex)
                        for (i in startIndex..endIndex) {
                            if (i == currentState.currentIndex) continue
                            val previewImageUrl = currentState.videos[i].previewImageUrl
                            // add returns false for a URL already in the set, so each URL is
                            // enqueued at most once per slot size. Blank URLs are skipped.
                            if (previewImageUrl.isNotBlank() && enqueuedPreviewUrls.add(previewImageUrl)) {
                                Coil.imageLoader(context)
                                    .enqueue(episodesPreviewRequest(context, previewImageUrl, playerSlotSize))
                            }
                        }
                    }
                    // A blank stream URL is treated as a locked episode.
                    val isEpisodeLocked = episode.streamUrl.isBlank()
                    LaunchedEffect(episode.id, isEpisodeLocked, currentState.isPlayerError) {
                        // For a locked episode or a player error, the playback state is cleared
                        // and play/pause becomes a no-op until the slot sets a new action.
                        if (isEpisodeLocked || currentState.isPlayerError) {
                            isPlaying = false
                            cues = emptyList()
                            readyEpisodeId = null
                            playerActions.togglePlayPause = {}
                        }
                    }
                    // Episode number 0 uses the trailer subtitle format.
                    val subtitle = if (episode.episodeNumber == 0) {
                        stringResource(R.string.tv_trailer_subtitle_format, currentState.titleData.ageLimit)
                    } else {
                        stringResource(
                            R.string.tv_episode_subtitle_format,
                            episode.episodeNumber,
                            currentState.titleData.ageLimit,
                        )
                    }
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
                            // Both the stored subtitle flag and the active player are updated, so
                            // they stay in sync.
                            viewModel.toggleSubtitles()
                            playerActions.toggleSubtitles()
                        },
                        { cues },
                        controlsFocusRequester,
                        {
                            EpisodesTvPlayerSlot(
                                context = context,
                                episode = episode,
                                isEpisodeLocked = isEpisodeLocked,
                                isPlayerError = currentState.isPlayerError,
                                isSwitchingEpisode = isSwitchingEpisode,
                                playerSlotSize = playerSlotSize,
                                playerPool = playerPool,
                                playerActions = playerActions,
                                externalSubscriptionData = externalSubscriptionData,
                                watchSourceDictionary = watchSourceDictionary,
                                watchSource = watchSource,
                                onSlotSizeChanged = { playerSlotSize = it },
                                onReady = {
                                    readyEpisodeId = episode.id
                                    isSwitchingEpisode = false
                                },
                                onIsPlayingChanged = { isPlaying = it },
                                onCuesChanged = { cues = it },
                                onAudioTracksChanged = { tracks, selected ->
                                    audioTracks = tracks
                                    selectedAudioTrack = selected
                                },
                                onQualitiesChanged = { list, selected ->
                                    qualities = list
                                    selectedQuality = selected
                                },
                                onEpisodeEnded = {
                                    if (!viewModel.playNextEpisode()) {
                                        onLastEpisodeWatched()
                                    }
                                },
                                onPlayerError = viewModel::onPlayerError,
                            )
                        },
                        Modifier.onFocusChanged { isPlayerContentFocused = it.hasFocus },
                    )
                }
            }
        }
        if (isSpeedDialogVisible) {
            PlaybackSpeedTvDialog(
                playbackSpeed,
                { rate ->
                    playbackSpeed = rate
                    // The rate is kept in screen state as well, so the dialog reopens showing the
                    // current speed.
                    playerActions.setPlaybackSpeed(rate)
                },
                {
                    isSpeedDialogVisible = false
                    revealControls()
                },
            )
        }
        // The episode and settings dialogs need loaded data. While the state is anything other
        // than Data, they are not shown even if their flag is set.
        val dialogState = state as? EpisodesTvUiState.Data
        if (isEpisodesDialogVisible && dialogState != null) {
            EpisodesTvDialog(
                dialogState.titleData,
                dialogState.currentIndex,
                dialogState.videos,
                hasSubscription,
                { index ->
                    viewModel.selectEpisode(index, watchSource)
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
        val adState = adSessionState
        if (adState is EpisodesTvAdSessionState.ShowingAd) {
            RmpAdTvOverlay(
                adState.adBlock,
                { viewModel.onAdSessionResult(it) },
                { viewModel.onAdSessionCancelled() },
                { viewModel.onAdStarted() },
            )
        }
        // The spinner covers both the ad-loading phase and the gap between the overlay appearing
        // and the ad actually starting.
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
