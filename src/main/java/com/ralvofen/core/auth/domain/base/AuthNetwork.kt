/*
 * A closed set of sign-in providers, each a singleton, so `when` checks over them can be
 * exhaustive.
 */
package com.ralvofen.core.auth.domain.base

sealed interface AuthNetwork {
    data object Guest : AuthNetwork
    data object Google : AuthNetwork
    data object VK : AuthNetwork
    data object Yandex : AuthNetwork
}
