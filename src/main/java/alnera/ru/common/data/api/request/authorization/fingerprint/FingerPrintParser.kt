/*
 * Holds the guid returned by the fingerprint call; guid is required and non-null.
 */
package alnera.ru.common.data.api.request.authorization.fingerprint

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FingerPrintParser(
    @Json(name = "guid")
    val guid: String
)
