/*
 * Holds one category read from JSON: the genres key fills genresId with Long ids, and image_url
 * fills imageUrl.
 */
package alnera.ru.common.data.api.request.vod.config

import androidx.compose.runtime.internal.StabilityInferred

import com.squareup.moshi.Json

@StabilityInferred(parameters = 0)
data class CategoryParser(
    val id: Int,
    val title: String,
    val path: String,
    @Json(name = "genres") val genresId: List<Long>,
    val contents: Int,
    @Json(name = "image_url") val imageUrl: String
)
