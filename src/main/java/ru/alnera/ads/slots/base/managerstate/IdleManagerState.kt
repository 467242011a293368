/*
 * Carries the idle state's default name and stateTime; data equality compares both fields.
 */
package ru.alnera.ads.slots.base.managerstate

data class IdleManagerState(
    override val nameState: String = "IDLE_NAME",
    val stateTime: Long,
) : ManagerState(nameState)
