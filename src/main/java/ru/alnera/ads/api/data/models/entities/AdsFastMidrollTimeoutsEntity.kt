package ru.alnera.ads.api.data.models.entities

/**
 * One entry of fast_midroll_timeouts: a key and its timeout.
 */
data class AdsFastMidrollTimeoutsEntity(
    val key: String,
    val value: Long
)
