/*
 * Decides whether this device's WebView can run VPAID content, always returning false unless
 * Utils.isWebViewAvailable reports true. On Android O and later it reads the version of the active
 * WebView package. On older releases it probes a fixed list of package names through
 * PackageManager. If none is installed, it falls back to the Chrome token in the default user
 * agent. A version passes when its major number is at least 54, and the Huawei package passes
 * regardless of version.
 */
package tv.alnera.scte35sdk.utils

import alnera.ru.ctv.Others.Utils
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.webkit.WebSettings
import android.webkit.WebView

class VpaidUtil {
    companion object {

        private const val HUAWEI_WEB_VIEW = "com.huawei.webview"
        /**
         * Probed in this order on pre-O devices.
         */
        private val webViewPackagesList = listOf(
                "com.android.webview",
                "com.google.android.webview",
                HUAWEI_WEB_VIEW
        )

        @JvmStatic
        fun isVpaidSupported(context: Context): Boolean {
            return if (Utils.isWebViewAvailable(context)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val webViewPackageInfo = WebView.getCurrentWebViewPackage()
                    isWebViewVersionSatisfies(webViewPackageInfo?.versionName)
                } else {
                    val packageManager = context.packageManager
                    var packageInfo: PackageInfo? = null
                    for (packageName in webViewPackagesList) {
                        try {
                            // A missing package throws and the loop moves on; the break keeps the
                            // first hit, so com.android.webview wins over the Google package when
                            // both are installed.
                            packageInfo = packageManager.getPackageInfo(packageName, 0)
                            break
                        } catch (exception: Exception) {
                            exception.printStackTrace()
                        }
                    }
                    if (packageInfo != null) {
                        // Huawei's WebView is accepted without a version check.
                        if (packageInfo.packageName == HUAWEI_WEB_VIEW) return true
                        isWebViewVersionSatisfies(packageInfo.versionName)
                    } else {
                        if (Utils.isWebViewAvailable(context)) {
                            // Fall back to reading the Chrome version from the default user agent
                            try {
                                val webViewVersion = WebSettings.getDefaultUserAgent(context)
                                // For a user agent containing "Chrome/91.0.4472" this parses 91
                                // and returns true; without a "Chrome/" token, index 1 throws and
                                // the result is false.
                                val splitWebViewVersion = webViewVersion.split("Chrome/")
                                Integer.parseInt(splitWebViewVersion[1].split(".")[0])
                                return true
                            } catch (e: Exception) {
                                return false
                            }
                        }
                        return false
                    }
                }
            } else {
                false
            }
        }

        /**
         * On O and later the version argument is ignored when the active WebView package is
         * Huawei's.
         */
        private fun isWebViewVersionSatisfies (version: String?): Boolean {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val currentWebViewPackage = WebView.getCurrentWebViewPackage()
                if (currentWebViewPackage?.packageName == HUAWEI_WEB_VIEW) return true
            }
            return version?.let {
                try {
                    val webViewVersion = version.split(".")
                    if (webViewVersion.isEmpty()) {
                        return false
                    }
                    // "91.0.4472.120" gives 91, which passes, while "53.0.2785" fails; a
                    // non-numeric major throws and yields false, and a null version yields false.
                    val majorWebViewVersion = webViewVersion[0].toInt()
                    majorWebViewVersion >= 54
                }catch (exception: Exception) {
                    false
                }
            } ?: false

        }
    }
}
