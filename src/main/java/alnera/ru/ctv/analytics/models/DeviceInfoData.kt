/*
 * Gathers device facts once, at injection time, for analytics: manufacturer, model, device type,
 * system locale, OS flavour, OS release and SDK level. Every value is computed in the property
 * initializers or the init block and is not refreshed afterwards.
 */
package alnera.ru.ctv.analytics.models

import android.content.Context
import android.content.res.Resources
import android.os.Build
import javax.inject.Inject
import tv.alnera.vitrinaevents.utils.getDeviceType

class DeviceInfoData @Inject constructor(context: Context) {
    val deviceManufacturer: String = Build.MANUFACTURER
    val deviceModel: String = Build.MODEL
    val deviceType: String = getDeviceType(context)
    /**
     * This reads the system configuration rather than the app's own, and takes its first,
     * highest-priority locale in Locale.toString form, such as "en_US".
     */
    val deviceLocale = Resources.getSystem().configuration.locales.get(0).toString()
    var osName: String
    var osVersion: String
    val sdk: Int

    init {
        // Vendor firmwares expose their version as an extra field of android.os.Build
        osName = try {
            val classType: Class<*> = Class.forName("android.os.Build")
            val field = classType.getField("MIUI_VERSION")
            // Passing null to get reads a static field. MIUI is tested before EMUI, so a build
            // that exposes both is reported as MIUI. Any reflection exception falls back to
            // "Android".
            if (field.get(null) != null) "MIUI" else {
                val emui = classType.getField("EMUI_VERSION")
                if (emui.get(null) != null) "EMUI" else {
                    "Android"
                }
            }
        } catch (exception: Exception) {
            "Android"
        }
        osVersion = try {
            Build.VERSION.RELEASE.toString()
        } catch (exception: Exception) {
            "unknown"
        }
        // If reading the SDK level throws, sdk is set to 0.
        sdk = try {
            Build.VERSION.SDK_INT
        } catch (exception: Exception) {
            0
        }
    }
}
