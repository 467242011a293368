/*
 * Retrofit suspend endpoints for searching titles and loading search hints, each sending the
 * device ID, locale and client-app headers.
 */
package com.ralvofen.kinolenta.data.api.requests

import com.ralvofen.kinolenta.data.api.dto.HintDto
import com.ralvofen.kinolenta.data.api.dto.titles.TitleDto
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

interface SearchService {
    /**
     * Retrofit leaves a null page out of the query string, so a default call sends only query.
     * Passing page = 2 adds &page=2.
     */
    @GET("/api/v1/search")
    suspend fun search(
        @Header("X-Device-ID") deviceId: String,
        @Header("X-Locale") locale: String,
        @Header("X-Client-App") clientApp: String,
        @Query("query") query: String,
        @Query("page") page: Int? = null,
    ): Response<TitleDto>

    @GET("/api/v1/search/hints")
    suspend fun getSearchHints(
        @Header("X-Device-ID") deviceId: String,
        @Header("X-Locale") locale: String,
        @Header("X-Client-App") clientApp: String,
    ): Response<List<HintDto>>
}
