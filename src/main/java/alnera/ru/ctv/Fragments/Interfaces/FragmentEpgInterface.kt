package alnera.ru.ctv.Fragments.Interfaces

import alnera.ru.common.domain.models.epg.EpgData
import tv.alnera.limemetrica.base.ShowEpgState

/**
 * Told when the programme guide closes: with the archive address and programme picked, if any,
 * and what the guide showed, for the statistics.
 */
interface FragmentEpgInterface {
    /**
     * Both picks default to null, so closing without a choice passes only what was shown.
     */
    fun closeEpg(
        tvgProgram: String? = null,
        epgModel: EpgData? = null,
        showedDays: List<Int>,
        showEpgState: ShowEpgState
    )
}
