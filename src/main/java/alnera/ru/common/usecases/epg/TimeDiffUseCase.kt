/*
 * Forwards a time difference to the EPG repository; the method is deprecated, and its message says
 * the value now comes from config.
 */
package alnera.ru.common.usecases.epg

import javax.inject.Inject
import alnera.ru.common.domain.repositories.EpgRepository

class TimeDiffUseCase @Inject constructor(
    epgRepository: EpgRepository
): BaseEpgUseCase(epgRepository) {

    @Deprecated("Больше не требует отдельного вызова, получается автоматически из конфига")
    fun setTimeDiff(timeDiff: Long) {
        epgRepository.setTimeDiff(timeDiff)
    }
}
