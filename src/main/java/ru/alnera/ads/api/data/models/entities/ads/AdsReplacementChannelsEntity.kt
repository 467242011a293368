/*
 * Links one ad id to one channel id as an immutable pair.
 */
package ru.alnera.ads.api.data.models.entities.ads

data class AdsReplacementChannelsEntity(
    val adsId: Long,
    val channelId: Int
)
