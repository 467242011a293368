/*
 * Each transition builds its manager state only when nextState() is called and stamps it with
 * System.currentTimeMillis() at that moment, so a transition object used again later gives a newer
 * time. Constructor flags are copied into the states they build.
 */
package ru.alnera.ads.slots.base.managerstate

class NextPrepareAdManagerState : Transition<PrepareManagerState> {
    override fun nextState() = PrepareManagerState(stateTime = System.currentTimeMillis())
}

class NextReadyAdManagerState : Transition<ReadyPlayState> {
    override fun nextState() = ReadyPlayState(stateTime = System.currentTimeMillis())
}

/**
 * hasOwnAdView defaults to true and hasReadyNextBlock below to false; endToPlayAd has no default.
 */
class NextPlayAdManagerState(private val hasOwnAdView: Boolean = true) : Transition<PlayState> {
    override fun nextState() =
        PlayState(stateTime = System.currentTimeMillis(), hasOwnAdView = hasOwnAdView)
}

class NextWaitAdManagerState(private val hasReadyNextBlock: Boolean = false) : Transition<WaitAdManagerState> {
    override fun nextState() =
        WaitAdManagerState(stateTime = System.currentTimeMillis(), hasReadyNextBlock = hasReadyNextBlock)
}

class NextEndAdManagerState(private val endToPlayAd: Boolean) : Transition<EndAdManagerState> {
    override fun nextState() =
        EndAdManagerState(endToPlayAd = endToPlayAd, stateTime = System.currentTimeMillis())
}

class NextIdleManagerState : Transition<IdleManagerState> {
    override fun nextState() = IdleManagerState(stateTime = System.currentTimeMillis())
}
