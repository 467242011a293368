/*
 * Holds one heartbeat's values; VOD fields default to empty and track defaults to impression.
 */
package tv.alnera.vitrinaevents.mediaHillsAnalytics

data class MediaHillsData(
    val mhUserId: String,
    val mhApp: String,
    val dtype: String,
    val tvChannel: String,
    val hb: String,
    val vodName: String = "",
    val vodGanre: String = "",
    val vodYear: String = "",
    val locationId: String,
    val track: String = "impression",
)
