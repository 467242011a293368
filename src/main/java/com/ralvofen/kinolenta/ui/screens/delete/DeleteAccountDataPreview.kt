/*
 * Shows the delete-account screen's data state with fixed sample values.
 */
package com.ralvofen.kinolenta.ui.screens.delete

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

/**
 * Preview only, it renders the data state with sample values and no-op callbacks, so nothing here
 * deletes an account or counts down.
 */
@Composable
@Preview
private fun DeleteAccountDataPreview() {
    // Agreement unticked, countdown off, not locked, with a balance of 150.
    DeleteAccountData(
        state = DeleteAccountUiState.Data(
            isChecked = false,
            balance = 150,
            isCounting = false,
            isLocked = false,
        ),
        onAgreementChanged = {},
        startCount = {},
        stopCount = {},
        onDeleteAccountClicked = {},
        onBackClicked = {},
    )
}
