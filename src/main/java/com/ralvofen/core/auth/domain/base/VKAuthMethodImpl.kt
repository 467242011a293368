/*
 * Bridges the callback-based VK ID sign-in into a suspending call: auth suspends until the SDK
 * reports success with an access token or failure, and returns the matching AuthResult.
 */
package com.ralvofen.core.auth.domain.base

import com.vk.id.AccessToken
import com.vk.id.VKID
import com.vk.id.VKIDAuthFail
import com.vk.id.auth.VKIDAuthCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

internal class VKAuthMethodImpl : AuthMethod {

    /**
     * The coroutine stays suspended until one of the two callbacks resumes it; on success the
     * access token string becomes the Success payload.
     */
    override suspend fun auth(): AuthMethod.AuthResult = suspendCancellableCoroutine { continuation ->
        val callback = object : VKIDAuthCallback {
            override fun onAuth(accessToken: AccessToken) {
                val idToken = accessToken.token
                continuation.resume(AuthMethod.AuthResult.Success(idToken))
            }
            override fun onFail(fail: VKIDAuthFail) {
                continuation.resume(AuthMethod.AuthResult.Failure)
            }
        }

        CoroutineScope(Dispatchers.IO).launch {
            try {
                VKID.instance.authorize(callback)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
