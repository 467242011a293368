/*
 * Defines the content contract for titles, collections, genres, categories, search, history,
 * favorites, the feed, episodes and episode ads. Most lists come in two shapes: a Flow of
 * DataState<PaginationData> for one nullable page number, and a Paging PagingSource keyed by Int.
 * History and favorites also expose flows of Unit that signal a change without carrying data. The
 * episode ad calls all take episodeId, and the confirm and complete calls also take an adSessionId
 * string.
 */
package com.ralvofen.kinolenta.domain.repositories

import androidx.paging.PagingSource
import com.ralvofen.kinolenta.analytics.constants.StartWatchEvent
import com.ralvofen.kinolenta.domain.models.HintData
import com.ralvofen.kinolenta.domain.models.PaginationData
import com.ralvofen.kinolenta.domain.models.ads.AdsStartData
import com.ralvofen.kinolenta.domain.models.categories.CategoryData
import com.ralvofen.kinolenta.domain.models.titles.CollectionData
import com.ralvofen.kinolenta.domain.models.titles.EpisodeData
import com.ralvofen.kinolenta.domain.models.titles.GenreData
import com.ralvofen.kinolenta.domain.models.titles.NextTitleData
import com.ralvofen.kinolenta.domain.models.titles.TitleData
import com.ralvofen.kinolenta.domain.utils.DataState
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow

interface TitlesRepository {

    /**
     * cycleIfEndReached has no default here, unlike getTitlesPagingSource, where it defaults to
     * true.
     */
    fun getTitles(page: Int?, cycleIfEndReached: Boolean): Flow<DataState<PaginationData<TitleData>>>

    suspend fun getLastViewedTitle(): Result<TitleData?>

    fun getTitlesPagingSource(
        cycleIfEndReached: Boolean = true,
    ): PagingSource<Int, TitleData>

    fun getTitlesCollections(
        page: Int?
    ): Flow<DataState<PaginationData<CollectionData>>>

    /**
     * onPageLoaded defaults to an empty lambda, so callers may leave it out.
     */
    fun getCollectionsPagingSource(
        onPageLoaded: (List<CollectionData>) -> Unit = {},
    ): PagingSource<Int, CollectionData>

    suspend fun getTitleById(
        titleId: Int
    ): Result<TitleData>

    /**
     * Does not suspend and returns Unit, in contrast to clearCategoriesCache below, which
     * suspends.
     */
    fun forceUpdateCategories()

    fun getCategories(): Flow<DataState<List<CategoryData>>>

    fun getGenres(): Flow<DataState<List<GenreData>>>

    fun getGenreTitlesPagingSource(genreId: Int): PagingSource<Int, TitleData>

    fun getGenreTitles(
        genreId: Int,
        page: Int?,
    ): Flow<DataState<PaginationData<TitleData>>>

    fun getGenresPagingSource(): PagingSource<Int, GenreData>

    suspend fun resetMarkingSnackBar()

    suspend fun isMarkingSnackBarShown(): Boolean

    suspend fun setMarkingSnackBarShown()

    suspend fun clearCategoriesCache()

    fun getCollectionForCategoryId(
        categoryId: Int,
        page: Int?
    ): Flow<DataState<PaginationData<CollectionData>>>

    fun search(query: String, page: Int?): Flow<DataState<PaginationData<TitleData>>>

    fun resetVideoCache()

    fun getHistoryPagingSource(): PagingSource<Int, TitleData>
    fun getHistory(page: Int?): Flow<DataState<PaginationData<TitleData>>>
    /**
     * Does not suspend and returns Unit, so no failure can reach the caller through a return
     * value.
     */
    fun addHistory(episodeId: Int, time: Int, source: StartWatchEvent.Source)
    fun getHistoryChangedTrigger(): Flow<Unit>

    fun getFavoritesPagingSource(): PagingSource<Int, TitleData>
    fun getFavorites(page: Int?): Flow<DataState<PaginationData<TitleData>>>
    /**
     * Both favorite edits return Result<Int?>, so a success may still carry null.
     */
    suspend fun deleteFavorite(contentId: Int): Result<Int?>
    suspend fun addFavorite(titleData: TitleData): Result<Int?>
    /**
     * Each pair holds an Int and a nullable Boolean, which gives the second value three states:
     * true, false or null.
     */
    fun getFavoritesTemporaryData(): Flow<List<Pair<Int, Boolean?>>>
    fun getFavoritesChangedTrigger(): Flow<Unit>

    /**
     * observeFeed is a plain Flow with no DataState wrapper, and loadNext returns only
     * Result<Unit> rather than any items.
     */
    fun observeFeed(): Flow<List<NextTitleData>>
    suspend fun loadNext(): Result<Unit>

    fun getSubscriptionOnlyTitlesPagingSource(): PagingSource<Int, TitleData>
    fun getEpisodesForTitle(
        titleId: Int,
        page: Int?,
    ): Flow<DataState<PaginationData<EpisodeData>>>
    fun getTitlesForCollection(
        collectionId: Int,
        page: Int?,
    ): Flow<DataState<PaginationData<TitleData>>>

    suspend fun getCollectionContentOnce(collectionId: Int): Result<PaginationData<TitleData>>

    suspend fun getEpisodeAdsStart(episodeId: Int): Result<AdsStartData>
    suspend fun postEpisodeAdsConfirm(episodeId: Int, adSessionId: String): Result<EpisodeData>
    suspend fun postEpisodeAdsComplete(
        episodeId: Int,
        adSessionId: String,
        blockName: String,
        success: Int,
    ): Result<AdsStartData>

    /**
     * Unlike its neighbours, this call both suspends and returns a Deferred. Callers must await
     * the Deferred, and if it completes exceptionally, the failure appears as an exception thrown
     * by await rather than as a Result.
     */
    suspend fun purchaseEpisode(episodeId: Int): Deferred<EpisodeData>
    suspend fun like(titleData: TitleData, episodeNumber: Int, episodeId: Int): Result<Unit>
    suspend fun removeLike(episodeId: Int): Result<Unit>
    /**
     * Returns a SharedFlow, so all collectors share one stream of emissions instead of each
     * collector starting its own.
     */
    fun getSearchHints(): SharedFlow<List<HintData>>
    /**
     * Does not suspend and returns a plain Int.
     */
    fun getCacheSize(): Int
}
