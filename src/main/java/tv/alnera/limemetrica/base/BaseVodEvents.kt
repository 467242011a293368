/*
 * Contract for VOD analytics: moving to a content item, starting playback, and reporting watch
 * time with its display type.
 */
package tv.alnera.limemetrica.base

interface BaseVodEvents {
    fun sendMoveToContent(contentId: String, contentName: String, vodContentOpenedSource: VodContentOpenedSource)
    fun sendStartWatching(
        contentId: String,
        contentName: String,
        serviceName: String
    )

    fun sendTimeWatching(
        contentId: String,
        contentName: String,
        displayType: DisplayType,
        serviceName: String
    )
}
