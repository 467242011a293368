package ru.alnera.ads.slots.base.standalonestate

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import ru.alnera.ads.slots.base.managerstate.Transition

internal class StandaloneCurrentState {

    /**
     * With no replay, states emitted while nobody collects are lost; late collectors see only
     * later transitions.
     */
    private val _currentState = MutableSharedFlow<StandaloneState>(
        extraBufferCapacity = 64
    )
    val currentState: SharedFlow<StandaloneState> = _currentState.asSharedFlow()

    fun transition(transition: Transition<out StandaloneState>) {
        // Each call launches its own coroutine, so transitions issued back to back are not
        // guaranteed to emit in call order.
        CoroutineScope(Dispatchers.IO).launch {
            _currentState.emit(transition.nextState())
        }
    }
}
