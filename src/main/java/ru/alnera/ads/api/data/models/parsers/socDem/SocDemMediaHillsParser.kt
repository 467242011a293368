/*
 * Model for a JSON object with a bearer token, an API URL and a string-to-string map, all three
 * required and non-null.
 */
package ru.alnera.ads.api.data.models.parsers.socDem

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SocDemMediaHillsParser(
    @Json(name = "soc_bearer_token") val socBearerToken: String,
    @Json(name = "soc_api_url") val socApiUrl: String,
    @Json(name = "soc_media_hills_data") val socMediaHillsData: Map<String, String>,
)
