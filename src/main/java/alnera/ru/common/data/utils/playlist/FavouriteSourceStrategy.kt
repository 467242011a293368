/*
 * Two constants that choose between a local and a remote favourites source.
 */
package alnera.ru.common.data.utils.playlist

enum class FavouriteSourceStrategy {
    LOCAL, REMOTE
}
