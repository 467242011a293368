/*
 * Holds a JSON response envelope with a required success flag, optional message and errors, and an
 * optional payload of type T.
 */
package alnera.ru.common.data.api.request.core

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BaseParser<T>(
    @Json(name = "success") val success: Boolean,
    @Json(name = "message") val message: String?,
    @Json(name = "errors") val errors: List<String>?,
    @Json(name = "data") val data: T?
)
