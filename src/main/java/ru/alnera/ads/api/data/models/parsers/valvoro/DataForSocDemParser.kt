/*
 * Describes one JSON object with six required fields, mapping snake_case JSON keys to properties,
 * which DataForSocDemParserJsonAdapter reads and writes.
 */
package ru.alnera.ads.api.data.models.parsers.valvoro

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class DataForSocDemParser(
    @Json(name = "soc_api_url") val socApiUrl: String,
    @Json(name = "soc_version_id") val socVersionId: Long,
    @Json(name = "soc_secret") val socSecret: String,
    @Json(name = "product") val product: String,
    @Json(name = "bearer_token") val bearerToken: String,
    @Json(name = "soc_map") val socMap: Map<String, String>
)
