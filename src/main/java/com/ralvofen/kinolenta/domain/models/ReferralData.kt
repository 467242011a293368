/*
 * Groups a referral code with the referrer and referred reward texts, link and sharing text.
 */
package com.ralvofen.kinolenta.domain.models

data class ReferralData(
    val code: String,
    val referrerReward: String,
    val referredReward: String,
    val referralLink: String,
    val referralSharingText: String
)
