/*
 * Backs the titles repository with HTTP services, turning each response into DataState flows,
 * Result values, paging sources or a feed list that the UI observes. Every request sends the
 * device id, locale and app name from apiClientConfig. Write calls for likes, favorites and
 * history run in one repository-owned IO scope, record local overrides in two toggle storages and
 * signal change triggers. observeFeed merges those overrides into the cached next-title list that
 * loadNext appends to. Categories and their first collection page are kept in a local source and
 * fetched from the network only when that source has none.
 */
package com.ralvofen.kinolenta.data.api.repositories

import android.content.Context
import android.util.Log
import com.ralvofen.kinolenta.analytics.KinolentaAnalytics
import com.ralvofen.kinolenta.analytics.constants.ActionEvent
import com.ralvofen.kinolenta.analytics.constants.StartWatchEvent
import com.ralvofen.kinolenta.data.mapToPaginationData
import com.ralvofen.kinolenta.data.api.client.ApiClientConfig
import com.ralvofen.kinolenta.data.api.dto.map
import com.ralvofen.kinolenta.data.api.dto.ads.toData
import com.ralvofen.kinolenta.data.api.dto.categories.mapToCategoryDataList
import com.ralvofen.kinolenta.data.api.dto.titles.EpisodeItemDto
import com.ralvofen.kinolenta.data.api.dto.titles.TitleItemDto
import com.ralvofen.kinolenta.data.api.dto.titles.mapToEpisodeData
import com.ralvofen.kinolenta.data.api.dto.titles.mapToGenresDataList
import com.ralvofen.kinolenta.data.api.dto.titles.mapToNextTitleData
import com.ralvofen.kinolenta.data.api.dto.titles.mapToPaginationData
import com.ralvofen.kinolenta.data.api.dto.titles.mapToTitleData
import com.ralvofen.kinolenta.data.api.repositories.local.CategoriesLocalSource
import com.ralvofen.kinolenta.data.api.repositories.local.UserLocalSource
import com.ralvofen.kinolenta.data.api.repositories.utils.ToggleStorage
import com.ralvofen.kinolenta.data.api.repositories.utils.apiFlow
import com.ralvofen.kinolenta.data.api.requests.CategoriesService
import com.ralvofen.kinolenta.data.api.requests.CollectionsService
import com.ralvofen.kinolenta.data.api.requests.ContentsService
import com.ralvofen.kinolenta.data.api.requests.EpisodesService
import com.ralvofen.kinolenta.data.api.requests.FavoritesService
import com.ralvofen.kinolenta.data.api.requests.GenreService
import com.ralvofen.kinolenta.data.api.requests.HistoryService
import com.ralvofen.kinolenta.data.api.requests.SearchService
import com.ralvofen.kinolenta.data.paging.CollectionsPagingSource
import com.ralvofen.kinolenta.data.paging.FavoritesPagingSource
import com.ralvofen.kinolenta.data.paging.GenreTitlesPagingSource
import com.ralvofen.kinolenta.data.paging.GenresPagingSource
import com.ralvofen.kinolenta.data.paging.HistoryPagingSource
import com.ralvofen.kinolenta.data.paging.SubscriptionOnlyTitlesPagingSource
import com.ralvofen.kinolenta.data.paging.TitlesPagingSource
import com.ralvofen.kinolenta.domain.models.HintData
import com.ralvofen.kinolenta.domain.models.PaginationData
import com.ralvofen.kinolenta.domain.models.ads.AdsStartData
import com.ralvofen.kinolenta.domain.models.categories.CategoryData
import com.ralvofen.kinolenta.domain.models.titles.CollectionData
import com.ralvofen.kinolenta.domain.models.titles.EpisodeData
import com.ralvofen.kinolenta.domain.models.titles.GenreData
import com.ralvofen.kinolenta.domain.models.titles.NextTitleData
import com.ralvofen.kinolenta.domain.models.titles.TitleData
import com.ralvofen.kinolenta.domain.repositories.TitlesRepository
import com.ralvofen.kinolenta.domain.utils.DataState
import com.ralvofen.kinolenta.domain.utils.SessionId
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.update

/**
 * One instance holds all in-memory state below (feed cache, toggle overrides, change triggers,
 * snack-bar flag), so that state lasts only as long as this object. Most methods follow one
 * pattern: call a service, map a successful body, and turn a failed status or a thrown exception
 * into DataState.Error or Result.failure.
 */
class TitlesRepositoryImpl @Inject constructor(
    @ApplicationContext private val applicationContext: Context,
    private val categoriesService: CategoriesService,
    private val contentsService: ContentsService,
    private val genreService: GenreService,
    internal val collectionsService: CollectionsService,
    internal val favoritesService: FavoritesService,
    private val historyService: HistoryService,
    private val episodesService: EpisodesService,
    private val searchService: SearchService,

    internal val apiClientConfig: ApiClientConfig,
    private val userLocalSource: UserLocalSource,
    private val categoriesLocalSource: CategoriesLocalSource
) : TitlesRepository {

    /**
     * Kept only in memory and never persisted, so it reads false again for a new instance.
     */
    private var wasMarkingShown = false
    /**
     * SupervisorJob keeps one failed child from cancelling the others. Jobs launched here are not
     * children of the caller, so they keep running when the calling coroutine is cancelled.
     */
    private val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Per-item like overrides, keyed by the same id that like and removeLike pass and that
     * observeFeed looks up as the feed item id.
     */
    private val likesTemporaryStorage = ToggleStorage<Int>()
    /**
     * Per-title favorite overrides; observeFeed applies them to content.isFavorite and
     * content.favoritesCount.
     */
    private val favoritesTemporaryStorage = ToggleStorage<Int>()

    /**
     * With no replay, only collectors already subscribed see a signal; tryEmit does not suspend
     * and uses the single spare buffer slot.
     */
    private val historyChangedFlow = MutableSharedFlow<Unit>(
        extraBufferCapacity = 1,
        replay = 0
    )

    /**
     * Replay of 1 lets a collector that subscribes after a favorite change still receive the
     * latest signal once.
     */
    private val favoritesChangedFlow = MutableSharedFlow<Unit>(
        extraBufferCapacity = 1,
        replay = 1
    )

    /**
     * Feed items in the order loadNext fetched them; observeFeed reads it and resetVideoCache
     * empties it.
     */
    private val videoCache = MutableStateFlow<List<NextTitleData>>(emptyList())
    /**
     * True while loadNext waits for the network; it blocks a second concurrent load and stops
     * observeFeed from emitting during that time.
     */
    private val isFeedLoading = MutableStateFlow(false)
    /**
     * Set when the last category fetch failed; getCategories combines it with the stored
     * categories to choose between Loading and Error.
     */
    private val categoriesFetchFailed = MutableStateFlow(false)

    /**
     * Emits Loading, then exactly one Data or Error for the requested page; a failed status, a
     * null body or any thrown exception all end in Error.
     */
    override fun getTitles(
        page: Int?,
        cycleIfEndReached: Boolean
    ): Flow<DataState<PaginationData<TitleData>>> {
        Log.d("TitlesRepositoryImpl", "getTitles page: $page, cycleIfEndReached: $cycleIfEndReached")
        return flow {
            emit(DataState.Loading)
            val state: DataState<PaginationData<TitleData>> = try {
                val response = contentsService.getContents(
                    sessionId = SessionId.getSessionId().toString(),
                    deviceId = apiClientConfig.deviceId,
                    locale = apiClientConfig.locale(),
                    clientApp = apiClientConfig.appName,
                    page = page
                )

                if (response.isSuccessful) {
                    val result = response.body()!!
                    val data = result.mapToPaginationData(TitleItemDto::mapToTitleData, cycleIfEndReached = cycleIfEndReached)
                    DataState.Data(data)
                } else {
                    DataState.Error
                }
            } catch (exception: Exception) {
                DataState.Error

            }
            // emit stays outside the try so that exceptions thrown by the downstream collector are
            // not caught here and turned into an Error value.
            emit(state)
        }
    }

    /**
     * Clears both override storages as well, since their entries only make sense for the items
     * that were in the cache.
     */
    override fun resetVideoCache() {
        videoCache.update { emptyList() }
        likesTemporaryStorage.removeAll()
        favoritesTemporaryStorage.removeAll()
    }

    /**
     * Unlike getTitles, the request runs without a try; the catch operator after the flow turns
     * any upstream failure, including a null body, into Error.
     */
    override fun getEpisodesForTitle(
        titleId: Int,
        page: Int?
    ): Flow<DataState<PaginationData<EpisodeData>>> {
        return flow {
            emit(DataState.Loading)
            val response = contentsService.getContentEpisodes(
                deviceId = apiClientConfig.deviceId,
                locale = apiClientConfig.locale(),
                clientApp = apiClientConfig.appName,
                id = titleId,
                page = page
            )
            if (response.isSuccessful) {
                val result = response.body()!!
                val data = result.mapToPaginationData(EpisodeItemDto::mapToEpisodeData, cycleIfEndReached = false)
                emit(DataState.Data(data))
            } else {
                emit(DataState.Error)
            }
        }.catch { emit(DataState.Error) }
    }

    /**
     * Suspends for a single details request and wraps the mapped title in a Result; a failed
     * status carries the HTTP status message.
     */
    override suspend fun getTitleById(titleId: Int): Result<TitleData> {
        return try {
            val response = contentsService.getContentDetails(
                deviceId = apiClientConfig.deviceId,
                locale = apiClientConfig.locale(),
                clientApp = apiClientConfig.appName,
                id = titleId
            )

            if (response.isSuccessful) {
                val data = response.body()!!
                val contentData = data.mapToTitleData()
                Result.success(contentData)
            } else {
                Result.failure(Throwable(message = response.message()))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Builds a new source on each call, because the Paging library needs a fresh PagingSource
     * after the previous one is invalidated; the other factories below follow the same rule.
     */
    override fun getTitlesPagingSource(cycleIfEndReached: Boolean): TitlesPagingSource {
        return TitlesPagingSource(
            contentsService = contentsService,
            apiClientConfig = apiClientConfig,
            cycleIfEndReached = cycleIfEndReached
        )
    }

    override fun getSubscriptionOnlyTitlesPagingSource(): SubscriptionOnlyTitlesPagingSource {
        val pagingSource = SubscriptionOnlyTitlesPagingSource(
            contentsService = contentsService,
            apiClientConfig = apiClientConfig
        )

        return pagingSource
    }

    override fun getGenresPagingSource(): GenresPagingSource {
        return GenresPagingSource(
            genreService = genreService,
            apiClientConfig = apiClientConfig
        )
    }

    override fun getGenreTitlesPagingSource(genreId: Int): GenreTitlesPagingSource {
        return GenreTitlesPagingSource(
            genreService = genreService,
            apiClientConfig = apiClientConfig,
            genreId = genreId
        )
    }

    override fun getFavoritesPagingSource(): FavoritesPagingSource {
        return FavoritesPagingSource(
            favoritesService = favoritesService,
            apiClientConfig = apiClientConfig
        )
    }

    override fun getHistoryPagingSource(): HistoryPagingSource {
        return HistoryPagingSource(
            historyService = historyService,
            apiClientConfig = apiClientConfig
        )
    }

    /**
     * onPageLoaded is passed through unchanged, so the caller receives each loaded page of
     * collections from inside the paging source.
     */
    override fun getCollectionsPagingSource(onPageLoaded: (items: List<CollectionData>) -> Unit): CollectionsPagingSource {
        return CollectionsPagingSource(
            collectionsService = collectionsService,
            apiClientConfig = apiClientConfig,
            onPageLoaded = onPageLoaded
        )
    }

    /**
     * Fetches a page of collections, then one content request per collection, one after another,
     * and emits only the collections whose content loaded. Loading comes from onStart and Error
     * from the catch operator.
     */
    override fun getTitlesCollections(page: Int?): Flow<DataState<PaginationData<CollectionData>>> {
        return flow {
            val response = collectionsService.getCollections(
                sessionId = SessionId.getSessionId().toString(),
                deviceId = apiClientConfig.deviceId,
                locale = apiClientConfig.locale(),
                clientApp = apiClientConfig.appName,
                page = page
            )

            // A failed status emits Error and ends the flow without reaching the per-collection
            // requests.
            if (!response.isSuccessful) {
                emit(DataState.Error)
                return@flow
            }

            val result = response.body()!!
            val visibleResults = mutableListOf<CollectionData>()

            // Requests run in sequence, so a page of N collections costs N further round trips.
            // getCollectionForCategoryId runs the same work in parallel.
            result.data.forEach {
                val content = requestTitleForCollection(collectionId = it.id)
                    .getOrNull() ?: return@forEach

                val collectionData = CollectionData(
                    it.id,
                    it.title,
                    it.type,
                    it.contentCount,
                    it.description,
                    it.urlAlias,
                    content.nextPage != null,
                    content.items
                )

                visibleResults.add(collectionData)
            }

            // The page is built from the collections response, while the items are only the
            // collections kept above.
            val pagination = result.mapToPaginationData(visibleResults)

            emit(DataState.Data<PaginationData<CollectionData>>(pagination))
        }.onStart { emit(DataState.Loading) }
            .catch { emit(DataState.Error) }
    }

    /**
     * Always asks for the first content page (no page argument) and never throws: a failed status
     * or an exception comes back as Result.failure. The two collection-page builders rely on this.
     */
    private suspend fun requestTitleForCollection(collectionId: Int): Result<PaginationData<TitleData>> {
        return try {
            val response = collectionsService.getCollectionContent(
                id = collectionId.toString(),
                sessionId = SessionId.getSessionId().toString(),
                deviceId = apiClientConfig.deviceId,
                locale = apiClientConfig.locale(),
                clientApp = apiClientConfig.appName,
            )

            if (response.isSuccessful) {
                val data = response.body()!!
                val pagination = data.mapToPaginationData(TitleItemDto::mapToTitleData, cycleIfEndReached = false)
                Result.success(pagination)
            } else {
                Result.failure(Exception("Get collection content failed"))
            }
        }  catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Same Loading-then-one-state pattern as getTitles, but for one page of a single collection's
     * titles.
     */
    override fun getTitlesForCollection(
        collectionId: Int,
        page: Int?
    ): Flow<DataState<PaginationData<TitleData>>> {
        return flow {
            emit(DataState.Loading)
            val state: DataState<PaginationData<TitleData>> = try {
                val response = collectionsService.getCollectionContent(
                    id = collectionId.toString(),
                    sessionId = SessionId.getSessionId().toString(),
                    deviceId = apiClientConfig.deviceId,
                    locale = apiClientConfig.locale(),
                    clientApp = apiClientConfig.appName,
                    page = page
                )

                if (response.isSuccessful) {
                    val result = response.body()!!
                    val data =  result.mapToPaginationData(TitleItemDto::mapToTitleData, cycleIfEndReached = false)
                    DataState.Data(data)
                } else {
                    DataState.Error
                }
            } catch (e: Exception) {
                DataState.Error
            }
            emit(state)
        }
    }

    /**
     * Suspending one-shot form of getTitlesForCollection, limited to the first page because no
     * page is passed.
     */
    override suspend fun getCollectionContentOnce(
        collectionId: Int
    ): Result<PaginationData<TitleData>> {
        return try {
            val response = collectionsService.getCollectionContent(
                id = collectionId.toString(),
                sessionId = SessionId.getSessionId().toString(),
                deviceId = apiClientConfig.deviceId,
                locale = apiClientConfig.locale(),
                clientApp = apiClientConfig.appName
            )
            if (response.isSuccessful) {
                Result.success(response.body()!!.mapToPaginationData(TitleItemDto::mapToTitleData, cycleIfEndReached = false))
            } else {
                Result.failure(Exception("Get collection content failed"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Runs in the repository scope and awaits the result, so the request finishes even if the
     * caller is cancelled while waiting.
     */
    override suspend fun deleteFavorite(contentId: Int): Result<Int> {
        return coroutineScope.async {
            // The override is written before the request, so observeFeed reports the title as not
            // favorite at once, without waiting for the server.
            favoritesTemporaryStorage.set(item = contentId, enabled = false)

            try {
                val response = favoritesService.deleteFavorite(
                    content = contentId,
                    deviceId = apiClientConfig.deviceId,
                    locale = apiClientConfig.locale(),
                    clientApp = apiClientConfig.appName,
                )
                if (response.isSuccessful) {
                    // Both triggers fire because favorites also affect what the history lists
                    // show; tryEmit never suspends this coroutine.
                    favoritesChangedFlow.tryEmit(Unit)
                    historyChangedFlow.tryEmit(Unit)
                    val result = response.body()!!
                    Result.success(result.data.contentId)
                } else {
                    Result.failure(Exception("Delete favorite failed"))
                }
            } catch (e: Exception) {
                Result.failure(e)
            }
        }.await()
    }

    /**
     * The analytics event is reported before the request and regardless of its outcome; the rest
     * mirrors deleteFavorite with the override set to true.
     */
    override suspend fun addFavorite(titleData: TitleData): Result<Int> {
        KinolentaAnalytics.reportAction(
            event = ActionEvent.Type.Favorites(
                titleName = titleData.title,
                titleId = titleData.id.toString()
            )
        )

        return coroutineScope.async {
            favoritesTemporaryStorage.set(item = titleData.id, enabled = true)

            try {
                val response = favoritesService.addFavorite(
                    content = titleData.id,
                    deviceId = apiClientConfig.deviceId,
                    locale = apiClientConfig.locale(),
                    clientApp = apiClientConfig.appName,
                )
                if (response.isSuccessful) {
                    favoritesChangedFlow.tryEmit(Unit)
                    historyChangedFlow.tryEmit(Unit)
                    val result = response.body()!!
                    Result.success(result.data.contentId)
                } else {
                    Result.failure(Exception("Add favorite failed"))
                }
            } catch (e: Exception) {
                Result.failure(e)
            }
        }.await()
    }

    /**
     * Loads one history page with the same Loading-then-one-state pattern; the history trigger
     * tells callers when to run it again.
     */
    override fun getHistory(page: Int?): Flow<DataState<PaginationData<TitleData>>> {
        return flow {
            emit(DataState.Loading)
            val state: DataState<PaginationData<TitleData>> = try {
                val response = historyService.getHistory(
                    deviceId = apiClientConfig.deviceId,
                    locale = apiClientConfig.locale(),
                    clientApp = apiClientConfig.appName,
                    page = page
                )
                if (response.isSuccessful) {
                    val data = response.body()!!
                    val mappedData = data.mapToPaginationData(TitleItemDto::mapToTitleData, cycleIfEndReached = false)
                    DataState.Data(mappedData)
                } else {
                    DataState.Error
                }
            } catch (e : Exception) {
                DataState.Error
            }
            emit(state)
        }
    }

    /**
     * Reports the like to analytics, then records the override and sends the request inside the
     * repository scope; the override is keyed by episodeId.
     */
    override suspend fun like(
        titleData: TitleData,
        episodeNumber: Int,
        episodeId: Int
    ): Result<Unit> {
        KinolentaAnalytics.reportAction(
            event = ActionEvent.Type.Like(
                titleName = titleData.title,
                titleId = titleData.id.toString(),
                episodeNumber = episodeNumber.toString(),
                episodeId = episodeId.toString()
            )
        )

        // Awaiting a job from the repository scope lets the request outlive a cancelled caller
        // while still returning its Result.
        return coroutineScope.async {
            likesTemporaryStorage.set(item = episodeId, enabled = true)

            try {
                val response = episodesService.like(
                    episode = episodeId,
                    deviceId = apiClientConfig.deviceId,
                    locale = apiClientConfig.locale(),
                    clientApp = apiClientConfig.appName
                )
                if (response.isSuccessful) {
                    Result.success(Unit)
                } else {
                    Result.failure(Exception("Like failed"))
                }
            } catch (exception: Exception) {
                exception.printStackTrace()
                Result.failure(exception)
            }
        }.await()
    }

    /**
     * Mirror of like without the analytics event: it stores a false override for the episode
     * before the request.
     */
    override suspend fun removeLike(episodeId: Int): Result<Unit> {
        return coroutineScope.async {
            likesTemporaryStorage.set(item = episodeId, enabled = false)
            try {
                val response = episodesService.removeLike(
                    episode = episodeId,
                    deviceId = apiClientConfig.deviceId,
                    locale = apiClientConfig.locale(),
                    clientApp = apiClientConfig.appName
                )
                if (response.isSuccessful) {
                    Result.success(Unit)
                } else {
                    Result.failure(Exception("Remove like failed"))
                }
            } catch (exception: Exception) {
                exception.printStackTrace()
                Result.failure(exception)
            }
        }.await()
    }

    /**
     * Fire-and-forget: it returns at once, and results show up only as log lines and, on success,
     * as a history-changed signal.
     */
    override fun addHistory(episodeId: Int, time: Int, source: StartWatchEvent.Source) {
        coroutineScope.launch {
            try {
                val response = historyService.addHistory(
                    episode = episodeId,
                    deviceId = apiClientConfig.deviceId,
                    locale = apiClientConfig.locale(),
                    clientApp = apiClientConfig.appName,
                    time = time,
                    source = source.key
                )

                // The trigger fires only on a successful status, so a failed write leaves history
                // observers without a refresh signal.
                if (response.isSuccessful) {
                    Log.d("KinolentaAnalytics", "[API Success] Add to history: episodeId: $episodeId, time: $time, source: ${source.key}")
                    Log.d(this.javaClass.name, response.body()!!.message)
                    historyChangedFlow.tryEmit(Unit)
                } else {
                    Log.d("KinolentaAnalytics", "[API Failure: Unknown Error] Add to history: episodeId: $episodeId, time: $time, source: ${source.key}")
                }
            } catch(e: Exception) {
                Log.d("KinolentaAnalytics", "[API Failure: ${e.message}] Add to history: episodeId: $episodeId, time: $time, source: ${source.key}")
                e.printStackTrace()
            }
        }
    }

    /**
     * Exposes the shared flow as a read-only Flow, so callers can collect it but not emit into it.
     */
    override fun getHistoryChangedTrigger(): Flow<Unit> {
        return historyChangedFlow
    }

    /**
     * Because of replay 1, a new collector receives at once a signal from any favorite change made
     * earlier.
     */
    override fun getFavoritesChangedTrigger(): Flow<Unit> {
        return favoritesChangedFlow
    }

    /**
     * Searches one page of titles; a 404 counts as "no results" and becomes an empty, final page
     * instead of Error.
     */
    override fun search(
        query: String,
        page: Int?
    ): Flow<DataState<PaginationData<TitleData>>> {
        // Only the query length is logged, not the query text.
        Log.d("searchUtil", "отправлен запрос поиска: ${query.length} ")
        return flow {
            emit(DataState.Loading)
            val state: DataState<PaginationData<TitleData>> = try {
                val response = searchService.search(
                    deviceId = apiClientConfig.deviceId,
                    locale = apiClientConfig.locale(),
                    clientApp = apiClientConfig.appName,
                    query = query,
                    page = page
                )
                if (response.isSuccessful) {
                    val result = response.body()!!
                    val data = result.mapToPaginationData(TitleItemDto::mapToTitleData, cycleIfEndReached = false)
                    DataState.Data(data)
                } else if (response.code() == 404) {
                    val data = PaginationData(
                        items = emptyList<TitleData>(),
                        nextPage = null
                    )
                    DataState.Data(data)
                } else {
                    DataState.Error
                }
            } catch (e: Exception) {
                DataState.Error
            }
            emit(state)
        }
    }

    /**
     * Returns null on a failed status, a null body or any exception, so loadNext only has to check
     * for null.
     */
    private suspend fun getNextTitle(): NextTitleData? {
        return try {
            val response = contentsService.getNextTitle(
                sessionId = SessionId.getSessionId().toString(),
                deviceId = apiClientConfig.deviceId,
                locale = apiClientConfig.locale(),
                clientApp = apiClientConfig.appName,
            )

            if (!response.isSuccessful) {
                return null
            }

            return response.body()?.mapToNextTitleData()
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Merges the cached feed with the two override storages; any change in the four inputs
     * recomputes the whole list. While isFeedLoading is true the lambda yields null, which
     * filterNotNull drops, so collectors keep the last list until loading ends.
     */
    override fun observeFeed(): Flow<List<NextTitleData>> {
        return combine(
            flow = videoCache,
            flow2 = isFeedLoading,
            flow3 = likesTemporaryStorage.state,
            flow4 = favoritesTemporaryStorage.state
        ) { data, loading, likes, favorites ->
            if (loading) return@combine null

            // Each toMap turns the stored pairs into an id lookup; if an id appears more than
            // once, the later pair wins.
            val likesMap = likes.toMap()
            val favoritesMap = favorites.toMap()

            data.map {
                // Like counts move by the delta of the like override, and favorite counts by the
                // delta of the favorite override: item ids key the first, content ids the second.
                val likeDelta = computeToggleDelta(initialState = it.isLiked, isToggleForced = likesMap[it.id])
                val likesDelta = computeToggleDelta(initialState = it.content.isFavorite, isToggleForced = favoritesMap[it.content.id])

                // An override replaces the server flag, and counts are clamped at zero. Example:
                // likesCount 0, server says liked, override false gives delta -1 and count 0
                // rather than -1.
                it.copy(
                    isLiked = likesMap[it.id] ?: it.isLiked,
                    likesCount = it.likesCount?.plus(likeDelta)?.coerceAtLeast(0),

                    content = it.content.copy(
                        isFavorite = favoritesMap[it.content.id] ?: it.content.isFavorite,
                        favoritesCount = it.content.favoritesCount?.plus(likesDelta)?.coerceAtLeast(0)
                    )
                )
            }
        }.filterNotNull()
    }

    /**
     * Returns the count change that an override implies relative to the server state. Examples:
     * initial false with override true gives +1; initial true with override false gives -1; a
     * matching override or none gives 0.
     */
    private fun computeToggleDelta(initialState: Boolean, isToggleForced: Boolean?): Int {
        if (isToggleForced == null) return 0

        return if (isToggleForced && !initialState) {
            1
        } else if (!isToggleForced && initialState) {
            -1
        } else {
            0
        }
    }

    /**
     * Fetches one next title and appends it to the feed cache; only one load may run at a time.
     */
    override suspend fun loadNext(): Result<Unit> {
        // A call made while another load is in flight fails at once without a request, so callers
        // must retry later instead of queueing.
        if (isFeedLoading.value) {
            return Result.failure(exception = Exception("Load next failure (queue is busy)"))
        }

        // Setting the flag also pauses observeFeed emissions until the fetch finishes.
        isFeedLoading.value = true

        val nextTitle = getNextTitle()

        // The flag is cleared before the cache update, so observeFeed can emit again and then
        // picks up the appended item on the next cache change.
        isFeedLoading.value = false

        if (nextTitle != null) {
            // A new list is built so the StateFlow sees a value that differs from the old one and
            // notifies its collectors.
            videoCache.update { current -> current.toMutableList().apply { add(nextTitle) } }
            return Result.success(Unit)
        } else {
            return Result.failure(exception = Exception("Load next failure"))
        }
    }

    /**
     * Reads the current cache size without suspending; appends that land later are not counted.
     */
    override fun getCacheSize(): Int {
        return videoCache.value.size
    }

    /**
     * Exposes the raw favorite override pairs, the same data that observeFeed applies to feed
     * items.
     */
    override fun getFavoritesTemporaryData(): Flow<List<Pair<Int, Boolean>>> {
        return favoritesTemporaryStorage.state
    }

    /**
     * Starts the purchase in the repository scope and returns the Deferred at once; the caller
     * gets the mapped episode, or the thrown exception, only when it awaits.
     */
    override suspend fun purchaseEpisode(episodeId: Int): Deferred<EpisodeData> {
        return coroutineScope.async {
            val response = episodesService.purchaseEpisode(
                episode = episodeId,
                deviceId = apiClientConfig.deviceId,
                locale = apiClientConfig.locale(),
                clientApp = apiClientConfig.appName
            )

            // The server's error body text becomes the exception message; if there is no error
            // body, the message is null.
            if (!response.isSuccessful) {
                val errorText = response.errorBody()?.string()
                throw Exception(errorText)
            }

            response.body()!!.mapToEpisodeData()
        }
    }

    /**
     * Loading comes from onStart before the block runs; the single Data or Error follows with the
     * same try pattern as getTitles.
     */
    override fun getGenreTitles(
        genreId: Int,
        page: Int?
    ): Flow<DataState<PaginationData<TitleData>>> {
        return flow {
            val state: DataState<PaginationData<TitleData>> = try {
                val response = genreService.getGenreVideos(
                    deviceId = apiClientConfig.deviceId,
                    locale = apiClientConfig.locale(),
                    clientApp = apiClientConfig.appName,
                    genreId = genreId,
                    page = page
                )
                if (response.isSuccessful) {
                    val data = response.body()!!
                    DataState.Data(
                        data.mapToPaginationData(
                            TitleItemDto::mapToTitleData, cycleIfEndReached = false
                        )
                    )
                } else {
                    DataState.Error
                }
            } catch (e: Exception) {
                DataState.Error
            }
            emit(state)
        }.onStart { emit(DataState.Loading) }
    }

    /**
     * Mirrors the stored categories as DataState: Data when a list is stored, else Error after a
     * failed fetch, else Loading. distinctUntilChanged drops repeats, such as Loading emitted
     * twice during a retry.
     */
    override fun getCategories(): Flow<DataState<List<CategoryData>>> =
        categoriesLocalSource.categoriesFlow
            .onStart {
                // A network fetch starts only when nothing is stored yet. Collectors see Loading
                // until saveCategories sets a value, or Error once the fetch has failed.
                if (categoriesLocalSource.categoriesFlow.value == null) {
                    // Launched in the repository scope, so the fetch is not cancelled when this
                    // collector stops, and the result reaches later collectors through the local
                    // source.
                    coroutineScope.launch { fetchCategoriesFromNetwork() }
                }
            }
            .combine(categoriesFetchFailed) { categories, failed ->
                if (categories != null) DataState.Data(categories) else if (failed) DataState.Error else DataState.Loading
            }
            .distinctUntilChanged()

    /**
     * Returns at once; the refetch runs in the repository scope.
     */
    override fun forceUpdateCategories() {
        // Clearing synchronously means the stored categories are gone before this method returns,
        // ahead of the launched refetch.
        categoriesLocalSource.clearCategories()
        coroutineScope.launch {
            // The cache is cleared before the fetch, so the categories the fetch saves are not
            // wiped by the clear.
            clearCategoriesCache()
            fetchCategoriesFromNetwork()
        }
    }

    // Loads categories and stores them with a leading "all" entry.
    internal suspend fun fetchCategoriesFromNetwork() {
        // Resetting the flag lets collectors without stored categories go back to Loading while
        // the retry is in flight.
        categoriesFetchFailed.value = false
        try {
            val response = categoriesService.getCategories(
                deviceId = apiClientConfig.deviceId,
                locale = apiClientConfig.locale(),
                clientApp = apiClientConfig.appName
            )
            if (response.isSuccessful) {
                val data = listOf(CategoryData(-1, "", "all"))
                    .plus(response.body()!!.mapToCategoryDataList())
                categoriesLocalSource.saveCategories(data)
            } else {
                // A failed status is treated like an exception: stored categories are left as they
                // are and only the failure flag changes.
                categoriesFetchFailed.value = true
            }
        } catch (e: Exception) {
            // Stored categories stay unchanged; collectors without any see Error.
            categoriesFetchFailed.value = true
        }
    }

    override fun getCollectionForCategoryId(
        categoryId: Int,
        page: Int?
    ): Flow<DataState<PaginationData<CollectionData>>> {
        // The flow is cold, so each collection repeats the cache check and, on a miss, the network
        // request.
        return flow {
            // A cached first page for the category is emitted alone, with no Loading state and no
            // network call. Only the first page (a null page) is cached; later pages are fetched.
            if (page == null) categoriesLocalSource.getCollections(categoryId)?.let { cached ->
                emit(DataState.Data(cached))
                return@flow
            }

            emit(DataState.Loading)

            val state: DataState<PaginationData<CollectionData>> = try {
                val response = categoriesService.getCategoryCollections(
                    categoryId = categoryId,
                    deviceId = apiClientConfig.deviceId,
                    locale = apiClientConfig.locale(),
                    clientApp = apiClientConfig.appName,
                    page = page
                )
                // A failed status throws here and becomes Error in the catch below.
                check(response.isSuccessful)

                val result = response.body()!!

                // A child scope fetches each collection's content in parallel and waits for all of
                // it; awaitAll keeps the response order, and mapNotNull then drops collections
                // whose content failed.
                val newList = kotlinx.coroutines.coroutineScope {
                    result.data.map { collection ->
                        async { collection to requestTitleForCollection(collectionId = collection.id).getOrNull() }
                    }.awaitAll().mapNotNull { (collection, content) ->
                        content?.let {
                            CollectionData(
                                collection.id,
                                collection.title,
                                collection.type,
                                collection.contentCount,
                                collection.description,
                                collection.urlAlias,
                                it.nextPage != null,
                                it.items
                            )
                        }
                    }
                }
                // As in getTitlesCollections, the page comes from the collections response and
                // only the kept collections are its items.
                val data = result.mapToPaginationData(newList)

                // Only a complete successful first page is cached. Error responses are never
                // stored.
                if (page == null) categoriesLocalSource.saveCollections(categoryId, data)

                DataState.Data(data)
            } catch (e: Exception) {
                DataState.Error
            }
            emit(state)
        }
    }

    /**
     * Delegates to the local source's clear; forceUpdateCategories calls it before refetching.
     */
    override suspend fun clearCategoriesCache() {
        categoriesLocalSource.clear()
    }

    /**
     * Fetches the full genre list in one request with no paging; Loading comes from onStart.
     */
    override fun getGenres(): Flow<DataState<List<GenreData>>> {
        return flow {
            val state: DataState<List<GenreData>> = try {
                val response = genreService.getGenres(
                    deviceId = apiClientConfig.deviceId,
                    locale = apiClientConfig.locale(),
                    clientApp = apiClientConfig.appName
                )
                if (response.isSuccessful) {
                    DataState.Data(response.body()!!.data.mapToGenresDataList())
                } else {
                    DataState.Error
                }
            } catch (e: Exception) {
                DataState.Error
            }
            emit(state)
        }.onStart { emit(DataState.Loading) }
    }

    /**
     * A successful response with no data yields a distinct failure, so callers can tell no history
     * from a request error.
     */
    override suspend fun getLastViewedTitle(): Result<TitleData> {
        try {
            val response = historyService.getHistoryLast(
                deviceId = apiClientConfig.deviceId,
                locale = apiClientConfig.locale(),
                clientApp = apiClientConfig.appName,
                page = null
            )
            if (response.isSuccessful) {
                // The data field is nullable, and mapping happens only when it is present.
                val lastViewedTitle = response.body()!!.data?.mapToTitleData()
                if (lastViewedTitle != null) {
                    return Result.success(lastViewedTitle)
                } else {
                    return Result.failure(exception = IllegalStateException("No last episode!"))
                }
            } else {
                return Result.failure(exception = IllegalStateException("Something went wrong"))
            }
        } catch (e: Exception) {
            return Result.failure(exception = e)
        }
    }

    /**
     * Refetches search hints each time a new non-null user value arrives; mapLatest cancels a
     * fetch that is still running when the next value comes. Sharing starts with the first
     * subscriber and replays the latest list. The initializer runs during construction and uses
     * coroutineScope, so that field must stay declared above this one.
     */
    private val hintsFlow: SharedFlow<List<HintData>> = userLocalSource.userDataFlow
        .filterNotNull()
        .distinctUntilChanged()
        .mapLatest {
            // Any failure yields an empty list rather than an error, so the shared flow keeps
            // emitting for later user changes.
            try {
                val response = searchService.getSearchHints(
                    apiClientConfig.deviceId,
                    apiClientConfig.locale(),
                    apiClientConfig.appName
                )
                if (response.isSuccessful) {
                    response.body()!!.map { it.map() }
                } else {
                    emptyList()
                }
            } catch (e: Exception) {
                emptyList()
            }
        }
        .shareIn(coroutineScope, SharingStarted.Lazily, replay = 1)

    override fun getSearchHints(): SharedFlow<List<HintData>> = hintsFlow

    /**
     * Only flips the in-memory flag; isMarkingSnackBarShown reads it, and resetMarkingSnackBar
     * clears it.
     */
    override suspend fun setMarkingSnackBarShown() {
        wasMarkingShown = true
    }

    override suspend fun resetMarkingSnackBar() {
        wasMarkingShown = false
    }

    override suspend fun isMarkingSnackBarShown(): Boolean = wasMarkingShown

    /**
     * Wraps the ad start data in a Result; a failed status carries the HTTP code in the exception
     * message.
     */
    override suspend fun getEpisodeAdsStart(episodeId: Int): Result<AdsStartData> {
        return try {
            val response = episodesService.getEpisodeAdsStart(
                episodeId = episodeId,
                deviceId = apiClientConfig.deviceId,
                locale = apiClientConfig.locale(),
                clientApp = apiClientConfig.appName
            )
            if (response.isSuccessful) {
                Result.success(response.body()!!.toData())
            } else {
                Result.failure(Exception("getEpisodeAdsStart failed: ${response.code()}"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Reports the result of an ad block for an episode, passing the success value through
     * unchanged, and returns the server's ad start data in a Result.
     */
    override suspend fun postEpisodeAdsComplete(
        episodeId: Int,
        adSessionId: String,
        blockName: String,
        success: Int
    ): Result<AdsStartData> {
        return try {
            val response = episodesService.postEpisodeAdsComplete(
                episodeId = episodeId,
                deviceId = apiClientConfig.deviceId,
                locale = apiClientConfig.locale(),
                clientApp = apiClientConfig.appName,
                adSessionId = adSessionId,
                blockName = blockName,
                success = success
            )
            if (response.isSuccessful) {
                Result.success(response.body()!!.toData())
            } else {
                Result.failure(Exception("postEpisodeAdsComplete failed: ${response.code()}"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Confirms an ad session for an episode and returns the mapped episode; failures follow the
     * same Result pattern as the other ad calls.
     */
    override suspend fun postEpisodeAdsConfirm(
        episodeId: Int,
        adSessionId: String
    ): Result<EpisodeData> {
        return try {
            val response = episodesService.postEpisodeAdsConfirm(
                episodeId = episodeId,
                deviceId = apiClientConfig.deviceId,
                locale = apiClientConfig.locale(),
                clientApp = apiClientConfig.appName,
                adSessionId = adSessionId
            )
            if (response.isSuccessful) {
                Result.success(response.body()!!.mapToEpisodeData())
            } else {
                Result.failure(Exception("postEpisodeAdsConfirm failed: ${response.code()}"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Delegates the request and the mapping to apiFlow, which receives the service call as block
     * and the page mapping as mapper.
     */
    override fun getFavorites(page: Int?): Flow<DataState<PaginationData<TitleData>>> =
        apiFlow(
            block = {
                favoritesService.getFavorites(
                    deviceId = apiClientConfig.deviceId,
                    locale = apiClientConfig.locale(),
                    clientApp = apiClientConfig.appName,
                    page = page
                )
            },
            mapper = { it.mapToPaginationData(TitleItemDto::mapToTitleData) }
        )
}
