package tv.alnera.limemetrica.base

/**
 * Every event method has an empty default body, so an implementation overrides only the events it
 * reports and the rest are silent no-ops.
 */
interface BasePurchaseEvents {
    val platform: String

    fun subscriptionSuccessResult(
        place: BuyPurchaseStbPlace,
        isAuthorized: Boolean,
        subName: String?,
        subId: String?,
        channelName: String?,
        channelId: String?
    ){}

    /**
     * Unlike the success variant, isAuthorized is nullable here and error may be null when no
     * failure state was captured.
     */
    fun subscriptionFailureResult(
        place: BuyPurchaseStbPlace,
        subName: String?,
        subId: String?,
        error: PurchaseStbState?, //стейт обработки ошибки покупки подписки, может быть null
        channelName: String?,
        channelId: String?,
        isAuthorized: Boolean?
    ){}

    fun subscriptionViewStb(
        place: BuyPurchaseStbPlace,
        isAuthorized: Boolean,
        subName: String?,
        subId: String?,
        channelName: String?,
        channelId: String?
    ){}

    /**
     * Subscription name and id are non-null here, while content and banner fields may be absent.
     */
    fun subscriptionViewing(
        contentName: String?,
        contentId: String?,
        place: BuyPurchasePlace,
        typeSubscription: TypeSubscription,
        subscriptionName: String,
        subscriptionId: String,
        bannerName: String?
    ){}

    //покупка подписки
    fun buyPurchaseSuccess(
        purchasePlan: String,
        purchaseId: String,
        priceType: PriceType,
        price: String,
        currency: String,
        purchasePayment: PurchasePayment,
        purchaseEntryPoint: PurchaseEntryPoint,
        lastBanner: LastViewedBanner?
    ){}

    /**
     * Only the error object is passed; the purchase details travel inside it.
     */
    fun buyPurchaseError(
        error: PurchaseError
    ){}

    // слушаем окончание подписки
    fun subscriptionDisable(
        subsDisableSource: SubsDisableSource,//что привело к событию
        typeSubscription: TypeSubscription,//тип подписки которая закончилась
        subId: String?,
        subName: String?,
        error: String?//ошибка отключения оплаченной подписки, может быть null
    ){}

    /**
     * Name and id are required; error is null when the window was shown without a failure.
     */
    fun windowAboutEndedSubs(
        name: String,//название подписки
        id: String,//id подписки
        error: String?//может быть null
    ){}

    //покупка партнерки
    fun buyPartnerSubs(
        targetAction: String, //путь к объекту с которым произошло взаимодействие
        packName: String,
        packId: String,
        isPromoPrice: Boolean
    ){}

    /**
     * Success and error share RestoreSubsPlace so both outcomes can be grouped by where the
     * restore started.
     */
    fun restoreSubSuccess(
        name: String,
        id: String,
        restoreSubsPlace: RestoreSubsPlace
    ){}

    fun restoreSubError(
        error: String,
        restoreSubsPlace: RestoreSubsPlace
    ){}
}
