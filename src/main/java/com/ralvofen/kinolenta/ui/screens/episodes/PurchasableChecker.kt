/*
 * Decides whether the current episode can be opened once subscription and coin balance states have
 * loaded. Any non-Data input, a non-Data screen state or no episode at currentIndex yields false.
 */
package com.ralvofen.kinolenta.ui.screens.episodes

import com.ralvofen.kinolenta.domain.models.SubscriptionData
import com.ralvofen.kinolenta.domain.models.UserSubscriptionData
import com.ralvofen.kinolenta.domain.utils.DataState

private class PurchasableChecker(private val viewModel: EpisodesViewModel) {

    suspend operator fun invoke(
        subscriptionsState: DataState<Pair<List<UserSubscriptionData>, List<SubscriptionData>>>,
        coinBalanceState: DataState<Int>,
    ): Boolean =
        if (subscriptionsState is DataState.Data && coinBalanceState is DataState.Data) {
            (viewModel._uiState.value as? EpisodesUiState.Data)?.let { it.videos.getOrNull(it.currentIndex) }?.let { episodeData ->
                episodeData.streamUrl == "" && coinBalanceState.item >= episodeData.price || subscriptionsState.item.first.isNotEmpty()
            } ?: false
        }
        else false
}
