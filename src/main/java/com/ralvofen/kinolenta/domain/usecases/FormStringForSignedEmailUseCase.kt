/*
 * Builds a text footer for a support email: a separator, then the device uid, locale and country
 * from the stored user data, then an agent line with app version, device model and client ids.
 * Each value read from user data or packageInfo falls back to a fixed placeholder text when it is
 * missing.
 */
package com.ralvofen.kinolenta.domain.usecases

import android.content.pm.PackageInfo
import android.os.Build

import com.ralvofen.kinolenta.data.api.client.ApiClientConfig
import com.ralvofen.kinolenta.di.AppConfig
import com.ralvofen.kinolenta.domain.repositories.UserRepository

import javax.inject.Inject

class FormStringForSignedEmailUseCase @Inject constructor(
    private val userRepository: UserRepository,
    private val apiClientConfig: ApiClientConfig
) {
    suspend operator fun invoke(packageInfo: PackageInfo?, appConfig: AppConfig?): String {
        val userData = userRepository.getUserDataOnce()
        val uid = userData?.deviceUid ?: "unknown uuid"
        val locale = apiClientConfig.locale()
        val country = userData?.country ?: "unknown country"
        val versionName = packageInfo?.versionName ?: "unknown version name"
        // On API 28 and above the long version code is read, and older releases use the integer
        // versionCode. A null packageInfo on either path gives the placeholder.
        val versionCode = if (Build.VERSION.SDK_INT >= 28) {
            packageInfo?.longVersionCode?.let { "$it" }
        } else {
            packageInfo?.versionCode?.let { "$it" }
        } ?: "unknown version \u0441ode"
        val platform = PLATFORM
        val model = "${Build.MANUFACTURER} ${Build.BRAND} ${Build.MODEL}"
        val appId = apiClientConfig.deviceId
        val appName = apiClientConfig.appName
        val userAgent = "version_name: $versionName, version_code: $versionCode, platform: $platform, name: $model, device_id: $appId, app: $appName}"
        return "\n\n---\nUID: $uid\nLanguage: $locale\nCountry: $country\n$userAgent"
    }

    private companion object {
        @Deprecated("")
        const val PLATFORM = "android"
    }
}
