/*
 * String keys shared across the dependency graph: some name SharedPreferences files and entries,
 * and the NAMED_ ones act as @Named qualifiers that pair each provider with its injection points.
 */
package alnera.ru.common.di

const val LANGUAGE_CODE_KEY = "language_code_key"
const val SHARED_PREFS_KEY = "language_shared_preferences"

const val SUPPORTED_LANGUAGES = "supported_languages"
const val SIMILAR_LANGUAGES = "similar_languages"

// mute
const val MUTE_SHARED_PREFS_VALUE = "mute_mode_value"
const val MUTE_RECEIVED_SHARED_PREFS_VALUE = "mute_mode_stat"
const val MUTE_PERMANENTLY_BLOCKED_VALUE = "mute_permanently_blocked_value"
const val MUTE_ACTIVATE_STATUS_VALUE = "mute_activate_status_value"
const val NAMED_MUTE_SHARED_PREFS_KEY = "mute_mode_shared_preferences"
const val NAMED_OlD_ANDROID_DATA_MUTE_SHARED_PREFS_KEY = "mute_shared_preferences"
/**
 * Qualifiers must match exactly on both sides, so changing a value here moves provider and
 * consumer together, which a bare literal qualifier such as "api_domain" does not.
 */
const val NAMED_MUTE_MODE = "mute_mode"
const val NAMED_ACTIVATE_STATUS = "activate_status"
const val NAMED_INSTALL_TS = "install_ts"
const val NAMED_IS_VALVORO_ENABLED = "is_valvoro_enabled"
const val NAMED_IS_MERGE_VALVORO = "is_merge_valvoro"


const val NAMED_PLATFORM = "platform"
const val NAMED_GAID = "gaid"
const val NAMED_DEVICE_ID = "deviceId"
const val NAMED_SESSION_ID = "session_id"
const val NAMED_INSTALLATION_ID = "installation_id"
