/*
 * Holds one category entry as read from JSON, and only icon may be null or absent; @JsonClass with
 * generateAdapter makes Moshi use ConfigCategoriesParserJsonAdapter.
 */
package alnera.ru.domain.models.config.parser

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ConfigCategoriesParser (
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
    val icon: String?
)
