/*
 * Enumerates API formats; Gson maps the lowercase JSON strings onto the constants.
 */
package ru.welsavia.channelone.tv1player.api.entries

import com.google.gson.annotations.SerializedName

/**
 * Possible values:
 *  channel_one
 *  ctc
 * */
enum class ApiFormat {
    @SerializedName("channel_one")
    CHANNEL_ONE,
    @SerializedName("ctc")
    CTC
}
