/*
 * Holds the tracking settings read from JSON, with an empty Tracking as the default.
 */
package tv.alnera.vitrinaevents.rumAnalytics.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Result(
    @Json(name = "tracking") val tracking: Tracking = Tracking()
)
