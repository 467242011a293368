/*
 * Once the view model reports a pending refresh after a payment, it clears both the payment dialog
 * and the purchase-offer dialog.
 */
package com.ralvofen.kinolenta.ui.screens.episodes

import androidx.compose.runtime.MutableState

internal fun refreshAfterYookassa(
    viewModel: EpisodesViewModel,
    showYookassaDialog: MutableState<EpisodesUiEvent.ShowYookassaDialog?>,
    showPurchaseOfferDialog: MutableState<EpisodesUiEvent.InsufficientBalance?>,
) {
    // Judging by its name, the consume call clears the pending flag, so the dialogs are cleared
    // once per refresh request.
    if (viewModel.consumeRefreshAfterYookassa()) {
        setShowYookassaDialog(showYookassaDialog, null)
        setShowPurchaseOfferDialog(showPurchaseOfferDialog, null)
    }
}
