/*
 * Maps one billing pack object from an API response into a Kotlin value through a Moshi adapter
 * generated at compile time. The JSON keys, mostly snake_case with Russian-language name and
 * description fields, become the listed properties. The nested channels, VOD services and
 * advantages lists are decoded by those element types' own adapters.
 */
package alnera.ru.common.data.api.request.billing

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The generated adapter fails with a JsonDataException when a key for a non-null property is
 * absent or null, since none of them has a default. Only promoPrice, targetAction,
 * targetActionTokenAdjust and packCascade may be missing or null. Of all the properties, only
 * price is a var and can be reassigned after parsing.
 */
@JsonClass(generateAdapter = true)
data class PacksParser(
    @Json(name = "id")
    val packId: Long,
    @Json(name = "identifier")
    val identifier: String,
    @Json(name = "name_ru")
    val packName: String,
    @Json(name = "description_ru")
    val description: String,
    @Json(name = "image")
    val image: String,
    @Json(name = "page_image")
    val pageImage: String,
    @Json(name = "duration")
    val duration: String,
    @Json(name = "price")
    var price: String,
    @Json(name = "type")
    val packType: Int,
    @Json(name = "adult")
    val adult: Boolean,
    @Json(name = "channels")
    val channels: List<Channels>,
    @Json(name = "vod_services")
    val vodServices: List<VodService>,
    @Json(name = "archived")
    val archived: Boolean,
    @Json(name = "pack_desc")
    val packFullDescription: String,
    @Json(name = "paid")
    val isPaid: Boolean,
    @Json(name = "promo_btn_text")
    val promoButtonText: String,
    @Json(name = "promo_period")
    val promoPeriod: Int,
    @Json(name = "promo_available")
    val promoAvailable: Boolean,
    @Json(name = "promo_price")
    val promoPrice: String?,
    @Json(name = "promo_description")
    val promoDescription: String,
    @Json(name = "advantages")
    val advantages: List<AdvantagesParser>,
    @Json(name = "short_promo_text")
    val shortPromoText: String,
    @Json(name = "text_under_button")
    val textUnderButton: String,
    @Json(name = "sort")
    val sort: Int,
    @Json(name = "target_action")
    val targetAction: String?,
    @Json(name = "target_action_token_adjust")
    val targetActionTokenAdjust: String?,
    @Json(name = "pack_cascade")
    val packCascade: List<Long>?,
    @Json(name = "hidden")
    val hidden: Boolean,
)
