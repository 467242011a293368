package tv.alnera.vitrinaevents.utils

import android.annotation.SuppressLint
import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import android.provider.Settings
import androidx.core.content.edit
import java.util.Random
import java.util.TimeZone
import java.util.UUID
import java.util.concurrent.TimeUnit

private const val UID = "uid_for_valvoroTv"
private const val SHARED_PREF = "shared_pref"

private const val PRODUCT_TYPE_ANDROID = "app_android"

private const val PRODUCT_TYPE_ANDROID_TV = "app_androidtv"

internal fun getDeviceId(context: Context): String {
    // ANDROID_ID may come back null, so an empty string is returned instead and callers always get
    // a non-null id.
    return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
}

@SuppressLint("ObsoleteSdkInt")
internal fun getDeviceType(context: Context): String {
    val uiModeManager = context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
    return when {
        uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION -> "tv"
        // Infix `and` binds tighter than `>=`, so the masked size bucket is compared, and LARGE or
        // XLARGE counts as a tablet. The TV mode check runs first and wins.
        context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK >= Configuration.SCREENLAYOUT_SIZE_LARGE -> "tablet"
        else -> "mobile"
    }
}

internal fun getUid(context: Context): String {
    val pref = context.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE)
    // The id is created once and then reused from preferences, so it stays the same across
    // launches until app data is cleared.
    return if (pref.contains(UID)){
        pref.getString(UID, null).toString()
    } else {
        val uid = UUID.randomUUID().toString()
        // The first call returns the new uid even before the write has finished.
        pref.edit {
            putString(UID, uid)
        }
        uid
    }
}


internal fun getProduct(tvMode: Boolean): String {
    return if (tvMode) PRODUCT_TYPE_ANDROID_TV else PRODUCT_TYPE_ANDROID
}

internal fun createSid(): String {
    // The hex string is not zero-padded and negative values print as two's complement, for example
    // -1 gives "ffffffffffffffff". Lengths vary from 1 to 16 chars.
    return java.lang.Long.toHexString(Random().nextLong())
}

/**
 * Returns current timestamp in seconds.
 */
internal fun getEventTimeStamp() = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())

/**
 * Returns client time zone offset in seconds.
 */
internal fun getClientTimeZoneOffset(): Int {
    val timeZone = TimeZone.getDefault()
    val offset = timeZone.getOffset(System.currentTimeMillis())
    // The offset includes daylight saving at the current moment. For example, UTC+3 is 10800000
    // ms, which gives 10800.
    return offset / 1000
}

/**
 * Cancels the call and closes the response, so neither keeps its connection after an event.
 */
internal fun closeAll(call: okhttp3.Call, response: okhttp3.Response) {
    call.cancel()
    response.close()
}

/**
 * The analytics hosts stay as given unless the system property backend.url is set: then its
 * scheme and host take their place, e.g. for a local server in tests.
 */
internal fun withBackend(url: String): String {
    val backend = System.getProperty("backend.url")?.trimEnd('/') ?: return url
    return url.replaceFirst(Regex("^https?://[^/?#]+"), backend)
}
