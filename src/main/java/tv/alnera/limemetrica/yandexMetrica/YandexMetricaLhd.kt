/*
 * Sends analytics events to AppMetrica for the MetricaEvents interface, taking the platform from
 * isTvMode when constructed and ignoring bad events.
 */
package tv.alnera.limemetrica.yandexMetrica

import io.appmetrica.analytics.AppMetrica
import tv.alnera.limemetrica.common.MetricaEvents
import tv.alnera.limemetrica.common.MetricaMethods

class YandexMetricaLhd(version: String, override val isTvMode: Boolean) : MetricaEvents {
    override val platform = MetricaMethods.getPlatform(isTvMode)
    private val metricaTag = "AppMetrica"

    override fun reportEvent(eventName: String, map: Map<String, Any>) {
        AppMetrica.reportEvent(eventName, map)
    }

    override fun reportEventYandexMetricaOnly(eventName: String, map: Map<String, Any>) {
        // Runs the interface's own implementation first, then also sends the event to AppMetrica.
        super.reportEventYandexMetricaOnly(eventName, map)
        reportEvent(eventName, map)
    }

    override fun reportEvent(eventName: String, value: String) {
        // The value becomes a key with an empty value, so "home" is sent as {"home": ""}.
        AppMetrica.reportEvent(eventName, mapOf(value to ""))
    }

    // Bad events are not sent to AppMetrica.
    override fun reportBadEvent(source: String?, errorMessage: String) {}
}
