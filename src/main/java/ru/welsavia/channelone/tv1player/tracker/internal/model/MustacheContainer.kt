/*
 * Collects the values of a tracking request's mustache placeholders as strings in one map. Each
 * setter turns its input into text and overwrites one key, or several in setTimers, so every key
 * keeps the last value written. Setters given null, an empty URL or an unlisted ad type write
 * nothing and leave any earlier value in place.
 */
package ru.welsavia.channelone.tv1player.tracker.internal.model

import java.util.EnumMap

import ru.welsavia.channelone.tv1player.player.model.AdType
import ru.welsavia.channelone.tv1player.url.Mustache

/**
 * Класс, для хранения значений мышиных скобок (Mustache)
 * <p>
 * Пример заполнения:
 * setEventName(“sotp”);
 */
class MustacheContainer {

    /**
     * EnumMap rejects null keys and iterates in the declaration order of Mustache; it is exposed
     * as is, so outside code can change it too.
     */
    val mustachesForRequest: MutableMap<Mustache, String> = EnumMap(Mustache::class.java)

    /**
     * Until setEventName is called this yields "unknown event".
     */
    val eventName: String
        get() = mustachesForRequest[Mustache.EVENT_NAME] ?: UNKNOWN_EVENT

    fun refreshTime() {
        mustachesForRequest[Mustache.EVENT_TS] = Mustache.currentUserTime
    }

    fun setAdLoadingTime(timeMillis: Long) {
        mustachesForRequest[Mustache.CREATIVE_FROM_VAST_PARSE_TO_PLAY_MSEC] = timeMillis.toString()
    }

    /**
     * A null type, or any type other than the three rolls, leaves an AD_POSITION from an earlier
     * ad in place.
     */
    fun setAdPosition(adType: AdType?) {
        if (adType == null) return
        when (adType) {
            AdType.PREROLL -> mustachesForRequest[Mustache.AD_POSITION] =
                TYPE_PREROLL

            AdType.MIDROLL -> mustachesForRequest[Mustache.AD_POSITION] =
                TYPE_MIDROLL

            AdType.PAUSEROLL -> mustachesForRequest[Mustache.AD_POSITION] =
                TYPE_PAUSEROLL

            else -> {}
        }
    }

    fun setApiUrl(apiUrl: String) {
        if (apiUrl.isNotEmpty()) {
            mustachesForRequest[Mustache.API_URL] = apiUrl
        }
    }

    /**
     * Сливаем код и сообщение об ошибке в одну строку, слишком длинный результат обрезается
     */
    fun setErrorAdv(message: Throwable?, code: String?) {
        val errorAdv: String
        val errorCode = code ?: UNKNOWN_ERROR_CODE

        // The result is "[code] message", where a missing code becomes 000000 and a missing
        // throwable or message becomes "unknown error". When the message and code lengths plus 2
        // exceed 200, the text is cut to 199 characters: code 000000 with a 250-character message
        // gives 256 > 200.
        errorAdv = when {
            message == null -> "[$errorCode] $UNKNOWN_ERROR"
            message.message == null -> "[$errorCode] $UNKNOWN_ERROR"
            ((message.message?.length ?: 0) + (code
                ?: UNKNOWN_ERROR_CODE).length) + 2 > 200 ->
                "[$errorCode] ${message.message ?: UNKNOWN_ERROR}".substring(0, 199)

            else -> "[$errorCode] ${message.message ?: UNKNOWN_ERROR}"
        }

        mustachesForRequest[Mustache.ERROR_ADV] = errorAdv
    }

    fun setErrorCode(code: String?) {
        if (code != null) {
            mustachesForRequest[Mustache.ERROR_CODE] =
                code
        }
    }

    fun setErrorId(errorId: String?) {
        if (errorId != null) {
            mustachesForRequest[Mustache.ERROR_ID] = errorId
        }
    }

    fun setErrorTitle(errorText: String?) {
        if (errorText != null) {
            mustachesForRequest[Mustache.ERROR_TITLE] =
                errorText
        }
    }

    fun setErrorTitle(throwable: Throwable) {
        val exceptionFullName = throwable.javaClass.name
        // For a.b.IOException this gives IOException, and a nested class keeps its $ form, such as
        // Outer$Inner; a name with no dot gives an empty string.
        val exceptionName = exceptionFullName.substringAfterLast(".", "")

        mustachesForRequest[Mustache.ERROR_TITLE] = exceptionName
    }

    fun setEventName(eventName: String) {
        mustachesForRequest[Mustache.EVENT_NAME] = eventName
    }

    /**
     * Stores each counter's value at the time of this call, so later increments appear only after
     * another call.
     */
    fun setTimers(timersContainer: TimerCountsContainer) {
        mustachesForRequest[Mustache.CLIENT_AD_SEC] = timersContainer.adTime.toString()
        mustachesForRequest[Mustache.BUFFERING_SEC] =
            timersContainer.bufferingTime.toString()
        mustachesForRequest[Mustache.CONTENT_SEC] =
            timersContainer.mainContentTime.toString()
        mustachesForRequest[Mustache.PAUSE_SEC] = timersContainer.pausedTime.toString()
        mustachesForRequest[Mustache.INIT_SEC] = timersContainer.initTime.toString()
        mustachesForRequest[Mustache.BLACKOUT_SEC] =
            timersContainer.blackOutTime.toString()
        mustachesForRequest[Mustache.PREPARING_SEC] =
            timersContainer.preparingTime.toString()
    }

    companion object {
        private const val TYPE_MIDROLL = "midroll"
        private const val TYPE_PAUSEROLL = "pauseroll"
        private const val TYPE_PREROLL = "preroll"
        private const val UNKNOWN_ERROR_CODE = "000000"
        private const val UNKNOWN_ERROR = "unknown error"
        private const val UNKNOWN_EVENT = "unknown event"
    }
}
