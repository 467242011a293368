package ru.alnera.ads.api.data.models.entities

/**
 * One row of the vpaid config: the default page for every channel and one channel's own page
 * (key is the channel id, value its URL).
 */
data class AdsVpaidEntity(
    val id: Int,
    val defaultPageUrl: String,
    val key: String,
    val value: String
)
