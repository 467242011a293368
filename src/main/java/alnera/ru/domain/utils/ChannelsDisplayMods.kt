package alnera.ru.domain.utils

/**
 * How the channel list is laid out; type is the value saved in the settings.
 */
enum class ChannelsDisplayMods(val type: Int) {
    LINE(0),
    SQUARE(1);

    companion object {
        /**
         * An unknown saved value falls back to LINE.
         */
        @JvmStatic
        fun fromInt(type: Int): ChannelsDisplayMods = entries.firstOrNull { it.type == type } ?: LINE
    }
}
