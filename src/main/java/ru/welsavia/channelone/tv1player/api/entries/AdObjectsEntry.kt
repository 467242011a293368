/*
 * Groups ad slot descriptions by placement: prerolls, midrolls and pauserolls, each a nullable
 * list of entries.
 */
package ru.welsavia.channelone.tv1player.api.entries

import com.google.gson.annotations.SerializedName

data class AdObjectsEntry(
    @SerializedName("prerolls")
    val prerolls: List<AdObjectEntry>?,

    @SerializedName("midrolls")
    val midrolls: List<AdObjectEntry>?,

    @SerializedName("pauserolls")
    val pauserolls: List<AdObjectEntry>?,
)
