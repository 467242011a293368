/*
 * Decoded server info response; each of the six upper-case JSON keys is required and non-null, and
 * REGION_CODE is read as an Int.
 */
package alnera.ru.common.data.api.request.info

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class InfoResponseParser(
    @Json(name = "COUNTRY") val country: String,
    @Json(name = "REGION_CODE") val regionCode: Int,
    @Json(name = "ORG") val org: String,
    @Json(name = "SERVER_NAME") val serverName: String,
    @Json(name = "SERVER_DATETIME") val serverDateTime: String,
    @Json(name = "REMOTE_IP") val ip: String
)
