/*
 * Base view model that keeps screen state in a StateFlow and one-shot events in a SharedFlow of
 * SideEffect wrappers, so that each event is handled only once.
 */
package tv.alnera.banners.presentation.base

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

internal abstract class BaseViewModel<S : ViewModelState, A : ViewModelSideEffect>(
    defaultState: S
) : ViewModel() {

    private val _state = MutableStateFlow(defaultState)

    val state: StateFlow<S> = _state.asStateFlow()

    private val _sideEffects: MutableSharedFlow<SideEffect<A>> = SideEffectSharedFlow<A>()
    /**
     * Collectors get a read-only view, so events enter only through emitSideEffect.
     */
    val sideEffects: SharedFlow<SideEffect<A>>
        get() = _sideEffects.asSharedFlow()

    protected suspend fun emitState(state: S) {
        _state.emit(state)
    }

    protected fun updateState(reducer: S.() -> S) {
        // update can rerun the reducer when state changes concurrently, so the reducer should be
        // pure.
        _state.update { it.reducer() }
    }

    suspend fun emitSideEffect(sideEffect: A) {
        _sideEffects.emitSideEffect(sideEffect)
    }
}
