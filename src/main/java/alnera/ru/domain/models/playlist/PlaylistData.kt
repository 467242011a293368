/*
 * Maps a JSON playlist object onto Kotlin properties through Moshi's generated adapter, renaming
 * several keys, such as utimezone to userTimeZone and keyserver to keyServer.
 */
package alnera.ru.domain.models.playlist

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PlaylistData @JvmOverloads constructor(
    @Json(name = "valid")             val valid: Long,
    @Json(name = "total")             val total: Long,
    @Json(name = "cacheKey")          val cacheKey: String?,
    @Json(name = "utimezone")         val userTimeZone: Int?,
    @Json(name = "date_activate_v")   var dateActivateV: Long = 0L,
    @Json(name = "date_activate_m")   var dateActivateM: Long = 0L,
    @Json(name = "date_activate_n")   var dateActivateN: Long = 0L,
    @Json(name = "channels")          var channels: List<ChannelData> = emptyList(),
    @Json(name = "categories")        var categories: List<CategoriesDto> = emptyList(),
    @Json(name = "keyserver")         var keyServer: String = "",
    @Json(name = "media_hills_counter") val mediaHillsCounter: String? = null
) {

}
