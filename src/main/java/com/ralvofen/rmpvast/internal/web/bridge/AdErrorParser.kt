/*
 * Turns player error arguments into a ParsedAdError, choosing the cause by precedence and passing
 * code and message through unchanged.
 */
package com.ralvofen.rmpvast.internal.web.bridge

/**
 * Разбирает аргументы JS-вызовов `AdError(...)` в [ParsedAdError].
 * Сопоставляет значение `type` и флаг `isNoBanner` с [ParsedAdError.Cause].
 */
internal object AdErrorParser {

    /**
     * These are compared against the lowercased type, so they must stay lower case; "AdShowError"
     * matches, for example.
     */
    private const val SHOW_ERROR = "adshowerror"
    private const val PLAY_ERROR = "adplayerror"
    private const val LOAD_ERROR = "adloaderror"

    fun parse(
        code: String?,
        message: String? = null,
        type: String? = null,
        isNoBanner: Boolean? = null,
    ): ParsedAdError {
        // A null or unrecognised type, such as "timeout", gives UNKNOWN unless isNoBanner is true.
        val cause = when {
            // isNoBanner важнее типа ошибки
            isNoBanner == true -> ParsedAdError.Cause.NO_AD
            type?.lowercase() == SHOW_ERROR || type?.lowercase() == PLAY_ERROR ->
                ParsedAdError.Cause.MEDIA_PLAYBACK
            type?.lowercase() == LOAD_ERROR -> ParsedAdError.Cause.VAST_LOAD
            else -> ParsedAdError.Cause.UNKNOWN
        }
        return ParsedAdError(cause = cause, vastCode = code, message = message)
    }
}
