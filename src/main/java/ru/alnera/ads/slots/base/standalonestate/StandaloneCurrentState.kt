package ru.alnera.ads.slots.base.standalonestate

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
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
        // Emitted synchronously into the buffer, so transitions issued back to back keep
        // their call order.
        _currentState.tryEmit(transition.nextState())
    }
}
