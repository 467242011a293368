// Stand-in for the Yandex LoginSDK (com.yandex.android:authsdk, not served): the sign-in contract
// answers at once with Cancelled, as a user who closes the Yandex sign-in would.
package com.yandex.authsdk

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract

class YandexAuthOptions(val context: Context)

class YandexAuthLoginOptions

class YandexAuthToken(val value: String, val expiresIn: Long)

sealed class YandexAuthResult {
    class Success(val token: YandexAuthToken) : YandexAuthResult()
    class Failure(val exception: Exception) : YandexAuthResult()
    object Cancelled : YandexAuthResult()
}

class YandexAuthSdk private constructor(val options: YandexAuthOptions) {
    val contract: ActivityResultContract<YandexAuthLoginOptions, YandexAuthResult> =
        object : ActivityResultContract<YandexAuthLoginOptions, YandexAuthResult>() {
            override fun createIntent(context: Context, input: YandexAuthLoginOptions): Intent = Intent()

            // A non-null synchronous result makes the launcher deliver Cancelled without starting
            // any activity, unlike the real SDK, which opens its sign-in screen.
            override fun getSynchronousResult(
                context: Context,
                input: YandexAuthLoginOptions,
            ): SynchronousResult<YandexAuthResult> = SynchronousResult(YandexAuthResult.Cancelled)

            override fun parseResult(resultCode: Int, intent: Intent?): YandexAuthResult = YandexAuthResult.Cancelled
        }

    companion object {
        fun create(options: YandexAuthOptions): YandexAuthSdk = YandexAuthSdk(options)
    }
}
