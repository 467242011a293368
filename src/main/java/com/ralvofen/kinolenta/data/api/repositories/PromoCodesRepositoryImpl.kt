/*
 * Activates promo codes and fetches the user's referral data through the promo-codes service,
 * turning every network outcome or exception into a Result or a nullable value. Referral data is
 * cached in the user local source, and a read goes to the network only while that cache is empty.
 * Concurrent readers share one in-flight load: a mutex guards the stored Deferred, and the load
 * runs in a scope the repository owns.
 */
package com.ralvofen.kinolenta.data.api.repositories

import com.ralvofen.kinolenta.data.api.client.ApiClientConfig
import com.ralvofen.kinolenta.data.api.dto.map
import com.ralvofen.kinolenta.data.api.dto.toPromoCodeData
import com.ralvofen.kinolenta.data.api.repositories.local.UserLocalSource
import com.ralvofen.kinolenta.data.api.requests.PromoCodesService
import com.ralvofen.kinolenta.domain.models.PromoCodeData
import com.ralvofen.kinolenta.domain.models.ReferralData
import com.ralvofen.kinolenta.domain.repositories.PromoCodesRepository

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class PromoCodesRepositoryImpl @Inject constructor(
    private val promoCodesService: PromoCodesService,
    private val apiClientConfig: ApiClientConfig,
    private val userLocalSource: UserLocalSource,
) : PromoCodesRepository {

    /**
     * The SupervisorJob keeps the scope usable after a failed load, and loads started here are not
     * cancelled when a waiting caller is.
     */
    private val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val mutex = Mutex()
    /**
     * Holds the most recent load and is replaced once it is no longer active.
     */
    private var loadReferralDataDeferred: Deferred<Unit>? = null

    override suspend fun activate(code: String): Result<PromoCodeData> {
        return try {
            val response = promoCodesService.activate(
                code = code,
                deviceId = apiClientConfig.deviceId,
                locale = apiClientConfig.locale(),
                clientApp = apiClientConfig.appName,
            )
            if (response.isSuccessful) {
                // A successful response with a null body throws here, and the catch below returns
                // that as a failure.
                val promoCodesDto = response.body()!!

                // An unrecognised promo-code type gives null, and this return leaves activate with
                // a failure from inside the try.
                val promoCodeData = promoCodesDto.toPromoCodeData()
                    ?: return Result.failure(Exception("Activate promo-code failed! Unknown promo-code type!"))

                Result.success(promoCodeData)
            } else {
                Result.failure(Exception("Activate promo-code failed!"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    override suspend fun getUserReferralData(): ReferralData? {
        // A cached value is returned without any network call and is never refreshed here.
        if (userLocalSource.userReferralData.value == null) {
            lockedReferralDataUpdate().await()
        }
        return userLocalSource.userReferralData.value
    }

    // Reuses a load that is still running instead of starting a second one
    private suspend fun lockedReferralDataUpdate(): Deferred<Unit> {
        return mutex.withLock {
            // For example, if two readers arrive together, the first starts a load and the second
            // finds it active and awaits the same Deferred.
            if (loadReferralDataDeferred != null && loadReferralDataDeferred!!.isActive) {
                return@withLock loadReferralDataDeferred!!
            }

            // loadReferralData catches its own exceptions, so await completes normally even when
            // the request fails and nothing is saved.
            loadReferralDataDeferred = coroutineScope.async {
                val response = loadReferralData()

                if (response.isSuccess) {
                    response.getOrNull()?.let { referralData ->
                        userLocalSource.saveUserReferralData(referralData)
                    }
                }
            }
            return@withLock loadReferralDataDeferred!!
        }
    }

    private suspend fun loadReferralData(): Result<ReferralData?> {
        return try {
            val response = promoCodesService.getReferral(
                deviceId = apiClientConfig.deviceId,
                locale = apiClientConfig.locale(),
                clientApp = apiClientConfig.appName,
            )
            if (response.isSuccessful) {
                // A missing data field yields success(null), which the caller does not save, so
                // the cache stays empty.
                Result.success(response.body()!!.data?.map())
            } else {
                Result.failure(Exception("Referral data failed!"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
