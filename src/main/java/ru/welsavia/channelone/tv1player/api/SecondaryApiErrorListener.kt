package ru.welsavia.channelone.tv1player.api

interface SecondaryApiErrorListener {

    /**
     * A no-op listener for callers that ignore secondary API errors.
     */
    object Empty : SecondaryApiErrorListener {

        override fun onRequestHttpErrorCode(
            httpErrorCode: Int,
            apiUrl: String,
            e: Throwable?
        ) {
            // do nothing
        }

        override fun onParseResponseError(
            apiUrl: String,
            e: Throwable?
        ) {
            // do nothing
        }
    }

    /**
     * The callback handles an HTTP code that does not start with a 2 (2xx) HTTP
     *
     * Ex.
     * HTTP code ranges from 400 to 511, then HTTP is classified as follows:
     * 4xx : Client Error
     * 5xx : Server Error
     */
    fun onRequestHttpErrorCode(
        httpErrorCode: Int,
        apiUrl: String,
        e: Throwable?
    )

    /**
     * An error that occurs when the data from the api cannot be parsed
     * for further work with them
     *
     *  @param e the parse error
     */
    fun onParseResponseError(
        apiUrl: String,
        e: Throwable?
    )
}
