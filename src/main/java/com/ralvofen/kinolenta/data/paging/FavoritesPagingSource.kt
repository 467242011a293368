/*
 * Loads the user's favorite titles for the Paging library with one request per page and maps each
 * item to TitleData. The key is passed unchanged to getFavorites, starting with null on the first
 * load, and the server's nextPage becomes the next key. Paging moves only forward, and failures
 * are returned as LoadResult.Error.
 */
package com.ralvofen.kinolenta.data.paging

import android.util.Log
import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.ralvofen.kinolenta.data.mapToPaginationData
import com.ralvofen.kinolenta.data.api.client.ApiClientConfig
import com.ralvofen.kinolenta.data.api.dto.titles.TitleItemDto
import com.ralvofen.kinolenta.data.api.dto.titles.mapToTitleData
import com.ralvofen.kinolenta.data.api.requests.FavoritesService
import com.ralvofen.kinolenta.domain.models.titles.TitleData

class FavoritesPagingSource(
    private val favoritesService: FavoritesService,
    private val apiClientConfig: ApiClientConfig
) : PagingSource<Int, TitleData>() {

    /**
     * Lets Paging load the same key more than once in one generation, which it otherwise rejects;
     * this matters because the server's nextPage is passed through unchecked.
     */
    override val keyReuseSupported: Boolean
        get() = true

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, TitleData> {
        return try {
            // This is null on the first load and is sent as is, unlike the collections source,
            // which substitutes 1.
            val offset = params.key
            val response = favoritesService.getFavorites(
                deviceId = apiClientConfig.deviceId,
                locale = apiClientConfig.locale(),
                clientApp = apiClientConfig.appName,
                page = offset
            )

            if (response.isSuccessful) {
                val data = response.body()!!
                val mappedData =
                    data.mapToPaginationData(mapper = TitleItemDto::mapToTitleData)
                // A null nextPage from the server ends the list.
                LoadResult.Page(
                    data = mappedData.items,
                    prevKey = null,
                    nextKey = mappedData.nextPage
                )
            } else {
                LoadResult.Error(Exception("Favourites load error"))
            }
        } catch (e: Exception) {
            Log.d("FavouritesPagingSource", "load error: ${e.message}")
            LoadResult.Error(e)
        }
    }

    /**
     * Null makes a refresh reload from the first request, with a null key.
     */
    override fun getRefreshKey(state: PagingState<Int, TitleData>): Int? {
        return null
    }

}
