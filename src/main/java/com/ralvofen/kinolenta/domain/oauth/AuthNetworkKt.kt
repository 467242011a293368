/*
 * Maps each AuthNetwork to a lowercase provider string and back. Both functions share the four
 * private constants, so getAuthNetworkByProvider(x.getProviderByAuthNetwork()) gives x back for
 * every network. For example, VK maps to "vk", and "vk" maps back to VK.
 */
@file:JvmName("AuthNetworkKt")

package com.ralvofen.kinolenta.domain.oauth

private const val GUEST = "guest"
private const val YANDEX = "yandex"
private const val GOOGLE = "google"
private const val VK = "vk"

fun AuthNetwork.getProviderByAuthNetwork() = when (this) {
    AuthNetwork.Google -> GOOGLE
    AuthNetwork.VK -> VK
    AuthNetwork.Yandex -> YANDEX
    AuthNetwork.Guest -> GUEST
}

/**
 * Any other string, including null or a different letter case such as "VK", yields null, so
 * callers must handle an unknown provider.
 */
fun getAuthNetworkByProvider(provider: String?) = when (provider) {
    GOOGLE -> AuthNetwork.Google
    YANDEX -> AuthNetwork.Yandex
    VK -> AuthNetwork.VK
    GUEST -> AuthNetwork.Guest
    else -> null
}
