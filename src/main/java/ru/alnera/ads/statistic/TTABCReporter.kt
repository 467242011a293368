/*
 * Builds nested statistics maps for each stage of an ad slot's life and sends each one as an event
 * named StatisticValues.TTABC_NAME. The stages are request, answer, load error, show, quartiles,
 * skips, click, deletion and blocking, plus pod summaries. Every method except reportAdPod
 * produces the same shape: ADS_NAME, then the event kind, then "channelName:channelId:channelTz",
 * then blockPalace.field, then AdsDataTools.platform. Only the kind key and, in two methods, the
 * innermost value differ. All sends except onNegativeAnswer go through reportEvent. The object
 * keeps no state besides a constant, so its methods may be called in any order.
 */
package ru.alnera.ads.statistic

import ru.alnera.ads.models.DataSlot
import ru.alnera.ads.statistic.enums.BlockPalace
import ru.alnera.ads.utils.AdsDataTools
import ru.alnera.ads.utils.AdsLogger

import tv.alnera.limemetrica.LimeMetrica

object TTABCReporter {

    /**
     * Log tag passed to AdsLogger.d for every event built here, including the one onNegativeAnswer
     * sends without going through reportEvent.
     */
    private const val ADS_TTABC = "ads_ttabc"


    fun onRequesting(dataSlot: DataSlot, blockPalace: BlockPalace) {
        // The map is built from the inside out. For a slot with channelName "One", channelId 5 and
        // channelTz 3, the result is {ADS_NAME={REQUESTER={One:5:3={field=platform}}}}.
        val blockPalaceData = linkedMapOf(blockPalace.field to AdsDataTools.platform)
        val channelData = linkedMapOf("${dataSlot.channelName}:${dataSlot.channelId}:${dataSlot.channelTz}" to blockPalaceData)
        val result = linkedMapOf(StatisticValues.REQUESTER to channelData)
        reportEvent(StatisticValues.TTABC_NAME, linkedMapOf(StatisticValues.ADS_NAME to result))
    }

    fun onPositiveAnswer(dataSlot: DataSlot, blockPalace: BlockPalace, adsCountRequest: Int) {
        val slotName = "${dataSlot.channelName}:${dataSlot.channelId}:${dataSlot.channelTz}"
        // Unlike the other events, the leaf here is a two-item list, platform first and the
        // requested ad count second. A request for 4 ads therefore yields [platform, 4] under the
        // block key.
        val blockPalaceData = linkedMapOf(blockPalace.field to listOf(AdsDataTools.platform, adsCountRequest))
        val channelData = linkedMapOf(slotName to blockPalaceData)
        val readyMap = linkedMapOf(StatisticValues.RECEIVED to channelData)
        reportEvent(
            eventName = StatisticValues.TTABC_NAME,
            map = linkedMapOf(StatisticValues.ADS_NAME to readyMap)
        )
    }


    fun onNegativeAnswer(dataSlot: DataSlot, blockPalace: BlockPalace) {
        val slotName = "${dataSlot.channelName}:${dataSlot.channelId}:${dataSlot.channelTz}"
        val blockPalaceData = linkedMapOf(blockPalace.field to AdsDataTools.platform)
        val channelData = linkedMapOf(slotName to blockPalaceData)
        val readyMap = linkedMapOf(StatisticValues.NO_ADS to channelData)
        val eventMap = linkedMapOf(StatisticValues.ADS_NAME to readyMap)
        // Logs the event the same way reportEvent does, but sends through
        // LimeMetrica.reportEventOwnMetrica rather than LimeMetrica.reportEvent. Moving this onto
        // reportEvent would change which call receives the no-ads event.
        AdsLogger.d(ADS_TTABC, mapOf(StatisticValues.TTABC_NAME to eventMap).toString())
        LimeMetrica.reportEventOwnMetrica(
            StatisticValues.TTABC_NAME,
            eventMap.toMap()
        )
    }

    fun onErrorLoad(dataSlot: DataSlot, blockPalace: BlockPalace) {
        val slotName = "${dataSlot.channelName}:${dataSlot.channelId}:${dataSlot.channelTz}"
        val blockPalaceData = linkedMapOf(blockPalace.field to AdsDataTools.platform)
        val channelData = linkedMapOf(slotName to blockPalaceData)
        val eventData = linkedMapOf(StatisticValues.ERROR_LOAD to channelData)
        reportEvent(
            eventName = StatisticValues.TTABC_NAME,
            map = linkedMapOf(StatisticValues.ADS_NAME to eventData)
        )
    }

    fun onDelete(blockPalace: BlockPalace, dataSlot: DataSlot) {
        val slotName = "${dataSlot.channelName}:${dataSlot.channelId}:${dataSlot.channelTz}"
        val blockPalaceData = linkedMapOf(blockPalace.field to AdsDataTools.platform)
        val channelData = linkedMapOf(slotName to blockPalaceData)
        val eventData = linkedMapOf(StatisticValues.DELETED to channelData)
        reportEvent(
            eventName = StatisticValues.TTABC_NAME,
            map = linkedMapOf(StatisticValues.ADS_NAME to eventData)
        )
    }

    fun onClick(dataSlot: DataSlot, blockPalace: BlockPalace) {
        val slotName = "${dataSlot.channelName}:${dataSlot.channelId}:${dataSlot.channelTz}"
        val blockPalaceData = linkedMapOf(blockPalace.field to AdsDataTools.platform)
        val channelData = linkedMapOf(slotName to blockPalaceData)
        val eventData = linkedMapOf(StatisticValues.CLICK_ADS to channelData)
        reportEvent(
            eventName = StatisticValues.TTABC_NAME,
            map = linkedMapOf(StatisticValues.ADS_NAME to eventData)
        )
    }

    fun onQuartile(dataSlot: DataSlot, blockPalace: BlockPalace, quartile: Quartile) {
        val slotName = "${dataSlot.channelName}:${dataSlot.channelId}:${dataSlot.channelTz}"
        val blockPalaceData = linkedMapOf(blockPalace.field to AdsDataTools.platform)
        val channelData = linkedMapOf(slotName to blockPalaceData)
        // The kind key is taken from quartile.field, so each Quartile value is reported under its
        // own key inside the same ADS_NAME event.
        val eventData = linkedMapOf(quartile.field to channelData)

        reportEvent(
            eventName = StatisticValues.TTABC_NAME,
            map = linkedMapOf(StatisticValues.ADS_NAME to eventData)
        )
    }

    fun onSkipp(dataSlot: DataSlot, blockPalace: BlockPalace) {
        val slotName = "${dataSlot.channelName}:${dataSlot.channelId}:${dataSlot.channelTz}"
        val blockPalaceData = linkedMapOf(blockPalace.field to AdsDataTools.platform)
        val channelData = linkedMapOf(slotName to blockPalaceData)
        val eventData = linkedMapOf(StatisticValues.SKIPP_ADS to channelData)

        reportEvent(
            eventName = StatisticValues.TTABC_NAME,
            map = linkedMapOf(StatisticValues.ADS_NAME to eventData)
        )
    }

    fun onSkippBack(dataSlot: DataSlot, blockPalace: BlockPalace) {
        val slotName = "${dataSlot.channelName}:${dataSlot.channelId}:${dataSlot.channelTz}"
        val blockPalaceData = linkedMapOf(blockPalace.field to AdsDataTools.platform)
        val channelData = linkedMapOf(slotName to blockPalaceData)
        val eventData = linkedMapOf(StatisticValues.SKIPP_BACK to channelData)

        reportEvent(
            eventName = StatisticValues.TTABC_NAME,
            map = linkedMapOf(StatisticValues.ADS_NAME to eventData)
        )
    }

    fun onSlot(dataSlot: DataSlot, blockPalace: BlockPalace, upid: Int? = null) {
        val slotName = "${dataSlot.channelName}:${dataSlot.channelId}:${dataSlot.channelTz}"
        // With a upid, the leaf becomes a one-entry map keyed by the integer, so upid 7 gives
        // {7=platform}. Without it, the leaf is the bare platform as in the other events.
        // Receivers of the SLOT_NAME event therefore see two different shapes.
        val blockPalaceData = linkedMapOf(blockPalace.field to if (upid != null) linkedMapOf(upid to AdsDataTools.platform) else AdsDataTools.platform)
        val channelData = linkedMapOf(slotName to blockPalaceData)
        val eventData = linkedMapOf(StatisticValues.SLOT_NAME to channelData)

        reportEvent(
            eventName = StatisticValues.TTABC_NAME,
            map = linkedMapOf(StatisticValues.ADS_NAME to eventData)
        )
    }

    fun onShow(dataSlot: DataSlot, blockPalace: BlockPalace) {
        val slotName = "${dataSlot.channelName}:${dataSlot.channelId}:${dataSlot.channelTz}"
        val blockPalaceData = linkedMapOf(blockPalace.field to AdsDataTools.platform)
        val channelData = linkedMapOf(slotName to blockPalaceData)
        val eventData = linkedMapOf(StatisticValues.SHOWN to channelData)

        reportEvent(
            eventName = StatisticValues.TTABC_NAME,
            map = linkedMapOf(StatisticValues.ADS_NAME to eventData)
        )
    }

    fun onErrorShow(dataSlot: DataSlot, blockPalace: BlockPalace) {
        val slotName = "${dataSlot.channelName}:${dataSlot.channelId}:${dataSlot.channelTz}"
        val blockPalaceData = linkedMapOf(blockPalace.field to AdsDataTools.platform)
        val channelData = linkedMapOf(slotName to blockPalaceData)
        val eventData = linkedMapOf(StatisticValues.ERR_WATCH to channelData)

        reportEvent(
            eventName = StatisticValues.TTABC_NAME,
            map = linkedMapOf(StatisticValues.ADS_NAME to eventData)
        )
    }

    fun notTagsTTABC(dataSlot: DataSlot, blockPalace: BlockPalace, adsCountRequest: Int) {

        val slotName = "${dataSlot.channelName}:${dataSlot.channelId}:${dataSlot.channelTz}"
        val blockPalaceData = linkedMapOf(blockPalace.field to AdsDataTools.platform)
        val channelData = linkedMapOf(slotName to blockPalaceData)
        // Reported under TAG_END with the plain platform leaf; the request count plays no part in
        // the map.
        val eventData = linkedMapOf(StatisticValues.TAG_END to channelData)

        reportEvent(
            eventName = StatisticValues.TTABC_NAME,
            map = linkedMapOf(StatisticValues.ADS_NAME to eventData)
        )
    }

    fun onBlocked(dataSlot: DataSlot, blockPalace: BlockPalace) {

        val slotName = "${dataSlot.channelName}:${dataSlot.channelId}:${dataSlot.channelTz}"
        val blockPalaceData = linkedMapOf(blockPalace.field to AdsDataTools.platform)
        val channelData = linkedMapOf(slotName to blockPalaceData)
        // Same shape as the other single-stage events, keyed by BLOCKED.
        val eventData = linkedMapOf(StatisticValues.BLOCKED to channelData)

        reportEvent(
            eventName = StatisticValues.TTABC_NAME,
            map = linkedMapOf(StatisticValues.ADS_NAME to eventData)
        )
    }

    // отправка рекламных пауз
    fun reportAdPod(dataSlot: DataSlot, blockPalace: BlockPalace, adPodLength: Int, adSlotRemainSec: Int, adShownCounter: Int) {
        // This key holds only channelName and channelId, without the time zone the other events
        // append. The pod figures become nested string keys: 30 s remaining, pod length 3 and 1
        // shown give {AD_PODS={"30"={"3"={"1"={One:5=platform}}}}}. The result is sent without the
        // ADS_NAME wrapper.
        val slotName = "${dataSlot.channelName}:${dataSlot.channelId}"
        val resultMap = linkedMapOf(
            adSlotRemainSec.toString() to linkedMapOf(
                adPodLength.toString() to linkedMapOf(
                    adShownCounter.toString() to linkedMapOf(
                        slotName to AdsDataTools.platform
                    )
                )
            )
        )

        reportEvent(
            eventName = StatisticValues.TTABC_NAME,
            map = linkedMapOf(StatisticValues.AD_PODS to resultMap)
        )
    }

    /**
     * The {eventName=map} text is logged before the report call, so the log entry exists even if
     * that call throws. LimeMetrica receives the result of toMap rather than the caller's map.
     */
    private fun reportEvent(eventName: String, map: Map<String, Any>) {
        AdsLogger.d(ADS_TTABC, mapOf(eventName to map).toString())
        LimeMetrica.reportEvent(
            eventName,
            map.toMap()
        )
    }
}
