/*
 * Reads the onboarding state for this device and reports when onboarding was dismissed or
 * completed, with every call keyed by the device id, locale and app name from ApiClientConfig.
 * getOnboarding suspends and turns any failure into a logged null. The two setters return at once
 * and post in the background on a scope the repository owns, so their outcome is only logged.
 */
package com.ralvofen.kinolenta.data.api.repositories

import android.util.Log

import com.ralvofen.kinolenta.data.api.OnboardingDto
import com.ralvofen.kinolenta.data.api.mapToOnboardingData
import com.ralvofen.kinolenta.data.api.client.ApiClientConfig
import com.ralvofen.kinolenta.data.api.requests.OnboardingService
import com.ralvofen.kinolenta.domain.models.OnboardingData
import com.ralvofen.kinolenta.domain.repositories.OnboardingRepository

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class OnboardingRepositoryImpl @Inject constructor(
    private val onboardingService: OnboardingService,
    private val apiClientConfig: ApiClientConfig,
) : OnboardingRepository {
    /**
     * SupervisorJob keeps one failed post from cancelling the scope, and work launched here is not
     * tied to the caller's lifecycle.
     */
    private val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override suspend fun getOnboarding(): OnboardingData? {
        val response = try {
            onboardingService.getStatus(
                deviceId = apiClientConfig.deviceId,
                locale = apiClientConfig.locale.invoke(),
                clientApp = apiClientConfig.appName,
            )
        } catch (e: Exception) {
            Log.e(TAG, "Failed to load onboarding", e)
            return null
        }
        return try {
            // The request is logged as a curl line for every response, before the status check,
            // and an error thrown here is caught below and also yields null.
            Log.d(TAG, response.raw().request.toCurl())
            if (!response.isSuccessful) {
                Log.e(TAG, "Failed to load onboarding: ${response.code()} ${response.message()}")
                return null
            }
            // A 2xx response with an empty body returns null, the same as a failed call.
            val data: OnboardingDto = response.body() ?: return null
            data.mapToOnboardingData()
        } catch (e: Exception) {
            Log.e(TAG, "Failed to load onboarding", e)
            null
        }
    }

    override fun setOnboardingDismissed() {
        coroutineScope.launch {
            try {
                val response = onboardingService.postDismiss(
                    deviceId = apiClientConfig.deviceId,
                    locale = apiClientConfig.locale.invoke(),
                    clientApp = apiClientConfig.appName,
                )
                if (!response.isSuccessful) {
                    Log.e(TAG, "Failed to dismiss onboarding: ${response.code()} ${response.message()}")
                }
            } catch (e: Exception) {
                Log.e(TAG, "Failed to dismiss onboarding", e)
            }
        }
    }

    /**
     * The answers map is forwarded unchanged, and callers get no result, so a lost post is visible
     * only in the log.
     */
    override fun setOnboardingCompleted(data: Map<String, String>) {
        coroutineScope.launch {
            try {
                val response = onboardingService.postComplete(
                    deviceId = apiClientConfig.deviceId,
                    locale = apiClientConfig.locale.invoke(),
                    clientApp = apiClientConfig.appName,
                    data = data,
                )
                if (!response.isSuccessful) {
                    Log.e(TAG, "Failed to complete onboarding: ${response.code()} ${response.message()}")
                }
            } catch (e: Exception) {
                Log.e(TAG, "Failed to complete onboarding", e)
            }
        }
    }
}
