/*
 * Merges three repository flows (the user's subscriptions, the subscription catalogue and Google
 * Play activity states) into one DataState that pairs the current subscription with catalogue
 * entries. Each emission settles error and loading first. It then cancels auto-renewing
 * subscriptions that Google Play reports inactive and writes Google Play prices onto the
 * subscription objects. Finally it trims the catalogue to the entries listed before the current
 * subscription.
 */
package com.ralvofen.kinolenta.domain.usecases

import com.ralvofen.kinolenta.domain.models.SubscriptionData
import com.ralvofen.kinolenta.domain.models.UserSubscriptionData
import com.ralvofen.kinolenta.domain.models.billing.PaymentMethod
import com.ralvofen.kinolenta.domain.repositories.SubscriptionsRepository
import com.ralvofen.kinolenta.domain.utils.DataState
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

class GetSubscriptionsUseCase @Inject constructor(
    private val subscriptionsRepository: SubscriptionsRepository,
    private val cancelSubscriptionUseCase: CancelSubscriptionUseCase
) {

    operator fun invoke(): Flow<DataState<Pair<List<UserSubscriptionData>, List<SubscriptionData>>>> =
        combine(
            subscriptionsRepository.getUserSubscriptions(),
            subscriptionsRepository.getSubscriptions(),
            subscriptionsRepository.getActiveGooglePlaySubscriptions()
        ) { userSubscriptionsDataState, subscriptionsDataState, activeGooglePlaySubscriptionsDataState ->
            if (
                userSubscriptionsDataState is DataState.Error ||
                subscriptionsDataState is DataState.Error
            ) {
                // An error in the user or catalogue flow wins even while Google Play is still
                // loading; a Google Play error alone falls through to Loading below.
                return@combine DataState.Error
            }
            if (
                userSubscriptionsDataState !is DataState.Data ||
                subscriptionsDataState !is DataState.Data ||
                activeGooglePlaySubscriptionsDataState !is DataState.Data
            ) {
                return@combine DataState.Loading
            }

            // Only the first user subscription counts as current; an empty list leads to the else
            // branch at the end.
            val currentSubscription = userSubscriptionsDataState.item.firstOrNull()
            val activeSubscriptions = subscriptionsDataState.item

            // Cancel auto-renewing user subscriptions that are no longer active in Google Play
            userSubscriptionsDataState.item.forEach { userSubscriptionData ->
                val googlePlaySubscriptionState =
                    activeGooglePlaySubscriptionsDataState.item.firstOrNull { activeGooglePlaySubscriptionState -> activeGooglePlaySubscriptionState.first == userSubscriptionData.googlePlayIdentifier }

                // A subscription absent from the Google Play list is left alone. This check runs
                // on every combined emission, so the same subscription can reach
                // cancelSubscriptionUseCase more than once.
                if (googlePlaySubscriptionState != null && !googlePlaySubscriptionState.second) {
                    // Not active in Google Play
                    if (userSubscriptionData.autoRenew) {
                        // Cancel next subscription
                        cancelSubscriptionUseCase(userSubscriptionData)
                    }
                }
            }

            if (currentSubscription?.paymentMethod == PaymentMethod.GooglePlay) {
                val price =
                    subscriptionsRepository.getGooglePlaySubscriptionPrice(currentSubscription.googlePlayIdentifier)
                if (price != null) {
                    // A null price keeps the price the object already had.
                    currentSubscription.price = price
                }
            }
            activeSubscriptions.forEach { activeSubscription ->
                if (activeSubscription.paymentMethod == PaymentMethod.GooglePlay) {
                    val price =
                        subscriptionsRepository.getGooglePlaySubscriptionPrice(activeSubscription.googlePlayIdentifier)
                    if (price != null) {
                        activeSubscription.price = price
                    }
                }
            }
            if (currentSubscription != null) {
                try {
                    val currentId = currentSubscription.id
                    val listIndexOfCurrentSubscription =
                        activeSubscriptions.indexOfFirst { it.id == currentId }
                    // Example: if the current id matches the catalogue entry at index 2, entries 0
                    // and 1 are returned. If nothing matches, indexOfFirst gives -1, subList
                    // throws, and the catch returns the full catalogue.
                    DataState.Data(listOf(currentSubscription) to activeSubscriptions.subList(0, listIndexOfCurrentSubscription))
                } catch (_: Exception) {
                    DataState.Data(
                        listOf(currentSubscription) to activeSubscriptions
                    )
                }
            } else {
                DataState.Data(listOf<UserSubscriptionData>() to subscriptionsDataState.item)
            }
        }

}
