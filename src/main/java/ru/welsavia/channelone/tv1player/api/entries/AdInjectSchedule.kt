/*
 * Gson-mapped ad schedule: a nullable list of injections and the last timestamp.
 */
package ru.welsavia.channelone.tv1player.api.entries

import com.google.gson.annotations.SerializedName

data class AdInjectSchedule(

    @SerializedName("adverts")
    val adInjections: List<AdInjection>?,

    @SerializedName("last_timestamp")
    val lastTimestamp: Double,
)
