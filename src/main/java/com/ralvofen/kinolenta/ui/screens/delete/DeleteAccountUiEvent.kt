/*
 * Sealed pair of outcomes, Success or Error, so a when over it needs no else branch.
 */
package com.ralvofen.kinolenta.ui.screens.delete

sealed interface DeleteAccountUiEvent {
    data object Success : DeleteAccountUiEvent
    data object Error : DeleteAccountUiEvent
}
