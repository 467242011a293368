/*
 * Holds an EPG cache entity together with a list of EPG entities and date strings.
 */
package alnera.ru.common.data.utils.epg

import alnera.ru.common.data.database.entities.epg.EpgCacheEntity
import alnera.ru.common.data.database.entities.epg.EpgEntity

data class EpgBufferItem(
    val cacheEntity: EpgCacheEntity,
    val epgList: List<EpgEntity>,
    val dates: List<String>
)
