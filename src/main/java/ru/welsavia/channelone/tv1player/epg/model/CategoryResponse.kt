/*
 * Gson shape of one JSON category; absent keys stay null until EpgMapper turns them into empty
 * strings.
 */
package ru.welsavia.channelone.tv1player.epg.model

import com.google.gson.annotations.SerializedName

data class CategoryResponse(
    @SerializedName("category_id_in_contractor_epg")
    val categoryIdInContractorEpg: String?,
    @SerializedName("id")
    val id: Int?,
    @SerializedName("title")
    val title: String?
)
