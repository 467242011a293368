/*
 * Holds global preroll ad settings decoded from JSON, each property bound to the snake_case key in
 * its @Json annotation.
 */
package ru.alnera.ads.api.data.models.parsers.ads

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * No property has a default, so JSON missing any of the nine keys cannot be parsed.
 */
@JsonClass(generateAdapter = true)
data class AdsGlobalPrerollParser(
    @Json(name = "enabled")
    val enabled: Boolean,
    @Json(name = "epg_interval")
    val epgInterval: Long,
    @Json(name = "epg_timer")
    val epgTimer: Long,
    @Json(name = "other_ads_timer")
    val otherAdsTimer: Long,
    @Json(name = "skip_first")
    val skipFirst: Boolean,
    @Json(name = "skip_count")
    val skipCount: Int,
    @Json(name = "tv_mode")
    val tvMode: Boolean,
    @Json(name = "skip_timer")
    val skipTimer: Long,
    @Json(name = "preroll_counter_timer")
    val prerollCounterTimer: Long
)
