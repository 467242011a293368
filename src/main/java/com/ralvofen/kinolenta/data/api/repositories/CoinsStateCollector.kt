/*
 * Watches coin balance updates and, when the balance matches what a pending coin purchase should
 * yield, sends that purchase's event and clears the pending collector.
 */
package com.ralvofen.kinolenta.data.api.repositories

import com.ralvofen.kinolenta.domain.utils.DataState
import kotlinx.coroutines.flow.FlowCollector

/**
 * FlowCollector для отслеживания изменения количества монет
 */
private class CoinsStateCollector(
    private val repository: SubscriptionsRepositoryImpl
) : FlowCollector<DataState<Int>> {

    override suspend fun emit(value: DataState<Int>) {
        if (repository.coinsCollector == null || value !is DataState.Data) return

        val addedCoins = value.item -
                (repository.coinsCollector!!.coinPackage.coins +
                        repository.coinsCollector!!.coinPackage.bonusCoins)
        val extraCoins = addedCoins - repository.coinsCollector!!.coinsBefore

        // Matches when the balance equals coinsBefore plus package coins and bonus, or that less
        // episodePrice: 10 before, a 100+20 package and price 5 give 130 or 125.
        if (extraCoins == 0 || extraCoins == -repository.coinsCollector!!.episodePrice) {
            repository.coinsCollector!!.sendEvent()
            repository.coinsCollector = null
        }
    }
}
