/*
 * Turns the playlist, the categories and the chosen category into a ChannelsListUiState LiveData
 * for the channel list. init builds an RxJava chain: playlist DataStates are paired with each
 * categories emission once channels load, combined with the latest id from
 * selectedCategoryIdProcessor, then mapped to a state. That state picks or repairs the current
 * category and filters channels by it. The result becomes the source of the _uiState mediator and
 * replaces the previous source, so uiState shows only Loading until init runs. While
 * isSearchActive is set, states come from filterChannels, which also posts directly when
 * searchQuery changes.
 */
package alnera.ru.ctv.ui.fragments.viewmodels

import dagger.hilt.android.lifecycle.HiltViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataReactiveStreams
import androidx.lifecycle.MediatorLiveData
import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import alnera.ru.common.domain.usecases.epg.CurrentEpgUseCase
import alnera.ru.common.domain.usecases.language.LanguageUseCase
import alnera.ru.ctv.Billing.mvvm.Billing
import alnera.ru.ctv.Constants.Enums.FavouriteAction
import alnera.ru.ctv.Constants.Enums.FavouriteScreen
import alnera.ru.domain.utils.LogD
import alnera.ru.ctv.Statitics.ApplicationStatisticsReporter
import alnera.ru.ctv.ui.fragments.channels.ChannelsListUiState
import alnera.ru.domain.PresetsRepository
import alnera.ru.domain.config.ConfigRepository
import alnera.ru.domain.config.ConfigUseCase
import alnera.ru.domain.models.ConditionsData
import alnera.ru.domain.models.config.CategoriesData
import alnera.ru.domain.models.playlist.ChannelData
import alnera.ru.domain.models.playlist.PlaylistItemData
import alnera.ru.domain.playlist.PlaylistRepository
import alnera.ru.domain.repositories.CategoryRepository
import alnera.ru.domain.usecases.ChannelListUseCase
import alnera.ru.domain.usecases.FavouriteUseCase
import alnera.ru.domain.usecases.LastViewedChannelUseCase
import alnera.ru.domain.usecases.PremiumIconUseCase
import alnera.ru.domain.utils.DataState

/**
 * Category type that may be chosen at start when the start-on-popular preset is on.
 */
private const val POPULAR_CATEGORY_TYPE = "popular"
private const val FAVORITE_CATEGORY_ID = 0

@HiltViewModel
class ChannelListViewModel @Inject constructor(
    private val presetsRepository: PresetsRepository,
    private val playlistRepository: PlaylistRepository,
    val currentEpgUseCase: CurrentEpgUseCase,
    private val channelListUseCase: ChannelListUseCase,
    private val favouriteUseCase: FavouriteUseCase,
    private val categoryRepository: CategoryRepository,
    private val lastViewedChannelUseCase: LastViewedChannelUseCase,
    private val premiumIconUseCase: PremiumIconUseCase,
    private val billing: Billing,
    private val conditionsData: ConditionsData,
    private val newPresetsRepository: alnera.ru.common.domain.repositories.presets.PresetsRepository,
    private val configUseCase: ConfigUseCase,
    private val languageUseCase: LanguageUseCase,
    private val configRepository: ConfigRepository,
) : BaseViewModel(presetsRepository) {

    /**
     * Starts in Loading. States arrive only from the source init adds or from filterChannels
     * posting directly.
     */
    private val _uiState = MediatorLiveData<ChannelsListUiState>(ChannelsListUiState.Loading)
    /**
     * Kept so that a later init or onCleared can detach the current source.
     */
    private var lastUiStateSource: LiveData<ChannelsListUiState>? = null
    private val composideDisposable = CompositeDisposable()
    /**
     * Null until the first init, so the first call always builds the chain. Later calls with the
     * same flag return early and keep the existing pipeline.
     */
    private var favouriteChannels: Boolean? = null

    /**
     * These caches are written on Rx io threads inside the chain and read by the public getters
     * and filterChannels.
     */
    private var categories: List<CategoriesData>? = null
    private var currentSelectedCategory: Int? = null
    private var isSearchActive = false
    private var channels: List<PlaylistItemData>? = null
    private var lastChannel: ChannelData? = null

    val splitPlayer = conditionsData.splitPlayerAvailable

    /**
     * Seed value of the processor, so combineLatest can emit as soon as channel data arrives. An
     * unset id is never saved as the last category.
     */
    private val CATEGORY_UNSET = -1
    private val selectedCategoryIdProcessor: BehaviorProcessor<Int> =
        BehaviorProcessor.createDefault(CATEGORY_UNSET)

    val uiState: LiveData<ChannelsListUiState> get() = _uiState

    /**
     * Stores the query and refilters only while a list, filtered or no-result state is shown. In
     * Loading, Error or NoFavourites it is just kept.
     */
    var searchQuery: String = ""
        set(value) {
            field = value
            when (_uiState.value) {
                is ChannelsListUiState.Channels, is ChannelsListUiState.FilteredChannels, is ChannelsListUiState.SearchNoResult -> {
                    filterChannels(channels.orEmpty())
                }

                else -> {}
            }
        }

    /**
     * Disconnects the Rx-backed source, so its LiveData stops being observed.
     */
    override fun onCleared() {
        composideDisposable.clear()
        lastUiStateSource?.let { _uiState.removeSource(it) }
        lastUiStateSource = null
        super.onCleared()
    }

    fun init(favouriteChannels: Boolean, isCategoriesEnabled: Boolean) {
        LogD.d("ChannelsFragmentViewModel", "init called with state ${_uiState.value}")
        // Example: init(false, …) followed by init(false, …) builds once. A later init(true, …)
        // swaps the source for the favourites stream.
        val skip = this.favouriteChannels == favouriteChannels
        if (skip) {
            return
        }
        this.favouriteChannels = favouriteChannels
        favouriteUseCase.setLastPlace(favouriteChannels)

        lastUiStateSource?.let { _uiState.removeSource(it) }

        val initPlaylistFlowable =
            channelListUseCase.getChannelList(
                favouriteChannels,
                newPresetsRepository.getDisplayFavoritesFlow()
            )
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())

        // Only a Data state stores the channel list and, with categories enabled, pairs it with
        // each categories emission. Loading and Error are paired with Loading.
        val initCategoriesFlowable = initPlaylistFlowable
            .flatMap { channelDataState: DataState<List<PlaylistItemData>> ->
                if (channelDataState is DataState.Data) {
                    channels = channelDataState.item
                    if (isCategoriesEnabled) {
                        categoryRepository.getCategories().map {
                            Pair(channelDataState, it)
                        }
                    } else {
                        // Loading in the second slot makes the map keep the cached categories and
                        // skip choosing a category.
                        Flowable.just(Pair(channelDataState, DataState.Loading))
                    }
                } else {
                    Flowable.just(Pair(channelDataState, DataState.Loading))
                }
            }

        val categorySelectedFlowable =
            initCategoriesFlowable.compose { channelsAndCategoriesFlowable ->
                Flowable.combineLatest(
                    channelsAndCategoriesFlowable,
                    // A category tapped in the list arrives on the main thread; the combiner below
                    // reads Room, which refuses the main thread.
                    selectedCategoryIdProcessor.observeOn(Schedulers.io())
                ) { channelsAndCategories, categoryId ->

                    playlistRepository.getPopularChannelsIfNeeded(categoryId)

                    if (categoryId != CATEGORY_UNSET) {
                        currentSelectedCategory = categoryId
                        presetsRepository.saveLastSelectedCategoryId(categoryId)
                    }
                    channelsAndCategories
                }
            }
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())

        val uiStates = categorySelectedFlowable
            .map { dataStatesPair: Pair<DataState<List<PlaylistItemData>>, DataState<List<CategoriesData>>> ->
                val channels = dataStatesPair.first
                val categoriesChanged = dataStatesPair.second
                // The category is resolved before channels are filtered. A fresh, non-empty
                // category list either picks a starting category or checks that the current one
                // still exists.
                val categories: List<CategoriesData> = when (categoriesChanged) {
                    is DataState.Data -> {
                        val currentCategories = categoriesChanged.item.also {
                            this.categories = it
                        }
                        if (currentCategories.isEmpty()) {
                            emptyList()
                        } else {
                            val lastChannelId = presetsRepository.getLastChannelId()

                            // First pick, when no category is selected yet. Example with a saved
                            // id 5: if start-on-popular is on and a popular category exists,
                            // popular wins; else 5 if it is listed; else the first category.
                            // Without a saved id, the configured default is used if it is listed,
                            // else the first category.
                            if (currentSelectedCategory == null) {
                                val defaultCategoryIdFromXml = configRepository.getDefaultCategory()
                                val lastSavedCategoryId =
                                    presetsRepository.getLastSelectedCategoryId()
                                val popularCategoryId =
                                    currentCategories.find { it.type == POPULAR_CATEGORY_TYPE }?.id
                                val newCategoryId =
                                    currentCategories.find { lastSavedCategoryId != null && it.id == lastSavedCategoryId }?.id

                                val defCat = if (lastSavedCategoryId != null) {
                                    val idC =
                                        if (presetsRepository.isStartPopularCategoryEnabled() && popularCategoryId != null) {
                                            popularCategoryId
                                        } else if (newCategoryId == null) {
                                            currentCategories.firstOrNull()?.id
                                        } else {
                                            newCategoryId
                                        }
                                    idC
                                } else {
                                    currentCategories.find { defaultCategoryIdFromXml != null && it.id == defaultCategoryIdFromXml }?.id
                                        ?: run {
                                            currentCategories.firstOrNull()?.id
                                        }
                                }
                                // Publishing the pick through the processor makes combineLatest
                                // emit again, so the next pass runs with currentSelectedCategory
                                // set.
                                defCat?.let {
                                    currentSelectedCategory = it
                                    presetsRepository.saveLastSelectedCategoryId(it)
                                    selectedCategoryIdProcessor.onNext(it)
                                }
                            } else {
                                val isCurrentCategoryIdValid =
                                    currentCategories.any { it.id == currentSelectedCategory }
                                // A category that vanished from the list is replaced by the first
                                // one, saved and published.
                                if (!isCurrentCategoryIdValid) {
                                    currentCategories.firstOrNull()?.id?.let {
                                        currentSelectedCategory = it
                                        presetsRepository.saveLastSelectedCategoryId(it)
                                        selectedCategoryIdProcessor.onNext(it)
                                    }
                                }
                            }
                            currentCategories
                        }
                    }

                    else -> {
                        // Without fresh category data, the last known list is reused and no
                        // category choice is made.
                        this.categories.orEmpty()
                    }
                }

                when (channels) {
                    is DataState.Data -> {
                        // In favourites mode an empty channel list is reported as NoFavourites
                        // before search or categories are looked at.
                        if (favouriteChannels && this.channels?.isEmpty() == true) {
                            return@map ChannelsListUiState.NoFavourites
                        }
                        if (isSearchActive) {
                            return@map filterChannels(this.channels.orEmpty())
                        }

                        // With categories disabled, every channel is listed with no categories.
                        if (!isCategoriesEnabled) {
                            return@map ChannelsListUiState.ChannelsList(
                                this.channels.orEmpty(),
                                emptyList()
                            )
                        } else {
                            // The last channel is looked up by its saved id among ChannelData
                            // entries; it is replaced only when an id is saved.
                            val lastChannelId = presetsRepository.getLastChannelId()
                            if (lastChannelId != null) {
                                lastChannel =
                                    this.channels?.filterIsInstance<ChannelData>()
                                        ?.firstOrNull { it.id == lastChannelId }
                            }

                            val lastChannelCategoryId = lastChannel?.categories?.firstOrNull()
                            val allChannels = this.channels?.filterIsInstance<ChannelData>()

                            val channelsListUiState = when {
                                // Категория с id 0: если в ней нет каналов, переключаемся на первую категорию
                                currentSelectedCategory == 0 -> {
                                    val channelsInCategory =
                                        channelListUseCase.filterChannelsByCategory(
                                            allChannels,
                                            0,
                                            categories
                                        )
                                    if (channelsInCategory.isNotEmpty()) {
                                        ChannelsListUiState.ChannelsList(channelsInCategory, categories)
                                    } else {
                                        // This fallback saves the new id but does not publish it
                                        // through selectedCategoryIdProcessor. If that category is
                                        // also empty, all channels are listed.
                                        val newCategoryId = this.categories?.firstOrNull()?.id
                                        currentSelectedCategory = newCategoryId
                                        presetsRepository.saveLastSelectedCategoryId(newCategoryId)
                                        val newChannelsInCategory =
                                            channelListUseCase.filterChannelsByCategory(
                                                allChannels,
                                                currentSelectedCategory,
                                                categories
                                            )
                                        if (newChannelsInCategory.isNotEmpty()) {
                                            ChannelsListUiState.ChannelsList(
                                                newChannelsInCategory,
                                                categories
                                            )
                                        } else {
                                            ChannelsListUiState.ChannelsList(
                                                this.channels.orEmpty(),
                                                categories
                                            )
                                        }
                                    }
                                }
                                // Если есть выбранная категория
                                currentSelectedCategory != null -> {
                                    val channelsInCategory =
                                        channelListUseCase.filterChannelsByCategory(
                                            allChannels,
                                            currentSelectedCategory!!,
                                            categories
                                        )
                                    // A selected category with no channels shows the whole
                                    // playlist rather than an empty list.
                                    if (channelsInCategory.isNotEmpty()) {
                                        ChannelsListUiState.ChannelsList(channelsInCategory, categories)
                                    } else {
                                        ChannelsListUiState.ChannelsList(
                                            this.channels.orEmpty(),
                                            categories
                                        )
                                    }
                                }
                                // Если текущая категория не выбрана, но есть lastChannel
                                lastChannelCategoryId != null -> {
                                    val channelsInCategory =
                                        channelListUseCase.filterChannelsByCategory(
                                            allChannels,
                                            lastChannelCategoryId,
                                            categories
                                        )
                                    if (channelsInCategory.isNotEmpty()) {
                                        ChannelsListUiState.ChannelsList(channelsInCategory, categories)
                                    } else {
                                        ChannelsListUiState.ChannelsList(
                                            this.channels.orEmpty(),
                                            categories
                                        )
                                    }
                                }
                                // Fallback
                                else -> {
                                    ChannelsListUiState.ChannelsList(
                                        this.channels.orEmpty(),
                                        categories
                                    )
                                }
                            }

                            return@map channelsListUiState
                        }
                    }

                    is DataState.Loading -> ChannelsListUiState.Loading
                    is DataState.Error -> ChannelsListUiState.Error
                }
            }

        // An error becomes a single Error state; after that the Flowable completes, so no further
        // states arrive until init builds a new chain.
        val uiStatesOrError = uiStates
            .onErrorReturn { ChannelsListUiState.Error }
        // The publisher is subscribed to only while the LiveData has active observers, which here
        // means while _uiState is observed.
        val newStateSource = LiveDataReactiveStreams.fromPublisher(uiStatesOrError)
        lastUiStateSource = newStateSource
        _uiState.addSource(newStateSource) { state ->
            _uiState.postValue(state)
        }
    }

    /**
     * Updates the config, if needed, before forcing the playlist update.
     */
    fun forceUpdatePlaylist() {
        configUseCase.updateConfigIfNeeded()
        channelListUseCase.forceUpdatePlaylist()
    }

    fun updateBySwipe(): Flow<DataState<Unit>> = channelListUseCase.updateBySwipe()

    fun setSearchActive(isActive: Boolean) {
        isSearchActive = isActive
    }

    /**
     * Pushing the id makes combineLatest rerun the map with the latest channels and categories,
     * producing a state filtered by this category.
     */
    fun filterChannelsWithCategory(category: CategoriesData) {
        currentSelectedCategory = category.id
        selectedCategoryIdProcessor.onNext(category.id)
    }

    /**
     * Switches to the channel's first category, and only when that category is in the cached list.
     */
    fun selectCategoryForChannel(channel: ChannelData) {
        channel.categories.firstOrNull()?.let { categoryId ->
            categories?.find { it.id == categoryId }?.also {
                filterChannelsWithCategory(it)
            }
        }
    }

    fun getCurrentSelectedCategory(): CategoriesData? {
        return categories?.find { currentSelectedCategory == it.id }
    }

    fun getCurrentSelectedCategoryID(): Int? {
        return currentSelectedCategory
    }

    /**
     * Duplicates are removed through toSet, keeping first occurrences in order. An empty result
     * gives SearchNoResult even for an empty query. Text with results gives FilteredChannels, and
     * an empty query with results gives the full list with categories. The state is posted as well
     * as returned.
     */
    private fun filterChannels(channels: List<PlaylistItemData>): ChannelsListUiState {
        val allChannels = channels.filterIsInstance<ChannelData>().toSet().toList()
        val filteredChannels = channelListUseCase.filter(allChannels, searchQuery)
        val newState = when {
            filteredChannels.isEmpty() -> ChannelsListUiState.SearchNoResult(searchQuery)
            searchQuery.isNotEmpty() -> ChannelsListUiState.FilteredChannels(filteredChannels)
            else -> ChannelsListUiState.ChannelsList(channels, categories.orEmpty())
        }
        _uiState.postValue(newState)
        return newState
    }

    /**
     * Only adding a favourite is reported; removal goes straight to the use case.
     */
    fun reverseFavourite(channel: ChannelData) {
        if (!channel.fav) {
            ApplicationStatisticsReporter.sendActionWithFavourite(
                channel,
                FavouriteAction.ADD,
                FavouriteScreen.CHANNEL_LIST
            )
        }
        favouriteUseCase.reverse(channel)
    }

    fun swapFavourites(fromChannel: ChannelData, toChannel: ChannelData) {
        favouriteUseCase.sort(fromChannel, toChannel)
    }

    fun removeFavourite(channel: ChannelData) {
        favouriteUseCase.remove(channel)
    }

    /**
     * Marks the first channel as changed unless this channel sits at index 0. A missing channel
     * gives -1 and a null list gives null, so both mark it.
     */
    fun saveSelectedChannelInfo(channel: ChannelData) {
        val isFirstPosition = channels?.indexOf(channel) == 0
        if (!isFirstPosition) {
            presetsRepository.setFirstChannelChanged()
        }
    }
}
