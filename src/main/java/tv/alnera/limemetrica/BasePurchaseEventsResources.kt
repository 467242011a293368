/*
 * Holds subscription and purchase labels in two styles. Latin snake_case branch names look like
 * subs_screen or vod_demo_close, and Russian words cover screens, results, dialogs and parameter
 * names. Several groups are meant as sets of values: error providers, error groups, payment
 * providers, price types, ad block positions and payment methods. Some texts repeat under
 * different names, so a value alone does not identify the constant that produced it.
 */
package tv.alnera.limemetrica

object BasePurchaseEventsResources {
    /**
     * subsEventName is the Latin "subs", while subscription is a separate Russian word. Code
     * matching on one will not pick up the other.
     */
    const val subsEventName = "subs"
    const val errorDisplayed = "ошибка"
    const val qrErrorName = "ошибка загрузки QR-кода"
    const val subsScreenBranchName = "subs_screen"
    const val subscription = "подписка"
    /**
     * Error providers are lowercase single words. The huawei and pix texts are identical to
     * paymentHuawei and paymentPix, but Google appears as "google" here and as "google play"
     * below.
     */
    const val errorProviderGoogle = "google"
    const val errorProviderHuawei = "huawei"
    const val errorProviderPix = "pix"
    const val errorProviderYooKassa = "yookassa"
    /**
     * Error groups are snake_case Latin codes, one per class of failure.
     */
    const val errorGroupAuth = "auth_required"
    const val errorGroupUser = "user_canceled"
    const val errorGroupNetwork = "network_error"
    const val errorGroupBackend = "backend_error"
    const val errorGroupProvider = "provider_error"
    const val errorGroupClient = "client_error"
    const val subscriptionsList = "список подписок"
    const val startScreenBranchName = "start_screen"
    const val failureName = "провал"
    const val successName = "успех"
    const val resultName = "результат"
    const val openDialogPurchaseIcon = "иконка подписки"
    const val openDialogPurchaseDialog = "диалог причины показа"
    const val purchaseBranchName = "purchase"
    const val subscriptionName = "subscription"
    const val variableSku = "наличие подписки"
    const val typeSubscriptionName = "тип подписки"
    const val subscribedAlreadyName = "подписка уже оформлена"
    const val subscriptionDisableName = "Отмена подписки"
    const val subsEndedWindowName = "Окно об окончании подписки"
    const val promoCodeBranchName = "promocode"
    const val deeplinkBranchName = "deeplink"

    /**
     * The payment provider values are plain lowercase text, and paymentGooglePlay contains a
     * space. Exact string comparisons must keep that space.
     */
    const val paymentYooMoney = "yoomoney"
    const val paymentGooglePlay = "google play"
    const val paymentHuawei = "huawei"
    const val paymentPix = "pix"
    const val paymentFailed = "оплата не прошла"

    /**
     * Both cancel values are English phrases with spaces, unlike the snake_case error group
     * user_canceled.
     */
    const val errorUserCancelPremiumQr = "cancel premium qr" // Отмена платежа qr
    const val errorUserCancelPayment = "cancel payment" // Отмена платежа

    const val typeError = "тип ошибки"
    const val successDisplayed = "успешно"
    const val errorBranchName = "error"
    const val bannerBranchName = "banner"
    const val feedBranchName = "feed"
    const val shelfBranchName = "shelf"
    const val adBlockBranchName = "ad_block"
    /**
     * Has the same text as errorDisplayed, so the two produce identical output.
     */
    const val basePurchaseEventsResourcesError = "ошибка"
    const val counterOfferBranchName = "counter_offer"
    const val vodDemoBranchName = "vod_demo"
    const val vodDemoCloseBranchName = "vod_demo_close"
    const val cascadeOfferBranchName = "cascade_offer"
    const val cascadeOffer = "каскадный оффер"
    const val secondOffer = "второй оффер"
    /**
     * The three Russian price words match the three English priceType values below, though the two
     * groups list them in a different order.
     */
    const val promoSubscriptionName = "промо"
    const val fullPriceSubscriptionName = "полная цена"
    const val discountSubscriptionName = "скидка"

    const val priceTypeFull = "full price"
    const val priceTypeDiscount = "discount"
    const val priceTypePromo = "promo"
    const val pickQuality = "выбор качества"


    /**
     * The ad block positions are short lowercase Latin words, and they are used alongside
     * adBlockBranchName.
     */
    const val adBlockPre = "pre"
    const val adBlockMid = "mid"
    const val adBlockPost = "post"
    const val adBlockExit = "exit"
    const val adBlockPause = "pause"

    /**
     * Payment methods use snake_case or single-word Latin codes, like the error groups.
     */
    const val paymentMethodCard = "bank_card"
    const val paymentMethodSber = "sberbank"
    const val paymentMethodSbp = "sbp"

    const val channelListDemoBranchName = "channel_list_demo"
    const val channelListBranchName = "channel_list"
    const val vodCardBranchName = "vod_card"
    const val removeAds = "disable ads"
    const val subscribingName = "Оформление подписки"
    const val adsBlock = "рекламный блок"
    const val vodCard = "карточка VOD"
    const val vodPlayer = "плеер VOD"
    const val buyPurchase = "Покупка подписки"
    const val idPurchase = "идентификатор подписки"
    const val windowName = "окно"
    const val restoreSub = "Восстановить подписку"
    const val anotherSubscriptionName = "канал доступен в другой подписке"
    const val causeDialogClose = "причина закрытия"
    /**
     * timeoutDialog and closeDialog read as the two values for causeDialogClose.
     */
    const val timeoutDialog = "таймаут"
    const val closeDialog = "закрыть"
    const val dialogCauseAds = "диалог причин показа рекламы"
    const val statusBilling = "статус"
    const val viewSubscriptionName = "просмотр подписки"
    /**
     * Differs from viewSubscriptionName in wording and in its capital first letter. The two values
     * are distinct and are not interchangeable.
     */
    const val viewingSubscriptionName = "Просмотр подписки"
    const val kinolenta = "лента"

    const val screenSubs = "экран подписки"
    const val userMenu = "боковое меню"
    const val userProfile = "профиль пользователя"
    const val showDialogCauseAds = "Открытие диалога причин показа рекламы"
    const val displayName = "показ"
    const val skuUnavailable = "подписка отстутствует"
    const val searchBranchName = "search"
    const val pushBranchName = "push"
    const val qualityBranchName = "quality"
    const val userWhereDid = "откуда пришел"
}
