/*
 * Domain entry point that exposes the billing repository's flow of offered subscription packs in
 * DataState form.
 */
package alnera.ru.common.domain.usecases.billing

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import alnera.ru.common.domain.models.billing.PackData
import alnera.ru.common.domain.repositories.BillingRepository
import alnera.ru.common.domain.utils.DataState

/** The subscription packs on offer. */
class SubPacksUseCase @Inject constructor(
    private val billingRepository: BillingRepository
) {
    operator fun invoke(): Flow<DataState<List<PackData>>> = billingRepository.subsPack
}
