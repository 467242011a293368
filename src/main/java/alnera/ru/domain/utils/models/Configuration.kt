package alnera.ru.domain.utils.models

import alnera.ru.ctv.ConfigurationApp.ConfigurationApp

/**
 * The fixed settings of this build of the app that the data layer reads; ManualDI fills the
 * device-dependent ones, the rest follow ConfigurationApp.
 */
class Configuration(
    val isTVmode: Boolean,
    val isTsChallengeEnabled: Boolean,
    val isHideRegionName: Boolean,
    val isInsecureHttpsAvailable: Boolean,
    val regionNotSendName: String,
    val isCategoryPreviewTemp: Boolean,
    val isVpaidSupported: Boolean,
    val isWebViewAvailable: Boolean,
    val isVpaidSupportedTemp: Boolean,
    val isVpaidSupportedTempTwo: Boolean,
    val splitPlayer: Boolean = ConfigurationApp.splitPlayer,
    val valvoroEnabled: Boolean = ConfigurationApp.valvoroEnabled,
    val isKidsModeEnabled: Boolean = ConfigurationApp.isKidsModeEnabled,
    val isPremiumEnabled: Boolean = ConfigurationApp.isPremiumEnabled,
)
