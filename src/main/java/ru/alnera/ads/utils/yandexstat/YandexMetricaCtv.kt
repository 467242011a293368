/*
 * Sends ad analytics. reportEvent forwards a named event with its attributes to LimeMetrica.
 * reportAdRevenue turns Yandex impression data into an AppMetrica ad revenue record tagged with an
 * AdRevenuePlacement, block id and ad unit name. Both write a debug log line.
 */
package ru.alnera.ads.utils.yandexstat

import com.yandex.mobile.ads.common.ImpressionData

import io.appmetrica.analytics.AdRevenue
import io.appmetrica.analytics.AppMetrica

import java.math.BigDecimal
import java.util.Currency

import org.json.JSONObject

import ru.alnera.ads.utils.AdsLogger

import tv.alnera.limemetrica.LimeMetrica

class YandexMetricaCtv {

    companion object {

        fun reportEvent(eventName: String, map: Map<String, Any>) {
            // Passes a copy made by toMap, so later changes to the caller's map do not reach the
            // reported event.
            LimeMetrica.reportEvent(eventName, map.toMap())
            AdsLogger.d("ads_yandex_stat", "${mapOf(eventName to map)}")
        }

        fun reportAdRevenue(impressionData: ImpressionData, placement: AdRevenuePlacement, blockId: String, adUnitName: String) {
            try {
                val jsonObj = JSONObject(impressionData.rawData)
                val revenuePayload: MutableMap<String, String> = HashMap()
                // Payload fields fall back to empty strings when missing, but the builder below
                // reads revenue and currency with getString, so a missing key still aborts the
                // report.
                revenuePayload["currency"] = jsonObj.optString("currency", "")
                revenuePayload["revenueUSD"] = jsonObj.optString("revenueUSD", "")
                revenuePayload["revenue"] = jsonObj.optString("revenue", "")
                revenuePayload["requestId"] = jsonObj.optString("requestId", "")
                revenuePayload["blockId"] = blockId

                // getString throws when revenue or currency is absent, BigDecimal rejects
                // non-numeric text, and Currency.getInstance rejects an unknown code. Each of
                // these lands in the catch, so nothing is sent.
                val revenue = AdRevenue
                    .newBuilder(BigDecimal(jsonObj.getString("revenue")), Currency.getInstance(jsonObj.getString("currency")))
                    .withAdNetwork(jsonObj.optJSONObject("network")?.optString("name", "") ?: "")
                    .withAdPlacementId(placement.placementId)
                    .withAdPlacementName(placement.placementName)
                    .withAdType(placement.adType)
                    .withAdUnitId(jsonObj.optString("ad_unit_id", ""))
                    .withAdUnitName(adUnitName)
                    .withPrecision(jsonObj.optString("precision", ""))
                    .withPayload(revenuePayload)
                    .build()

                AppMetrica.reportAdRevenue(revenue)

                AdsLogger.d("ads_yandex_stat", "$jsonObj/$blockId/$adUnitName")
            } catch (e: Exception) {
                // Failures are only logged at debug level and never rethrown to the caller.
                AdsLogger.d("ads_yandex_stat", "ReportAdRevenue was failure with exception $e")
            }
        }
    }
}
