package com.ralvofen.rmpvast.internal.pageurl

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** Standard server envelope. */
@JsonClass(generateAdapter = true)
internal data class RmpBaseResponse<T>(
    @Json(name = "success") val success: Boolean,
    @Json(name = "message") val message: String = "",
    @Json(name = "errors") val errors: List<String> = emptyList(),
    @Json(name = "data") val data: T,
)
