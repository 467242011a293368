/*
 * Builds a MediaFile model from either an SDK media file object or an XML node, and classifies it
 * into an AdMediaFileType by its MIME type. Both factories check the VIDEO, MRAID and VPAID mime
 * lists in that order, so a type found in more than one list takes the earliest match. Anything
 * unmatched becomes NOT_SUPPORTED.
 */
package ru.valvoro.models

import org.w3c.dom.Node
import ru.valvoro.extensions.atXPath
import ru.valvoro.extensions.bool
import ru.valvoro.extensions.number
import ru.valvoro.extensions.text

class MediaFile(
    val ID: String,
    val url: String,
    val type: String,
    val width: Double,
    val height: Double,
    val bitrate: Double,
    val maintainAspectRatio: Boolean,
    val scalable: Boolean,
    val fileType: AdMediaFileType
) {

    companion object {

        fun createFromMediaFile(mediaFile: com.yandex.mobile.ads.video.models.ad.MediaFile): MediaFile {
            val id = mediaFile.id ?: ""
            val url = mediaFile.uri
            val mimeType = mediaFile.mimeType
            val width = mediaFile.width
            val height = mediaFile.height
            val bitrate = mediaFile.bitrate
            val adType = when {
                AdMediaFileType.VIDEO.mimeTypes.contains(mimeType) -> AdMediaFileType.VIDEO
                AdMediaFileType.MRAID.mimeTypes.contains(mimeType) -> AdMediaFileType.MRAID
                AdMediaFileType.VPAID.mimeTypes.contains(mimeType) -> AdMediaFileType.VPAID
                else -> AdMediaFileType.NOT_SUPPORTED
            }

            // The SDK object supplies no aspect-ratio or scalable flags here, so both are passed
            // as false.
            return MediaFile(id, url, mimeType, width, height, bitrate, false, false, adType)
        }

        fun createFromXml(node: Node): MediaFile {
            val id = node.atXPath("@id")?.text() ?: ""
            // The URL is the node's own text content with surrounding whitespace trimmed, or an
            // empty string when there is no text.
            val url = node.text()?.trim()?.toString() ?: ""
            val type = node.atXPath("@type")?.nodeValue ?: ""
            // Missing numeric attributes default to 0.0, and missing boolean ones default to
            // false.
            val width = node.atXPath("@width")?.number ?: 0.0
            val height = node.atXPath("@height")?.number ?: 0.0
            val bitrate = node.atXPath("@bitrate")?.number ?: 0.0
            val maintainAspectRatio = node.atXPath("@maintainAspectRatio")?.bool ?: false
            val scalable = node.atXPath("@scalable")?.bool ?: false
            val apiFramework = node.atXPath("@apiFramework")?.text() ?: ""
            // This reads the same @type attribute as type, so the stored type and the
            // classification always agree.
            val mimeType = node.atXPath("@type")?.nodeValue ?: ""
            val adType = when {
                AdMediaFileType.VIDEO.mimeTypes.contains(mimeType) -> AdMediaFileType.VIDEO
                AdMediaFileType.MRAID.mimeTypes.contains(mimeType) -> AdMediaFileType.MRAID
                // Unlike the SDK path, a VPAID mime type counts here only when apiFramework equals
                // "VPAID" exactly, case included. For example, apiFramework "vpaid" falls through
                // to NOT_SUPPORTED unless the mime type is also in the VIDEO or MRAID list.
                AdMediaFileType.VPAID.mimeTypes.contains(mimeType) && apiFramework == "VPAID" -> AdMediaFileType.VPAID
                else -> AdMediaFileType.NOT_SUPPORTED
            }

            return MediaFile(
                id,
                url,
                type,
                width,
                height,
                bitrate,
                maintainAspectRatio,
                scalable,
                adType
            )
        }
    }
}
