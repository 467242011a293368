/*
 * A category as the API sends it, and its one-to-one mapping to the domain model.
 */
package com.ralvofen.kinolenta.data.api.dto.categories

import com.ralvofen.kinolenta.domain.models.categories.CategoryData
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CategoryDto(
    @Json(name = "id")
    val id: Int,
    @Json(name = "title")
    val title: String,
    @Json(name = "type")
    val type: String,
)

/**
 * Keeps list order and size and copies id, title and type unchanged.
 */
fun List<CategoryDto>.mapToCategoryDataList(): List<CategoryData> =
    map { CategoryData(it.id, it.title, it.type) }
