/*
 * Domain entry point that tells the billing repository to stop checking the purchase status.
 */
package alnera.ru.common.domain.usecases.billing

import javax.inject.Inject
import alnera.ru.common.domain.repositories.BillingRepository

/** Stops polling the purchase status. */
class StopCheckingPurchaseUseCase @Inject constructor(
    private val billingRepository: BillingRepository
) {
    operator fun invoke() = billingRepository.stopCheckingPurchase()
}
