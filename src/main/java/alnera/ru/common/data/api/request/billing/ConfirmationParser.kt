/*
 * Moshi-mapped reply in which order_id must be present, while both confirmation fields may be null
 * or absent.
 */
package alnera.ru.common.data.api.request.billing

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ConfirmationParser(
    @Json(name = "confirmation_token") val confirmationToken: String?,
    @Json(name = "confirmation_data") val confirmationData: String?,
    @Json(name = "order_id") val orderId: String
)
