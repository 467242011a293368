/*
 * Holds the parsed config response body. Each property is bound to a JSON key by its Json
 * annotation. The seven properties without defaults must be present, and the two quality integers
 * fall back to 0 when absent.
 */
package alnera.ru.common.data.api.request.config

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ConfigResponseParser(
    @Json(name = "current_time") val timeParser: TimeParser,
    @Json(name = "hashsum") val hashSum: String,
    @Json(name = "adult_pack_banner") val adultPackText: String,
    @Json(name = "docs") val docksParser: DocksParser,
    @Json(name = "payment") val paymentParser: PaymentParser,
    @Json(name = "share_text") val shareText: String,
    @Json(name = "region") val region: RegionParser,
    @Json(name = "max_quality_saving_traffic") val maxQualitySavingTraffic: Int = 0,
    @Json(name = "max_quality_auto") val maxQualityAuto: Int = 0,
)
