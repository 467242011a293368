package alnera.ru.ctv.Statitics

import tv.alnera.limemetrica.LimeMetrica
import tv.alnera.limemetrica.base.AdvertShowType as MetricaShowType

private const val activationName = "активация"
private const val muteActiveEventName = "активен mute"
private const val muteDroppedEventName = "сброшен mute"
private const val muteReceivedEventName = "получен mute"
private const val ttabcName = "ТТАВС"
private const val TAG = "ADS_TTABC"

/**
 * TTABC ad statistics of the standalone ads: each event names the channel (name, id, time zone)
 * and the slot, and goes to LimeMetrica's TTABC events. Events LimeMetrica takes without a
 * channel drop it.
 */
object TTABCEvents {
    /**
     * Matches the two enums by constant name, so for example the app's constant X becomes
     * LimeMetrica's X. valueOf throws IllegalArgumentException when the app's enum has a name that
     * LimeMetrica's enum lacks, so both enums must keep the same names.
     */
    private fun map(type: AdvertShowType): MetricaShowType = MetricaShowType.valueOf(type.name)

    @JvmStatic
    fun sendRequestTTABC(channelName: String?, channelId: String?, channelTimeZone: String?, type: AdvertShowType) {
        // The request, received, show and slot events are the only ones that carry the channel's
        // name, id and time zone and the converted slot type.
        LimeMetrica.TTABCEvents.sendRequestTTABC(channelName, channelId, channelTimeZone, map(type))
    }

    @JvmStatic
    fun sendReceivedTTABC(channelName: String?, channelId: String?, channelTimeZone: String?, type: AdvertShowType, countAds: Int) {
        LimeMetrica.TTABCEvents.sendReceivedTTABC(channelName, channelId, channelTimeZone, map(type))
    }

    @JvmStatic
    fun sendBadReceivedTTABC(channelName: String?, channelId: String?, channelTimeZone: String?, type: AdvertShowType) {
        LimeMetrica.TTABCEvents.sendBadReceivedTTABC()
    }

    @JvmStatic
    fun sendShowAdsTTABC(channelName: String?, channelId: String?, channelTimeZone: String?, type: AdvertShowType) {
        // LimeMetrica's show call takes two more arguments after the slot type; both are passed as
        // null here.
        LimeMetrica.TTABCEvents.sendShowAdsTTABC(channelName, channelId, channelTimeZone, map(type), null, null)
    }

    @JvmStatic
    fun sendSlotAdsTTABC(channelName: String?, channelId: String?, channelTimeZone: String?, type: AdvertShowType) {
        LimeMetrica.TTABCEvents.sendSlotAdsTTABC(channelName, channelId, channelTimeZone, map(type))
    }

    @JvmStatic
    fun sendMoreDetailsTTABC(channelName: String?, channelId: String?, channelTimeZone: String?, type: AdvertShowType) {
        LimeMetrica.TTABCEvents.sendMoreDetailsTTABC()
    }

    @JvmStatic
    fun sendFirstQuartileTTABC(channelName: String?, channelId: String?, channelTimeZone: String?, type: AdvertShowType) {
        LimeMetrica.TTABCEvents.sendFirstQuartileTTABC()
    }

    @JvmStatic
    fun sendMidQuartileTTABC(channelName: String?, channelId: String?, channelTimeZone: String?, type: AdvertShowType) {
        LimeMetrica.TTABCEvents.sendMidQuartileTTABC()
    }

    @JvmStatic
    fun sendThirdQuartileTTABC(channelName: String?, channelId: String?, channelTimeZone: String?, type: AdvertShowType) {
        LimeMetrica.TTABCEvents.sendThirdQuartileTTABC()
    }

    @JvmStatic
    fun sendCompleteQuartileTTABC(channelName: String?, channelId: String?, channelTimeZone: String?, type: AdvertShowType) {
        LimeMetrica.TTABCEvents.sendCompleteQuartileTTABC()
    }

    @JvmStatic
    fun sendSkippedTTABC(channelName: String?, channelId: String?, channelTimeZone: String?, type: AdvertShowType) {
        LimeMetrica.TTABCEvents.sendSkippedTTABC()
    }

    @JvmStatic
    fun sendBackSkippedTTABC(channelName: String?, channelId: String?, channelTimeZone: String?, type: AdvertShowType) {
        LimeMetrica.TTABCEvents.sendBackSkippedTTABC()
    }

    @JvmStatic
    fun sendErrorShowTTABC(channelName: String?, channelId: String?, channelTimeZone: String?, type: AdvertShowType) {
        LimeMetrica.TTABCEvents.sendErrorShowTTABC()
    }
}
