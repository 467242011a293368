/*
 * A VAST media file's content, type, delivery and size, all nullable strings.
 */
package tv.alnera.lime_vast.data

import java.io.Serializable

data class MediaFile(
    val content: String?,
    val type: String?,
    val delivery: String?,
    val width: String?,
    val height: String?
) : Serializable
