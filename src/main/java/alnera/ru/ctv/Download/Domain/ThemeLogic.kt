/*
 * Decides from a user setting and the system night-mode bits whether the Boolean theme switch is
 * on, and logs each branch.
 */
package alnera.ru.ctv.Download.Domain

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.util.Log

class ThemeLogic {

    companion object {
        // Returns true unless the adaptive theme is off or the system is in night mode; true on error.
        @JvmStatic
        fun getTheme(context: Context, isAdaptiveTheme: Boolean): Boolean {
            // Starts as true, so any exception below leaves the result true.
            var switcher = true

            try {
                if (isAdaptiveTheme) {
                    // Below API 21 the night bits are not read and the result is true. For
                    // example, night bits equal to UI_MODE_NIGHT_YES give false, while
                    // UI_MODE_NIGHT_NO or undefined give true.
                    switcher = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        Log.e("earlyrain","adaptive theme and: " + ((context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) != Configuration.UI_MODE_NIGHT_YES).toString())
                        (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) != Configuration.UI_MODE_NIGHT_YES
                    } else {
                        Log.e("earlyrain","android below 10 and: true")
                        true
                    }
                } else {
                    Log.e("earlyrain","not adaptive theme and: false")
                    // With adaptive off the result is false whatever the system mode.
                    switcher = false
                }
            } catch (e: Exception) {
                Log.e("earlyrain","exception: " + e.message + " and: true")
            }

            return switcher
        }
    }
}
