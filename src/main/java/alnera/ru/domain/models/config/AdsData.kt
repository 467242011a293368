/*
 * Holds one ad configuration entry parsed from JSON by a Moshi-generated adapter, with each
 * property mapped to its snake_case key. Equality compares a map rendering of sixteen fields, and
 * hashCode folds in those same sixteen fields, so key, enableCache, owner, typeAds and
 * isSendToMonitoring affect neither.
 */
package alnera.ru.domain.models.config

import com.google.gson.annotations.Expose
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AdsData @JvmOverloads constructor(
    @Json(ignore = true) val key: Int = 0,
    @Json(name = "id") val id: String,
    @Json(name = "url") var url: String,
    @Json(name = "is_onl") val online: Int,
    @Json(name = "is_arh") val archive: Int,
    @Json(name = "type_sdk") var typeSdk: String,
    @Json(name = "type_identity") val typeIdentity: String,
    @Json(name = "type_block") val typeBlock: Int,
    @Json(name = "type_device") val typeDevice: Int,
    @Json(name = "orientation") val orientation: Int,
    @Json(name = "code") val code: String,
    @Json(name = "enable_cache") val enableCache: Boolean,
    @Json(name = "window") val window: Int,
    @Json(name = "channels") val channels: List<Int>,
    @Json(name = "sort") val sort: Int,
    @Json(name = "width_percent") val widthPercent: Double?,
    @Json(name = "max_width_percent") val maxWidthPercent: Double?,
    @Json(name = "ad_params") val adParams: Map<String, String> = mutableMapOf(),
    @Json(name = "owner") val owner: String? = null,
    @Expose var typeAds: String = "default",
    @Json(name = "is_send_to_monitoring") val isSendToMonitoring: Boolean = false,
) {

    override fun toString(): String {
        // The HashMap orders entries by hash rather than insertion order. Null widths are rendered
        // as the text "null", so widthPercent = null gives "width_percent=null".
        return hashMapOf(
            "id" to id,
            "url" to url,
            "is_onl" to online,
            "is_arh" to archive,
            "type_sdk" to typeSdk,
            "type_identity" to typeIdentity,
            "type_block" to typeBlock,
            "type_device" to typeDevice,
            "orientation" to orientation,
            "code" to code,
            "window" to window,
            "channels" to channels,
            "sort" to sort,
            "width_percent" to (widthPercent ?: "null"),
            "max_width_percent" to (maxWidthPercent ?: "null"),
            "ad_params" to adParams
        ).toString()
    }

    override fun equals(other: Any?): Boolean {

        if (other is AdsData) {
            // Two entries whose rendered values match are equal even when the five excluded fields
            // differ.
            return other.toString() == toString()
        }

        // For any object that is not an AdsData, this falls back to identity comparison, which
        // returns false.
        return super.equals(other)
    }

    /**
     * Int fields are added directly, other fields add their hash, and a null width adds 0.
     */
    override fun hashCode(): Int {
        var result = 0
        result = 31 * result + id.hashCode()
        result = 31 * result + url.hashCode()
        result = 31 * result + online
        result = 31 * result + archive
        result = 31 * result + typeSdk.hashCode()
        result = 31 * result + typeIdentity.hashCode()
        result = 31 * result + typeBlock
        result = 31 * result + typeDevice
        result = 31 * result + orientation
        result = 31 * result + code.hashCode()
        result = 31 * result + window
        result = 31 * result + channels.hashCode()
        result = 31 * result + sort
        result = 31 * result + (widthPercent?.hashCode() ?: 0)
        result = 31 * result + (maxWidthPercent?.hashCode() ?: 0)
        result = 31 * result + adParams.hashCode()
        return result
    }

}
