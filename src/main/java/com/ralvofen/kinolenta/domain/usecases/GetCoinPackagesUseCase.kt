/*
 * Streams the coin packages from their repository. For each data emission, it overwrites the price
 * of Google Play packages with the store's in-app price when one is found. Error and loading
 * states pass through unchanged as their shared objects.
 */
package com.ralvofen.kinolenta.domain.usecases

import com.ralvofen.kinolenta.domain.models.CoinPackageData
import com.ralvofen.kinolenta.domain.models.billing.PaymentMethod
import com.ralvofen.kinolenta.domain.repositories.CoinPackagesRepository
import com.ralvofen.kinolenta.domain.repositories.SubscriptionsRepository
import com.ralvofen.kinolenta.domain.repositories.UserRepository
import com.ralvofen.kinolenta.domain.utils.DataState

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class GetCoinPackagesUseCase @Inject constructor(
    private val subscriptionsRepository: SubscriptionsRepository,
    private val userRepository: UserRepository,
    private val cancelSubscriptionUseCase: CancelSubscriptionUseCase,
    private val coinPackagesRepository: CoinPackagesRepository
) {
    operator fun invoke(): Flow<DataState<List<CoinPackageData>>> {
        return coinPackagesRepository.getCoinPackages()
            .map { state ->
                when (state) {
                    is DataState.Data -> {
                        // Prices are set on the package objects in place, so the same list is
                        // wrapped again below. Packages with other payment methods keep the
                        // repository price.
                        state.item.forEach {
                            when (it.paymentMethod) {
                                PaymentMethod.GooglePlay -> {
                                    // This suspends inside map once per Google Play package, so
                                    // each emission waits for all of its lookups before it is
                                    // passed on.
                                    val price = subscriptionsRepository.getGooglePlayInAppPrice(
                                        productId = it.googlePlayIdentifier
                                    )
                                    // A null price leaves the package's existing price.
                                    if (price != null) {
                                        it.price = price
                                    }
                                }
                                else -> {}
                            }
                        }
                        DataState.Data(state.item)
                    }
                    is DataState.Error -> DataState.Error
                    is DataState.Loading -> DataState.Loading
                }
            }
    }
}
