package ru.alnera.ads.models.patterns.slotsPatterns

/**
 * Exit-roll settings of a channel; off unless the config enables it.
 */
data class ExitRollDataPattern(
    val exitRollEnabled: Boolean = false,
    val showDisableAdsButton: Boolean = false,
    val videoAdTimeoutMill: Int = 30_000
)
