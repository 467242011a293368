/*
 * Pages through collections and through one collection's contents. Unlike the catalog calls in the
 * other services, both calls also carry an X-Session-ID header beside the device, locale and
 * client headers.
 */
package com.ralvofen.kinolenta.data.api.requests

import com.ralvofen.kinolenta.data.api.dto.titles.CollectionsListDto
import com.ralvofen.kinolenta.data.api.dto.titles.TitleDto
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.Query

interface CollectionsService {

    @GET("/api/v1/collections")
    suspend fun getCollections(
        @Header("X-Session-ID") sessionId: String,
        @Header("X-Device-ID") deviceId: String,
        @Header("X-Locale") locale: String,
        @Header("X-Client-App") clientApp: String,
        @Query("page") page: Int? = null
    ): Response<CollectionsListDto>


    /**
     * The string id is URL-encoded into {id}, and a null page leaves the page query off the URL.
     */
    @GET("/api/v1/collections/{id}/contents")
    suspend fun getCollectionContent(
        @Path("id") id: String,
        @Header("X-Session-ID") sessionId: String,
        @Header("X-Device-ID") deviceId: String,
        @Header("X-Locale") locale: String,
        @Header("X-Client-App") clientApp: String,
        @Query("page") page: Int? = null
    ): Response<TitleDto>

}
