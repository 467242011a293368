/*
 * Holds labels for player events: one event name, names for reporting a problem and turning on
 * notifications, and then source labels for casting, picture-in-picture, sound, lock and the
 * scaling modes.
 */
package tv.alnera.limemetrica

object BasePlayerEventsResources {
    ////// Название событий
    const val playerEventName = "Плеер ТВ"
    const val reportProblemName = "сообщить о проблеме"
    const val reportProblemSendEventName = "отправить"
    const val notificationEventName = "включить уведомление"

    ///// Название источников событий
    const val epgEventName = "EPG"
    /**
     * The guide source has a Latin label and a Russian label. They are distinct values, so a
     * comparison against one will not match the other.
     */
    const val epgEventNameLime = "Телепрограмма"

    const val chromeCastEventName = "chromecast"
    const val pipEventName = "PIP"
    const val soundEventName = "звук"
    const val blockEventName = "блокировка"
    const val tapScaleEventName = "тап масштаб"
    const val stretchEventName = "растянуть"
    const val heightEventName = "по высоте"
    const val cropEventName = "кроп"
}
