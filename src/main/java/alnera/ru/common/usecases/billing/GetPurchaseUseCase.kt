/*
 * Returns BillingRepository's flow of purchase lists as it is; unlike most of these billing use
 * cases, the items are plain lists with no DataState wrapper.
 */
package alnera.ru.common.usecases.billing

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import alnera.ru.common.models.billing.PurchaseData
import alnera.ru.common.domain.repositories.BillingRepository

class GetPurchaseUseCase @Inject constructor(
    private val billingRepository: BillingRepository
) {
    operator fun invoke(): Flow<List<PurchaseData>> {
        return billingRepository.getPurchaseData()
    }
}
