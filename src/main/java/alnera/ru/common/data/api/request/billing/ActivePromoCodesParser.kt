/*
 * Moshi-mapped value holding a name and two Long fields read from the active_from and active_to
 * keys, all three required.
 */
package alnera.ru.common.data.api.request.billing

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ActivePromoCodesParser(
    @Json(name = "name") val name: String,
    @Json(name = "active_from") val activeFrom: Long,
    @Json(name = "active_to") val activeTo: Long
)
