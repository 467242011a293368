/*
 * Wraps one ReferralData together with a separate description string.
 */
package com.ralvofen.kinolenta.domain.models

data class ReferralLinkData(
    val referralData: ReferralData,
    val description: String
)
