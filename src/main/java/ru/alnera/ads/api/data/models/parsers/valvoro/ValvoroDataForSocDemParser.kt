/*
 * Holds six values read from a JSON object, with @Json mapping snake_case keys such as soc_map to
 * Kotlin names; none is nullable, so the adapter rejects absent or null keys.
 */
package ru.alnera.ads.api.data.models.parsers.valvoro

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ValvoroDataForSocDemParser(
    @Json(name = "soc_api_url") val socApiUrl: String,
    @Json(name = "soc_version_id") val socVersionId: Long,
    @Json(name = "soc_secret") val socSecret: String,
    @Json(name = "product") val product: String,
    @Json(name = "bearer_token") val bearerToken: String,
    @Json(name = "soc_map") val socMap: Map<String, String>
)
