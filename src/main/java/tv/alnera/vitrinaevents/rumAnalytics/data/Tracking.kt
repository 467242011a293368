/*
 * Holds the heartbeat period in seconds and a map of string keys to string lists, both read from
 * JSON.
 */
package tv.alnera.vitrinaevents.rumAnalytics.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Tracking(
    @Json(name = "heartbeat_period_sec") val heartbeatPeriodSec: Long = 0,
    @Json(name = "events") val event: Map<String, List<String>> = mapOf<String, List<String>>()
)
