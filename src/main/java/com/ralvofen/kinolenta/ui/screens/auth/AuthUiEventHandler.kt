/*
 * Routes each auth event to an action, and only LoginSuccess invokes the callback.
 */
package com.ralvofen.kinolenta.ui.screens.auth

internal suspend fun handleAuthUiEvent(
    event: AuthUiEvent,
    onAuthSuccess: () -> Unit,
) = when (event) {
    AuthUiEvent.LoginSuccess -> onAuthSuccess()
    AuthUiEvent.StartYandexAuth -> {}
}
