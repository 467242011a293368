/*
 * Cancels a user's Yookassa subscription and then reloads both subscription lists.
 */
package com.ralvofen.kinolenta.domain.usecases

import com.ralvofen.kinolenta.domain.models.UserSubscriptionData
import com.ralvofen.kinolenta.domain.repositories.SubscriptionsRepository
import com.ralvofen.kinolenta.domain.repositories.UserRepository
import javax.inject.Inject

class CancelSubscriptionUseCase @Inject constructor(
    private val subscriptionsRepository: SubscriptionsRepository,
    private val userRepository: UserRepository
) {
    suspend operator fun invoke(userSubscription: UserSubscriptionData) : Result<Unit> {
        val result = subscriptionsRepository.cancelYookassaSubscription(userSubscription)

        // Both refreshes run whatever the cancel returned, and the cancel result is what the
        // caller gets.
        subscriptionsRepository.refreshSubscriptions()
        subscriptionsRepository.refreshUserSubscriptions()
        return result
    }
}
