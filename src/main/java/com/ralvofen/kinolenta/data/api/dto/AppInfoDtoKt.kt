/*
 * Converts API DTOs into domain models. contentCollaboration, privacyPolicy, dataPolicy and
 * referralInfo become empty strings when null, while the rest stay nullable. Each social entry is
 * mapped one to one, keeping its order.
 */
package com.ralvofen.kinolenta.data.api.dto

import com.ralvofen.kinolenta.domain.models.AppInfoData
import com.ralvofen.kinolenta.domain.models.SocialData

fun AppInfoDto.mapToAppInfoData(): AppInfoData = AppInfoData(
    contentCollaboration = contentCollaboration.orEmpty(),
    becomeActor = becomeActor,
    privacyPolicy = privacyPolicy.orEmpty(),
    dataPolicy = dataPolicy.orEmpty(),
    shareLink = shareLink,
    marking = marking,
    rulesInfo = rulesInfo,
    referralInfo = referralInfo.orEmpty(),
    shareAppLink = shareAppLink,
    socials = socials.map { it.mapToSocialData() }
)

fun SocialDto.mapToSocialData() = SocialData(
    image = image,
    link = link
)
