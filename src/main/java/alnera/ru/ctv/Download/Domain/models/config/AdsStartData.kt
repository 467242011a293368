/*
 * Holds three required config values read from the JSON keys enable, allow_ads_interval_sec and
 * max_second_download_ads.
 */
package alnera.ru.ctv.Download.Domain.models.config

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AdsStartData(
    @Json(name = "enable") val enable: Boolean,
    @Json(name = "allow_ads_interval_sec") val allowAdsIntervalSec: Long,
    @Json(name = "max_second_download_ads") val maxSecondDownloadAds: Long,
)
