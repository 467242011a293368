package alnera.ru.ctv.Download.Domain

/**
 * Identifies the channel list last in use.
 */
enum class LastPlace {
    CHANNELS, FAVOURITES, KIDS
}
