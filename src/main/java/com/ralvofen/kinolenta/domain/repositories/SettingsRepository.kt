/*
 * Holds synchronous user preferences: the language, the push-permission dialog state, and a
 * subtitles flag. toggleSubtitles flips that flag rather than setting it to a given value.
 */
package com.ralvofen.kinolenta.domain.repositories

interface SettingsRepository {
    fun getUserLanguage(): String?
    fun setUserLanguage(language: String)
    fun isPushDialogAllow(): Boolean
    fun isFirstTimePushRequest(): Boolean
    fun denyPushDialog()
    fun pushPermissionWasRequested()
    fun getSubtitles(): Boolean
    fun toggleSubtitles()
}
