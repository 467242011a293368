/*
 * Top-level helpers that turn device mode, platform and gender into fixed string labels. There is
 * also a lifecycle-bound delayed runner that keeps a single pending block in one file-level job
 * shared by every caller.
 */
package alnera.ru.ctv.ui.utils

import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import alnera.ru.common.domain.models.enums.UserGender

private const val DEVICE_TYPE_TV = "tv"
private const val DEVICE_TYPE_TABLET = "tablet"
private const val DEVICE_TYPE_MOBILE = "mobile"

private const val PLATFORM_ANDROID = "android"
private const val PLATFORM_ATV = "ATV"

private const val USER_GENDER_MALE = "male"
private const val USER_GENDER_FEMALE = "female"

fun getDeviceType(context: Context): String {
    val uiModeManager = context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager

    // TV mode takes priority over screen size, so a TV with a large layout is still reported as
    // tv.
    return if (uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION) {
        DEVICE_TYPE_TV
    } else {
        val screenSize = context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
        // Both large and xlarge screen layouts count as a tablet.
        if (screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
            DEVICE_TYPE_TABLET
        } else {
            DEVICE_TYPE_MOBILE
        }
    }
}

fun getPlatform(isTvMode: Boolean): String {
    return if (isTvMode) {
        PLATFORM_ATV
    } else {
        PLATFORM_ANDROID
    }
}

fun enumToStringGender(userGender: UserGender?): String? {
    return when(userGender) {
        UserGender.MALE -> USER_GENDER_MALE
        UserGender.FEMALE -> USER_GENDER_FEMALE
        else -> null
    }
}

// Only one delayed block is pending at a time; a new call cancels the previous one
private var delayJob: Job? = null

/**
 * Because delayJob is file-level, a call from any LifecycleOwner cancels a block that another
 * owner still has pending. The block runs in lifecycleScope on the main dispatcher, so it is
 * dropped if the owner is destroyed before the delay ends.
 */
fun LifecycleOwner.delayWithLifecycle(timeMillis: Long, block: Runnable) {
    delayJob?.cancel()
    delayJob = lifecycleScope.launch {
        delay(timeMillis)
        block.run()
    }
}
