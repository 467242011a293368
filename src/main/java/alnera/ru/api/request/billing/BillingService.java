/*
 * Declares the billing endpoints as a Retrofit interface whose methods are Kotlin suspend
 * functions seen from Java. Each method takes caller-supplied headers, sometimes a body, and a
 * continuation, and completes with a Retrofit Response wrapping the parsed payload. Paths are
 * relative, so they resolve against the base URL of whichever Retrofit instance creates this
 * service.
 */
package alnera.ru.api.request.billing;

import java.util.List;
import alnera.ru.common.data.api.request.billing.*;
import java.util.Map;

import kotlin.coroutines.Continuation;

import okhttp3.FormBody;
import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface BillingService {
    /**
     * The only GET here, so no body is sent and everything the server needs must travel in the
     * headers.
     */
    @GET("check-promo")
    @Nullable
    Object getPromoCodes(@HeaderMap @NotNull Map<String, String> map, @NotNull Continuation<? super Response<PromoCodeParser>> continuation);

    @POST("pack-list")
    @Nullable
    Object getSubscription(@HeaderMap @NotNull Map<String, String> map, @NotNull Continuation<? super Response<List<PacksParser>>> continuation);

    @POST("activate-promocode")
    @Nullable
    Object activatePromoCode(@HeaderMap @NotNull Map<String, String> map, @Body @NotNull FormBody formBody, @NotNull Continuation<? super Response<PromoCodeParser>> continuation);

    /**
     * Takes a FormBody rather than any RequestBody, so callers must build form fields, while
     * payment below accepts any encoding.
     */
    @POST("get-payment")
    @Nullable
    Object paymentInfo(@HeaderMap @NotNull Map<String, String> map, @Body @NotNull FormBody formBody, @NotNull Continuation<? super Response<PaymentInfoParser>> continuation);

    @POST("payment")
    @Nullable
    Object payment(@HeaderMap @NotNull Map<String, String> map, @Body @NotNull RequestBody requestBody, @NotNull Continuation<? super Response<ConfirmationParser>> continuation);

    /**
     * Shares the subscription path with disableSubscription; this call sends no body, which is
     * what tells the two apart.
     */
    @POST("subscription")
    @Nullable
    Object getPurchase(@HeaderMap @NotNull Map<String, String> map, @NotNull Continuation<? super Response<YMPurchaseParser>> continuation);

    @POST("subscription")
    @Nullable
    Object disableSubscription(@HeaderMap @NotNull Map<String, String> map, @Body @NotNull RequestBody requestBody, @NotNull Continuation<? super Response<DisableSubscriptionParser>> continuation);

    @POST("restore-subscription")
    @Nullable
    Object restoreSubscription(@HeaderMap @NotNull Map<String, String> map, @Body @NotNull RequestBody requestBody, @NotNull Continuation<? super Response<DisableSubscriptionRequestData>> continuation);
}
