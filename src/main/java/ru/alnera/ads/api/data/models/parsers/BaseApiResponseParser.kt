/*
 * Holds a JSON envelope with a success flag, a message, an error list that defaults to empty, and
 * a typed data payload.
 */
package ru.alnera.ads.api.data.models.parsers

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class BaseApiResponseParser<T>(
    @Json(name = "success") val success: Boolean,
    @Json(name = "message") val message: String,
    @Json(name = "errors") val errors: List<String> = emptyList(),
    @Json(name = "data") val data: T
)
