/*
 * A minimal channel record holding only an id string, which MigrationManager parses from stored
 * JSON.
 */
package alnera.ru.domain.legacy

@Deprecated("Используется только для миграции на новую платфорому!")
data class LegacyChannel(
    val id: String
)
