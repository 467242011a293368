/*
 * Turns a method string into a PaymentMethod; the match is exact and case-sensitive, and any
 * unknown string gives null.
 */
package com.ralvofen.kinolenta.domain.models.billing

fun getPaymentMethodName(method: String): PaymentMethod? {
    return when (method) {
        "admin", "google_play", "native" -> PaymentMethod.GooglePlay
        "external" -> PaymentMethod.Yookassa
        else -> null
    }
}
