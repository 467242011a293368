/*
 * Models the episodes screen as a closed set of states: plain loading, ad loading that still holds
 * episode data, loaded data, and errors. PlayerError repeats every field of Data; the other four
 * errors carry no payload.
 */
package com.ralvofen.kinolenta.ui.screens.episodes

import com.ralvofen.kinolenta.domain.models.SubscriptionData
import com.ralvofen.kinolenta.domain.models.titles.EpisodeData
import com.ralvofen.kinolenta.domain.models.titles.TitleData

sealed interface EpisodesUiState {
    /**
     * Open so AdsLoading can extend it; a when branch on Loading also matches AdsLoading, so any
     * AdsLoading branch must come first.
     */
    open class Loading() : EpisodesUiState

    data class AdsLoading(val data: Data) : Loading()

    /**
     * Only the two strings, countEpisodes and availableEpisodesCount have defaults; every other
     * field must be passed.
     */
    data class Data(
        val videos: List<EpisodeData>,
        val currentIndex: Int,
        val isLoading: Boolean,
        val serialTitle: String = "",
        val serialDescription: String = "",
        val countEpisodes: Int = 0,
        val paidEpisodesCount: Int,
        val availableEpisodesCount: Int = 0,
        val failedPage: Int?,
        val episodeAvailable: Boolean,
        val titleData: TitleData,
        val subscriptions: List<SubscriptionData>,
        val hasSubscription: Boolean
    ) : EpisodesUiState

    sealed interface Error : EpisodesUiState {
        /**
         * Shares Data's fields but not its type, so converting needs each field copied.
         */
        data class PlayerError(
            val videos: List<EpisodeData>,
            val currentIndex: Int,
            val isLoading: Boolean,
            val serialTitle: String = "",
            val serialDescription: String = "",
            val countEpisodes: Int = 0,
            val paidEpisodesCount: Int,
            val availableEpisodesCount: Int = 0,
            val failedPage: Int?,
            val episodeAvailable: Boolean,
            val titleData: TitleData,
            val subscriptions: List<SubscriptionData>,
            val hasSubscription: Boolean
        ) : Error

        data object GetUserSubscriptionsError : Error
        data object GetSubscriptionsError : Error
        data object GetContentError : Error
        data object PaginationError : Error
    }
}
