/*
 * Declares the Retrofit endpoints for the subscription, payment, restore and transfer calls, each
 * taking a header map, such as RestClient.getHeaderMap returns, as its first argument. Several
 * methods share one path and differ only in their parameters: three post to api/v4/subscription,
 * three to api/v4/payment and two to api/v4/sub-transfer. Results come back as RxJava Observables,
 * except sendSubsPacks, which returns a Single.
 */
package tv.alnera.androidbillingmodule.service.strategy.yoomoney.request

import io.reactivex.Observable
import io.reactivex.Single

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Query

import tv.alnera.androidbillingmodule.service.TransferDeviceListData
import tv.alnera.androidbillingmodule.service.TransferSubscriptionData
import tv.alnera.androidbillingmodule.service.strategy.google.data.SubscriptionData
import tv.alnera.androidbillingmodule.service.strategy.yoomoney.request.data.ConfirmationData
import alnera.ru.common.data.api.request.billing.DisableSubscriptionRequestData
import tv.alnera.androidbillingmodule.service.strategy.yoomoney.request.data.PaymentData
import tv.alnera.androidbillingmodule.service.strategy.yoomoney.request.data.YMWPurchaseData

internal interface PaymentApi {

    /**
     * Sends only the headers and the lang query, with no request body.
     */
    @POST("api/v4/subscription")
    fun getSubscriptions(
        @HeaderMap map: Map<String, String>,
        @Query("lang") languageIso: String
    ): Observable<YMWPurchaseData>

    /**
     * Same path as getSubscriptions, but it carries a body the caller builds and yields a single
     * result.
     */
    @POST("api/v4/subscription")
    fun sendSubsPacks(
        @HeaderMap header: Map<String, String>,
        @Query("lang") languageIso: String,
        @Body networkBody: RequestBody
    ): Single<SubscriptionData>

    /**
     * Retrofit leaves out form fields whose value is null, so when no promo code is given only
     * identifier is sent.
     */
    @FormUrlEncoded
    @POST("api/v4/payment")
    fun getConformationToken(
        @HeaderMap map: Map<String, String>,
        @Field("identifier") identifier: String,
        @Field("promo") promoCode: String? = null
    ): Observable<ConfirmationData>

    /**
     * Same path as getConformationToken, but it sends an email field instead of promo.
     */
    @FormUrlEncoded
    @POST("api/v4/payment")
    fun getConformationTokenWithEmail(
        @HeaderMap map: Map<String, String>,
        @Field("identifier") identifier: String,
        @Field("email") email: String
    ): Observable<ConfirmationData>

    /**
     * Same payment path again, told apart by the payment_token field.
     */
    @FormUrlEncoded
    @POST("api/v4/payment")
    fun payment(
        @HeaderMap map: Map<String, String>,
        @Field("payment_token") paymentToken: String,
        @Field("identifier") identifier: String
    ): Observable<PaymentData>

    /**
     * Shares the subscription path, so the caller-built body decides which operation the request
     * asks for.
     */
    @POST("api/v4/subscription")
    fun disableSubscription(
        @HeaderMap map: Map<String, String>,
        @Query("lang") languageIso: String,
        @Body networkBody: RequestBody
    ): Observable<DisableSubscriptionRequestData>

    @POST("api/v4/restore-subscription")
    fun restoreSubscription(
        @HeaderMap map: Map<String, String>,
        @Body disableSubscriptionRequestBody: RequestBody
    ): Observable<DisableSubscriptionRequestData>

    @POST("api/v4/sub-transfer")
    fun getSubTransferDeviceList(
        @HeaderMap map: Map<String, String>,
        @Body transferDeviceListBody: RequestBody
    ): Observable<TransferDeviceListData>

    /**
     * The list is sent as one repeated pack_id field per element, and action is transfer unless
     * the caller passes another value.
     */
    @FormUrlEncoded
    @POST("api/v4/sub-transfer")
    fun transferSubscription(
        @HeaderMap map: Map<String, String>,
        @Field("action") action: String = "transfer",
        @Field("pack_id") packId: List<String>,
        @Field("email") email: String,
        @Field("device_id") deviceId: String
    ) : Observable<TransferSubscriptionData>
}
