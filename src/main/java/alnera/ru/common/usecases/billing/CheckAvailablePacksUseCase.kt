/*
 * Suspends while BillingRepository checks whether any pack is available, and returns that Boolean
 * to the caller unchanged.
 */
package alnera.ru.common.usecases.billing

import javax.inject.Inject
import alnera.ru.common.domain.repositories.BillingRepository

class CheckAvailablePacksUseCase @Inject constructor(
    private val billingRepository: BillingRepository
) {
    suspend operator fun invoke(): Boolean {
        return billingRepository.checkAvailablePack()
    }
}
