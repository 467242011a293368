package ru.welsavia.channelone.tv1player.api.entries

import com.google.gson.annotations.SerializedName

/**
 * The AdFox user id answered by its getid request (JSON form).
 */
data class Lpdid(
    @SerializedName("lpdid") val value: String?
)
