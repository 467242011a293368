/*
 * Names the TNS event kinds; HEARTBEAT_TNS is its only constant.
 */
package tv.alnera.vitrinaevents.valvoroAnalytics.data.tnsData

enum class TnsEnum {
    HEARTBEAT_TNS
}
