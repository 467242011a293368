package alnera.ru.domain.models.epg

/**
 * The common type of the EPG values a screen observes (CurrentEpg, DailyEpg).
 */
abstract class EpgFlow
