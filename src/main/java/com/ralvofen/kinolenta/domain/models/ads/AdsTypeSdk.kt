/*
 * The ad SDK kinds used by AdsData.typeSdk: two named SDKs plus UNKNOWN.
 */
package com.ralvofen.kinolenta.domain.models.ads

enum class AdsTypeSdk {
    APPLOVIN,
    YANDEX,
    UNKNOWN
}
