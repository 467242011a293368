package alnera.ru.common.data.api

import android.content.Context
import android.os.Build
import android.webkit.WebSettings

/**
 * The two agent headers every API request carries: User-Agent in the RFC 7231 form of the
 * platform (the WebView's agent where a WebView is present, else the system's http.agent), and
 * X-LHD-Agent, the JSON that tells the backend which app, version and device is calling.
 */
object UserAgent {

    @JvmStatic
    fun getUserAgentRFC7231(context: Context, isWebViewAvailable: Boolean): String =
        if (isWebViewAvailable) {
            // A throw from the WebView call falls back to http.agent. The result is empty when
            // that property is unset as well.
            try {
                WebSettings.getDefaultUserAgent(context)
            } catch (e: Exception) {
                System.getProperty("http.agent") ?: ""
            }
        } else {
            System.getProperty("http.agent") ?: ""
        }

    /**
     * Same fields and order as the app's own agent (Others/UserAgent.getBaseUserAgent); the
     * installer is added only when known.
     */
    @JvmStatic
    fun generateXLHDAgent(
        isTv: Boolean,
        packageName: String,
        versionName: String,
        versionCode: String,
        deviceName: String,
        deviceId: String,
        installer: String?,
    ): String {
        val platform = if (isTv) "android.tv" else "android"
        // Matches the manufacturer in any case, and is sent as the string "1" or "0".
        val isHuawei = if (Build.MANUFACTURER.lowercase().contains("huawei")) 1 else 0
        // A null installer leaves the key out entirely rather than sending null.
        val installerField = installer?.let { ",\"installer\":\"$it\"" } ?: ""
        // isTv true gives "platform":"android.tv". sdk is the API level as a quoted string.
        return "{\"platform\":\"$platform\",\"app\":\"$packageName\",\"version_name\":\"$versionName\"," +
            "\"version_code\":\"$versionCode\",\"sdk\":\"${Build.VERSION.SDK_INT}\",\"name\":\"$deviceName\"," +
            "\"device_id\":\"$deviceId\",\"is_huawei\":\"$isHuawei\"$installerField}"
    }
}
