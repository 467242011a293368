/*
 * Shows AuthScreenContent in the Error state with every callback a no-op.
 */
package com.ralvofen.kinolenta.ui.screens.auth

import androidx.compose.runtime.Composable

@Composable
internal fun AuthScreenErrorPreview() {
	// Error state exercises the failure layout of the content.
	val uiState: AuthUiState = AuthUiState.Error
	AuthScreenContent(uiState, onBackClicked = {}, onRetry = {}, onAuthClick = { _ -> })
}
