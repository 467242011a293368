/*
 * Exposes the id of the current valvoro EPG entry for a queued channel as a flow, and lets callers
 * clear the repository's valvoro state through dispose. invoke maps each repository emission to an
 * id or null.
 */
package alnera.ru.common.domain.usecases.epg

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import alnera.ru.common.domain.models.epg.QueueChannelData
import alnera.ru.common.domain.repositories.EpgRepository
import alnera.ru.common.domain.utils.DataState
import alnera.ru.common.domain.utils.Logger

class CurrentValvoroEpgIdUseCase @Inject constructor(
    epgRepository: EpgRepository,
) : BaseEpgUseCase(epgRepository) {
    operator fun invoke(queueChannelData: QueueChannelData): Flow<Long?> {
        // Thanks to distinctUntilChanged below, repeated equal values reach the collector once:
        // ids 42, 42, then null emit 42 and null.
        return epgRepository.getCurrentValvoroEpg(queueChannelData = queueChannelData)
            .map {
                // Any state other than DataState.Data, loading included, becomes null.
                if (it is DataState.Data) {
                    Logger.i("adsmodule", it.item.toString())
                    it.item.id
                } else {
                    null
                }
            }.distinctUntilChanged()
    }

    /**
     * Clears the repository's valvoro state, so any later invoke starts over from the repository.
     */
    fun dispose() {
        epgRepository.dropValvoro()
    }
}
