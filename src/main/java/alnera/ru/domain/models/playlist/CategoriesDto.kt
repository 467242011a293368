/*
 * Holds one playlist category read from JSON, mapping snake_case keys such as name_ru to
 * properties; only icon may be absent or null.
 */
package alnera.ru.domain.models.playlist

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CategoriesDto(
    @Json(name = "id")
    val id: Int,
    @Json(name = "identifier")
    val identifier: String,
    @Json(name = "name_ru")
    val ruName: String,
    @Json(name = "name_en")
    val enName: String,
    @Json(name = "sort")
    val sort: Int,
    @Json(name = "type")
    val type: String,
    @Json(name = "icon")
    val icon: String? = null
)
