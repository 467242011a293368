/*
 * Stores the app's user settings and flags in two SharedPreferences files: most keys live in
 * "MY_SETTINGS", and the theme keys live in "data". getInstance builds one shared repository that
 * callers reuse. On construction, the user region and the current theme are loaded into two
 * StateFlows that observers collect. Nearly every pair of methods is a plain getter with a default
 * and a setter that writes one key synchronously with commit. The non-trivial logic is the
 * four-flag video quality string, the rules that turn the light and adaptive theme flags into the
 * emitted theme, and the Gson-backed values.
 */
package alnera.ru.data.presets

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import alnera.ru.domain.DefaultValues
import alnera.ru.domain.LastPlace
import alnera.ru.domain.ManualDI
import alnera.ru.domain.PresetsRepository
import alnera.ru.domain.Trigger
import alnera.ru.domain.VideoQuality
import alnera.ru.domain.utils.models.Configuration
import android.content.res.Configuration as AndroidConfiguration

/**
 * Takes an application Context to read the system night mode, a Configuration for the TV-mode
 * flag, and the two preference files; getInstance supplies all four, so direct construction
 * bypasses the shared instance.
 */
class PresetsRepositoryImpl(
    private val applicationContext: Context,
    private val configuration: Configuration,
    private val sharedPrefs: SharedPreferences,
    private val themeSharedPrefs: SharedPreferences
) : PresetsRepository {

    companion object {

        /**
         * Holds the single repository created by getInstance; once set it is never replaced, so
         * later calls get it whatever configuration they pass.
         */
        private var instance: PresetsRepositoryImpl? = null
        /**
         * Lives in the companion, not the instance, so every collector of getUserRegionFlow shares
         * one flow; it starts at 0 until the first init block loads the stored region.
         */
        private val regionFlow = MutableStateFlow(0)
        /**
         * Private monitor used only by getInstance so that two threads racing past the first null
         * check construct at most one repository.
         */
        private val lock = Any()

        /**
         * Callers without a configuration get the one ManualDI builds.
         */
        @JvmStatic
        @JvmOverloads
        fun getInstance(
            context: Context,
            configuration: Configuration = ManualDI.provideConfiguration(context),
        ): PresetsRepositoryImpl {

            // Double-checked creation: the unsynchronized read returns an existing instance
            // without locking, and the second check inside the lock stops a thread that waited
            // from building a second one. The default configuration argument is still evaluated on
            // every call that omits it, even when the instance already exists.
            return instance ?: synchronized(lock) {
                instance ?: run {
                    // Keeps the application context rather than the caller's context, so an
                    // Activity passed in is not held by this long-lived singleton.
                    val applicationContext = context.applicationContext
                    // Mode 0 is the private mode; this file holds every key in the class except
                    // the theme keys.
                    val sharedPrefs = context.getSharedPreferences("MY_SETTINGS", 0)
                    // Theme keys ("theme", "light_theme", "adaptive_theme") are read and written
                    // only through themeSharedPrefs.
                    val themeSharedPrefs = context.getSharedPreferences("data", 0)
                    // This return exits getInstance directly from inside the lock after the new
                    // object is stored in instance by also.
                    return PresetsRepositoryImpl(
                        applicationContext,
                        configuration,
                        sharedPrefs,
                        themeSharedPrefs
                    ).also { instance = it }
                }
            }

        }

    }

    /**
     * Seeds the companion regionFlow from preferences each time an instance is built, so
     * collectors see the saved region before any saveUserRegion call.
     */
    init {
        regionFlow.value = getUserRegion()
    }

    /**
     * True means light and false means dark, matching what getCurrentTheme returns; the initial
     * false is overwritten by the next init block.
     */
    private val themeFlow = MutableStateFlow(false)

    /**
     * Property initializers and init blocks run in textual order, so this block must stay below
     * the themeFlow declaration; placed above it, themeFlow would not yet be initialized.
     */
    init {
        themeFlow.value = getCurrentTheme()
    }

    /**
     * Resolves the theme in priority order: an explicit light theme wins, then adaptive mode
     * follows the system night mode, and otherwise the result is dark. Example: light_theme false,
     * adaptive_theme true and system night mode YES gives false.
     */
    private fun getCurrentTheme(): Boolean {

        if (isLightTheme()) return true

        // isAdaptiveTheme may clear a legacy "theme" flag as a side effect, so the first call
        // after such a flag exists returns false and also triggers another theme emission.
        if (isAdaptiveTheme(configuration.isTVmode)) {
            try {
                // Masking uiMode keeps only the night bits, so other uiMode flags such as the
                // device type do not affect the comparison.
                val currentNightMode = applicationContext.resources.configuration.uiMode and
                        AndroidConfiguration.UI_MODE_NIGHT_MASK
                return when (currentNightMode) {
                    AndroidConfiguration.UI_MODE_NIGHT_NO -> true
                    // Any other night value, such as UI_MODE_NIGHT_UNDEFINED, falls to the else
                    // branch and yields light.
                    AndroidConfiguration.UI_MODE_NIGHT_YES -> false
                    else -> true
                }
            } catch (e: Exception) {
                // If the system configuration cannot be read, the method falls back to dark, the
                // same result as a non-adaptive, non-light setup.
                return false
            }
        }

        return false
    }

    /**
     * Exposed as a read-only StateFlow; new collectors immediately receive the last emitted theme.
     */
    override fun getThemeFlow(): StateFlow<Boolean> = themeFlow

    override fun setChannelIdBeforeKids(channelId: String) {
        // commit writes synchronously on the calling thread and its Boolean result is ignored here
        // and in the other setters, so a failed write is silent.
        sharedPrefs.edit().putString("id_before_kids", channelId).commit()
    }

    override fun getChannelIdBeforeKids(): String? {
        return sharedPrefs.getString("id_before_kids", null)
    }

    override fun getLastUserTz(): String? {
        return sharedPrefs.getString("last_user_tz", null)
    }

    override fun setLastUserTz(tz: String) {
        sharedPrefs.edit().putString("last_user_tz", tz).commit()
    }

    override fun getChannelsDisplayMode(): Int {
        // Returns DefaultValues.CHANNELS_DISPLAY_MODE until setChannelsDisplayMode has stored a
        // value.
        return sharedPrefs.getInt("channels_display_mode", DefaultValues.CHANNELS_DISPLAY_MODE)
    }

    override fun setChannelsDisplayMode(type: Int) {
        sharedPrefs.edit().putInt("channels_display_mode", type).commit()
    }

    override fun setShareText(shareText: String) {
        sharedPrefs.edit().putString("share_text", shareText).commit()
    }

    override fun getShareText(): String? {
        return sharedPrefs.getString("share_text", null)
    }

    override fun saveHash(hash: String?) {
        // The key ends with an equals sign, and getHash reads the same exact key string, so both
        // must change together. A null hash removes the key, so getHash then returns null.
        sharedPrefs.edit().putString("HASH_SUM=", hash).commit()
    }

    override fun getHash(): String? {
        return sharedPrefs.getString("HASH_SUM=", null)
    }

    override fun saveInetAddressesCount(size: Int) {
        sharedPrefs.edit().putInt("inet_addresses_count", size).commit()
    }

    override fun getInetAddressesCount(): Int {
        // Returns 4 until saveInetAddressesCount has stored a count.
        return sharedPrefs.getInt("inet_addresses_count", 4)
    }

    override fun saveLastSessionVpnStatus(vpnStatus: Boolean) {
        sharedPrefs.edit().putBoolean("last_session_vpn_status", vpnStatus).commit()
    }

    override fun getLastSessionVpnStatus(): Boolean {
        return sharedPrefs.getBoolean("last_session_vpn_status", false)
    }

    override fun saveBlockingVpnDialogEnabled(enabled: Boolean) {
        sharedPrefs.edit().putBoolean("blocking_vpn_dialog_enabled", enabled).commit()
    }

    override fun isBlockingVpnDialogEnabled(): Boolean {
        return sharedPrefs.getBoolean("blocking_vpn_dialog_enabled", false)
    }

    override fun getPopularsValidTime(): Long {
        // Returns 0 until a time is saved, so any comparison against the current time treats an
        // unset value as already expired.
        return sharedPrefs.getLong("popular_channels_valid_time", 0)
    }

    override fun setPopularsValidTime(time: Long) {
        sharedPrefs.edit().putLong("popular_channels_valid_time", time).commit()
    }

    /**
     * Storing null removes the key instead of writing a sentinel, which lets
     * getLastSelectedCategoryId tell "no selection" apart from a stored id of 0.
     */
    override fun saveLastSelectedCategoryId(categoryId: Int?) {
        with(sharedPrefs.edit()) {
            if (categoryId == null) {
                remove("last_selected_category_id")
            } else {
                putInt("last_selected_category_id", categoryId)
            }
            commit()
        }
    }

    override fun getLastSelectedCategoryId(): Int? {
        // Checking contains first is what distinguishes a stored 0 from a missing key; getInt
        // alone would return the default 0 in both cases.
        return if (sharedPrefs.contains("last_selected_category_id")) {
            sharedPrefs.getInt("last_selected_category_id", 0)
        } else {
            null
        }
    }

    override fun setStartPopularCategoryEnabled(isEnabled: Boolean) {
        with(sharedPrefs.edit()) {
            putBoolean("start_popular_category", isEnabled)
            commit()
        }
    }

    override fun isStartPopularCategoryEnabled(): Boolean {
        return sharedPrefs.getBoolean("start_popular_category", false)
    }

    override fun saveUserMinutes(minutes: String?) {
        sharedPrefs.edit().putString("USER_MINUTES", minutes).commit()
    }

    override fun getUserMinutes(): String {
        // The elvis fallback covers the case where getString still yields null; callers always get
        // a non-null string, "0" when unset.
        return sharedPrefs.getString("USER_MINUTES", "0") ?: "0"
    }

    override fun saveUserTimeZone(minutes: String) {
        sharedPrefs.edit().putString("USER_TIMEZONE", minutes).commit()
    }

    override fun saveTimeDiffMs(ms: Long) {
        sharedPrefs.edit().putLong("time_diff_ms", ms).commit()
    }

    override fun getTimeDiffMs(): Long {
        return sharedPrefs.getLong("time_diff_ms", 0)
    }

    override fun getUserTimeZone(): String {
        // Returns "3" when no time zone string has been saved; the value is kept as text, not
        // parsed.
        return sharedPrefs.getString("USER_TIMEZONE", "3") ?: "3"
    }

    override fun setRateTimeOut(rate: Long) {
        sharedPrefs.edit().putLong("RATE_TIMEOUT", rate).commit()
    }

    override fun setMoscowFlag(flag: Boolean) {
        sharedPrefs.edit().putBoolean("MOSCOW_FLAG", flag).commit()
    }

    override fun getMoscowFlag(): Boolean {
        return sharedPrefs.getBoolean("MOSCOW_FLAG", false)
    }

    override fun setConfigResponseStatus(flag: Boolean) {
        sharedPrefs.edit().putBoolean("CONFIG_RESPONSE", flag).commit()
    }

    override fun getConfigResponseStatus(): Boolean {
        // Defaults to true, so an absent key reads the same as a saved successful status.
        return sharedPrefs.getBoolean("CONFIG_RESPONSE", true)
    }

    override fun getRateTimeOut(): Long {
        // Defaults to 12 * 60 * 60 = 43200 until setRateTimeOut stores a value.
        return sharedPrefs.getLong("RATE_TIMEOUT", 12 * 60 * 60)
    }

    /**
     * Persists first and then updates the shared regionFlow, so a collector reacting to the new
     * value that reads getUserRegion sees the same region. StateFlow drops an update equal to the
     * current value, so saving the same region twice notifies collectors once.
     */
    override fun saveUserRegion(region: Int) {
        sharedPrefs.edit().putInt("USER_REGION", region).commit()
        regionFlow.value = region
    }

    override fun getUserRegion(): Int {
        return sharedPrefs.getInt("USER_REGION", 0)
    }

    override fun getUserRegionFlow(): Flow<Int> {
        return regionFlow
    }

    override fun setUserIsNotIgnoreRegion() {
        // Only ever writes false; the default is true, so isUserIgnoreRegion stays true until this
        // method is called once, and nothing here sets it back.
        sharedPrefs.edit().putBoolean("USER_IGNORE_REGION", false).commit()
    }

    override fun isUserIgnoreRegion(): Boolean {
        return sharedPrefs.getBoolean("USER_IGNORE_REGION", true)
    }

    override fun saveSoundSettings(flag: Boolean) {
        sharedPrefs.edit().putBoolean("SOUND_SETTINGS", flag).commit()
    }

    override fun getSoundSettings(): Boolean {
        return sharedPrefs.getBoolean("SOUND_SETTINGS", true)
    }

    override fun saveBrightnessSettings(flag: Boolean) {
        sharedPrefs.edit().putBoolean("BRIGHTNESS_SETTINGS", flag).commit()
    }

    override fun getBrightnessSettings(): Boolean {
        return sharedPrefs.getBoolean("BRIGHTNESS_SETTINGS", false)
    }

    /**
     * Decodes the packed settings string and picks the first set flag in the order AUTO, HIGH;
     * anything else, including a string with only the LOW flag, returns LOW. With nothing stored,
     * the defaults make this AUTO.
     */
    override fun getQuality(): VideoQuality {
        val params = getQualitySettings()

        return when {
            params["AUTO_VIDEO_A"] == true -> VideoQuality.AUTO
            params["HIGH_VIDEO_A"] == true -> VideoQuality.HIGH
            else -> VideoQuality.LOW
        }
    }

    override fun setQuality(quality: VideoQuality) {

        // The quality is packed as four colon-separated 0/1 digits in the order
        // auto:high:low:memorize; this picks the first three digits.
        var params = when (quality) {
            VideoQuality.AUTO -> "1:0:0:"
            VideoQuality.HIGH -> "0:1:0:"
            VideoQuality.LOW -> "0:0:1:"
        }

        // Reads the existing memorize digit before overwriting, so changing quality keeps it.
        // Example: a stored "1:0:0:1" with HIGH gives "0:1:0:1".
        val memorize = getQualitySettings()["MANUAL_VIDEO_A"] == true

        params = if (memorize) {
            "${params}1"
        } else {
            "${params}0"
        }

        saveQualitySettings(params)

    }

    override fun getQualityMemorize(): Boolean {
        return getQualitySettings()["MANUAL_VIDEO_A"] == true
    }

    override fun setQualityMemorize(flag: Boolean) {

        // Mirror of setQuality: it keeps the current quality digits and replaces only the memorize
        // digit. Example: a stored "0:0:1:0" with flag true gives "0:0:1:1".
        var params = when (getQuality()) {
            VideoQuality.AUTO -> "1:0:0:"
            VideoQuality.HIGH -> "0:1:0:"
            VideoQuality.LOW -> "0:0:1:"
        }

        params = if (flag) {
            "${params}1"
        } else {
            "${params}0"
        }

        saveQualitySettings(params)

    }

    /**
     * Parses "PARAMETERS_SETTINGS_A" into four named Booleans, where only the digit 1 counts as
     * true. The string must have at least four numeric parts because indexes 0 to 3 are read
     * unconditionally.
     */
    private fun getQualitySettings(): HashMap<String, Boolean> {
        val qualitySettings = HashMap<String, Boolean>()

        val params = sharedPrefs.getString("PARAMETERS_SETTINGS_A", null)

        if (params != null) {
            val list = params.split(":")

            qualitySettings["AUTO_VIDEO_A"] = list[0].toInt() == 1
            qualitySettings["HIGH_VIDEO_A"] = list[1].toInt() == 1
            qualitySettings["LOW_VIDEO_A"] = list[2].toInt() == 1
            qualitySettings["MANUAL_VIDEO_A"] = list[3].toInt() == 1
        } else {
            // With no stored string the result is auto quality and no memorize, which is also what
            // getQuality and getQualityMemorize report before any setter runs.
            qualitySettings["AUTO_VIDEO_A"] = true
            qualitySettings["HIGH_VIDEO_A"] = false
            qualitySettings["LOW_VIDEO_A"] = false
            qualitySettings["MANUAL_VIDEO_A"] = false
        }

        return qualitySettings
    }

    /**
     * Is the only writer of the packed string; setQuality and setQualityMemorize always pass a
     * full four-digit value built from the current state.
     */
    private fun saveQualitySettings(value: String) {
        sharedPrefs.edit().putString("PARAMETERS_SETTINGS_A", value).commit()
    }

    override fun getLastChannelSettings(): Boolean {
        return sharedPrefs.getBoolean("ENABLE_LAST_CHANNEL_ON", true)
    }

    override fun saveLastChannelSettings(flag: Boolean) {
        sharedPrefs.edit().putBoolean("ENABLE_LAST_CHANNEL_ON", flag).commit()
    }

    /**
     * Defaults to true when nothing has been saved.
     */
    override fun getLastChannelMutedSettings(): Boolean = sharedPrefs.getBoolean("ENABLE_SOUND_LAST_CHANNEL_NEW", true)

    override fun saveLastChannelMutedSettings(flag: Boolean) {
        sharedPrefs.edit().putBoolean("ENABLE_SOUND_LAST_CHANNEL_NEW", flag).commit()
    }

    /**
     * A true legacy "theme" flag is consumed here: it is reset to false, adaptive mode is turned
     * off, and false is returned. Because "theme" is already false by the time setAdaptiveTheme's
     * coroutine calls getCurrentTheme again, this branch does not repeat. Any exception while
     * reading also turns adaptive mode off.
     */
    override fun isAdaptiveTheme(isRunOnTV: Boolean): Boolean {
        return try {
            if (themeSharedPrefs.getBoolean("theme", false)) {
                themeSharedPrefs.edit().putBoolean("theme", false).commit()
                setAdaptiveTheme(false)
                return false
            }
            themeSharedPrefs.getBoolean("adaptive_theme", false)
        } catch (e: Exception) {
            setAdaptiveTheme(false)
            false
        }
    }

    /**
     * Writes the flag synchronously, then recomputes and emits the theme on an IO coroutine, so
     * themeFlow may still hold the old value when this method returns.
     */
    override fun setAdaptiveTheme(flag: Boolean) {
        themeSharedPrefs.edit().putBoolean("adaptive_theme", flag).commit()
        CoroutineScope(Dispatchers.IO).launch {
            themeFlow.emit(getCurrentTheme())
        }
    }

    /**
     * Takes priority over adaptive mode in getCurrentTheme.
     */
    override fun isLightTheme(): Boolean {
        return themeSharedPrefs.getBoolean("light_theme", false)
    }

    /**
     * Same pattern as setAdaptiveTheme: a synchronous write followed by an asynchronous
     * re-emission of the resolved theme.
     */
    override fun setLightTheme(flag: Boolean) {
        themeSharedPrefs.edit().putBoolean("light_theme", flag).commit()
        CoroutineScope(Dispatchers.IO).launch {
            themeFlow.emit(getCurrentTheme())
        }
    }

    /**
     * Writes nothing and only re-emits the resolved theme, which picks up a system night-mode
     * change while adaptive mode is on.
     */
    override fun validateAdaptiveTheme() {
        CoroutineScope(Dispatchers.IO).launch {
            themeFlow.emit(getCurrentTheme())
        }
    }

    override fun setUpdatePlaylist(flag: Boolean) {
        sharedPrefs.edit().putBoolean("UPDATE_FLAG", flag).commit()
    }

    override fun getUpdatePlaylist(): Boolean {
        return sharedPrefs.getBoolean("UPDATE_FLAG", false)
    }

    override fun setMobilePriority(flag: Boolean) {
        sharedPrefs.edit().putBoolean("PRIORITY_MOBILE_LOW_QUALITY_A", flag).commit()
    }

    override fun getMobilePriority(): Boolean {
        // Defaults to true, as does getMobilePriorityBeforeSub.
        return sharedPrefs.getBoolean("PRIORITY_MOBILE_LOW_QUALITY_A", true)
    }

    override fun setMobilePriorityBeforeSub(flag: Boolean) {
        sharedPrefs.edit().putBoolean("MOBILE_PRIORITY_BEFORE_SUB", flag).commit()
    }

    override fun getMobilePriorityBeforeSub(): Boolean {
        return sharedPrefs.getBoolean("MOBILE_PRIORITY_BEFORE_SUB", true)
    }

    override fun setTimerFlag(flag: Boolean) {
        sharedPrefs.edit().putBoolean("TIMER_FLAG", flag).commit()
    }

    override fun getTimerFlag(): Boolean {
        return sharedPrefs.getBoolean("TIMER_FLAG", false)
    }

    override fun setTimerTime(value: Int) {
        sharedPrefs.edit().putInt("TIMER_TIME", value).commit()
    }

    override fun getTimerTime(): Int {
        // Returns 10 until setTimerTime has stored a value.
        return sharedPrefs.getInt("TIMER_TIME", 10)
    }

    override fun getLastChannelId(): String? {
        return sharedPrefs.getString("LAST_CHANNEL_ID_DEFAULT", null)
    }

    override fun setLastChannelIsForeign(foreign: String?) {
        sharedPrefs.edit().putString("LAST_CHANNEL_IS_FOREIGN", foreign).commit()
    }

    override fun getLastChannelIsForeign(): String? {
        return sharedPrefs.getString("LAST_CHANNEL_IS_FOREIGN", null)
    }

    override fun setLastChannelId(id: String?) {
        sharedPrefs.edit().putString("LAST_CHANNEL_ID_DEFAULT", id).commit()
    }

    /**
     * Writes only when the flag is still false, so repeated calls after the first cause no more
     * disk writes; nothing in this class resets it.
     */
    override fun setFirstChannelChanged() {
        if (!isFirstChannelChanged()) sharedPrefs.edit().putBoolean("FIRST_CHANNEL_CHANGED", true).commit()
    }

    override fun isFirstChannelChanged(): Boolean = sharedPrefs.getBoolean("FIRST_CHANNEL_CHANGED", false)

    override fun getLastChannelForDebugInfo(): String? {
        return sharedPrefs.getString("LAST_CHANNEL_DEBUG_INFO", null)
    }

    override fun setLastChannelForDebugInfo(id: String?) {
        sharedPrefs.edit().putString("LAST_CHANNEL_DEBUG_INFO", id).commit()
    }

    override fun setLastChannelDrmStatus(id: Int) {
        sharedPrefs.edit().putInt("last_channel_drm_status", id).commit()
    }

    override fun getLastChannelDrmStatus(): Int {
        return sharedPrefs.getInt("last_channel_drm_status", DefaultValues.LAST_CHANNEL_DRM_STATUS)
    }

    /**
     * Stored as Gson JSON, not as a plain name; a missing key or any parse failure falls back to
     * CHANNELS, so this never throws.
     */
    override fun getLastPlayerPlace(): LastPlace {
        return try {
            val place = sharedPrefs.getString("LAST_PLACE", null)

            if (place != null) {
                Gson().fromJson(place, LastPlace::class.java)
            } else {
                LastPlace.CHANNELS
            }
        } catch (e: Exception) {
            LastPlace.CHANNELS
        }
    }

    override fun setLastPlayerPlace(lastPlace: LastPlace) {
        // Writes the Gson JSON form of the value, the same form getLastPlayerPlace parses.
        sharedPrefs.edit().putString("LAST_PLACE", Gson().toJson(lastPlace)).commit()
    }

    override fun isLastChannelToastWasShown(): Boolean {
        // Reads the same "SHOW_IN_TOAST" key as getShowInToast, and its setter writes it the same
        // way as setShowInToast, so the two pairs of methods report one shared flag.
        return sharedPrefs.getBoolean("SHOW_IN_TOAST", false)
    }

    override fun setLastChannelToastWasShown() {
        sharedPrefs.edit().putBoolean("SHOW_IN_TOAST", true).commit()
    }

    override fun saveAppmetricaDeviceId(deviceId: String?) {
        sharedPrefs.edit().putString("APPMETRICA_DEVICE_ID", deviceId).commit()
    }

    override fun getAppmetricaDeviceId(): String? {
        return sharedPrefs.getString("APPMETRICA_DEVICE_ID", null)
    }

    override fun getFirstStartAppTimeFlag(): Boolean {
        return sharedPrefs.getBoolean("START_APP_BOOL", false)
    }

    /**
     * Writes the time and its "START_APP_BOOL" marker in one commit, so getFirstStartAppTimeFlag
     * is true only when a time was stored. getFirstStartAppTime returns 0 before that.
     */
    override fun setFirstStartAppTime(milliseconds: Long) {
        sharedPrefs.edit().putLong("START_APP", milliseconds).putBoolean("START_APP_BOOL", true).commit()
    }

    override fun getFirstStartAppTime(): Long {
        return sharedPrefs.getLong("START_APP", 0L)
    }

    override fun setRegionDialogShowing() {
        sharedPrefs.edit().putBoolean("FIRST_DIALOG_REGION", true).commit()
    }

    override fun isRegionDialogShowing(): Boolean {
        return sharedPrefs.getBoolean("FIRST_DIALOG_REGION", false)
    }

    override fun saveRegionName(name: String?) {
        // A null name is stored as the same fixed text that getRegionName uses as its default, so
        // getRegionName never returns null.
        sharedPrefs.edit().putString("REGION_NAME", name ?: "не установлен").commit()
    }

    override fun getRegionName(): String {
        return sharedPrefs.getString("REGION_NAME", "не установлен") ?: "не установлен"
    }

    override fun setAdv(advert: Boolean) {
        sharedPrefs.edit().putBoolean("ADV", advert).commit()
    }

    override fun getAdv(): Boolean {
        // Defaults to true until setAdv stores a value.
        return sharedPrefs.getBoolean("ADV", true)
    }

    override fun setHasSubscription(value: Boolean) {
        sharedPrefs.edit().putBoolean("SUBSCRIPTION", value).commit()
    }

    override fun isHasSubscription(): Boolean {
        return sharedPrefs.getBoolean("SUBSCRIPTION", false)
    }

    override fun isSubtitlesOn(): Boolean {
        return sharedPrefs.getBoolean("subtitles_flag", false)
    }

    override fun setSubtitlesOn(flag: Boolean) {
        sharedPrefs.edit().putBoolean("subtitles_flag", flag).commit()
    }

    override fun getLastPlayerError(): String? {
        return sharedPrefs.getString("LAST_PLAYER_ERROR", null)
    }

    override fun resetLastPlayerError() {
        // Writing null through putString removes the key, so getLastPlayerError returns null again
        // afterwards.
        sharedPrefs.edit().putString("LAST_PLAYER_ERROR", null).commit()
    }

    override fun setLastPlayerError(value: String?) {
        sharedPrefs.edit().putString("LAST_PLAYER_ERROR", value).commit()
    }

    override fun setLastPlayerQuality(value: String?) {
        sharedPrefs.edit().putString("last_player_quality", value).commit()
    }

    override fun getLastPlayerQuality(): String? {
        // Returns DefaultValues.LAST_PLAYER_QUALITY when no value has been saved.
        return sharedPrefs.getString("last_player_quality", DefaultValues.LAST_PLAYER_QUALITY)
    }

    override fun setVideoIsGoodOrNot(flag: Boolean) {
        sharedPrefs.edit().putBoolean("VIDEO_IS_GOOD_OR_NOT", flag).commit()
    }

    override fun getVideoIsGoodOrNot(): Boolean {
        return sharedPrefs.getBoolean("VIDEO_IS_GOOD_OR_NOT", false)
    }

    override fun isDialogEstimateShowing(): Boolean {
        return sharedPrefs.getBoolean("DIALOG_ESTIMATE_SHOW_FLAG", false)
    }

    override fun setDialogEstimateShowing(flag: Boolean) {
        sharedPrefs.edit().putBoolean("DIALOG_ESTIMATE_SHOW_FLAG", flag).commit()
    }

    override fun displayingAdsDialogWasShown() {
        sharedPrefs.edit().putBoolean("DISPLAYING_ADS_DIALOG", true).commit()
    }

    override fun isDisplayingAdsDialogWasShown(): Boolean {
        return sharedPrefs.getBoolean("DISPLAYING_ADS_DIALOG", false)
    }

    override fun saveUserGaid(gaid: String?) {
        sharedPrefs.edit().putString("gaid", gaid).commit()
    }

    override fun getUserGaid(): String? {
        return sharedPrefs.getString("gaid", null)
    }

    override fun setIsoRegion(region: String) {
        sharedPrefs.edit().putString("ISO_REGION", region).commit()
    }

    override fun getIsoRegion(): String? {
        return sharedPrefs.getString("ISO_REGION", null)
    }

    override fun setShowInToast() {
        sharedPrefs.edit().putBoolean("SHOW_IN_TOAST", true).commit()
    }

    override fun getShowInToast(): Boolean {
        return sharedPrefs.getBoolean("SHOW_IN_TOAST", false)
    }

    override fun saveScreenPosition(screenPosition: Int) {
        sharedPrefs.edit().putInt("SCREEN_POSITION_KEY", screenPosition).commit()
    }

    override fun loadScreenPosition(): Int = sharedPrefs.getInt("SCREEN_POSITION_KEY", 0)

    override fun setLocationDialogWasShown() {
        sharedPrefs.edit().putBoolean("FIRST_LOCATION_REGION", true).commit()
    }

    override fun isLocationDialogShowing(): Boolean {
        return sharedPrefs.getBoolean("FIRST_LOCATION_REGION", false)
    }

    override fun isLocationAllow(): Boolean {
        return sharedPrefs.getBoolean("IS_LOCATION_ALLOW", false)
    }

    override fun setLocationAllow(flag: Boolean) {
        sharedPrefs.edit().putBoolean("IS_LOCATION_ALLOW", flag).commit()
    }

    override fun setShowPremiumShowCase() {
        sharedPrefs.edit().putBoolean("PREMIUM_SHOW_CASE", true).commit()
    }

    override fun getShowPremiumShowCase(): Boolean = sharedPrefs.getBoolean("PREMIUM_SHOW_CASE", false)

    override fun saveQualityForChannelId(channelId: String, quality: Int) {
        // Uses one key per channel id, formed by appending the id after "QUALITY_KEY="; channels
        // without a saved value return -1.
        sharedPrefs.edit().putInt("QUALITY_KEY=$channelId", quality).commit()
    }

    override fun getQualityForChannelId(channelId: String): Int {
        return sharedPrefs.getInt("QUALITY_KEY=$channelId", -1)
    }

    override fun addTrigger(id: Trigger) {
        // The key is built from the Trigger's string form. Since getTrigger defaults to true, an
        // added trigger and one that was never touched read the same; only completeTrigger makes
        // it false.
        sharedPrefs.edit().putBoolean("TRIGGER=$id", true).commit()
    }

    override fun getTrigger(id: Trigger): Boolean {
        return sharedPrefs.getBoolean("TRIGGER=$id", true)
    }

    override fun completeTrigger(id: Trigger) {
        sharedPrefs.edit().putBoolean("TRIGGER=$id", false).commit()
    }

    override fun getSubscriptionEmail(): String? {
        return sharedPrefs.getString("SUBSCRIPTION_EMAIL", null)
    }

    override fun setSubscriptionEmail(email: String) {
        sharedPrefs.edit().putString("SUBSCRIPTION_EMAIL", email).commit()
    }

    override fun getDefaultVpaidUrl(): String? {
        return sharedPrefs.getString("default_vpaid_url", null)
    }

    override fun saveDefaultVpaidUrl(url: String?) {
        sharedPrefs.edit().putString("default_vpaid_url", url).commit()
    }

    /**
     * Returns null both when nothing is stored and when the JSON fails to parse.
     */
    override fun getChannelsVpaidUrl(): HashMap<String, String>? {
        return try {
            // Returns early with null when no key is stored; the catch below turns malformed JSON
            // into null as well.
            val string = sharedPrefs.getString("channels_vpaid_url_new", null) ?: return null
            // The anonymous TypeToken subclass keeps the generic HashMap<String, String> type for
            // Gson, which a plain class literal would lose.
            Gson().fromJson(string, object : com.google.gson.reflect.TypeToken<HashMap<String, String>>() {}.type)
        } catch (e: Exception) {
            null
        }
    }

    override fun saveChannelsVpaidUrl(map: HashMap<String, String>?) {
        // A null map stores null, which removes the key, so getChannelsVpaidUrl then returns null.
        sharedPrefs.edit().putString("channels_vpaid_url_new", map?.let { Gson().toJson(it) }).commit()
    }

    override fun saveChromecastId(id: String) {
        sharedPrefs.edit().putString("CHROMECAST_ID", id).commit()
    }

    /**
     * When no id has been saved the non-null default is returned, so the non-null assertion does
     * not fail for a missing key.
     */
    override fun getChromecastId(): String = sharedPrefs.getString("CHROMECAST_ID", "CAST_APP_ID_PLACEHOLDER")!!

    override fun isPushPermissionRequested(): Boolean {
        return sharedPrefs.getBoolean("PUSH_PERMISSION_REQUESTED", false)
    }

    override fun setPushPermissionRequested(value: Boolean) {
        sharedPrefs.edit().putBoolean("PUSH_PERMISSION_REQUESTED", value).commit()
    }

    override fun getSubscriptionName(): String? {
        return sharedPrefs.getString("SUBSCRIPTION_NAME", null)
    }

    override fun setSubscriptionName(name: String?) {
        sharedPrefs.edit().putString("SUBSCRIPTION_NAME", name).commit()
    }

    override fun saveIPAddress(ip: String) {
        sharedPrefs.edit().putString("IP_ADDRESS", ip).commit()
    }

    /**
     * Returns an empty string when no address has been saved.
     */
    override fun getIPAddress(): String = sharedPrefs.getString("IP_ADDRESS", "")!!

    override fun savePaymentUrl(url: String) {
        sharedPrefs.edit().putString("payment_url", url).commit()
    }

    override fun getPaymentUrl(): String = sharedPrefs.getString("payment_url", "")!!

    override fun saveTvisChannels(list: List<Int>) {
        // The ints are stored as strings in a set, so duplicates collapse to one entry and the
        // original order is not kept.
        sharedPrefs.edit().putStringSet("TVIS_CHANNELS", list.map { it.toString() }.toSet()).commit()
    }

    /**
     * Returns the stored strings, or DefaultValues.TVIS_CHANNELS when nothing is saved, as a list
     * in the set's iteration order.
     */
    override fun getTvisChannels(): List<String> = sharedPrefs.getStringSet("TVIS_CHANNELS", DefaultValues.TVIS_CHANNELS)?.toList()!!

    override fun isVpnDialogAllowedByUser(): Boolean {
        // Defaults to true; disableVpnDialog only ever writes false, and nothing in this class
        // sets it back to true.
        return sharedPrefs.getBoolean("vpn_dialog_allowed", true)
    }

    override fun disableVpnDialog() {
        sharedPrefs.edit().putBoolean("vpn_dialog_allowed", false).commit()
    }

    override fun isLastPlaylistWasEmergency(): Boolean = sharedPrefs.getBoolean("last_playlist_emergency", false)

    override fun setLastPlaylistWarEmergency(value: Boolean) {
        sharedPrefs.edit().putBoolean("last_playlist_emergency", value).commit()
    }

    override fun saveMaxQualityAuto(maxQuality: Int) {
        with(sharedPrefs.edit()) {
            putInt("max_quality_auto", maxQuality)
            commit()
        }
    }

    /**
     * Returns 0 until saveMaxQualityAuto has stored a value, as does getMaxQualitySavingTraffic
     * for its own key.
     */
    override fun getMaxQualityAuto(): Int = sharedPrefs.getInt("max_quality_auto", 0)

    override fun saveMaxQualitySavingTraffic(maxQuality: Int) {
        with(sharedPrefs.edit()) {
            putInt("max_quality_saving_traffic", maxQuality)
            commit()
        }
    }

    override fun getMaxQualitySavingTraffic(): Int = sharedPrefs.getInt("max_quality_saving_traffic", 0)

    override fun saveReplaceMonitoringPackageName(replaceMonitoringPackageName: String?) {
        with(sharedPrefs.edit()) {
            putString("replace_monitoring_package_name", replaceMonitoringPackageName)
            // Unlike the other setters, this uses apply, which updates the in-memory values at
            // once and writes to disk asynchronously, so a read right after the call already sees
            // the new value.
            apply()
        }
    }

    override fun getReplaceMonitoringPackageName(): String? = sharedPrefs.getString("replace_monitoring_package_name", null)

    override fun saveMediaHillsCounterUrl(eventUrl: String?) {
        with(sharedPrefs.edit()) {
            putString("media_hills_counter_url", eventUrl)
            // Also uses apply, so the disk write may still be pending when this returns; a null
            // URL removes the key.
            apply()
        }
    }

    /**
     * Falls back to an empty string when nothing is stored, so callers never receive null.
     */
    override fun getMediaHillsCounterUrl(): String {
        return sharedPrefs.getString("media_hills_counter_url", "") ?: ""
    }

}
