/*
 * Keeps the Teleport state in teleport_table and exposes it as an observed list; update swaps the
 * stored row by chaining a clear and an insert.
 */
package alnera.ru.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.reactivex.Completable
import io.reactivex.Flowable
import alnera.ru.domain.models.config.TeleportData
import alnera.ru.domain.utils.LogD

@Dao
interface TeleportDao {

    @Query("SELECT * FROM teleport_table")
    fun getTeleportState(): Flowable<List<TeleportData>>

    /**
     * REPLACE overwrites any row with the same key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(teleport: TeleportData): Completable

    @Query("DELETE FROM teleport_table")
    fun clear(): Completable

    /**
     * Not a transaction: the clear and the insert are separate writes, run in that order only when
     * the returned Completable is subscribed, and insert is skipped if clear fails; the log line,
     * however, is written as soon as update is called.
     */
    fun update(teleportState: TeleportData): Completable {
        LogD.d("OurTeleport", "C\u043e\u0445\u0440\u0430\u043d\u0435\u043d\u0438\u0435 \u043a\u043e\u0444\u0438\u0433\u0430 Teleport $teleportState")
        return clear().andThen(insert(teleportState))
    }
}
