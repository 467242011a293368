/*
 * Describes one channel read from JSON. packId is the only mutable field and is excluded from
 * JSON, so it keeps its default until assigned.
 */
package alnera.ru.domain.models.config

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PacksChannelData @JvmOverloads constructor(
    @Json(ignore = true) var packId: String = "",

    @Json(name = "address") val address: String,
    @Json(name = "id") val channelId: String,
    @Json(name = "image") val image: String?,
    @Json(name = "name_en") val nameEn: String,
    @Json(name = "name_ru") val nameRu: String,
)
