package ru.alnera.ads.models.patterns.slotsPatterns

import ru.alnera.ads.enums.AdsPatterns

/**
 * How a preroll slot runs on a channel: the steps tried in order and the limits of the slot. The
 * defaults are an empty pattern, which opens no ad.
 */
data class PreRollDataPattern(
    val adsPatterns: List<AdsPatterns> = emptyList(),
    val adsAmount: Int = 0,
    val allowNotTargetAds: Boolean = false,
    val showDisableAdsButton: Boolean = false,
    val waitToAds: Boolean = false,
    val videoAdTimeoutMill: Int = 30_000,
    val slotNumberToStartInterstitialAd: Int = 1,
    val slotNumberToStartInstreamAd: Int = 1,
    val maxPrerollLengthMs: Long? = null,
    val prerollImplementation: Boolean = true,
    val showBeforeStream: Boolean = false,
    val slotLengthPreMs: Long? = null,
    val internalVideoTimeoutMs: Long = 20_000L
)
