/*
 * One VAST tracking entry: its event name and content, both nullable.
 */
package tv.alnera.lime_vast.data

import java.io.Serializable

data class Tracking(
    val event: String?,
    val content: String?
) : Serializable
