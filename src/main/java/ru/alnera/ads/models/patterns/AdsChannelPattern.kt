package ru.alnera.ads.models.patterns

import ru.alnera.ads.enums.AdsPatterns

/**
 * The preroll steps configured for one channel (ads_sequence_pre).
 */
data class AdsChannelPattern(
    val channelId: Int,
    val adsPatterns: List<AdsPatterns> = emptyList()
)
