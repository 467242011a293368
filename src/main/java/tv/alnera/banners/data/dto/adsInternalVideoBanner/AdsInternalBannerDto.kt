/*
 * Moshi parse target for one internal advertising banner, mapping the snake_case JSON keys onto
 * Kotlin properties; content_type is read into mediaType.
 */
package tv.alnera.banners.data.dto.adsInternalVideoBanner

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The generated adapter fills in absent keys from the defaults: showButtonForNavigation becomes
 * true, and packId, url and channelId become null. If a key for any other property is missing, or
 * null is sent for a non-null property, parsing fails with an exception.
 */
@JsonClass(generateAdapter = true)
data class AdsInternalBannerDto(
    @Json(name = "id")
    val id: Int,
    @Json(name = "description")
    val description: String,
    @Json(name = "title")
    val title: String,
    @Json(name = "content_vertical")
    val contentVertical: String,
    @Json(name = "content_horizontal")
    val contentHorizontal: String,
    @Json(name = "button_text")
    val buttonText: String,
    @Json(name = "additional_text")
    val additionalText: String,
    @Json(name = "show_time")
    val showTime: Int,
    @Json(name = "non_skippable")
    val nonSkippable: Int,
    @Json(name = "show_button_for_navigation")
    val showButtonForNavigation: Boolean = true,
    @Json(name = "type")
    val type: String,
    @Json(name = "content_type")
    val mediaType: String,
    @Json(name = "pack_id")
    val packId: Long? = null,
    @Json(name = "url")
    val url: String? = null,
    @Json(name = "channel_id")
    val channelId: Long? = null,
    @Json(name = "tap_area")
    val tapArea: Int,
    @Json(name = "creative_id_vertical")
    val creativeIdVertical: Long,
    @Json(name = "creative_id_horizontal")
    val creativeIdHorizontal: Long,
)
