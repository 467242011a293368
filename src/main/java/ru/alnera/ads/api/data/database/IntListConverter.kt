package ru.alnera.ads.api.data.database

import androidx.room.TypeConverter

/**
 * Lists of ids are kept in one text column, comma separated: [1, 2, 3] is "1,2,3" and an empty
 * list is "".
 */
class IntListConverter {

    /**
     * Empty list writes "", which toList reads back as an empty list, so the pair round-trips.
     */
    @TypeConverter
    fun fromList(list: List<Int>): String = list.joinToString(",")

    /**
     * Pieces are trimmed and non-numbers dropped, so "1, x,3" reads back as [1, 3] and "" as [].
     */
    @TypeConverter
    fun toList(value: String): List<Int> =
        value.split(",").mapNotNull { it.trim().toIntOrNull() }
}
