/*
 * Maps a provider to AdProvider; any non-Applovin provider maps to Yandex.
 */
package com.ralvofen.kinolenta.ads

fun RewardedAdProvider.mapToAdProvider(): AdProvider {
    return when (this) {
        is RewardedApplovinProvider -> AdProvider.Applovin
        else -> AdProvider.Yandex
    }
}
