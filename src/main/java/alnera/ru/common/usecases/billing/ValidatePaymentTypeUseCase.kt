/*
 * Passes the Android PackageManager to BillingRepository.validateBilling, which uses it to
 * validate billing; the call returns nothing and does not suspend.
 */
package alnera.ru.common.usecases.billing

import android.content.pm.PackageManager
import javax.inject.Inject
import alnera.ru.common.domain.repositories.BillingRepository

class ValidatePaymentTypeUseCase @Inject constructor(
    private val billingRepository: BillingRepository
) {
    operator fun invoke(packageManager: PackageManager) {
        billingRepository.validateBilling(packageManager)
    }
}
