/*
 * Holds the nullable text content of a VAST non-linear click-through.
 */
package tv.alnera.lime_vast.data

import java.io.Serializable

data class NonLinearClickThru(
    val content: String?
) : Serializable
