/*
 * An impression's id and content, both nullable strings, serializable with java.io.
 */
package tv.alnera.lime_vast.data.jsonWrapper.impression

import java.io.Serializable

data class MappedImpression(
    val id: String?,
    val content: String?
) : Serializable
