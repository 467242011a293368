/*
 * Declares a tracking-event record that Moshi maps from the tracking_id, event_name, event_url and
 * product keys, all required and non-null.
 */
package ru.alnera.ads.api.data.models.parsers.valvoro

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ValvoroAdsTrackingParser(
    @Json(name = "tracking_id") val trackingId: Long,
    @Json(name = "event_name") val eventName: String,
    @Json(name = "event_url") val eventUrl: String,
    @Json(name = "product") val product: String
)
