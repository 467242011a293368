package com.ralvofen.kinolenta.ui.screens.episodes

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
 * Builds one pager page for the episodes screen. Every MutableState it holds is shared with the
 * caller, so writes made here, such as controls visibility, settings and sharing flags, and the
 * top panel height, are seen by the whole screen.
 */
private class EpisodesPagerContent(
    private val currentState: EpisodesUiState,
    private val viewModel: EpisodesViewModel,
    private val pagerState: PagerState,
    private val contentId: Int,
    private val playerPool: PlayerPool,
    private val onDismissSnackBar: () -> Unit,
    private val onLastEpisodeWatched: () -> Unit,
    private val externalSubscriptionData: ExternalSubscriptionData,
    private val watchSourceDictionary: WatchSourceDictionary,
    private val context: Context,
    private val handleBack: () -> Unit,
    private val showEpisodesDialog: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val foreignService: ForeignServiceData,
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
    @Composable
    operator fun invoke(pagerScope: PagerScope, page: Int) {
        // Casts without a check, so this page composer must only run while the screen state is
        // EpisodesUiState.Data; any other state throws ClassCastException. The page index must be
        // within videos.
        val currentData = (currentState as EpisodesUiState.Data).videos[page]
        // Remembered with no key, so after the pager reuses this slot for another page the liked
        // flag can still hold the earlier episode's value.
        var currentLikedState = remember {
            mutableStateOf(currentData.isLiked)
        }
        // Keyed on the page so a marking flag raised on one episode is not carried over to
        // another.
        val localShowMarking = remember(page){ mutableStateOf(false) }
        val streamUrl = currentData.streamUrl
        // A blank stream URL means nothing can be played, so only the static page content is
        // drawn, with no-op seek and retry and no cues.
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
                // Playback readiness is read from the live uiState rather than the captured
                // currentState, so a change in episode availability reaches the player without
                // this page being rebuilt.
                VideoPlayer(
                    hideControls = false,
                    url = currentData.streamUrl,
                    contentId = contentId,
                    requestedPlayerExtensions = viewModel.language,
                    currentSubtitles = currentData.subtitles,
                    subtitlesList = currentData.subtitlesList,
                    showSubtitlesPicker = page == pagerState.currentPage,
                    playWhenReady = (uiState.value as EpisodesUiState.Data).episodeAvailable,
                    playerPool = playerPool,
                    needAutoPlay = false,
                    playerTrackerFactory = viewModel.playerTrackerFactory,
                    movieId = (currentState).titleData.id,
                    videoId = currentData.id,
                    playerVariant = PlayerVariant.Episode,
                    onVideoEnded = {
                        val nextPosition = page + 1
                        //проверка есть ли следующий эпизод
                        if (nextPosition < (currentState).countEpisodes) {
                            //указываем источник открытия
                            startWatchSource.value = StartWatchEvent.Source.AutoPlayNextEpisode
                            // Only the next index is passed; the auto-play source set just above
                            // is what the start-watch report will then pick up.
                            viewModel.onVideoChanged(nextPosition)
                        } else {
                            // On the last episode the marking snackbar is reset before the
                            // final-episode callback runs.
                            handleMarkingSnackBarReset(
                                viewModel,
                                onDismissSnackBar
                            )
                            // Reached only when page + 1 is not below countEpisodes, for example
                            // page 9 of 10 episodes.
                            onLastEpisodeWatched()
                        }
                    },
                    onEvent = { event ->
                        when (event) {
                            is PlayerEvent.StartWatch -> {
                                // The source is reported and cached under the title id and episode
                                // number, then reset to auto-play, so only the first start after a
                                // manual open counts as manual.
                                viewModel.reportStartWatch(
                                    episodeData = currentData,
                                    source = startWatchSource.value,
                                    language = event.language,
                                    externalSubscriptionData = externalSubscriptionData
                                )
                                //добавляем источник  в кэш
                                watchSourceDictionary.putSource(
                                    movieId = (currentState).titleData.id,
                                    episodeNumber = currentData.episodeNumber,
                                    openSource = startWatchSource.value
                                )
                                //возвращаем источник открытия по умолчанию
                                startWatchSource.value = StartWatchEvent.Source.AutoPlayNextEpisode
                            }

                            is PlayerEvent.OnWatchEnded -> {
                                //считываем из кэша источник открытия
                                watchSourceDictionary.getSource(
                                    movieId = (currentState).titleData.id,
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
                                            // Sound is sampled from the system volume when
                                            // watching ends, not when it starts; any volume above
                                            // zero counts as on.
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
                    onMarkingChanged = {localShowMarking.value = it},
                    overlay = EpisodesPlayerOverlay(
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
     * Draws an episode page without a live player, or under one through the overlay. It takes its
     * values as parameters instead of reading the class fields.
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
        // The first configured locale decides the bidi direction used when wrapping the title.
        val configuration = LocalConfiguration.current
        val currentLocale = configuration.locales[0]
        val episodeTitle = if (data.episodeTitle != null) {
            // The title and age limit are wrapped as one run, so "Pilot 16+" keeps its order
            // inside right-to-left text.
            BidiFormatter.getInstance(currentLocale)
                .unicodeWrap(
                        data.episodeTitle + ' ' + (state as EpisodesUiState.Data).titleData.ageLimit + '+',
                    )
        } else if (data.episodeNumber == 0) { // episode number 0 is the trailer
            // Episode number 0 is shown as a trailer and never as a numbered episode.
            stringResource(R.string.episodes_trailer)
        } else {
            // Any other episode without a title falls back to a label built from its number, for
            // example 3.
            stringResource(R.string.episodes_rating, data.episodeNumber)
        }
        // Likes and favorites counts of null are shown as 0.
        VideoPlayerContent(
            (state as EpisodesUiState.Data).serialTitle,
            data.likesCount ?: 0,
            state.titleData.favoritesCount ?: 0,
            episodeTitle,
            likedState.value,
            {
                // The model gets the old liked value before the local copy flips, so it can tell
                // which way to toggle.
                model.changeLike(data.id, data.isLiked)
                // Flips the flag on the shared EpisodeData as well as in local state, so the value
                // stays right if this page is composed again.
                data.isLiked = !data.isLiked
                likedState.value = !likedState.value
            },
            state.titleData.isFavorite,
            { model.changeFavorite(state.titleData.id, state.titleData.isFavorite) },
            data.previewImageUrl,
            !hideControls,
            showMarking.value,
            showControls.value,
            isFullscreen = isFullscreen,
            positionA = positionA,
            positionB = positionB,
            isUserInteractingWithSlider = isUserInteracting.value,
            onSeek = onSeek,
            onClick = { showControls.value = !showControls.value },
            onBack = onBack,
            onDragStart = { isUserInteracting.value = true },
            onDragEnd = { isUserInteracting.value = false },
            onRetryDrag = { onRetry() },
            onSettingsPicker = { showSettingsDialog.value = true },
            onSubtitlesPicker = { showEpisodesDialog.value = true },
            onEpisodesPicker = {
                if (!isSharing.value) { //защита от повторных нажатий
                    // The flag is set before the coroutine starts, so a second tap that comes
                    // before the launch runs is still ignored; shareEpisode receives the flag so
                    // it can clear it.
                    isSharing.value = true
                    // Sharing runs in the caller's scope, so it is not cancelled when this page
                    // leaves composition.
                    scope.launch {
                        shareEpisode(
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
            cues = cues,
            areSubtitlesOn = areSubtitlesEnabled.value,
            overlay = overlay,
            density = LocalDensity.current.density,
            setTopPanelHeight = { topPanelHeight.intValue = it },
        )
    }
}
