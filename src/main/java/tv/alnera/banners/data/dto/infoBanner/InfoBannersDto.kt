/*
 * Response model holding an optional data banner and a required list of ads, with Moshi adapter
 * generation enabled.
 */
package tv.alnera.banners.data.dto.infoBanner

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class InfoBannersDto(
    @Json(name = "data") val data: InfoImageVideoBannerDto?,
    @Json(name = "ads") val ads: List<InfoAdsBannerDto>,
)
