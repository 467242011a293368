package alnera.ru.ctv.Download.Data.presets

/**
 * SharedPreferences keys below are persisted; renaming any value orphans data already stored under
 * the old name.
 */
private const val MY_PREF = "data"
/**
 * Ends with "=", so it is likely used as a prefix joined to a suffix rather than as a whole key.
 */
private const val QUALITY_CHANNEL = "QUALITY_KEY="
private const val TRIGGER = "TRIGGER="
private const val HASHSUM = "HASH_SUM="
private const val VIDEO_IS_GOOD_OR_NOT = "VIDEO_IS_GOOD_OR_NOT"

private const val DISPLAYING_ADS_DIALOG = "DISPLAYING_ADS_DIALOG"

private const val PROFILE_KEY = "PROFILE_KEY"

private const val FIRST_START_TIME = "START_APP"
private const val FIRST_START_FLAG = "START_APP_BOOL"
private const val UPDATE_PLAYLIST_FLAG = "UPDATE_FLAG"

private const val GAID = "gaid"
private const val IP_ADDRESS = "IP_ADDRESS"

private const val APPMETRICA_DEVICE_ID = "APPMETRICA_DEVICE_ID"
private const val CHROMECAST_ID = "CHROMECAST_ID"

/**
 * Name of a preferences file, separate from MY_PREF.
 */
private const val MY_SETTINGS = "MY_SETTINGS"
private const val SOUND = "SOUND_SETTINGS"
private const val PARAMETERS = "PARAMETERS_SETTINGS_A"
private const val BRIGHTNESS = "BRIGHTNESS_SETTINGS"
private const val AUTO_VIDEO = "AUTO_VIDEO_A"
private const val HIGH_VIDEO = "HIGH_VIDEO_A"
private const val LOW_VIDEO = "LOW_VIDEO_A"
private const val MANUAL_VIDEO = "MANUAL_VIDEO_A"
private const val MOBILE_RRIORITY = "PRIORITY_MOBILE_LOW_QUALITY_A"

private const val LAST_PLAYER_PLACE = "LAST_PLACE"
private const val LAST_PLAYER_ERROR = "LAST_PLAYER_ERROR"
private const val CONFIG_RESPONSE = "CONFIG_RESPONSE"

private const val LAST_CHANNEL_ID = "LAST_CHANNEL_ID"
private const val LAST_CHANNEL_DEBUG_INFO = "LAST_CHANNEL_DEBUG_INFO"
private const val LAST_CHANNEL_IS_FOREIGN = "LAST_CHANNEL_IS_FOREIGN"
/**
 * Shares the string "SHOW_IN_TOAST" with SHOW_IN_TOAST, so both constants read and write the same
 * stored value.
 */
private const val LAST_CHANNEL_TOAST = "SHOW_IN_TOAST"
private const val SHOW_IN_TOAST = "SHOW_IN_TOAST"

private const val FIRST_DIALOG_REGION = "FIRST_DIALOG_REGION"
private const val ISO_REGION = "ISO_REGION"
private const val REGION = "USER_REGION"
private const val IS_LOCATION_ALLOW = "IS_LOCATION_ALLOW"
private const val MOSCOW_FLAG = "MOSCOW_FLAG"
private const val REGION_NAME = "REGION_NAME"
private const val FIRST_LOCATION_REGION = "FIRST_LOCATION_REGION"
private const val USER_IGNORE_REGION = "USER_IGNORE_REGION"
private const val USER_TIMEZONE = "USER_TIMEZONE"
private const val USER_MINUTES = "USER_MINUTES"
private const val IS_NEED_FORCE_DOWNLOAD_EPG = "IS_NEED_FORCE_DOWNLOAD_EPG"

private const val ENABLE_LAST_CHANNEL_ON = "ENABLE_LAST_CHANNEL_ON"
private const val ENABLE_SOUND_LAST_CHANNEL = "ENABLE_SOUND_LAST_CHANNEL"

private const val TIMER_FLAG = "TIMER_FLAG"
private const val TIMER_TIME = "TIMER_TIME"

/**
 * The "_NEW" suffix means values stored under any other kids showcase key are not read through
 * this constant.
 */
private const val KIDS_SHOW_CASE = "KIDS_SHOW_CASE_NEW"
private const val PREMIUM_SHOW_CASE = "PREMIUM_SHOW_CASE"

private const val EXIT_KIDS_SHOW_CASE = "EXIT_KIDS_SHOW_CASE"

private const val PUSH_PERMISSION_REQUESTED = "PUSH_PERMISSION_REQUESTED"

private const val SCREEN_POSITION_KEY = "SCREEN_POSITION_KEY"

private const val SUBTITLES_FLAG = "subtitles_flag"

private const val ADAPTIVE_THEME = "adaptive_theme"
private const val THEME = "theme"

private const val MOBILE_PRIORITY_BEFORE_SUB = "MOBILE_PRIORITY_BEFORE_SUB"
private const val DIALOG_TV_NOTIFICATION = "DIALOG_TV_NOTIFICATION"
private const val DIALOG_ESTIMATE_SHOW_FLAG = "DIALOG_ESTIMATE_SHOW_FLAG"

private const val ADV = "ADV"

private const val SUBSCRIPTION = "SUBSCRIPTION"
private const val SUBSCRIPTION_NAME = "SUBSCRIPTION_NAME"
private const val SUBSCRIPTION_EMAIL = "SUBSCRIPTION_EMAIL"

private const val CHANNELS_VPAID_URL = "channels_vpaid_url_new"
private const val DEFAULT_VPAID_URL = "default_vpaid_url"

private const val ADS_ENABLE_FIRST = "ADS_ENABLE_FIRST"
private const val RATE_TIMEOUT = "RATE_TIMEOUT"
private const val ADS_TIMEOUT = "ADS_TIMEOUT"
private const val ADS_TIMEOUT_OTHER = "ADS_TIMEOUT_OTHER"
