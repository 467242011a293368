/*
 * Suspends to fetch the integer pack types of purchased subscriptions from BillingRepository, and
 * returns that list as given.
 */
package alnera.ru.common.usecases.billing

import javax.inject.Inject
import alnera.ru.common.domain.repositories.BillingRepository

class GetPackTypesForPurchasedSubsUseCase @Inject constructor(
    private val billingRepository: BillingRepository
) {
    suspend operator fun invoke(): List<Int> {
        return billingRepository.getPackTypesForPurchasedSubs()
    }
}
