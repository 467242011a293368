/*
 * Gson model for extra settings: engine options and a nullable live offset.
 */
package ru.welsavia.channelone.tv1player.api.entries

import com.google.gson.annotations.SerializedName

data class ExtrasApiModel(
    @SerializedName("enginesOpts") val enginesOpts: EnginesOpts?,
    @SerializedName("liveTimeOffset") val liveTimeOffset: Int?,
)
