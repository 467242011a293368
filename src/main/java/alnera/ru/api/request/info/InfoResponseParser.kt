/*
 * Holds server and client details read from upper-case JSON keys: country, numeric region code,
 * organisation, server name, server date-time text and remote IP.
 */
package alnera.ru.api.request.info

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class InfoResponseParser(
    @Json(name = "COUNTRY")
    val country: String,
    @Json(name = "REGION_CODE")
    val regionCode: Int,
    @Json(name = "ORG")
    val org: String,
    @Json(name = "SERVER_NAME")
    val serverName: String,
    @Json(name = "SERVER_DATETIME")
    val serverDateTime: String,
    @Json(name = "REMOTE_IP")
    val ip: String
)
