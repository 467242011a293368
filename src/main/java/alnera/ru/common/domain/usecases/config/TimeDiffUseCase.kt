/*
 * Reads the configuration repository's time difference in two forms: a stream that drops
 * consecutive repeats, and a single suspended read.
 */
package alnera.ru.common.domain.usecases.config

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import alnera.ru.common.domain.repositories.ConfigRepository

class TimeDiffUseCase @Inject constructor(
    private val configRepository: ConfigRepository
) {

    fun getTimeDiffFlow(): Flow<Long> {
        return configRepository.timeDiff
            .distinctUntilChanged()
    }

    /**
     * Suspends until the first value arrives, then stops collecting.
     */
    suspend fun getTimeDiff(): Long {
        return configRepository.timeDiff.first()
    }

}
