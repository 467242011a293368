package com.ralvofen.kinolenta.data.api.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** Баннер. */
@JsonClass(generateAdapter = true)
data class BannerDataDto(
    /** Идентификатор. */
    @Json(name = "id")
    val id: Int?,
    /** Заголовок. */
    @Json(name = "title")
    val title: String?,
    /** Описание. */
    @Json(name = "subtitle")
    val subtitle: String?,
    /** Текст вознаграждения. */
    @Json(name = "reward")
    val reward: String?,
    /** Изображение. */
    @Json(name = "imageUrlString")
    val imageUrl: String?,
    /** Действие. */
    @Json(name = "target")
    val target: BannerTargetDto?,
    /** Текст кнопки. */
    @Json(name = "buttonText")
    val buttonText: String?,
    /** Дополнительный текст. */
    @Json(name = "additionalText")
    val additionalText: String?
)
