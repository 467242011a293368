/*
 * Domain entry point that asks the billing repository to restore the subscription with the given
 * id and returns its DataState flow of the outcome.
 */
package alnera.ru.common.domain.usecases.billing

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import alnera.ru.common.domain.repositories.BillingRepository
import alnera.ru.common.domain.utils.DataState

/** Restores a subscription by its id. */
class RestoreSubsUseCase @Inject constructor(
    private val billingRepository: BillingRepository
) {
    operator fun invoke(id: Long): Flow<DataState<Boolean>> = billingRepository.restoreSub(id)
}
