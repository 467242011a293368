/*
 * Holds the application identifier, package name and version name.
 */
package tv.alnera.limemetrica.ownMetrica.models

data class MetricaApplicationInfoData(
    val applicationId: Int,
    val packageName: String,
    val appVersionName: String
)
