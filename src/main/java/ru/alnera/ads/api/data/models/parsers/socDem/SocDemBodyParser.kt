/*
 * Model for a JSON body: a required status, an optional list of string maps that defaults to null,
 * and two untyped fields.
 */
package ru.alnera.ads.api.data.models.parsers.socDem

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SocDemBodyParser(
    @Json(name = "status") val status: String,
    @Json(name = "socio_demographics") val socioDemographics: List<Map<String, String>>? = null,
    @Json(name = "recheck_on_channel_change") val recheckOnChannelChange: Any?,
    @Json(name = "expiry_date") val expiryDate: Any?,
)
