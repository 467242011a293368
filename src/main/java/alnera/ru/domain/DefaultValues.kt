/*
 * Holds fallback values for the app's stored settings and flags, used when nothing has been saved
 * yet. Almost all of them are compile-time constants in one companion object. The exceptions are
 * values Kotlin cannot make const: an enum's string and a set.
 */
package alnera.ru.domain

import alnera.ru.domain.ProfileType

class DefaultValues {

    companion object {
        const val DEFAULT_THEME = true
        const val USER_REGION_DEFAULT_CODE = -62425
        const val QUALITY_CHANNEL = -1
        const val FIRST_START_FLAG = false
        const val CONFIG_RESPONSE = true
        const val UPDATE_PLAYLIST_FLAG = false

        const val MOBILE_PRIORITY_FLAG = true
        const val MOBILE_PRIORITY_BEFORE_SUB = true
        const val SUBSCRIPTION = false
        const val TIMER_FLAG = false
        const val MAX_SLEEP_TIMER = 180
        const val TIMER_TIME = 10
        const val SOUND_FLAG = true
        const val BRIGHTNESS_FLAG = true
        const val SUBTITLES_FLAG = false
        const val FIRST_LOCATION_REGION = false
        const val MANUAL_VIDEO = false
        const val AUTO_VIDEO = true
        const val AUTO_REGION = 0L
        const val LOW_VIDEO = false
        const val HIGH_VIDEO = false
        const val SHOW_IN_TOAST = false
        const val VIDEO_IS_GOOD_OR_NOT = false
        const val USE_CDN_FLAG = false
        /**
         * Kept as a string, like USER_TIMEZONE below, so its type matches the string form the
         * setting is stored in.
         */
        const val USER_MINUTES = "0"
        const val USER_TIMEZONE = "3"
        const val USER_REGION = 0
        const val REGION_NAME = "не установлен"
        const val IS_LOCATION_ALLOW = false
        const val MOSCOW_FLAG = false
        const val FIRST_START_TIME = 0L
        const val ENABLE_LAST_CHANNEL_ON = true
        const val ENABLE_SOUND_LAST_CHANNEL = false
        const val ADS_ENABLE_FIRST = false
        const val ADS_TIMEOUT = 45
        const val ADS_TIMEOUT_OTHER = 45
        const val IS_NEED_FORCE_DOWNLOAD_EPG = false
        const val DIALOG_ESTIMATE_SHOW_FLAG = false
        const val SCREEN_POSITION_KEY = 0
        const val KIDS_SHOW_CASE = false
        const val PREMIUM_SHOW_CASE = false
        const val EXIT_KIDS_SHOW_CASE = false
        const val FIRST_DIALOG_REGION = false
        const val ADV = false
        const val TRIGGER = true
        const val RATE_TIMEOUT = 43200L
        const val DISPLAYING_ADS_DIALOG = false
        const val USER_IGNORE_REGION = true
        const val PUSH_PERMISSION_REQUESTED = false
        const val DIALOG_TV_NOTIFICATION = false
        const val LAST_CHANNEL_TOAST_WAS_SHOWN = false
        const val IP_ADDRESS = ""
        /**
         * val, not const, because an enum's toString() is not a compile-time constant.
         */
        val PROFILE_KEY = ProfileType.DEFAULT.toString()
        const val CHROMECAST_ID = "CAST_APP_ID_PLACEHOLDER"
        /**
         * No saved display mode: the app's own default applies (see ChannelsDisplayMods).
         */
        const val CHANNELS_DISPLAY_MODE = -1
        const val LAST_CHANNEL_DRM_STATUS = 0
        const val LAST_PLAYER_QUALITY = ""
        /**
         * A Set cannot be const, so this is a val holding an empty set.
         */
        val TVIS_CHANNELS: Set<String> = emptySet()
    }
}
