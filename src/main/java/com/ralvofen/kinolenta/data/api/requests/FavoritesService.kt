/*
 * Reads the paged favorites list and adds or removes one content item. The add and remove calls
 * share one path and differ only in HTTP method, POST against DELETE.
 */
package com.ralvofen.kinolenta.data.api.requests

import com.ralvofen.kinolenta.data.api.dto.titles.FavoriteActionDto
import com.ralvofen.kinolenta.data.api.dto.titles.TitleDto
import retrofit2.Response
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface FavoritesService {

    /**
     * A null page leaves the query parameter off. Any Int, 0 included, is sent as it is.
     */
    @GET("/api/v1/favorites/contents")
    suspend fun getFavorites(
        @Header("X-Device-ID") deviceId: String,
        @Header("X-Locale") locale: String,
        @Header("X-Client-App") clientApp: String,
        @Query("page") page: Int? = null
    ): Response<TitleDto>

    /**
     * content fills {content}, so 42 gives /api/v1/favorites/contents/42. No request body is sent.
     */
    @POST("/api/v1/favorites/contents/{content}")
    suspend fun addFavorite(
        @Path("content") content: Int,
        @Header("X-Device-ID") deviceId: String,
        @Header("X-Locale") locale: String,
        @Header("X-Client-App") clientApp: String
    ): Response<FavoriteActionDto>

    @DELETE("/api/v1/favorites/contents/{content}")
    suspend fun deleteFavorite(
        @Path("content") content: Int,
        @Header("X-Device-ID") deviceId: String,
        @Header("X-Locale") locale: String,
        @Header("X-Client-App") clientApp: String
    ): Response<FavoriteActionDto>

}
