/*
 * Room entity for the "region" table, where autoGenerate is false, so each row keeps the id the
 * caller gives it.
 */
package alnera.ru.common.data.database.entities.config

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "region")
data class RegionEntity(
    @PrimaryKey(autoGenerate = false)
    val id: Int,
    val name: String,
    val code: Int,
    val regionIso3166_2: String
)
