/*
 * Supplies device values that the stream and ad URLs need, built on the shared platform and
 * device-type helpers.
 */
package alnera.ru.ctv.VideoPlayer.Utils

import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import alnera.ru.ctv.ui.utils.getDeviceType
import alnera.ru.ctv.ui.utils.getPlatform
import kotlin.random.Random

/**
 * Device values for the stream/ad URL macros (os_code, device_type_code, cb).
 */
object StreamParamsUtil {

    fun getOSCode(context: Context): String {
        val uiModeManager = context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
        // Asks the system UI mode, not the TV box name list, whether the device is a TV.
        return getPlatform(uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION)
    }

    fun getDeviceTypeCode(context: Context): String = getDeviceType(context)

    /**
     * Returns a value from 0 to Int.MAX_VALUE - 1, so it is never negative.
     */
    fun getCacheBuster(): Int = Random.nextInt(0, Int.MAX_VALUE)
}
