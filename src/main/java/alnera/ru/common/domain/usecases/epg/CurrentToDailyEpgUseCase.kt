/*
 * Hands out the repository's getCurrentAndNextDailyEpg list flow for a channel, either as is or as
 * LiveData collected on the IO dispatcher. Unlike CurrentEpgUseCase, it applies no conflation.
 */
package alnera.ru.common.domain.usecases.epg

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import alnera.ru.common.domain.models.epg.EpgData
import alnera.ru.common.domain.models.epg.QueueChannelData
import alnera.ru.common.domain.repositories.EpgRepository
import alnera.ru.common.domain.utils.DataState

class CurrentToDailyEpgUseCase @Inject constructor(
    epgRepository: EpgRepository
) : BaseEpgUseCase(epgRepository) {

    fun get(queueChannelData: QueueChannelData): Flow<DataState<List<EpgData>>> = epgRepository.getCurrentAndNextDailyEpg(queueChannelData)

    fun getAsLiveData(
        queueChannelData: QueueChannelData
    ): LiveData<DataState<List<EpgData>>> {
        // With a 0 ms timeout, collection stops as soon as the LiveData goes inactive, and the
        // list flow is collected again when an observer returns.
        return get(queueChannelData)
            .asLiveData(Dispatchers.IO, 0L)
    }
}
