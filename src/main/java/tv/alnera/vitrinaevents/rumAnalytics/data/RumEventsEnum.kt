package tv.alnera.vitrinaevents.rumAnalytics.data

/**
 * Соответственно мы знаем, что тут находится список отправляемых событий
 *
 */
enum class RumEventsEnum(val value: String) {
    /**
     * The value strings are the event names matched against keys of Tracking.event.
     */
    ERROR("error"),
    FIRST_PLAY_OR_AD("first_play_or_ad"),
    HEARTBEAT("heartbeat"),
    CONTENT_END("content_end"),
}
