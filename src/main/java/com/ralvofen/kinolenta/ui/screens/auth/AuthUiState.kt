/*
 * Auth screen state is one of three cases: loading, error, or loaded app info with its sign-in
 * methods.
 */
package com.ralvofen.kinolenta.ui.screens.auth

import com.ralvofen.kinolenta.domain.models.AppInfoData
import com.ralvofen.kinolenta.domain.models.AuthMethodData

internal sealed interface AuthUiState {
    data object Loading : AuthUiState
    data object Error : AuthUiState

    data class Data(
        val appInfo: AppInfoData,
        val authMethods: List<AuthMethodData>,
    ) : AuthUiState
}
