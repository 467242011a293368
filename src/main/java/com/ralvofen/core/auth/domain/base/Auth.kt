/*
 * Gives one entry point that initializes the VK ID SDK with a supplied context.
 */
package com.ralvofen.core.auth.domain.base

import android.content.Context
import com.vk.id.VKID

object Auth {
    fun init(context: Context) {
        VKID.init(context)
    }
}
