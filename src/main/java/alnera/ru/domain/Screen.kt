/*
 * Five app screen identifiers, two of them beginning with PLAYER.
 */
package alnera.ru.domain

enum class Screen {
    CHANNELS, FAVOURITES, SETTINGS, PLAYER, PLAYER_EPG
}
