/*
 * Models an ad tracking event as a kind plus the URL to call, built either from plain strings or
 * from an XML node.
 */
package ru.valvoro.models

import org.w3c.dom.Node
import ru.valvoro.extensions.atXPath
import ru.valvoro.extensions.text

class TrackingEvent {
    enum class EventType {
        creativeView,
        start,
        first,
        firstQuartile,
        midpoint,
        thirdQuartile,
        complete,
        mute,
        unmute,
        pause,
        rewind,
        resume,
        fullscreen,
        expand,
        collapse,
        acceptInvitation,
        acceptInvitationLinear,
        close,
        skip,
        progress,
        closeLinear,
        exitFullscreen,
        clickTracking,
    }

    companion object {
        /**
         * valueOf is exact and case-sensitive, so "firstQuartile" resolves while "FirstQuartile"
         * or any unlisted name throws IllegalArgumentException; a null type gives a null kind.
         */
        fun createFromSet(type: String?, trackUrl: String?) =
            TrackingEvent(if (type == null) null else EventType.valueOf(type), trackUrl)
        /**
         * Null node text yields an empty URL after trimming, never a null one; a missing event
         * attribute leaves the kind null.
         */
        fun createFromXml(node: Node) =
            TrackingEvent(trackUrl = (node.text() ?: "").trim(), type = node.atXPath("@event")?.text()?.let { EventType.valueOf(it) })
    }

    var type: EventType?
    var trackUrl: String?

    constructor(type: EventType?, trackUrl: String?) {
        this.type = type
        this.trackUrl = trackUrl
    }
}
