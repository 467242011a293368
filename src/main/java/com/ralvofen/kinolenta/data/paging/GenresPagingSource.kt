/*
 * Supplies the Paging library with the list of genres, keyed by page number, using the same
 * request, map and page steps as the genre titles source. The locale is evaluated on every load.
 * An unsuccessful response, a missing body or a thrown exception each become LoadResult.Error.
 */
package com.ralvofen.kinolenta.data.paging

import androidx.paging.PagingSource
import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import androidx.paging.PagingState
import com.ralvofen.kinolenta.data.api.client.ApiClientConfig
import com.ralvofen.kinolenta.data.api.dto.titles.mapToGenresData
import com.ralvofen.kinolenta.data.api.requests.GenreService
import com.ralvofen.kinolenta.data.mapToPaginationData
import com.ralvofen.kinolenta.domain.models.titles.GenreData

class GenresPagingSource(
    private val genreService: GenreService,
    private val apiClientConfig: ApiClientConfig
) :
    PagingSource<Int, GenreData>() {

    /**
     * False makes Paging fail if two consecutive pages return the same next key, so each response
     * must move nextPage forward.
     */
    override val keyReuseSupported: Boolean = false

    override fun getRefreshKey(state: PagingState<Int, GenreData>): Int? = null

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, GenreData> {
        return try {
            // Null on the initial load unless the pager sets an initial key; it is passed to the
            // service unchanged.
            val page = params.key

            genreService.getGenres(
                apiClientConfig.deviceId,
                apiClientConfig.locale.invoke(),
                apiClientConfig.appName,
                page
            ).run {
                if (isSuccessful) {
                    val data = requireNotNull(body())
                    val paginationData = data.mapToPaginationData(
                        mapper = { it.mapToGenresData() },
                        false
                    )

                    LoadResult.Page(
                        data = paginationData.items,
                        prevKey = null,
                        nextKey = paginationData.nextPage
                    )
                } else {
                    // An unsuccessful status becomes a plain exception with a fixed message,
                    // without the HTTP code.
                    LoadResult.Error(Exception("Genres load error"))
                }
            }
        } catch (e: Exception) {
            LoadResult.Error(e)
        }
    }

}
