/*
 * Builds a Mediascope event from the channel name and passes it to reportEvent, sending any
 * exception to reportBadEvent instead; both reportEvent overloads and reportBadEvent have empty
 * bodies here.
 */
package tv.alnera.limemetrica.monitMetrica

import tv.alnera.limemetrica.common.MetricaEvents
import tv.alnera.limemetrica.common.MetricaMethods

class MonitMetricaLhd(version: String, override val isTvMode: Boolean) : MetricaEvents {
    private val metricaTag = "monitMetricaCtv"

    override val platform = MetricaMethods.getPlatform(isTvMode)

    override fun sendMediascope(channelName: String?, channelId: String?, channelTimeZone: String?) {
        try {
            val eventName = "Mediascope"
            // A null channelName throws here and lands in the catch; the channel name is the map
            // key and the value is fixed.
            val params = linkedMapOf(channelName!! to "Что-то новое модное молодежное")

            reportEvent(eventName, params)

        } catch (e: Exception) {
            reportBadEvent(Any().javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    override fun reportEvent(eventName: String, value: String) {

    }

    override fun reportEvent(eventName: String, map: Map<String, Any>) {

    }

    override fun reportBadEvent(source: String?, errorMessage: String) {

    }
}
