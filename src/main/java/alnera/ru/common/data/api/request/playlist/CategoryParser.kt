/*
 * Holds one category record read from JSON, mapping snake_case keys such as name_ru onto
 * properties; CategoryParserJsonAdapter does the reading and writing.
 */
package alnera.ru.common.data.api.request.playlist

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CategoryParser(
    @Json(name = "id") val id: Long,
    @Json(name = "name_ru") val nameRu: String,
    @Json(name = "identifier") val identifier: String,
    @Json(name = "icon") val icon: String,
    @Json(name = "sort") val sort: Int,
    @Json(name = "type") val type: String,
)
