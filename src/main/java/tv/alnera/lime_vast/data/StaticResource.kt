/*
 * A VAST static resource's content and creative type, both nullable.
 */
package tv.alnera.lime_vast.data

import java.io.Serializable

data class StaticResource(
    val content: String?,
    val creativeType: String?
) : Serializable
