// Stand-in for the VK ID SDK's VKIDAuthFail (not served).
package com.vk.id

sealed class VKIDAuthFail(val description: String) {
    class Canceled(description: String) : VKIDAuthFail(description)
}
