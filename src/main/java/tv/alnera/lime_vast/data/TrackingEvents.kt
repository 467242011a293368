/*
 * Holds a list of tracking entries and finds an event's URL by its name.
 */
package tv.alnera.lime_vast.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class TrackingEvents(
    @SerializedName("Tracking")
    val tracking: List<Tracking>? = null
) : Serializable {
    /**
     * The first entry whose event matches wins; a null list, an empty list or no match gives null.
     */
    fun getTrackingUrl(eventName: String): String? {
        return tracking
            ?.takeIf {
                it.isNotEmpty()
            }
            ?.find {
                it.event == eventName
            }
            ?.content
    }
}
