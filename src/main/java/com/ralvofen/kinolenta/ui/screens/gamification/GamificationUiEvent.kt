/*
 * Defines the events the gamification screen's UI reacts to: payment dialogs, opening a payment
 * link, invite code actions, subscription cancellation steps and ad presses. Because the hierarchy
 * is sealed, a when over it can be checked for exhaustiveness. Dialog, cancellation and ad events
 * keep their shared payload in sealed base classes, so a handler can read those fields before
 * branching on the subclass.
 */
package com.ralvofen.kinolenta.ui.screens.gamification

import com.ralvofen.kinolenta.domain.models.CoinPackageData
import com.ralvofen.kinolenta.domain.models.SlugVariant
import com.ralvofen.kinolenta.domain.models.SubscriptionData
import com.ralvofen.kinolenta.domain.models.UserSubscriptionData
import com.ralvofen.kinolenta.domain.models.billing.PaymentMethodData

sealed interface GamificationUiEvent {
    /**
     * Both subclasses pass the same payment methods and policy URLs up, so the dialog can be built
     * from the base type and only the purchased item differs.
     */
    sealed class ShowYookassaDialog(
        val paymentMethods: List<PaymentMethodData>,
        val dataPolicyUrl: String,
        val privacyPolicyUrl: String,
    ) : GamificationUiEvent {
        class Subscription(
            val subscription: SubscriptionData,
            paymentMethods: List<PaymentMethodData>,
            dataPolicyUrl: String,
            privacyPolicyUrl: String,
        ) : ShowYookassaDialog(
            paymentMethods = paymentMethods,
            dataPolicyUrl = dataPolicyUrl,
            privacyPolicyUrl = privacyPolicyUrl,
        )

        class CoinPackage(
            val coinPackage: CoinPackageData,
            paymentMethods: List<PaymentMethodData>,
            dataPolicyUrl: String,
            privacyPolicyUrl: String,
        ) : ShowYookassaDialog(
            paymentMethods = paymentMethods,
            dataPolicyUrl = dataPolicyUrl,
            privacyPolicyUrl = privacyPolicyUrl,
        )
    }

    data class OpenYookassa(val paymentLink: String) : GamificationUiEvent
    data class CopyInviteCode(val code: String) : GamificationUiEvent
    data class ShareInviteCode(val code: String) : GamificationUiEvent
    data object InviteFriend : GamificationUiEvent

    /**
     * The four steps carry the same subscription, and as plain classes they compare by identity,
     * not by content.
     */
    sealed class CancelSubscription(val subscription: UserSubscriptionData) : GamificationUiEvent {
        class Start(subscription: UserSubscriptionData) : CancelSubscription(subscription)
        class Confirm(subscription: UserSubscriptionData) : CancelSubscription(subscription)
        class OpenGooglePlayCancel(subscription: UserSubscriptionData) : CancelSubscription(subscription)
        class Finish(subscription: UserSubscriptionData) : CancelSubscription(subscription)
    }

    /**
     * slug is open so the data subclasses can override it as their own property, while the objects
     * fix it to a SlugVariant value.
     */
    sealed class UserPressAdUiEvent(open val slug: String) : GamificationUiEvent {
        data class ShowAd(override val slug: String) : UserPressAdUiEvent(slug)
        data object Register : UserPressAdUiEvent(SlugVariant.REGISTRY.slug)
        data object NotifyEnable : UserPressAdUiEvent(SlugVariant.NOTIFY_ENABLE.slug)
        /**
         * link defaults to null, so this event can be built from a slug alone.
         */
        data class Subscription(
            override val slug: String,
            val link: String? = null
        ) : UserPressAdUiEvent(slug)
    }
}
