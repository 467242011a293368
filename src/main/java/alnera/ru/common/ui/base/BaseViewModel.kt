/*
 * Base view model that holds one screen state in a StateFlow and one-off effects in a shared flow.
 * Subclasses change state through emitState or updateState and send effects through
 * emitSideEffect, while the UI collects only read-only views.
 */
package alnera.ru.common.ui.base

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

abstract class BaseViewModel<State : ViewModelState, Effect : ViewModelSideEffect> (defaultState: State) : ViewModel() {
    private val _state = MutableStateFlow(defaultState)
    val state: StateFlow<State> = _state.asStateFlow()

    private val _sideEffects: MutableSharedFlow<SideEffect<Effect>> = SideEffectSharedFlow()
    val sideEffects: SharedFlow<SideEffect<Effect>> get() = _sideEffects.asSharedFlow()

    /**
     * Replaces the whole state. StateFlow ignores a value equal to the current one, so collectors
     * are not notified.
     */
    protected suspend fun emitState(state: State) {
        _state.emit(state)
    }

    protected fun updateState(reducer: State.() -> State) {
        // update retries the reducer if the state changed concurrently, so the reducer may run
        // more than once and should not have side effects.
        _state.update {
            reducer(it)
        }
    }

    protected suspend fun emitSideEffect(sideEffect: Effect) {
        // This resolves to the two-argument emitSideEffect, not this method, so it does not
        // recurse.
        emitSideEffect(_sideEffects, sideEffect)
    }
}
