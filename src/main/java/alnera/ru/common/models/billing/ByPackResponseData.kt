/*
 * Lists the outcomes a pack purchase flow can report: success, pending, promo activation, fragment
 * navigation, a payment URL or bank deep link, an error, or a sent payment request.
 */
package alnera.ru.common.models.billing

import androidx.fragment.app.Fragment

sealed interface ByPackResponseData {
    object Success : ByPackResponseData
    object Pending : ByPackResponseData
    object SuccessActivatePromoCode : ByPackResponseData
    data class CloseFragment(val fragment: Fragment) : ByPackResponseData
    data class OpenFragment(val fragment: Fragment) : ByPackResponseData
    data class OnBack(val fragment: Fragment) : ByPackResponseData
    data class PaymentUrl(val url: String) : ByPackResponseData
    data class LaunchBank(val deepLink: String) : ByPackResponseData
    /**
     * The message defaults to null, so an error can be reported without any text.
     */
    data class Error(val message: String? = null) : ByPackResponseData
    object SberPayPaymentRequestSent : ByPackResponseData
}
