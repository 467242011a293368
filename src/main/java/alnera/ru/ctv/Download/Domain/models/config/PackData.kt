/*
 * Holds one subscription pack as Moshi parses it from JSON. Each property reads the snake_case key
 * named in its @Json annotation, except typeDescr, whose key is camelCase. Price, promo price and
 * duration stay as raw strings. The nested channel entries become PacksChannelData items.
 */
package alnera.ru.ctv.Download.Domain.models.config

import alnera.ru.domain.models.config.PacksChannelData

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PackData @JvmOverloads constructor(
    @Json(name = "id") val packId: String,
    @Json(name = "name_ru") val nameRu: String,
    @Json(name = "description_ru") val descriptionRu: String,
    @Json(name = "duration") val duration: String,
    @Json(name = "name_en") val nameEn: String,
    @Json(name = "description_en") val descriptionEn: String,
    @Json(name = "hidden") val hidden: Boolean,
    @Json(name = "image") val image: String,
    @Json(name = "adult") val adult: Boolean,
    @Json(name = "type") val type: Int,
    @Json(name = "is_promo") val isPromo: Boolean,
    @Json(name = "promo_desc") val promoDesc: String,
    @Json(name = "cancel_period") val cancelPeriod: Int,
    @Json(name = "color") val color: String,
    @Json(name = "is_base") val isBase: Boolean,
    @Json(name = "archived") val archived: Boolean,
    @Json(name = "pack_desc") val packDesc: String,
    @Json(name = "promo_price") val promoPrice: String?,
    @Json(name = "typeDescr") val typeDescr: String,
    @Json(name = "channels") val channels: List<PacksChannelData> = emptyList(),
    @Json(name = "payment_type") val paymentType: Int,
    @Json(name = "identifier") val identifier: String,
    @Json(name = "paid") val paid: Boolean,
    @Json(name = "price") val price: String,
    @Json(name = "promo_available") val promoAvailable: Boolean
)
