/*
 * Drives a TV video feed by turning the interactor's content stream into a UI state flow and
 * reporting viewing analytics. Collection starts in init, and the position in the feed is held in
 * currentIndex. When fewer than three cached videos remain past the current one, the next one is
 * loaded. A player failure moves the Data state into PlayerError, and a retry moves it back. Watch
 * reports combine the title's episode counts with the watch ratio before calling the use case and
 * the analytics.
 */
package com.ralvofen.kinolenta.ui.tv.feed

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import com.ralvofen.kinolenta.analytics.AdjustAnalytics
import com.ralvofen.kinolenta.analytics.KinolentaAnalytics
import com.ralvofen.kinolenta.analytics.constants.ShowTitleEvent
import com.ralvofen.kinolenta.analytics.constants.StartWatchEvent
import com.ralvofen.kinolenta.analytics.constants.WatchTimeEvent
import com.ralvofen.kinolenta.di.SELECTED_LANGUAGE
import com.ralvofen.kinolenta.domain.interactors.FeedInteractor
import com.ralvofen.kinolenta.domain.models.titles.TitleData
import com.ralvofen.kinolenta.domain.repositories.SettingsRepository
import com.ralvofen.kinolenta.domain.usecases.SendShowTitleEventUseCase
import com.ralvofen.kinolenta.domain.usecases.WatchSuperSetUseCase
import com.ralvofen.kinolenta.ui.player.areSubtitlesEnabled
import com.ralvofen.kinolenta.ui.player.analytics.PlayerTrackerFactory
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class FeedTvViewModel @Inject constructor(
    private val feedInteractor: FeedInteractor,
    @Named(SELECTED_LANGUAGE) private val selectedLanguage: () -> String,
    internal val playerTrackerFactory: PlayerTrackerFactory,
    private val sendShowTitleEventUseCase: SendShowTitleEventUseCase,
    private val watchSuperSetUseCase: WatchSuperSetUseCase,
    private val adjustAnalytics: AdjustAnalytics,
    settingsRepository: SettingsRepository,
) : ViewModel() {

    /**
     * Starts as Loading until the first content emission arrives.
     */
    private val _uiState = MutableStateFlow<FeedTvUiState>(FeedTvUiState.Loading)
    val uiState: StateFlow<FeedTvUiState> = _uiState

    /**
     * Tracks the selected position separately from the state, because a PlayerError state keeps
     * the index it had when the error occurred.
     */
    private var currentIndex = 0

    init {
        // Copies the stored subtitle setting into the shared player flag before any playback
        // starts.
        areSubtitlesEnabled.value = settingsRepository.getSubtitles()
        viewModelScope.launch {
            feedInteractor.getContents().collect { contents ->
                _uiState.value = when {
                    // New contents keep an active player error in place, so a content emission
                    // does not bring playback back on its own.
                    _uiState.value is FeedTvUiState.PlayerError -> {
                        FeedTvUiState.PlayerError(
                            videos = contents,
                            currentIndex = currentIndex,
                            isLoading = false
                        )
                    }
                    contents.isNotEmpty() -> FeedTvUiState.Data(
                        videos = contents,
                        currentIndex = currentIndex,
                        isLoading = false
                    )
                    else -> FeedTvUiState.Error
                }
                // Prefetch rule: with 5 cached videos and currentIndex 2, 5 - 3 = 2 is below 3, so
                // another video is requested.
                if (feedInteractor.getVideoCacheSize() - (currentIndex + 1) < 3) fetchNextVideo()
            }
        }
    }

    fun getPlayerTrackerFactory(): PlayerTrackerFactory = playerTrackerFactory

    fun getLanguage(): String = selectedLanguage()

    /**
     * Each call launches its own coroutine, so rapid calls can request several loads.
     */
    fun fetchNextVideo() {
        viewModelScope.launch { feedInteractor.loadNext() }
    }

    /**
     * Only a Data state can become PlayerError; in any other state, errors are ignored.
     */
    fun onPlayerError() {
        val state = _uiState.value
        if (state is FeedTvUiState.Data) {
            _uiState.value = FeedTvUiState.PlayerError(
                videos = state.videos,
                currentIndex = state.currentIndex,
                isLoading = state.isLoading,
            )
        }
    }

    fun retryPlayerAfterError() {
        val state = _uiState.value
        if (state is FeedTvUiState.PlayerError) {
            // Uses the currentIndex field rather than the error state's index, so swipes made
            // during the error carry over.
            _uiState.value = FeedTvUiState.Data(
                videos = state.videos,
                currentIndex = currentIndex,
                isLoading = state.isLoading,
            )
        }
    }

    fun onVideoChanged(index: Int) {
        // Takes the video list from either Data or PlayerError; in Loading or Error, navigation
        // does nothing.
        val videos = (_uiState.value as? FeedTvUiState.Data)?.videos
            ?: (_uiState.value as? FeedTvUiState.PlayerError)?.videos
            ?: return
        if (index < 0 || index >= videos.size) return
        Log.d("PlayerPoolPreload", "[FeedTvViewModel] onVideoChanged $currentIndex -> $index")
        // Updated even while in PlayerError, whose own index stays unchanged until a retry
        // rebuilds Data.
        currentIndex = index
        _uiState.update { state ->
            if (state is FeedTvUiState.Data) {
                state.copy(currentIndex = index)
            } else {
                state
            }
        }
        // Same three-video prefetch threshold as in init, measured from the new index.
        if (feedInteractor.getVideoCacheSize() - (index + 1) < 3) {
            fetchNextVideo()
        }
    }

    /**
     * Moving past the last video, or before the first one, is dropped by the bounds check in
     * onVideoChanged.
     */
    fun showNextVideo() = onVideoChanged(currentIndex + 1)

    fun showPreviousVideo() = onVideoChanged(currentIndex - 1)

    fun sendShowTitleEvent(title: TitleData) {
        // Each shown title is logged as a Feed title event and also counted as an Adjust trailer
        // start.
        sendShowTitleEventUseCase(title, ShowTitleEvent.Type.Feed)
        adjustAnalytics.sendEvent(AdjustAnalytics.Event.SDK_TRAILER_START)
    }

    @Suppress("LongParameterList")
    fun reportWatchSuperSet(
        episodeNumber: Int,
        episodeId: Int,
        content: TitleData,
        price: Int,
        episodeDurationSec: Int,
        watchTimeSec: Int,
        source: StartWatchEvent.Source,
        sound: WatchTimeEvent.Sound,
        quality: String,
        speed: Float,
        title: String,
    ) {
        viewModelScope.launch {
            val titleId = content.id
            // Example: 10 episodes with countPaidEpisodes 7 gives 3; with a trailer, episode 3
            // passes, while without a trailer, episode 4 is the first to pass.
            val countPaidEpisodes = content.countEpisodes - content.countPaidEpisodes
            val isAvailableTitle = countPaidEpisodes != 0 &&
                    ((countPaidEpisodes <= episodeNumber && content.hasTrailer) ||
                            (countPaidEpisodes <= (episodeNumber - 1) && !content.hasTrailer))
            // Float division gives the watch ratio, so watching 55 of 60 seconds (about 0.92)
            // sends the trailer-complete event.
            if (watchTimeSec.toFloat() / episodeDurationSec > 0.9)
                adjustAnalytics.sendEvent(AdjustAnalytics.Event.SDK_TRAILER_COMPLETE)

            // The result from the use case is passed straight into the watch time report below.
            val watchSuperSetData = watchSuperSetUseCase(
                episodeNumber = episodeNumber,
                episodeId = episodeId,
                contentId = titleId,
                episodeIsPaid = isAvailableTitle,
                episodeDurationSec = episodeDurationSec,
                watchTimeSec = watchTimeSec,
                source = source
            )
            // The window is always reported as fullscreen.
            KinolentaAnalytics.reportWatchTime(
                title = title,
                contentId = titleId,
                episodeNumber = episodeNumber,
                episodeDuration = episodeDurationSec,
                episodeViewedDuration = watchTimeSec,
                window = WatchTimeEvent.Window.FULLSCREEN,
                sound = sound,
                quality = quality,
                speed = speed,
                watchSuperSetData = watchSuperSetData
            )
            Log.d("FeedTvViewModel", "watchSuperSetData: $watchSuperSetData")
        }
    }

}
