/*
 * Describes one category read from JSON, with an id, a name_ru name, an identifier, an icon string
 * and a sort value, all non-null.
 */
package alnera.ru.api.request.playlist

import com.squareup.moshi.Json

data class CategoryParser(
    @Json(name = "id")
    val id: Long,

    @Json(name = "name_ru")
    val nameRu: String,

    @Json(name = "identifier")
    val identifier: String,

    @Json(name = "icon")
    val icon: String,

    @Json(name = "sort")
    val sort: Int
)
