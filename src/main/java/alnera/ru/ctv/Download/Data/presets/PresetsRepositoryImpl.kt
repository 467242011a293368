/*
 * Stores the app's user presets and one-time flags in two Android SharedPreferences files and
 * exposes them through PresetsRepository getters and setters. getInstance opens the "MY_SETTINGS"
 * file for nearly every value. It opens the "data" file only for the theme flags used by
 * isAdaptiveTheme and setAdaptiveTheme. Each setter writes through edit() and commit(), which
 * saves synchronously on the calling thread, and each getter gives its own default for a missing
 * key. Most values use one key each, but video quality packs four 1/0 fields into one string, and
 * some keys join a prefix with a profile, channel or trigger. Gson turns LastPlace and the VPAID
 * map into JSON strings.
 */
package alnera.ru.ctv.Download.Data.presets

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import alnera.ru.domain.DefaultValues
import alnera.ru.domain.LastPlace
import alnera.ru.ctv.Download.Domain.PresetsRepository
import alnera.ru.domain.ProfileType
import alnera.ru.domain.Trigger
import alnera.ru.domain.VideoQuality

/**
 * Inside PresetsRepositoryImpl, each key name resolves to the companion object's constant of that
 * name before any top-level one. Changing a value here therefore does not change a stored key
 * wherever the companion declares the same name. For example, HASH_SUM inside the class is
 * "HASH_SUM", not "HASH_SUM=". MY_PREF and MY_SETTINGS hold the same file names that getInstance
 * writes out as literals.
 */
private const val MY_PREF = "data"
private const val QUALITY_CHANNEL = "QUALITY_KEY="
/**
 * Ends in "=", while the class builds trigger keys from the companion's "TRIGGER" plus its own "="
 * separator, giving "TRIGGER=" followed by the trigger.
 */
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
 * Both names hold the same string, and that is the one key the class uses for both the
 * last-channel toast flag and the show-in-toast flag.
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

private const val KIDS_SHOW_CASE = "KIDS_SHOW_CASE_NEW"
private const val PREMIUM_SHOW_CASE = "PREMIUM_SHOW_CASE"

private const val EXIT_KIDS_SHOW_CASE = "EXIT_KIDS_SHOW_CASE"

private const val PUSH_PERMISSION_REQUESTED = "PUSH_PERMISSION_REQUESTED"

private const val SCREEN_POSITION_KEY = "SCREEN_POSITION_KEY"

private const val SUBTITLES_FLAG = "subtitles_flag"

/**
 * These values match the literal keys that isAdaptiveTheme and setAdaptiveTheme read and write in
 * the theme file.
 */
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

/**
 * Takes the main settings store and a separate theme store, and only the two adaptive-theme
 * methods touch themeSharedPrefs. The class keeps no fields besides the two stores, so every
 * getter reads the value currently saved.
 */
class PresetsRepositoryImpl(
    private val sharedPrefs: SharedPreferences,
    private val themeSharedPrefs: SharedPreferences
) : PresetsRepository {

    /**
     * Keys the hash per profile as "HASH_SUM=" plus the profile's name. A null hash removes the
     * key, because putString with a null value acts as remove, so getHash then returns null.
     */
    override fun saveHash(profileType: ProfileType, hash: String?) {
        sharedPrefs.edit().putString(HASH_SUM + "=" + profileType.name, hash).commit()
    }

    override fun getHash(profileType: ProfileType): String? {
        return sharedPrefs.getString(HASH_SUM + "=" + profileType.name, null)
    }

    /**
     * A null value removes the key, so getUserMinutes then falls back to "0".
     */
    override fun saveUserMinutes(minutes: String?) {
        sharedPrefs.edit().putString(USER_MINUTES, minutes).commit()
    }

    override fun getUserMinutes(): String {
        // The elvis only satisfies getString's nullable return type, since a missing key already
        // yields the "0" default.
        return sharedPrefs.getString(USER_MINUTES, "0") ?: "0"
    }

    override fun saveUserTimeZone(minutes: String) {
        sharedPrefs.edit().putString(USER_TIMEZONE, minutes).commit()
    }

    override fun getUserTimeZone(): String {
        // Returns "3" when no time zone was saved.
        return sharedPrefs.getString(USER_TIMEZONE, "3") ?: "3"
    }

    override fun setRateTimeOut(timeout: Long) {
        sharedPrefs.edit().putLong(RATE_TIMEOUT, timeout).commit()
    }

    override fun setMoscowFlag(flag: Boolean) {
        sharedPrefs.edit().putBoolean(MOSCOW_FLAG, flag).commit()
    }

    override fun getMoscowFlag(): Boolean {
        return sharedPrefs.getBoolean(MOSCOW_FLAG, false)
    }

    override fun setConfigResponseStatus(success: Boolean) {
        sharedPrefs.edit().putBoolean(CONFIG_RESPONSE, success).commit()
    }

    override fun getConfigResponseStatus(): Boolean {
        // Defaults to true, so before any status is recorded the config response reads as a
        // success.
        return sharedPrefs.getBoolean(CONFIG_RESPONSE, true)
    }

    override fun getRateTimeOut(): Long {
        // Returns DEFAULT_RATE_TIMEOUT, 43200, until setRateTimeOut saves a value.
        return sharedPrefs.getLong(RATE_TIMEOUT, DEFAULT_RATE_TIMEOUT)
    }

    override fun saveUserRegion(region: Int) {
        sharedPrefs.edit().putInt(USER_REGION, region).commit()
    }

    override fun getUserRegion(): Int {
        // Returns 0 when no region was saved.
        return sharedPrefs.getInt(USER_REGION, 0)
    }

    override fun setUserIsNotIgnoreRegion() {
        // Writes false, and this class has no method that writes true. Because the getter defaults
        // to true, the flag reads true until this is first called and false after that.
        sharedPrefs.edit().putBoolean(USER_IGNORE_REGION, false).commit()
    }

    override fun isUserIgnoreRegion(): Boolean {
        return sharedPrefs.getBoolean(USER_IGNORE_REGION, true)
    }

    override fun saveSoundSettings(flag: Boolean) {
        sharedPrefs.edit().putBoolean(SOUND_SETTINGS, flag).commit()
    }

    override fun getSoundSettings(): Boolean {
        // Sound and brightness both default to true when unset.
        return sharedPrefs.getBoolean(SOUND_SETTINGS, true)
    }

    override fun saveBrightnessSettings(flag: Boolean) {
        sharedPrefs.edit().putBoolean(BRIGHTNESS_SETTINGS, flag).commit()
    }

    override fun getBrightnessSettings(): Boolean {
        return sharedPrefs.getBoolean(BRIGHTNESS_SETTINGS, true)
    }

    override fun getQuality(): VideoQuality {
        // Checks the auto field first, then the high field, and otherwise returns LOW. For
        // example, "0:1:0:1" gives HIGH, and "0:0:0:0" also gives LOW because neither earlier
        // field is set. With nothing stored, getQualitySettings reports auto, so the result is
        // AUTO.
        val videoQuality = getQualitySettings()
        return if (videoQuality[AUTO_VIDEO] == true) {
            VideoQuality.AUTO
        } else if (videoQuality[HIGH_VIDEO] == true) {
            VideoQuality.HIGH
        } else {
            VideoQuality.LOW
        }
    }

    override fun setQuality(quality: VideoQuality) {
        // Rewrites the first three fields for the chosen quality and carries over the stored
        // manual field as the fourth, so the memorize flag survives. For example, stored "1:0:0:1"
        // with HIGH becomes "0:1:0:1". The read and the write are separate calls on the store, not
        // one edit.
        val qualityString = when (quality) {
            VideoQuality.AUTO -> "1:0:0:"
            VideoQuality.HIGH -> "0:1:0:"
            VideoQuality.LOW -> "0:0:1:"
        } + if (getQualitySettings()[MANUAL_VIDEO] == true) "1" else "0"

        saveQualitySettings(qualityString)
    }

    override fun getQualityMemorize(): Boolean {
        // True only when the fourth packed field is 1, and false when nothing is stored.
        return getQualitySettings()[MANUAL_VIDEO] == true
    }

    override fun setQualityMemorize(flag: Boolean) {
        // Works like setQuality in reverse: it keeps the current quality from getQuality and
        // replaces only the fourth field. For example, "0:1:0:1" with flag false becomes
        // "0:1:0:0". A stored value with neither the auto nor the high field set comes back from
        // getQuality as LOW, so it is rewritten as "0:0:1:" plus the flag.
        val quality = getQuality()
        val qualityString = when (quality) {
            VideoQuality.AUTO -> "1:0:0:"
            VideoQuality.HIGH -> "0:1:0:"
            VideoQuality.LOW -> "0:0:1:"
        } + if (flag) "1" else "0"

        saveQualitySettings(qualityString)
    }

    // Stored as "auto:high:low:manual", each field 1 or 0
    private fun getQualitySettings(): HashMap<String, Boolean> {
        // The map keys AUTO_VIDEO to MANUAL_VIDEO only label fields in memory. The packed string
        // itself is stored under PARAMETERS_SETTINGS.
        val hashMap: HashMap<String, Boolean> = hashMapOf()
        val string = sharedPrefs.getString(PARAMETERS_SETTINGS, null)

        if (string != null) {
            // A field counts as set only when it parses to 1. A stored string with fewer than four
            // fields, or with a non-numeric field, throws here, and none of the four quality
            // methods catch it.
            val list = string.split(":")
            hashMap[AUTO_VIDEO] = list[0].toInt() == 1
            hashMap[HIGH_VIDEO] = list[1].toInt() == 1
            hashMap[LOW_VIDEO] = list[2].toInt() == 1
            hashMap[MANUAL_VIDEO] = list[3].toInt() == 1
        } else {
            // With nothing stored, these defaults mean auto quality without memorize, the same as
            // "1:0:0:0".
            hashMap[AUTO_VIDEO] = true
            hashMap[HIGH_VIDEO] = false
            hashMap[LOW_VIDEO] = false
            hashMap[MANUAL_VIDEO] = false
        }

        return hashMap
    }

    private fun saveQualitySettings(value: String) {
        // Stores the string unchanged, so every caller must build all four fields that
        // getQualitySettings reads back.
        sharedPrefs.edit().putString(PARAMETERS_SETTINGS, value).commit()
    }

    override fun getLastChannelSettings(): Boolean {
        // Showing the last channel defaults to on, and its muted setting below defaults to off.
        return sharedPrefs.getBoolean(ENABLE_LAST_CHANNEL_ON, true)
    }

    override fun saveLastChannelSettings(flag: Boolean) {
        sharedPrefs.edit().putBoolean(ENABLE_LAST_CHANNEL_ON, flag).commit()
    }

    override fun getLastChannelMutedSettings(): Boolean {
        return sharedPrefs.getBoolean(ENABLE_SOUND_LAST_CHANNEL, false)
    }

    override fun saveLastChannelMutedSettings(flag: Boolean) {
        sharedPrefs.edit().putBoolean(ENABLE_SOUND_LAST_CHANNEL, flag).commit()
    }


    override fun isAdaptiveTheme(): Boolean {
        // Reads the "data" file. If the older boolean "theme" is true, it is cleared to false and
        // adaptive_theme is set to true, so this switch happens only on the first call that sees
        // it. Otherwise adaptive_theme is returned, with a default of true.
        return try {
            if (themeSharedPrefs.getBoolean("theme", false)) {
                themeSharedPrefs.edit().putBoolean("theme", false).commit()
                setAdaptiveTheme(flag = true)
                true
            } else {
                themeSharedPrefs.getBoolean("adaptive_theme", true)
            }
        } catch (e: Exception) {
            setAdaptiveTheme(flag = true)
            true
        }
    }

    override fun setAdaptiveTheme(flag: Boolean) {
        // Writes the same literal key that isAdaptiveTheme reads, in the theme file rather than
        // the main settings file.
        themeSharedPrefs.edit().putBoolean("adaptive_theme", flag).commit()
    }

    override fun setUpdatePlaylist(flag: Boolean) {
        sharedPrefs.edit().putBoolean(UPDATE_FLAG, flag).commit()
    }

    override fun getUpdatePlaylist(): Boolean {
        // The playlist update flag defaults to false.
        return sharedPrefs.getBoolean(UPDATE_FLAG, false)
    }


    override fun setMobilePriority(flag: Boolean) {
        sharedPrefs.edit().putBoolean(PRIORITY_MOBILE_LOW_QUALITY, flag).commit()
    }

    override fun getMobilePriority(): Boolean {
        // Both mobile-priority flags default to true when unset.
        return sharedPrefs.getBoolean(PRIORITY_MOBILE_LOW_QUALITY, true)
    }

    override fun setMobilePriorityBeforeSub(flag: Boolean) {
        sharedPrefs.edit().putBoolean(MOBILE_PRIORITY_BEFORE_SUB, flag).commit()
    }

    override fun getMobilePriorityBeforeSub(): Boolean {
        return sharedPrefs.getBoolean(MOBILE_PRIORITY_BEFORE_SUB, true)
    }

    override fun setTimerFlag(flag: Boolean) {
        sharedPrefs.edit().putBoolean(TIMER_FLAG, flag).commit()
    }

    override fun getTimerFlag(): Boolean {
        // The timer is off by default, and its time defaults to 10.
        return sharedPrefs.getBoolean(TIMER_FLAG, false)
    }

    override fun setTimerTime(value: Int) {
        sharedPrefs.edit().putInt(TIMER_TIME, value).commit()
    }

    override fun getTimerTime(): Int {
        return sharedPrefs.getInt(TIMER_TIME, 10)
    }

    override fun getLastChannelId(profileType: ProfileType): String? {
        // The key is LAST_CHANNEL_ID, an underscore and the profile's type value, so each profile
        // keeps its own last channel. The hash key differs: it uses name with "=".
        return sharedPrefs.getString(LAST_CHANNEL_ID + "_" + profileType.type, null)
    }

    override fun setLastChannelIsForeign(foreign: String?) {
        // Stored once for all profiles, unlike the per-profile last channel id, and null removes
        // it.
        sharedPrefs.edit().putString(LAST_CHANNEL_IS_FOREIGN, foreign).commit()
    }

    override fun getLastChannelIsForeign(): String? {
        return sharedPrefs.getString(LAST_CHANNEL_IS_FOREIGN, null)
    }

    override fun setLastChannelId(channelId: String?, profileType: ProfileType) {
        // A null channelId removes this profile's key, so getLastChannelId returns null for it
        // afterwards.
        sharedPrefs.edit().putString(LAST_CHANNEL_ID + "_" + profileType.type, channelId).commit()
    }

    override fun getLastChannelForDebugInfo(): String? {
        return sharedPrefs.getString(LAST_CHANNEL_DEBUG_INFO, null)
    }

    override fun setLastChannelForDebugInfo(text: String?) {
        sharedPrefs.edit().putString(LAST_CHANNEL_DEBUG_INFO, text).commit()
    }

    override fun getLastPlayerPlace(): LastPlace {
        // Parses the Gson JSON written by setLastPlayerPlace. A missing key, or any exception
        // while parsing, falls back to LastPlace.CHANNELS.
        return try {
            val string = sharedPrefs.getString(LAST_PLACE, null)
            if (string != null) {
                Gson().fromJson(string, LastPlace::class.java)
            } else {
                LastPlace.CHANNELS
            }
        } catch (e: Exception) {
            LastPlace.CHANNELS
        }
    }

    override fun setLastPlayerPlace(lastPlace: LastPlace) {
        // Creates a new Gson each call, and the JSON written here is what getLastPlayerPlace
        // parses back.
        sharedPrefs.edit().putString(LAST_PLACE, Gson().toJson(lastPlace)).commit()
    }

    override fun isLastChannelToastWasShown(): Boolean {
        // Shares the SHOW_IN_TOAST key with getShowInToast and setShowInToast, so setting either
        // flag sets both.
        return sharedPrefs.getBoolean(SHOW_IN_TOAST, false)
    }

    override fun setLastChannelToastWasShown() {
        sharedPrefs.edit().putBoolean(SHOW_IN_TOAST, true).commit()
    }

    override fun saveAppmetricaDeviceId(deviceId: String?) {
        sharedPrefs.edit().putString(APPMETRICA_DEVICE_ID, deviceId).commit()
    }

    override fun getAppmetricaDeviceId(): String? {
        return sharedPrefs.getString(APPMETRICA_DEVICE_ID, null)
    }

    override fun getFirstStartAppTimeFlag(): Boolean {
        return sharedPrefs.getBoolean(START_APP_BOOL, false)
    }

    override fun setFirstStartAppTime(timeMs: Long) {
        // Time and flag go through one editor and a single commit, so they are stored together.
        // Until this runs, getFirstStartAppTimeFlag stays false and getFirstStartAppTime returns
        // 0.
        sharedPrefs.edit()
            .putLong(START_APP, timeMs)
            .putBoolean(START_APP_BOOL, true)
            .commit()
    }

    override fun getFirstStartAppTime(): Long {
        return sharedPrefs.getLong(START_APP, 0)
    }

    override fun getDialogTvNotificationWasShown(): Boolean {
        return sharedPrefs.getBoolean(DIALOG_TV_NOTIFICATION, false)
    }

    override fun setDialogTvNotificationWasShown() {
        // Only ever sets true, and this class cannot clear it. The region dialog, location dialog,
        // showcase and ads-dialog markers work the same way.
        sharedPrefs.edit().putBoolean(DIALOG_TV_NOTIFICATION, true).commit()
    }

    override fun setRegionDialogShowing() {
        sharedPrefs.edit().putBoolean(FIRST_DIALOG_REGION, true).commit()
    }

    override fun isRegionDialogShowing(): Boolean {
        return sharedPrefs.getBoolean(FIRST_DIALOG_REGION, false)
    }

    override fun saveRegionName(name: String) {
        sharedPrefs.edit().putString(REGION_NAME, name).commit()
    }

    override fun getRegionName(): String {
        // Falls back to a fixed placeholder text when no region name was saved.
        val string = sharedPrefs.getString(REGION_NAME, "не установлен")

        return string ?: "не установлен"
    }

    override fun setAdv(advert: Boolean) {
        sharedPrefs.edit().putBoolean(ADV, advert).commit()
    }

    override fun getAdv(): Boolean {
        return sharedPrefs.getBoolean(ADV, false)
    }

    override fun setHasSubscription(value: Boolean) {
        sharedPrefs.edit().putBoolean(SUBSCRIPTION, value).commit()
    }

    override fun isHasSubscription(): Boolean {
        return sharedPrefs.getBoolean(SUBSCRIPTION, false)
    }

    override fun isSubtitlesOn(): Boolean {
        return sharedPrefs.getBoolean(SUBTITLES_FLAG, false)
    }

    override fun setSubtitlesOn(flag: Boolean) {
        sharedPrefs.edit().putBoolean(SUBTITLES_FLAG, flag).commit()
    }

    override fun getLastPlayerError(): String? {
        return sharedPrefs.getString(PLAYER_ERROR, null)
    }

    override fun resetLastPlayerError() {
        // Putting null removes the key, so getLastPlayerError returns null afterwards, the same as
        // setLastPlayerError(null).
        sharedPrefs.edit().putString(PLAYER_ERROR, null).commit()
    }

    override fun setLastPlayerError(error: String?) {
        sharedPrefs.edit().putString(PLAYER_ERROR, error).commit()
    }

    override fun setVideoIsGoodOrNot(flag: Boolean) {
        sharedPrefs.edit().putBoolean(VIDEO_IS_GOOD_OR_NOT, flag).commit()
    }

    override fun getVideoIsGoodOrNot(): Boolean {
        return sharedPrefs.getBoolean(VIDEO_IS_GOOD_OR_NOT, false)
    }

    override fun isDialogEstimateShowing(): Boolean {
        return sharedPrefs.getBoolean(DIALOG_ESTIMATE_SHOW, false)
    }

    override fun setDialogEstimateShowing(flag: Boolean) {
        sharedPrefs.edit().putBoolean(DIALOG_ESTIMATE_SHOW, flag).commit()
    }

    override fun saveAdsTimeout(timeout: Int) {
        // Stored under "ADS_TIMEOUT" through ADS_TIMEOUT_FIRST. The first and other timeouts both
        // default to 45 when unset.
        sharedPrefs.edit().putInt(ADS_TIMEOUT_FIRST, timeout).commit()
    }

    override fun loadAdsTimeout(): Int {
        return sharedPrefs.getInt(ADS_TIMEOUT_FIRST, 45)
    }

    override fun saveAdsIsFirst(flag: Boolean) {
        sharedPrefs.edit().putBoolean(ADS_ENABLE_FIRST, flag).commit()
    }

    override fun saveAdsOtherTimeout(timeout: Int) {
        sharedPrefs.edit().putInt(ADS_TIMEOUT_OTHER, timeout).commit()
    }

    override fun loadAdsOtherTimeout(): Int {
        return sharedPrefs.getInt(ADS_TIMEOUT_OTHER, 45)
    }

    override fun getAdsIsFirst(): Boolean {
        // Defaults to false until saveAdsIsFirst stores a value.
        return sharedPrefs.getBoolean(ADS_ENABLE_FIRST, false)
    }

    override fun displayingAdsDialogWasShown() {
        sharedPrefs.edit().putBoolean(DISPLAYING_ADS_DIALOG_WAS_SHOWN, true).commit()
    }

    override fun isDisplayingAdsDialogWasShown(): Boolean {
        return sharedPrefs.getBoolean(DISPLAYING_ADS_DIALOG_WAS_SHOWN, false)
    }

    override fun saveUserGaid(gaid: String?) {
        sharedPrefs.edit().putString(GAID_KEY, gaid).commit()
    }

    override fun getUserGaid(): String? {
        return sharedPrefs.getString(GAID_KEY, null)
    }

    override fun setIsoRegion(region: String) {
        sharedPrefs.edit().putString(ISO_REGION, region).commit()
    }

    override fun getIsoRegion(): String? {
        return sharedPrefs.getString(ISO_REGION, null)
    }

    override fun setNeedDownloadEpg(flag: Boolean) {
        sharedPrefs.edit().putBoolean(IS_NEED_FORCE_DOWNLOAD_EPG, flag).commit()
    }

    override fun isNeedDownloadEpg(): Boolean {
        return sharedPrefs.getBoolean(IS_NEED_FORCE_DOWNLOAD_EPG, false)
    }

    override fun getDefaultVpaidUrl(): String? {
        return sharedPrefs.getString(DEFAULT_VPAID_URL, null)
    }

    override fun saveDefaultVpaidUrl(url: String?) {
        sharedPrefs.edit().putString(DEFAULT_VPAID_URL, url).commit()
    }

    override fun getChannelsVpaidUrl(): HashMap<String, String>? {
        // The TypeToken keeps the HashMap<String, String> type at run time, which Gson needs to
        // rebuild the generic map. The early return inside try gives null when nothing is stored,
        // and any parse exception also yields null.
        return try {
            val string = sharedPrefs.getString(CHANNELS_VPAID_URL, null) ?: return null

            val listType = object : TypeToken<HashMap<String, String>>() {}.type
            Gson().fromJson(string, listType)
        } catch (e: Exception) {
            null
        }
    }

    override fun saveChannelsVpaidUrl(map: HashMap<String, String>?) {
        // The let block returns commit's Boolean, which is never null, so the elvis branch runs
        // only for a null map. That branch removes the key, because putString with null acts as
        // remove.
        map?.let {
            sharedPrefs.edit().putString(CHANNELS_VPAID_URL, Gson().toJson(it)).commit()
        } ?: sharedPrefs.edit().putString(CHANNELS_VPAID_URL, null).commit()
    }

    override fun setShowInToast() {
        // Uses the same key as the last-channel toast flag, and like it, can only be set to true
        // here.
        sharedPrefs.edit().putBoolean(SHOW_IN_TOAST, true).commit()
    }

    override fun getShowInToast(): Boolean {
        return sharedPrefs.getBoolean(SHOW_IN_TOAST, false)
    }

    override fun saveScreenPosition(screenPosition: Int) {
        sharedPrefs.edit().putInt(SCREEN_POSITION_KEY, screenPosition).commit()
    }

    override fun loadScreenPosition(): Int {
        // Returns 0 when no screen position was saved.
        return sharedPrefs.getInt(SCREEN_POSITION_KEY, 0)
    }

    override fun setLocationDialogWasShown() {
        sharedPrefs.edit().putBoolean(FIRST_LOCATION_REGION, true).commit()
    }

    override fun isLocationDialogShowing(): Boolean {
        return sharedPrefs.getBoolean(FIRST_LOCATION_REGION, false)
    }

    override fun isLocationAllow(): Boolean {
        return sharedPrefs.getBoolean(IS_LOCATION_ALLOW, false)
    }

    override fun setLocationAllow(allow: Boolean) {
        sharedPrefs.edit().putBoolean(IS_LOCATION_ALLOW, allow).commit()
    }

    override fun getLastProfiler(): ProfileType {
        // Falls back to DefaultValues.PROFILE_KEY. ProfileType.valueOf throws
        // IllegalArgumentException when the stored or default string is not the name of a
        // ProfileType constant, and nothing here catches it.
        val string = sharedPrefs.getString(PROFILE_KEY, DefaultValues.PROFILE_KEY)
        return ProfileType.valueOf(string!!)
    }

    override fun setLastProfiler(profileType: ProfileType) {
        // Stores toString(), which getLastProfiler passes to valueOf. The round trip holds as long
        // as ProfileType's toString returns the constant name, which is the enum default.
        sharedPrefs.edit().putString(PROFILE_KEY, profileType.toString()).commit()
    }

    override fun getShowKidsShowCase(): Boolean {
        return sharedPrefs.getBoolean(KIDS_SHOW_CASE, false)
    }

    override fun setShowKidsShowCase() {
        sharedPrefs.edit().putBoolean(KIDS_SHOW_CASE, true).commit()
    }

    override fun setShowPremiumShowCase() {
        sharedPrefs.edit().putBoolean(PREMIUM_SHOW_CASE, true).commit()
    }

    override fun getShowPremiumShowCase(): Boolean {
        return sharedPrefs.getBoolean(PREMIUM_SHOW_CASE, false)
    }

    override fun saveQualityForChannelId(channelId: String, quality: Int) {
        // The key is "QUALITY_KEY=" plus the channel id, and getQualityForChannelId returns -1
        // when none was saved for that channel.
        sharedPrefs.edit().putInt(QUALITY_KEY + "=" + channelId, quality).commit()
    }

    override fun getQualityForChannelId(channelId: String): Int {
        return sharedPrefs.getInt(QUALITY_KEY + "=" + channelId, -1)
    }

    override fun addTrigger(id: Trigger) {
        // Keys are "TRIGGER=" plus the trigger's string form. getTrigger defaults to true, so a
        // trigger never added reads the same as one added. Only completeTrigger makes it read
        // false, and a later addTrigger sets it back to true.
        sharedPrefs.edit().putBoolean(TRIGGER + "=" + id, true).commit()
    }

    override fun getTrigger(id: Trigger): Boolean {
        return sharedPrefs.getBoolean(TRIGGER + "=" + id, true)
    }

    override fun completeTrigger(id: Trigger) {
        sharedPrefs.edit().putBoolean(TRIGGER + "=" + id, false).commit()
    }

    override fun getSubscriptionEmail(): String? {
        return sharedPrefs.getString(SUBSCRIPTION_EMAIL, null)
    }

    override fun setSubscriptionEmail(email: String) {
        sharedPrefs.edit().putString(SUBSCRIPTION_EMAIL, email).commit()
    }

    override fun saveChromecastId(id: String) {
        sharedPrefs.edit().putString(CHROMECAST_ID, id).commit()
    }

    override fun getChromecastId(): String {
        // Falls back to DefaultValues.CHROMECAST_ID when no id was saved.
        return sharedPrefs.getString(CHROMECAST_ID, DefaultValues.CHROMECAST_ID)!!
    }

    override fun isPushPermissionRequested(): Boolean {
        return sharedPrefs.getBoolean(PUSH_PERMISSION_REQUESTED, false)
    }

    override fun setPushPermissionRequested(requested: Boolean) {
        sharedPrefs.edit().putBoolean(PUSH_PERMISSION_REQUESTED, requested).commit()
    }

    override fun getSubscriptionName(): String? {
        return sharedPrefs.getString(SUBSCRIPTION_NAME, null)
    }

    override fun setSubscriptionName(name: String?) {
        sharedPrefs.edit().putString(SUBSCRIPTION_NAME, name).commit()
    }

    override fun saveIPAddress(ip: String) {
        sharedPrefs.edit().putString(IP_ADDRESS, ip).commit()
    }

    override fun getIPAddress(): String {
        return sharedPrefs.getString(IP_ADDRESS, "")!!
    }

    /**
     * The class's methods resolve to these key names. Several differ from top-level constants with
     * the same name, such as HASH_SUM and TRIGGER, to which the methods append "=" themselves.
     */
    companion object {
        private const val HASH_SUM = "HASH_SUM"
        private const val USER_MINUTES = "USER_MINUTES"
        private const val USER_TIMEZONE = "USER_TIMEZONE"
        private const val RATE_TIMEOUT = "RATE_TIMEOUT"
        /**
         * Default for getRateTimeOut when nothing was saved.
         */
        private const val DEFAULT_RATE_TIMEOUT = 43200L
        private const val MOSCOW_FLAG = "MOSCOW_FLAG"
        private const val CONFIG_RESPONSE = "CONFIG_RESPONSE"
        private const val USER_REGION = "USER_REGION"
        private const val USER_IGNORE_REGION = "USER_IGNORE_REGION"
        private const val SOUND_SETTINGS = "SOUND_SETTINGS"
        private const val BRIGHTNESS_SETTINGS = "BRIGHTNESS_SETTINGS"
        /**
         * These four name fields of the in-memory quality map; PARAMETERS_SETTINGS is the only
         * quality key written to the store.
         */
        private const val AUTO_VIDEO = "AUTO_VIDEO_A"
        private const val HIGH_VIDEO = "HIGH_VIDEO_A"
        private const val LOW_VIDEO = "LOW_VIDEO_A"
        private const val MANUAL_VIDEO = "MANUAL_VIDEO_A"
        private const val PARAMETERS_SETTINGS = "PARAMETERS_SETTINGS_A"
        private const val ENABLE_LAST_CHANNEL_ON = "ENABLE_LAST_CHANNEL_ON"
        private const val ENABLE_SOUND_LAST_CHANNEL = "ENABLE_SOUND_LAST_CHANNEL"
        private const val UPDATE_FLAG = "UPDATE_FLAG"
        private const val PRIORITY_MOBILE_LOW_QUALITY = "PRIORITY_MOBILE_LOW_QUALITY_A"
        private const val MOBILE_PRIORITY_BEFORE_SUB = "MOBILE_PRIORITY_BEFORE_SUB"
        private const val TIMER_FLAG = "TIMER_FLAG"
        private const val TIMER_TIME = "TIMER_TIME"
        private const val LAST_CHANNEL_ID = "LAST_CHANNEL_ID"
        private const val LAST_CHANNEL_IS_FOREIGN = "LAST_CHANNEL_IS_FOREIGN"
        private const val LAST_CHANNEL_DEBUG_INFO = "LAST_CHANNEL_DEBUG_INFO"
        private const val LAST_PLACE = "LAST_PLACE"
        /**
         * One key shared by the last-channel toast flag and the show-in-toast flag.
         */
        private const val SHOW_IN_TOAST = "SHOW_IN_TOAST"
        private const val APPMETRICA_DEVICE_ID = "APPMETRICA_DEVICE_ID"
        private const val START_APP_BOOL = "START_APP_BOOL"
        private const val START_APP = "START_APP"
        private const val DIALOG_TV_NOTIFICATION = "DIALOG_TV_NOTIFICATION"
        private const val FIRST_DIALOG_REGION = "FIRST_DIALOG_REGION"
        private const val REGION_NAME = "REGION_NAME"
        private const val ADV = "ADV"
        private const val SUBSCRIPTION = "SUBSCRIPTION"
        private const val SUBTITLES_FLAG = "subtitles_flag"
        private const val PLAYER_ERROR = "LAST_PLAYER_ERROR"
        private const val VIDEO_IS_GOOD_OR_NOT = "VIDEO_IS_GOOD_OR_NOT"
        private const val DIALOG_ESTIMATE_SHOW = "DIALOG_ESTIMATE_SHOW_FLAG"
        private const val ADS_TIMEOUT_FIRST = "ADS_TIMEOUT"
        private const val ADS_ENABLE_FIRST = "ADS_ENABLE_FIRST"
        private const val ADS_TIMEOUT_OTHER = "ADS_TIMEOUT_OTHER"
        private const val DISPLAYING_ADS_DIALOG_WAS_SHOWN = "DISPLAYING_ADS_DIALOG"
        private const val GAID_KEY = "gaid"
        private const val ISO_REGION = "ISO_REGION"
        private const val IS_NEED_FORCE_DOWNLOAD_EPG = "IS_NEED_FORCE_DOWNLOAD_EPG"
        private const val DEFAULT_VPAID_URL = "default_vpaid_url"
        private const val CHANNELS_VPAID_URL = "channels_vpaid_url_new"
        private const val SCREEN_POSITION_KEY = "SCREEN_POSITION_KEY"
        private const val FIRST_LOCATION_REGION = "FIRST_LOCATION_REGION"
        private const val IS_LOCATION_ALLOW = "IS_LOCATION_ALLOW"
        private const val PROFILE_KEY = "PROFILE_KEY"
        private const val KIDS_SHOW_CASE = "KIDS_SHOW_CASE_NEW"
        private const val PREMIUM_SHOW_CASE = "PREMIUM_SHOW_CASE"
        private const val QUALITY_KEY = "QUALITY_KEY"
        private const val TRIGGER = "TRIGGER"
        private const val SUBSCRIPTION_EMAIL = "SUBSCRIPTION_EMAIL"
        private const val CHROMECAST_ID = "CHROMECAST_ID"
        private const val PUSH_PERMISSION_REQUESTED = "PUSH_PERMISSION_REQUESTED"
        private const val SUBSCRIPTION_NAME = "SUBSCRIPTION_NAME"
        private const val IP_ADDRESS = "IP_ADDRESS"

        /**
         * Lets Java callers use this as a static method on the class.
         */
        @JvmStatic
        fun getInstance(context: Context): PresetsRepository {
            // Opens the main file "MY_SETTINGS" and the theme file "data", both in private mode,
            // and wraps them in a new repository on each call. Android returns the same
            // SharedPreferences object for a given file name within a process, so separate
            // instances share stored values.
            val presetsRepoSharedPref = context.getSharedPreferences(
                "MY_SETTINGS",
                Context.MODE_PRIVATE
            )

            val themeSharedPref = context.getSharedPreferences(
                "data",
                Context.MODE_PRIVATE
            )
            return PresetsRepositoryImpl(presetsRepoSharedPref, themeSharedPref)
        }
    }

}
