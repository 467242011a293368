package tv.alnera.lime_vast.data

/**
 * event is the XML attribute naming the event; content is the URL to call.
 */
data class Tracking(
    val event: String?,
    val content: String?
)
