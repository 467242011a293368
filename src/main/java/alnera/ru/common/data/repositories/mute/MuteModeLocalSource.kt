/*
 * Stores mute-mode state in SharedPreferences as a JSON-encoded MuteModeData plus three boolean
 * keys: permanent block, activation status and "received". At construction it first loads any
 * stored data into muteModeCash and then migrates the legacy is_muted/can_repeat values from the
 * second preferences file. setMuteMode stores server data only when enough whole days have passed
 * since installTs and the status is 1. resetMuteStatus clears the stored data and sets the
 * permanent block. Every write uses apply(), so later reads through the same SharedPreferences
 * object see the new values at once, while the disk write happens in the background.
 */
package alnera.ru.common.data.repositories.mute

import android.content.SharedPreferences
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import javax.inject.Inject
import javax.inject.Named
import alnera.ru.common.domain.models.mute.MuteModeData
import alnera.ru.common.di.MUTE_ACTIVATE_STATUS_VALUE
import alnera.ru.common.di.MUTE_PERMANENTLY_BLOCKED_VALUE
import alnera.ru.common.di.MUTE_RECEIVED_SHARED_PREFS_VALUE
import alnera.ru.common.di.MUTE_SHARED_PREFS_VALUE
import alnera.ru.common.di.NAMED_INSTALL_TS
import alnera.ru.common.di.NAMED_MUTE_SHARED_PREFS_KEY
import alnera.ru.common.di.NAMED_OlD_ANDROID_DATA_MUTE_SHARED_PREFS_KEY

private const val CAN_REPEAT = "can_repeat"
private const val IS_MUTED = "is_muted"
/**
 * Seconds in a day; the elapsed seconds are divided by this to get whole days.
 */
private const val ONE_DAY_IN_SEC = 86400

/**
 * installTs returns the install time in seconds, since it is subtracted from currentTimeMillis /
 * 1000.
 */
class MuteModeLocalSource @Inject constructor(
    @Named(NAMED_MUTE_SHARED_PREFS_KEY) private val sharedPreferences: SharedPreferences,
    @Named(NAMED_OlD_ANDROID_DATA_MUTE_SHARED_PREFS_KEY) private val oldSharedPreferences: SharedPreferences,
    @Named(NAMED_INSTALL_TS) private val installTs: () -> Long
) {

    /**
     * KotlinJsonAdapterFactory lets Moshi read and write MuteModeData by reflection without
     * generated adapters.
     */
    private val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
    /**
     * In-memory copy of the stored mute data, or null when none is stored. The constructor and
     * resetMuteStatus set it; setMuteMode does not update it.
     */
    var muteModeCash: MuteModeData? = null

    /**
     * The cache must be loaded before migration, because migration checks it and skips when the
     * stored data already has muteStatus 1.
     */
    init {
        muteModeCash = getMuteModeData()
        migrateMuteFromAndroidData()
    }

    /**
     * Writes only when no activation status is stored yet, and calls statusInstalled only in that
     * case. Later calls change nothing and emit nothing.
     */
    fun installActivateStatusIfNeed(activateStatus: Boolean, statusInstalled: (Boolean) -> Unit) {
        val key = MUTE_ACTIVATE_STATUS_VALUE
        if (!sharedPreferences.contains(key)) {
            val editor = sharedPreferences.edit()
            editor.putBoolean(key, activateStatus)
            editor.apply()
            statusInstalled.invoke(activateStatus)
        }
    }

    /**
     * The permanent block takes precedence and reports true whatever activation value is stored.
     * The result is null only when neither key exists. The default true is never used because
     * contains is checked first.
     */
    fun getActivateStatus(): Boolean? = when {
        sharedPreferences.contains(MUTE_PERMANENTLY_BLOCKED_VALUE) -> true
        sharedPreferences.contains(MUTE_ACTIVATE_STATUS_VALUE) -> {
            sharedPreferences.getBoolean(MUTE_ACTIVATE_STATUS_VALUE, true)
        }

        else -> null
    }

    /**
     * A blocked state gives zero-filled data with muteStatus 0, which the day checks read as not
     * muted. Malformed JSON makes fromJson throw, and that exception reaches the constructor
     * through init.
     */
    private fun getMuteModeData(): MuteModeData? {
        return when {
            sharedPreferences.contains(MUTE_PERMANENTLY_BLOCKED_VALUE) -> {
                MuteModeData(muteStatus = 0, days = 0, repeat = false)
            }

            sharedPreferences.contains(MUTE_SHARED_PREFS_VALUE) -> {
                val muteModeRaw =
                    sharedPreferences.getString(MUTE_SHARED_PREFS_VALUE, null) ?: return null
                moshi.adapter(MuteModeData::class.java).fromJson(muteModeRaw)
            }

            else -> null
        }
    }

    /**
     * Accepts data only when checkPassedDays passes. needSendReceived runs before the JSON is
     * written and never runs for rejected data.
     */
    fun setMuteMode(muteModeData: MuteModeData, needSendReceived: () -> Unit) {
        if (!checkPassedDays(muteModeData)) return

        needSendReceived.invoke()

        val muteModeJson = moshi.adapter(MuteModeData::class.java)
            .toJson(muteModeData)
            .toString()

        val editor = sharedPreferences.edit()
        editor.putString(MUTE_SHARED_PREFS_VALUE, muteModeJson)
        editor.apply()
    }

    /**
     * Clears the current and legacy mute data, marks activation true, and sets the cache to a
     * non-muting value. The result is true only if this call newly set the permanent block.
     */
    fun resetMuteStatus(): Boolean {
        sharedPreferences.edit().apply {
            remove(MUTE_SHARED_PREFS_VALUE)
            remove(MUTE_RECEIVED_SHARED_PREFS_VALUE)
            putBoolean(MUTE_ACTIVATE_STATUS_VALUE, true)
            apply()
        }
        oldSharedPreferences.edit().apply {
            remove(IS_MUTED)
            remove(CAN_REPEAT)
            apply()
        }

        muteModeCash = MuteModeData(muteStatus = 0, days = 0, repeat = false)
        return setMuteBlocked()
    }

    /**
     * Idempotent: returns true only on the call that first creates the block key.
     */
    fun setMuteBlocked(): Boolean {
        if (sharedPreferences.contains(MUTE_PERMANENTLY_BLOCKED_VALUE)) return false

        val editor = sharedPreferences.edit()
        editor.putBoolean(MUTE_PERMANENTLY_BLOCKED_VALUE, true)
        editor.apply()
        return true
    }

    /**
     * Test-and-set: returns true once, then false until resetMuteStatus removes the key again.
     */
    fun needSendMuteModeReceived(): Boolean {
        if (sharedPreferences.contains(MUTE_RECEIVED_SHARED_PREFS_VALUE)) return false

        val editor = sharedPreferences.edit()
        editor.putBoolean(MUTE_RECEIVED_SHARED_PREFS_VALUE, true)
        editor.apply()
        return true
    }

    fun isMuteBlocked(): Boolean {
        return sharedPreferences.contains(MUTE_PERMANENTLY_BLOCKED_VALUE)
    }

    /**
     * Переносит старые значения is_muted и can_repeat в MuteModeData.
     * Выполняется при создании источника, старые значения удаляются.
     * В перенесённом MuteModeData days всегда нулевые.
     * */
    private fun migrateMuteFromAndroidData() {
        val isMuted = oldSharedPreferences.getBoolean(IS_MUTED, false)
        if (isMuted) {
            val muteModeCash = muteModeCash
            // When the cache already has muteStatus 1, migration stops here and the legacy keys
            // stay in place.
            if (muteModeCash != null && muteModeCash.muteStatus == 1) {
                return
            }

            // The legacy repeat flag defaults to true when it is absent.
            val data = MuteModeData(
                muteStatus = 1,
                days = 0,
                repeat = oldSharedPreferences.getBoolean(CAN_REPEAT, true)
            )

            this.muteModeCash = data

            val muteModeJson = moshi.adapter(MuteModeData::class.java).toJson(data).toString()
            sharedPreferences.edit().apply {
                putString(MUTE_SHARED_PREFS_VALUE, muteModeJson)
                // Setting the received flag here means needSendMuteModeReceived will not report
                // migrated data.
                putBoolean(MUTE_RECEIVED_SHARED_PREFS_VALUE, true)
                apply()
            }
            oldSharedPreferences.edit().apply {
                remove(IS_MUTED)
                remove(CAN_REPEAT)
                apply()
            }
        }
    }

    /**
     * Integer division drops partial days. Example: installTs 1,000,000 and now 1,259,300 give
     * 259,300 / 86,400 = 3, so data with days = 3 and muteStatus 1 passes.
     */
    private fun checkPassedDays(muteModeData: MuteModeData): Boolean {
        return (System.currentTimeMillis() / 1000 - installTs.invoke()) / ONE_DAY_IN_SEC >= muteModeData.days &&
                muteModeData.muteStatus == 1
    }
}
