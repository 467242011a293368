/*
 * A payment record; amount is var, so it can change after construction, unlike pack and createdAt.
 */
package com.ralvofen.kinolenta.domain.models

data class PaymentHistoryData(
    val pack: String,
    var amount: Double,
    val createdAt: String,
)
