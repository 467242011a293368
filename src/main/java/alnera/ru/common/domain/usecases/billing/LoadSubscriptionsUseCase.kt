/*
 * Suspending domain call that asks the billing repository to load subscription packs; the load is
 * not forced unless the caller passes true.
 */
package alnera.ru.common.domain.usecases.billing

import javax.inject.Inject
import alnera.ru.common.domain.repositories.BillingRepository

/** Loads the subscription packs. */
class LoadSubscriptionsUseCase @Inject constructor(
    private val billingRepository: BillingRepository
) {
    suspend operator fun invoke(isForcedLoad: Boolean = false) = billingRepository.forcedLoadSubs(isForcedLoad)
}
