/*
 * Wraps an optional banner object under the JSON key banner.
 */
package com.ralvofen.kinolenta.data.api.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MiniBannerDto(
	@Json(name = "banner") val banner: MiniBannerDataDto?
)
