package ru.alnera.ads.statistic.enums

/**
 * Failure type for statistics
 */
enum class FailureType {
    /**
     * Reported when a block fails; MAX_PREROLL_LENGTH is distinct from NO_AD and ERROR.
     */
    NO_AD,
    ERROR,
    MAX_PREROLL_LENGTH
}
