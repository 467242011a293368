/*
 * Logs the user out through the user repository, and only then refreshes the general subscriptions
 * followed by the user's subscriptions, each call suspending in turn.
 */
package com.ralvofen.kinolenta.domain.usecases

import com.ralvofen.kinolenta.domain.repositories.SubscriptionsRepository
import com.ralvofen.kinolenta.domain.repositories.UserRepository
import javax.inject.Inject

class LogoutUseCase @Inject constructor(
    private val userRepository: UserRepository,
    private val subscriptionsRepository: SubscriptionsRepository,
) {

    suspend operator fun invoke() {
        userRepository.logout()
        subscriptionsRepository.refreshSubscriptions()
        subscriptionsRepository.refreshUserSubscriptions()
    }
}
