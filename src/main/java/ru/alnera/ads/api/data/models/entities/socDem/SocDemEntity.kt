/*
 * Plain value holder pairing a channel id and user id with a recheck flag and an expiry time in
 * milliseconds.
 */
package ru.alnera.ads.api.data.models.entities.socDem

data class SocDemEntity(
    val channelId: Int,
    val mhUserId: String,
    val recheckOnChannelChange: Boolean,
    val expiryDateInMill: Long
)
