/*
 * Reports TVIS creative lifecycle events and errors to two sinks: a TechAnalytics event from
 * AnalyticsEventsEnum and, when slot data is present, an AppMetrica event named
 * StatisticValues.TVIS_METRICS. The AppMetrica payload is always
 * {kind={"channelName:channelId:channelTz"=platform}}, where kind is TVIS_SHOW, TVIS_CLICK,
 * TVIS_EXPAND or TVIS_ERROR. The platform is ATV or ANDROID depending on AdsTuning.isTvMode. Each
 * AppMetrica send is logged under "ads_tvis_metrics" first. A null slot suppresses only the
 * AppMetrica event.
 */
package ru.alnera.ads.statistic

import io.appmetrica.analytics.AppMetrica

import ru.alnera.ads.models.tvisData.TvisSlotData
import ru.alnera.ads.utils.AdsLogger
import ru.alnera.ads.utils.AdsTuning

import tv.alnera.vitrinaevents.TechAnalytics
import tv.alnera.vitrinaevents.utils.AdErrorData
import tv.alnera.vitrinaevents.utils.AnalyticsEventsEnum

private const val ADS_TVIS_METRICS = "ads_tvis_metrics"

object TvisReporter {

    fun sendTvisRequestNoWrapper() {
        TechAnalytics.sendEvents(AnalyticsEventsEnum.TVIS_REQUEST_NO_WRAPPER)
    }

    fun sendTvisCreativeStart(tvisSlotData: TvisSlotData?) {
        // The TechAnalytics event is sent first and regardless of tvisSlotData; only the
        // AppMetrica show event depends on it.
        TechAnalytics.sendEvents(AnalyticsEventsEnum.TVIS_CREATIVE_START)
        if (tvisSlotData != null) {
            val resultMap = mutableMapOf<String, Any>()
            val slotKey = "${tvisSlotData.channelName}:${tvisSlotData.channelId}:${tvisSlotData.channelTz}"
            resultMap[slotKey] = platform
            reportEvent(
                eventName = StatisticValues.TVIS_METRICS,
                map = linkedMapOf(StatisticValues.TVIS_SHOW to resultMap)
            )
        }
    }

    fun sendTvisCreativeEnd(tvisSlotData: TvisSlotData?) {
        TechAnalytics.sendEvents(AnalyticsEventsEnum.TVIS_CREATIVE_END)
    }

    /**
     * Clicks are reported only to AppMetrica, with no TechAnalytics event, so a null slot here
     * sends nothing at all.
     */
    fun sendTvisCreativeClicked(tvisSlotData: TvisSlotData?) {
        if (tvisSlotData != null) {
            val resultMap = mutableMapOf<String, Any>()
            val slotKey = "${tvisSlotData.channelName}:${tvisSlotData.channelId}:${tvisSlotData.channelTz}"
            resultMap[slotKey] = platform
            reportEvent(
                eventName = StatisticValues.TVIS_METRICS,
                map = linkedMapOf(StatisticValues.TVIS_CLICK to resultMap)
            )
        }
    }

    fun sendTvisCreativeExpanded(tvisSlotData: TvisSlotData?) {
        TechAnalytics.sendEvents(AnalyticsEventsEnum.TVIS_CREATIVE_EXPANDED)
        if (tvisSlotData != null) {
            val resultMap = mutableMapOf<String, Any>()
            val slotKey = "${tvisSlotData.channelName}:${tvisSlotData.channelId}:${tvisSlotData.channelTz}"
            resultMap[slotKey] = platform
            reportEvent(
                eventName = StatisticValues.TVIS_METRICS,
                map = linkedMapOf(StatisticValues.TVIS_EXPAND to resultMap)
            )
        }
    }

    fun sendTvisError(tvisSlotData: TvisSlotData?, error: String) {
        // The error text reaches TechAnalytics as AdErrorData even when tvisSlotData is null. The
        // AppMetrica event carries only the slot key and platform, not the error text.
        TechAnalytics.sendEvents(AnalyticsEventsEnum.TVIS_ERROR, AdErrorData(error, ""))
        if (tvisSlotData != null) {
            val resultMap = mutableMapOf<String, Any>()
            val slotKey = "${tvisSlotData.channelName}:${tvisSlotData.channelId}:${tvisSlotData.channelTz}"
            resultMap[slotKey] = platform
            reportEvent(
                eventName = StatisticValues.TVIS_METRICS,
                map = linkedMapOf(StatisticValues.TVIS_ERROR to resultMap)
            )
        }
    }

    private fun reportEvent(
        eventName: String,
        map: Map<String, Any>
    ) {
        AdsLogger.d(ADS_TVIS_METRICS, mapOf(eventName to map).toString())
        AppMetrica.reportEvent(
            eventName,
            map
        )
    }

    /**
     * Recomputed on every access, so a change to AdsTuning.isTvMode shows up in the next event
     * sent.
     */
    private val platform: String
        get() = if (AdsTuning.isTvMode) StatisticValues.ATV else StatisticValues.ANDROID
}
