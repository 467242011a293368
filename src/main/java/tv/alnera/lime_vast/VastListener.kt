package tv.alnera.lime_vast

import tv.alnera.lime_vast.data.VastResult

/**
 * LimeVast calls these on the main thread. After onSuccessResponse comes one parse result, or none
 * if stop was called.
 */
interface VastListener {
    /** The response is a Wrapper: the next document is at adTagUrl (null when the wrapper names none). */
    fun onWrapperFound(adTagUrl: String?)
    fun onVastInitComplete(vastResult: VastResult)
    fun onVastInitError(error: String)
    fun onVastNoBanner(error: String)
    /** A response arrived (before it is parsed). */
    fun onSuccessResponse()
    /** The request failed or the server answered with an error status. */
    fun onErrorResponse(error: String)
}
