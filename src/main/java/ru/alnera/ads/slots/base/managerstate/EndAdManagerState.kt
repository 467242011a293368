/*
 * Carries the end state's default name, the endToPlayAd flag and stateTime.
 */
package ru.alnera.ads.slots.base.managerstate

data class EndAdManagerState(
    override val nameState: String = "END_NAME",
    val endToPlayAd: Boolean,
    val stateTime: Long,
) : ManagerState(nameState)
