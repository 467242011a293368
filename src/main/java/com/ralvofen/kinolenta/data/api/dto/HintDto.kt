/*
 * Carries a hint as a numeric id paired with its title text.
 */
package com.ralvofen.kinolenta.data.api.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HintDto(
    @Json(name = "id") val id: Int,
    @Json(name = "title") val title: String
)
