/*
 * Enumerates the three values PlaylistInfo.action may hold when it is not null.
 */
package alnera.ru.domain.playlist

enum class PlaylistAction {
    PUSH,
    OPEN_LAST_CHANNEL,
    DEFAULT
}
