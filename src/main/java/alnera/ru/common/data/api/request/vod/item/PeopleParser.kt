/*
 * Holds one person entry from JSON: an id, a name, an avatar that may be null, and a type string.
 */
package alnera.ru.common.data.api.request.vod.item

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PeopleParser(
    @Json(name = "id")
    val id: Long,
    @Json(name = "name")
    val name: String,
    @Json(name = "avatar")
    val avatar: String?,
    @Json(name = "type")
    val type: String
)
