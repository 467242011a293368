/*
 * Gets the ad code of a channel's current EPG entry. It gives up after 1000 ms with no emission,
 * and it falls back to null on a timeout, on any state that is not Data, or on any upstream error.
 * A LiveData wrapper runs the same lookup on the IO dispatcher.
 */
package alnera.ru.common.domain.usecases.epg

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.timeout
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import alnera.ru.common.domain.models.epg.QueueChannelData
import alnera.ru.common.domain.repositories.EpgRepository
import alnera.ru.common.domain.utils.DataState

private const val TIMEOUT: Long = 1000

class AdCodeEpgUseCase @Inject constructor(epgRepository: EpgRepository) :
    BaseEpgUseCase(epgRepository) {

    suspend fun get(queueChannelData: QueueChannelData): String? {
        // The timeout comes before the filter, so Loading emissions also reset the 1000 ms timer.
        // For example, Loading at 600 ms followed by nothing gives a timeout at 1600 ms.
        return epgRepository.getCurrentEpg(queueChannelData)
            .timeout(TIMEOUT.toDuration(DurationUnit.MILLISECONDS))
            .filter { it !is DataState.Loading }
            .map { cachedBaseStateChannel ->
                if (cachedBaseStateChannel is DataState.Data)
                    cachedBaseStateChannel.item.adCode
                else null
            }
            .catch {
                emit(null)
            }
            .first()
    }

    fun getAsLivedata(queueChannelData: QueueChannelData): LiveData<String?> = liveData(Dispatchers.IO) {
        emit(get(queueChannelData))
    }

}
