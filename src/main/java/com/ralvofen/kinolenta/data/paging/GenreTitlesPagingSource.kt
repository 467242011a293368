/*
 * Supplies the Paging library with the titles of one genre, keyed by page number. Each load asks
 * the genre service for the requested page, maps the body to title items and returns a
 * forward-only page. An unsuccessful response or any thrown exception becomes LoadResult.Error.
 */
package com.ralvofen.kinolenta.data.paging

import androidx.paging.PagingSource
import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import androidx.paging.PagingState
import com.ralvofen.kinolenta.data.api.client.ApiClientConfig
import com.ralvofen.kinolenta.data.api.dto.titles.mapToTitleData
import com.ralvofen.kinolenta.data.api.requests.GenreService
import com.ralvofen.kinolenta.data.mapToPaginationData
import com.ralvofen.kinolenta.domain.models.titles.TitleData

class GenreTitlesPagingSource(
    private val genreService: GenreService,
    private val apiClientConfig: ApiClientConfig,
    private val genreId: Int
) :
    PagingSource<Int, TitleData>() {

    /**
     * Null makes a refresh start again from the pager's initial key rather than near the last
     * viewed item.
     */
    override fun getRefreshKey(state: PagingState<Int, TitleData>): Int? = null

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, TitleData> {
        return try {
            // Null on the first load unless the pager sets an initial key; it is handed to the
            // service as is.
            val page = params.key

            genreService.getGenreVideos(
                apiClientConfig.deviceId,
                apiClientConfig.locale.invoke(),
                apiClientConfig.appName,
                genreId,
                page
            ).run {

                if (isSuccessful) {
                    // A successful response with no body throws here, and the catch below turns
                    // that into an error result.
                    val data = requireNotNull(body())
                    val paginationData = data.mapToPaginationData(
                        mapper = { it.mapToTitleData() },
                        false
                    )

                    // With prevKey always null, only forward appends happen; a null nextPage ends
                    // paging.
                    LoadResult.Page(
                        data = paginationData.items,
                        prevKey = null,
                        nextKey = paginationData.nextPage
                    )
                } else {
                    LoadResult.Error(Exception("Genre titles load error"))
                }

            }
        } catch (e: Exception) {
            LoadResult.Error(e)
        }
    }

}
