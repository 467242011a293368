/*
 * Room access to the user table: insert replaces a row that clashes on its key, getUserData
 * streams only the first row or null, isLoggedUserExists checks for any row, and clearTable
 * deletes every row.
 */
package alnera.ru.common.data.database.daos.user

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow
import alnera.ru.common.data.database.entities.user.UserEntity

@Dao
interface UserDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(userEntity: UserEntity)

    @Query("SELECT * FROM user LIMIT 1")
    fun getUserData(): Flow<UserEntity?>

    @Query("SELECT EXISTS(SELECT 1 FROM user)")
    suspend fun isLoggedUserExists(): Boolean

    @Query("DELETE FROM user")
    suspend fun clearTable()
}
