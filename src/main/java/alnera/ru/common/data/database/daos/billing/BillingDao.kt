/*
 * Declares Room queries over the packs, purchases and pack_advantages tables. It mixes one-shot
 * suspend calls with Flow queries that emit again whenever a table they read is written. Packs are
 * ranked by priority, then price. Checks that depend on time compare expires_at with SQLite's
 * current Unix time in seconds, so whether a purchase has expired is decided when the query runs.
 */
package alnera.ru.common.data.database.daos.billing

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow
import alnera.ru.common.data.database.entities.billing.PackAdvantagesEntity
import alnera.ru.common.data.database.entities.billing.PackEntity
import alnera.ru.common.data.database.entities.billing.PurchaseEntity

@Dao
interface BillingDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertPackEntity(packs: List<PackEntity>)

    /**
     * IGNORE keeps an advantage row that is already stored when a new one conflicts with it.
     * Unlike the other inserts this method is blocking, so it must be called off the main thread.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertAdvantages(list: List<PackAdvantagesEntity>)

    @Query("SELECT EXISTS (SELECT 1 FROM packs)")
    suspend fun isTableNotEmpty(): Boolean

    /**
     * The lowest priority value wins and price breaks ties; the result is null when the table is
     * empty. Example: two packs with priority 1 priced 300 and 200 give the 200 one.
     */
    @Query("SELECT * FROM packs ORDER BY priority ASC, price ASC LIMIT 1")
    suspend fun getTopSubs(): PackEntity?

    @Query("SELECT * FROM packs where price > 0 ORDER BY priority")
    fun getPacksFlow(): Flow<List<PackEntity>>

    /**
     * Unlike getPacksFlow, this sorts by priority descending and keeps packs whose price is 0 or
     * less.
     */
    @Query("SELECT * FROM packs ORDER BY priority DESC, price")
    suspend fun getPacks(): List<PackEntity>

    /**
     * The inner join yields a pack once for each matching purchase row, so a pack with two
     * purchases appears twice. Auto-payment packs come first, then the rest by id.
     */
    @Query("""
        SELECT p.* FROM packs p
        INNER JOIN purchases pu ON p.id = pu.packId
        WHERE p.price > 0
        ORDER BY p.isAutoPayment DESC, p.id""")
    fun getPurchasedPacks(): Flow<List<PackEntity>>

    @Query("SELECT * FROM packs WHERE channels_pack_id = :channelId ORDER BY priority ASC, price ASC LIMIT 1")
    fun getTopSubsIdForChannel(channelId: Long): Flow<PackEntity?>

    /**
     * The EXISTS test does not refer to the outer pack row, so it works as an all-or-nothing gate.
     * If no type-3 purchase carries serviceId, nothing matches and null is emitted. Otherwise the
     * top-ranked pack not bought in a type-2 purchase is returned.
     */
    @Query(
        """
    SELECT * FROM packs 
    WHERE EXISTS (
        SELECT 1 FROM purchases 
        WHERE purchases.type = 3 
        AND purchases.channel_pack_id = :serviceId
    )
    AND id NOT IN (
        SELECT packId FROM purchases WHERE type = 2
    )
    ORDER BY priority ASC, price ASC
    LIMIT 1
    """
    )
    fun getTopSubsIdForVod(serviceId: Int, excludedPackId: Long): Flow<PackEntity?>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertPurchase(purchaseEntity: List<PurchaseEntity>)

    @Query("SELECT * FROM purchases where type = 1 OR type = 4")
    fun getPurchaseFlow(): Flow<List<PurchaseEntity>>

    /**
     * expires_at must be in seconds to match strftime('%s'). DISTINCT collapses several live
     * purchases of one type into a single value.
     */
    @Query("SELECT DISTINCT type FROM purchases WHERE type != 2 AND type != 3 AND expires_at > CAST(strftime('%s', 'now') AS INTEGER)")
    suspend fun getPackTypesForPurchasedSubs(): List<Int>

    @Query("SELECT * FROM packs WHERE id IN (:ids)")
    fun getPacksById(ids: List<Long>): Flow<List<PackEntity>>

    @Query("SELECT * FROM purchases WHERE type = 1 OR type = 4")
    suspend fun getPurchase(): List<PurchaseEntity>

    @Query("SELECT * FROM pack_advantages WHERE id = :id")
    suspend fun getAdvantagesById(id: Long): List<PackAdvantagesEntity>

    /**
     * If several purchases share the packId, only the first row read is emitted.
     */
    @Query("SELECT * FROM purchases WHERE packId = :packId")
    fun getPurchaseById(packId: Long): Flow<PurchaseEntity?>

    @Query("SELECT * FROM purchases WHERE packId IN (:ids)")
    fun getPurchaseByIds(ids: List<Long>): Flow<List<PurchaseEntity>>

    @Query("DELETE FROM packs")
    suspend fun clearPacksTable()

    @Query("DELETE FROM purchases")
    suspend fun clearPurchasesTable()

    @Query("DELETE FROM pack_advantages")
    suspend fun clearPackAdvantages()

    @Query("SELECT * FROM packs WHERE id = :id")
    fun getPackById(id: Long): Flow<PackEntity?>

    /**
     * The Flow re-runs only when the purchases table is written, so an expiry passing on its own
     * does not emit false.
     */
    @Query(
        """
    SELECT EXISTS (
        SELECT 1 FROM purchases 
        WHERE purchases.type == 2 
        AND purchases.channel_pack_id = :serviceId
        AND purchases.expires_at > CAST(strftime('%s', 'now') AS INTEGER)
    )
    """
    )
    fun checkPurchasedVod(serviceId: Int): Flow<Boolean>

    /**
     * This is true while any purchase of any type is unexpired. A NULL expires_at never counts,
     * because the comparison is not true for it.
     */
    @Query("SELECT EXISTS (SELECT 1 FROM purchases WHERE expires_at > CAST(strftime('%s', 'now') AS INTEGER))")
    fun hasPaidPacks(): Flow<Boolean>
}
