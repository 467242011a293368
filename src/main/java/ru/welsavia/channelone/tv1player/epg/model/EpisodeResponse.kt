/*
 * Gson shape of one episode; the mapper turns its numeric id into a string.
 */
package ru.welsavia.channelone.tv1player.epg.model

import com.google.gson.annotations.SerializedName

data class EpisodeResponse(
    @SerializedName("id")
    val id: Int?,
    @SerializedName("num")
    val num: String?
)
