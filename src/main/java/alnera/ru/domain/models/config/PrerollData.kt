/*
 * Holds preroll ad settings mapped to JSON keys. Only otherAdsTimer has a default (45), and
 * skipCount is kept as a string.
 */
package alnera.ru.domain.models.config

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PrerollData(
    @Json(name = "enabled")
    val enabled: Boolean,
    @Json(name = "epg_interval")
    val epgInterval: Long,
    @Json(name = "epg_timer")
    val epgTimer: Long,
    @Json(name = "other_ads_timer")
    val otherAdsTimer: Long = 45L,
    @Json(name = "skip_first")
    val skipFirst: Boolean,
    @Json(name = "skip_count")
    val skipCount: String,
    @Json(name = "tv_mode")
    val tvMode: Boolean,
    @Json(name = "skip_timer")
    val skipTimer: Long,
)
