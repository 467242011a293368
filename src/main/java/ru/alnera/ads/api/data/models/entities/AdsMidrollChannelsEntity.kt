package ru.alnera.ads.api.data.models.entities

/**
 * A channel on which midrolls run (midroll_channels).
 */
data class AdsMidrollChannelsEntity(
    val value: Int
)
