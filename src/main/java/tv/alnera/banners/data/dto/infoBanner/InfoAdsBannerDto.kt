/*
 * Holds one ad banner entry parsed from JSON, with each snake_case key mapped to a Kotlin property
 * and numeric fields such as is_onl and is_arh kept as raw Int values.
 */
package tv.alnera.banners.data.dto.infoBanner

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi generates this adapter at build time, so parsing throws JsonDataException when a key
 * without a default is missing or any non-null field is null. The three list fields become empty
 * lists only when their keys are absent.
 */
@JsonClass(generateAdapter = true)
data class InfoAdsBannerDto(
    @Json(name = "id") val id: Long,
    @Json(name = "url") val url: String,
    @Json(name = "is_onl") val isOnl: Int,
    @Json(name = "is_arh") val isArh: Int,
    @Json(name = "type_sdk") val typeSdk: String,
    @Json(name = "type_identity") val typeIdentity: String,
    @Json(name = "type_block") val typeBlock: Int,
    @Json(name = "type_device") val typeDevice: Int,
    @Json(name = "orientation") val orientation: Int,
    @Json(name = "width_percent") val widthPercent: Int,
    @Json(name = "max_width_percent") val maxWidthPercent: Int,
    @Json(name = "code") val code: String,
    @Json(name = "enable_cache") val enableCache: Boolean,
    @Json(name = "window") val window: Int,
    @Json(name = "channels") val channels: List<Int> = emptyList(),
    @Json(name = "replacement_channel_id") val replacementChannelId: List<Int> = emptyList(),
    @Json(name = "block_positions") val blockPositions: List<Int> = emptyList(),
    @Json(name = "sort") val sort: Int,
    @Json(name = "platform") val platform: String,
    @Json(name = "is_vertical") val isVertical: Boolean,
)
