package alnera.ru.ctv.Statitics

import alnera.ru.ctv.Constants.PurchaiseStatistic
import alnera.ru.domain.models.config.PackData
import alnera.ru.domain.utils.LogD
import tv.alnera.androidbillingmodule.service.EnumPaymentService
import tv.alnera.androidbillingmodule.service.EnumPurchaseState
import tv.alnera.androidbillingmodule.service.SkuDetailData
import tv.alnera.limemetrica.LimeMetrica
import tv.alnera.limemetrica.base.ErrorProvider
import tv.alnera.limemetrica.base.PriceType
import tv.alnera.limemetrica.base.PurchaseEntryPoint
import tv.alnera.limemetrica.base.PurchaseError
import tv.alnera.limemetrica.base.PurchasePayment
import tv.alnera.limemetrica.base.SubsDisableSource
import tv.alnera.limemetrica.base.TypeSubscription
import tv.alnera.limemetrica.base.UserCancelReason

/**
 * Statistics of the subscription funnel: the purchase dialog opening, purchases through the stores,
 * the YooMoney web view and the TV payment screens (success or the reason they failed), a
 * subscription being switched off and a subscription transfer to another device.
 */
object AdsPurchaiseReporter {

    /**
     * Matched ignoring case; a null source equals nothing and counts as a deep link.
     */
    private const val PUSH_SOURCE = "push"
    private const val LOG_TAG = "REPORTER"

    /** Where the user came to the purchase from. */
    enum class WhereUserDid(val value: String) {
        Menu(PurchaiseStatistic.userMenu)
    }

    /**
     * A subscription link opened from a push notification is reported as a push entry point,
     * any other source as a deep link.
     */
    @JvmStatic
    fun entryPointFromDeepLinkSource(source: String?): PurchaseEntryPoint =
        if (source.equals(PUSH_SOURCE, ignoreCase = true)) PurchaseEntryPoint.Push() else PurchaseEntryPoint.Deeplink

    /** The purchase dialog was opened; source names the button when the entry point does not say enough. */
    @JvmStatic
    @JvmOverloads
    fun openDialogPurchase(entryPoint: PurchaseEntryPoint, tvMode: Boolean, source: String? = null) {
        // An explicit source overrides the entry point's own label in the report.
        report(
            PurchaiseStatistic.openDialogPurchase,
            mapOf(
                PurchaiseStatistic.openDialogPurchaseSource to (source ?: entryPoint.entryPoint),
                PurchaiseStatistic.platform_name to platform(tvMode)
            )
        )
    }

    /** A YooMoney (web view, bank card) purchase ended in state. */
    @JvmStatic
    fun buyPurchaseYooMany(
        sku: String?,
        state: EnumPurchaseState,
        entryPoint: PurchaseEntryPoint,
        service: EnumPaymentService?,
        packData: PackData?,
    ) {
        // Every state but Ok goes to the error event; no success data is read.
        if (state != EnumPurchaseState.Ok) {
            buyPurchaseError(state, service)
            return
        }
        // A success without pack data is not reported at all.
        val pack = packData ?: return
        // The promo price counts only when isPromo is set and a promo price exists; otherwise the
        // full price is used.
        val (price, currency) = (pack.promoPrice?.takeIf { pack.isPromo } ?: pack.price).priceAndCurrency()
        // The caller's sku is preferred; the pack identifier stands in when it is null.
        LimeMetrica.PurchaseEvents.buyPurchaseSuccess(
            purchasePlan = pack.nameRu,
            purchaseId = sku ?: pack.identifier,
            priceType = if (pack.isPromo) PriceType.Promo else PriceType.Full,
            price = price,
            currency = currency,
            purchasePayment = PurchasePayment.YooKassa.YooKassaCard,
            purchaseEntryPoint = entryPoint,
        )
    }

    /** A Google Play or AppGallery purchase ended in state. */
    @JvmStatic
    fun buyPurchaseStore(
        sku: String?,
        state: EnumPurchaseState,
        entryPoint: PurchaseEntryPoint,
        service: EnumPaymentService?,
        skuDetailData: SkuDetailData?,
    ) {
        if (state != EnumPurchaseState.Ok) {
            buyPurchaseError(state, service)
            return
        }
        val (price, currency) = (skuDetailData?.price ?: "").priceAndCurrency()
        // Store purchases always report PriceType.Full and take the plan from the store title,
        // falling back to the sku. Any service but huawei, null included, is reported as Google.
        LimeMetrica.PurchaseEvents.buyPurchaseSuccess(
            purchasePlan = skuDetailData?.title ?: sku.orEmpty(),
            purchaseId = sku ?: skuDetailData?.sku.orEmpty(),
            priceType = PriceType.Full,
            price = price,
            currency = currency,
            purchasePayment = if (service == EnumPaymentService.huawei) PurchasePayment.Huawei else PurchasePayment.Google,
            purchaseEntryPoint = entryPoint,
        )
    }

    /** A purchase through a store or the web view failed; service is null when none could be used. */
    @JvmStatic
    fun buyPurchaseError(state: EnumPurchaseState, service: EnumPaymentService?) {
        LimeMetrica.PurchaseEvents.buyPurchaseError(state.toPurchaseError(service))
    }

    /** A purchase on a TV payment screen (SberPay, SBP QR) went through. */
    @JvmStatic
    fun buyPurchaseTvNative(purchaseType: PurchasePayment, pack: PackData?, entryPoint: PurchaseEntryPoint) {
        // Nothing is reported when the pack is unknown.
        val currentPack = pack ?: return
        // Same price rule as the YooMoney path: the promo price only while isPromo.
        val (price, currency) = (currentPack.promoPrice?.takeIf { currentPack.isPromo } ?: currentPack.price).priceAndCurrency()
        LimeMetrica.PurchaseEvents.buyPurchaseSuccess(
            purchasePlan = currentPack.nameRu,
            purchaseId = currentPack.identifier,
            priceType = if (currentPack.isPromo) PriceType.Promo else PriceType.Full,
            price = price,
            currency = currency,
            purchasePayment = purchaseType,
            purchaseEntryPoint = entryPoint,
        )
    }

    /** A purchase on a TV payment screen failed; without a reason the payment provider is blamed. */
    @JvmStatic
    @JvmOverloads
    fun buyPurchaseTvNativeError(
        purchaseType: PurchasePayment,
        error: PurchaseError = PurchaseError.Provider(purchaseType.toErrorProvider()),
    ) {
        LimeMetrica.PurchaseEvents.buyPurchaseError(error)
    }

    /** Switching a paid subscription off from the subscription screen; error is null when it worked. */
    @JvmStatic
    fun sendDisableSub(packData: PackData?, error: String?) {
        // A null pack is reported as a full-price subscription with no id or name.
        LimeMetrica.PurchaseEvents.disableSub(
            subsDisableSource = SubsDisableSource.ScreenSubs,
            typeSubscription = if (packData?.isPromo == true) TypeSubscription.Promo else TypeSubscription.FullPrice,
            subId = packData?.packId,
            subName = packData?.nameRu,
            error = error
        )
    }

    /** A subscription transfer to another device; error is null when it worked. */
    @JvmStatic
    fun transferPurchase(packId: String?, packName: String?, error: String?, tvMode: Boolean) {
        // A null name or id appears as the text null, e.g. "Base:null" when only the name is
        // known.
        report(
            PurchaiseStatistic.transferPurchase,
            mapOf(
                PurchaiseStatistic.idPurchaise to "$packName:$packId",
                PurchaiseStatistic.statusBilling to (error?.let { "${PurchaiseStatistic.transferError}: $it" }
                    ?: PurchaiseStatistic.transferEventName),
                PurchaiseStatistic.platform_name to platform(tvMode)
            )
        )
    }

    /**
     * Cancel, network, auth, server and missing web view get fixed errors; any other state blames
     * the service, or the client when there is none.
     */
    private fun EnumPurchaseState.toPurchaseError(service: EnumPaymentService?): PurchaseError = when (this) {
        EnumPurchaseState.UserCancel -> PurchaseError.User(UserCancelReason.Payment)
        EnumPurchaseState.NetworkError, EnumPurchaseState.TimeoutError -> PurchaseError.Network()
        EnumPurchaseState.AuthError -> PurchaseError.Auth()
        is EnumPurchaseState.ServerError -> PurchaseError.Backend(message)
        EnumPurchaseState.NoWebView -> PurchaseError.Client()
        else -> service?.let { PurchaseError.Provider(it.toErrorProvider()) } ?: PurchaseError.Client()
    }

    /**
     * No else branch: a new payment service must be mapped here before this compiles.
     */
    private fun EnumPaymentService.toErrorProvider(): ErrorProvider = when (this) {
        EnumPaymentService.google -> ErrorProvider.Google
        EnumPaymentService.huawei -> ErrorProvider.Huawei
        EnumPaymentService.yooMoneyWebView -> ErrorProvider.YooKassa
    }

    /**
     * Likewise exhaustive: a new payment type fails to compile until it is mapped.
     */
    private fun PurchasePayment.toErrorProvider(): ErrorProvider = when (this) {
        PurchasePayment.Google -> ErrorProvider.Google
        PurchasePayment.Huawei -> ErrorProvider.Huawei
        PurchasePayment.PIX -> ErrorProvider.Pix
        is PurchasePayment.YooKassa -> ErrorProvider.YooKassa
    }

    /** "199 ₽" -> ("199", "₽"); a price that cannot be read is reported as given, with no currency. */
    private fun String.priceAndCurrency(): Pair<String, String> = splitPriceAndCurrency() ?: (this to "")

    private fun platform(tvMode: Boolean) =
        if (tvMode) PurchaiseStatistic.android_tv_name else PurchaiseStatistic.android_name

    private fun report(eventName: String, attributes: Map<String, Any?>) {
        // A metrics failure is printed and swallowed so it never breaks the purchase flow.
        try {
            // Logged before sending, so the attempt shows in the log even if reporting throws.
            LogD.d(LOG_TAG, "$eventName -> $attributes")
            LimeMetrica.reportEvent(eventName, attributes)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
