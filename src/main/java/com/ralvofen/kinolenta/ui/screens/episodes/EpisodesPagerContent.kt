/*
 * Renders one page of the episodes pager. A page whose episode has no stream URL gets only the
 * static page content. Otherwise it gets a VideoPlayer that is recreated per episode and stream.
 * The player's callbacks move to the next episode when playback ends, or signal that the last one
 * was watched, and they report start and end of watching through the view model. The screen passes
 * in MutableState holders that these pages read and write, and startWatchSource is one of them. A
 * StartWatch event must store its source in the WatchSourceDictionary before OnWatchEnded for that
 * episode can add history or send a report.
 */
package com.ralvofen.kinolenta.ui.screens.episodes

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.window.Dialog
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.PlaybackException
import com.ralvofen.kinolenta.ui.components.dialogs.PlayerSettingsDialogContent
import com.ralvofen.kinolenta.ui.player.AudioTrack
import com.ralvofen.kinolenta.ui.player.VideoQuality
import com.ralvofen.kinolenta.ui.player.selectedSubtitleLanguage
import android.content.Context
import android.text.BidiFormatter
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import com.google.android.exoplayer2.text.Cue
import com.ralvofen.kinolenta.R
import com.ralvofen.kinolenta.analytics.WatchSourceDictionary
import com.ralvofen.kinolenta.analytics.constants.StartWatchEvent
import com.ralvofen.kinolenta.analytics.constants.WatchTimeEvent
import com.ralvofen.kinolenta.domain.models.ExternalSubscriptionData
import com.ralvofen.kinolenta.domain.models.ForeignServiceData
import com.ralvofen.kinolenta.domain.models.titles.EpisodeData
import com.ralvofen.kinolenta.ui.player.PlayerPool
import com.ralvofen.kinolenta.ui.player.PlayerVariant
import com.ralvofen.kinolenta.ui.player.VideoPlayer
import com.ralvofen.kinolenta.ui.player.analytics.PlayerEvent
import com.ralvofen.kinolenta.ui.player.areSubtitlesEnabled
import com.ralvofen.kinolenta.ui.utils.currentSystemVolume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Bundles everything one pager page needs so that invoke can pass it down. EpisodesPage builds a
 * new instance on each composition and calls it at once. currentState is cast to
 * EpisodesUiState.Data in several places, so it must hold Data; any other state throws a
 * ClassCastException.
 */
private class EpisodesPagerContent(
    private val currentState: EpisodesUiState,
    private val viewModel: EpisodesViewModel,
    private val pagerState: PagerState,
    private val contentId: Int,
    private val playerPool: PlayerPool,
    private val onDismissSnackBar: () -> Unit,
    private val onLastEpisodeWatched: () -> Unit,
    private val externalSubscriptionData: ExternalSubscriptionData?,
    private val watchSourceDictionary: WatchSourceDictionary,
    private val context: Context,
    private val handleBack: () -> Unit,
    private val showEpisodesDialog: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val foreignService: ForeignServiceData?,
    private val showLike: Boolean,
    private val showFavorite: Boolean,
    private val showControls: MutableState<Boolean>,
    private val isUserInteractingWithSlider: MutableState<Boolean>,
    private val showSettingsDialog: MutableState<Boolean>,
    private val isSharing: MutableState<Boolean>,
    private val topPanelHeight: MutableIntState,
    private val uiState: State<EpisodesUiState>,
    private val startWatchSource: MutableState<StartWatchEvent.Source>,
) {
    /**
     * Draws the page at index page. The index must lie within videos of the Data state, or the
     * lookup below throws.
     */
    @Composable
    operator fun invoke(pagerScope: PagerScope, page: Int) {
        val currentData = (currentState as EpisodesUiState.Data).videos[page]
        // This liked flag is seeded from the episode only when this slot first composes, because
        // remember has no key. The like button toggles it afterwards, and later changes to
        // currentData.isLiked do not reset it.
        var currentLikedState = remember {
            mutableStateOf(currentData.isLiked)
        }
        // Keyed by page, so moving this slot to a new index starts with the marking hidden. The
        // player writes this flag through onOverlayChange.
        val localShowMarking = remember(page){ mutableStateOf(false) }
        val streamUrl = currentData.streamUrl
        // With no stream there is nothing to play. The page shows its controls with no-op seek and
        // retry actions, zero position and duration, and no subtitle cues.
        if (streamUrl.isBlank()) {
            pageContent(
                currentData,
                currentState,
                viewModel,
                handleBack,
                showEpisodesDialog,
                scope,
                contentId,
                foreignService,
                context,
                showLike,
                showFavorite,
                currentLikedState,
                showControls,
                localShowMarking,
                isUserInteractingWithSlider,
                showSettingsDialog,
                isSharing,
                topPanelHeight,
                hideControls = false,
                isFullscreen = false,
                positionA = 0L,
                positionB = 0L,
                onSeek = { },
                onRetry = { },
                cues = emptyList(),
            )
        } else {
            // the player is recreated whenever the episode or its stream changes
            key(currentData.id to currentData.streamUrl) {
                // Only the page the pager currently shows is active. autoplay reads the live
                // uiState rather than the snapshot in currentState, so an episodeAvailable change
                // is picked up when this recomposes.
                VideoPlayer(
                    url = currentData.streamUrl,
                    index = page,
                    languageCode = viewModel.getLanguage(),
                    title = currentData.episodeTitle,
                    subtitlesList = currentData.subtitlesList,
                    isActive = page == pagerState.currentPage,
                    autoplay = (uiState.value as EpisodesUiState.Data).episodeAvailable,
                    playerPool = playerPool,
                    playerTrackerFactory = viewModel.playerTrackerFactory,
                    contentId = (currentState).titleData.id,
                    episodeId = currentData.id,
                    playerVariant = PlayerVariant.Episode,
                    onBack = handleBack,
                    onEnded = {
                        val nextPosition = page + 1
                        //проверка есть ли следующий эпизод
                        if (nextPosition < (currentState).countEpisodes) {
                            //указываем источник открытия
                            startWatchSource.value = StartWatchEvent.Source.AutoPlayNextEpisode
                            // Each finished episode advances by one index. With 5 episodes, ending
                            // page 3 gives 4, which is less than 5, so index 4 loads with the
                            // autoplay source set just above. Ending page 4 gives 5, which is not
                            // less than 5, so the else branch runs instead.
                            viewModel.onVideoChanged(nextPosition)
                        } else {
                            // The marking snack bar state is reset before the screen is told that
                            // the last episode was watched.
                            handleMarkingSnackBarReset(
                                viewModel,
                                onDismissSnackBar
                            )
                            onLastEpisodeWatched()
                        }
                    },
                    onEvent = { event ->
                        when (event) {
                            is PlayerEvent.StartWatch -> {
                                // The report and the cache both use the source that was current
                                // when playback started. After that the shared source goes back to
                                // AutoPlayNextEpisode, so a later start that nobody re-labels
                                // counts as autoplay.
                                viewModel.reportStartWatch(
                                    episodeData = currentData,
                                    source = startWatchSource.value,
                                    language = event.language,
                                    externalSubscriptionData = externalSubscriptionData
                                )
                                //добавляем источник  в кэш
                                watchSourceDictionary.putSource(
                                    contentId = (currentState).titleData.id,
                                    episodeNumber = currentData.episodeNumber,
                                    source = startWatchSource.value
                                )
                                //возвращаем источник открытия по умолчанию
                                startWatchSource.value = StartWatchEvent.Source.AutoPlayNextEpisode
                            }

                            is PlayerEvent.OnWatchEnded -> {
                                //считываем из кэша источник открытия
                                watchSourceDictionary.getSource(
                                    contentId = (currentState).titleData.id,
                                    episodeNumber = currentData.episodeNumber
                                )?.let { source ->
                                    //добавляем просмотренное время в историю просмотра
                                    viewModel.addToHistory(
                                        currentData.id,
                                        event.viewedDuration,
                                        source,
                                    )
                                    //отправляем сообщение об остановке просмотра
                                    viewModel.reportWatchSuperSet(
                                        episodeNumber = currentData.episodeNumber,
                                        episodeId = currentData.id,
                                        price = currentData.price,
                                        episodeDurationSec = event.duration,
                                        watchTimeSec = event.viewedDuration,
                                        source = source,
                                        sound = if (context.currentSystemVolume() > 0) {
                                            // The system volume is read when watching ends, not
                                            // when it starts. A volume of 0 at that moment reports
                                            // OFF even if sound was on earlier. If no source was
                                            // cached for this content and episode number, neither
                                            // history nor this report is sent.
                                            WatchTimeEvent.Sound.ON
                                        } else {
                                            WatchTimeEvent.Sound.OFF
                                        },
                                        quality = event.quality,
                                        speed = event.speed,
                                    )
                                }
                            }
                        }
                    },
                    onOverlayChange = {localShowMarking.value = it},
                    playerControls = EpisodesPlayerOverlay(
                        viewModel,
                        page,
                        pagerState,
                        currentState,
                        currentData,
                        handleBack,
                        showEpisodesDialog,
                        scope,
                        contentId,
                        foreignService,
                        context,
                        showLike,
                        showFavorite,
                        currentLikedState,
                        showControls,
                        localShowMarking,
                        isUserInteractingWithSlider,
                        showSettingsDialog,
                        isSharing,
                        topPanelHeight,
                    )
                )
            }
        }
    }

    /**
     * The controls the player draws over its video: the video surface, this page's content with
     * the live position and cues, and the player settings dialog.
     */
    private fun EpisodesPlayerOverlay(
        model: EpisodesViewModel,
        page: Int,
        pagerState: PagerState,
        state: EpisodesUiState,
        data: EpisodeData,
        onBack: () -> Unit,
        showEpisodesDialog: MutableState<Boolean>,
        scope: CoroutineScope,
        contentId: Int,
        foreignService: ForeignServiceData?,
        context: Context,
        showLike: Boolean,
        showFavorite: Boolean,
        likedState: MutableState<Boolean>,
        showControls: MutableState<Boolean>,
        showMarking: MutableState<Boolean>,
        isUserInteracting: MutableState<Boolean>,
        showSettingsDialog: MutableState<Boolean>,
        isSharing: MutableState<Boolean>,
        topPanelHeight: MutableIntState,
    ): @Composable (
        ExoPlayer?, Boolean, Boolean, Long, Long, List<VideoQuality>, Float, VideoQuality?,
        (Long) -> Unit, () -> Unit, (VideoQuality?) -> Unit, (Float) -> Unit, () -> Unit,
        List<Cue>, PlaybackException?, List<AudioTrack>, AudioTrack?, (AudioTrack?) -> Unit,
    ) -> Unit = { player, isVideoReady, isPlaying, positionMs, durationMs, qualities, speed, selectedQuality,
                  onSeek, onPlayPause, onQuality, onSpeed, onSubtitles, cues, _, audioTracks, selectedAudioTrack, onAudio ->
        Box(modifier = Modifier.fillMaxSize()) {
            // The surface sits first in the Box, so the page content and controls are drawn over
            // the video. Until the player exists, only the page content shows.
            player?.let { PlayerSurface(it).Content() }
            // The player's values are renamed on the way in. isVideoReady becomes hideControls,
            // which pageContent inverts, so that flag is true until the video is ready. isPlaying
            // becomes isFullscreen and then the isPlaying argument. The position and duration
            // become positionA and positionB, and play/pause becomes onRetry.
            pageContent(
                data, state, model, onBack, showEpisodesDialog, scope, contentId, foreignService, context,
                showLike, showFavorite, likedState, showControls, showMarking, isUserInteracting,
                showSettingsDialog, isSharing, topPanelHeight,
                hideControls = isVideoReady,
                isFullscreen = isPlaying,
                positionA = positionMs,
                positionB = durationMs,
                onSeek = onSeek,
                onRetry = onPlayPause,
                cues = cues,
            )
        }
        // Only the page on screen shows the settings of its player.
        if (showSettingsDialog.value && page == pagerState.currentPage) {
            // A copy: the player's own subtitles switch flips the shared flag.
            val subtitlesOn = remember { mutableStateOf(areSubtitlesEnabled.value) }
            // Closing the dialog only clears the shared flag. A later tap on the more button opens
            // it again on the page being shown at that time.
            Dialog(onDismissRequest = { showSettingsDialog.value = false }) {
                // Quality, speed and audio changes go back to this page's player through its
                // callbacks. The subtitle language goes to the shared selectedSubtitleLanguage
                // state, and the toggle calls the player's own subtitles switch. A null subtitle
                // list is shown as an empty map.
                PlayerSettingsDialogContent(
                    qualities,
                    audioTracks,
                    selectedAudioTrack,
                    selectedQuality,
                    data.subtitlesList ?: emptyMap(),
                    onQuality,
                    { onAudio(it) },
                    { selectedSubtitleLanguage.value = it },
                    speed,
                    onSpeed,
                    { showSettingsDialog.value = false },
                    subtitlesOn,
                    { onSubtitles() },
                )
            }
        }
    }

    /**
     * Builds the display title for the episode and forwards the episode data, the title data and
     * the shared UI flags to VideoPlayerContent. It reads state as EpisodesUiState.Data, so other
     * states throw.
     */
    @Composable
    private fun pageContent(
        data: EpisodeData,
        state: EpisodesUiState,
        model: EpisodesViewModel,
        onBack: () -> Unit,
        showEpisodesDialog: MutableState<Boolean>,
        scope: CoroutineScope,
        contentId: Int,
        foreignService: ForeignServiceData?,
        context: Context,
        showLike: Boolean,
        showFavorite: Boolean,
        likedState: MutableState<Boolean>,
        showControls: MutableState<Boolean>,
        showMarking: MutableState<Boolean>,
        isUserInteracting: MutableState<Boolean>,
        showSettingsDialog: MutableState<Boolean>,
        isSharing: MutableState<Boolean>,
        topPanelHeight: MutableIntState,
        hideControls: Boolean,
        isFullscreen: Boolean,
        positionA: Long,
        positionB: Long,
        onSeek: (Long) -> Unit,
        onRetry: () -> Unit,
        cues: List<Cue>,
        overlay: @Composable () -> Unit = {},
    ) {
        val configuration = LocalConfiguration.current
        // The first locale of the current configuration decides the text direction used to wrap
        // the title below.
        val currentLocale = configuration.locales[0]
        val episodeTitle = if (data.episodeTitle != null) {
            // A titled episode shows its title plus the series age limit. For example, "Pilot"
            // with age limit 16 becomes "Pilot 16+". The bidi wrap keeps this text, with its
            // trailing digits and plus sign, from reordering the text around it in a locale with
            // the other writing direction.
            BidiFormatter.getInstance(currentLocale)
                .unicodeWrap(
                        data.episodeTitle + ' ' + (state as EpisodesUiState.Data).titleData.ageLimit + '+',
                    )
        } else if (data.episodeNumber == 0) { // episode number 0 is the trailer
            stringResource(R.string.episodes_trailer)
        } else {
            // Any other untitled episode shows the episode number through a formatted string
            // resource.
            stringResource(R.string.episodes_rating, data.episodeNumber)
        }
        // A missing likes or favorites count is shown as 0.
        VideoPlayerContent(
            (state as EpisodesUiState.Data).serialTitle,
            data.likesCount ?: 0,
            state.titleData.favoritesCount ?: 0,
            episodeTitle,
            likedState.value,
            {
                // The view model gets the liked value from before the tap. The episode object is
                // then flipped in place, so the next tap sends the new value. The remembered state
                // is flipped as well so the button redraws.
                model.changeLike(data.id, data.isLiked)
                data.isLiked = !data.isLiked
                likedState.value = !likedState.value
            },
            state.titleData.isFavorite,
            { model.changeFavorite(state.titleData.id, state.titleData.isFavorite) },
            data.previewImageUrl,
            !hideControls,
            showMarking.value,
            showControls.value,
            isPlaying = isFullscreen,
            initialPosition = positionA,
            duration = positionB,
            isLarge = isUserInteracting.value,
            onSeek = onSeek,
            onToggleControls = { showControls.value = !showControls.value },
            onBack = onBack,
            onSeekStart = { isUserInteracting.value = true },
            onSeekEnd = { isUserInteracting.value = false },
            onPlayPause = { onRetry() },
            onMore = { showSettingsDialog.value = true },
            onEpisodes = { showEpisodesDialog.value = true },
            onShare = {
                if (!isSharing.value) { //защита от повторных нажатий
                    // The flag is set before the coroutine starts, so taps that come before
                    // sharing finishes are ignored. The same flag is handed to shareEpisodeLink
                    // together with the state.
                    isSharing.value = true
                    scope.launch {
                        shareEpisodeLink(
                            model,
                            contentId,
                            foreignService,
                            context,
                            state,
                            isSharing,
                        )
                    }
                }
            },
            showLike = showLike,
            showFavorite = showFavorite,
            subtitles = cues,
            showSubtitles = areSubtitlesEnabled.value,
            content = overlay,
            density = LocalDensity.current.density,
            onTopHeightChanged = { topPanelHeight.intValue = it },
        )
    }
}

/**
 * One page of the episodes pager: the page state the screen shares with it, and the episode's
 * player with its controls.
 */
@Composable
internal fun PagerScope.EpisodesPage(
    position: Int,
    state: EpisodesUiState,
    viewModel: EpisodesViewModel,
    pagerState: PagerState,
    contentId: Int,
    playerPool: PlayerPool,
    onDismissSnackBar: () -> Unit,
    onLastEpisodeWatched: () -> Unit,
    externalSubscription: ExternalSubscriptionData?,
    watchSourceDictionary: WatchSourceDictionary,
    onBack: () -> Unit,
    showEpisodesDialog: MutableState<Boolean>,
    scope: CoroutineScope,
    data: ForeignServiceData?,
    showAdsUnlock: Boolean,
    isFirstEpisodeEnabled: Boolean,
    showControls: MutableState<Boolean>,
    isUserInteractingWithSlider: MutableState<Boolean>,
    isPlayerBuffering: MutableState<Boolean>,
    isPlaybackPaused: MutableState<Boolean>,
    topPanelHeight: MutableIntState,
    startWatchSource: MutableState<StartWatchEvent.Source>,
) {
    // The context is handed to the page content and used for sharing and for reading the system
    // volume when watching ends.
    val context = LocalContext.current
    // The live UI state is collected with lifecycle awareness and passed on as uiState. The page
    // uses it to decide autoplay, while the state parameter is used for everything else.
    val uiState = viewModel.uiState.collectAsStateWithLifecycle()
    // The settings dialog and sharing flags are remembered per page slot, so each page's dialog
    // and share guard are separate. The flags for controls, slider interaction and top panel
    // height come from the screen and are shared by all pages.
    val showSettingsDialog = remember { mutableStateOf(false) }
    val isSharing = remember { mutableStateOf(false) }
    // A new content object is built on every composition and invoked at once with this pager scope
    // and position. The like and favorite buttons are always enabled from here.
    EpisodesPagerContent(
        state, viewModel, pagerState, contentId, playerPool, onDismissSnackBar, onLastEpisodeWatched,
        externalSubscription, watchSourceDictionary, context, onBack, showEpisodesDialog, scope, data,
        showLike = true,
        showFavorite = true,
        showControls = showControls,
        isUserInteractingWithSlider = isUserInteractingWithSlider,
        showSettingsDialog = showSettingsDialog,
        isSharing = isSharing,
        topPanelHeight = topPanelHeight,
        uiState = uiState,
        startWatchSource = startWatchSource,
    )(this, position)
}
