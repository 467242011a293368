/*
 * Models an ad's lifecycle as two independent sealed state families, one for caching and one for
 * playback, joined only by the AdState marker interface. Each concrete state is a data class
 * stamped with a Long stateTime and reports a fixed label through stateName.
 */
package ru.alnera.ads.ad.players.base

import ru.alnera.ads.ad.enums.CacheErrors
import ru.alnera.ads.ad.enums.PlayErrors

interface AdState {

    /**
     * Being sealed, a when over CacheState can cover every subclass exhaustively without an else
     * branch.
     */
    sealed class CacheState(val stateName: String) : AdState {

        data class Idle(val stateTime: Long) : CacheState("CACHE_IDLE_NAME")

        data class ReadyToPrepare(val stateTime: Long) : CacheState("CACHE_READY_NAME")

        data class Preparing(val stateTime: Long) : CacheState("CACHE_PREPARING_NAME")

        data class Done(val stateTime: Long) : CacheState("CACHE_DONE_NAME")

        /**
         * Only error states carry details; message and adIndex may be null.
         */
        data class Error(
            val cacheError: CacheErrors,
            val message: String?,
            val adIndex: Int?,
            val stateTime: Long
        ) : CacheState("CACHE_ERROR_NAME")
    }

    sealed class PlayingState(val stateName: String) : AdState {

        data class Idle(val stateTime: Long) : PlayingState("PLAYING_IDLE_NAME")

        data class CallStartToPlaying(val stateTime: Long) :
            PlayingState("CALL_PLAYING_START_NAME")

        data class StartPlaying(val stateTime: Long) : PlayingState("PLAYING_START_NAME")

        data class Done(val stateTime: Long) : PlayingState("PLAYING_DONE_NAME")

        data class Error(
            val playingError: PlayErrors,
            val message: String?,
            val adIndex: Int?,
            val stateTime: Long
        ) : PlayingState("PLAYING_ERROR_NAME")

        data class Resume(val stateTime: Long) : PlayingState("PLAYING_RESUME_NAME")

        /**
         * Data-class equality means two Pause values with equal stateTime compare equal.
         */
        data class Pause(val stateTime: Long) : PlayingState("PLAYING_PAUSE_NAME")
    }
}
