/*
 * Holds one banner record read from JSON, with each constructor property bound by @Json to its
 * snake_case key. @JsonClass asks Moshi to generate an adapter, and the matching adapter below
 * maps these same fifteen keys. All properties are non-null and have no defaults, so that adapter
 * rejects any object where a key is missing or null.
 */
package ru.alnera.ads.api.data.models.parsers.ads

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AdsBannersParser(
    @Json(name = "id")
    val id: Long,
    @Json(name = "url")
    val url: String,
    @Json(name = "is_onl")
    val isOnl: Int,
    @Json(name = "is_arh")
    val isArh: Int,
    @Json(name = "type_sdk")
    val typeSdk: String,
    @Json(name = "type_identity")
    val typeIdentity: String,
    @Json(name = "type_block")
    val typeBlock: Int,
    @Json(name = "type_device")
    val typeDevice: Int,
    @Json(name = "orientation")
    val orientation: Int,
    @Json(name = "width_percent")
    val widthPercent: Double,
    @Json(name = "max_width_percent")
    val maxWidthPercent: Double,
    @Json(name = "code")
    val code: String,
    @Json(name = "enable_cache")
    val enableCache: Boolean,
    @Json(name = "window")
    val window: Int,
    @Json(name = "sort")
    val sort: Int
)
