/*
 * Channel queue record that also carries the start time of its next EPG item and can convert to
 * plain channel data.
 */
package alnera.ru.common.models.epg

data class QueueNextEpgData(
    val id: Long,
    val tz: Int,
    val name: String,
    val dayArchive: Int,
    val hasEpg: Boolean,
    val timeStartNextEpg: Long,
    val hasArchive: Boolean
) {
    /**
     * Copies every field except timeStartNextEpg.
     */
    fun toQueueData(): QueueChannelData {
        return QueueChannelData(
            id = id,
            tz = tz,
            name = name,
            dayArchive = dayArchive,
            hasEpg = hasEpg,
            hasArchive = hasArchive
        )
    }
}
