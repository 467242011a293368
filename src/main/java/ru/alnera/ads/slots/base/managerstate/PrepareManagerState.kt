/*
 * Carries the prepare state's default name and stateTime; data equality compares both fields.
 */
package ru.alnera.ads.slots.base.managerstate

data class PrepareManagerState(
    override val nameState: String = "PREPARE_NAME",
    val stateTime: Long
) : ManagerState(nameState)
