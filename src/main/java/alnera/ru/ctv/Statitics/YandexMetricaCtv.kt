/*
 * Sends analytics events and ad impression revenue to Yandex Metrica through static companion
 * functions that Java can call via @JvmStatic. Revenue reporting parses the impression's raw JSON
 * and merges it with the caller's placement, block id and unit name. The result is built into one
 * AdRevenue record and reported.
 */
package alnera.ru.ctv.Statitics

import com.yandex.metrica.AdRevenue
import com.yandex.metrica.YandexMetrica
import com.yandex.mobile.ads.common.ImpressionData
import java.math.BigDecimal
import java.util.Currency
import java.util.HashMap
import org.json.JSONObject

class YandexMetricaCtv {
    companion object {
        private const val YANDEX_METRICA_STATISTIC = "yandexMetricaStatistic"

        @JvmStatic
        fun reportEvent(eventName: String, map: Map<String, Any>) {
            YandexMetrica.reportEvent(eventName, map)
        }

        @JvmStatic
        fun reportAdRevenue(
            impressionData: ImpressionData,
            placement: AdRevenuePlacement,
            blockId: String,
            adUnitName: String
        ) {
            // Any exception is swallowed, so the report is silently dropped and the caller never
            // sees a failure. Causes include malformed JSON, a missing "revenue" or "currency"
            // key, a non-numeric revenue or an unknown currency code.
            try {
                val json = JSONObject(impressionData.rawData)
                val payload = HashMap<String, String>()
                // Payload values use optString with empty defaults, so absent fields become empty
                // strings instead of throwing.
                payload["currency"] = json.optString("currency", "")
                payload["revenueUSD"] = json.optString("revenueUSD", "")
                payload["revenue"] = json.optString("revenue", "")
                payload["requestId"] = json.optString("requestId", "")
                payload["blockId"] = blockId

                // Unlike the payload, the amount and currency use getString, which throws when the
                // key is absent; revenue "0.0012" with currency "RUB" gives BigDecimal 0.0012 in
                // rubles. The network name falls back to "" when there is no "network" object.
                val adRevenue = AdRevenue
                    .newBuilder(
                        BigDecimal(json.getString("revenue")),
                        Currency.getInstance(json.getString("currency"))
                    )
                    .withAdNetwork(json.optJSONObject("network")?.optString("name", "") ?: "")
                    .withAdPlacementId(placement.placementId)
                    .withAdPlacementName(placement.placementName)
                    .withAdType(placement.adType)
                    .withAdUnitId(json.optString("ad_unit_id", ""))
                    .withAdUnitName(adUnitName)
                    .withPrecision(json.optString("precision", ""))
                    .withPayload(payload)
                    .build()

                YandexMetrica.reportAdRevenue(adRevenue)
            } catch (_: Exception) {
            }
        }
    }
}
