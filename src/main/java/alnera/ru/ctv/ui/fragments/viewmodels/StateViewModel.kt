/*
 * Base view model that keeps screen state in a StateFlow seeded with defaultState and sends
 * one-off events through a separate shared flow. Subclasses change state with updateState or
 * emitState and run work through safeLaunch, whose coroutines live under viewModelScope on a
 * shared supervisor job, with errors logged instead of propagated.
 */
package alnera.ru.ctv.ui.fragments.viewmodels

import android.util.Log
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import alnera.ru.domain.PresetsRepository

abstract class StateViewModel<S : ViewModelState, A: ViewModelEvent>(
    presetsRepository: PresetsRepository,
    defaultState: S
) : BaseViewModel(presetsRepository) {

    /**
     * The supervisor's parent is the viewModelScope Job, so clearing the view model cancels every
     * safeLaunch coroutine, while one failed child leaves its siblings running.
     */
    private val supervisorJob = SupervisorJob(viewModelScope.coroutineContext[Job])
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO

    private val _state = MutableStateFlow<S>(defaultState)
    val state = _state.asStateFlow()

    private val _events = EventSharedFlow<A>()
    val events get() = _events.asSharedFlow()

    suspend fun emitState(state: S) {
        // StateFlow drops a value equal to the current one, so emitting an unchanged state wakes
        // no collectors.
        _state.emit(state)
    }

    protected fun updateState(reducer: S.() -> S) {
        // update retries the reducer in a compare-and-set loop when the state changes
        // concurrently, so the reducer may run more than once.
        _state.update { it.reducer() }
    }

    protected suspend fun emitEvent(event: A) {
        _events.emitEvent(event)
    }

    protected fun safeLaunch(
        block: suspend CoroutineScope.() -> Unit
    ): Job {
        return viewModelScope.launch(dispatcher + supervisorJob) {
            try {
                block()
            } catch (e: Throwable) {
                e.printStackTrace()
                // A missing message is logged as the string "null".
                Log.e(Unit.toString(), e.message.toString())
            }
        }
    }

    protected fun safeLaunch(
        coroutineContext: CoroutineContext = dispatcher,
        onFailure: suspend (Throwable) -> Unit = {},
        block: suspend CoroutineScope.() -> Unit
    ): Job {
        // Adding supervisorJob last replaces any Job in the given context.
        return viewModelScope.launch(coroutineContext + supervisorJob) {
            try {
                block()
            } catch (t: Throwable) {
                t.printStackTrace()
                Log.e(Unit.toString(), t.message.toString())
                // onFailure runs after logging, in the same coroutine and context.
                onFailure(t)
            }
        }
    }
}
