/*
 * Publishes the given list of string-flag pairs as a Data state on the repository's active
 * subscriptions flow.
 */
package com.ralvofen.kinolenta.data.api.repositories

import com.ralvofen.kinolenta.domain.utils.DataState
import kotlin.Pair

/**
 * Отправка списка активных подписок
 */
private suspend fun SubscriptionsRepositoryImpl.emitPurchasesList(
    list: List<Pair<String, Boolean>>
) {
    activeSubscriptionsFlow.emit(DataState.Data(list))
}
