/*
 * Hands out the repository's current-and-next EPG state flow for a channel, either as is or as
 * LiveData collected on the IO dispatcher. getAsLiveData is built on get.
 */
package alnera.ru.common.domain.usecases.epg

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import alnera.ru.common.domain.models.epg.PairEpgData
import alnera.ru.common.domain.models.epg.QueueChannelData
import alnera.ru.common.domain.repositories.EpgRepository
import alnera.ru.common.domain.utils.DataState

class CurrentAndNextEpgUseCase @Inject constructor(
    epgRepository: EpgRepository
) : BaseEpgUseCase(epgRepository) {

    fun get(queueChannelData: QueueChannelData): Flow<DataState<PairEpgData>> = epgRepository.getCurrentAndNextEpg(queueChannelData)

    fun getAsLiveData(
        queueChannelData: QueueChannelData
    ): LiveData<DataState<PairEpgData>> {
        // A 0 ms timeout cancels collection as soon as the last observer leaves, and a new
        // observer restarts the flow from the start.
        return get(queueChannelData)
            .asLiveData(Dispatchers.IO, 0L)
    }
}
