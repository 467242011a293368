package alnera.ru.common.domain.usecases.billing

import javax.inject.Inject
import alnera.ru.common.domain.repositories.BillingRepository
import alnera.ru.common.domain.usecases.config.TimeDiffUseCase
import alnera.ru.common.domain.utils.TimeUtil

/** Records that the cascade offer of a pack was shown now (server time). */
class SaveCascadeShownUseCase @Inject constructor(
    private val billingRepository: BillingRepository,
    private val timeDiffUseCase: TimeDiffUseCase,
) {
    /**
     * Device time shifted by the server time difference, so the stored value compares with
     * server-based times.
     */
    suspend operator fun invoke(originalPackId: Long) =
        billingRepository.saveCascadeShownTime(originalPackId, TimeUtil.getCurrentTime(timeDiffUseCase.getTimeDiff()))
}
