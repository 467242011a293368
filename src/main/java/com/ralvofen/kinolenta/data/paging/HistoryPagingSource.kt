/*
 * Pages through the history titles, keyed by page number. Each load sends the device id, locale,
 * app name and page to the history service, maps the body into title items and returns a page that
 * only extends forward. Thrown errors are logged at debug level and returned as LoadResult.Error.
 */
package com.ralvofen.kinolenta.data.paging

import android.util.Log
import androidx.paging.PagingSource
import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import androidx.paging.PagingState
import com.ralvofen.kinolenta.data.api.client.ApiClientConfig
import com.ralvofen.kinolenta.data.api.dto.titles.mapToTitleData
import com.ralvofen.kinolenta.data.api.requests.HistoryService
import com.ralvofen.kinolenta.data.mapToPaginationData
import com.ralvofen.kinolenta.domain.models.titles.TitleData

class HistoryPagingSource(
    private val historyService: HistoryService,
    private val apiClientConfig: ApiClientConfig
) : PagingSource<Int, TitleData>() {

    /**
     * True lets consecutive pages carry the same next key without Paging raising an error, unlike
     * the genres source.
     */
    override val keyReuseSupported: Boolean = true

    override fun getRefreshKey(state: PagingState<Int, TitleData>): Int? = null

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, TitleData> {
        return try {
            val page = params.key

            historyService.getHistory(
                apiClientConfig.deviceId,
                apiClientConfig.locale.invoke(),
                apiClientConfig.appName,
                page
            ).run {
                if (isSuccessful) {
                    val data = requireNotNull(body())
                    // Unlike the other sources, the second argument of mapToPaginationData is left
                    // at its default here.
                    val paginationData = data.mapToPaginationData(
                        mapper = { it.mapToTitleData() }
                    )

                    LoadResult.Page(
                        data = paginationData.items,
                        prevKey = null,
                        nextKey = paginationData.nextPage
                    )
                } else {
                    // Only the exception path is logged; an unsuccessful HTTP status returns this
                    // error without a log entry.
                    LoadResult.Error(Exception("History download failed"))
                }
            }
        } catch (e: Exception) {
            Log.d("HistoryPagingSource", "load error: ${e.message}")
            LoadResult.Error(e)
        }
    }

}
