package com.ralvofen.kinolenta.data.api.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** Описание действия по баннеру. */
@JsonClass(generateAdapter = true)
data class BannerTargetDto(
    /** Тип. */
    @Json(name = "type")
    val type: Int?,
    /** Идентификатор. */
    @Json(name = "id")
    val id: Int?
)
