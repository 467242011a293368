/*
 * Builds the common analytics event fields from the stored user data and the API client
 * configuration, returning null when no user data is available.
 */
package com.ralvofen.kinolenta.domain.usecases

import com.ralvofen.kinolenta.analytics.constants.CommonEventData
import com.ralvofen.kinolenta.data.api.client.ApiClientConfig
import com.ralvofen.kinolenta.domain.repositories.UserRepository
import com.ralvofen.kinolenta.domain.utils.SessionId
import javax.inject.Inject

class InitCommonEventDataUseCase @Inject constructor(
    private val userRepository: UserRepository,
    private val apiClientConfig: ApiClientConfig
) {

    suspend operator fun invoke(): CommonEventData? {
        val userData = userRepository.getUserDataOnce()
        return userData?.let {
            CommonEventData(
                bundleId = apiClientConfig.appName,
                sessionId = SessionId.getSessionId(),
                isEditor = it.isEditor,
                country = it.country,
                language = apiClientConfig.locale(),
                deviceId = apiClientConfig.deviceId,
                appUserId = it.appUserId.toString()
            )
        }
    }
}
