/*
 * Contract for reporting EPG views with their source, display state, viewed days and the channel
 * involved.
 */
package tv.alnera.limemetrica.base

interface BaseEpgEvents {
    val platform: String

    fun reportEpgEvent(
        source: EpgSource,
        showEpgState: ShowEpgState,
        viewingDayEpg: List<Int>,
        channelId: Long,
        channelName: String,
        isFullScreen: Boolean
    )
}
