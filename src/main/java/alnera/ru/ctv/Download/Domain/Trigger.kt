package alnera.ru.ctv.Download.Domain

/**
 * Only QUALITY exists, so the trigger set is a single entry for now.
 */
enum class Trigger {
    QUALITY
}
