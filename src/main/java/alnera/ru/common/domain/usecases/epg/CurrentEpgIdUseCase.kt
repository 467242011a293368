/*
 * Turns the current-EPG state flow from CurrentEpgUseCase.get into a flow of the current entry's
 * id.
 */
package alnera.ru.common.domain.usecases.epg

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import alnera.ru.common.domain.models.epg.QueueChannelData
import alnera.ru.common.domain.utils.DataState

class CurrentEpgIdUseCase @Inject constructor(
    private val currentEpgUseCase: CurrentEpgUseCase
) {
    operator fun invoke(queueChannelData: QueueChannelData): Flow<Long?> {
        // Every non-Data state maps to null, and distinctUntilChanged drops repeats, so Data(id
        // 5), Data(id 5), Loading emits 5, then null.
        return currentEpgUseCase.get(queueChannelData).map { epg ->
            if (epg is DataState.Data) {
                epg.item.id
            } else {
                null
            }
        }.distinctUntilChanged()
    }
}
