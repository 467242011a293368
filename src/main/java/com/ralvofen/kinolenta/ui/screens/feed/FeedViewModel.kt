/*
 * Keeps the feed screen's state in a state flow, filled by collecting the interactor's content
 * flow from init for as long as the view model lives. The currentIndex field tracks the visible
 * video and is reapplied to every new content list. onPlayerError and retryPlayerAfterError switch
 * between Data and PlayerError while keeping the list and index. Each emission and each video
 * change asks the interactor for more content when fewer than three cached videos lie ahead. Like,
 * favorite and share actions act on the current item of a Data state, and the reporting methods
 * forward watch events to repositories, use cases and analytics.
 */
package com.ralvofen.kinolenta.ui.screens.feed

import dagger.hilt.android.lifecycle.HiltViewModel
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvofen.kinolenta.analytics.AdjustAnalytics
import com.ralvofen.kinolenta.analytics.KinolentaAnalytics
import com.ralvofen.kinolenta.analytics.constants.ShowTitleEvent
import com.ralvofen.kinolenta.analytics.constants.StartWatchEvent
import com.ralvofen.kinolenta.analytics.constants.WatchTimeEvent
import com.ralvofen.kinolenta.di.SELECTED_LANGUAGE
import com.ralvofen.kinolenta.domain.interactors.FeedInteractor
import com.ralvofen.kinolenta.domain.models.ForeignServiceData
import com.ralvofen.kinolenta.domain.models.titles.TitleData
import com.ralvofen.kinolenta.domain.repositories.SettingsRepository
import com.ralvofen.kinolenta.domain.repositories.TitlesRepository
import com.ralvofen.kinolenta.domain.repositories.UserRepository
import com.ralvofen.kinolenta.domain.usecases.GetShareLinkUseCase
import com.ralvofen.kinolenta.domain.usecases.SendShowTitleEventUseCase
import com.ralvofen.kinolenta.domain.usecases.WatchSuperSetUseCase
import com.ralvofen.kinolenta.ui.player.areSubtitlesEnabled
import com.ralvofen.kinolenta.ui.player.analytics.PlayerTrackerFactory
import com.ralvofen.kinolenta.ui.screens.feed.FeedUiState.Data
import com.ralvofen.kinolenta.ui.screens.feed.FeedUiState.Error
import com.ralvofen.kinolenta.ui.screens.feed.FeedUiState.Loading
import com.ralvofen.kinolenta.ui.screens.feed.FeedUiState.PlayerError
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class FeedViewModel @Inject constructor(
    private val titlesRepository: TitlesRepository,
    settingsRepository: SettingsRepository,
    private val getShareLinkUseCase: GetShareLinkUseCase,
    @Named(SELECTED_LANGUAGE) private val selectedLanguage: () -> String,
    private val feedInteractor: FeedInteractor,
    private val userRepository: UserRepository,
    private val sendShowTitleEventUseCase: SendShowTitleEventUseCase,
    private val watchSuperSetUseCase: WatchSuperSetUseCase,
    private val adjustAnalytics: AdjustAnalytics,
    internal val playerTrackerFactory: PlayerTrackerFactory,
) : ViewModel() {

    /**
     * Starts as Loading and stays so until the content flow emits for the first time.
     */
    private val _uiState: MutableStateFlow<FeedUiState> = MutableStateFlow(Loading)

    val uiState: StateFlow<FeedUiState> = _uiState
    /**
     * Updated even when the state is not Data, so the index survives a PlayerError and is reused
     * when the next content list arrives.
     */
    private var currentIndex = 0

    init {
        // Copies the saved subtitle setting into the shared player flag before any content is
        // collected.
        areSubtitlesEnabled.value = settingsRepository.getSubtitles()
        viewModelScope.launch {
            feedInteractor.getContents().collect { contents ->
                if (_uiState.value is PlayerError) {
                    // While a player error is shown, new contents stay inside PlayerError so the
                    // error screen is not replaced, and the loading flag is cleared.
                    _uiState.value = PlayerError(contents, currentIndex, false)
                } else {
                    // An empty video cache resets the index to 0, so an old index cannot point
                    // into a fresh list.
                    if (feedInteractor.getVideoCacheSize() == 0) {
                        currentIndex = 0
                    }
                    if (contents.isNotEmpty()) {
                        _uiState.value = Data(contents, currentIndex, false)
                    } else {
                        // An empty list becomes Error rather than a Data state with nothing to
                        // show.
                        _uiState.value = Error
                    }
                }
                // Prefetch when fewer than 3 videos remain ahead of the current one
                if (feedInteractor.getVideoCacheSize() - (currentIndex + 1) < 3) {
                    fetchNextVideo()
                }
            }
        }
    }

    fun getPlayerTrackerFactory() = playerTrackerFactory

    fun fetchNextVideo() {
        viewModelScope.launch {
            feedInteractor.loadNext()
        }
    }

    /**
     * Acts only from Data; in every other state the call is ignored.
     */
    fun onPlayerError() {
        (_uiState.value as? Data)?.let { data ->
            _uiState.value = PlayerError(data.videos, data.currentIndex, data.isLoading)
        }
    }

    fun getLanguage(): String = selectedLanguage()

    /**
     * The reverse of onPlayerError: it rebuilds Data from the same list, index and loading flag.
     */
    fun retryPlayerAfterError() {
        (_uiState.value as? PlayerError)?.let { error ->
            _uiState.value = Data(error.videos, error.currentIndex, error.isLoading)
        }
    }

    fun onVideoChanged(index: Int) {
        currentIndex = index
        // The state keeps its index only when it is Data; other states pass through unchanged.
        _uiState.update { uiState ->
            if (uiState is Data) {
                uiState.copy(currentIndex = index)
            } else {
                uiState
            }
        }
        // With 10 cached videos, index 6 leaves 10 - 7 = 3 ahead and nothing is fetched, while
        // index 7 leaves 2 and starts a prefetch.
        if (feedInteractor.getVideoCacheSize() - (index + 1) < 3) {
            fetchNextVideo()
        }
    }

    fun changeLike(episodeId: Int, isLikedNow: Boolean) {
        viewModelScope.launch {
            if (isLikedNow) {
                titlesRepository.removeLike(episodeId)
            } else {
                // A like needs the title and episode number, which come from the current Data item
                // rather than from episodeId; if the state is not Data or the index is out of
                // range, nothing is sent.
                val uiState = _uiState.value as? Data
                val videoItem = uiState?.videos?.getOrNull(uiState.currentIndex)
                videoItem?.let {
                    titlesRepository.like(videoItem.content, videoItem.episodeNumber, episodeId)
                }
            }
        }
    }

    fun changeFavorite(contentId: Int, isFavoriteNow: Boolean) {
        viewModelScope.launch {
            if (isFavoriteNow) {
                titlesRepository.deleteFavorite(contentId)
            } else {
                // The same lookup as in changeLike: adding works only while a current Data item
                // exists, but removing needs only contentId.
                val uiState = _uiState.value as? Data
                val videoItem = uiState?.videos?.getOrNull(uiState.currentIndex)
                videoItem?.content?.let {
                    titlesRepository.addFavorite(it)
                }
            }
        }
    }

    suspend fun getShareLink(contentId: Int, foreignService: ForeignServiceData?): String? {
        val uiState = _uiState.value as? Data
        // Returns null unless the state is Data with an item at the current index.
        val videoItem = uiState?.videos?.getOrNull(uiState.currentIndex) ?: return null
        val title = videoItem.content
        val episodeNumber = videoItem.episodeNumber
        return getShareLinkUseCase.invoke(title, episodeNumber, contentId, foreignService?.serviceId)
    }

    fun reportWatchTime(
        episodeId: Int,
        time: Int,
        source: StartWatchEvent.Source,
    ) {
        // Runs on the caller's thread, without a coroutine.
        titlesRepository.addHistory(episodeId, time, source)
    }

    fun sendShowTitleEvent(title: TitleData) {
        sendShowTitleEventUseCase.invoke(title, ShowTitleEvent.Type.Feed)
        adjustAnalytics.sendEvent(AdjustAnalytics.Event.SDK_TRAILER_START)
    }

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
            // Example: 20 episodes with 15 counted as paid gives 5. With a trailer, episode 5
            // counts as payment; without one, the first episode that counts is 6. A value of 0
            // never counts as payment.
            val paidCount = content.countEpisodes - content.countPaidEpisodes
            // Whether this episode lies past the free ones
            val isPayment = (paidCount != 0) && (
                    paidCount <= episodeNumber && content.hasTrailer ||
                    paidCount <= episodeNumber - 1 && !content.hasTrailer
            )
            // The ratio is in float, so 50 watched seconds of a 60-second episode gives about 0.83
            // and no completion event.
            if ((watchTimeSec.toFloat() / episodeDurationSec) > 0.9) {
                adjustAnalytics.sendEvent(AdjustAnalytics.Event.SDK_TRAILER_COMPLETE)
            }
            // The use case result must be ready before the analytics call below, which receives it
            // as its last argument.
            val watchSuperSetData = watchSuperSetUseCase.invoke(
                episodeNumber,
                episodeId,
                titleId,
                isPayment,
                episodeDurationSec,
                watchTimeSec,
                source,
            )
            KinolentaAnalytics.reportWatchTime(
                title,
                titleId,
                episodeNumber,
                episodeDurationSec,
                watchTimeSec,
                WatchTimeEvent.Window.FULLSCREEN,
                sound,
                quality,
                speed,
                watchSuperSetData
            )
            Log.d("FeedViewModel", "watchSuperSetData: $watchSuperSetData")
        }
    }
}
