package com.ralvofen.kinolenta.data.api.dto.titles

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A collection as listed; its titles are requested separately by id.
 */
@JsonClass(generateAdapter = true)
data class CollectionDto(
    @Json(name = "id")
    val id: Int,
    @Json(name = "title")
    val title: String,
    @Json(name = "type")
    val type: String,
    @Json(name = "content_count")
    val contentCount: Int,
    @Json(name = "description")
    val description: String?,
    @Json(name = "url_alias")
    val urlAlias: String?,
)
