/*
 * Wraps a subscriptions repository passed in through its constructor.
 */
package com.ralvofen.kinolenta.domain.usecases

import com.ralvofen.kinolenta.domain.repositories.SubscriptionsRepository

class BuySubscriptionUseCase(
    private val subscriptionsRepository: SubscriptionsRepository,
) {
}
