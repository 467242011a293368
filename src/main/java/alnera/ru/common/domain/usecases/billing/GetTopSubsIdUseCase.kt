/*
 * Picks the top subscription pack to offer by sending a load request to the billing repository
 * method that matches its kind, channel or VOD.
 */
package alnera.ru.common.domain.usecases.billing
import alnera.ru.common.domain.models.billing.PackData

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow

import alnera.ru.common.domain.models.billing.TopSubsChannelLoadData
import alnera.ru.common.domain.models.billing.TopSubsLoadData
import alnera.ru.common.domain.models.billing.TopSubsVodLoadData
import alnera.ru.common.domain.repositories.BillingRepository
import alnera.ru.common.domain.utils.DataState

class GetTopSubsIdUseCase @Inject constructor(private val billingRepository: BillingRepository) {

    operator fun invoke(topSubsLoadData: TopSubsLoadData): Flow<DataState<PackData>> {
        // This `when` is used as a return expression with no else branch, so it must be
        // exhaustive: a new TopSubsLoadData subtype needs its own branch here. No mapping or error
        // handling happens, so callers get the repository's flow unchanged.
        return when(topSubsLoadData) {
            is TopSubsChannelLoadData -> billingRepository
                .getTopPurchaseSubsIdForChannel(topSubsLoadData.channelId)
            is TopSubsVodLoadData -> billingRepository
                .getTopPurchaseSubsIdForVod(topSubsLoadData.serviceId, topSubsLoadData.excludedPackId)
        }
    }
}
