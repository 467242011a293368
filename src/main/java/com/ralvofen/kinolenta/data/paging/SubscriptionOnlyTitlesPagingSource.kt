/*
 * Pages through titles that are only available by subscription, keyed by page number. It uses the
 * same request, map and forward-only page steps as the other paging sources. The request also
 * sends a session id, which is read at each load. Failures are logged and returned as
 * LoadResult.Error.
 */
package com.ralvofen.kinolenta.data.paging

import android.util.Log
import androidx.paging.PagingSource
import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import androidx.paging.PagingState
import com.ralvofen.kinolenta.data.api.client.ApiClientConfig
import com.ralvofen.kinolenta.data.api.dto.titles.mapToTitleData
import com.ralvofen.kinolenta.data.api.requests.ContentsService
import com.ralvofen.kinolenta.data.mapToPaginationData
import com.ralvofen.kinolenta.domain.models.titles.TitleData
import com.ralvofen.kinolenta.domain.utils.SessionId

class SubscriptionOnlyTitlesPagingSource(
    private val contentsService: ContentsService,
    private val apiClientConfig: ApiClientConfig
) :
    PagingSource<Int, TitleData>() {

    override fun getRefreshKey(state: PagingState<Int, TitleData>): Int? = null

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, TitleData> {
        return try {
            val page = params.key
            // Read on every load, so a refresh or a later page sends whatever session id is
            // current at that moment, in its string form.
            val sessionId = SessionId.getSessionId().toString()

            contentsService.getSubscriptionOnlyTitles(
                sessionId = sessionId,
                deviceId = apiClientConfig.deviceId,
                locale = apiClientConfig.locale.invoke(),
                clientApp = apiClientConfig.appName,
                page = page
            ).run {
                // A successful status with no body makes requireNotNull throw, which the catch
                // turns into an error result.
                if (isSuccessful) {
                    val data = requireNotNull(body())
                    val paginationData = data.mapToPaginationData(
                        mapper = { it.mapToTitleData() },
                        false
                    )

                    // prevKey stays null, so Paging never loads backwards; a null nextPage signals
                    // the end of the list.
                    LoadResult.Page(
                        data = paginationData.items,
                        prevKey = null,
                        nextKey = paginationData.nextPage
                    )
                } else {
                    LoadResult.Error(Exception("Subscriptions only titles load error"))
                }
            }
        } catch (e: Exception) {
            Log.d("SubscriptionOnlyTitlesPagingSource", "load error: ${e.message}")
            LoadResult.Error(e)
        }
    }

}
