/*
 * Wraps the list of ad entries under the required JSON key ads.
 */
package com.ralvofen.kinolenta.data.api.dto.ads

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AdsResponseDto(
    @Json(name = "ads") val ads: List<AdsDto>
)
