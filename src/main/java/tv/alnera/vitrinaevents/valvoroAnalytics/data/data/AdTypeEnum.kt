/*
 * Ad slot kinds. ValvoroTv maps every kind except UNKNOWN to an adPosition string.
 */
package tv.alnera.vitrinaevents.valvoroAnalytics.data.data

enum class AdTypeEnum {
    PREROLL,
    POSTROLL,
    MIDROLL,
    PAUSEROLL,
    UNKNOWN
}
