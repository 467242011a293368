/*
 * A tracking event name and its content, both nullable, serializable with java.io.
 */
package tv.alnera.lime_vast.data.jsonWrapper.tracking

import java.io.Serializable

data class MappedTracking(
    val event: String?,
    val content: String?
) : Serializable
