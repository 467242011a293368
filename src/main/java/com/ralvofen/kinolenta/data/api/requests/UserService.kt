/*
 * Retrofit suspend endpoints for the signed-in user's account: profile, push token, reward streak,
 * coin balance and transactions, payment history, subscriptions, language, logout and account
 * deletion. Every method sends the device ID, locale and client-app headers. Every method returns
 * Response, so HTTP error statuses reach the caller as values rather than exceptions. Paged lists
 * take an optional page, and the two form posts send their data as URL-encoded fields.
 */
package com.ralvofen.kinolenta.data.api.requests

import com.ralvofen.kinolenta.data.api.dto.CoinBalanceDto
import com.ralvofen.kinolenta.data.api.dto.CoinTransactionsDto
import com.ralvofen.kinolenta.data.api.dto.PaymentHistoryDto
import com.ralvofen.kinolenta.data.api.dto.RewardsStreakDto
import com.ralvofen.kinolenta.data.api.dto.RewardsStreakUpdateDto
import com.ralvofen.kinolenta.data.api.dto.UpdateLanguageDto
import com.ralvofen.kinolenta.data.api.dto.UserDto
import com.ralvofen.kinolenta.data.api.dto.UserSubscriptionDto
import retrofit2.Response
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

interface UserService {
    @GET("/api/v1/user")
    suspend fun getCurrentUser(@Header("X-Device-ID") deviceId: String,
        @Header("X-Locale") locale: String,
        @Header("X-Client-App") clientApp: String,): Response<UserDto>

    /**
     * devicePlatform defaults to "android", so callers normally pass only token. Because the
     * default parameter comes before token, a call that omits it must name token explicitly.
     */
    @FormUrlEncoded
    @POST("/api/v1/pushes/token")
    suspend fun updatePushToken(
        @Header("X-Device-ID") deviceId: String,
        @Header("X-Locale") locale: String,
        @Header("X-Client-App") clientApp: String,
        @Field("device_platform") devicePlatform: String = "android",
        @Field("token") token: String
    ): Response<Any>

    @GET("/api/v1/user/rewards/streak")
    suspend fun getRewardsStreak(
        @Header("X-Device-ID") deviceId: String,
        @Header("X-Locale") locale: String,
        @Header("X-Client-App") clientApp: String
    ): Response<RewardsStreakDto>

    /**
     * Unlike getRewardsStreak, this is a POST with no body. It returns a RewardsStreakUpdateDto
     * rather than a RewardsStreakDto.
     */
    @POST("/api/v1/user/rewards/streak/update")
    suspend fun postRewardsStreakUpdate(
        @Header("X-Device-ID") deviceId: String,
        @Header("X-Locale") locale: String,
        @Header("X-Client-App") clientApp: String
    ): Response<RewardsStreakUpdateDto>

    /**
     * With Response<Unit>, any response body is discarded rather than parsed, and only the status
     * and headers are left to check.
     */
    @POST("/api/v1/logout")
    suspend fun logout(@Header("X-Device-ID") deviceId: String,
                       @Header("X-Locale") locale: String,
                       @Header("X-Client-App") clientApp: String,): Response<Unit>

    @GET("/api/v1/user/coin-balance")
    suspend fun getCoinBalance(
        @Header("X-Device-ID") deviceId: String,
        @Header("X-Locale") locale: String,
        @Header("X-Client-App") clientApp: String
    ): Response<CoinBalanceDto>

    /**
     * A null page is omitted from the query, so no page parameter is sent. Passing page = 3
     * requests ?page=3.
     */
    @GET("/api/v1/user/coin-transactions")
    suspend fun getCoinTransactions(
        @Header("X-Device-ID") deviceId: String,
        @Header("X-Locale") locale: String,
        @Header("X-Client-App") clientApp: String,
        @Query("page") page: Int? = null
    ): Response<CoinTransactionsDto>

    /**
     * Paging works as in getCoinTransactions: a null page sends no page parameter.
     */
    @GET("/api/v1/user/payment-history")
    suspend fun getPaymentHistory(
        @Header("X-Device-ID") deviceId: String,
        @Header("X-Locale") locale: String,
        @Header("X-Client-App") clientApp: String,
        @Query("page") page: Int? = null
    ): Response<PaymentHistoryDto>

    @GET("/api/v1/user/subscriptions")
    suspend fun getUserSubscriptions(
        @Header("X-Device-ID") deviceId: String,
        @Header("X-Locale") locale: String,
        @Header("X-Client-App") clientApp: String
    ): Response<List<UserSubscriptionDto>>

    /**
     * The path keeps its trailing slash, so the request goes to /api/v1/user/ and not to
     * /api/v1/user.
     */
    @DELETE("/api/v1/user/")
    suspend fun deleteAccount(
        @Header("X-Device-ID") deviceId: String,
        @Header("X-Locale") locale: String,
        @Header("X-Client-App") clientApp: String
    ): Response<Unit>

    /**
     * The Kotlin parameter is named language but is sent as the form field locale, separately from
     * the X-Locale header.
     */
    @FormUrlEncoded
    @POST("/api/v1/user/language")
    suspend fun updateLanguage(
        @Header("X-Device-ID") deviceId: String,
        @Header("X-Locale") locale: String,
        @Header("X-Client-App") clientApp: String,
        @Field("locale") language: String
    ): Response<UpdateLanguageDto>
}
