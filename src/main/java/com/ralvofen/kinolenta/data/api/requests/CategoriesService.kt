/*
 * Reads the category list and, for one category, its paged collections. Both calls use the same
 * three headers and return Retrofit Response wrappers for the caller to check.
 */
package com.ralvofen.kinolenta.data.api.requests

import com.ralvofen.kinolenta.data.api.dto.categories.CategoryDto
import com.ralvofen.kinolenta.data.api.dto.titles.CollectionsListDto
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.Query

interface CategoriesService {

    @GET("/api/v1/categories")
    suspend fun getCategories(
        @Header("X-Device-ID") deviceId: String,
        @Header("X-Locale") locale: String,
        @Header("X-Client-App") clientApp: String
    ): Response<List<CategoryDto>>


    /**
     * categoryId fills {id}. A null page leaves the query off, while page 2 adds ?page=2 to the
     * URL.
     */
    @GET("/api/v1/categories/{id}/collections")
    suspend fun getCategoryCollections(
        @Path("id") categoryId: Int,
        @Header("X-Device-ID") deviceId: String,
        @Header("X-Locale") locale: String,
        @Header("X-Client-App") clientApp: String,
        @Query("page") page: Int? = null
    ): Response<CollectionsListDto>

}
