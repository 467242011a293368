/*
 * Wraps the optional timezone payload under the JSON "result" key.
 */
package ru.welsavia.channelone.tv1player.api.entries

import com.google.gson.annotations.SerializedName

data class TimezoneApiResult(
    @SerializedName("result") val result: TimezoneResponse?
)
