// Stand-in for the VK ID SDK's AccessToken (not served).
package com.vk.id

class AccessToken(val token: String, val userID: Long = 0L)
