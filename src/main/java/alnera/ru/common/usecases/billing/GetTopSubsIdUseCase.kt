/*
 * Gets the id of the top purchased subscription for a piece of content, choosing the repository
 * call by the concrete TopSubsLoadData type and returning its DataState flow of a Long id.
 */
package alnera.ru.common.usecases.billing

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import alnera.ru.common.models.billing.TopSubsChannelLoadData
import alnera.ru.common.domain.models.billing.TopSubsLoadData
import alnera.ru.common.models.billing.TopSubsVodLoadData
import alnera.ru.common.domain.repositories.BillingRepository
import alnera.ru.common.domain.utils.DataState

class GetTopSubsIdUseCase @Inject constructor(
    private val billingRepository: BillingRepository,
) {
    operator fun invoke(topSubsLoadData: TopSubsLoadData): Flow<DataState<Long>> {
        // This when is an expression with no else branch, so any new TopSubsLoadData subtype needs
        // its own branch here.
        return when (topSubsLoadData) {
            is TopSubsChannelLoadData -> {
                // Channels are looked up by channelId.
                billingRepository.getTopPurchaseSubsIdForChannel(topSubsLoadData.channelId)
            }

            is TopSubsVodLoadData -> {
                // VOD content is looked up by serviceId.
                billingRepository.getTopPurchaseSubsIdForVod(topSubsLoadData.serviceId)
            }
        }
    }
}
