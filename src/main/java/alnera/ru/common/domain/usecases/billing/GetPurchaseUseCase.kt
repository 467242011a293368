/*
 * Domain entry point that exposes the billing repository's flow of stored purchases unchanged.
 */
package alnera.ru.common.domain.usecases.billing

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import alnera.ru.common.domain.models.billing.PurchaseData
import alnera.ru.common.domain.repositories.BillingRepository

/** The stored purchases. */
class GetPurchaseUseCase @Inject constructor(
    private val billingRepository: BillingRepository
) {
    operator fun invoke(): Flow<List<PurchaseData>> = billingRepository.purchaseData
}
