package ru.alnera.ads.models.patterns.slotsPatterns

/**
 * Post-roll (and pause-roll) settings of a channel; off unless the config enables it.
 */
data class PostRollDataPattern(
    val postRollEnabled: Boolean = false,
    val showDisableAdsButton: Boolean = false,
    val videoAdTimeoutMill: Int = 30_000
)
