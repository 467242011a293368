/*
 * Plain value holder for device and app settings, in which only webSettingsUserAgent may be null.
 */
package alnera.ru.ctv.Download.Data.models

data class ConditionsData(
    val webSettingsUserAgent: String?,
    val deviceId: String,
    val tvMode: Boolean,
    val isVpaidSupported: Boolean,
    val isWebViewAvailable: Boolean,
    val appName: String,
    val capitalTz: String,
    val capitalTime: Boolean
)
