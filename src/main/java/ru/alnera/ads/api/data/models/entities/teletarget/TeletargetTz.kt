/*
 * Pairs a channel id with an integer tz value.
 */
package ru.alnera.ads.api.data.models.entities.teletarget

data class TeletargetTz(
    val channelId: Long,
    val tz: Int
)
