/*
 * Three states for the offer price: still loading, YooMoney web view without a store price, or a
 * store price with its currency code.
 */
package alnera.ru.ctv.ui.fragments.kinolenta.billing

sealed interface KinolentaSubscriptionOfferPriceState {
    data object Loading : KinolentaSubscriptionOfferPriceState

    data object YooMoney : KinolentaSubscriptionOfferPriceState

    data class Store(
        val price: String,
        val currencyCode: String,
    ) : KinolentaSubscriptionOfferPriceState
}
