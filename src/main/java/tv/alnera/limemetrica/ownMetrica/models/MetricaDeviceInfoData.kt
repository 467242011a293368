/*
 * Holds device, locale and OS fields; the four device fields can be reassigned.
 */
package tv.alnera.limemetrica.ownMetrica.models

data class MetricaDeviceInfoData(
    var deviceManufacturer: String,
    var deviceModel: String,
    var deviceType: String,
    var deviceLocale: String,
    val osName: String,
    val osVersion: String,
    val sdk: Int
)
