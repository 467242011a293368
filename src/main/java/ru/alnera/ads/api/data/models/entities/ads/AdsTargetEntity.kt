/*
 * Links one ad id to one channel id; here channelId is a Long, not an Int.
 */
package ru.alnera.ads.api.data.models.entities.ads

data class AdsTargetEntity(
    val adsId: Long,
    val channelId: Long
)
