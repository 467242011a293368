/*
 * Turns the current user's account endpoints (profile, logout, coin balance and transactions,
 * payment history, reward streak, language and account deletion) into suspend calls that return
 * Kotlin Result values. Each method sends the same three values from ApiClientConfig through
 * UserService, waits for the Retrofit response, and on a 2xx maps the body into a domain model
 * with the dto extension mappers. Network errors, other thrown Exceptions and non-2xx codes all
 * end as Result.failure, so callers branch on the Result instead of catching. The shown methods do
 * not depend on one another, so they can be called in any order.
 */
package com.ralvofen.kinolenta.data.api.repositories.remote

import android.util.Log

import com.ralvofen.kinolenta.data.api.client.ApiClientConfig
import com.ralvofen.kinolenta.data.api.dto.mapToPaginationData
import com.ralvofen.kinolenta.data.api.dto.mapToStreakDayDataList
import com.ralvofen.kinolenta.data.api.dto.mapToRewardStreakUpdateData
import com.ralvofen.kinolenta.data.api.dto.mapToUserData
import com.ralvofen.kinolenta.data.api.repositories.local.AuthLocalSource
import com.ralvofen.kinolenta.data.api.requests.AuthService
import com.ralvofen.kinolenta.data.api.requests.UserService
import com.ralvofen.kinolenta.domain.models.CoinTransactionData
import com.ralvofen.kinolenta.domain.models.PaginationData
import com.ralvofen.kinolenta.domain.models.PaymentHistoryData
import com.ralvofen.kinolenta.domain.models.RewardsStreakUpdateData
import com.ralvofen.kinolenta.domain.models.StreakDayData
import com.ralvofen.kinolenta.domain.models.UserData

import javax.inject.Inject

/**
 * Each request reads deviceId, locale() and appName from apiClientConfig again, so a config
 * change, such as a new locale, applies to the next call.
 */
class UserRemoteSource @Inject constructor(
    private val userService: UserService,
    private val apiClientConfig: ApiClientConfig,
    private val authLocalSource: AuthLocalSource,
    private val authService: AuthService
) {

    var isFirst = true

    /**
     * On a 2xx the raw body is logged under the KinolentaUser tag before it is mapped.
     */
    suspend fun loadUserData(): Result<UserData> {
        return try {
            val response = userService.getCurrentUser(
                apiClientConfig.deviceId,
                apiClientConfig.locale(),
                apiClientConfig.appName
            )
            // Retrofit's isSuccessful means a code from 200 to 299. Any other code, such as 401,
            // gives a failure whose message holds neither the status code nor the error body.
            if (response.isSuccessful) {
                Log.d("KinolentaUser", response.body().toString())
                // If the body is null, the !! throws a NullPointerException. The catch below turns
                // it into a failure, not a crash.
                Result.success(response.body()!!.mapToUserData())
            } else {
                Result.failure(Exception("Load user data failed"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Only the status matters here and the body is never read, so a 2xx with an empty body still
     * counts as success.
     */
    suspend fun logout(): Result<Unit> {
        return try {
            val response = userService.logout(
                apiClientConfig.deviceId,
                apiClientConfig.locale(),
                apiClientConfig.appName
            )
            if (response.isSuccessful) {
                Result.success(Unit)
            } else {
                Result.failure(Exception("Logout failed"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Only the balance field of the body is returned. A null body fails through the catch, as in
     * loadUserData.
     */
    suspend fun getCoinBalance(): Result<Int> {
        return try {
            val response = userService.getCoinBalance(
                apiClientConfig.deviceId,
                apiClientConfig.locale(),
                apiClientConfig.appName
            )
            if (response.isSuccessful) {
                Result.success(response.body()!!.balance)
            } else {
                Result.failure(Exception("Load coin balance failed"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun deleteAccount(): Result<Unit> {
        return try {
            val response = userService.deleteAccount(
                apiClientConfig.deviceId,
                apiClientConfig.locale(),
                apiClientConfig.appName
            )
            if (response.isSuccessful) {
                Result.success(Unit)
            } else {
                Result.failure(Exception("Delete account failed"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * page defaults to null and is passed to the service unchanged. The caller asks for later
     * pages by passing a number, using whatever paging info mapToPaginationData exposes.
     */
    suspend fun getCoinTransactions(
        page: Int? = null
    ): Result<PaginationData<CoinTransactionData>> {
        return try {
            val response = userService.getCoinTransactions(
                apiClientConfig.deviceId,
                apiClientConfig.locale(),
                apiClientConfig.appName,
                page
            )
            if (response.isSuccessful) {
                Result.success(response.body()!!.mapToPaginationData())
            } else {
                Result.failure(Exception("Get coin transactions failed"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Works like getCoinTransactions, but the mapToPaginationData overload is chosen by the body's
     * type, so the items come out as PaymentHistoryData.
     */
    suspend fun getPaymentHistory(
        page: Int? = null
    ): Result<PaginationData<PaymentHistoryData>> {
        return try {
            val response = userService.getPaymentHistory(
                apiClientConfig.deviceId,
                apiClientConfig.locale(),
                apiClientConfig.appName,
                page
            )
            if (response.isSuccessful) {
                Result.success(response.body()!!.mapToPaginationData())
            } else {
                Result.failure(Exception("Get coin transactions failed"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Reads the streak without changing it and maps the body into one StreakDayData per entry.
     */
    suspend fun getRewardsStreak(): Result<List<StreakDayData>> {
        return try {
            val response = userService.getRewardsStreak(
                apiClientConfig.deviceId,
                apiClientConfig.locale(),
                apiClientConfig.appName
            )
            if (response.isSuccessful) {
                Result.success(response.body()!!.mapToStreakDayDataList())
            } else {
                Result.failure(Exception("Get rewards streak failed"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * A POST, unlike getRewardsStreak. Its body is mapped into a single RewardsStreakUpdateData,
     * not a list of days.
     */
    suspend fun postRewardsStreakUpdate(): Result<RewardsStreakUpdateData> {
        return try {
            val response = userService.postRewardsStreakUpdate(
                apiClientConfig.deviceId,
                apiClientConfig.locale(),
                apiClientConfig.appName
            )
            if (response.isSuccessful) {
                Result.success(response.body()!!.mapToRewardStreakUpdateData())
            } else {
                Result.failure(Exception("Get rewards streak failed"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * The new language goes as its own argument, apart from the locale() value sent with every
     * request.
     */
    suspend fun updateLanguage(
        language: String
    ): Result<Unit> {
        return try {
            val response = userService.updateLanguage(
                apiClientConfig.deviceId,
                apiClientConfig.locale(),
                apiClientConfig.appName,
                language
            )
            // Stricter than the other methods, since it needs exactly 200. For example, a 204
            // passes isSuccessful, but code() == 200 is false, so the call returns a failure.
            if (response.isSuccessful && response.code() == 200) {
                Result.success(Unit)
            } else {
                Result.failure(Exception("Update language failed"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
