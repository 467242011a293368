package ru.alnera.ads.api.data.models.entities

/**
 * The global ad timers: epg_timer is the interstitial timeout, in seconds.
 */
data class AdsGlobalEntity(
    val epgTimer: Int,
    val prerollCounterTimer: Int
)
