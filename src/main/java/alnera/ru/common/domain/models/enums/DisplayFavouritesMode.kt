/*
 * Gives each favourites display mode a fixed integer index, 0 or 1, separate from the enum's
 * built-in ordinal.
 */
package alnera.ru.common.domain.models.enums

enum class DisplayFavouritesMode(
    val index: Int,
) {
    FILTER(0),
    SECTION(1)
}
