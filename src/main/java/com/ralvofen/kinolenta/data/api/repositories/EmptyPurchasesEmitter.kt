/*
 * Pushes a Data state holding an empty list into the repository's active subscriptions flow.
 */
package com.ralvofen.kinolenta.data.api.repositories

import com.ralvofen.kinolenta.domain.utils.DataState

/**
 * Отправка пустого списка активных подписок
 */
private suspend fun SubscriptionsRepositoryImpl.emitEmptyPurchases() {
    activeSubscriptionsFlow.emit(DataState.Data(emptyList()))
}
