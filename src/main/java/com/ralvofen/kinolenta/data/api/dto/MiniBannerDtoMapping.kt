/*
 * Converts a MiniBannerDataDto to display data, returning null unless type, reward, title and
 * subtitle are all present and type is referrer or referral. The reward becomes a signed string,
 * for example 50 gives "+50"; gradient and imageUrl pass through even when null.
 */
@file:JvmName("MiniBannerDtoKt")

package com.ralvofen.kinolenta.data.api.dto

import com.ralvofen.kinolenta.data.normalizeLineBreaks
import com.ralvofen.kinolenta.domain.models.MiniBannerData

fun MiniBannerDataDto.map(): MiniBannerData? {
    val localType = type ?: return null
    val localReward = reward ?: return null
    val localTitle = title ?: return null
    val localSubtitle = subtitle ?: return null
    if (localType != "referrer" && localType != "referral") return null
    return MiniBannerData(
            type = localType,
            reward = "+" + localReward.toString(),
            title = localTitle.normalizeLineBreaks(),
            subtitle = localSubtitle.normalizeLineBreaks(),
            gradient = gradient,
            imageUrl = imageUrl
    )
}
