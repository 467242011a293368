/*
 * Lists genres and the titles in one genre. Both calls page through an optional page query and
 * send the device, locale and client headers.
 */
package com.ralvofen.kinolenta.data.api.requests

import com.ralvofen.kinolenta.data.api.dto.titles.GenreTitlesDto
import com.ralvofen.kinolenta.data.api.dto.titles.GenresResponseDto
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.Query

interface GenreService {

    @GET("/api/v1/genres")
    suspend fun getGenres(
        @Header("X-Device-ID") deviceId: String,
        @Header("X-Locale") locale: String,
        @Header("X-Client-App") clientApp: String,
        @Query("page") page: Int? = null
    ): Response<GenresResponseDto>


    /**
     * genreId fills the path. When page is null, the request goes out with no query string at all.
     */
    @GET("/api/v1/genres/{genreId}/contents")
    suspend fun getGenreVideos(
        @Header("X-Device-ID") deviceId: String,
        @Header("X-Locale") locale: String,
        @Header("X-Client-App") clientApp: String,
        @Path("genreId") genreId: Int,
        @Query("page") page: Int? = null
    ): Response<GenreTitlesDto>

}
