package com.ralvofen.rmpvast.internal.web.bridge

import com.ralvofen.rmpvast.model.RmpAdError

/**
 * Типизированный результат разбора `AdError(...)`, который прислал плеер (см.
 * [AdErrorParser]).
 *
 * Публичный [RmpAdError] получается через [asLoadError]/[asPlayError].
 */
internal data class ParsedAdError(
    val cause: Cause,
    val vastCode: String? = null,
    val message: String? = null,
) {
    /** Причина ошибки. Определяет, какой публичный [RmpAdError] будет создан. */
    enum class Cause {
        /** Реклама отсутствует. */
        NO_AD,

        /** Ошибка загрузки VAST. */
        VAST_LOAD,

        /** Ошибка показа или воспроизведения медиа. */
        MEDIA_PLAYBACK,

        /** Неклассифицированная ошибка. */
        UNKNOWN,
    }

    /** Ошибка в виде [RmpAdError.RmpLoadError]. */
    fun asLoadError(): RmpAdError.RmpLoadError = when (cause) {
        // This when is exhaustive over Cause, so a new constant will not compile until it gets a
        // branch here and in asPlayError.
        Cause.NO_AD -> RmpAdError.RmpLoadError.RmpNoAdError(vastCode, message)
        Cause.VAST_LOAD -> RmpAdError.RmpLoadError.RmpVastLoadError(vastCode, message)
        Cause.MEDIA_PLAYBACK -> RmpAdError.RmpLoadError.RmpMediaPlaybackError(vastCode, message)
        Cause.UNKNOWN -> RmpAdError.RmpLoadError.RmpUnknownError(vastCode, message)
    }

    /** Ошибка в виде [RmpAdError.RmpPlayError]. */
    fun asPlayError(): RmpAdError.RmpPlayError = when (cause) {
        // Same mapping as asLoadError, but into the RmpPlayError hierarchy; vastCode and message
        // are passed through unchanged.
        Cause.NO_AD -> RmpAdError.RmpPlayError.RmpNoAdError(vastCode, message)
        Cause.VAST_LOAD -> RmpAdError.RmpPlayError.RmpVastLoadError(vastCode, message)
        Cause.MEDIA_PLAYBACK -> RmpAdError.RmpPlayError.RmpMediaPlaybackError(vastCode, message)
        Cause.UNKNOWN -> RmpAdError.RmpPlayError.RmpUnknownError(vastCode, message)
    }
}
