/*
 * Holds the app and device details that ValvoroTv.Builder.setTechData copies into its templates.
 * The nullable region, userId and hardId become empty strings there.
 */
package tv.alnera.vitrinaevents.valvoroAnalytics.data.data

class TechDataValvoroTv (
    val packageName: String,
    val versionName: String,
    val uid: String,
    val deviceType: String,
    val isSubtitlesMode: Boolean,
    val userRegionISO3166_2: String?,
    val userId: String?,
    val hardId: String?,
    val userAgent: String,
    val advertisingID: String,
    val userTimeErrorSec: Long,
    val isTvMode: Boolean
)
