/*
 * Ad creative playback events: start, pause, stop and heartbeat.
 */
package tv.alnera.vitrinaevents.valvoroAnalytics.data.mediascopeData

enum class MediascopeEnum {
    AD_CREATIVE_STOP,
    AD_CREATIVE_PAUSE,
    AD_CREATIVE_START,
    AD_CREATIVE_HEARTBEAT
}
