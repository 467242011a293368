/*
 * Reads EPG for a timestamp query either once, through a suspending get that waits past loading
 * states, or continuously as LiveData.
 */
package alnera.ru.common.domain.usecases.epg

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import alnera.ru.common.domain.models.epg.EpgData
import alnera.ru.common.domain.models.epg.QueueNextEpgData
import alnera.ru.common.domain.repositories.EpgRepository
import alnera.ru.common.domain.utils.DataState

const val GAP_FOR_NEXT_EPG = 1

class NextEpgUseCase @Inject constructor(
    epgRepository: EpgRepository,
) : BaseEpgUseCase(epgRepository) {

    /**
     * Called as useCase[query] inside a coroutine. It suspends until the first emission that is
     * not DataState.Loading and returns it, whether data or another state. first() then cancels
     * the upstream flow.
     */
    suspend operator fun get(queueNextEpgData: QueueNextEpgData): DataState<EpgData> {
        return epgRepository.getEpgByTimeStamp(queueNextEpgData = queueNextEpgData)
            .filter {
                it !is DataState.Loading
            }
            .first()
    }

    fun getAsLiveData(queueNextEpgData: QueueNextEpgData): LiveData<DataState<EpgData>> {
        // Unlike get, this passes Loading states through to observers.
        return epgRepository.getEpgByTimeStamp(queueNextEpgData = queueNextEpgData).asLiveData(Dispatchers.IO, 0L)
    }
}
