/*
 * Banner fields as read from JSON; all six are nullable, and the mapping step rejects incomplete
 * banners.
 */
package com.ralvofen.kinolenta.data.api.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MiniBannerDataDto(
	@Json(name = "type") val type: String?,
	@Json(name = "reward") val reward: Int?,
	@Json(name = "title") val title: String?,
	@Json(name = "subtitle") val subtitle: String?,
	@Json(name = "gradient") val gradient: String?,
	@Json(name = "imageUrl") val imageUrl: String?
)
