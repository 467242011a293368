/*
 * Bundles app, session, device and user values with string keys in the companion; nothing here
 * pairs a key with its property.
 */
package com.ralvofen.kinolenta.analytics.constants

import java.util.UUID

data class CommonEventData(
    val bundleId: String,
    val sessionId: UUID,
    val isEditor: Boolean,
    val country: String,
    val language: String,
    val deviceId: String,
    val appUserId: String
) {

    companion object {
        const val BUNDLE_ID = "bundle_id"
        const val SESSION_ID = "session_id"
        const val IS_EDITOR = "is_editor"
        const val COUNTRY = "country"
        /**
         * Same text as ProfileEvent.LANGUAGE.
         */
        const val LANGUAGE = "lang"
        const val APP_USER_ID = "app_user_id"
        const val DEVICE_UID = "device_uid"
    }
}
