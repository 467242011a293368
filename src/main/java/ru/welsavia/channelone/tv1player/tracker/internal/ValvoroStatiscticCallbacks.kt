/*
 * Declares the events a tracker implementation receives: ad slot and creative lifecycle, blackout,
 * main content end, pause and errors, heartbeats, API failures, init completion and release. It
 * carries no state or call order of its own.
 */
package ru.welsavia.channelone.tv1player.tracker.internal

import ru.welsavia.channelone.tv1player.player.model.AdType
import ru.welsavia.channelone.tv1player.player.model.ErrorCodeType

interface ValvoroStatiscticCallbacks {

    fun adSlotEnd(type: AdType)
    fun advertClick(type: AdType)
    fun blackoutStart()
    fun creativeEnd(type: AdType)
    fun creativeError(type: AdType?, error: Throwable)
    fun creativeRequest(type: AdType)
    fun creativeSkip(type: AdType)
    fun creativeStart(type: AdType)
    fun firstPlayOrAd()
    fun heartbeat()
    fun heartbeatTns()
    fun mainContentEnd()
    /**
     * Every argument may be null, so an implementation must accept a report that carries only part
     * of the error details.
     */
    fun mainContentError(errorTittle: String?, error: Throwable?, errorCode: String?, errorCodeType: ErrorCodeType?)
    fun mainContentPauseEnd()
    fun onApiParseResponseError(apiUrl: String, e: Throwable?)
    fun onApiRequestHttpErrorCode(httpErrorCode: Int, apiUrl: String, e: Throwable?)
    fun playerInitComplete()
    fun releaseTracker()
    fun streamFail(cause: Throwable)
}
