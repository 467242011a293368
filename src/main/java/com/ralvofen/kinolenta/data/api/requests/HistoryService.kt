/*
 * Reads viewing history, either as a paged list or as the last entry, and records an episode into
 * it with a time and a source sent as form fields.
 */
package com.ralvofen.kinolenta.data.api.requests

import com.ralvofen.kinolenta.data.api.dto.titles.AddHistoryDto
import com.ralvofen.kinolenta.data.api.dto.titles.LastTitleDto
import com.ralvofen.kinolenta.data.api.dto.titles.TitleDto
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface HistoryService {

    @GET("/api/v1/history")
    suspend fun getHistory(
        @Header("X-Device-ID") deviceId: String,
        @Header("X-Locale") locale: String,
        @Header("X-Client-App") clientApp: String,
        @Query("page") page: Int? = null,
    ): Response<TitleDto>

    /**
     * This call also takes a page query, which is sent only when page is not null.
     */
    @GET("/api/v1/history/last")
    suspend fun getHistoryLast(
        @Header("X-Device-ID") deviceId: String,
        @Header("X-Locale") locale: String,
        @Header("X-Client-App") clientApp: String,
        @Query("page") page: Int? = null,
    ): Response<LastTitleDto>

    /**
     * This is a form-encoded POST. The episode number goes into the path, and time is written as
     * decimal text in the body together with source, for example time=125&source=... .
     */
    @FormUrlEncoded
    @POST("/api/v1/history/{episode}")
    suspend fun addHistory(
        @Path("episode") episode: Int,
        @Header("X-Device-ID") deviceId: String,
        @Header("X-Locale") locale: String,
        @Header("X-Client-App") clientApp: String,
        @Field("time") time: Int,
        @Field("source") source: String
    ): Response<AddHistoryDto>

}
