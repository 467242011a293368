package alnera.ru.common.data.database.entities.billing

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * When a pack's cascade offer was last shown; one row per pack.
 */
@Entity(tableName = "cascade_show")
data class CascadeShowEntity(
    @PrimaryKey val packId: Long,
    val shownTime: Long,
)
