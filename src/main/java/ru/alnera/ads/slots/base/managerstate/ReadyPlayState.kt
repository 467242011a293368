/*
 * Carries the ready-play state's default name and stateTime as a plain data value.
 */
package ru.alnera.ads.slots.base.managerstate

data class ReadyPlayState(
    override val nameState: String = "READY_PLAY_NAME",
    val stateTime: Long
) : ManagerState(nameState)
