/*
 * Picks the top pack for a piece of content: a channel request goes to the repository by channel
 * id, and a VOD request by service id plus a pack id to leave out.
 */
package alnera.ru.common.domain.usecases.billing

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import alnera.ru.common.domain.models.billing.PackData
import alnera.ru.common.domain.models.billing.TopSubsChannelLoadData
import alnera.ru.common.domain.models.billing.TopSubsLoadData
import alnera.ru.common.domain.models.billing.TopSubsVodLoadData
import alnera.ru.common.domain.repositories.BillingRepository
import alnera.ru.common.domain.utils.DataState

/** The top pack offered for a channel or a VOD service. */
class GetTopPackForContentUseCase @Inject constructor(
    private val billingRepository: BillingRepository
) {
    /**
     * This when has no else branch, so every subtype of TopSubsLoadData is covered by these two,
     * and adding a subtype means adding a branch here.
     */
    operator fun invoke(topSubsLoadData: TopSubsLoadData): Flow<DataState<PackData>> = when (topSubsLoadData) {
        is TopSubsChannelLoadData -> billingRepository.getTopPurchaseSubsIdForChannel(topSubsLoadData.channelId)
        is TopSubsVodLoadData -> billingRepository.getTopPurchaseSubsIdForVod(topSubsLoadData.serviceId, topSubsLoadData.excludedPackId)
    }
}
