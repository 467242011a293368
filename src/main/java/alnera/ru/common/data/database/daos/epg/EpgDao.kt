/*
 * Room access to the epg table, where each entry belongs to a channelId and a date string and
 * spans timeStart to timeStop. Flow queries read a channel's entries from a given moment onward,
 * all of them, or those inside a window. The two transaction methods replace stored entries: for
 * each date they delete only the stored rows that overlap the new entries' span, then insert the
 * new rows with REPLACE.
 */
package alnera.ru.common.data.database.daos.epg

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import kotlinx.coroutines.flow.Flow
import alnera.ru.common.data.database.entities.epg.EpgEntity
import alnera.ru.common.data.utils.epg.EpgBatchItem

@Dao
interface EpgDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(epgList: List<EpgEntity>)

    @Query("SELECT * FROM epg WHERE channelId = :channelId AND timeStop >= :timestamp ORDER BY timeStart ASC")
    fun getEpgFromTimeFlow(channelId: Long, timestamp: Long): Flow<List<EpgEntity>>

    /**
     * Inclusive bounds keep entries lying wholly inside the window. getDailyEpgCut uses strict
     * bounds, so there an entry starting exactly at timeStart or ending exactly at timeStop is
     * dropped.
     */
    @Query("SELECT * FROM epg WHERE channelId = :channelId AND timeStart >= :timeStart AND timeStop <= :timeStop")
    fun getDailyEpgFlow(channelId: Long, timeStart: Long, timeStop: Long): Flow<List<EpgEntity>>

    @Query("SELECT * FROM epg WHERE channelId = :channelId AND timeStart > :timeStart AND timeStop < :timeStop")
    fun getDailyEpgCut(channelId: Long, timeStart: Long, timeStop: Long): Flow<List<EpgEntity>>

    @Query("SELECT * FROM epg WHERE channelId = :channelId ORDER BY timeStart ASC")
    fun getEpgFlow(channelId: Long): Flow<List<EpgEntity>>

    /**
     * Deletes rows that overlap the open span from rangeStart to rangeStop. An entry ending
     * exactly at rangeStart or starting exactly at rangeStop is kept.
     */
    @Query("DELETE FROM epg WHERE channelId = :channelId AND date = :date AND timeStop > :rangeStart AND timeStart < :rangeStop")
    fun clearByDateInRange(channelId: Long, date: String, rangeStart: Long, rangeStop: Long)

    @Query("DELETE FROM epg WHERE channelId = :channelId AND date = :date")
    fun clearByDate(channelId: Long, date: String)

    @Query("DELETE FROM epg WHERE channelId = :channelId")
    suspend fun clear(channelId: Long)

    @Query("DELETE FROM epg")
    fun clearAll()

    // For each date, drops stored entries within the new entries' time span, then inserts the new list.
    @Transaction
    suspend fun insertWithClearByDate(channelId: Long, epgList: List<EpgEntity>, date: List<String>) {
        // toSet avoids clearing a repeated date twice. Example: new entries for day D spanning
        // 100–200 and 200–300 give the range 100 to 300, so a stored D entry spanning 50–120 is
        // deleted and one spanning 300–400 is kept. A date with no new entries clears nothing.
        date.toSet().forEach { day ->
            val newEpgForDay = epgList.filter { it.date == day }
            if (newEpgForDay.isNotEmpty()) {
                val rangeStart = newEpgForDay.minOf { it.timeStart }
                val rangeStop = newEpgForDay.maxOf { it.timeStop }
                clearByDateInRange(channelId, day, rangeStart, rangeStop)
            }
        }
        // Inserting after every clear keeps the deletes from removing the rows just written. The
        // transaction undoes the deletes if the insert fails.
        insert(epgList)
    }

    @Transaction
    suspend fun batchInsertWithClearByDate(items: List<EpgBatchItem>){
        // Each item is cleared and inserted before the next one, all in one transaction. A later
        // item with the same channel and date can therefore delete rows that an earlier item
        // inserted.
        items.forEach { item ->
            item.dates.toSet().forEach { date ->
                val newEpgForDay = item.epgList.filter { it.date == date }
                if (newEpgForDay.isNotEmpty()) {
                    val rangeStart = newEpgForDay.minOf { it.timeStart }
                    val rangeStop = newEpgForDay.maxOf { it.timeStop }
                    clearByDateInRange(item.channelId, date, rangeStart, rangeStop)
                }
            }
            insert(item.epgList)
        }
    }
}
