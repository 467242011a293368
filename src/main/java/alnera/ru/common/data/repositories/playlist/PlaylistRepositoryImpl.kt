/*
 * Serves the playlist, categories, channel lookups, search results and demo-channel state as
 * Flow<DataState> values. It reads from the local sources and calls the remote source when local
 * data is missing. Most reads map a local flow, attach a favourite flag per channel through
 * mapToChannelData and run on the IO dispatcher. An empty local playlist starts a remote load and
 * reports Loading until a source flow emits again. The timer flows in the companion object only
 * trigger re-evaluation: one fires every ten minutes for the categorised playlist, the other every
 * 30 seconds for the demo channel until a shared flag stops it. That companion state, including
 * the region code, is shared by every instance of the class.
 */
package alnera.ru.common.data.repositories.playlist

import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers.IO
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import alnera.ru.common.data.repositories.favourites.sources.local.FavouritesLocalSource
import alnera.ru.common.data.repositories.playlist.sources.local.PlaylistLocalSource
import alnera.ru.common.data.repositories.playlist.sources.remote.PlaylistRemoteSource
import alnera.ru.common.data.utils.playlist.PlaylistConstants
import alnera.ru.common.data.utils.playlist.mapToCategoryData
import alnera.ru.common.data.utils.playlist.mapToChannelData
import alnera.ru.common.data.utils.playlist.mapToDemoChannelData
import alnera.ru.common.domain.models.playlist.CategoryData
import alnera.ru.common.domain.models.playlist.ChannelCategoryData
import alnera.ru.common.domain.models.playlist.ChannelData
import alnera.ru.common.domain.models.playlist.DemoChannelData
import alnera.ru.common.domain.models.playlist.RequestChannelData
import alnera.ru.common.domain.models.playlist.RequestDemoChannelData
import alnera.ru.common.domain.models.playlist.RequestPlaylistData
import alnera.ru.common.domain.repositories.PlaylistRepository
import alnera.ru.common.domain.utils.DataState
import alnera.ru.common.domain.utils.TimeUtil

/**
 * Used only as the third constructor argument of allCategory.
 */
private const val CATEGORY_ALL_IDENTIFIER = "all"
private const val DOWNLOAD_ERROR = "Download error"
private const val NULL_CHANNEL_DATA_ERROR = "ChannelData = null"


/**
 * categoryAllName comes from the binding named PlaylistConstants.CATEGORY_ALL_NAME and becomes the
 * second argument of the synthetic category that collects every channel.
 */
class PlaylistRepositoryImpl @Inject constructor (
    private val playlistLocalSource: PlaylistLocalSource,
    private val playlistRemoteSource: PlaylistRemoteSource,
    private val favouritesLocalSource: FavouritesLocalSource,
    @Named(PlaylistConstants.CATEGORY_ALL_NAME) private val categoryAllName: String,
) : PlaylistRepository {

    /**
     * Created once per instance on first use, with id 0. It heads both the categorised playlist
     * and the getAllCategories list.
     */
    private val allCategory by lazy { CategoryData(0, categoryAllName,CATEGORY_ALL_IDENTIFIER,"", 0, "all") }

    /**
     * combine emits nothing until all five flows have produced a value, then reruns the block
     * whenever any of them emits. distinctUntilChanged keeps repeated equal values from rerunning
     * it. The timeDiff value and the ticker value are ignored, so they only force a rebuild with
     * the latest lists and favourites.
     */
    override fun getPlaylistWithCategory(
        timeDiff: Flow<Long>,
        requestPlaylistData: RequestPlaylistData
    ): Flow<DataState<List<ChannelCategoryData>>> = combine(
        playlistLocalSource.getPlaylist().distinctUntilChanged(),
        playlistLocalSource.getCategory().distinctUntilChanged(),
        favouritesLocalSource.getFavouriteChannels().distinctUntilChanged(),
        timeDiff.distinctUntilChanged(),
        validFlowInterval,
    ) { channels, categories, favorites, _, _ ->
        try {
            // If either local list is empty, all three branches issue the same loadPlaylist call
            // and the block returns Loading. That Loading stays until one of the combined flows
            // emits again.
            return@combine if (channels.isEmpty() || categories.isEmpty()) {
                when {
                    (channels.isEmpty() && categories.isEmpty()) -> playlistRemoteSource.loadPlaylist(requestPlaylistData)
                    (channels.isEmpty()) -> playlistRemoteSource.loadPlaylist(requestPlaylistData)
                    (categories.isEmpty()) -> playlistRemoteSource.loadPlaylist(requestPlaylistData)
                }

                DataState.Loading
            } else {
                // A set gives constant-time favourite lookups for each channel passed to
                // mapToChannelData.
                val favoriteIds = favorites.map { it.channelId }.toSet()

                val channelsMap = channels.groupBy { it.categoryId }
                val categoryIds = categories.map { it.id }
                val categoriesMap = buildMap {
                    // Map order follows insertion, and filter keeps it. The all entry therefore
                    // comes first, followed by real categories in local-source order. The all
                    // entry gets only channels whose categoryId exists in categories. Example:
                    // channels in categories 22 and 15 with categories [15, 92] give all → the
                    // category-15 channels, 15 → the same channels, and 92 → empty. The filter
                    // then drops 92, and it would drop all too if no channel matched.
                    putIfAbsent(allCategory, channels.filter { it.categoryId in categoryIds })
                    categories.forEach { category ->
                        putIfAbsent(category, channelsMap[category.id] ?: emptyList())
                    }
                }.filter { it.value.isNotEmpty() }

                // Each category becomes a header followed by its channels. A channel therefore
                // appears once under all and again under its own category.
                val data = categoriesMap.flatMap { category ->
                    listOf(ChannelCategoryData.Category(category.key)) +
                        category.value.map { channel ->
                            val isDemoChannel = false
                            ChannelCategoryData.Channel(channel.mapToChannelData(isDemoChannel, favoriteIds))
                        }
                }

                DataState.Data(data)
            }
        } catch (e: Exception) {
            // Any exception, including one thrown by loadPlaylist, becomes PlaylistError for this
            // emission only. The combined flow keeps running and evaluates the next upstream
            // emission normally.
            DataState.Error.PlaylistError
        }
    }.flowOn(IO)

    /**
     * When the channel is not cached locally, the remote source is asked with the user's time zone
     * in hours, limit 0 and the current region code, which is 0 if none is set. A null reply maps
     * to DefaultError and an exception to NothingFoundError. For a cached channel, the favourite
     * flag is read once per local emission and is not observed between emissions.
     */
    override fun getChannelById(channelId: Long): Flow<DataState<ChannelData>> {
        return playlistLocalSource.getChannelById(channelId).map { channelEntity ->
            if (channelEntity == null) {
                try {
                    val requestData = RequestChannelData(id = channelId, tz = TimeUtil.getUserTimeZoneInHour(), limit = 0, region = getRegionCode())
                    val data = playlistRemoteSource.loadChannelById(requestData)
                    return@map if (data == null) DataState.Error.DefaultError
                    else DataState.Data(data)
                } catch (exception: Exception) {
                    return@map DataState.Error.NothingFoundError
                }
            } else {
                val isDemoChannel = false
                val isFavoriteChannelNow =
                    favouritesLocalSource.isFavoriteChannel(channelEntity.channelId)

                val data = channelEntity.mapToChannelData(
                    isDemoChannel = isDemoChannel,
                    isFavoriteChannelNow = isFavoriteChannelNow,
                )

                return@map DataState.Data(data)
            }
        }.flowOn(IO)
    }

    /**
     * Reduces the channels to their ids and delegates, so the returned data comes from the local
     * source, not from the objects passed in.
     */
    override fun getListChannelsByChannels(channelIdList: List<ChannelData>): Flow<DataState<List<ChannelData>>> {
        return getListChannelsById(channelIdList = channelIdList.map { it.channelId })
    }

    /**
     * Never reports an error or loading state: an empty or partial local result is still wrapped
     * in Data. No dispatcher is set here.
     */
    override fun getListChannelsById(channelIdList: List<Long>): Flow<DataState<List<ChannelData>>> {
        return playlistLocalSource.getListChannelsById(channelIdList).map { existingChannels ->
            DataState.Data(existingChannels)
        }
    }

    /**
     * An empty match list is reported as SearchFailedError, so callers never receive Data holding
     * an empty list.
     */
    override fun searchChannelByName(searchText: String): Flow<DataState<List<ChannelData>>> {
        return playlistLocalSource.searchChannelByName(searchText).map { foundedChannelsList ->
            if (foundedChannelsList.isNotEmpty()) {
                DataState.Data(foundedChannelsList)
            } else {
                DataState.Error.SearchFailedError
            }
        }
    }

    /**
     * transformLatest cancels the block still running for an older search result when a newer list
     * arrives, so only the latest list's categories are looked up and emitted. No all category is
     * added to search results.
     */
    override fun searchChannelWithCategoryByName(searchText: String): Flow<DataState<List<ChannelCategoryData>>> {
        return playlistLocalSource.searchChannelByName(searchText).transformLatest { channelEntityList ->
            val isDemoChannel = false

            val data = try {
                val categoryIds = channelEntityList.map { it.categoryId }
                // first() takes a single snapshot of the categories, so later category changes do
                // not alter this result until the search flow emits again.
                val categories = playlistLocalSource.getCategoriesByIds(categoryIds).first()

                val categoryIdsMap = channelEntityList.groupBy { it.categoryId }

                if (categories.isEmpty()) {
                    // Emits the error and leaves the block, so nothing more is emitted for this
                    // search result.
                    return@transformLatest emit(DataState.Error.SearchFailedError)
                }

                // Output follows the order in which the local source returns the categories, each
                // header followed by its matching channels. A category without matching channels
                // yields a header alone. Example: matches in categories 22 and 50 give header 22,
                // its channels, header 50, its channels.
                val list = categories.map { category ->
                    val channels = categoryIdsMap[category.id] ?: mutableListOf()
                    val channelsList = channels.map { channelEntity ->
                        val isFavoriteChannelNow =
                            favouritesLocalSource.isFavoriteChannel(channelEntity.channelId)

                        channelEntity.mapToChannelData(
                            isDemoChannel = isDemoChannel,
                            isFavoriteChannelNow = isFavoriteChannelNow,
                        )
                    }

                    listOf(ChannelCategoryData.Category(category)) +
                        channelsList.map { ChannelCategoryData.Channel(it) }
                }.flatten()

                DataState.Data(list)
            } catch (exception: Exception) {
                // Exceptions from the category lookup, the favourite checks or the mapping become
                // SearchFailedError, which is emitted like a normal result.
                DataState.Error.SearchFailedError
            }

            emit(data)
        }
    }

    /**
     * Returns a flat list without category headers. An empty local playlist starts a remote load
     * and yields Loading. Otherwise each channel is mapped with a favourite flag read one channel
     * at a time from the favourites source.
     */
    override fun getPlaylist(
        timeDiff: Flow<Long>,
        requestPlaylistData: RequestPlaylistData
    ): Flow<DataState<List<ChannelData>>> = playlistLocalSource.getPlaylist().map { channels ->
        try {
            return@map if (channels.isEmpty()) {
                playlistRemoteSource.loadPlaylist(requestPlaylistData)
                DataState.Loading
            } else {
                val data = channels.map { channel ->
                    val isFavoriteChannelNow =
                        favouritesLocalSource.isFavoriteChannel(channel.channelId)

                    channel.mapToChannelData(
                        isDemoChannel = false,
                        isFavoriteChannelNow = isFavoriteChannelNow,
                    )
                }

                DataState.Data(data)
            }
        } catch (exception: Exception) {
            // A failure in the load, the favourite checks or the mapping becomes PlaylistError for
            // that emission.
            DataState.Error.PlaylistError
        }
    }.flowOn(IO)

    /**
     * Wraps each local category emission as Data, including an empty list. The synthetic all
     * category is not added here.
     */
    override fun getCategory(): Flow<DataState<List<CategoryData>>> {
        return playlistLocalSource.getCategory().map { categories ->
            try {
                DataState.Data(categories)
            } catch (exception: Exception) {
                DataState.Error.PlaylistError
            }
        }.flowOn(IO)
    }

    /**
     * Prepends the all category to every local emission, so the list always has at least one
     * entry. PlaylistError is produced only when the first map fell back to an empty list after an
     * exception.
     */
    override fun getAllCategories(): Flow<DataState<List<CategoryData>>> {
        return playlistLocalSource.getCategory().map { categories ->
            try {
                buildList {
                    add(allCategory)
                    addAll(categories)
                }
            } catch (exception: Exception) {
                emptyList()
            }
        }.map { categories ->
            if (categories.isEmpty()) {
                DataState.Error.PlaylistError
            } else {
                DataState.Data(categories)
            }
        }.flowOn(IO)
    }

    /**
     * Calls the remote load even when local data exists, and suspends until loadPlaylist returns.
     */
    override suspend fun forcedLoadPlaylist(requestPlaylistData: RequestPlaylistData) {
        playlistRemoteSource.loadPlaylist(requestPlaylistData)
    }

    /**
     * Returns at once. The load runs in a new IO scope that nothing holds, so callers cannot wait
     * for it, cancel it or see its outcome.
     */
    override fun forcedLoadPlaylistWithOldCache() {
        CoroutineScope(IO).launch {
            playlistRemoteSource.loadPlaylistWithOldCache()
        }
    }

    /**
     * Returns without loading when the remote source reports that the demo channel cannot be
     * downloaded now.
     */
    override suspend fun loadDemoChannel(requestDemoChannelData: RequestDemoChannelData) {
        val isLoadingDemoNow = playlistRemoteSource.isDemoChannelPossibleToDownload(requestDemoChannelData)
        if (isLoadingDemoNow.not()) return

        playlistRemoteSource.loadDemoChannel(requestDemoChannelData)
    }

    /**
     * Unlike getChannelById, this does not catch exceptions; they propagate to the caller, and
     * only a null reply becomes DefaultError.
     */
    override suspend fun loadChannelById(requestChannelData: RequestChannelData): DataState<ChannelData> {
        val data = playlistRemoteSource.loadChannelById(requestChannelData)
        return if (data == null) DataState.Error.DefaultError
        else DataState.Data(data)
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    override fun getDemoChannel(timeDiff: Flow<Long>, requestDemoChannelData: RequestDemoChannelData): Flow<DataState<DemoChannelData>> = run {
        // The flag is reset on each call and on each collection so the 30 second ticker runs again after an earlier demo
        // stopped it. It must be set before combine collects flowInterval, or the loop exits at
        // once.
        flowIntervalDisabled.value = false

        // Reruns on each demo channel emission, each timeDiff value and each 30-second tick. Once
        // the ticker stops, combine keeps its last value, so only the first two flows can trigger
        // further checks.
        return@run combine(
            playlistLocalSource.getDemoChannel(requestDemoChannelData.id, timeDiff),
            timeDiff,
            flowInterval,
        ) { demoChannel, time, _ ->
            return@combine if (demoChannel == null) {
                // With no cached demo channel, the remote source is first asked whether a download
                // is allowed at the current time offset.
                val isPossibleToDownload = playlistRemoteSource.isDemoChannelPossibleToDownload(
                    requestDemoChannelData = requestDemoChannelData,
                    timeDiff = time,
                )

                if (isPossibleToDownload) {
                    val error = playlistRemoteSource.loadDemoChannel(
                        requestDemoChannelData = requestDemoChannelData,
                        timeDiff = time,
                    )

                    // A null result from loadDemoChannel means the load succeeded. Loading then
                    // stays until one of the combined flows emits again.
                    if (error == null) {
                        DataState.Loading
                    } else {
                        // Setting the shared flag ends every running 30-second ticker after its
                        // current delay. That includes the tickers of other demo flows being
                        // collected at the same time.
                        flowIntervalDisabled.value = true
                        DataState.Error.RequestError(error)
                    }
                } else {
                    flowIntervalDisabled.value = true
                    DataState.Error.EndDemoTime
                }
            } else {
                // True while accessTimeEnd is at or after the current time derived from time.
                // Example: accessTimeEnd 1000 with a current time of 999 or 1000 gives Data, while
                // 1001 gives EndDemoTime.
                val isDemoChannelOver = demoChannel.accessTimeEnd >= TimeUtil.getCurrentTime(time)
                if (isDemoChannelOver) {
                    val demoChannelData = demoChannel.mapToDemoChannelData(time)

                    val isFavoriteChannelNow = favouritesLocalSource.isFavoriteChannel(demoChannel.channelId)
                    // The favourite flag is only ever forced to true here. A false lookup keeps
                    // whatever mapToDemoChannelData set.
                    val data = if (isFavoriteChannelNow) demoChannelData.copy(isFavorite = true)
                    else demoChannelData

                    DataState.Data(data)
                } else {
                    flowIntervalDisabled.value = true
                    DataState.Error.EndDemoTime
                }
            }
        }.onStart { flowIntervalDisabled.value = false }.flowOn(IO)
    }

    /**
     * On a MutableStateFlow, tryEmit always succeeds and replaces the value. An equal code is not
     * delivered again to collectors of regionFlow.
     */
    override fun setRegionCode(regionCode: Int) {
        _regionFlow.tryEmit(regionCode)
    }

    /**
     * Returns 0 until setRegionCode has been called on any instance.
     */
    override fun getRegionCode(): Int {
        return _regionFlow.value ?: 0
    }

    override suspend fun saveVideoQualityForChannel(
        channelId: Long,
        qualityId: Int,
        qualityValue: Int,
        qualityTitle: String
    ) {
        playlistLocalSource.saveVideoQualityForChannel(
            channelId, qualityId, qualityValue, qualityTitle
        )
    }

    /**
     * Returns at once; the clearing runs in a new IO scope that nothing holds, so completion and
     * errors are not visible to the caller.
     */
    override fun clearAllVideoQualitiesForChannels() {
        CoroutineScope(IO).launch {
            playlistLocalSource.clearAllVideoQualitiesForChannels()
        }
    }

    /**
     * State here is shared by every instance of the repository and by every collector.
     */
    companion object {
        val flowIntervalDisabled = MutableStateFlow(value = false)
        /**
         * Cold flow: each collection runs its own loop, emitting immediately and then every
         * DEMO_CHANNEL_INTERVAL ms. All loops read the one shared flag. The flag is checked only
         * before each emission, so after it turns true a loop ends once its current delay
         * finishes.
         */
        val flowInterval = flow {
            while (flowIntervalDisabled.value.not()) {
                emit(Unit)
                delay(DEMO_CHANNEL_INTERVAL)
            }
        }

        private const val DEMO_CHANNEL_INTERVAL = 30_000L // 30 sec

        /**
         * Never completes. It emits at once and then every VALID_INTERVAL ms, which is ten
         * minutes, so getPlaylistWithCategory rebuilds even when no data changed.
         */
        val validFlowInterval = flow {
            while (true) {
                emit(Unit)
                delay(VALID_INTERVAL)
            }
        }

        private const val VALID_INTERVAL = 600_000L

        /**
         * Null means no region has been set yet; getRegionCode maps that case to 0.
         */
        private val _regionFlow = MutableStateFlow<Int?>(null)
        val regionFlow: StateFlow<Int?> = _regionFlow
    }
}
