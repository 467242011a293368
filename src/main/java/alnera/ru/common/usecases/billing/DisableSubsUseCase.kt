/*
 * Cancels the subscription with the given id by returning the repository's DataState flow, so
 * callers see loading, the result and any error from there.
 */
package alnera.ru.common.usecases.billing

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import alnera.ru.common.domain.repositories.BillingRepository
import alnera.ru.common.domain.utils.DataState

class DisableSubsUseCase @Inject constructor(
    private val billingRepository: BillingRepository
) {
    operator fun invoke(subId: Long): Flow<DataState<Boolean>> {
        return billingRepository.disableSub(subId)
    }
}
