/*
 * Holds the parameters of a channel request, and id defaults to 0.
 */
package alnera.ru.common.domain.models.playlist

import org.json.JSONArray

data class RequestChannelData(
    val id : Long = 0,
    val tz : Int,
    val limit : Int,
    val region: Int
) {
    /**
     * Because subsMap is declared in the body, equals, hashCode, toString and copy ignore it, and
     * a copy starts with null.
     */
    var subsMap: Map<String, JSONArray>? = null
}
