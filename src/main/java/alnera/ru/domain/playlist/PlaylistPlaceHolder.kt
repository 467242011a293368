/*
 * Playlist variant that carries a placeholder state in place of channels.
 */
package alnera.ru.domain.playlist

data class PlaylistPlaceHolder(
    val state: PlaylistStateHolder
) : Playlist()
