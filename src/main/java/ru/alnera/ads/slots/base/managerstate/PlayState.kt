/*
 * Carries the play state's default name, stateTime and hasOwnAdView, which defaults to true.
 */
package ru.alnera.ads.slots.base.managerstate

data class PlayState(
    override val nameState: String = "PLAY_NAME",
    val stateTime: Long,
    val hasOwnAdView: Boolean = true
) : ManagerState(nameState)
