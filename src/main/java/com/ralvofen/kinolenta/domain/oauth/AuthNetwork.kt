/*
 * Lists the four supported sign-in networks as a closed set with one singleton object each, Guest
 * included.
 */
package com.ralvofen.kinolenta.domain.oauth

sealed interface AuthNetwork {
    data object Yandex : AuthNetwork
    data object Google : AuthNetwork
    data object VK : AuthNetwork
    data object Guest : AuthNetwork
}
