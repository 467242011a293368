/*
 * Auth screen events: a login has finished, or Yandex sign-in was requested.
 */
package com.ralvofen.kinolenta.ui.screens.auth

internal sealed interface AuthUiEvent {
    data object LoginSuccess : AuthUiEvent
    data object StartYandexAuth : AuthUiEvent
}
