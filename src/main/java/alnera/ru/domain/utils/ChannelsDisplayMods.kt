package alnera.ru.domain.utils

/**
 * How the channel list is laid out; type is the value saved in the settings, counted from 1 in
 * the order of the settings dialog's rows (DisplayModeDialog, SettingsFragment).
 */
enum class ChannelsDisplayMods(val type: Int) {
    /**
     * These type values are what gets saved; renumbering them changes what existing settings mean.
     */
    LINE(1),
    SQUARE(2);

    /**
     * fromInt never throws: any unknown value yields LINE.
     */
    companion object {
        /**
         * An unknown saved value falls back to LINE.
         */
        @JvmStatic
        fun fromInt(type: Int): ChannelsDisplayMods = entries.firstOrNull { it.type == type } ?: LINE
    }
}
