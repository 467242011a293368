/*
 * Holds auto-pause settings serialized by Moshi under snake_case keys; the inactivityHours default
 * is 18,000,000, which is five hours in milliseconds.
 */
package alnera.ru.domain.models.config

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AutoPause @JvmOverloads constructor(
    @Json(name = "id")
    var id: Long = 0,
    @Json(name = "enabled")
    var enabled: Boolean = true,
    @Json(name = "inactivity_hours")
    var inactivityHours: Long = 5 * 60 * 60 * 1_000L,
)
