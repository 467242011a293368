/*
 * Turns a parsed ad entry into the domain AdsData, mapping the SDK name string to an enum.
 */
package com.ralvofen.kinolenta.data.api.dto.ads

import com.ralvofen.kinolenta.domain.models.ads.AdsData
import com.ralvofen.kinolenta.domain.models.ads.AdsTypeSdk

internal fun AdsDto.map(): AdsData =
    AdsData(
        id = id,
        title = title,
        typeSdk = when (typeSdk) {
            // Matching is exact and case-sensitive: "applovin" maps to APPLOVIN, but "AppLovin" or
            // "admob" falls to UNKNOWN.
            APPLOVIN -> AdsTypeSdk.APPLOVIN
            YANDEX -> AdsTypeSdk.YANDEX
            else -> AdsTypeSdk.UNKNOWN
        },
        sdkKey = sdkKey,
        code = code
    )

private const val APPLOVIN = "applovin"
private const val YANDEX = "yandex"
