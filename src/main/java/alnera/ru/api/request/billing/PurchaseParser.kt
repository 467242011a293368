/*
 * Holds one purchased pack: its id, its begin and end values, its autopay flag and its string
 * identifier, each mapped from a snake_case JSON key.
 */
package alnera.ru.api.request.billing

import com.squareup.moshi.Json

data class PurchaseParser(
    @Json(name = "pack_id")
    val packId: Long,
    @Json(name = "begin")
    val begin: Long,
    @Json(name = "end")
    val end: Long,
    @Json(name = "autopay")
    val autoPay: Boolean,
    @Json(name = "pack_identifier")
    val identifier: String
)
