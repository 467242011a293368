/*
 * Immutable record of a channel, a user, a string attribute map, a recheck flag and a Long expiry.
 */
package ru.alnera.ads.api.data.models

data class SocDemData(
    val channelId: Int,
    val mhUserId: String,
    val socioDemographics: Map<String, String>,
    val recheckOnChannelChange: Boolean,
    val expiryDateInMill: Long
)
