/*
 * Top-level user-payments response: a success flag plus the payment entries.
 */
package alnera.ru.common.data.api.request.vod.cheque

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChequeParser(
    val success: Boolean,
    val data: List<ChequeParserData>,
)
