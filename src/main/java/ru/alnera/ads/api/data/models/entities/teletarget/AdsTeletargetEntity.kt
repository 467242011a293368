/*
 * Pairs a channel id with a URL, read by Moshi from the JSON keys channel_id and url.
 */
package ru.alnera.ads.api.data.models.entities.teletarget

import com.squareup.moshi.Json

data class AdsTeletargetEntity(
    @Json(name = "channel_id") val channelId: Long,
    @Json(name = "url") val url: String
)
