/*
 * Holds one string key-value pair tied to a channel id.
 */
package ru.alnera.ads.api.data.models.entities.socDem

data class SocioDemographicsEntity(
    val channelId: Int,
    val key: String,
    val value: String
)
