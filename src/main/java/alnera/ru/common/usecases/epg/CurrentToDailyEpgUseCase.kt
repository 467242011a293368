/*
 * Exposes the repository's current-and-following daily EPG list for a channel, either as a cold
 * Flow or as LiveData built from that Flow.
 */
package alnera.ru.common.usecases.epg

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import alnera.ru.common.models.epg.EpgData
import alnera.ru.common.models.epg.QueueChannelData
import alnera.ru.common.domain.repositories.EpgRepository
import alnera.ru.common.domain.utils.DataState

class CurrentToDailyEpgUseCase @Inject constructor(
    epgRepository: EpgRepository
): BaseEpgUseCase(epgRepository) {

    operator fun get(queueChannelData: QueueChannelData): Flow<DataState<List<EpgData>>> {
        return epgRepository.getCurrentAndNextDailyEpg(queueChannelData)
    }

    fun getAsLiveData(queueChannelData: QueueChannelData): LiveData<DataState<List<EpgData>>> {
        // A timeout of 0 cancels collection on Dispatchers.IO as soon as the last observer becomes
        // inactive, and a new active observer restarts the flow.
        return get(queueChannelData).asLiveData(Dispatchers.IO, 0L)
    }
}
