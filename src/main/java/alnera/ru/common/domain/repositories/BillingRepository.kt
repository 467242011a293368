/*
 * Declares the billing contract on top of PackInfoProvider: buying subscriptions, listing,
 * disabling and restoring packs, checking VOD purchases, promo codes, payment-method validation
 * and cascade display timing. Observable state such as packs, purchases and promo codes is exposed
 * as Flow properties, while one-off actions return Flows of DataState. redirectUrl is a mutable
 * property that any holder of the repository can read and change.
 */
package alnera.ru.common.domain.repositories

import android.content.pm.PackageManager
import kotlinx.coroutines.flow.Flow
import alnera.ru.common.di.PackInfoProvider
import alnera.ru.common.domain.models.billing.ByPackResponseData
import alnera.ru.common.domain.models.billing.BySubData
import alnera.ru.common.domain.models.billing.PackAdvantagesData
import alnera.ru.common.domain.models.billing.PackData
import alnera.ru.common.domain.models.billing.PaymentMethods
import alnera.ru.common.domain.models.billing.PromoCodeData
import alnera.ru.common.domain.models.billing.PurchaseData
import alnera.ru.common.domain.utils.DataState
import org.json.JSONArray

interface BillingRepository : PackInfoProvider {
    var redirectUrl: String
    fun buySubs(buySubData: BySubData)
    /**
     * Emits plain Booleans rather than DataState, so this check carries no loading or error state.
     */
    fun checkPurchasedVod(serviceId: Int): Flow<Boolean>
    fun stopCheckingPurchase()
    /**
     * Cascade shown time is saved and read per original pack id, both as Long values.
     */
    suspend fun saveCascadeShownTime(originalPackId: Long, shownTime: Long)
    suspend fun getCascadeShownTime(originalPackId: Long): Long
    val purchaseData: Flow<List<PurchaseData>>
    suspend fun getPackTypesForPurchasedSubs(): List<Int>
    fun getTopPurchaseSubsIdForChannel(channelId: Long): Flow<DataState<PackData>>
    fun getTopPurchaseSubsIdForVod(serviceId: Int, excludedPackId: Long): Flow<DataState<PackData>>
    suspend fun forcedLoadSubs(isForcedLoad: Boolean = false)
    suspend fun checkAvailablePack(): Boolean
    val subsPack: Flow<DataState<List<PackData>>>
    val purchasedSubsPacks: Flow<DataState<List<PackData>>>
    fun getPackByIds(ids: List<Long>): Flow<DataState<List<PackData>>>
    fun getPackById(packId: Long): Flow<DataState<PackData>>
    val isHavePaidPacks: Flow<Boolean>
    fun disableSub(packId: Long): Flow<DataState<Boolean>>
    fun restoreSub(id: Long): Flow<DataState<Boolean>>
    fun getPackAdvantages(packId: Long): Flow<DataState<List<PackAdvantagesData>>>
    val availableBilling: List<PaymentMethods>
    /**
     * validateBilling takes a PackageManager and returns nothing; availableBilling is read as a
     * plain list rather than observed as a flow.
     */
    fun validateBilling(packageManager: PackageManager)
    fun activatePromoCode(promoCode: String): Flow<DataState<PromoCodeData>>
    val activePromoCodes: Flow<DataState<PromoCodeData>>
    /**
     * adjustAnalyticsToken defaults to null; updatePlaylist is a callback the caller must supply.
     */
    fun getBuyFlow(adjustAnalyticsToken: String? = null, updatePlaylist: () -> Unit): Flow<DataState<ByPackResponseData>>
    fun setPurchaseStatus(byPackResponseData: DataState<ByPackResponseData>)
    val buyPackForApiRequest: Flow<Map<String, JSONArray>>
}
