/*
 * Holds one ads display pattern read from JSON through Moshi. Each property maps to a snake_case
 * key, and only post_roll_enabled may be absent, in which case it defaults to true.
 */
package ru.alnera.ads.api.data.models.parsers.valvoro

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi resolves this type to the same-package adapter class named
 * ValvoroAdsPatternParserJsonAdapter.
 */
@JsonClass(generateAdapter = true)
data class ValvoroAdsPatternParser(
    @Json(name = "allow_first_start") val allowFirstStart: Boolean,
    @Json(name = "ads_count") val adsCount: Int,
    @Json(name = "shuffle_all") val shuffleAll: Boolean,
    @Json(name = "allow_not_target_ads") val allowNotTargetAds: Boolean,
    @Json(name = "show_button_and_text") val showButtonAndText: Boolean,
    @Json(name = "show_interstitial_target") val showInterstitialTarget: Boolean,
    @Json(name = "show_timeout") val showTimeout: Boolean,
    @Json(name = "post_roll_enabled") val postRollEnabled: Boolean = true,
)
