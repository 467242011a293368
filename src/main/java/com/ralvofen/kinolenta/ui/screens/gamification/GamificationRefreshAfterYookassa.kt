/*
 * Clears the Yookassa dialog state when the view model's consumeRefreshAfterYookassa returns true,
 * and leaves it as it is otherwise.
 */
package com.ralvofen.kinolenta.ui.screens.gamification

import androidx.compose.runtime.MutableState

private fun refreshAfterYookassa(
    viewModel: GamificationViewModel,
    showYookassaDialog: MutableState<GamificationUiEvent.ShowYookassaDialog?>,
) {
    val shouldRefresh = viewModel.consumeRefreshAfterYookassa()
    if (shouldRefresh) {
        showYookassaDialog.value = null
    }
}
