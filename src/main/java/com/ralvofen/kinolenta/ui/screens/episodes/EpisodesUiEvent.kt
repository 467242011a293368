/*
 * Defines the closed set of events the episodes screen can receive, each carrying only the data
 * needed to react to it. Because the interface is sealed, a `when` over these events can be
 * exhaustive without an else branch. Payment-dialog events share their common fields through the
 * sealed base class, and each subclass adds the single item being bought.
 */
package com.ralvofen.kinolenta.ui.screens.episodes

import com.ralvofen.kinolenta.domain.models.CoinPackageData
import com.ralvofen.kinolenta.domain.models.SubscriptionData
import com.ralvofen.kinolenta.domain.models.billing.PaymentMethodData

sealed interface EpisodesUiEvent {
    data class Marking(val text: String) : EpisodesUiEvent
    data object OpenPurchaseSubscriptionDialog : EpisodesUiEvent
    data object PurchaseFailed : EpisodesUiEvent
    /**
     * Price and balance are already strings, and the available packages and subscriptions travel
     * with the event.
     */
    data class InsufficientBalance(
        val price: String,
        val episodeId: Int,
        val balance: String,
        val packages: List<CoinPackageData>,
        val subscriptions: List<SubscriptionData>
    ) : EpisodesUiEvent
    data object AdsUnlockError : EpisodesUiEvent
    data class OpenYookassa(val paymentLink: String) : EpisodesUiEvent
    /**
     * Both subclasses forward all five shared constructor arguments unchanged, so these properties
     * are read the same way whichever item is being bought.
     */
    sealed class ShowYookassaDialog(
        val paymentMethods: List<PaymentMethodData>,
        val episodeId: Int,
        val price: String,
        val dataPolicyUrl: String,
        val privacyPolicyUrl: String
    ) : EpisodesUiEvent {
        /**
         * Subscription and CoinPackage are plain classes, not data classes, so two instances with
         * equal fields are still unequal.
         */
        class Subscription(
            val subscription: SubscriptionData,
            paymentMethods: List<PaymentMethodData>,
            episodeId: Int,
            price: String,
            dataPolicyUrl: String,
            privacyPolicyUrl: String
        ) : ShowYookassaDialog(paymentMethods, episodeId, price, dataPolicyUrl, privacyPolicyUrl)
        class CoinPackage(
            val coinPackage: CoinPackageData,
            paymentMethods: List<PaymentMethodData>,
            episodeId: Int,
            price: String,
            dataPolicyUrl: String,
            privacyPolicyUrl: String
        ) : ShowYookassaDialog(paymentMethods, episodeId, price, dataPolicyUrl, privacyPolicyUrl)
    }
}
