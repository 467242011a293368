/*
 * Runs the TV episodes screen for one title. It loads the title, then folds each paginated
 * episode-list state from PaginationHandler into a single EpisodesTvUiState, and sends one-off
 * messages through uiEvents. The starting index is worked out once from the start episode and
 * whether the title has a trailer. Ad unlocking runs as a suspended loop: startAdSession publishes
 * each ad block through adSessionState and waits on a CompletableDeferred that the UI completes
 * through onAdSessionResult. An episode unlocked by ads is remembered so that its next start-watch
 * report is typed Unlock; reportWatchSuperSet sends watch-time analytics.
 */
package com.ralvofen.kinolenta.ui.tv.episodes

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.ralvofen.kinolenta.analytics.AdjustAnalytics
import com.ralvofen.kinolenta.analytics.KinolentaAnalytics
import com.ralvofen.kinolenta.analytics.constants.StartWatchEvent
import com.ralvofen.kinolenta.analytics.constants.WatchTimeEvent
import com.ralvofen.kinolenta.di.SELECTED_LANGUAGE
import com.ralvofen.kinolenta.domain.models.AppInfoData
import com.ralvofen.kinolenta.domain.models.ExternalSubscriptionData
import com.ralvofen.kinolenta.domain.models.titles.EpisodeData
import com.ralvofen.kinolenta.domain.repositories.LinksRepository
import com.ralvofen.kinolenta.domain.repositories.SettingsRepository
import com.ralvofen.kinolenta.domain.repositories.TitlesRepository
import com.ralvofen.kinolenta.domain.usecases.EpisodesTvAdSessionUseCase
import com.ralvofen.kinolenta.domain.usecases.WatchSuperSetUseCase
import com.ralvofen.kinolenta.ui.player.areSubtitlesEnabled
import com.ralvofen.kinolenta.ui.player.analytics.PlayerTrackerFactory
import com.ralvofen.kinolenta.ui.tv.TvScreen
import com.ralvofen.kinolenta.ui.utils.pagination.PaginationHandler
import com.ralvofen.kinolenta.ui.utils.pagination.PaginationUiState

import javax.inject.Inject
import javax.inject.Named

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.update

/**
 * Hilt injects every dependency; selectedLanguage is a provider function, so language reads the
 * current value on each access instead of a value captured at construction.
 */
@HiltViewModel
class EpisodesTvViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val titlesRepository: TitlesRepository,
    private val linksRepository: LinksRepository,
    private val episodesTvAdSessionUseCase: EpisodesTvAdSessionUseCase,
    private val settingsRepository: SettingsRepository,
    @param:Named(SELECTED_LANGUAGE) private val selectedLanguage: () -> String,
    val playerTrackerFactory: PlayerTrackerFactory,
    private val adjustAnalytics: AdjustAnalytics,
    private val watchSuperSetUseCase: WatchSuperSetUseCase
) : ViewModel() {

    /**
     * The content id argument is required: the !! throws if it is absent. It is read as Number so
     * any numeric type stored in the handle converts to Int.
     */
    private val contentId: Int = savedStateHandle.get<Number>(TvScreen.EpisodesTvScreen.CONTENT_ID)!!.toInt()
    /**
     * A stored value of -1 is treated the same as a missing argument: there is no start episode.
     */
    private val startEpisodeNumber: Int? = savedStateHandle.get<Int>(TvScreen.EpisodesTvScreen.EPISODE_NUMBER).let {
        if (it == null || it == -1) null else it
    }

    /**
     * Stays Loading until the title has loaded and the first pagination state arrives.
     */
    private val _uiState = MutableStateFlow<EpisodesTvUiState>(EpisodesTvUiState.Loading)
    val uiState: StateFlow<EpisodesTvUiState> = _uiState

    /**
     * Index into the videos list, where index 0 is the trailer when the title has one; loadContent
     * sets it only once, so retries keep the user's position.
     */
    private var currentIndex = 0

    /**
     * Has no replay and no buffer, so an event emitted while nothing collects is dropped rather
     * than queued.
     */
    private val _uiEvents = MutableSharedFlow<EpisodesTvUiEvent>()
    internal val uiEvents: SharedFlow<EpisodesTvUiEvent> = _uiEvents.asSharedFlow()

    private val _adSessionState = MutableStateFlow<EpisodesTvAdSessionState>(EpisodesTvAdSessionState.Idle)
    val adSessionState: StateFlow<EpisodesTvAdSessionState> = _adSessionState

    // CompletableDeferred that suspends the ad loop until the UI signals completion
    private var pendingAdResult: CompletableDeferred<Boolean>? = null
    /**
     * Set by onAdSessionCancelled and read when the ad loop ends, to keep a user cancel from being
     * reported as a failure.
     */
    private var isAdSessionCancelledByUser = false

    /**
     * Makes sure the starting index is computed on the first successful title load only, not again
     * after a retry.
     */
    private var isTrailerSkipped = false

    private val episodesHandler = PaginationHandler(
        scope = viewModelScope,
        loadPage = { page -> titlesRepository.getEpisodesForTitle(contentId, page) },
        minIndexToLoad = startEpisodeNumber,
    )

    val language get() = selectedLanguage()

    private var loadJob: Job? = null

    /**
     * Copies the stored subtitle setting into the shared areSubtitlesEnabled flag before the first
     * load, so start-watch reports read the correct value.
     */
    init {
        areSubtitlesEnabled.value = settingsRepository.getSubtitles()
        loadContent()
    }

    private fun loadContent() {
        // The job is kept so that retry can tell whether this collection is still running or has
        // already ended.
        loadJob = viewModelScope.launch {
            // If the title fails to load, the state becomes Error and the job ends here, so retry
            // has to call loadContent again.
            val title = titlesRepository.getTitleById(contentId).getOrNull()
                ?: run {
                    _uiState.value = EpisodesTvUiState.Error
                    return@launch
                }
            if (!isTrailerSkipped) {
                isTrailerSkipped = true
                // With a start episode (1-based number) — map to the list index (index 0 = trailer, startEpisodeNumber matches directly).
                // Without a start episode — start from index 1 if the title has a trailer, otherwise from index 0.
                currentIndex = when {
                    // Example: start episode 3 on a title with a trailer maps to index 3, because
                    // the trailer occupies index 0; without a trailer it maps to index 2. With no
                    // start episode, the trailer is skipped by starting at index 1.
                    startEpisodeNumber != null -> if (title.hasTrailer) startEpisodeNumber else startEpisodeNumber - 1
                    !title.hasTrailer -> 0
                    else -> 1
                }
            }
            // Collects for as long as the handler emits and rebuilds the state each time with the
            // same title. isPlayerError is copied from the previous Data, so a page load does not
            // clear a player error.
            episodesHandler.state.collect { state ->
                _uiState.value = when (state) {
                    is PaginationUiState.Loading -> EpisodesTvUiState.Loading
                    is PaginationUiState.Error -> EpisodesTvUiState.Error
                    is PaginationUiState.Data -> EpisodesTvUiState.Data(
                        titleData = title,
                        videos = state.data,
                        currentIndex = currentIndex,
                        isLoading = state.isLoading,
                        failedPage = state.failedPage,
                        isPlayerError = (_uiState.value as? EpisodesTvUiState.Data)?.isPlayerError ?: false
                    )
                }
            }
        }
    }

    fun toggleSubtitles() {
        settingsRepository.toggleSubtitles()
    }

    fun retryFailedPage() {
        episodesHandler.retryFailedPage()
    }

    /**
     * Acts only from Error. The handler always retries; loadContent restarts only when the earlier
     * job has finished (title failure), because a running job is still collecting handler states.
     */
    fun retry() {
        if (_uiState.value is EpisodesTvUiState.Error) {
            episodesHandler.retry()
            if (loadJob?.isActive != true) {
                _uiState.value = EpisodesTvUiState.Loading
                loadContent()
            }
        }
    }

    /**
     * Only Data carries the player-error flag; in the Loading and Error states the call does
     * nothing.
     */
    fun onPlayerError() {
        _uiState.update { current ->
            if (current is EpisodesTvUiState.Data) current.copy(isPlayerError = true) else current
        }
    }

    fun retryPlayerAfterError() {
        _uiState.update { current ->
            if (current is EpisodesTvUiState.Data) current.copy(isPlayerError = false) else current
        }
    }

    /**
     * Loads pages until the index exists, then checks it. firstUnwatched is the first episode with
     * a blank stream URL. Example: indexes 0–2 have URLs and 3 does not. Selecting 5 emits
     * WatchInOrderTip and keeps the current index. Selecting 3 moves there and also emits
     * SubscriptionRequired.
     */
    fun onEpisodeSelected(index: Int) {
        viewModelScope.launch {
            episodesHandler.loadUntilIndex(index) {
                val current = _uiState.value as? EpisodesTvUiState.Data ?: return@loadUntilIndex
                val selectedEpisode = current.videos.getOrNull(index) ?: return@loadUntilIndex
                val firstUnwatched = current.videos.indexOfFirst { it.streamUrl.isNullOrBlank() }
                if (firstUnwatched != -1 && index > firstUnwatched) {
                    viewModelScope.launch { _uiEvents.emit(EpisodesTvUiEvent.WatchInOrderTip) }
                    return@loadUntilIndex
                }
                currentIndex = index
                // Selecting an episode also clears any player error, so the new episode starts
                // playing from a clean state.
                _uiState.value = current.copy(currentIndex = index, isPlayerError = false)
                if (selectedEpisode.streamUrl.isNullOrBlank()) {
                    viewModelScope.launch { _uiEvents.emit(EpisodesTvUiEvent.SubscriptionRequired(selectedEpisode.id)) }
                }
            }
        }
    }

    fun onEpisodeSelectedFromDialog(index: Int) {
        onEpisodeSelected(index)
    }

    fun resetMarkingSnackBar() {
        viewModelScope.launch { titlesRepository.resetMarkingSnackBar() }
    }

    /**
     * Runs only from Idle, so a second call during an active session is ignored.
     */
    fun startAdSession(episodeId: Int) {
        if (_adSessionState.value != EpisodesTvAdSessionState.Idle) return
        isAdSessionCancelledByUser = false
        viewModelScope.launch {
            _adSessionState.value = EpisodesTvAdSessionState.Loading

            // The use case calls this block for each ad. Each call publishes ShowingAd and
            // suspends until onAdSessionResult completes the deferred; the block returns the
            // watched flag to the use case.
            val result = episodesTvAdSessionUseCase(episodeId) { adBlock ->
                val deferred = CompletableDeferred<Boolean>()
                pendingAdResult = deferred
                _adSessionState.value = EpisodesTvAdSessionState.ShowingAd(adBlock)
                val watched = deferred.await()
                _adSessionState.value = EpisodesTvAdSessionState.Loading
                watched
            }

            // Goes back to Idle whether the session succeeded or failed, so a new session can
            // start.
            _adSessionState.value = EpisodesTvAdSessionState.Idle
            val updatedEpisode = result.getOrNull()

            // A failure is reported when no episode came back, or when it still has no stream URL,
            // unless the user cancelled.
            if (updatedEpisode == null || updatedEpisode.streamUrl.isNullOrBlank()) {
                if (!isAdSessionCancelledByUser) {
                    _uiEvents.emit(EpisodesTvUiEvent.AdSessionFailed)
                }
            }

            // Replace the unlocked episode in local state and report the unlock via Adjust
            updatedEpisode?.let { episode ->
                (_uiState.value as? EpisodesTvUiState.Data)?.let { current ->
                    val updatedVideos = current.videos.map { if (it.id == episode.id) episode else it }
                    // Only the video with the same id is replaced; the other videos and the
                    // current index stay as they are.
                    _uiState.value = current.copy(videos = updatedVideos)

                    // Remembered so that reportStartWatch labels the next start of this episode as
                    // Unlock.
                    adUnlockedEpisodeId = episode.id

                    adjustAnalytics.sendEvent(AdjustAnalytics.Event.SDK_EPISODE_UNLOCKED)
                }
            }
        }
    }

    fun onAdSessionCancelled() {
        isAdSessionCancelledByUser = true
    }

    /**
     * Called when the ad video actually starts playing.
     */
    fun onAdStarted() {
        // Only ShowingAd can be marked as started; in any other state the call has no effect.
        _adSessionState.update { current ->
            if (current is EpisodesTvAdSessionState.ShowingAd) {
                current.copy(isAdStarted = true)
            } else {
                current
            }
        }
    }

    fun onAdSessionResult(watched: Boolean) {
        // Unblocks ViewModel wait in startAdSession()
        pendingAdResult?.complete(watched)
        pendingAdResult = null
    }

    /** Reloads episodes up to 5 times until the current episode gets a stream URL. */
    fun refreshContentAfterExternalBilling() {
        viewModelScope.launch {
            // Each attempt reloads every page and checks the stream URL at currentIndex, returning
            // as soon as it is present. A non-Data state skips the delay and moves to the next
            // attempt; otherwise attempts are 1 second apart.
            repeat(5) {
                episodesHandler.reloadAllPagesAndAwait()
                val data = episodesHandler.state.value as? PaginationUiState.Data ?: return@repeat
                val streamUrl = data.data.getOrNull(currentIndex)?.streamUrl
                if (!streamUrl.isNullOrBlank()) return@launch
                delay(1_000)
            }
        }
    }

    private var adUnlockedEpisodeId: Int? = null

    fun reportStartWatch(
        episodeData: EpisodeData,
        source: StartWatchEvent.Source,
        language: String,
        externalSubscriptionData: ExternalSubscriptionData?
    ) {
        // Reports nothing when the screen has no Data or the title data is null.
        val state = _uiState.value as? EpisodesTvUiState.Data ?: return
        val titleData = state.titleData ?: return

        viewModelScope.launch {
            // The Unlock type is used once and the id is cleared, so later starts of the same
            // episode use the ordinary rules.
            val type = if (adUnlockedEpisodeId == episodeData.id) {
                adUnlockedEpisodeId = null
                StartWatchEvent.Type.Unlock
            }
            else {
                // The count is null when it is zero, so the barrier is false. Example: 20 episodes
                // with 15 paid gives 5. With a trailer, episode 5 or later reaches the barrier;
                // without one, episode 6 or later.
                val notPaidEpisodesCount = (titleData.countEpisodes - titleData.countPaidEpisodes).takeIf { it != 0 }
                val notPaidEpisodesBarrier = notPaidEpisodesCount?.let {
                    it <= episodeData.episodeNumber && titleData.hasTrailer ||
                            it <= episodeData.episodeNumber - 1 && !titleData.hasTrailer
                } ?: false

                // Subscription is used only when the barrier is reached and subscription data is
                // present; every other case reports Free.
                if (notPaidEpisodesBarrier && externalSubscriptionData != null) {
                    StartWatchEvent.Type.Subscription(externalSubscriptionData.name)
                } else {
                    StartWatchEvent.Type.Free
                }
            }

            // Once the marking snack bar has been shown, the report is sent straight away without
            // fetching links.
            if (titlesRepository.isMarkingSnackBarShown()) {
                KinolentaAnalytics.reportStartWatch(
                    title = titleData.title,
                    contentId = titleData.id,
                    episodeNumber = episodeData.episodeNumber,
                    source = source,
                    language = language,
                    subtitlesEnabled = areSubtitlesEnabled.value,
                    event = type
                )

                adjustAnalytics.sendEvent(AdjustAnalytics.Event.SDK_VIDEO_EPISODE_START)

                return@launch
            }
            // If the links fail to load or have no marking, the report is still sent, just without
            // the marking event.
            val info: AppInfoData = linksRepository.getLinksOnce().getOrNull() ?: kotlin.run {
                KinolentaAnalytics.reportStartWatch(
                    title = titleData.title,
                    contentId = titleData.id,
                    episodeNumber = episodeData.episodeNumber,
                    source = source,
                    language = language,
                    subtitlesEnabled = areSubtitlesEnabled.value,
                    event = type
                )

                adjustAnalytics.sendEvent(AdjustAnalytics.Event.SDK_VIDEO_EPISODE_START)

                return@launch
            }
            val marking = info.marking ?: kotlin.run {
                KinolentaAnalytics.reportStartWatch(
                    title = titleData.title,
                    contentId = titleData.id,
                    episodeNumber = episodeData.episodeNumber,
                    source = source,
                    language = language,
                    subtitlesEnabled = areSubtitlesEnabled.value,
                    event = type
                )

                adjustAnalytics.sendEvent(AdjustAnalytics.Event.SDK_VIDEO_EPISODE_START)

                return@launch
            }

            // The marking event is emitted and the flag stored before the report, so the marking
            // appears at most once while the repository keeps that flag.
            _uiEvents.emit(EpisodesTvUiEvent.Marking(marking))
            titlesRepository.setMarkingSnackBarShown()

            KinolentaAnalytics.reportStartWatch(
                title = titleData.title,
                contentId = titleData.id,
                episodeNumber = episodeData.episodeNumber,
                source = source,
                language = language,
                subtitlesEnabled = areSubtitlesEnabled.value,
                event = type
            )

            adjustAnalytics.sendEvent(AdjustAnalytics.Event.SDK_VIDEO_EPISODE_START)
        }
    }

    fun addToHistory(episodeId: Int, time: Int, source: StartWatchEvent.Source) {
        titlesRepository.addHistory(
            episodeId = episodeId,
            time = time,
            source = source
        )
    }

    fun reportWatchSuperSet(
        episodeNumber: Int,
        episodeId: Int,
        price: Int,
        episodeDurationSec: Int,
        watchTimeSec: Int,
        source: StartWatchEvent.Source,
        sound: WatchTimeEvent.Sound,
        quality: String,
        speed: Float
    ) {
        val state = _uiState.value as? EpisodesTvUiState.Data ?: return
        val titleData = state.titleData ?: return

        viewModelScope.launch {
            // Uses the same barrier rule and worked numbers as reportStartWatch, here applied to
            // episodeNumber.
            val isFree = run {
                val notPaidEpisodesCount = (titleData.countEpisodes - titleData.countPaidEpisodes).takeIf { it != 0 }
                notPaidEpisodesCount?.let {
                    it <= episodeNumber && titleData.hasTrailer ||
                            it <= episodeNumber - 1 && !titleData.hasTrailer
                } ?: false
            }

            val superSetData = watchSuperSetUseCase(
                episodeNumber = episodeNumber,
                episodeId = episodeId,
                contentId = titleData.id,
                episodeIsPaid = isFree,
                episodeDurationSec = episodeDurationSec,
                watchTimeSec = watchTimeSec,
                source = source
            )

            // The window is always reported as FULLSCREEN on this screen.
            KinolentaAnalytics.reportWatchTime(
                title = titleData.title,
                contentId = titleData.id,
                episodeNumber = episodeNumber,
                episodeDuration = episodeDurationSec,
                episodeViewedDuration = watchTimeSec,
                window = WatchTimeEvent.Window.FULLSCREEN,
                sound = sound,
                quality = quality,
                speed = speed,
                watchSuperSetData = superSetData
            )

            // Report completion event if watched more than 90% of total duration
            if (watchTimeSec.toFloat() / episodeDurationSec > 0.9) {
                // Example: with a 600 s episode, 541 s gives 0.9017 and sends the event, while
                // exactly 540 s gives 0.9 and does not. A zero duration with some watch time
                // divides to Infinity and sends it.
                adjustAnalytics.sendEvent(AdjustAnalytics.Event.SDK_VIDEO_EPISODE_COMPLETE)
            }
        }
    }
}
