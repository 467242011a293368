/*
 * Holds the kbps value that ValvoroTv reports for full-HD loads.
 */
package tv.alnera.vitrinaevents.valvoroAnalytics.data.data

private const val DEFAULT_BITRATE_VALUE = 6600

internal data class BitratesData(
    val fullHd: Int = DEFAULT_BITRATE_VALUE) {}
