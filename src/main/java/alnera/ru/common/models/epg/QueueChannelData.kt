/*
 * Channel record with id, name, tz, dayArchive and flags for EPG and archive availability.
 */
package alnera.ru.common.models.epg

data class QueueChannelData(
    val id: Long,
    val tz: Int,
    val name: String,
    val dayArchive: Int,
    val hasEpg: Boolean,
    val hasArchive: Boolean
)
