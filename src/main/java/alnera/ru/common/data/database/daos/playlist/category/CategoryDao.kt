/*
 * Room access to playlist categories: batch upsert, observable reads of all categories or of a
 * given set of ids, a one-shot lookup of the favourite category, and a full wipe.
 */
package alnera.ru.common.data.database.daos.playlist.category

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow
import alnera.ru.common.data.database.entities.playlist.PlaylistCategoryEntity

@Dao
interface CategoryDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(categories: List<PlaylistCategoryEntity>)

    @Query("SELECT * FROM playlistCategoryTable")
    fun getCategory(): Flow<List<PlaylistCategoryEntity>>

    @Query("SELECT * FROM playlistCategoryTable WHERE id in (:categoryIds)")
    fun getCategoriesByIds(categoryIds: List<Long>): Flow<List<PlaylistCategoryEntity>>

    /**
     * The favourite category is the row whose stable column is '0'; when several rows match, only
     * one is returned, and null is returned when none match.
     */
    @Query("SELECT * FROM playlistCategoryTable WHERE stable = '0'")
    suspend fun getFavoriteCategory(): PlaylistCategoryEntity?

    @Query("DELETE FROM playlistCategoryTable")
    suspend fun clearTable()
}
