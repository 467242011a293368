package com.ralvofen.kinolenta.data.api.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** Баннер. */
@JsonClass(generateAdapter = true)
data class BannerDto(
    /** Баннер. */
    @Json(name = "data")
    val data: BannerDataDto?
)
