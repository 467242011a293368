/*
 * Pairs the app ID and slot ID parsed for one Digital Turbine request.
 */
package com.yandex.mobile.ads.mediation.digitalturbine

data class DigitalTurbineIdentifiers(
    val appId: String,
    val slotId: String,
)
