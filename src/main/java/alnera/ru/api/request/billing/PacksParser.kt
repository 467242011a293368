/*
 * Maps one billing pack object from a JSON response into a Kotlin value through Moshi, including
 * its channels, VOD services and advantages as nested lists. Most fields hold the server's values
 * as they arrive; only price is a var, so it can be replaced after parsing.
 */
package alnera.ru.api.request.billing
import alnera.ru.common.data.api.request.billing.Channels

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi generates the adapter for this class at build time. No property has a default value, so a
 * null or absent value for any non-nullable property makes the adapter throw JsonDataException;
 * only promoPrice may be null.
 */
@JsonClass(generateAdapter = true)
data class PacksParser(
    @Json(name = "id") val packId: Long,
    @Json(name = "identifier") val identifier: String,
    @Json(name = "name_ru") val packName: String,
    @Json(name = "description_ru") val description: String,
    @Json(name = "image") val image: String,
    @Json(name = "duration") val duration: String,
    @Json(name = "price") var price: String,
    @Json(name = "type") val packType: Int,
    @Json(name = "adult") val adult: Boolean,
    @Json(name = "channels") val channels: List<Channels>,
    @Json(name = "vod_services") val vodServices: List<VodService>,
    @Json(name = "archived") val archived: Boolean,
    @Json(name = "pack_desc") val packFullDescription: String,
    @Json(name = "paid") val isPaid: Boolean,
    @Json(name = "promo_btn_text") val promoButtonText: String,
    @Json(name = "promo_period") val promoPeriod: Int,
    @Json(name = "promo_available") val promoAvailable: Boolean,
    @Json(name = "promo_price") val promoPrice: String?,
    @Json(name = "promo_description") val promoDescription: String,
    @Json(name = "advantages") val advantages: List<AdvantagesParser>,
    @Json(name = "short_promo_text") val shortPromoText: String,
    @Json(name = "text_under_button") val textUnderButton: String,
    @Json(name = "sort") val sort: Int
)
