/*
 * Supplies pages of TitleData to the Paging library from ContentsService. Each load sends the
 * session, device, locale and app name from ApiClientConfig plus the page key, maps the body
 * through mapToPaginationData and returns its nextPage as the next key. Paging only moves forward,
 * and any failure comes back as LoadResult.Error, not as a thrown exception.
 */
package com.ralvofen.kinolenta.data.paging

import android.util.Log
import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.ralvofen.kinolenta.data.mapToPaginationData
import com.ralvofen.kinolenta.data.api.client.ApiClientConfig
import com.ralvofen.kinolenta.data.api.dto.titles.mapToTitleData
import com.ralvofen.kinolenta.data.api.requests.ContentsService
import com.ralvofen.kinolenta.domain.models.titles.TitleData
import com.ralvofen.kinolenta.domain.utils.SessionId

class TitlesPagingSource(
    private val contentsService: ContentsService,
    private val apiClientConfig: ApiClientConfig,
    private val cycleIfEndReached: Boolean = true,
) : PagingSource<Int, TitleData>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, TitleData> {
        return try {
            // The page key comes from params.key unchanged, so a load started with a null key
            // sends a null page.
            val response = contentsService.getContents(
                sessionId = SessionId.getSessionId().toString(),
                deviceId = apiClientConfig.deviceId,
                locale = apiClientConfig.locale(),
                clientApp = apiClientConfig.appName,
                page = params.key,
            )

            if (response.isSuccessful) {
                // If the body is null, !! throws, and the catch below turns that into an Error.
                val titlePaginationData = response.body()!!.mapToPaginationData(
                    mapper = { it.mapToTitleData() },
                    cycleIfEndReached = cycleIfEndReached,
                )
                LoadResult.Page(
                    data = titlePaginationData.items,
                    prevKey = null,
                    nextKey = titlePaginationData.nextPage,
                )
            } else {
                // Any non-2xx reply becomes an Error with a fixed message, and the status code is
                // dropped.
                LoadResult.Error(Exception("Titles load error"))
            }
        } catch (e: Exception) {
            Log.d("TitlesPagingSource", "load error: ${e.message}")
            LoadResult.Error(e)
        }
    }

    /**
     * Lets two loads use the same key, which Paging otherwise rejects as an error. This is needed
     * when nextPage can lead back to a key already used.
     */
    override val keyReuseSupported: Boolean = true

    /**
     * Returning null makes a refresh after invalidation load with a null key instead of near the
     * current scroll position.
     */
    override fun getRefreshKey(state: PagingState<Int, TitleData>): Int? = null
}
