/*
 * Clears the payment dialog state whenever consumeRefreshAfterYookassa returns true, and leaves it
 * unchanged otherwise.
 */
package com.ralvofen.kinolenta.ui.screens.profile

import androidx.compose.runtime.MutableState

fun handleRefreshAfterYookassa(
    viewModel: ProfileViewModel,
    showYookassaDialog: MutableState<ProfileUiEvent.ShowYookassaDialog?>
) {
    val needRefresh = viewModel.consumeRefreshAfterYookassa()
    if (needRefresh) {
        showYookassaDialog.value = null
    }
}
