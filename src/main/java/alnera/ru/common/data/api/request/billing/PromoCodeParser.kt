/*
 * Holds a promo-code response as Moshi maps it: success and message are required, while the active
 * promo-code list, promo data, pack data and the active_from/active_to pair may be absent or null.
 */
package alnera.ru.common.data.api.request.billing

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PromoCodeParser(
    @Json(name = "success") val success: Boolean,
    @Json(name = "message") val message: String,
    @Json(name = "active_promocode") val activePromoCodePares: List<ActivePromoCodesParser>?,
    @Json(name = "promo_data") val promoData: PromoDataParser?,
    @Json(name = "pack_data") val packData: PromoPackDataParser?,
    @Json(name = "active_from") val activeFrom: Long?,
    @Json(name = "active_to") val activeTo: Long?
)
