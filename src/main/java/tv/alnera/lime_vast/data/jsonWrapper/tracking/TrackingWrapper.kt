/*
 * Holds tracking events either as a typed list or as a raw map of entry lists, filled by
 * TrackingDeserializer; getTrackingValue looks up one event's content and prefers the map when
 * both are set.
 */
package tv.alnera.lime_vast.data.jsonWrapper.tracking

import com.google.gson.annotations.JsonAdapter
import java.io.Serializable
import tv.alnera.lime_vast.utils.TrackingDeserializer

@JsonAdapter(TrackingDeserializer::class)
data class TrackingWrapper(
    var trackingList: List<MappedTracking>? = null,
    var trackingMap: Map<String, List<Map<String, String>>>? = null
) : Serializable {
    /**
     * In the map form, the "TrackingEvents" key is tried before "Tracking"; if neither exists the
     * result is null.
     */
    fun getTrackingValue(event: String): String? = when {
        trackingMap != null -> {
            (trackingMap?.get("TrackingEvents") ?: trackingMap?.get("Tracking"))?.let { trackingEventsList ->
                findEventInMap(event, trackingEventsList as? List<*>)
            }
        }
        // The list form needs an exact event match and returns that entry's content, which may
        // still be null or empty.
        trackingList != null -> findEventInList(event, trackingList!!)
        else -> null
    }

    private fun findEventInList(event: String, list: List<MappedTracking>) =
        list.filterNonEmptyList()?.find { it.event == event }?.content

    private fun List<MappedTracking>.filterNonEmptyList(): List<MappedTracking>? =
        if (isNotEmpty()) this else null

    // Returns the content of the first entry whose event contains the given name and whose content is not empty
    private fun findEventInMap(event: String, list: List<Any?>?): String? {
        return list?.takeIf { it.isNotEmpty() }?.let { nonEmptyList ->
            nonEmptyList.find { map ->
                val nonEmptyMap = (map as? Map<*, *>) ?: return@find false
                val eventValue = nonEmptyMap["event"] as? String ?: return@find false
                // Matching is by substring, so "start" also matches an event named "restart";
                // entries that are not maps or lack a string event are skipped.
                eventValue.contains(event) && !(nonEmptyMap["content"] as? String).isNullOrEmpty()
            }?.let {
                (it as? Map<*, *>)?.get("content") as? String
            }?.takeIf { it.isNotEmpty() }
        }
    }
}
