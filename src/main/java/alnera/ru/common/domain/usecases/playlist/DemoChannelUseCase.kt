/*
 * Fetches a demo channel from the playlist repository, passing it the time-difference flow.
 * Callers either collect the raw DataState stream through invoke or suspend in getDemoChannel for
 * one resolved result.
 */
package alnera.ru.common.domain.usecases.playlist

import javax.inject.Inject
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.timeout
import alnera.ru.common.domain.models.playlist.DemoChannelData
import alnera.ru.common.domain.models.playlist.RequestDemoChannelData
import alnera.ru.common.domain.repositories.PlaylistRepository
import alnera.ru.common.domain.usecases.config.TimeDiffUseCase
import alnera.ru.common.domain.utils.DataState

class DemoChannelUseCase @Inject constructor(
    private val playlistRepository: PlaylistRepository,
    timeDiffUseCase: TimeDiffUseCase,
) : BasePlaylistUseCase(timeDiffUseCase) {

    // Ждёт первый результат, отличный от загрузки; при ошибке или таймауте возвращает null
    suspend fun getDemoChannel(requestDemoChannelData: RequestDemoChannelData): DemoChannelData? {
        // timeDiffUseCase here is the base class member, since the constructor parameter is not a
        // property. The timeout sits before filter, so each Loading emission restarts the
        // 10-second window. The catch sits after it, so a timeout exception becomes null, and any
        // state other than Data also maps to null.
        return playlistRepository.getDemoChannel(
            timeDiffUseCase.getTimeDiffFlow(),
            requestDemoChannelData,
        )
            .timeout(TIMEOUT.milliseconds)
            .filter { dataState -> dataState !is DataState.Loading }
            .map { dataState ->
                (dataState as? DataState.Data)?.item
            }
            .catch {
                emit(null)
            }
            .first()
    }

    operator fun invoke(
        requestDemoChannelData: RequestDemoChannelData,
    ): Flow<DataState<DemoChannelData>> {
        // Unlike getDemoChannel, this passes every state through, Loading included, with no time
        // limit.
        return playlistRepository.getDemoChannel(
            timeDiffUseCase.getTimeDiffFlow(),
            requestDemoChannelData,
        )
    }

    companion object {
        /**
         * Milliseconds: 10_000 gives a 10-second limit between upstream emissions.
         */
        private const val TIMEOUT = 10_000L
    }
}
