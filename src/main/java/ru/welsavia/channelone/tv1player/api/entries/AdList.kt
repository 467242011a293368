/*
 * Gson-mapped URL string lists for preroll, midroll and pauseroll ads; any of the lists may be
 * null.
 */
package ru.welsavia.channelone.tv1player.api.entries

import com.google.gson.annotations.SerializedName

data class AdList(

    @SerializedName("preroll")
    val preRollUrl: List<String>?,

    @SerializedName("midroll")
    val midRollUrl: List<String>?,

    @SerializedName("pauseroll")
    val pauseRollUrl: List<String>?
)
