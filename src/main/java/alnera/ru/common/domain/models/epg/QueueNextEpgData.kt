/*
 * Holds a channel's queue entry plus the start time of its next program; toQueueData copies every
 * other field into a QueueChannelData.
 */
package alnera.ru.common.domain.models.epg

data class QueueNextEpgData(
    val id: Long,
    val tz: Int,
    val name: String,
    val dayArchive: Int,
    val hasEpg: Boolean,
    val timeStartNextEpg: Long,
    val hasArchive: Boolean
) {

    fun toQueueData(): QueueChannelData = QueueChannelData(
        this.id,
        this.tz,
        this.name,
        this.dayArchive,
        this.hasEpg,
        this.hasArchive
    )
}
