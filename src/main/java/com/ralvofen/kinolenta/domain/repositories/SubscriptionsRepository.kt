/*
 * Covers paid access through two billing paths. Catalog subscriptions and the user's own
 * subscriptions each come as one-shot or cached Results and as DataState flows, with refresh calls
 * that return nothing. Yookassa purchases and cancellation suspend and report through a Result.
 * Google Play purchases take an Activity, do not suspend and return Unit, and are paired with a
 * flow of active Google Play subscriptions and a validation call.
 */
package com.ralvofen.kinolenta.domain.repositories

import android.app.Activity
import com.ralvofen.kinolenta.domain.models.CoinPackageData
import com.ralvofen.kinolenta.domain.models.SubscriptionData
import com.ralvofen.kinolenta.domain.models.UserSubscriptionData
import com.ralvofen.kinolenta.domain.models.billing.PaymentMethodData
import com.ralvofen.kinolenta.domain.utils.DataState
import kotlinx.coroutines.flow.Flow

interface SubscriptionsRepository {
    suspend fun getSubscriptionsOnce(): Result<List<SubscriptionData>>
    fun getSubscriptions(): Flow<DataState<List<SubscriptionData>>>
    fun refreshSubscriptions()

    fun getUserSubscriptions(): Flow<DataState<List<UserSubscriptionData>>>
    suspend fun getUserSubscriptionsCached(): Result<List<UserSubscriptionData>?>
    /**
     * A nullable Boolean, so null is a third answer distinct from false and callers must handle it
     * separately.
     */
    suspend fun isHasSubscription(): Boolean?
    fun refreshUserSubscriptions()

    /**
     * A success may carry null, which is distinct from an empty list.
     */
    suspend fun getYookassaPaymentMethods(): Result<List<PaymentMethodData.YookassaPaymentMethodData>?>

    suspend fun buyYookassaSubscription(
        subscription: SubscriptionData,
        paymentMethod: PaymentMethodData.YookassaPaymentMethodData,
    ): Result<String>

    /**
     * episodePrice has a default but comes before required parameters. A caller that omits it must
     * therefore pass coinPackage and paymentMethod by name.
     */
    suspend fun buyYookassaCoinPackage(
        episodePrice: Int = 0,
        coinPackage: CoinPackageData,
        paymentMethod: PaymentMethodData.YookassaPaymentMethodData,
    ): Result<String>

    suspend fun cancelYookassaSubscription(
        userSubscription: UserSubscriptionData
    ): Result<Unit>

    fun getActiveGooglePlaySubscriptions(): Flow<DataState<List<Pair<String, Boolean>>>>

    fun validateGooglePlayPurchases()

    /**
     * Needs an Activity from the caller. The call does not suspend and returns Unit, so the
     * outcome is not available from its return value.
     */
    fun buySubscriptionGooglePlay(
        activity: Activity,
        subscription: SubscriptionData,
    )

    /**
     * Here episodePrice is the last parameter, so positional calls may omit it. It defaults to 0,
     * the same as in buyYookassaCoinPackage.
     */
    fun buyCoinPackageGooglePlay(
        activity: Activity,
        coinPackage: CoinPackageData,
        episodePrice: Int = 0,
    )

    /**
     * Both price lookups return a nullable String rather than a number, so the price reaches the
     * caller as a string.
     */
    suspend fun getGooglePlaySubscriptionPrice(subscriptionId: String): String?

    suspend fun getGooglePlayInAppPrice(productId: String): String?
}
