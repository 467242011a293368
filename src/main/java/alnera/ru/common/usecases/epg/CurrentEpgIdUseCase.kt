/*
 * Turns the current-programme stream for a channel into a stream of just that programme's id, so
 * collectors are notified only when the id changes.
 */
package alnera.ru.common.usecases.epg

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import alnera.ru.common.models.epg.QueueChannelData
import alnera.ru.common.domain.utils.DataState

class CurrentEpgIdUseCase @Inject constructor(
    private val currentEpgUseCase: CurrentEpgUseCase,
) {
    operator fun invoke(queueChannelData: QueueChannelData): Flow<Long?> {
        // Any state other than DataState.Data maps to null, so Data(id 5), Data(id 5), then a
        // non-Data state emits only 5, null.
        return currentEpgUseCase.get(queueChannelData).map { current ->
            if (current is DataState.Data) current.item.id else null
        }.distinctUntilChanged()
    }
}
