/*
 * One Transition per AdState a player can enter: the cache ones yield CacheState, the playing ones
 * PlayingState, and both fit BaseAdPlayer.changeStatus, which accepts Transition<out AdState>.
 * Each nextState builds a new state stamped with System.currentTimeMillis at the moment it is
 * called, which PlayerState.transition does when the state is applied, so the time is when the
 * state was entered rather than when the transition object was created.
 */
package ru.alnera.ads.ad.players.base

import ru.alnera.ads.ad.enums.CacheErrors
import ru.alnera.ads.ad.enums.PlayErrors
import ru.alnera.ads.slots.base.managerstate.Transition

class NextReadyToPreparePlayerState : Transition<AdState.CacheState> {
    override fun nextState() = AdState.CacheState.ReadyToPrepare(System.currentTimeMillis())
}

class NextChachePreparing : Transition<AdState.CacheState> {
    override fun nextState() = AdState.CacheState.Preparing(System.currentTimeMillis())
}

class NextCacheDone : Transition<AdState.CacheState> {
    override fun nextState() = AdState.CacheState.Done(System.currentTimeMillis())
}

/**
 * Error transitions also carry the reason, an optional message and the ad index, which may be
 * null.
 */
class NextCacheError(
    private val cacheError: CacheErrors,
    private val message: String?,
    private val adIndex: Int?
) : Transition<AdState.CacheState> {
    override fun nextState() =
        AdState.CacheState.Error(cacheError, message, adIndex, System.currentTimeMillis())
}

class NextCallStartPlayingState : Transition<AdState.PlayingState> {
    override fun nextState() = AdState.PlayingState.CallStartToPlaying(System.currentTimeMillis())
}

class NextStartPlayingState : Transition<AdState.PlayingState> {
    override fun nextState() = AdState.PlayingState.StartPlaying(System.currentTimeMillis())
}

class NextPlayingPause : Transition<AdState.PlayingState> {
    override fun nextState() = AdState.PlayingState.Pause(System.currentTimeMillis())
}

class NextResumeAfterPause : Transition<AdState.PlayingState> {
    override fun nextState() = AdState.PlayingState.Resume(System.currentTimeMillis())
}

class NextPlayingDone : Transition<AdState.PlayingState> {
    override fun nextState() = AdState.PlayingState.Done(System.currentTimeMillis())
}

class NextPlayingError(
    private val playingError: PlayErrors,
    private val message: String?,
    private val adIndex: Int?
) : Transition<AdState.PlayingState> {
    override fun nextState() =
        AdState.PlayingState.Error(playingError, message, adIndex, System.currentTimeMillis())
}
