/*
 * Collects the labels for TV player actions as compile-time constants, from aspect modes such as
 * stretch and crop to picture-in-picture and sound-only.
 */
package alnera.ru.ctv.Constants

class PlayerStatistic {
    companion object {
        const val playerEventName = "Плеер ТВ"

        const val chromeCastEventName = "chromecast"

        const val stretchEventName = "растянуть"

        const val heightEventName = "по высоте"

        const val cropEventName = "кроп"

        const val epgEventName = "EPG"

        const val blockEventName = "блокировка"

        /**
         * Differs from ProblemStatistic.problemEventName only in letter case, so an exact string
         * comparison between the two fails.
         */
        const val reportProblemName = "сообщить о проблеме"

        const val pipEventName = "PIP"

        const val onlySoundEventName = "только звук"
    }
}
