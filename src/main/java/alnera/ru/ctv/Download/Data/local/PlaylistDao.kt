/*
 * Stores playlist rows by profile type and tracks which are still valid, both through the isValid
 * flag and through the validUntil timestamp.
 */
package alnera.ru.ctv.Download.Data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import alnera.ru.domain.ProfileType
import alnera.ru.ctv.Download.Domain.models.playlist.PlaylistData

@Dao
interface PlaylistDao {

    @Query("SELECT * FROM playlist_table WHERE profileType LIKE :profileType")
    fun getPlaylist(profileType: ProfileType): Single<PlaylistData?>?

    @Query("SELECT * FROM playlist_table WHERE profileType LIKE :profileType")
    fun isPlaylistExist(profileType: ProfileType): Single<List<PlaylistData?>?>?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(playlistData: PlaylistData?)

    /**
     * Deletes the playlists of every profile, not only the current one.
     */
    @Query("DELETE FROM playlist_table")
    fun delete()

    /**
     * Marks every other profile's playlist invalid and leaves the given profile's isValid
     * unchanged.
     */
    @Query("UPDATE playlist_table SET isValid = 0 WHERE profileType NOT LIKE :profileType")
    fun clearValidExcept(profileType: ProfileType): Completable

    /**
     * strftime('%s','now') gives Unix seconds and is multiplied by 1000, so validUntil is compared
     * in milliseconds. With now at 1000 s the bound is 1000000, so validUntil 1000001 counts and
     * 1000000 does not. COUNT only skips NULL isValid values, so the flag's value does not affect
     * the result.
     */
    @Query("SELECT COUNT(isValid) FROM playlist_table WHERE validUntil > (strftime('%s', 'now') * 1000) AND profileType LIKE :profileType")
    fun getValid(profileType: ProfileType): Single<Long>

    @Query("SELECT * FROM playlist_table WHERE profileType LIKE :profileType")
    fun getPlaylistFlowable(profileType: ProfileType): Flowable<PlaylistData?>?
}
