/*
 * Signs in through the VK ID SDK by turning its callback API into a suspend call. auth builds a
 * callback, starts authorization, and stays suspended until the callback resumes it with the
 * access token or with a failure.
 */
package com.ralvofen.kinolenta.data.oauth

import com.ralvofen.kinolenta.domain.oauth.AuthMethod
import com.vk.id.AccessToken
import com.vk.id.VKID
import com.vk.id.VKIDAuthFail
import com.vk.id.auth.VKIDAuthCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

internal class VKAuthMethodImpl: AuthMethod {
    override suspend fun auth(): AuthMethod.AuthResult = suspendCancellableCoroutine { continuation ->
        val vkIdCallback = object : VKIDAuthCallback {
            override fun onAuth(accessToken: AccessToken) {
                // Success carries the raw access token string taken from the SDK's AccessToken.
                continuation.resume(AuthMethod.AuthResult.Success(accessToken.token))
            }

            override fun onFail(fail: VKIDAuthFail) {
                // The details in fail are not passed on; every SDK failure becomes the same
                // Failure result.
                continuation.resume(AuthMethod.AuthResult.Failure)
            }
        }
        // authorize is launched in a new coroutine on Dispatchers.IO. Its outcome reaches auth
        // only through vkIdCallback. An exception thrown by authorize itself is printed and not
        // turned into a result.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                VKID.instance.authorize(callback = vkIdCallback)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
