/*
 * These are the events handled by ProfileEventCollector. Because the hierarchy is sealed, that
 * collector's when covers every case without an else branch.
 */
package com.ralvofen.kinolenta.ui.screens.profile

import com.ralvofen.kinolenta.domain.models.SubscriptionData
import com.ralvofen.kinolenta.domain.models.UserSubscriptionData
import com.ralvofen.kinolenta.domain.models.billing.PaymentMethodData

sealed interface ProfileUiEvent {
    /**
     * Bundles the subscription, its payment methods and both policy URLs, so a single state value
     * holds all of them.
     */
    data class ShowYookassaDialog(
        val subscription: SubscriptionData,
        val paymentMethods: List<PaymentMethodData>,
        val dataPolicyUrl: String,
        val privacyPolicyUrl: String
    ) : ProfileUiEvent
    data class ShareApp(val link: String): ProfileUiEvent
    data class OpenYookassa(val paymentLink: String) : ProfileUiEvent

    data class OpenEmailClientEvent(
        val email: String,
        val stringForSignedEmail: String
    ): ProfileUiEvent

    data class OpenGooglePlay(
        val appLink: String
    ): ProfileUiEvent

    data object AlertGooglePlayReview: ProfileUiEvent

    /**
     * The four phases share one subscription property through this sealed base. They are plain
     * classes rather than data classes, so two instances holding the same subscription are not
     * equal.
     */
    sealed class CancelSubscription(val subscription: UserSubscriptionData) : ProfileUiEvent {
        class Start(subscription: UserSubscriptionData) : CancelSubscription(subscription)
        class Confirm(subscription: UserSubscriptionData) : CancelSubscription(subscription)
        class Finish(subscription: UserSubscriptionData) : CancelSubscription(subscription)
        class OpenGooglePlayCancel(subscription: UserSubscriptionData) : CancelSubscription(subscription)
    }
}
