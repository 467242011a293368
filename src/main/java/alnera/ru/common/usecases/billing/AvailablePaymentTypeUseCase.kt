/*
 * Supplies the payment methods offered for purchases by asking BillingRepository synchronously,
 * and returns the list exactly as the repository gives it, with no filtering.
 */
package alnera.ru.common.usecases.billing

import javax.inject.Inject
import alnera.ru.common.models.billing.PaymentMethods
import alnera.ru.common.domain.repositories.BillingRepository

class AvailablePaymentTypeUseCase @Inject constructor(
    private val billingRepository: BillingRepository
) {
    operator fun invoke(): List<PaymentMethods> {
        return billingRepository.getAvailableBilling()
    }
}
