/*
 * Mutable holder for the TNS values; numbers default to 0, strings to empty, and tnsDVTP to "3".
 */
package tv.alnera.vitrinaevents.valvoroAnalytics.data.tnsData

data class TnsData(
    var tnsFTS: Long = 0,
    var tnsVTS: Long = 0,
    var tnsMAC: String = "",
    var tnsADVID: String = "",
    var tnsIDFA: String = "",
    var tnsDVID: String = "",
    var tnsAPP: String = "",
    var tnsDVTP: String = "3"
)
