/*
 * Tells BillingRepository to stop checking purchases; the call does not suspend and returns
 * nothing.
 */
package alnera.ru.common.usecases.billing

import javax.inject.Inject
import alnera.ru.common.domain.repositories.BillingRepository

class StopCheckingPurchaseUseCase @Inject constructor(
    private val billingRepository: BillingRepository
) {
    operator fun invoke() {
        billingRepository.stopCheckingPurchase()
    }
}
