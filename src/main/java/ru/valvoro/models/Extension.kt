/*
 * Models typed ad extensions, built either from an XML node or from the skip info of a Yandex
 * instream MediaFile. For XML, the node's type attribute picks the subclass and the text of its
 * first child gives the value.
 */
package ru.valvoro.models

import android.net.Uri
import com.yandex.mobile.ads.instream.model.MediaFile
import org.w3c.dom.Node
import ru.valvoro.ctc_android_adsdk.view.decodeHtmlEntities
import ru.valvoro.extensions.atXPath
import ru.valvoro.extensions.text

sealed class Extension {

    class StartTime(val value: Double) : Extension()

    class SkipTime(val value: Double) : Extension()

    class SkipTime2(val value: Double) : Extension()

    class LinkTxt(val value: String) : Extension()

    class IsClickable(val value: Boolean) : Extension()

    /**
     * The value defaults to null because createFromMediaFile adds SkipAd only to mark that the
     * media is skippable.
     */
    class SkipAd(val value: Uri? = null) : Extension()

    class AddClick(val value: Uri) : Extension()

    class FiveSecondPoint(val value: Uri) : Extension()

    class Exclusive(val value: Boolean) : Extension()

    class CloseAct(val value: Boolean) : Extension()

    class AdTitle(val value: String) : Extension()

    class CustomTracking(val value: Uri) : Extension()


    companion object {
        /**
         * Returns null when the node has no type attribute, has no first child, or has an unknown
         * type. Matching is case-sensitive, so "CustomTracking" and "AdTitle" must be capitalised
         * while the other types are lower camelCase.
         */
        fun createFromXml(node: Node): Extension? {
            val type = node.atXPath("@type")?.text()?.trim() ?: return null
            // Missing child text becomes an empty string. For the time types that blank value
            // makes timeInterval return null, so for example StartTime falls back to 0.0.
            val value = (node.firstChild ?: return null).text()?.trim().orEmpty()

            return when (type) {
                "startTime" -> StartTime(value.timeInterval() ?: 0.0)
                "skipTime" -> SkipTime(value.timeInterval() ?: 0.0)
                "skipTime2" -> SkipTime2(value.timeInterval() ?: 0.0)
                "skipAd" -> SkipAd(Uri.parse(value))
                "addClick" -> AddClick(Uri.parse(value))
                "CustomTracking" -> CustomTracking(Uri.parse(value))
                "isClickable" -> IsClickable(value.toBool())

                "linkTxt" -> LinkTxt(value.decodeHtmlEntities())
                "AdTitle" -> AdTitle(value.decodeHtmlEntities())
                "closeAct" -> CloseAct(value.toBool())
                "exclusive" -> Exclusive(value.toBool())
                "fiveSecondPoint" -> FiveSecondPoint(Uri.parse(value))
                else -> null
            }
        }

        fun createFromMediaFile(mediaFile: MediaFile): List<Extension> {

            val extensions = mutableListOf<Extension>()
            // SkipAd is always added before SkipTime, so callers see the skippable flag first. A
            // zero or negative offset adds no SkipTime.
            if (mediaFile.skipInfo.isSkippable) extensions.add(SkipAd())

            // skip offset comes in milliseconds, SkipTime holds seconds
            if (mediaFile.skipInfo.skipOffset > 0) extensions.add(SkipTime(mediaFile.skipInfo.skipOffset / 1000.0))

            return extensions
        }

    }

}
