/*
 * Holds device, app and time-zone facts in one value; installTs and activateStatus are functions,
 * so they are evaluated on each call rather than stored.
 */
package alnera.ru.domain.models

data class ConditionsData(
    val webSettingsUserAgent: String?,
    val deviceId: String,
    val tvMode: Boolean,
    val isVpaidSupported: Boolean,
    val isWebViewAvailable: Boolean,
    val appName: String,
    val capitalTz: String,
    val capitalTime: Boolean,
    val versionName: String,
    val applicationId: String,
    val installTs: () -> Long,
    val splitPlayerAvailable: Boolean,
    val activateStatus: () -> Boolean,
)
