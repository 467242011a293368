/*
 * Mutable current-program holder with load state, progress and time label; subclassable.
 */
package alnera.ru.domain.models.epg

open class CurrentEpg(
    var currentEpg: EpgData? = null,
    var state: EpgState = EpgState.LOADING,
    var progress: Int? = null,
    var programTime: String? = null
) : EpgFlow()
