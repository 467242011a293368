package tv.alnera.lime_vast.data.jsonWrapper.tracking

/**
 * Same shape as Tracking, read from a TrackingEvents array.
 */
data class MappedTracking(
    val event: String?,
    val content: String?
)
