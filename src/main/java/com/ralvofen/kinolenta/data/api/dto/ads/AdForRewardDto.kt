/*
 * Describes one reward offer read from JSON: id, slug, title and coins_amount are required and the
 * rest may be null, with the JSON key url exposed as groupUrl.
 */
package com.ralvofen.kinolenta.data.api.dto.ads

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AdForRewardDto(
    @Json(name = "id") val id: String,
    @Json(name = "slug") val slug: String,
    @Json(name = "cooldown") val cooldown: String?,
    @Json(name = "title") val title: String,
    @Json(name = "description") val description: String?,
    @Json(name = "coins_amount") val coinsAmount: Int,
    @Json(name = "max_amount") val maxAmount: Int?,
    @Json(name = "url") val groupUrl: String?,
)
