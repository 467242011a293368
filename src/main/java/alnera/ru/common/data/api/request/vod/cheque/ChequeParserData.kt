/*
 * One payment entry. The @Json names map snake_case keys onto these properties, and all five are
 * required non-null strings, with amount and date kept as raw text.
 */
package alnera.ru.common.data.api.request.vod.cheque

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChequeParserData(
    val id: String,
    @Json(name = "pack_name")
    val packName: String,
    val amount: String,
    @Json(name = "receipt_url")
    val receiptUrl: String,
    @Json(name = "payment_date")
    val paymentDate: String,
)
