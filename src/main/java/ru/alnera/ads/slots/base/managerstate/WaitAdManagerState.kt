/*
 * Carries the wait state's default name, stateTime and hasReadyNextBlock, which is false unless
 * set.
 */
package ru.alnera.ads.slots.base.managerstate

data class WaitAdManagerState(
    override val nameState: String = "WAIT_NAME",
    val stateTime: Long,
    val hasReadyNextBlock: Boolean = false,
) : ManagerState(nameState)
