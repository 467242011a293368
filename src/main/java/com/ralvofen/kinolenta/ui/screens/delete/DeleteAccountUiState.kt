/*
 * Screen state is exactly one of Loading, Error or Data, and only Data carries fields.
 */
package com.ralvofen.kinolenta.ui.screens.delete

sealed interface DeleteAccountUiState {
    data object Loading : DeleteAccountUiState
    data object Error : DeleteAccountUiState
    /**
     * countDown defaults to null, so Data can be built without passing it.
     */
    data class Data(
        val isChecked: Boolean,
        val balance: Int,
        val isCounting: Boolean,
        val isLocked: Boolean,
        val countDown: Long? = null,
    ) : DeleteAccountUiState
}
