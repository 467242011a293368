/*
 * Describes one banner as it arrives in JSON, with snake_case keys mapped onto Kotlin properties
 * through Moshi's generated adapter, holding either an image or a video in vertical and horizontal
 * variants.
 */
package tv.alnera.banners.data.dto.infoBanner

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The generated adapter falls back to a property's default when its key is absent, but id, tapArea
 * and both creative ids are non-null and have no default, so a payload missing any of them fails
 * to parse.
 */
@JsonClass(generateAdapter = true)
data class InfoImageVideoBannerDto(

    @Json(name = "id")
    val id: String,

    @Json(name = "description_ru")
    val description: String = "",

    @Json(name = "title_ru")
    val title: String = "",

    @Json(name = "image")
    val imageOrVideoVertical: String? = null,

    @Json(name = "image_horizontal")
    val imageOrVideoHorizontal: String? = null,

    @Json(name = "button_text")
    val buttonText: String = "",

    @Json(name = "additional_text")
    val additionalText: String? = "",

    @Json(name = "show_time")
    val showTime: Int? = 0,

    @Json(name = "non_skippable")
    val nonSkippable: Int = 0,

    @Json(name = "show_button_for_navigation")
    val showButtonForNavigation : Boolean = true,

    @Json(name = "type")
    val type: String? = null,

    @Json(name = "pack_id")
    val packId: Long? = null,

    @Json(name = "url")
    val url: String? = null,

    @Json(name = "internal_url")
    val internalUrl: String? = null,

    @Json(name = "media_type")
    val mediaType: String?,

    @Json(name = "tap_area")
    val tapArea: Int,

    @Json(name = "playlists")
    val playlists: List<PlaylistsDto>? = null,

    @Json(name = "creative_id_vertical")
    val creativeIdVertical: Long,

    @Json(name = "creative_id_horizontal")
    val creativeIdHorizontal: Long
)
