/*
 * Holds the ads start settings. No property declares a default, so all three must be given
 * whenever it is constructed.
 */
package alnera.ru.domain.models.config

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AdsStartData(
    @Json(name = "enable") val enable: Boolean,
    @Json(name = "allow_ads_interval_sec") val allowAdsIntervalSec: Long,
    @Json(name = "max_second_download_ads") val maxSecondDownloadAds: Long
)
