/*
 * Exposes the repository's current-EPG state flow for a channel in three forms: a raw flow, a
 * one-shot suspend lookup, and conflated LiveData.
 */
package alnera.ru.common.domain.usecases.epg

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import alnera.ru.common.domain.models.epg.EpgData
import alnera.ru.common.domain.models.epg.QueueChannelData
import alnera.ru.common.domain.repositories.EpgRepository
import alnera.ru.common.domain.utils.DataState

class CurrentEpgUseCase @Inject constructor(
    epgRepository: EpgRepository
) : BaseEpgUseCase(epgRepository) {

    fun get(queueChannelData: QueueChannelData): Flow<DataState<EpgData>> = epgRepository.getCurrentEpg(queueChannelData)

    /**
     * Suspends until the first non-Loading state arrives, then stops collecting. It returns the
     * item for Data and null for any other non-Loading state.
     */
    suspend fun getEpgData(queueChannelData: QueueChannelData): EpgData? {
        return epgRepository.getCurrentEpg(queueChannelData)
            .filter { it !is DataState.Loading }
            .map { state ->
                if (state is DataState.Data) {
                    state.item
                } else {
                    null
                }
            }.first()
    }

    fun getAsLiveData(
        queueChannelData: QueueChannelData,
        coroutineContext: CoroutineContext = Dispatchers.IO
    ): LiveData<DataState<EpgData>> {
        // conflate keeps only the newest state while the observer lags. The 0 ms timeout cancels
        // upstream collection once no observer remains.
        return get(queueChannelData)
            .conflate()
            .asLiveData(coroutineContext, 0L)
    }
}
