/*
 * Loads pages of collections for the Paging library, filling each collection with the first page
 * of its titles before the page is emitted. load fetches a page of collections using the current
 * session id and the device, locale and app name from ApiClientConfig. It then calls
 * requestTitleForCollection for every collection concurrently inside one coroutineScope and builds
 * CollectionData from the results. The finished list goes to onPageLoaded before the Page is
 * returned, and paging only moves forward because prevKey is always null.
 */
package com.ralvofen.kinolenta.data.paging

import android.util.Log
import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.ralvofen.kinolenta.data.mapToPaginationData
import com.ralvofen.kinolenta.data.api.client.ApiClientConfig
import com.ralvofen.kinolenta.data.api.dto.titles.TitleItemDto
import com.ralvofen.kinolenta.data.api.dto.titles.mapToPaginationData
import com.ralvofen.kinolenta.data.api.dto.titles.mapToTitleData
import com.ralvofen.kinolenta.data.api.requests.CollectionsService
import com.ralvofen.kinolenta.domain.models.PaginationData
import com.ralvofen.kinolenta.domain.models.titles.CollectionData
import com.ralvofen.kinolenta.domain.models.titles.TitleData
import com.ralvofen.kinolenta.domain.utils.SessionId
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

class CollectionsPagingSource(
    private val collectionsService: CollectionsService,
    private val apiClientConfig: ApiClientConfig,
    private val onPageLoaded: (List<CollectionData>) -> Unit = {}
) : PagingSource<Int, CollectionData>() {
    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, CollectionData> {
        return try {
            // A null key means the first load, which starts at page 1.
            val page = params.key ?: 1
            val response = collectionsService.getCollections(
                sessionId = SessionId.getSessionId().toString(),
                deviceId = apiClientConfig.deviceId,
                locale = apiClientConfig.locale(),
                clientApp = apiClientConfig.appName,
                page = page
            )
            if (response.isSuccessful) {
                val data = response.body()!!

                // Titles of every collection are requested in parallel; collections that failed to load are dropped
                val dataItems = coroutineScope {
                    data.data.map { dto ->
                        async {
                            // getOrNull turns a failed content request into null, so the let is
                            // skipped and filterNotNull then removes that collection; canLoadMore
                            // is true only when the content's first page reports a next page.
                            requestTitleForCollection(dto.id).getOrNull()
                                ?.let { paginationData ->
                                    CollectionData(
                                        id = dto.id,
                                        title = dto.title,
                                        type = dto.type,
                                        contentCount = dto.contentCount,
                                        description = dto.description,
                                        urlAlias = dto.urlAlias,
                                        canLoadMore = paginationData.nextPage != null,
                                        content = paginationData.items
                                    )
                                }
                        }
                    }.awaitAll().filterNotNull().toMutableList()
                }

                // Runs once per successful page with the already filtered list, so the callback
                // never receives collections whose content failed to load.
                onPageLoaded(dataItems)

                // Pagination info is built from the response together with the filtered items, and
                // only its nextPage is read here.
                val nextPage = data.mapToPaginationData(dataItems).nextPage
                // nextKey is kept only when it is greater than the current page: on page 3, a
                // nextPage of 4 continues loading, while 3, 2 or null ends paging, so a repeated
                // or backward page number cannot loop.
                LoadResult.Page(
                    data = dataItems,
                    prevKey = null,
                    nextKey = if (nextPage != null && nextPage > page) nextPage else null
                )
            } else {
                // A non-success HTTP status becomes a generic error that does not include the
                // status code.
                LoadResult.Error(Exception("Collections load error"))
            }
        } catch (e: Exception) {
            // Exceptions from the request or the mapping are logged at debug level and returned to
            // Paging as the load error instead of being thrown.
            Log.d("CollectionsPagingSource", "load error: ${e.message}")
            LoadResult.Error(e)
        }
    }

    // Returns a Result instead of throwing, so a failure for one collection does not cancel the
    // sibling async calls in load's coroutineScope. No page argument is passed to
    // getCollectionContent.
    private suspend fun requestTitleForCollection(collectionId: Int): Result<PaginationData<TitleData>> {
        return try {
            val response = collectionsService.getCollectionContent(
                id = collectionId.toString(),
                deviceId = apiClientConfig.deviceId,
                locale = apiClientConfig.locale(),
                sessionId = SessionId.getSessionId().toString(),
                clientApp = apiClientConfig.appName
            )
            if (response.isSuccessful) {
                Result.success(
                    response.body()!!.mapToPaginationData(
                        mapper = TitleItemDto::mapToTitleData
                    )
                )
            } else {
                Result.failure(Exception("Get collection content failed"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    // Returning null makes a refresh start again at page 1 through the null-key branch in load.
    override fun getRefreshKey(state: PagingState<Int, CollectionData>): Int? {
        return null
    }

}
