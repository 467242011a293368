/*
 * Carries a pincode string with a duration in seconds and a duration type.
 */
package alnera.ru.common.domain.models

data class PinCodeData(
    val pincode: String,
    val durationSeconds: Int,
    val durationType: String
)
