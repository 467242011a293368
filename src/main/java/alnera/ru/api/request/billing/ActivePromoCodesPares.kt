/*
 * Moshi-mapped record holding a name and Long active_from and active_to values.
 */
package alnera.ru.api.request.billing

import com.squareup.moshi.Json

data class ActivePromoCodesPares(
    @Json(name = "name") val name: String,
    @Json(name = "active_from") val activeFrom: Long,
    @Json(name = "active_to") val activeTo: Long
)
