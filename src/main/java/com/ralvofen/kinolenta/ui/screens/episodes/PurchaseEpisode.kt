/*
 * Gathers coin packages, the current balance and the subscription list in three parallel IO
 * coroutines. It then emits an insufficient-balance UI event carrying them together with the given
 * price and episode id. If any of the three comes back null, nothing is emitted.
 */
package com.ralvofen.kinolenta.ui.screens.episodes

import com.ralvofen.kinolenta.domain.utils.DataState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first

suspend fun EpisodesViewModel.checkPurchaseEpisode(price: String, episodeId: Int) {
    // coroutineScope returns only after all three async children finish. An exception thrown in
    // one cancels the others and propagates to the caller.
    coroutineScope {
        val coinPackageListDeferred = async(Dispatchers.IO) {
            // Skips Loading states and takes the first other state; any state other than Data
            // becomes null.
            val state = getCoinPackagesUseCase()
                .filter { it !is DataState.Loading }
                .first()
            if (state is DataState.Data) state.item else null
        }

        val balanceDeferred = async(Dispatchers.IO) {
            getCurrentBalance()
        }

        val subscriptionsListDeferred = async(Dispatchers.IO) {
            subscriptionsRepository.getSubscriptionsOnce().getOrNull()
        }

        val coinPackageList = coinPackageListDeferred.await()
        val balance = balanceDeferred.await()
        val subscriptionsList = subscriptionsListDeferred.await()

        if (coinPackageList != null && balance != null && subscriptionsList != null) {
            _uiEvents.emit(
                EpisodesUiEvent.InsufficientBalance(
                    price = price,
                    episodeId = episodeId,
                    balance = balance.toString(),
                    packages = coinPackageList,
                    subscriptions = subscriptionsList
                )
            )
        }
    }
}
