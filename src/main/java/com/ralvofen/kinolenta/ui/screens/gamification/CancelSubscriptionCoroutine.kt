/*
 * Runs a two-step subscription cancellation. A Start event is re-emitted as Confirm. Confirm sends
 * non-Yookassa subscriptions to Google Play and first marks the model to refresh afterward.
 * Yookassa subscriptions are cancelled directly through the use case.
 */
package com.ralvofen.kinolenta.ui.screens.gamification

import com.ralvofen.kinolenta.domain.models.billing.PaymentMethod

class CancelSubscriptionCoroutine(
    private val event: GamificationUiEvent.CancelSubscription,
    private val model: GamificationViewModel,
) {
    suspend operator fun invoke() {
        when (event) {
            is GamificationUiEvent.CancelSubscription.Start -> {
                model._uiEvent.emit(GamificationUiEvent.CancelSubscription.Confirm(event.subscription))
            }

            is GamificationUiEvent.CancelSubscription.Confirm -> {
                // Any payment method other than Yookassa, including future ones, takes the Google
                // Play branch.
                if (event.subscription.paymentMethod != PaymentMethod.Yookassa) {
                    // Non-Yookassa subscriptions are cancelled through Google Play
                    model.refreshAfterYookassa = Refresh.GooglePlayCancelSubscription
                    model._uiEvent.emit(GamificationUiEvent.CancelSubscription.OpenGooglePlayCancel(event.subscription))
                } else {
                    val result = model.cancelSubscriptionUseCase.invoke(event.subscription)
                    // On failure nothing is emitted, so the UI never receives Finish.
                    if (result.isSuccess) {
                        model._uiEvent.emit(GamificationUiEvent.CancelSubscription.Finish(event.subscription))
                    }
                }
            }
            else -> return
        }
    }
}
