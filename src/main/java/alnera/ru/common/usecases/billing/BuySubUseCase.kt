/*
 * Starts a subscription purchase and returns a flow of its outcome, in which a promo-code payment
 * that succeeds is relabelled and a playlist reload is handed to the repository's buy flow.
 */
package alnera.ru.common.usecases.billing

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import alnera.ru.common.models.billing.ByPackResponseData
import alnera.ru.common.domain.models.billing.BySubData
import alnera.ru.common.domain.repositories.BillingRepository
import alnera.ru.common.domain.repositories.PlaylistRepository
import alnera.ru.common.domain.utils.DataState

class BuySubUseCase @Inject constructor(
    private val billingRepository: BillingRepository,
    private val playlistRepository: PlaylistRepository
) {

    operator fun invoke(bySubData: BySubData): Flow<DataState<ByPackResponseData>> {
        // The purchase starts here, before getBuyFlow is called, so it begins whenever invoke
        // runs, even if nobody collects the returned flow.
        billingRepository.buySubs(bySubData)
        // This is true only for a YooMoney purchase with a non-null promoCode, and it is fixed
        // once per call.
        val isPromoCodePayment =
            bySubData is BySubData.YooMoneyBySubData && (bySubData as? BySubData.YooMoneyBySubData)?.promoCode != null
        // The lambda forces a playlist reload that keeps the old cache, and the repository decides
        // when it runs.
        return billingRepository.getBuyFlow {
            playlistRepository.forcedLoadPlaylistWithOldCache()
        }.map {
            // A successful payment with a promo code is reported as promo code activation
            if (isPromoCodePayment && it is DataState.Data && it.item is ByPackResponseData.Success) {
                DataState.Data(ByPackResponseData.SuccessActivatePromoCode)
            } else {
                // Loading, errors and any data other than Success pass through untouched.
                it
            }
        }
    }
}
