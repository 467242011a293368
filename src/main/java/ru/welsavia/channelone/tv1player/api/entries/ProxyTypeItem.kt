/*
 * Wraps the response whose payload sits under the JSON key result.
 */
package ru.welsavia.channelone.tv1player.api.entries

import com.google.gson.annotations.SerializedName

data class ProxyTypeItem(
    @SerializedName("result")
    val proxyTypeResult: ProxyTypeResult?
)
