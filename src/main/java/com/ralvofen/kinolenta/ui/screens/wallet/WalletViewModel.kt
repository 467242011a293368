/*
 * Exposes the coin balance as wallet screen state. On creation it collects the repository's
 * balance flow in the view model scope, maps each DataState to a WalletUiState and publishes it
 * through a read-only StateFlow that starts as Loading.
 */
package com.ralvofen.kinolenta.ui.screens.wallet

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvofen.kinolenta.domain.repositories.UserRepository
import com.ralvofen.kinolenta.domain.utils.DataState
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class WalletViewModel @Inject constructor(
    private val userRepository: UserRepository,
) : ViewModel() {

    private val _uiState = MutableStateFlow<WalletUiState>(WalletUiState.Loading)
    val uiState: StateFlow<WalletUiState> = _uiState.asStateFlow()

    init {
        viewModelScope.launch {
            // Collection lasts until the view model is cleared and its scope is cancelled.
            userRepository.getCoinBalance().collect { state ->
                _uiState.emit(
                    when (state) {
                        is DataState.Data -> state.item?.let { WalletUiState.Loaded(it) } ?: WalletUiState.Error
                        // A Data item that is null also becomes Error, just as this branch does.
                        DataState.Error -> WalletUiState.Error
                        DataState.Loading -> WalletUiState.Loading
                    }
                )

            }
        }
    }
}
