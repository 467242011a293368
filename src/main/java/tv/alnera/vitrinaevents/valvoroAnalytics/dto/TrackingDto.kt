/*
 * Holds tracking settings read from JSON: a required heartbeat period, an optional frequency that
 * defaults to null, and nested events.
 */
package tv.alnera.vitrinaevents.valvoroAnalytics.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TrackingDto(
    @Json(name = "heartbeat_period_sec") val heartbeatPeriod: Long,
    @Json(name = "ad_tracking_failed_sending_frequency") val adTrackingFailedSendingFrequency: Long? = null,
    @Json(name = "events") val events: EventsDto
)
