/*
 * VAST ad parameters: the xmlEncoded value and the content, both nullable.
 */
package tv.alnera.lime_vast.data.jsonWrapper.adParameters

import java.io.Serializable

data class AdParameters(
    val xmlEncoded: String?,
    val content: String?
) : Serializable
