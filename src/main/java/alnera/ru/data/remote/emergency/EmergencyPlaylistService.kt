/*
 * Retrofit GET to the playlist path with the caller's headers and app_id, needCategories (default
 * 1) and tz queries; the returned Call runs only when executed or enqueued.
 */
package alnera.ru.data.remote.emergency

import alnera.ru.domain.models.playlist.PlaylistData
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Query

interface EmergencyPlaylistService {
    @GET("playlist")
    fun load(
        @HeaderMap headers: @JvmSuppressWildcards Map<String, String>,
        @Query("app_id") appId: String,
        @Query("needCategories") needCategories: Long = 1L,
        @Query("tz") tz: String,
    ): Call<PlaylistData>
}
