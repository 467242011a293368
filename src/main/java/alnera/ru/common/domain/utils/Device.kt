/*
 * Builds a capitalised device name from the brand and the device_name global setting, and
 * classifies the device as TV or not. getName and getDeviceName return that name URL-encoded,
 * while getThisDeviceName returns it plain. isTvDevice and isSpecialBox decode it and compare it
 * with LIME_BOX_NAME_LIST, and getPlatform maps the TV result to a platform string.
 */
package alnera.ru.common.domain.utils

import android.annotation.SuppressLint
import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.provider.Settings

import java.net.URLEncoder
import java.util.Locale

private const val PLATFORM_ANDROID = "android"
private const val PLATFORM_ANDROID_TV = "android_tv"
/**
 * Exact decoded device names treated as TV boxes; matching is whole-string and case-sensitive.
 */
internal val LIME_BOX_NAME_LIST = mutableListOf(
    "LimeZ2PLUS",
    "LimeMXQpro",
    "MBOX",
    "Google+Лаймx96s400",
    "Google+Лаймx96qmax"
)

object Device {
    fun getName(context: Context): String {
        var name = Build.BRAND.lowercase(Locale.getDefault()) + "+" + Build.MODEL
        try {
            // If device_name is unset, calling lowercase on the null result throws inside the try,
            // so the brand+model fallback stays. Otherwise the brand is removed from the setting
            // and prefixed once.
            name = (Build.BRAND.lowercase(Locale.getDefault()) + " " +
                    Settings.Global
                        .getString(context.contentResolver, "device_name")
                        .lowercase(Locale.getDefault()).replace(
                            Build.BRAND.lowercase(Locale.getDefault()),
                            ""
                        ))
        } catch (ignored: Exception) {
        }
        // For brand acme and device_name Acme Tv Box, name becomes acme followed by two spaces and
        // tv box. The split gives an empty word that the loop skips, yielding Acme Tv Box.
        val words = name.lowercase(Locale.getDefault()).split(" ".toRegex()).dropLastWhile { it.isEmpty() }
            .toTypedArray()
        val result = StringBuilder()
        for (word in words) {
            if (word.isNotEmpty()) {
                result.append(word.substring(0, 1).uppercase(Locale.getDefault()))
                    .append(word.substring(1))
                    .append(" ")
            }
        }
        // The one-argument encode uses the platform default charset and turns spaces into plus
        // signs.
        return URLEncoder.encode(result.toString().trim())
    }

    @SuppressLint("HardwareIds")
    fun getId(context: Context): String {
        // A null ANDROID_ID fails the !! check and, like any lookup failure, yields the
        // placeholder string.
        return try {
            Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)!!
        } catch (e: Exception) {
            "device_id_null"
        }
    }

    fun getPlatform(isTvDevice: Boolean): String {
        return if (isTvDevice) PLATFORM_ANDROID_TV else PLATFORM_ANDROID
    }

    fun getPlatform(context: Context): String {
        return if (isTvDevice(context)) PLATFORM_ANDROID_TV else PLATFORM_ANDROID
    }

    fun isTvDevice(context: Context): Boolean {
        try {
            // Any exception here, such as a failed system service cast, makes the method return
            // false.
            val device = Uri.decode(getDeviceName(context))
            for (limeBoxName in LIME_BOX_NAME_LIST) {
                if (device == limeBoxName) {
                    return true
                }
            }
            if (LIME_BOX_NAME_LIST.contains(device)) return true

            val uiModeManager = context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
            if (uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION) {
                return true
            }
        } catch (ignored: Exception) {
        }
        return false
    }

    // Unlike isTvDevice, this checks only the name list and ignores the UI mode.
    fun isSpecialBox(context: Context): Boolean {
        try {
            val device = Uri.decode(getDeviceName(context))
            if (LIME_BOX_NAME_LIST.contains(device)) return true
        } catch (ignored: Exception) {
        }
        return false
    }

    fun getDeviceName(context: Context): String {
        return URLEncoder.encode(getThisDeviceName(context))
    }

    fun getThisDeviceName(context: Context): String {
        var name = Build.BRAND.lowercase(Locale.getDefault()) + "+" + Build.MODEL
        try {
            name = (Build.BRAND.lowercase(Locale.getDefault()) + " " +
                    Settings.Global
                        .getString(context.contentResolver, "device_name")
                        .lowercase(Locale.getDefault()).replace(
                            Build.BRAND.lowercase(Locale.getDefault()),
                            ""
                        ))
        } catch (ignored: Exception) {
        }
        val words = name.lowercase(Locale.getDefault()).split(" ".toRegex()).dropLastWhile { it.isEmpty() }
            .toTypedArray()
        val result = StringBuilder()
        for (word in words) {
            if (word.isNotEmpty()) {
                result.append(word.substring(0, 1).uppercase(Locale.getDefault()))
                    .append(word.substring(1))
                    .append(" ")
            }
        }
        // Trimming every character up to the space code removes the trailing space added after the
        // last word.
        return result.toString().trim { it <= ' ' }
    }
}
