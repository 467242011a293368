/*
 * Holds the "watch" event name and its parameter keys, with enums that map sound state and window
 * mode to string values.
 */
package com.ralvofen.kinolenta.analytics.constants

object WatchTimeEvent {
    const val WATCH_TIME = "watch"

    const val WINDOW = "window"

    const val QUALITY = "quality"

    const val SOUND = "sound"

    const val SPEED = "speed"

    enum class Sound(val key: String) {
        ON("on"),
        OFF("off"),
    }

    enum class Window(val key: String) {
        PIP("pip"),
        FULLSCREEN("full"),
        ;

        companion object {
            /**
             * Matches on key, not the enum name; any unknown string, such as "mini", falls back to
             * FULLSCREEN instead of throwing.
             */
            fun fromKey(key: String): Window {
                return entries.firstOrNull { it.key == key } ?: FULLSCREEN
            }
        }
    }
}
