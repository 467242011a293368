/*
 * Turns a parsed ReferralDataDto into the domain ReferralData and returns null as soon as any of
 * the five fields is null; for example, rewards 50 and 10 become "+50" and "+10".
 */
@file:JvmName("ReferralDtoKt")

package com.ralvofen.kinolenta.data.api.dto

import com.ralvofen.kinolenta.domain.models.ReferralData

fun ReferralDataDto.map(): ReferralData? {
    val code = code ?: return null
    val referrerReward = referrerReward ?: return null
    val referredReward = referredReward ?: return null
    val referrerLink = referralLink ?: return null
    val sharingText = referralSharingText ?: return null
    return ReferralData(
        code = code,
        referrerReward = "+${referrerReward}",
        referredReward = "+$referredReward",
        referralLink = referrerLink,
        referralSharingText = sharingText,
    )
}
