package ru.welsavia.channelone.tv1player.epg

/**
 * Errors of the programme guide api.
 */
interface EpgApiListener {
    /**
     * e is nullable, so an error may come with only the code and url.
     */
    fun onEpgApiRequestHttpErrorCode(httpErrorCode: Int, apiUrl: String, e: Throwable?)
    fun onEpgApiParseResponseError(apiUrl: String, e: Throwable?)
}
