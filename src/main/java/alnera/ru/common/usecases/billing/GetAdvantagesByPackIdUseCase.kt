/*
 * Loads the advantages of one pack as a DataState flow; the use case adds no mapping, so every
 * state comes straight from BillingRepository.getPackAdvantages.
 */
package alnera.ru.common.usecases.billing

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import alnera.ru.common.models.billing.PackAdvantagesData
import alnera.ru.common.domain.repositories.BillingRepository
import alnera.ru.common.domain.utils.DataState

class GetAdvantagesByPackIdUseCase @Inject constructor(
    private val billingRepository: BillingRepository
) {
    operator fun invoke(packId: Long): Flow<DataState<List<PackAdvantagesData>>> {
        return billingRepository.getPackAdvantages(packId)
    }
}
