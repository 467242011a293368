/*
 * Room row for a user: the local id is left at zero so Room generates it, while the account id
 * goes into user_id.
 */
package alnera.ru.common.data.database.entities.user

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "user")
data class UserEntity(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    @ColumnInfo(name = "user_id") val userId: Long,
    val username: String,
    val avatar: String,
)
