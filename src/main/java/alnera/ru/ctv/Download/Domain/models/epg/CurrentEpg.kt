/*
 * Pairs an optional current guide entry with its load state, which starts as LOADING.
 */
package alnera.ru.ctv.Download.Domain.models.epg

import alnera.ru.domain.models.epg.EpgState

class CurrentEpg(
    var currentEpg: EpgData? = null,
    var state: EpgState = EpgState.LOADING
)
