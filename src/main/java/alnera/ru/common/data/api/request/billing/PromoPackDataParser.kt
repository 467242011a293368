/*
 * Pack details from the promo response. The pack id is a Long, while price and duration arrive as
 * mutable strings, unlike the numeric ones in PromoDataParser.
 */
package alnera.ru.common.data.api.request.billing

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PromoPackDataParser(
    @Json(name = "id") val packId: Long,
    @Json(name = "name_ru") val packName: String,
    @Json(name = "image") val image: String,
    @Json(name = "identifier") val identifier: String,
    @Json(name = "price") var price: String,
    @Json(name = "duration") var duration: String
)
