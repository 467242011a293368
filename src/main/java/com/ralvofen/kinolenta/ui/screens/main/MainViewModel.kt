/*
 * Drives the main screen: it exposes paged title and collection feeds, one collection flow per
 * category, a favorites list delegated to a controller, and the state and one-shot events for a
 * trailer carousel. Repository data reaches the UI through cachedIn Pager flows. A login or a
 * change in user data invalidates the current paging sources so the Pager builds new ones. The
 * collections source records the id of the continue-watching collection, and history changes then
 * use that id to build a preview list in historyOverride. For the carousel, setCarouselIndex
 * fetches the selected title's first episode and either emits PreparePlayer or starts an
 * auto-scroll timer, while a countdown stored in SavedStateHandle delays PlayTrailer and can be
 * resumed.
 */
package com.ralvofen.kinolenta.ui.screens.main

import dagger.hilt.android.lifecycle.HiltViewModel
import android.os.CountDownTimer
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.cachedIn
import com.ralvofen.kinolenta.analytics.constants.ShowTitleEvent
import com.ralvofen.kinolenta.domain.models.categories.CategoryData
import com.ralvofen.kinolenta.domain.models.titles.CollectionData
import com.ralvofen.kinolenta.domain.models.titles.TitleData
import com.ralvofen.kinolenta.domain.repositories.LinksRepository
import com.ralvofen.kinolenta.domain.repositories.SubscriptionsRepository
import com.ralvofen.kinolenta.domain.repositories.TitlesRepository
import com.ralvofen.kinolenta.domain.repositories.UserRepository
import com.ralvofen.kinolenta.domain.usecases.GetCollectionsForCategoryUseCase
import com.ralvofen.kinolenta.domain.usecases.GetHintsUseCase
import com.ralvofen.kinolenta.domain.usecases.SendShowTitleEventUseCase
import com.ralvofen.kinolenta.domain.utils.DataState
import com.ralvofen.kinolenta.ui.components.collections.Types
import com.ralvofen.kinolenta.ui.favorites.FavoritesPaginationController
import com.ralvofen.kinolenta.ui.utils.pagination.PaginationUiState
import javax.inject.Inject
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNot
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class MainViewModel @Inject constructor(
    private val savedStateHandle: SavedStateHandle,
    private val titlesRepository: TitlesRepository,
    private val linksRepository: LinksRepository,
    private val subscriptionsRepository: SubscriptionsRepository,
    private val userRepository: UserRepository,
    private val sendShowTitleEventUseCase: SendShowTitleEventUseCase,
    private val getHintsUseCase: GetHintsUseCase,
    private val getCollectionsForCategoryUseCase: GetCollectionsForCategoryUseCase,
    favoritesControllerFactory: FavoritesPaginationController.Factory,
) : ViewModel() {

    /**
     * The controller runs on viewModelScope, so its work stops when the ViewModel is cleared; the
     * five functions below only forward to it.
     */
    private val favoritesController = favoritesControllerFactory.create(viewModelScope)
    val favoritesState: StateFlow<PaginationUiState<TitleData>> = favoritesController.state

    fun onFavoritesVisible() = favoritesController.onVisible()
    fun onFavoritesInvisible() = favoritesController.onInvisible()
    fun loadNextFavorites() = favoritesController.loadNext()
    fun retryFavorites() = favoritesController.retry()
    fun changeFavorite(content: TitleData) = favoritesController.changeFavorite(content)

    private var currentValvoroPagingSource: PagingSource<Int, TitleData>? = null
    val allContentFlow: Flow<PagingData<TitleData>> = Pager(
        PagingConfig(pageSize = 20, enablePlaceholders = false),
    ) {
        // The factory lambda runs again after every invalidation, so this field always holds the
        // newest source, and the refresh, login and user-data paths invalidate it through this
        // reference.
        titlesRepository.getTitlesPagingSource().also { currentValvoroPagingSource = it }
    }.flow.cachedIn(viewModelScope)

    /** Превью истории: пара (id коллекции «continue_watching», её элементы). */
    private val _historyOverride = MutableStateFlow<Pair<Int, List<TitleData>>?>(null)
    /**
     * Written only by the history-change collector; it is reset to null on login and each time the
     * collections Pager creates a source, so the UI falls back to the paged data.
     */
    val historyOverride: StateFlow<Pair<Int, List<TitleData>>?> = _historyOverride.asStateFlow()

    // -1 — все категории
    private val _selectedCategoryId = MutableStateFlow(-1)
    val selectedCategoryId: StateFlow<Int> = _selectedCategoryId.asStateFlow()

    private val _categories = MutableStateFlow<List<CategoryData>>(emptyList())
    val categories: StateFlow<List<CategoryData>> = _categories.asStateFlow()

    private var currentPagingSource: PagingSource<Int, CollectionData>? = null
    private val allCollectionsFlow = Pager(
        PagingConfig(pageSize = 20, enablePlaceholders = false)
    ) {
        // Each new source, on first load or after an invalidate, clears the previous id and
        // preview so a stale id is not used for history refreshes.
        continueWatchingCollectionId = null
        _historyOverride.value = null
        titlesRepository.getCollectionsPagingSource { firstPage ->
            if (continueWatchingCollectionId == null) {
                // The id is taken from the first callback whose list has a CONTINUE_WATCHING item,
                // and later callbacks keep it; e.g. items [id 5 other, id 9 CONTINUE_WATCHING]
                // give 9.
                continueWatchingCollectionId = firstPage.firstOrNull { it.type == Types.CONTINUE_WATCHING }?.id
            }
        }.also { currentPagingSource = it }
    }.flow.cachedIn(viewModelScope)

    /**
     * Keeps one cachedIn flow per category, so repeated calls for the same id share a single
     * upstream; cleared on login.
     */
    private val categoryFlowsMap = LinkedHashMap<Int, Flow<PagingData<CollectionData>>>()
    /**
     * LinkedHashSet.add returns false for an id already present, so each category is preloaded at
     * most once until login clears the set.
     */
    private val preloadedCategoryIds = LinkedHashSet<Int>()

    /**
     * Collects the category's use-case flow and discards every value; -1 stands for all categories
     * and has no flow of its own.
     */
    private fun preloadCategory(categoryId: Int) {
        if (categoryId == -1) return
        if (!preloadedCategoryIds.add(categoryId)) return
        viewModelScope.launch {
            getCollectionsForCategoryUseCase(categoryId).collect { }
        }
    }

    /**
     * -1 returns the shared all-collections Pager; any other id builds its flow once, drops
     * Loading states, turns Data into a static PagingData of its items and turns any other state
     * into empty PagingData.
     */
    fun getCollectionsFlowFor(categoryId: Int): Flow<PagingData<CollectionData>> {
        if (categoryId == -1) return allCollectionsFlow
        return categoryFlowsMap.getOrPut(categoryId) {
            getCollectionsForCategoryUseCase(categoryId)
                .filterNot { it is DataState.Loading }
                .map {
                    if (it is DataState.Data) PagingData.from(it.item.items) else PagingData.empty()
                }
                .cachedIn(viewModelScope)
        }
    }

    private val _uiState = MutableStateFlow(MainUiState())
    val uiState = _uiState.asStateFlow()

    private val _uiEvent = MutableSharedFlow<MainUiEvent>()
    val uiEvent = _uiEvent.asSharedFlow()

    /**
     * The carousel position lives in SavedStateHandle, so it survives recreation of the ViewModel;
     * it is null until the first index is stored.
     */
    val pagerCarouselIndex = savedStateHandle.getStateFlow<Int?>(PAGER_INDEX, null)
    /**
     * -1 means no analytics event has been sent yet; it stops a repeated setCarouselIndex with the
     * same index from sending the event again.
     */
    private var lastTitleIndexSentToAnalytics = -1

    @Volatile
    private var continueWatchingCollectionId: Int? = null

    private var wasAnimated = false
    private var lastViewedTitle: TitleData? = null
    private var timerBeforeVideoStart: CountDownTimer? = null
    private var preloadTrailerJob: Job? = null

    val searchHints = getHintsUseCase()

    init {
        // Keep the cached collections flow collected
        viewModelScope.launch {
            // Collecting here makes the Pager create and load its first source right away, which
            // is what sets continueWatchingCollectionId before any screen collects.
            allCollectionsFlow.collect { /* shared cache, no-op */ }
        }
        // Prefetch links
        viewModelScope.launch {
            linksRepository.getLinks().collect { }
        }
        // После входа пользователя сбрасываем кэши категорий и перезагружаем коллекции
        viewModelScope.launch {
            // On every login, the caches are dropped and both sources are invalidated so the
            // Pagers reload, then the categories already known are preloaded again.
            userRepository.getUserLoginTrigger().collect {
                titlesRepository.forceUpdateCategories()
                categoryFlowsMap.clear()
                preloadedCategoryIds.clear()
                _historyOverride.value = null
                currentPagingSource?.invalidate()
                currentValvoroPagingSource?.invalidate()
                _categories.value.forEach { preloadCategory(it.id) }
            }
        }
        refreshCategories()
        // При изменении истории обновляем превью коллекции «continue_watching»
        viewModelScope.launch {
            titlesRepository.getHistoryChangedTrigger()
                .debounce(500L).collect {
                    continueWatchingCollectionId?.let { id ->
                        titlesRepository.getTitlesForCollection(id, null).collect { state ->
                            when (state) {
                                is DataState.Data -> _historyOverride.value = id to state.item.items
                                // Error and Loading keep the previous preview; the inner collect
                                // suspends this collector until that flow completes, so the next
                                // debounced change waits.
                                DataState.Error, DataState.Loading -> Unit
                            }
                        }
                    }
                }
        }
        viewModelScope.launch {
            userRepository.getUserData()
                .filter { it is DataState.Data }
                .onEach {
                    // Both fields are reset before the await, so the state update below always
                    // carries wasAnimated = false together with the freshly loaded last title.
                    lastViewedTitle = null
                    wasAnimated = false
                    // onEach suspends here until the repository answers, so the bar state is set
                    // before distinctUntilChanged sees the emission.
                    lastViewedTitle = getLastEpisode().await()
                    _uiState.update {
                        it.copy(lastViewedTitle = lastViewedTitle, wasAnimated = wasAnimated)
                    }
                }
                .distinctUntilChanged()
                .collect {
                    wasAnimated = false
                    // onEach passes values through unchanged, so invalidation runs only when the
                    // user DataState differs from the previous one.
                    currentPagingSource?.invalidate()
                    currentValvoroPagingSource?.invalidate()
                }
        }
        subscriptionsRepository.validateGooglePlayPurchases()
    }

    fun onScreenStarted() {
    }

    fun dismissLastViewedBar() {
        // The bar stays hidden until the next user-data emission loads the last title again.
        lastViewedTitle = null
        _uiState.update { it.copy(lastViewedTitle = null) }
    }

    /**
     * Поставить флаг проигрывания анимации
     */
    fun lastEpisodeShown() {
        // Stays true until the next user-data emission resets it.
        wasAnimated = true
        _uiState.update { it.copy(wasAnimated = true) }
    }


    /**
     * Runs in viewModelScope, so the Deferred is cancelled together with the ViewModel; null means
     * no title was returned.
     */
    fun getLastEpisode(): Deferred<TitleData?> = viewModelScope.async {
        titlesRepository.getLastViewedTitle().getOrNull()
    }

    fun refreshCollections() {
        refreshCategories()
        // Invalidating both sources makes each Pager create a new source and reload from the
        // start.
        currentPagingSource?.invalidate()
        currentValvoroPagingSource?.invalidate()
    }

    private fun refreshCategories() {
        viewModelScope.launch {
            titlesRepository.getCategories().collect {
                // Only Data replaces the list, so Error and Loading keep the current categories;
                // preloadCategory skips ids it has already handled.
                if (it is DataState.Data) {
                    _categories.value = it.item
                    it.item.forEach { category -> preloadCategory(category.id) }
                }
            }
        }
    }

    fun selectCategory(categoryId: Int) {
        if (_selectedCategoryId.value != categoryId) {
            _selectedCategoryId.value = categoryId
        }
    }

    fun playWhenLifecycleIsReady() {
        // A saved remaining time means a countdown was interrupted, so it resumes from that value
        // instead of playing at once; e.g. a stop with 2000 ms left resumes a 2000 ms countdown
        // and then emits PlayTrailer.
        if (savedStateHandle.get<Long?>(TIMER_REMAINING_TIME) != null) {
            initiateTimer(false)
            return
        }

        emitUiEvent(MainUiEvent.PlayTrailer)
    }

    fun stopTimerWithLifecycle() {
        // The saved remaining time is left in place so playWhenLifecycleIsReady can resume the
        // countdown.
        timerBeforeVideoStart?.cancel()
    }

    fun setCarouselIndex(index: Int, title: TitleData) {
        // The index is stored first; analytics fires only for a new index, but trailer preparation
        // restarts on every call, even for the same index.
        savedStateHandle[PAGER_INDEX] = index
        if (index != lastTitleIndexSentToAnalytics) {
            sendShowTitleEvent(title, index)
        }
        startVideoPrepare(title)
    }

    fun increasePageIndex() {
        // A null index counts as 0, so the first call stores 1; there is no upper bound here.
        val newIndex = (pagerCarouselIndex.value ?: 0) + 1
        savedStateHandle[PAGER_INDEX] = newIndex
    }

    fun onCancelContinuedWork() {
        // Also called from onCleared; the saved remaining time is not cleared here.
        timerBeforeVideoStart?.cancel()
        timerBeforeVideoStart = null
        preloadTrailerJob?.cancel()
        preloadTrailerJob = null
    }

    /**
     * Запуск таймера после завершения воспроизведения, чтобы повторить трейлер.
     */
    fun repeatVideoTrailer() {
        preloadTrailerJob?.cancel()
        timerBeforeVideoStart?.cancel()
        // Uses the saved remaining time if one exists, otherwise TIMER_DURATION, and on finish
        // emits RestartTrailer instead of PlayTrailer.
        initiateTimer(true)
    }

    private fun autoScrollPager() {
        // Used when the title has no episode: after 5000 ms it moves the carousel one step; no
        // time is saved, so this timer cannot be resumed.
        timerBeforeVideoStart = object : CountDownTimer(TIMER_WITHOUT_VIDEO_DURATION, TIMER_STEP) {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {
                increasePageIndex()
            }
        }.start()
    }

    private fun sendShowTitleEvent(selectedTitle: TitleData, index: Int) {
        lastTitleIndexSentToAnalytics = index
        sendShowTitleEventUseCase(selectedTitle, ShowTitleEvent.Type.Carousel)
    }

    private fun startVideoPrepare(selectedTitle: TitleData) {
        // Pausing and cancelling the earlier timer and job first means only the latest selection
        // can emit PreparePlayer or start auto-scroll.
        emitUiEvent(MainUiEvent.PauseTrailer)
        timerBeforeVideoStart?.cancel()
        preloadTrailerJob?.cancel()
        preloadTrailerJob = viewModelScope.launch {
            // Takes the first Data emission and its first episode; if the flow ends without Data
            // or the list is empty, episode is null.
            val episode = titlesRepository.getEpisodesForTitle(selectedTitle.id, null)
                .filter { it is DataState.Data }
                .map { (it as DataState.Data).item }
                .firstOrNull()
                ?.items?.firstOrNull()
            // If a newer selection cancelled this job during the fetch, it stops here before
            // emitting anything.
            ensureActive()

            if (episode == null) {
                autoScrollPager()
            } else {
                emitUiEvent(MainUiEvent.PreparePlayer(streamUrl = episode.streamUrl))
            }
        }
    }

    fun initiateTimerAndClearSavedTickMs() {
        // Clearing the saved value makes the countdown start from the full TIMER_DURATION.
        savedStateHandle[TIMER_REMAINING_TIME] = null
        initiateTimer(false)
    }

    private fun initiateTimer(repeat: Boolean) {
        timerBeforeVideoStart?.cancel()
        // Each tick, about once per TIMER_STEP, saves the time left so the countdown can resume;
        // finishing clears it so the next start is full length again.
        timerBeforeVideoStart = object : CountDownTimer(
            savedStateHandle.get<Long?>(TIMER_REMAINING_TIME) ?: TIMER_DURATION,
            TIMER_STEP
        ) {
            override fun onTick(millisUntilFinished: Long) {
                savedStateHandle[TIMER_REMAINING_TIME] = millisUntilFinished
            }

            override fun onFinish() {
                savedStateHandle[TIMER_REMAINING_TIME] = null
                if (repeat) {
                    emitUiEvent(MainUiEvent.RestartTrailer)
                } else {
                    emitUiEvent(MainUiEvent.PlayTrailer)
                }
            }
        }.start()
    }

    private fun emitUiEvent(event: MainUiEvent) {
        viewModelScope.launch {
            // A MutableSharedFlow with no replay or buffer suspends emit until subscribers take
            // the event and drops it when there are none; launching allows calls from timer
            // callbacks, which cannot suspend.
            _uiEvent.emit(event)
        }
    }

    override fun onCleared() {
        super.onCleared()
        // CountDownTimer is not tied to any coroutine scope, so it must be cancelled explicitly
        // along with the preload job.
        onCancelContinuedWork()
        viewModelScope.cancel()
    }

    companion object {
        private const val PAGER_INDEX = "pagerCarouselIndex"
        /**
         * Durations are in milliseconds: the 3000 ms delay before a trailer plays, the 5000 ms
         * auto-scroll delay, and the 1000 ms tick.
         */
        private const val TIMER_DURATION = 3000L
        private const val TIMER_WITHOUT_VIDEO_DURATION = 5000L
        private const val TIMER_REMAINING_TIME = "timerRemainingTime"
        private const val TIMER_STEP = 1000L
    }
}
