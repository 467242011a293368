package ru.welsavia.channelone.tv1player.tracker

import android.content.Context
import android.content.SharedPreferences

import androidx.core.content.edit

import java.util.UUID

import ru.welsavia.channelone.tv1player.ValvoroSDK

internal object TrackerSettings {
    private const val KEY_USER_ID = "ts_key_user_id"

    private const val SHARED_PREFEFENCES_NAME = "tracker_sp_name"

    private fun getSharedPreferences(context: Context): SharedPreferences =
        context.getSharedPreferences(SHARED_PREFEFENCES_NAME, Context.MODE_PRIVATE)

    /**
     * Returns null until ValvoroSDK.instance exists; otherwise creates and persists a random UUID
     * on first call, so the id stays stable afterwards.
     */
    fun getUserId(): String? {
        ValvoroSDK.instance?.let {
            val sharedPreferences = getSharedPreferences(it)
            if (!sharedPreferences.contains(KEY_USER_ID)) {
                sharedPreferences.edit { putString(KEY_USER_ID, UUID.randomUUID().toString()) }
            }
            // The "" default is only reached if the stored value is removed between the check and
            // the read.
            return sharedPreferences.getString(KEY_USER_ID, "")
        }
        return null
    }
}
