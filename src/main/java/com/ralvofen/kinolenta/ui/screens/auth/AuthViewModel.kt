package com.ralvofen.kinolenta.ui.screens.auth

import android.app.Activity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvofen.kinolenta.domain.oauth.AuthNetwork
import com.ralvofen.kinolenta.domain.repositories.LinksRepository
import com.ralvofen.kinolenta.domain.usecases.AuthUseCase
import com.ralvofen.kinolenta.domain.usecases.SendProfileEventUseCase
import com.ralvofen.kinolenta.domain.utils.DataState
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * ViewModel for the Auth screen.
 *
 * @param authUseCase The use case for authentication.
 * @param linksRepository The repository for links and auth networks.
 */
@HiltViewModel
class AuthViewModel @Inject constructor(
    private val authUseCase: AuthUseCase,
    private val linksRepository: LinksRepository,
    private val sendProfileEventUseCase: SendProfileEventUseCase,
) : ViewModel() {

	/**
	 * Starts as loading until the first links emission.
	 */
	private val _uiState: MutableStateFlow<AuthUiState> = MutableStateFlow(AuthUiState.Loading)
	internal val uiState = _uiState.asStateFlow()

	/**
	 * No replay, so events emitted while nothing is collecting are dropped rather than delivered
	 * later.
	 */
	private val _uiEvent: MutableSharedFlow<AuthUiEvent> = MutableSharedFlow()
	internal val uiEvent = _uiEvent.asSharedFlow()

	private var job: Job? = null

	init {
		loadData()
	}

	/**
	 * Loads auth networks and app links.
	 */
	fun loadData() {
		// Cancels the previous load so a retry never has two collectors emitting into the same
		// state.
		job?.cancel()
		job = viewModelScope.launch {
			// Auth networks are requested in parallel with the links flow and awaited only once
			// links arrive as data.
			val getAuthNetworksAsync = async { linksRepository.getAuthNetworks() }
			linksRepository.getLinks().collect { data ->
				_uiState.emit(
					when (data) {
						is DataState.Loading -> AuthUiState.Loading
						is DataState.Error -> AuthUiState.Error
						is DataState.Data -> {
							// The deferred result is computed once, so later link emissions reuse
							// the same networks; a failed result turns the whole screen into an
							// error.
							getAuthNetworksAsync.await().getOrNull().let { auths ->
								if (auths != null) AuthUiState.Data(data.item, auths)
								else AuthUiState.Error
							}
						}
					},
				)
			}
		}
	}

	/**
	 * Authenticates the user with the given network.
	 *
	 * @param authNetwork The selected network for authentication.
	 * @param token The authentication token.
	 * @param activity The current activity.
	 */
	fun auth(authNetwork: AuthNetwork, token: String? = null, activity: Activity? = null) {
		viewModelScope.launch {
			val result = authUseCase.auth(authNetwork, token, activity)
			if (result.isSuccess) {
				sendProfileEventUseCase.invoke()
				// Emitted only when authentication succeeded; a failed attempt leaves the screen as
				// it is.
				_uiEvent.emit(
					AuthUiEvent.LoginSuccess,
				)
			}
		}
	}
}
