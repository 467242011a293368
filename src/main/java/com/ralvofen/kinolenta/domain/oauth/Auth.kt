/*
 * Starts the VK ID SDK by passing the given Context to VKID.init.
 */
package com.ralvofen.kinolenta.domain.oauth

import android.content.Context
import com.vk.id.VKID

object Auth {
    fun init(context: Context) {
        VKID.init(context)
    }
}
