package com.ralvofen.kinolenta.data.api.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A created Yookassa payment: the page where the user pays.
 */
@JsonClass(generateAdapter = true)
data class PurchaseYookassaDto(
    @Json(name = "payment_link")
    val paymentLink: String,
)
