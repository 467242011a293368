/*
 * Combines coin packages, subscriptions and one page of payment history into a single state that
 * is recomputed whenever any source emits. Once all three hold data, each payment linked to a
 * Google Play coin package (matched by title) or Google Play subscription (matched by id) has its
 * amount overwritten with the Google Play price, parsed into a number. Any error gives Error, and
 * anything else gives Loading.
 */
package com.ralvofen.kinolenta.domain.usecases

import com.ralvofen.kinolenta.domain.models.PaginationData
import com.ralvofen.kinolenta.domain.models.PaymentHistoryData
import com.ralvofen.kinolenta.domain.models.billing.PaymentMethod
import com.ralvofen.kinolenta.domain.repositories.CoinPackagesRepository
import com.ralvofen.kinolenta.domain.repositories.SubscriptionsRepository
import com.ralvofen.kinolenta.domain.repositories.UserRepository
import com.ralvofen.kinolenta.domain.utils.DataState
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

class GetPaymentHistoryUseCase @Inject constructor(
    private val userRepository: UserRepository,
    private val subscriptionsRepository: SubscriptionsRepository,
    private val coinPackagesRepository: CoinPackagesRepository
) {
    operator fun invoke(page: Int?): Flow<DataState<PaginationData<PaymentHistoryData>>> {
        return combine(coinPackagesRepository.getCoinPackages(),
            subscriptionsRepository.getSubscriptions(),
            userRepository.getPaymentHistory(page = page)) { packages, subs, history ->
            if (packages is DataState.Data && subs is DataState.Data && history is DataState.Data) {
                // Payments are changed in place, and the same page object is then wrapped and
                // returned.
                history.item.items.forEach { payment ->
                    val coinPackage = packages.item.firstOrNull { it.title == payment.pack }
                    val subscription = subs.item.firstOrNull { it.id == payment.pack }
                    // The coin package match is checked first, so a pack that also matches a
                    // subscription id is priced as a coin package.
                    if (coinPackage != null && coinPackage.paymentMethod == PaymentMethod.GooglePlay) {
                        val priceString = subscriptionsRepository.getGooglePlayInAppPrice(coinPackage.googlePlayIdentifier)
                        val numericPrice = extractNumericPrice(priceString)
                        // A missing or unparsable price leaves the stored amount unchanged.
                        numericPrice?.let { payment.amount = it }
                    } else if (subscription != null && subscription.paymentMethod == PaymentMethod.GooglePlay) {
                        val priceString = subscriptionsRepository.getGooglePlaySubscriptionPrice(subscription.googlePlayIdentifier)
                        val numericPrice = extractNumericPrice(priceString)
                        numericPrice?.let { payment.amount = it }
                    }
                }
                DataState.Data(history.item)
            }
            else if(packages is DataState.Error || subs is DataState.Error || history is DataState.Error) {
                DataState.Error
            }
            else {
                DataState.Loading
            }
        }
    }

    /**
     * Keeps only digits, dots and commas, then turns commas into dots. For example, "4,99 €"
     * becomes "4.99" and then 4.99, but "1,234.56" becomes "1.234.56", which does not parse, so
     * null is returned.
     */
    private fun extractNumericPrice(price: String?): Double? {
        if (price == null) return null
        return price.replace(Regex("[^\\d.,]"), "")
            .replace(",", ".")
            .toDoubleOrNull()
    }
}
