package com.ralvofen.rmpvast.model

/**
 * Errors are split into a load branch and a play branch, and both are sealed, so a `when` over
 * either one is exhaustive. The classes with the same name in the two branches are still different
 * types. For example, RmpLoadError.RmpNoAdError() is not equal to RmpPlayError.RmpNoAdError(),
 * even though their fields match.
 */
sealed interface RmpAdError {
    /**
     * Every subtype defaults this to null, so callers must handle a missing code. A default
     * message is built from the other arguments only when no message is passed.
     * RmpTimeoutError(5000) reads "загрузка не уложилась в 5000 мс", but passing message = null
     * explicitly keeps it null. Data class equality includes the message, so two otherwise
     * identical errors with different texts are not equal.
     */
    val vastCode: String?

    val message: String?

    sealed interface RmpLoadError : RmpAdError {
        // Мы не получили/не смогли доставить VAST
        data class RmpVastLoadError(
            override val vastCode: String? = null,
            override val message: String? = null
        ) : RmpLoadError

        // Нет рекламы, дали в ответ пустой VAST c тегом NO_AD
        data class RmpNoAdError(
            override val vastCode: String? = null,
            override val message: String? = null
        ) : RmpLoadError

        // Если по какой-то причине MediaPlayer не смог проиграть креатив VAST
        data class RmpMediaPlaybackError(
            override val vastCode: String? = null,
            override val message: String? = null
        ) : RmpLoadError

        // Не смогли загрузить html-страницу с VAST с сервера (например, нет доступа в сеть)
        // netErrorCode — код ошибки, при котором не удалось загрузить страницу.
        // Может быть null, если код неизвестен.
        data class RmpPageUnavailableError(
            val netErrorCode: Int? = null,
            override val vastCode: String? = null,
            override val message: String? = null
        ) : RmpLoadError

        // Рендер-процесс WebView завершился.
        // didCrash = true  → процесс аварийно завершился
        // didCrash = false → процесс выгружен системой
        data class RmpRenderProcessGoneError(
            val didCrash: Boolean,
            override val vastCode: String? = null,
            override val message: String? =
                if (didCrash) "рендер-процесс WebView упал"
                else "рендер-процесс WebView выгружен системой"
        ) : RmpLoadError

        // Загрузка не уложилась в отведённое время.
        // Поле timeoutMs — значение таймаута в мс для диагностики.
        data class RmpTimeoutError(
            val timeoutMs: Long,
            override val vastCode: String? = null,
            override val message: String? = "загрузка не уложилась в $timeoutMs мс"
        ) : RmpLoadError

        // Не можем определить или связать с одной из указанных причин, нужно проверить/доработать логику до более конкретной причины
        data class RmpUnknownError(
            override val vastCode: String? = null,
            override val message: String? = null
        ) : RmpLoadError
    }

    /**
     * This branch has no page-unavailable or timeout case, so those errors only exist on the load
     * side.
     */
    sealed interface RmpPlayError : RmpAdError {
        // Мы не получили/не смогли доставить VAST
        data class RmpVastLoadError(
            override val vastCode: String? = null,
            override val message: String? = null
        ) : RmpPlayError

        // Нет рекламы, дали в ответ пустой VAST с тегом NO_AD
        data class RmpNoAdError(
            override val vastCode: String? = null,
            override val message: String? = null
        ) : RmpPlayError

        // Если по какой-то причине MediaPlayer не смог проиграть креатив VAST
        data class RmpMediaPlaybackError(
            override val vastCode: String? = null,
            override val message: String? = null
        ) : RmpPlayError

        // Рендер-процесс WebView завершился во время проигрывания.
        // didCrash = true  → процесс аварийно завершился
        // didCrash = false → процесс выгружен системой
        data class RmpRenderProcessGoneError(
            val didCrash: Boolean,
            override val vastCode: String? = null,
            override val message: String? =
                if (didCrash) "рендер-процесс WebView упал"
                else "рендер-процесс WebView выгружен системой"
        ) : RmpPlayError

        // Не можем определить или связать с одной из указанных причин, нужно проверить/доработать логику до более конкретной причины
        data class RmpUnknownError(
            override val vastCode: String? = null,
            override val message: String? = null
        ) : RmpPlayError
    }
}
