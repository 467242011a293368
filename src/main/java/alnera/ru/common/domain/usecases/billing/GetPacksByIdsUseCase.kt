/*
 * Domain entry point that hands a list of pack ids straight to the billing repository and returns
 * its flow of DataState results for those packs.
 */
package alnera.ru.common.domain.usecases.billing

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import alnera.ru.common.domain.models.billing.PackData
import alnera.ru.common.domain.repositories.BillingRepository
import alnera.ru.common.domain.utils.DataState

/** The packs with the given ids. */
class GetPacksByIdsUseCase @Inject constructor(
    private val billingRepository: BillingRepository
) {
    operator fun invoke(ids: List<Long>): Flow<DataState<List<PackData>>> = billingRepository.getPackByIds(ids)
}
