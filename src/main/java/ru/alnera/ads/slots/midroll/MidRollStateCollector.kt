package ru.alnera.ads.slots.midroll

import kotlinx.coroutines.flow.FlowCollector
import ru.alnera.ads.slots.base.managerstate.ManagerState

/**
 * Helper class of idle or end states to track the end of the entire slot.
 * */
internal class MidRollStateCollector<Any>(
    private val manager: MidRollManager
) : FlowCollector<ManagerState> {

    /**
     * Every emitted state is recorded first, so the manager's current state name stays in step
     * even for states that do not end the slot.
     */
    override suspend fun emit(value: ManagerState) {
        manager.currentStateName = value.currentNameState

        // Only the end and idle states cancel the safety timer; any other state leaves it running.
        if (value.currentNameState == "END_NAME" || value.currentNameState == "IDLE_NAME") {
            manager.cancelMidRollSafetyTimer()
        }
    }
}
