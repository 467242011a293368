/*
 * Immutable set of on/off switches, one per dialog, banner or toast type.
 */
package alnera.ru.domain.models

data class DialogsConfiguration(
    val infoBannerEnabled: Boolean,
    val geoAccessEnabled: Boolean,
    val pushAccessEnabled: Boolean,
    val regionDialogEnabled: Boolean,
    val vpnDialogEnabled: Boolean,
    val whyAdsToastEnabled: Boolean,
)
