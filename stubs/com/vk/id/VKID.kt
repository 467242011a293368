// Stand-in for the VK ID SDK (com.vk.id:vkid, not served): every sign-in ends cancelled.
package com.vk.id

import android.content.Context
import com.vk.id.auth.VKIDAuthCallback

class VKID private constructor() {
    /**
     * Always fails as Canceled; VK ID opens real sign-in.
     */
    fun authorize(callback: VKIDAuthCallback) {
        callback.onFail(VKIDAuthFail.Canceled("Auth canceled"))
    }

    companion object {
        @JvmStatic
        val instance: VKID = VKID()

        @JvmStatic
        fun init(context: Context) {}
    }
}
