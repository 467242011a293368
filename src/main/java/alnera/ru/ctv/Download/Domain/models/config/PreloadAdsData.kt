/*
 * Holds three Long settings read from the JSON keys timeout, count and block_timeout.
 */
package alnera.ru.ctv.Download.Domain.models.config

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PreloadAdsData(
    @Json(name = "timeout") val timeout: Long,
    @Json(name = "count") val count: Long,
    @Json(name = "block_timeout") val blockTimeout: Long,
)
