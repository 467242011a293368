/*
 * Holds the four pagination link fields, all nullable, so any link may be absent or null in the
 * JSON.
 */
package com.ralvofen.kinolenta.data.api.dto.titles

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PaginationLinksDto(
    @Json(name = "first")
    val first: String?,
    @Json(name = "last")
    val last: String?,
    @Json(name = "prev")
    val prev: String?,
    @Json(name = "next")
    val next: String?
)
