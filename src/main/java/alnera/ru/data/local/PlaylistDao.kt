/*
 * Gives Room access to the playlist table, which is used as a single-row store: most reads use
 * LIMIT 1 and update deletes before inserting. Reads come as one-shot Single, streaming Flowable
 * or Flow, while insert and delete are blocking calls.
 */
package alnera.ru.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

import io.reactivex.Flowable
import io.reactivex.Single

import kotlinx.coroutines.flow.Flow

import alnera.ru.domain.models.playlist.PlaylistData

@Dao
interface PlaylistDao {

    /**
     * When the table is empty, Room's Single fails with EmptyResultSetException instead of
     * emitting.
     */
    @Query("SELECT * FROM playlist LIMIT 1")
    fun getPlaylist(): Single<PlaylistData>

    @Query("SELECT * FROM playlist LIMIT 1")
    fun getPlaylistFlowable(): Flowable<PlaylistData>

    /**
     * Returns every row; an empty list means no playlist is stored.
     */
    @Query("SELECT * FROM playlist")
    fun isPlaylistExist(): Single<List<PlaylistData>>

    @Query("SELECT * FROM playlist")
    fun isPlaylistExistFlowable(): Flowable<List<PlaylistData>>

    /**
     * Although typed as a list, LIMIT 1 keeps it to at most one value, and an empty table emits an
     * empty list.
     */
    @Query("SELECT validData FROM playlist LIMIT 1")
    fun getValidFlowable(): Flowable<List<Long>>

    @Query("SELECT nsk FROM playlist LIMIT 1")
    fun getNskActivate(): Flowable<Long>

    /**
     * Emits null when the table is empty or the column is NULL.
     */
    @Query("SELECT dataActivateM FROM playlist LIMIT 1")
    fun getDateActivateM(): Flow<Long?>

    @Query("SELECT dataActivateV FROM playlist LIMIT 1")
    fun getDateActivateV(): Flow<Long?>

    @Query("SELECT validData FROM playlist LIMIT 1")
    fun getValid(): Single<Long>

    @Insert
    fun insert(playlistData: PlaylistData)

    @Query("DELETE FROM playlist")
    fun delete()

    /**
     * Runs on the caller's thread, emptying the table first and then inserting, so just this row
     * remains.
     */
    fun update(playlistData: PlaylistData) {
        delete()
        insert(playlistData)
    }
}
