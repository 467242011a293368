/*
 * Maps block_user and ip from the result object; both are nullable, so a missing key yields null.
 */
package ru.welsavia.channelone.tv1player.api.entries

import com.google.gson.annotations.SerializedName

data class ProxyTypeResult(
    @SerializedName("block_user")
    val blockUser: Boolean?,
    @SerializedName("ip")
    val ip: String?
)
