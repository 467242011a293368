package alnera.ru.ctv.Download.Domain

/**
 * LOADING, LOADED and ERROR are the only states.
 */
enum class DataStatus {
    LOADING, LOADED, ERROR
}
