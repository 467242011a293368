/*
 * Shows AuthScreenContent in its data state, built from hand-written app info and a single auth
 * method.
 */
package com.ralvofen.kinolenta.ui.screens.auth

import androidx.compose.runtime.Composable
import com.ralvofen.kinolenta.domain.models.AppInfoData
import com.ralvofen.kinolenta.domain.models.AuthMethodData
import com.ralvofen.kinolenta.domain.oauth.AuthNetwork

/**
 * Several AppInfoData fields are null and socials is empty, so only some info entries carry values
 * in this sample.
 */
@Composable
internal fun AuthScreenGoogleDataPreview() {
	// Fixed data state with one Google method, so the content renders without repositories.
	val uiState: AuthUiState = AuthUiState.Data(
		appInfo = AppInfoData(
		    contentCollaboration = "https://google.com",
		    becomeActor = null,
		    privacyPolicy = "https://forms.example/u/sample-form/",
		    dataPolicy = "https://google.com",
		    shareLink = null,
		    marking = null,
		    rulesInfo = null,
		    shareAppLink = null,
		    referralInfo = "",
		    socials = listOf(),
		),
		authMethods = listOf(AuthMethodData(AuthNetwork.Google, "")),
	)
	// Callbacks are no-ops; only the layout is exercised.
	AuthScreenContent(uiState, onBackClicked = {}, onRetry = {}, onAuthClick = { _ -> })
}
