/*
 * Models the results a pack purchase flow can report: data to continue payment (a URL or a bank
 * deep link), status signals, an error whose message defaults to null, or navigation commands that
 * each carry the Fragment to open, close or go back from.
 */
package alnera.ru.common.domain.models.billing

import androidx.fragment.app.Fragment

sealed interface ByPackResponseData {

    data class PaymentUrl(val url: String) : ByPackResponseData

    data class LaunchBank(val deepLink: String) : ByPackResponseData

    data class Error(val message: String? = null) : ByPackResponseData

    object SberPayPaymentRequestSent : ByPackResponseData

    object Success : ByPackResponseData

    object SuccessActivatePromoCode : ByPackResponseData

    object Pending : ByPackResponseData

    data class OpenFragment(val fragment: Fragment) : ByPackResponseData

    data class CloseFragment(val fragment: Fragment) : ByPackResponseData

    data class OnBack(val fragment: Fragment) : ByPackResponseData
}
