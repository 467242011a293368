package alnera.ru.common.domain.statistic.model

/**
 * Display modes for archived content.
 */
enum class ArchiveDisplayMode {

    FULL,

    SHORT
}
