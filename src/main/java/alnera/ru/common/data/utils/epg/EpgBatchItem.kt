/*
 * Groups a channel id with its EPG entities and a list of date strings.
 */
package alnera.ru.common.data.utils.epg

import alnera.ru.common.data.database.entities.epg.EpgEntity

data class EpgBatchItem(
    val channelId: Long,
    val epgList: List<EpgEntity>,
    val dates: List<String>
)
