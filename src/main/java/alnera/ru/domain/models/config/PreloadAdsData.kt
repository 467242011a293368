/*
 * Holds three numeric ad preload settings, mapped to JSON under the snake_case keys shown.
 */
package alnera.ru.domain.models.config

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PreloadAdsData(
    @Json(name = "timeout")
    val timeout: Long,
    @Json(name = "count")
    val count: Long,
    @Json(name = "block_timeout")
    val blockTimeout: Long,
)
