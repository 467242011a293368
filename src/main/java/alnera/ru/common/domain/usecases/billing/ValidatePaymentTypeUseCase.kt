/*
 * Passes the caller's PackageManager to the billing repository for validation; the call returns
 * nothing, so any outcome surfaces through the repository.
 */
package alnera.ru.common.domain.usecases.billing

import android.content.pm.PackageManager
import javax.inject.Inject
import alnera.ru.common.domain.repositories.BillingRepository

class ValidatePaymentTypeUseCase @Inject constructor(
    private val billingRepository: BillingRepository
) {
    operator fun invoke(packageManager: PackageManager) {
        return billingRepository.validateBilling(packageManager)
    }
}
