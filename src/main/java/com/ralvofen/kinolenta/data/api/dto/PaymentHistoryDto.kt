package com.ralvofen.kinolenta.data.api.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Data-модель данных о платежах с сервера.
 *
 * @data список данных о платежах
 * @links ссылки пагинации; prev/next указывают на предыдущую/следующую страницу*/
@JsonClass(generateAdapter = true)
data class PaymentHistoryDto(
    @Json(name = "data")
    val data: List<PaymentDto>,
    @Json(name = "links")
    val links: PaymentLinksDto
) {
    /**
     * Every field is required and non-null; a missing or null "pack", "amount" or "created_at"
     * makes parsing throw rather than default.
     */
    @JsonClass(generateAdapter = true)
    data class PaymentDto(
        @Json(name = "pack")
        val pack: String,
        @Json(name = "amount")
        val amount: String,
        @Json(name = "created_at")
        val createdAt: String
    )

    /**
     * Only prev and next may be absent or null; first and last must be present, non-null strings.
     */
    @JsonClass(generateAdapter = true)
    data class PaymentLinksDto(
        @Json(name = "first")
        val first: String,
        @Json(name = "last")
        val last: String,
        @Json(name = "prev")
        val prev: String? = null,
        @Json(name = "next")
        val next: String? = null
    )
}
