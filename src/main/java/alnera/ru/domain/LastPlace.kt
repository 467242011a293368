/*
 * Three places a LastPlace value can name: channels, favourites, kids.
 */
package alnera.ru.domain

enum class LastPlace {
    CHANNELS, FAVOURITES, KIDS
}
