/*
 * Converts a BannerDataDto into domain BannerData, returning null when id, a supported target or
 * buttonText is missing.
 */
package com.ralvofen.kinolenta.data.api.dto

import com.ralvofen.kinolenta.domain.models.BannerData
import com.ralvofen.kinolenta.domain.models.BannerType

internal fun BannerDataDto.map(): BannerData? {
    if (id == null) {
        return null
    }
    // Type 3 with target id 42 gives Content(id, 42). Type 3 without an id, a type outside 1..5,
    // or no target at all returns null.
    val type = when (target?.type) {
        1 -> BannerType.Subscriptions(id)
        2 -> BannerType.Rewards(id)
        3 -> BannerType.Content(id, target.id ?: return null)
        4 -> BannerType.Profile(id)
        5 -> BannerType.Referral(id)
        else -> null
    } ?: return null
    return BannerData(
        id = id,
        title = title,
        subtitle = subtitle,
        reward = reward,
        imageUrl = imageUrl,
        buttonText = buttonText ?: return null,
        additionalText = additionalText,
        type = type
    )
}
