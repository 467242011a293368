/*
 * Holds an optional banner under the JSON key "data", which is null when the key is absent.
 */
package tv.alnera.banners.data.dto.adsInternalVideoBanner

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AdsInternalResponseDto(
    @Json(name = "data") val data: AdsInternalBannerDto? = null
)
