/*
 * Gives access to multi-day EPG for a queued channel in two model shapes, EpgDayTypeData and the
 * older EpgDayTypeDataOld, each as the repository's DataState flow. getAsLiveData wraps invoke for
 * lifecycle-aware observers.
 */
package alnera.ru.common.domain.usecases.epg

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import alnera.ru.common.domain.models.epg.EpgDayTypeData
import alnera.ru.common.domain.models.epg.EpgDayTypeDataOld
import alnera.ru.common.domain.models.epg.QueueChannelData
import alnera.ru.common.domain.repositories.EpgRepository
import alnera.ru.common.domain.utils.DataState

class EpgByNumberOfDaysUseCase @Inject constructor(
    epgRepository: EpgRepository,
) : BaseEpgUseCase(epgRepository) {
    operator fun invoke(queueChannelData: QueueChannelData): Flow<DataState<List<EpgDayTypeData>>> {
        return epgRepository.getEpgForManyDays(queueChannelData = queueChannelData)
    }

    fun getAsLiveData(queueChannelData: QueueChannelData): LiveData<DataState<List<EpgDayTypeData>>> {
        // A timeout of 0 ms stops collection on Dispatchers.IO as soon as the last observer
        // leaves, and a later observer starts the repository flow again.
        return invoke(queueChannelData).asLiveData(Dispatchers.IO, 0L)
    }

    fun invokeOld(queueChannelData: QueueChannelData): Flow<DataState<List<EpgDayTypeDataOld>>> {
        return epgRepository.getEpgForManyDaysOld(queueChannelData = queueChannelData)
    }
}
