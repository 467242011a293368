/*
 * Publishes, as Compose state, the monthly subscription offer price for the first enabled payment
 * service. Observe maps that service to its monthly SKU key, then watches the service's purchase
 * LiveData and turns the SKU details into a price state. The YooMoney web view gets its own state,
 * and no observer is attached for it.
 */
package alnera.ru.ctv.ui.fragments.kinolenta.billing

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LifecycleOwner
import alnera.ru.ctv.Billing.SkuHashData
import alnera.ru.ctv.Billing.mvvm.Billing
import alnera.ru.ctv.Billing.mvvm.data.DataInitedBilling
import tv.alnera.androidbillingmodule.service.EnumPaymentService

class KinolentaSubscriptionOfferPriceProvider(private val billing: Billing) {
    private val _priceState = mutableStateOf<KinolentaSubscriptionOfferPriceState>(KinolentaSubscriptionOfferPriceState.Loading)
    val priceState: State<KinolentaSubscriptionOfferPriceState> = _priceState
    private var observedPaymentService: EnumPaymentService? = null

    fun observe(lifecycleOwner: LifecycleOwner, dataInitedBilling: DataInitedBilling) {
        // Picks the first entry flagged true, in the map's iteration order, or null when no
        // service is enabled.
        val paymentService = dataInitedBilling.dataInitBilling.initServicesMap.entries.firstOrNull { it.value }?.key
        // Returns early when the service is unchanged, so repeated calls add no duplicate
        // observers. A null service on the first call also returns here, leaving the initial
        // Loading state.
        if (paymentService == observedPaymentService) return

        observedPaymentService = paymentService
        val skuName = when (paymentService) {
            EnumPaymentService.google -> SkuHashData.google_month
            EnumPaymentService.huawei -> SkuHashData.huawei_month
            EnumPaymentService.yooMoneyWebView -> {
                _priceState.value = KinolentaSubscriptionOfferPriceState.YooMoney
                return
            }

            else -> {
                _priceState.value = KinolentaSubscriptionOfferPriceState.Loading
                return
            }
        }

        // Resets to Loading before the new observer emits, so a price from a previously selected
        // service is not shown meanwhile.
        _priceState.value = KinolentaSubscriptionOfferPriceState.Loading
        billing.getLiveDataPurchase(paymentService).observe(lifecycleOwner) { purchase ->
            val skuDetails = purchase.skuDetailsMap?.get(skuName)
            // A blank price or currency counts as missing, so the state falls back to Loading.
            val price = skuDetails?.price?.takeIf(String::isNotBlank)
            val currencyCode = skuDetails?.priceCurrencyCode?.takeIf(String::isNotBlank)

            _priceState.value = if (price != null && currencyCode != null) {
                KinolentaSubscriptionOfferPriceState.Store(
                    price = price,
                    currencyCode = currencyCode
                )
            } else {
                KinolentaSubscriptionOfferPriceState.Loading
            }
        }
    }
}
