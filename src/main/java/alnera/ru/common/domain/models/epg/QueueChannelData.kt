/*
 * Channel record holding id, name, tz, dayArchive and two flags for entries and archive.
 */
package alnera.ru.common.domain.models.epg

data class QueueChannelData(
    val id: Long,
    val tz: Int,
    val name: String,
    val dayArchive: Int,
    val hasEpg: Boolean,
    val hasArchive: Boolean
)
