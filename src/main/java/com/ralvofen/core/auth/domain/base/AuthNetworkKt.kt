/*
 * Converts both ways between AuthNetwork values and lowercase provider strings, and pins the JVM
 * class name to AuthNetworkKt.
 */
@file:JvmName("AuthNetworkKt")

package com.ralvofen.core.auth.domain.base

private const val GUEST = "guest"

private const val GOOGLE = "google"

private const val VK = "vk"

private const val YANDEX = "yandex"

fun getProviderByAuthNetwork(authNetwork: AuthNetwork): String {
    return when (authNetwork) {
        AuthNetwork.Google -> GOOGLE
        AuthNetwork.Guest -> GUEST
        AuthNetwork.VK -> VK
        AuthNetwork.Yandex -> YANDEX
    }
}

/**
 * Matching is exact and case-sensitive, so null, "Google" or any unknown string returns null
 * instead of throwing.
 */
fun getAuthNetworkByProvider(provider: String?): AuthNetwork? {
    return when (provider) {
        GUEST -> AuthNetwork.Guest
        GOOGLE -> AuthNetwork.Google
        VK -> AuthNetwork.VK
        YANDEX -> AuthNetwork.Yandex
        else -> null
    }
}
