/*
 * Holds a JSON reply's success flag and a message that may be null or absent.
 */
package alnera.ru.common.data.api.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RequestResponseParser(
    @Json(name = "success") val success: Boolean,
    @Json(name = "message") val message: String?,
)
