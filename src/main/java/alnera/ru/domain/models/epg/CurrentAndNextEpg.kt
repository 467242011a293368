/*
 * Pairs the current program with the following one; either may be null.
 */
package alnera.ru.domain.models.epg

class CurrentAndNextEpg(
    var currentEpg: EpgData? = null,
    var nextEpg: EpgData? = null,
)
