/*
 * Hands a time difference directly to the EPG repository. The deprecation note says the value now
 * comes from the config automatically.
 */
package alnera.ru.common.domain.usecases.epg

import javax.inject.Inject
import alnera.ru.common.domain.repositories.EpgRepository

class TimeDiffUseCase @Inject constructor(
    epgRepository: EpgRepository
) : BaseEpgUseCase(epgRepository) {
    @Deprecated(
        "Больше не требует отдельного вызова, получается автоматически из конфига"
    )
    fun setTimeDiff(timeDiff: Long) {
        epgRepository.setTimeDiff(timeDiff)
    }
}
