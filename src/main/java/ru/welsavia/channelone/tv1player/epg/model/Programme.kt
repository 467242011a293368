/*
 * Maps one EPG programme entry from JSON through Gson, where each SerializedName annotation ties a
 * snake_case key to a property. Every field is nullable, so a key missing from the response can
 * leave that field null.
 */
package ru.welsavia.channelone.tv1player.epg.model

import com.google.gson.annotations.SerializedName

/**
 * Start and end times each come in a rounded and an unrounded form. Ids are typed Int? here, while
 * Program keeps its ids as Strings.
 */
data class Programme(
    @SerializedName("begin_ts")
    val beginTs: Int?,

    @SerializedName("begin_unrounded_ts")
    val beginUnroundedTs: Int?,

    @SerializedName("categories")
    val categories: List<CategoryResponse>?,

    @SerializedName("end_ts")
    val endTs: Int?,

    @SerializedName("end_unrounded_ts")
    val endUnroundedTs: Int?,

    @SerializedName("episodes")
    val episodes: List<EpisodeResponse>?,

    @SerializedName("id")
    val id: Int?,

    @SerializedName("project_id")
    val projectId: Int?,

    @SerializedName("project_id_in_contractor_epg")
    val projectIdInContractorEpg: String?,

    @SerializedName("season_id")
    val seasonId: Int?,

    @SerializedName("season_id_in_contractor_epg")
    val seasonIdInContractorEpg: String?,

    @SerializedName("title")
    val title: String?,

    @SerializedName("advertisement_allowed")
    val isAdvertsAllowed: Boolean?
)
