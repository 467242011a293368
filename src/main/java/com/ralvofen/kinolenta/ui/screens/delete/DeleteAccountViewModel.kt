/*
 * Backs an account-deletion screen. It loads the coin balance into a Data state, toggles an
 * agreement checkbox, runs a five-second countdown and deletes the account on request. Loading
 * runs through a retry trigger that restarts the repository flow on each signal and yields either
 * Error or a fresh unchecked Data state. Timer callbacks and user actions change only a Data
 * state, through copy, and leave other states unchanged. Deletion needs the agreement checked,
 * locks the state, and reports its outcome as a one-off event.
 */
package com.ralvofen.kinolenta.ui.screens.delete

import dagger.hilt.android.lifecycle.HiltViewModel
import android.os.CountDownTimer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralvofen.kinolenta.domain.repositories.UserRepository
import com.ralvofen.kinolenta.domain.usecases.SendProfileEventUseCase
import com.ralvofen.kinolenta.domain.utils.DataState
import javax.inject.Inject
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class DeleteAccountViewModel @Inject constructor(
    private val userRepository: UserRepository,
    private val sendProfileEventUseCase: SendProfileEventUseCase
) : ViewModel() {

    companion object {
        /**
         * Both values are in milliseconds, as CountDownTimer expects.
         */
        private const val TIMER_STEP = 1000L
        private const val TIMER_DURATION = 5000L
    }

    /**
     * startCount replaces this timer, and stopCounting cancels and clears it.
     */
    private var timer: CountDownTimer? = null

    private val _uiState: MutableStateFlow<DeleteAccountUiState> =
        MutableStateFlow(DeleteAccountUiState.Loading)
    val uiState: StateFlow<DeleteAccountUiState> = _uiState.asStateFlow()

    private val _uiEvent: MutableSharedFlow<DeleteAccountUiEvent> = MutableSharedFlow()
    val uiEvent: SharedFlow<DeleteAccountUiEvent> = _uiEvent.asSharedFlow()

    /**
     * A one-slot buffer that drops the oldest signal lets emit return without suspending, so rapid
     * retries merge into one pending reload.
     */
    private val retryTrigger = MutableSharedFlow<Unit>(
        replay = 0,
        extraBufferCapacity = 1,
        BufferOverflow.DROP_OLDEST
    )

    init {
        viewModelScope.launch {
            // onStart injects one signal, so the first load starts at init without any retry call.
            retryTrigger
                .onStart { emit(Unit) }
                .flatMapLatest {
                    // flatMapLatest cancels an unfinished load when a new retry arrives, and the
                    // filter passes on only Data or Error states.
                    userRepository.getCoinBalance()
                        .filter { it is DataState.Data || it is DataState.Error }
                }
                .collect { state ->
                    if (state is DataState.Error) {
                        // Any checkbox or countdown progress is replaced here.
                        _uiState.value = DeleteAccountUiState.Error
                        return@collect
                    }
                    // The filter leaves only Data at this point, and a null balance shows as 0.
                    val coinBalance = state as DataState.Data
                    _uiState.value = DeleteAccountUiState.Data(
                        isChecked = false,
                        balance = coinBalance.item ?: 0,
                        isCounting = false,
                        isLocked = false
                    )
                }
        }
    }

    fun retry() {
        viewModelScope.launch {
            retryTrigger.emit(Unit)
        }
    }

    fun stopCounting() {
        timer?.cancel()
        timer = null

        _uiState.update {
            (_uiState.value as? DeleteAccountUiState.Data)?.copy(
                isChecked = false,
                isCounting = false,
                isLocked = false,
                countDown = null,
            ) ?: it
        }
    }

    fun startCount() {
        val uiState = _uiState.value
        if (uiState !is DeleteAccountUiState.Data) return

        timer?.cancel()

        timer = object : CountDownTimer(TIMER_DURATION, TIMER_STEP) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division truncates the remaining time, so 3200 ms shows as 3.
                _uiState.update {
                    (_uiState.value as? DeleteAccountUiState.Data)?.copy(countDown = millisUntilFinished / 1000) ?: it
                }
            }

            override fun onFinish() {
                _uiState.update {
                    (_uiState.value as? DeleteAccountUiState.Data)?.copy(
                        isCounting = false,
                        isLocked = false,
                        countDown = null,
                    ) ?: it
                }
            }
        }.start()
    }

    fun abortTimer() {
        // Calling onFinish directly clears the countdown fields at once, and cancel then stops
        // further ticks.
        timer?.onFinish()
        timer?.cancel()
    }

    fun onAgreementChanged() {
        _uiState.update {
            (_uiState.value as? DeleteAccountUiState.Data)?.run {
                // Both flags come from the old isChecked. Unchecked becomes checked and counting,
                // while checked becomes unchecked and not counting.
                copy(
                    isChecked = !isChecked,
                    isCounting = !isChecked,
                )
            } ?: it
        }
    }

    fun onDeleteAccountClicked() {
        val data = _uiState.value as? DeleteAccountUiState.Data ?: return

        if (!data.isChecked) return

        viewModelScope.launch {
            // The copy is built from the snapshot taken before launch, not from the current value.
            _uiState.update { data.copy(isLocked = true) }
            val result = userRepository.deleteAccount()
            // A success sends the profile event before the Success event is emitted.
            if (result.isSuccess) {
                sendProfileEventUseCase()
                _uiEvent.emit(DeleteAccountUiEvent.Success)
            } else {
                _uiEvent.emit(DeleteAccountUiEvent.Error)
            }
        }
    }
}
