/*
 * Holds the package name and version name from BuildConfig. applicationId starts at 0 and can only
 * be set from inside the class.
 */
package alnera.ru.ctv.analytics.models

import android.content.Context
import alnera.ru.ctv.BuildConfig

class ApplicationInfoData(context: Context) {
    var applicationId = 0
        private set
    val packageName = BuildConfig.APPLICATION_ID
    val appVersionName = BuildConfig.VERSION_NAME
}
