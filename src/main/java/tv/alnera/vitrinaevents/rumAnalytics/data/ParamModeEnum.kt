/*
 * Lists the three playback modes, each with the lowercase string it reports.
 */
package tv.alnera.vitrinaevents.rumAnalytics.data

enum class ParamModeEnum(val value: String) {
    MODE_LIVE("live"),
    MODE_DVR("dvr"),
    MODE_VOD("vod"),
}
