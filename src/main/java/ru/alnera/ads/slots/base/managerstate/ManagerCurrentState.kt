package ru.alnera.ads.slots.base.managerstate

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

/**
 * Each transition call launches its own coroutine on a single-lane view of the IO dispatcher, so
 * emissions from separate calls arrive in the order the calls were made.
 */
class ManagerCurrentState {
    private val transitionDispatcher = Dispatchers.IO.limitedParallelism(1)
    /**
     * Without a replay value, a collector subscribing late sees only states emitted after it
     * subscribes.
     */
    private val _currentState = MutableSharedFlow<ManagerState>(extraBufferCapacity = 64)
    val currentState: SharedFlow<ManagerState> = _currentState.asSharedFlow()

    fun transition(transition: Transition<out ManagerState>) {
        CoroutineScope(transitionDispatcher).launch {
            // With the 64 slot buffer full, emit suspends only this coroutine and not the caller.
            _currentState.emit(value = transition.nextState())
        }
    }
}
