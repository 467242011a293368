/*
 * Stores user settings in a private SharedPreferences file: subtitles, chosen language and the
 * state of the push-permission prompt. Reads supply defaults for missing keys, and every boolean
 * defaults to true, so a fresh install has subtitles on, the push dialog allowed and the first
 * push request pending. Each write opens its own editor and saves with commit.
 */
package com.ralvofen.kinolenta.data.api.repositories

import android.content.Context
import android.content.SharedPreferences

import com.ralvofen.kinolenta.domain.repositories.SettingsRepository

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject
import javax.inject.Named

class SettingsRepositoryImpl @Inject constructor(
    @ApplicationContext context: Context,
    @Named("default_language") private val defaultLocale: String,
) : SettingsRepository {

    private val sharedPrefs: SharedPreferences =
        context.getSharedPreferences(SETTINGS_SHARED_PREFS_KEY, Context.MODE_PRIVATE)


    /**
     * Flips the stored value and reads it with its default, so the first toggle on an empty store
     * writes false.
     */
    override fun toggleSubtitles() {
        with(sharedPrefs.edit()) {
            putBoolean(SUBTITLES_KEY, !getSubtitles())
            // commit writes synchronously on the calling thread, and its boolean result is not
            // checked.
            commit()
        }
    }

    override fun getSubtitles(): Boolean {
        return sharedPrefs.getBoolean(SUBTITLES_KEY, true)
    }

    /**
     * This is null until setUserLanguage has stored a value.
     */
    override fun getUserLanguage(): String? {
        return sharedPrefs.getString(LANGUAGE_KEY, null)
    }

    override fun setUserLanguage(language: String) {
        with(sharedPrefs.edit()) {
            putString(LANGUAGE_KEY, language)
            commit()
        }
    }

    override fun isPushDialogAllow(): Boolean {
        return sharedPrefs.getBoolean(PUSH_DIALOG, true)
    }

    /**
     * This flag only ever moves to false, and nothing in this class sets it back to true.
     */
    override fun denyPushDialog() {
        with(sharedPrefs.edit()) {
            putBoolean(PUSH_DIALOG, false)
            commit()
        }
    }

    override fun isFirstTimePushRequest(): Boolean {
        return sharedPrefs.getBoolean(FIRST_TIME_PUSH_REQUEST, true)
    }

    /**
     * Once this is written, isFirstTimePushRequest returns false for as long as the preferences
     * file is kept.
     */
    override fun pushPermissionWasRequested() {
        with(sharedPrefs.edit()) {
            putBoolean(FIRST_TIME_PUSH_REQUEST, false)
            commit()
        }
    }

    companion object {
        private const val SETTINGS_SHARED_PREFS_KEY = "user_settings"
        private const val SUBTITLES_KEY = "subtitles"
        private const val LANGUAGE_KEY = "language"
        private const val PUSH_DIALOG = "push_dialog"
        private const val FIRST_TIME_PUSH_REQUEST = "first_time_push_request"
    }
}
