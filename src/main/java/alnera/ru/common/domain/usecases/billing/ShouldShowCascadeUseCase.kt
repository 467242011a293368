package alnera.ru.common.domain.usecases.billing

import javax.inject.Inject
import alnera.ru.common.domain.repositories.BillingRepository
import alnera.ru.common.domain.usecases.config.TimeDiffUseCase

/** Whether the cascade offer of a pack may be shown; the repository keeps when it was shown. */
class ShouldShowCascadeUseCase @Inject constructor(
    private val billingRepository: BillingRepository,
    private val timeDiffUseCase: TimeDiffUseCase,
)
