/*
 * Reads ads from ads_entity filtered by slot type, channel targeting and an active time window,
 * and can rewrite the table. Each select joins ads_slots_entity to match the slot and channel_ad
 * to decide targeting. A LEFT JOIN with an IS NULL test keeps ads bound to no channel, while an
 * INNER JOIN keeps only ads bound to the given channel. Queries come in pairs: a Flow that Room
 * re-runs when the tables it reads change, and a suspend OneTime variant that reads once. All of
 * them share the same time predicate on start_time and end_time, compared with currentTime.
 */
package ru.alnera.ads.api.data.database.dao.ads

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow
import ru.alnera.ads.api.data.models.entities.ads.AdsEntity
import ru.alnera.ads.api.data.models.entities.teletarget.TeletargetBlockRow

/**
 * There are two types of advertising: targeted ads (teletarget) and regular.
 */
@Dao
interface AdsDao {

    /**
     * Returns regular ads plus ads targeted at channelId. DISTINCT collapses the duplicate rows
     * produced when an ad has several slot rows or channel bindings: an ad bound to channels 5 and
     * 7, queried with 5, keeps only its channel-5 row and appears once. In the time test, a
     * missing start or end, or a start equal to the end, always passes. When start <= end the
     * window is inclusive. When start > end the window wraps, so with start 22:00 and end 06:00 a
     * currentTime of 23:30 or 03:00 passes and 12:00 fails.
     */
    @Query(
        """
        SELECT DISTINCT ads_entity.* FROM ads_entity
        INNER JOIN ads_slots_entity ON ads_slots_entity.ad_id = ads_entity.id
        LEFT JOIN channel_ad ON channel_ad.ad_id = ads_entity.id
        WHERE ads_slots_entity.slot_type = :slotType
          AND (channel_ad.channel_id IS NULL OR channel_ad.channel_id = :channelId)
          AND (
              ads_entity.start_time IS NULL OR ads_entity.end_time IS NULL
              OR ads_entity.start_time = ads_entity.end_time
              OR (ads_entity.start_time <= ads_entity.end_time AND :currentTime >= ads_entity.start_time AND :currentTime <= ads_entity.end_time)
              OR (ads_entity.start_time > ads_entity.end_time AND (:currentTime >= ads_entity.start_time OR :currentTime <= ads_entity.end_time))
          )
        """
    )
    /**
     * Emits a fresh list whenever a table it reads changes, but currentTime stays as passed.
     * Windows that open or close are not re-evaluated until the caller collects again with a new
     * time.
     */
    fun getAllAdsForChannelId(
        channelId: Int,
        slotType: String,
        currentTime: String
    ): Flow<List<AdsEntity>>

    @Query(
        """
        SELECT DISTINCT ads_entity.* FROM ads_entity
        INNER JOIN ads_slots_entity ON ads_slots_entity.ad_id = ads_entity.id
        LEFT JOIN channel_ad ON channel_ad.ad_id = ads_entity.id
        WHERE ads_slots_entity.slot_type = :slotType
          AND (channel_ad.channel_id IS NULL OR channel_ad.channel_id = :channelId)
          AND (
              ads_entity.start_time IS NULL OR ads_entity.end_time IS NULL
              OR ads_entity.start_time = ads_entity.end_time
              OR (ads_entity.start_time <= ads_entity.end_time AND :currentTime >= ads_entity.start_time AND :currentTime <= ads_entity.end_time)
              OR (ads_entity.start_time > ads_entity.end_time AND (:currentTime >= ads_entity.start_time OR :currentTime <= ads_entity.end_time))
          )
        """
    )
    /**
     * Runs the same query as getAllAdsForChannelId, read once without observing changes.
     */
    suspend fun getAllAdsForChannelIdOneTime(
        channelId: Int,
        slotType: String,
        currentTime: String
    ): List<AdsEntity>

    /**
     * True when any mid-roll is active now. A channelId of 0 skips the channel check entirely.
     * Otherwise an ad counts if it is bound to this channel or its category is this channel's
     * category.
     */
    @Query(
        """
        SELECT EXISTS(
            SELECT 1 FROM ads_slots_entity
            INNER JOIN ads_entity ON ads_entity.id = ads_slots_entity.ad_id
            LEFT JOIN channel_ad ON channel_ad.ad_id = ads_entity.id
            LEFT JOIN category_ad ON category_ad.ad_id = ads_entity.id
            LEFT JOIN channels ON channels.id = :channelId
            WHERE ads_slots_entity.slot_type = 'mid_roll'
              AND (:channelId == 0 OR channel_ad.channel_id = :channelId OR category_ad.category_id = channels.category_id)
              AND (
                  ads_entity.start_time IS NULL OR ads_entity.end_time IS NULL
                  OR ads_entity.start_time = ads_entity.end_time
                  OR (ads_entity.start_time <= ads_entity.end_time AND :currentTime >= ads_entity.start_time AND :currentTime <= ads_entity.end_time)
                  OR (ads_entity.start_time > ads_entity.end_time AND (:currentTime >= ads_entity.start_time OR :currentTime <= ads_entity.end_time))
              )
        )
        """
    )
    /**
     * The LEFT JOIN on channels does not depend on the ad; it attaches the channelId row to every
     * candidate and so supplies that channel's category_id. If the channel is missing, category_id
     * is NULL and only direct channel bindings match. Unlike the other queries, an ad bound to no
     * channel and no matching category does not count unless channelId is 0. The slot type is
     * fixed to mid_roll.
     */
    suspend fun getMidRollsAvailable(channelId: Int, currentTime: String): Boolean

    /**
     * Returns regular ads only: the LEFT JOIN leaves channel_id NULL for ads with no channel_ad
     * row, and those are the rows kept.
     */
    @Query(
        """
        SELECT DISTINCT ads_entity.* FROM ads_entity
        INNER JOIN ads_slots_entity ON ads_slots_entity.ad_id = ads_entity.id
        LEFT JOIN channel_ad ON channel_ad.ad_id = ads_entity.id
        WHERE ads_slots_entity.slot_type = :slotType
          AND channel_ad.channel_id IS NULL
          AND (
              ads_entity.start_time IS NULL OR ads_entity.end_time IS NULL
              OR ads_entity.start_time = ads_entity.end_time
              OR (ads_entity.start_time <= ads_entity.end_time AND :currentTime >= ads_entity.start_time AND :currentTime <= ads_entity.end_time)
              OR (ads_entity.start_time > ads_entity.end_time AND (:currentTime >= ads_entity.start_time OR :currentTime <= ads_entity.end_time))
          )
        """
    )
    fun getNotTargetAds(slotType: String, currentTime: String): Flow<List<AdsEntity>>

    @Query(
        """
        SELECT DISTINCT ads_entity.* FROM ads_entity
        INNER JOIN ads_slots_entity ON ads_slots_entity.ad_id = ads_entity.id
        LEFT JOIN channel_ad ON channel_ad.ad_id = ads_entity.id
        WHERE ads_slots_entity.slot_type = :slotType
          AND channel_ad.channel_id IS NULL
          AND (
              ads_entity.start_time IS NULL OR ads_entity.end_time IS NULL
              OR ads_entity.start_time = ads_entity.end_time
              OR (ads_entity.start_time <= ads_entity.end_time AND :currentTime >= ads_entity.start_time AND :currentTime <= ads_entity.end_time)
              OR (ads_entity.start_time > ads_entity.end_time AND (:currentTime >= ads_entity.start_time OR :currentTime <= ads_entity.end_time))
          )
        """
    )
    suspend fun getNotTargetAdsOneTime(slotType: String, currentTime: String): List<AdsEntity>

    /**
     * Returns targeted ads only: the INNER JOIN drops ads with no binding and the WHERE keeps
     * those bound to channelId, so regular ads never appear here.
     */
    @Query(
        """
        SELECT DISTINCT ads_entity.* FROM ads_entity
        INNER JOIN ads_slots_entity ON ads_slots_entity.ad_id = ads_entity.id
        INNER JOIN channel_ad ON channel_ad.ad_id = ads_entity.id
        WHERE ads_slots_entity.slot_type = :slotType
          AND channel_ad.channel_id = :channelId
          AND (
              ads_entity.start_time IS NULL OR ads_entity.end_time IS NULL
              OR ads_entity.start_time = ads_entity.end_time
              OR (ads_entity.start_time <= ads_entity.end_time AND :currentTime >= ads_entity.start_time AND :currentTime <= ads_entity.end_time)
              OR (ads_entity.start_time > ads_entity.end_time AND (:currentTime >= ads_entity.start_time OR :currentTime <= ads_entity.end_time))
          )
        """
    )
    fun getTargetAdsForChannelId(
        channelId: Int,
        slotType: String,
        currentTime: String
    ): Flow<List<AdsEntity>>

    @Query(
        """
        SELECT DISTINCT ads_entity.* FROM ads_entity
        INNER JOIN ads_slots_entity ON ads_slots_entity.ad_id = ads_entity.id
        INNER JOIN channel_ad ON channel_ad.ad_id = ads_entity.id
        WHERE ads_slots_entity.slot_type = :slotType
          AND channel_ad.channel_id = :channelId
          AND (
              ads_entity.start_time IS NULL OR ads_entity.end_time IS NULL
              OR ads_entity.start_time = ads_entity.end_time
              OR (ads_entity.start_time <= ads_entity.end_time AND :currentTime >= ads_entity.start_time AND :currentTime <= ads_entity.end_time)
              OR (ads_entity.start_time > ads_entity.end_time AND (:currentTime >= ads_entity.start_time OR :currentTime <= ads_entity.end_time))
          )
        """
    )
    suspend fun getTargetAdsForChannelIdOneTime(
        channelId: Int,
        slotType: String,
        currentTime: String
    ): List<AdsEntity>

    /**
     * Returns teletarget_block rows, not ads. Each ad that passes the slot, type_sdk, channel and
     * time filters contributes all of its blocks, and DISTINCT drops repeats caused by several
     * slot or channel rows.
     */
    @Query(
        """
        SELECT DISTINCT teletarget_block.* FROM teletarget_block
        INNER JOIN ads_entity ON ads_entity.id = teletarget_block.ad_id
        INNER JOIN ads_slots_entity ON ads_slots_entity.ad_id = ads_entity.id
        LEFT JOIN channel_ad ON channel_ad.ad_id = ads_entity.id
        WHERE ads_slots_entity.slot_type = :slotType
          AND ads_entity.type_sdk = :typeSdk
          AND (channel_ad.channel_id IS NULL OR channel_ad.channel_id = :channelId)
          AND (
              ads_entity.start_time IS NULL OR ads_entity.end_time IS NULL
              OR ads_entity.start_time = ads_entity.end_time
              OR (ads_entity.start_time <= ads_entity.end_time AND :currentTime >= ads_entity.start_time AND :currentTime <= ads_entity.end_time)
              OR (ads_entity.start_time > ads_entity.end_time AND (:currentTime >= ads_entity.start_time OR :currentTime <= ads_entity.end_time))
          )
        """
    )
    suspend fun getTeletargetBlocks(
        channelId: Int,
        slotType: String,
        typeSdk: String,
        currentTime: String
    ): List<TeletargetBlockRow>

    /**
     * A row that collides with an existing key overwrites it instead of aborting the batch.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(adsEntityList: List<AdsEntity>)

    /**
     * Empties ads_entity and then inserts the list, so afterwards the table holds only these ads;
     * an empty list leaves it empty.
     */
    suspend fun replace(adsEntityList: List<AdsEntity>) {
        clear()
        insert(adsEntityList)
    }

    @Query("DELETE FROM ads_entity")
    suspend fun clear()
}
