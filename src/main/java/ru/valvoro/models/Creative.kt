/*
 * Turns either a Yandex SDK creative or an XML node with a "Linear" child into a Creative.Linear.
 * Both factories gather tracking events, media files, video clicks and a duration, then set the
 * hasVPAID, hasMRAID and hasVideo flags from each MediaFile's fileType. Only the XML path fills
 * adParameters and a skip offset. The += operator on Linear merges another creative's events and
 * clicks into this one.
 */
package ru.valvoro.models

import android.net.Uri
import org.w3c.dom.Node
import ru.valvoro.extensions.atXPath
import ru.valvoro.extensions.text
import ru.valvoro.extensions.xpath
import com.yandex.mobile.ads.video.models.ad.Creative as CreativeData

internal open class Creative {

    class Linear(
        val trackingEvents: MutableList<TrackingEvent>,
        val mediaFiles: MutableList<MediaFile>,
        val videoClicks: MutableList<VideoClick>,
        val duration: Double,
        val adParameters: String,
        val hasVPAID: Boolean,
        val hasMRAID: Boolean,
        val hasVideo: Boolean,
        private val skipOffset: Double
    ) : Creative() {

        /**
         * Appends the other creative's tracking events and video clicks to this creative's own
         * mutable lists in place; media files, duration, ad parameters and flags here stay as they
         * were.
         */
        operator fun plusAssign(other: Linear) {
            this.trackingEvents.addAll(other.trackingEvents)
            this.videoClicks.addAll(other.videoClicks)
        }
    }

    companion object {

        /**
         * Generates a Linear creative from a Yandex ad creative.
         * @param creative source creative
         * @return Creative.Linear
         */
        fun createFromCreative(creative: CreativeData): Creative {
            // Event kinds with no URL are dropped, and for the rest only the first URL is kept, so
            // an entry with three URLs yields a single TrackingEvent.
            val trackingEvents = creative.trackingEvents.filter { it.value.isNotEmpty() }
                .map { TrackingEvent.createFromSet(it.key, it.value.first()) }.toMutableList()
            // Milliseconds to seconds, e.g. 15_500 becomes 15.5.
            val duration: Double = creative.durationMillis.toDouble() / 1_000
            val mediaFiles: MutableList<MediaFile> = creative.mediaFiles.map {
                MediaFile.createFromMediaFile(it)
            }.toMutableList()
            val videoClicks = mutableListOf<VideoClick>()
            // A click entry is made only when a click-through URL is present; otherwise the list
            // stays empty.
            creative.clickThroughUrl?.let {
                videoClicks.add(VideoClick(VideoClick.ClickType.through, Uri.parse(it)))
            }
            // Each flag is true when at least one media file has that type, so several can be true
            // at once, or none.
            val hasVPaid = mediaFiles.any { it.fileType == AdMediaFileType.VPAID }
            val hasMRAID = mediaFiles.any { it.fileType == AdMediaFileType.MRAID }
            val hasVideo = mediaFiles.any { it.fileType == AdMediaFileType.VIDEO }
            // This source supplies no ad parameters or skip offset, so empty and zero are used.
            return Linear(
                trackingEvents = trackingEvents,
                mediaFiles = mediaFiles,
                videoClicks = videoClicks,
                duration = duration,
                adParameters = "",
                hasVPAID = hasVPaid,
                hasMRAID = hasMRAID,
                hasVideo = hasVideo,
                skipOffset = 0.0
            )
        }

        /**
         * Generates a Linear creative from the "Linear" child of an XML node.
         * @param parentNode: Node
         * @return Creative.Linear, or null when the node has no "Linear" child
         */
        fun createFromXml(parentNode: Node): Creative? {

            val linear = parentNode.atXPath("Linear") ?: return null

            val trackingEvents = mutableListOf<TrackingEvent>()
            val mediaFiles = linear.xpath("MediaFiles/MediaFile")
                .map { MediaFile.createFromXml(it) }.toMutableList()
            val videoClicks = mutableListOf<VideoClick>()

            val durationString = linear.atXPath("Duration")?.text()
            // A missing Duration element leaves duration at 0.0.
            val duration = durationString?.timeInterval() ?: 0.0

            trackingEvents.addAll(linear.xpath("TrackingEvents/Tracking")
                .map { TrackingEvent.createFromXml(it) })
            // The wildcard takes every child of VideoClicks whatever its element name, each
            // becoming one VideoClick.
            videoClicks.addAll(linear.xpath("VideoClicks/*")
                .map { VideoClick.createFromXml(it) })

            // A percentage offset is taken relative to the duration
            val skipOffset = (linear.atXPath("skipoffset")?.text() ?: "").let {
                when {
                    it.contains("%") -> it.replace("%", "").toDouble() / 100.0 * duration
                    else -> it.timeInterval()
                }
            } ?: 0.0

            // A missing AdParameters element gives an empty string.
            val adParameters = (linear.atXPath("AdParameters")?.text() ?: "")

            val hasVPaid = mediaFiles.any { it.fileType == AdMediaFileType.VPAID }
            val hasMRAID = mediaFiles.any { it.fileType == AdMediaFileType.MRAID }
            val hasVideo = mediaFiles.any { it.fileType == AdMediaFileType.VIDEO }

            return Linear(
                trackingEvents = trackingEvents,
                mediaFiles = mediaFiles,
                videoClicks = videoClicks,
                duration = duration,
                adParameters = adParameters,
                hasVPAID = hasVPaid,
                hasMRAID = hasMRAID,
                hasVideo = hasVideo,
                skipOffset = skipOffset
            )
        }
    }
}
