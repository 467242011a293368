/*
 * Turns app actions into analytics events: authorization, in-app ads and the escaped-name ad
 * events, purchases and subscriptions, channel switching and watch time, player and settings
 * toggles, EPG, pin code, promo codes, banners and connection checks. Each default method builds
 * an event name and a nested map or plain string, then hands it to reportEvent or one of the
 * own-only and single-backend variants that BaseMetrica declares. Most methods wrap building and
 * sending in try/catch and pass the enclosing method's name and the exception message to
 * reportBadEvent. Required nullable inputs are checked first by throwing NullPointerException, so
 * missing data is reported as a bad event rather than sent with "null" inside a key. The only
 * shared inputs are BaseMetrica's platform and isTvMode. The player-integration callbacks near the
 * end do nothing here, and the top-level getMinutesMap builds the watch-time map used by
 * sendTimeWatching.
 */
package tv.alnera.limemetrica.common

import com.google.android.exoplayer2.ExoPlayer
import java.util.HashMap
import alnera.ru.common.domain.models.enums.UserGender
import alnera.ru.common.domain.models.mute.TTABCEvent
import tv.alnera.limemetrica.base.ActivePromoCodeState
import tv.alnera.limemetrica.base.AdsAvailable
import tv.alnera.limemetrica.base.AdvertBlockType
import tv.alnera.limemetrica.base.AdvertShowType
import tv.alnera.limemetrica.base.AuthorizationStatus
import tv.alnera.limemetrica.base.BadSlotCause
import tv.alnera.limemetrica.base.BannerCloseReason
import tv.alnera.limemetrica.base.BannerErrorType
import tv.alnera.limemetrica.base.BannerPlace
import tv.alnera.limemetrica.base.bannerStatKey
import tv.alnera.limemetrica.base.BannerPosition
import tv.alnera.limemetrica.base.BannerScreenFormat
import tv.alnera.limemetrica.base.BannerSizeFormat
import tv.alnera.limemetrica.base.BannerType
import tv.alnera.limemetrica.base.BaseMetrica
import tv.alnera.limemetrica.base.Billing
import tv.alnera.limemetrica.base.BuyPurchasePlace
import tv.alnera.limemetrica.base.BuyPurchaseStbPlace
import tv.alnera.limemetrica.base.ChannelDisplay
import tv.alnera.limemetrica.base.ConnectError
import tv.alnera.limemetrica.base.ConnectPoint
import tv.alnera.limemetrica.base.Crops
import tv.alnera.limemetrica.base.DisplayType
import tv.alnera.limemetrica.base.EpgSource
import tv.alnera.limemetrica.base.ErrorAds
import tv.alnera.limemetrica.base.FavoriteScreen
import tv.alnera.limemetrica.base.FavouriteAction
import tv.alnera.limemetrica.base.FontSize
import tv.alnera.limemetrica.base.ForeignStream
import tv.alnera.limemetrica.base.LastViewedBanner
import tv.alnera.limemetrica.base.OpenChannelPlace
import tv.alnera.limemetrica.base.PlayerType
import tv.alnera.limemetrica.base.PriceType
import tv.alnera.limemetrica.base.Problem
import tv.alnera.limemetrica.base.PurchaseEntryPoint
import tv.alnera.limemetrica.base.PurchaseError
import tv.alnera.limemetrica.base.PurchasePayment
import tv.alnera.limemetrica.base.PurchaseStbState
import tv.alnera.limemetrica.base.Quartile
import tv.alnera.limemetrica.base.QuestSource
import tv.alnera.limemetrica.base.QuestState
import tv.alnera.limemetrica.base.RateAppSourceCall
import tv.alnera.limemetrica.base.Report
import tv.alnera.limemetrica.base.RestoreSubsPlace
import tv.alnera.limemetrica.base.ShareAppScreen
import tv.alnera.limemetrica.base.ShowEpgState
import tv.alnera.limemetrica.base.SideBarEvent
import tv.alnera.limemetrica.base.SideBarSource
import tv.alnera.limemetrica.base.Source
import tv.alnera.limemetrica.base.SubsDisableSource
import tv.alnera.limemetrica.base.SubscriptionEvent
import tv.alnera.limemetrica.base.TabEventName
import tv.alnera.limemetrica.base.TvProgramAction
import tv.alnera.limemetrica.base.TypeOfBroadcast
import tv.alnera.limemetrica.base.TypeSubscription
import tv.alnera.limemetrica.base.VodContentOpenedSource
import tv.alnera.vitrinaevents.valvoroAnalytics.data.data.ChannelData
import tv.alnera.limemetrica.base.bannerLevels
import tv.alnera.limemetrica.base.joinLevels
import tv.alnera.limemetrica.base.nest
import tv.alnera.limemetrica.common.MetricaEnums.OnlineMode
import tv.alnera.limemetrica.common.MetricaEnums.Reply
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import tv.alnera.limemetrica.base.AgreeState
import tv.alnera.limemetrica.base.Allow
import tv.alnera.limemetrica.common.MetricaEnums.Answer
import tv.alnera.limemetrica.common.MetricaEnums.LoginByPINCode
import tv.alnera.limemetrica.common.MetricaEnums.MetricaTheme
import tv.alnera.limemetrica.common.MetricaEnums.PinCode
import tv.alnera.limemetrica.common.MetricaEnums.Profile
import tv.alnera.limemetrica.common.MetricaEnums.Quality
import tv.alnera.limemetrica.common.MetricaEnums.Time
import tv.alnera.limemetrica.base.Response
import tv.alnera.limemetrica.utils.Logger


// Extends BaseMetrica with the event-reporting, purchase, advert and player callbacks.
@Suppress("KotlinConstantConditions", "RemoveRedundantQualifierName")
interface MetricaEvents : BaseMetrica {






    // Default event-sending methods for authorization, TTABC, quartiles, purchases and subscriptions.

    // Авторизация
    /** Успешность авторизации пользователя. */
    override fun authorizeAfter(authorizationStatus: AuthorizationStatus) {
        // Success and failure of authorization share one event name and differ only in the key:
        // "успешно" here, "ошибка" in inputCodeError. Any Exception thrown while building or
        // sending is caught, so it does not reach the caller.
        try {
            reportEvent("Авторизация", mapOf("успешно" to authorizationStatus.status))
        } catch (e: Exception) {
            // object {} declares an anonymous class, and Java's getEnclosingMethod returns the
            // method it is declared in, so the bad-event report carries this method's name with no
            // hard-coded string. If the lookup yields null, null is passed on, and a null
            // exception message becomes "Undefined exception".
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    /** Ошибка авторизации при вводе кода. */
    override fun inputCodeError(error: String) {
        try {
            // The error text is sent exactly as received, so an empty string produces an event
            // whose "ошибка" value is empty.
            reportEvent("Авторизация", mapOf("ошибка" to error))
        } catch (e: Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    // TTABC
    /** Вклюлчение/Отключение TTABC. */
    override fun sendActivationTTABC(isActivate: Boolean) {
        try {
            // Reply.getByBoolean turns the flag into the reply value sent under "активация".
            // linkedMapOf keeps insertion order, and every event in this interface under the
            // escaped name uses it.
            reportEvent("\u0422\u0422\u0410\u0412\u0421", linkedMapOf("активация" to MetricaEnums.Reply.getByBoolean(isActivate).value))
        } catch (e: Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    /** Запрошена. */
    override fun sendRequestTTABC(channelName: String?, channelId: String?, channelTimeZone: String?, advertShowType: AdvertShowType) {
        try {
            // All three channel fields form the "name:id:timezone" key, so if any of them is null
            // the method throws into its own catch and reports a bad event instead of sending a
            // key with "null" in it.
            if (channelName == null || channelId == null || channelTimeZone == null) throw NullPointerException("Data shouldn't be null: channelName = $channelName, channelId = $channelId, channelTimeZone = $channelTimeZone")
            // Nesting is event → "реклама" → "запрошен" → "channelName:channelId:channelTimeZone"
            // → show type value. For example, channel "C", id "1" and zone "3" give the key
            // "C:1:3".
            reportEvent("\u0422\u0422\u0410\u0412\u0421", linkedMapOf("реклама" to linkedMapOf("запрошен" to linkedMapOf("$channelName:$channelId:$channelTimeZone" to advertShowType.value))))
        } catch (e: Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    /** Получена. */
    override fun sendReceivedTTABC(channelName: String?, channelId: String?, channelTimeZone: String?, advertShowType: AdvertShowType) {
        try {
            // Same null rule as sendRequestTTABC: the whole triple is required before the key is
            // built.
            if (channelName == null || channelId == null || channelTimeZone == null) throw NullPointerException("Data shouldn't be null: channelName = $channelName, channelId = $channelId, channelTimeZone = $channelTimeZone")
            // Identical in shape to the request event; only the middle key changes from "запрошен"
            // to "получен".
            reportEvent("\u0422\u0422\u0410\u0412\u0421", linkedMapOf("реклама" to linkedMapOf("получен" to linkedMapOf("$channelName:$channelId:$channelTimeZone" to advertShowType.value))))
        } catch (e: Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    /** Не получена. */
    override fun sendBadReceivedTTABC() {
        try {
            // The "реклама" value here is a flat string, not a nested map, so in this event family
            // the same key holds either a string or a map depending on the method.
            reportEvent("\u0422\u0422\u0410\u0412\u0421", linkedMapOf("реклама" to "нет рекламы"))
        } catch (e: Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    /** Перешли по ссылке. */
    override fun sendMoreDetailsTTABC() {
        try {
            // Click on the ad's site link, sent as a flat string under "реклама".
            reportEvent("\u0422\u0422\u0410\u0412\u0421", linkedMapOf("реклама" to "клик сайт"))
        } catch (e: Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    /** Перешли на покупку. */
    override fun sendPurchaseTTABC() {
        try {
            // Click on the disable-ads action, sent as a flat string under "реклама".
            reportEvent("\u0422\u0422\u0410\u0412\u0421", linkedMapOf("реклама" to "клик отключение"))
        } catch (e: Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    /** Первый квартиль. */
    override fun sendFirstQuartileTTABC() {
        // Each of the four quartile overrides only picks a Quartile constant. The payload and
        // error handling live in sendQuartileTTABC.
        sendQuartileTTABC(Quartile.FirstQuartile)
    }

    /** Середина. */
    override fun sendMidQuartileTTABC() {
        sendQuartileTTABC(Quartile.MidQuartile)
    }

    /** Третий квартиль. */
    override fun sendThirdQuartileTTABC() {
        sendQuartileTTABC(Quartile.ThirdQuartile)
    }

    /** Досмотрен. */
    override fun sendCompleteQuartileTTABC() {
        sendQuartileTTABC(Quartile.CompleteQuartile)
    }

    /** Отправка квартиля. */
    fun sendQuartileTTABC(quartile: Quartile) {
        // A bad-event report from any quartile is labelled "sendQuartileTTABC", because the
        // reflective lookup names this shared method rather than the override that called it.
        try {
            // The quartile's value becomes a flat string under "реклама", so the four quartiles
            // differ only by that string.
            reportEvent("\u0422\u0422\u0410\u0412\u0421", linkedMapOf("реклама" to quartile.value))
        } catch (e: Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    /** Пропущен. */
    override fun sendSkippedTTABC() {
        try {
            // Skip of the ad, sent as a flat string under "реклама".
            reportEvent("\u0422\u0422\u0410\u0412\u0421", linkedMapOf("реклама" to "пропущен"))
        } catch (e: Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    /** Назад. */
    override fun sendBackSkippedTTABC() {
        try {
            // Back action during the ad, sent as a flat string under "реклама".
            reportEvent("\u0422\u0422\u0410\u0412\u0421", linkedMapOf("реклама" to "назад"))
        } catch (e: Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }


    /** Ошибка показа. */
    override fun sendErrorShowTTABC() {
        try {
            // Display failure, sent as a flat string under "реклама" with no error detail.
            reportEvent("\u0422\u0422\u0410\u0412\u0421", linkedMapOf("реклама" to "ошибка показа"))
        } catch (e: Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    /** Слот. */
    override fun sendSlotAdsTTABC(channelName: String?, channelId: String?, channelTimeZone: String?, advertShowType: AdvertShowType) {
        try {
            // Like the request and received events, the slot event needs the full channel triple
            // and throws into the catch when any part is null.
            if (channelName == null || channelId == null || channelTimeZone == null) throw NullPointerException("Data shouldn't be null: channelName = $channelName, channelId = $channelId, channelTimeZone = $channelTimeZone")
            // Nesting is "реклама" → "слот" → channel triple → show type value.
            reportEvent("\u0422\u0422\u0410\u0412\u0421", linkedMapOf("реклама" to linkedMapOf("слот" to linkedMapOf("$channelName:$channelId:$channelTimeZone" to advertShowType.value))))
        } catch (e: Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    /** Показан. */
    override fun sendShowAdsTTABC(channelName: String?, channelId: String?, channelTimeZone: String?, advertShowType: AdvertShowType, blockName: String?, blockId: String?) {
        try {
            // The shown event also needs the ad block's name and id. Any of the five fields being
            // null sends control to the catch.
            if (channelName == null || channelId == null || channelTimeZone == null || blockName == null || blockId == null)
                throw NullPointerException("Data shouldn't be null: channelName = $channelName, channelId = $channelId, channelTimeZone = $channelTimeZone, blockName = $blockName, blockId = $blockId")
            // List order is show type value, then "blockName:blockId", then platform. Anything
            // reading the event by position depends on this order.
            val list = listOf(advertShowType.value, "$blockName:$blockId", platform)
            // Nesting is "реклама" → "показан" → channel triple → that three-element list.
            reportEvent("\u0422\u0422\u0410\u0412\u0421", linkedMapOf("реклама" to linkedMapOf("показан" to linkedMapOf("$channelName:$channelId:$channelTimeZone" to list))))
        } catch (e: Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }


    // Покупка
    override fun buyPurchaseError(error: PurchaseError) {
        try {
            // With no nested detail only the group is sent, otherwise group maps to detail. For
            // example, group "g" with nested null or "  " gives {"error": "g"}, and nested "n"
            // gives {"error": {"g": "n"}}, since isNullOrBlank treats whitespace like null.
            reportPurchase(linkedMapOf("error" to if (error.nested.isNullOrBlank()) error.group else linkedMapOf(error.group to error.nested)))
        } catch (e: Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    /**
     * Builds a two-level purchase record: one key made from the plan, price and payment fields,
     * and a value made from the entry point and the last viewed banner, if any.
     */
    override fun buyPurchaseSuccess(
        purchasePlan: String,
        purchaseId: String,
        priceType: PriceType,
        price: String,
        currency: String,
        purchasePayment: PurchasePayment,
        purchaseEntryPoint: PurchaseEntryPoint,
        lastBanner: LastViewedBanner?
    ) {
        try {
            // joinLevels receives seven values in a fixed order (plan, id, price type, payment,
            // payment method, price, currency). Reordering them changes the resulting key.
            val purchaseLevel = joinLevels(purchasePlan, purchaseId, priceType.value, purchasePayment.payment, purchasePayment.paymentMethod, price, currency)
            // The list is the entry point first, then whatever purchaseEntryPoint.details()
            // returns, then bannerLevels(lastBanner). lastBanner may be null and is passed through
            // unchanged, and nest then receives the whole list.
            val entryPointLevel = nest(listOf(purchaseEntryPoint.entryPoint) + purchaseEntryPoint.details() + bannerLevels(lastBanner))
            // Final shape is {"purchase": {purchaseLevel: entryPointLevel}}, sent through
            // reportPurchase under the event name "subs".
            reportPurchase(linkedMapOf("purchase" to linkedMapOf(purchaseLevel to entryPointLevel)))
        } catch (e: Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    /**
     * Shared sender for the map-shaped purchase events, so every purchase event goes out under
     * "subs".
     */
    private fun reportPurchase(eventMap: Map<String, Any?>) {
        // Generic types are erased at runtime, so this cast performs no check or conversion, and
        // any null value in the map is passed on as it is.
        @Suppress("UNCHECKED_CAST")
        reportEvent("subs", eventMap as Map<String, Any>)
    }

    /**
     * String overload of the purchase sender, for events whose whole payload is one label.
     */
    private fun reportPurchase(event: String) {
        reportEvent("subs", event)
    }

    /**
     * The event name is whatever targetAction the caller passes, so different partner flows can
     * land in different events while sharing this payload shape.
     */
    override fun buyPartnerSubs(
        targetAction: String,
        packName: String,
        packId: String,
        isPromoPrice: Boolean
    ) {
        try {
            // The key is "packName:packId" and the value is "промо" when isPromoPrice is true,
            // otherwise "полная цена".
            reportEvent(
                targetAction,
                linkedMapOf("$packName:$packId" to if (isPromoPrice) "промо" else "полная цена")
            )
        } catch (e: Exception) {
            // Uses a fixed method name instead of the reflective lookup that most other methods
            // use.
            reportBadEvent("buyPartnerSubs" , e.message ?: "Undefined exception")
        }
    }

    /** Просмотр подписки stb */
    override fun subscriptionViewStb(place: BuyPurchaseStbPlace, isAuthorized: Boolean, subName: String?, subId: String?, channelName: String?, channelId: String?) {
        // Routes into subscriptionSend with SubscriptionEvent.View and no error. isAuthorized is
        // non-null here, so the "авторизация" key is always present for this path.
        subscriptionSend(place, subName, subId, SubscriptionEvent.View, null, channelName, channelId, isAuthorized)
    }

    /** Просмотр подписки */
    override fun subscriptionViewing(contentName: String?, contentId: String?, place: BuyPurchasePlace, typeSubscription: TypeSubscription, subscriptionName: String, subscriptionId: String, bannerName: String?) {
        try {
            // The map holds the source first and then the subscription type, in linkedMapOf
            // insertion order.
            val summary = linkedMapOf<String, Any?>().apply {
                // Outside the banner place, the source becomes {place: "contentName:contentId"}
                // when both content fields are present, otherwise just the place value. The banner
                // place always sends the plain value and ignores any content fields.
                if (place != BuyPurchasePlace.Banner) put("источник", if (contentName != null && contentId != null) linkedMapOf(place.value to "$contentName:$contentId") else place.value)
                else put("источник", place.value)
                put("тип подписки", typeSubscription.value)
            }
            // Subscription identity is written as "name:id" and used as the second top-level key.
            val stringSub = "$subscriptionName:$subscriptionId"
            // The same summary map object is stored under both "summary" and the subscription key,
            // so both entries carry identical contents.
            reportEvent("Просмотр подписки", linkedMapOf("summary" to summary, stringSub to summary))
        } catch (e: Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    override fun subscriptionSuccessResult(
        place: BuyPurchaseStbPlace,
        isAuthorized: Boolean,
        subName: String?,
        subId: String?,
        channelName: String?,
        channelId: String?
    ) {
        // Success path of subscriptionSend. No error object is needed because only the failure
        // branch reads it.
        subscriptionSend(place, subName, subId, SubscriptionEvent.Success, null, channelName, channelId, isAuthorized)
    }

    override fun subscriptionFailureResult(
        place: BuyPurchaseStbPlace,
        subName: String?,
        subId: String?,
        error: PurchaseStbState?,
        channelName: String?,
        channelId: String?,
        isAuthorized: Boolean?
    ) {
        // Failure path. isAuthorized is nullable here, and a null value leaves the "авторизация"
        // key out of the payload.
        subscriptionSend(place, subName, subId, SubscriptionEvent.Failure, error, channelName, channelId, isAuthorized)
    }

    /**
     * Sends a flat string map: the source, then either the subscription or an error, then the
     * subscription type.
     */
    override fun subscriptionDisable(subsDisableSource: SubsDisableSource, typeSubscription: TypeSubscription, subId: String?, subName: String?, errorMessage: String?) {
        try {
            // mutableMapOf returns a LinkedHashMap, so the keys go out in the order they are put.
            val subDataBundle = mutableMapOf<String, String>().apply {
                put("источник", subsDisableSource.value)
                // Both id and name are needed to send the subscription, joined as "name : id" with
                // spaces around the colon, unlike the "name:id" form used by the other
                // subscription events.
                if (subId != null && subName != null) put("подписка", "$subName : $subId")
                else put("ошибка", errorMessage!!)
                put("тип подписки", typeSubscription.value)
            }
            // Event order is fixed by the puts above: "источник", then "подписка" or "ошибка",
            // then "тип подписки".
            reportEvent("Отмена подписки", subDataBundle)
        } catch (e: Exception) {
            // The name is stored in a local first, but the value is the same as the inline form
            // used elsewhere.
            val currentMethodName = object {}.javaClass.enclosingMethod?.name
            reportBadEvent(currentMethodName, e.message ?: "Undefined exception")
        }
    }

    /**
     * Shared builder for the subscription view, success and failure events. The event argument
     * picks both the top-level key and how the common subscription data is wrapped.
     */
    fun subscriptionSend(place: BuyPurchaseStbPlace, subName: String?, subId: String?, event: SubscriptionEvent, error: PurchaseStbState?, channelName: String?, channelId: String?, isAuthorized: Boolean?) {
        try {
            // Subscription name and id are both required. Channel fields and isAuthorized are
            // optional and only change the payload's shape.
            if (subId == null || subName == null) throw NullPointerException("Data shouldn't be null: subName = $subName, subId = $subId")
            val subDataBundle = mutableMapOf<String, Any>().apply {
                // With both channel fields the source becomes {place: "channelName:channelId"},
                // otherwise the plain place value. For example, place "p", channel "C" and id "1"
                // give {"p": "C:1"}.
                if (channelName != null && channelId != null) put("источник", linkedMapOf(place.value to "$channelName:$channelId"))
                else put("источник", place.value)
                put("подписка", "$subName:$subId")
                // Authorization is recorded only when known, so a null isAuthorized omits the key
                // rather than sending a default.
                isAuthorized?.let { put("авторизация", MetricaEnums.Reply.getByBoolean(it).value) }
            }
            val eventBundle = mutableMapOf<String, Any>()
            // Only View keeps event.value as the top-level key. Success and Failure both replace
            // it with "результат" and tell themselves apart by the inner "успех" or "провал" key.
            var resultKey = event.value
            when (event) {
                // For View the subscription data is copied flat into the event map, with no extra
                // wrapper level.
                SubscriptionEvent.View -> eventBundle.putAll(subDataBundle)
                SubscriptionEvent.Success -> {
                    resultKey = "результат"
                    // The success wrapper holds the subscription data map itself, not a copy.
                    eventBundle["успех"] = subDataBundle
                }
                SubscriptionEvent.Failure -> {
                    resultKey = "результат"
                    val errorValue = error?.value ?: "Undefined error"
                    // The reason is added to the shared data map after its first three keys, so in
                    // the LinkedHashMap it comes last. A null error becomes "Undefined error".
                    subDataBundle["причина"] = errorValue
                    eventBundle["провал"] = subDataBundle
                }
            }
            // Example failure: place "p", sub "S:9", error null give {"результат": {"провал":
            // {"источник": "p", "подписка": "S:9", "причина": "Undefined error"}}}.
            reportEvent("Оформление подписки", linkedMapOf(resultKey to eventBundle))
        } catch (e: Exception) {
            // The event is appended to the method name through its string form. If the reflective
            // lookup yields null, Kotlin's nullable plus turns it into the text "null" followed by
            // the event.
            val currentMethodName = object {}.javaClass.enclosingMethod?.name + event
            reportBadEvent(currentMethodName, e.message ?: "Undefined exception")
        }
    }

    /**
     * Restore success records "name:id" and the restore place. Its failure counterpart uses the
     * same event name with "ошибка" in place of "подписка".
     */
    override fun restoreSubSuccess(name: String, id: String, restoreSubsPlace: RestoreSubsPlace) {
        try {
            val subDataBundle = mutableMapOf<String, Any>().apply {
                put("подписка", "$name:$id")
                put("источник", restoreSubsPlace.value)
            }
            // The map keeps insertion order, so "подписка" comes before "источник".
            reportEvent("Восстановить подписку", subDataBundle)
        } catch (e: Exception) {
            val currentMethodName = object {}.javaClass.enclosingMethod?.name
            reportBadEvent(currentMethodName, e.message ?: "Undefined exception")
        }
    }

    /**
     * Unlike the success path, the error message is the caller's text and is not joined with any
     * id.
     */
    override fun restoreSubError(errorMessage: String, restoreSubsPlace: RestoreSubsPlace) {
        try {
            val subDataBundle = mutableMapOf<String, Any>().apply {
                put("ошибка", errorMessage)
                put("источник", restoreSubsPlace.value)
            }
            reportEvent("Восстановить подписку", subDataBundle)
        } catch (e: Exception) {
            val currentMethodName = object {}.javaClass.enclosingMethod?.name
            reportBadEvent(currentMethodName, e.message ?: "Undefined exception")
        }
    }

    /**
     * Builds {"показ": {"успешно": {"subscription": "name:id"}}} when error is null, otherwise
     * {"показ": {"ошибка": {"тип ошибки": error}}}.
     */
    override fun windowAboutEndedSubs(name: String, id: String, error: String?) {
        try {
            val subDataBundle = mutableMapOf<String, Any>()
            val dataAboutEvent = mutableMapOf<String, Any>().apply {
                // A null error is what selects the success branch, so passing an empty string
                // still records an error.
                if (error == null) put("успешно", mapOf("subscription" to "$name:$id"))
                else put("ошибка", mapOf("тип ошибки" to error))
            }
            subDataBundle["показ"] = dataAboutEvent
            reportEvent("Окно об окончании подписки", subDataBundle)
        } catch (e: Exception) {
            val currentMethodName = object {}.javaClass.enclosingMethod?.name
            reportBadEvent(currentMethodName, e.message ?: "Undefined exception")
        }
    }

    /**
     * Ad-request event for a block. The event name switches to the TV variant when isTvMode is
     * set, and the payload is one key whose value identifies the block.
     */
    override fun sendRequest(blockName: String?, blockId: String?, isPortrait: String?) {
        try {
            // Both block fields are required. isPortrait is optional and only adds a suffix.
            if (blockName == null || blockId == null) throw NullPointerException("Data shouldn't be null: blockName = $blockName, blockId = $blockId")
            // Every in-app ad method in this interface picks the event name the same way, so TV
            // and non-TV ad events never share a name.
            val resourceName = if (isTvMode) "Показ рекламы TV" else "Показ рекламы"
            // The if expression binds to the end of the line, so the suffix is added only when
            // isPortrait is non-null. For example, "b", "7" and "p" give "b:7:p", while "b", "7"
            // and null give "b:7".
            val requestValue = blockName + ":" + blockId + if (isPortrait != null) ":$isPortrait" else ""
            reportEvent(resourceName, linkedMapOf("запрошен" to requestValue))
        } catch (e: Exception) {
            val currentMethodName = object {}.javaClass.enclosingMethod?.name
            reportBadEvent(currentMethodName, e.message ?: "Undefined exception")
        }
    }

    /**
     * Same shape as sendRequest with the key "получен".
     */
    override fun sendReceived(blockName: String?, blockId: String?, isPortrait: String?) {
        try {
            if (blockName == null || blockId == null) throw NullPointerException("Data shouldn't be null: blockName = $blockName, blockId = $blockId")
            val resourceName = if (isTvMode) "Показ рекламы TV" else "Показ рекламы"
            val receivedValue = blockName + ":" + blockId + if (isPortrait != null) ":$isPortrait" else ""
            reportEvent(resourceName, linkedMapOf("получен" to receivedValue))
        } catch (e: Exception) {
            val currentMethodName = object {}.javaClass.enclosingMethod?.name
            reportBadEvent(currentMethodName, e.message ?: "Undefined exception")
        }
    }

    /**
     * Same shape as sendRequest with the key "нет рекламы", reported when a block returned no ad.
     */
    override fun sendBadReceived(blockName: String?, blockId: String?, isPortrait: String?) {
        try {
            if (blockName == null || blockId == null) throw NullPointerException("Data shouldn't be null: blockName = $blockName, blockId = $blockId")
            val resourceName = if (isTvMode) "Показ рекламы TV" else "Показ рекламы"
            val noAdValue = blockName + ":" + blockId + if (isPortrait != null) ":$isPortrait" else ""
            reportEvent(resourceName, linkedMapOf("нет рекламы" to noAdValue))
        } catch (e: Exception) {
            val currentMethodName = object {}.javaClass.enclosingMethod?.name
            reportBadEvent(currentMethodName, e.message ?: "Undefined exception")
        }
    }

    /**
     * Same shape as sendRequest with the key "клик сайт".
     */
    override fun sendMoreDetails(blockName: String?, blockId: String?, isPortrait: String?) {
        try {
            if (blockName == null || blockId == null) throw NullPointerException("Data shouldn't be null: blockName = $blockName, blockId = $blockId")
            val resourceName = if (isTvMode) "Показ рекламы TV" else "Показ рекламы"
            val moreValue = blockName + ":" + blockId + if (isPortrait != null) ":$isPortrait" else ""
            reportEvent(resourceName, linkedMapOf("клик сайт" to moreValue))
        } catch (e: Exception) {
            val currentMethodName = object {}.javaClass.enclosingMethod?.name
            reportBadEvent(currentMethodName, e.message ?: "Undefined exception")
        }
    }

    /**
     * Unlike the request-style events, this one takes no orientation, so the value is always
     * "blockName:blockId".
     */
    override fun sendPurchase(blockName: String?, blockId: String?) {
        try {
            if (blockName == null || blockId == null) throw NullPointerException("Data shouldn't be null: blockName = $blockName, blockId = $blockId")
            val resourceName = if (isTvMode) "Показ рекламы TV" else "Показ рекламы"
            val purchaseValue = blockName + ":" + blockId
            reportEvent(resourceName, linkedMapOf("клик отключение" to purchaseValue))
        } catch (e: Exception) {
            val currentMethodName = object {}.javaClass.enclosingMethod?.name
            reportBadEvent(currentMethodName, e.message ?: "Undefined exception")
        }
    }

    /**
     * The first, middle and third quartile delegates pass no orientation, so sendQuartile falls
     * back to its null default.
     */
    override fun sendFirstQuartile(blockName: String?, blockId: String?) {
        sendQuartile(Quartile.FirstQuartile, blockName, blockId)
    }

    override fun sendMidQuartile(blockName: String?, blockId: String?) {
        sendQuartile(Quartile.MidQuartile, blockName, blockId)
    }

    override fun sendThirdQuartile(blockName: String?, blockId: String?) {
        sendQuartile(Quartile.ThirdQuartile, blockName, blockId)
    }

    /**
     * Only the complete quartile forwards isPortrait, so only its value can carry the
     * ":orientation" suffix.
     */
    override fun sendCompleteQuartile(blockName: String?, blockId: String?, isPortrait: String?) {
        sendQuartile(Quartile.CompleteQuartile, blockName, blockId, isPortrait)
    }

    /**
     * Shared builder for block quartile events. The quartile's value is the key and the block
     * identity is the value.
     */
    fun sendQuartile(quartile: Quartile, blockName: String?, blockId: String?, isPortrait: String? = null) {
        try {
            if (blockName == null || blockId == null) throw NullPointerException("Data shouldn't be null: blockName = $blockName, blockId = $blockId")
            val resourceName = if (isTvMode) "Показ рекламы TV" else "Показ рекламы"
            // Suffix rule as in sendRequest: ":isPortrait" is appended only when it is non-null.
            val quartileValue = blockName + ":" + blockId + if (isPortrait != null) ":$isPortrait" else ""
            reportEvent(resourceName, linkedMapOf(quartile.value to quartileValue))
        } catch (e: Exception) {
            // The reflective name "sendQuartile" has "Quartile" replaced by quartile.name, so the
            // bad-event report names the quartile. The safe calls keep the whole name null if the
            // lookup fails.
            val currentMethodName = object {}.javaClass.enclosingMethod?.name?.replace("Quartile", quartile.name)
            reportBadEvent(currentMethodName, e.message ?: "Undefined exception")
        }
    }

    /**
     * Skip event for a block with no orientation suffix, keyed "пропущен".
     */
    override fun sendSkipped(blockName: String?, blockId: String?) {
        try {
            if (blockName == null || blockId == null) throw NullPointerException("Data shouldn't be null: blockName = $blockName, blockId = $blockId")
            val resourceName = if (isTvMode) "Показ рекламы TV" else "Показ рекламы"
            val skippedValue = blockName + ":" + blockId
            reportEvent(resourceName, linkedMapOf("пропущен" to skippedValue))
        } catch (e: Exception) {
            val currentMethodName = object {}.javaClass.enclosingMethod?.name
            reportBadEvent(currentMethodName, e.message ?: "Undefined exception")
        }
    }

    /**
     * Back action for a block, keyed "назад".
     */
    override fun sendBackSkipped(blockName: String?, blockId: String?) {
        try {
            if (blockName == null || blockId == null) throw NullPointerException("Data shouldn't be null: blockName = $blockName, blockId = $blockId")
            val resourceName = if (isTvMode) "Показ рекламы TV" else "Показ рекламы"
            val backValue = blockName + ":" + blockId
            reportEvent(resourceName, linkedMapOf("назад" to backValue))
        } catch (e: Exception) {
            val currentMethodName = object {}.javaClass.enclosingMethod?.name
            reportBadEvent(currentMethodName, e.message ?: "Undefined exception")
        }
    }



    // Ошибки
    override fun sendError(blockName: String?, blockId: String?, error: String?, errorAds: ErrorAds) {
        // Block name and id are required. The error text may be null and is then sent as
        // "Undefined error".
        try {
            if (blockName == null || blockId == null) {
                throw NullPointerException("Data shouldn't be null: blockName = $blockName, blockId = $blockId")
            }
            // Shape is {errorAds.value: {"blockName:blockId": error}}, so the ErrorAds category is
            // the outer key and each block sits under it.
            reportEvent(
                eventName = if (isTvMode) "Показ рекламы TV" else "Показ рекламы",
                map = linkedMapOf(errorAds.value to linkedMapOf("$blockName:$blockId" to (error ?: "Undefined error")))
            )
        } catch (e: Exception) {
            // ::sendError.name is resolved at compile time, so the label stays "sendError" without
            // any reflective lookup.
            reportBadEvent(::sendError.name, e.message ?: "Undefined exception")
        }
    }

    // Показ рекламы
    override fun sendSlotBannerAds(isPortrait: Boolean, bannerPosition: BannerPosition) {
        // Banner slot availability. The payload is a list of single-entry maps, orientation first
        // and then block position.
        try {
            // Nesting is "слот баннер" → "доступен" → [orientation, position].
            // MetricaEnums.Orientation converts the boolean.
            reportEvent(
                eventName = if (isTvMode) "Показ рекламы TV" else "Показ рекламы",
                map = linkedMapOf(
                    "слот баннер" to linkedMapOf(
                        "доступен" to listOf(
                            linkedMapOf("ориентация" to MetricaEnums.Orientation.getByBoolean(isPortrait).value),
                            linkedMapOf("положение блока" to bannerPosition.value)
                        )
                    )
                )
            )
        } catch (e: Exception) {
            reportBadEvent(::sendSlotBannerAds.name, e.message ?: "Undefined exception")
        }
    }

    /**
     * Same shape as sendSlotBannerAds under "недоступен", with a third list entry giving the
     * cause.
     */
    override fun sendSlotBannerAdsBad(isPortrait: Boolean, bannerPosition: BannerPosition, badSlotCause: BadSlotCause) {
        try {
            reportEvent(
                eventName = if (isTvMode) "Показ рекламы TV" else "Показ рекламы",
                map = linkedMapOf(
                    "слот баннер" to linkedMapOf(
                        "недоступен" to listOf(
                            linkedMapOf("ориентация" to MetricaEnums.Orientation.getByBoolean(isPortrait).value),
                            linkedMapOf("положение блока" to bannerPosition.value),
                            linkedMapOf("причина" to badSlotCause.value)
                        )
                    )
                )
            )
        } catch (e: Exception) {
            reportBadEvent(::sendSlotBannerAdsBad.name, e.message ?: "Undefined exception")
        }
    }

    /**
     * Records whether an ad was actually shown in a banner slot, under "слот баннер" → "показ
     * рекламы".
     */
    override fun sendSlotBannerAdsShow(isAdsWasShown: Boolean) {
        try {
            reportEvent(
                eventName = if (isTvMode) "Показ рекламы TV" else "Показ рекламы",
                map = linkedMapOf(
                    "слот баннер" to linkedMapOf(
                        "показ рекламы" to Reply.getByBoolean(isAdsWasShown).value
                    )
                )
            )
        } catch (e: Exception) {
            reportBadEvent(::sendSlotBannerAdsShow.name, e.message ?: "Undefined exception")
        }
    }

    /**
     * Same as the banner variant but under "слот", for non-banner slots.
     */
    override fun sendSlotAdsShow(isAdsWasShown: Boolean) {
        try {
            reportEvent(
                eventName = if (isTvMode) "Показ рекламы TV" else "Показ рекламы",
                map = linkedMapOf(
                    "слот" to linkedMapOf(
                        "показ рекламы" to Reply.getByBoolean(isAdsWasShown).value
                    )
                )
            )
        } catch (e: Exception) {
            reportBadEvent(::sendSlotAdsShow.name, e.message ?: "Undefined exception")
        }
    }

    // Отправить Слот
    override fun sendSlotAds(
        advertShowType: AdvertShowType,
        channelName: String?,
        channelId: String?,
        channelTimeZone: String?,
        duration: Int?,
        adsAvailable: AdsAvailable,
        isOnline: Boolean,
        isPortrait: String?,
    ) {
        // Channel name, id and timezone are all required. The timezone is used only in the scte-35
        // key.
        try {
            if (channelId == null || channelName == null || channelTimeZone == null) {
                throw NullPointerException("Data shouldn't be null: channelName = $channelName, channelId = $channelId, channelTimeZone = $channelTimeZone")
            }
            // Shape is {"слот": {"доступен": {...}}}, and for Mid35 slots "слот" also carries a
            // "scte-35" entry.
            reportEvent(
                eventName = if (isTvMode) "Показ рекламы TV" else "Показ рекламы",
                map = linkedMapOf(
                    "слот" to mutableMapOf<String, Any>().apply {
                        put("доступен", mutableMapOf<String, Any>().apply {
                            // The demo flag is always false here, so slot events report the online
                            // mode from isOnline alone.
                            put("режим", OnlineMode.getByBoolean(isOnline, false).value)
                            put("положение блока", advertShowType.value)
                            // Orientation is added only when given, so its key is missing rather
                            // than null for callers without it.
                            isPortrait?.let {
                                put("ориентация блока", it)
                            }
                            put("канал", "$channelName:$channelId")
                            put("блок", adsAvailable.value)
                        })
                        // Only Mid35 slots add "scte-35":
                        // {"channelName:channelId:channelTimeZone": duration}. duration is
                        // nullable and is stored as-is.
                        if (advertShowType == AdvertShowType.Mid35) {
                            put("scte-35", linkedMapOf("$channelName:$channelId:$channelTimeZone" to duration))
                        }
                    }
                )
            )
        } catch (e: Exception) {
            reportBadEvent(::sendSlotAds.name, e.message ?: "Undefined exception")
        }
    }

    override fun sendSlotAdsBad(
        advertShowType: AdvertShowType,
        channelName: String?,
        channelId: String?,
        channelTimeZone: String?,
        duration: Int?,
        adsAvailable: AdsAvailable,
        isOnline: Boolean,
        badSlotCause: BadSlotCause,
        isPortrait: String?,
    ) {
        // Same required fields as sendSlotAds. The failure variant differs only in the
        // "недоступен" key and the added cause.
        try {
            if (channelId == null || channelName == null || channelTimeZone == null) {
                throw NullPointerException("Data shouldn't be null: channelName = $channelName, channelId = $channelId, channelTimeZone = $channelTimeZone")
            }
            reportEvent(
                eventName = if (isTvMode) "Показ рекламы TV" else "Показ рекламы",
                map = linkedMapOf(
                    "слот" to mutableMapOf<String, Any>().apply {
                        put("недоступен", mutableMapOf<String, Any>().apply {
                            put("режим", OnlineMode.getByBoolean(isOnline, false).value)
                            put("положение блока", advertShowType.value)
                            isPortrait?.let {
                                put("ориентация блока", it)
                            }
                            put("канал", "$channelName:$channelId")
                            put("блок", adsAvailable.value)
                            // The cause is the last entry of the inner map, after the block value.
                            put("причина", badSlotCause.value)
                        })
                        if (advertShowType == AdvertShowType.Mid35) {
                            put("scte-35", linkedMapOf("$channelName:$channelId:$channelTimeZone" to duration))
                        }
                    }
                )
            )
        } catch (e: Exception) {
            reportBadEvent(::sendSlotAdsBad.name, e.message ?: "Undefined exception")
        }
    }

    override fun showAdsStat(
        advertShowType: AdvertShowType,
        advertBlockType: AdvertBlockType,
        isOnline: Boolean?,
        channelName: String?,
        channelId: String?,
        blockName: String?,
        blockId: String?,
        isPortrait: String?,
    ) {
        // For non-banner blocks, channel and block fields are required. For banners no field is
        // checked, and a null name or id appears as the text "null" in the key built below.
        try {
            if (advertBlockType != AdvertBlockType.Banner) { // Баннер
                if (channelId == null || channelName == null || blockName == null || blockId == null) {
                    throw NullPointerException("Data shouldn't be null: channelName = $channelName, channelId = $channelId, blockName = $blockName, blockId = $blockId")
                }
            }
            // Shape is {"показан": {type, mode?, position, orientation?, blockKey: ...}}, with
            // optional keys left out rather than sent as null.
            reportEvent(
                eventName = if (isTvMode) "Показ рекламы TV" else "Показ рекламы",
                map = linkedMapOf(
                    "показан" to mutableMapOf<String, Any>().apply {
                        put("тип блока", advertBlockType.value)
                        isOnline?.let {
                            // Demo is forced false as in the slot events. A null isOnline leaves
                            // "режим" out entirely.
                            put("режим", OnlineMode.getByBoolean(it, false).value)
                        }
                        put("положение блока", advertShowType.value)
                        isPortrait?.let {
                            put("ориентация блока", it)
                        }
                        if (advertBlockType != AdvertBlockType.Banner) { // Баннер
                            // The non-banner key is "blockName:blockId" plus ":isPortrait" when
                            // present, for example "b:7:p", and its value maps
                            // "channelName:channelId" to the show type value.
                            put(
                                "$blockName:$blockId${isPortrait?.let { ":$it" } ?: ""}",
                                linkedMapOf("$channelName:$channelId" to advertShowType.value)
                            )
                        } else {
                            // Banners use the bare "blockName:blockId" key with an empty-string
                            // pair as the value, since they have no channel.
                            put("$blockName:$blockId", linkedMapOf("" to ""))
                        }
                    }
                )
            )
        } catch (e: Exception) {
            reportBadEvent(::showAdsStat.name, e.message ?: "Undefined exception")
        }
    }

    override fun sendMoveOnChannel(
        channelName: String?,
        channelId: String?,
        channelTimeZone: String?,
        currentProgramTimeStart: Long?,
        currentProgramTitle: String?,
        openChannelPlace: OpenChannelPlace,
        isOnline: Boolean,
        profile: MetricaEnums.Profile,
        playerType: PlayerType,
        isDemo: Boolean,
        category: String?,
    ) {
        // Channel triple required. The timezone feeds dateFormatTimeStamp to print the program's
        // start time.
        try {
            if (channelName == null || channelId == null || channelTimeZone == null) {
                throw NullPointerException("Data shouldn't be null: channelName = $channelName, channelId = $channelId, channelTimeZone = $channelTimeZone")
            }

            // Returns "epg отсутствует" for a null start time and "ошибка парсинга" if the
            // timezone text cannot be parsed. Otherwise it returns a "dd.MM.yy,HH:mm" string.
            val programTimeStampCleared = dateFormatTimeStamp(currentProgramTimeStart, channelTimeZone)

            // The "summary" list holds seven single-entry maps in fixed order, and the channel key
            // repeats only player type and mode.
            reportEvent(
                eventName = "Переход на канал",
                map = linkedMapOf(
                    "summary" to listOf(
                        linkedMapOf("платформа" to platform),
                        linkedMapOf("профиль" to profile.value),
                        linkedMapOf("программа" to
                                programTimeStampCleared.let { programTimeCleared ->
                                    if (currentProgramTimeStart == null || currentProgramTitle == null || programTimeCleared.trim() == "epg отсутствует") {
                                        "epg отсутствует"
                                    } else "${programTimeCleared} $currentProgramTitle:$channelName"
                                }),
                        linkedMapOf("тип плеера" to playerType.value),
                        linkedMapOf("режим" to OnlineMode.getByBoolean(isOnline, isDemo).value),
                        linkedMapOf("id канала" to channelId),
                        linkedMapOf("источник" to linkedMapOf(openChannelPlace.value to category))
                    ),
                    "$channelName:$channelId" to listOf(
                        linkedMapOf("тип плеера" to playerType.value),
                        linkedMapOf("режим" to OnlineMode.getByBoolean(isOnline, isDemo).value)
                    )
                )
            )
        } catch (e: Exception) {
            reportBadEvent(::sendMoveOnChannel.name, e.message ?: "Undefined exception")
        }
    }

    // Default methods that build analytics events for player, channel, favourites, sharing,
    // sidebar and connection reports and send them through the reporting functions.
    override fun sendStartWatching(currentProgramTimeStart: Long?, currentProgramTitle: String?, channelId: String?,
                          channelName: String?, playerType: PlayerType, foreignStream: ForeignStream?,
                          isOnlySound: Boolean, timeZoneUser: String?, channelTimeZone: String?, isOnline: Boolean,
                          profile: MetricaEnums.Profile, mediascope: Boolean?, isDemo: Boolean) {
        // Start-of-viewing event. It needs the channel triple, and timeZoneUser is optional here
        // although it appears in the exception text.
        try {
            if (channelName == null || channelId == null || channelTimeZone == null) {
                throw NullPointerException(
                    "Data shouldn't be null: channelName = $channelName, channelId = $channelId, " +
                            "channelTimeZone = $channelTimeZone, timeZoneUser = $timeZoneUser"
                )
            }
            // Same formatting path as sendMoveOnChannel, including the "epg отсутствует" and
            // "ошибка парсинга" results.
            val time = dateFormatTimeStamp(currentProgramTimeStart, channelTimeZone)
            // A missing start, a missing title or a missing EPG text all give "epg отсутствует". A
            // parse error still gives "ошибка парсинга <title>:<channel>".
            val currentProgramName = if (currentProgramTimeStart == null || currentProgramTitle == null || time.trim() == "epg отсутствует") {
                "epg отсутствует"
            } else {
                "$time $currentProgramTitle:$channelName"
            }
            val paramProgram = linkedMapOf("программа" to currentProgramName)
            val paramPlayerType = linkedMapOf("тип плеера" to playerType.value)
            // The first matching case wins. Offline always gives "архив наш cdn", even with a
            // foreign stream. Online with a foreign stream gives its value. Otherwise a WebView
            // player without sound-only gives "вебвью", and everything else "наш cdn".
            val source = when {
                !isOnline -> "архив наш cdn"
                foreignStream != null -> foreignStream.value
                !isOnlySound && playerType == PlayerType.WebView -> "вебвью"
                else -> "наш cdn"
            }
            val paramSource = linkedMapOf("поток" to source)
            val paramChannelId = linkedMapOf("id канала" to channelId)
            // timeZoneUser may be null and is then sent as a null value instead of being dropped.
            val paramTimeZoneUser = linkedMapOf("таймзона польз" to timeZoneUser)
            val paramPlatform = linkedMapOf("платформа" to platform)
            val paramOnlineMode = linkedMapOf("режим" to MetricaEnums.OnlineMode.getByBoolean(isOnline, isDemo).value)
            val paramProfile = linkedMapOf("профиль" to profile.value)
            // The summary order is stream, user timezone, platform, program, channel id, player
            // type, mode, profile, with mediascope optionally last.
            val summary = mutableListOf<Map<String, Any?>>(
                paramSource,
                paramTimeZoneUser,
                paramPlatform,
                paramProgram,
                paramChannelId,
                paramPlayerType,
                paramOnlineMode,
                paramProfile
            )
            // Mediascope is appended only when known, as "да" or "нет", so a null flag removes the
            // entry instead of sending "нет".
            if (mediascope != null) {
                val answer = if (mediascope) "да" else "нет"
                val param = linkedMapOf("медиаскоп" to answer)
                summary.add(param)
            }
            // mapOf with two pairs keeps insertion order, so "summary" comes before the channel
            // key.
            val eventParams = mapOf(
                "summary" to summary,
                "$channelName:$channelId" to listOf(paramOnlineMode, paramPlayerType)
            )
            // The channel key repeats only mode and player type, in that order, the reverse of
            // their order in the summary.
            reportEvent("Старт просмотра", eventParams)
        } catch (e: Exception) {
            val methodName = object{}.javaClass.enclosingMethod?.name
            reportBadEvent(methodName, e.message ?: "Undefined exception")
        }
    }

    /**
     * Turns a UTC start time in seconds plus an hour offset string into local wall-clock text for
     * the program field, with fixed fallback strings for missing or unparseable input.
     */
    private fun dateFormatTimeStamp(utcTimestamp: Long?, timeZone: String?): String {
        // Either input missing gives the "no EPG" text, which callers compare against to choose
        // their own fallback.
        if (utcTimestamp == null || timeZone == null) {
            return "epg отсутствует"
        }
        // Time zone offset written as hours with optional minutes, e.g. "3" or "5,30"
        fun String.toTimeZoneInMilliseconds(): Long {
            // The hour part sets whole hours, and the optional second part is read as minutes and
            // divided by 60.
            var hour = 0
            var minute = 0f

            // Both "," and "." split the offset, so "5,30" and "5.30" both mean 5 h 30 min, while
            // "5.5" means 5 h 5 min. A non-integer part throws NumberFormatException, which ends
            // in "ошибка парсинга".
            val parts = this.split(",", ".").map { it.toInt() }
            if (parts.isNotEmpty()) {
                hour = parts[0]
            }
            if (parts.size > 1) {
                // For example, "5,30" gives hour 5 and minute 30 / 60 = 0.5.
                minute = parts[1].toFloat() / 60
            }

            val floatTime = hour.toFloat() + minute
            // For example, 5.5 h × 3,600,000 = 19,800,000 ms, and "3" gives 10,800,000 ms.
            return (floatTime * 3600000).toLong()
        }

        return try {
            val timeZoneInMilliseconds = timeZone.toTimeZoneInMilliseconds()
            // The input is in seconds. The offset is added to the UTC instant instead of being set
            // on the formatter.
            val utcInMilliseconds = utcTimestamp * 1000
            val sum = utcInMilliseconds + timeZoneInMilliseconds
            val date = Date(sum)
            // The formatter is pinned to GMT, so the shifted instant prints as local channel time.
            // For example, timestamp 0 with offset "3" prints "01.01.70,03:00".
            val formatter = SimpleDateFormat("dd.MM.yy,HH:mm", Locale.ENGLISH)
            formatter.timeZone = TimeZone.getTimeZone("GMT")
            formatter.format(date.time)
        } catch (e: Exception) {
            "ошибка парсинга"
        }
    }

    /**
     * Periodic watch-time event. Unlike sendStartWatching, the user timezone is required as well,
     * because getMinutesMap takes it as non-null.
     */
    override fun sendTimeWatching(elapsedTime: Int, channelId: String?, channelName: String?, playerType: PlayerType,
                         foreignStream: ForeignStream?, isPIP: Boolean, isCastPlaying: Boolean,
                         isOnlySound: Boolean, timeZoneUser: String?, channelTimeZone: String?,
                         quality: String, isPortrait: Boolean, isOnline: Boolean, isMiniPlayer: Boolean,
                         haveSubscriptions: Boolean, mediascope: Boolean?, isDemo: Boolean) {
        try {
            if (channelName == null || channelId == null || channelTimeZone == null || timeZoneUser == null) {
                throw NullPointerException(
                    "Data shouldn't be null: channelName = $channelName, channelId = $channelId, " +
                            "channelTimeZone = $channelTimeZone, timeZoneUser = $timeZoneUser"
                )
            }
            // The arguments are passed by position. getMinutesMap has 18 parameters, so a
            // reordered call that keeps the types compiling could swap values silently.
            val map = getMinutesMap(
                isOnline, foreignStream, isOnlySound, playerType, isCastPlaying, isPIP, isMiniPlayer,
                timeZoneUser, channelTimeZone, channelId, quality, isPortrait, isDemo, haveSubscriptions,
                mediascope, channelName, elapsedTime, platform
            )
            // The map goes to a separate reporting call instead of reportEvent. The own-metrica
            // watch-time variant is sendTimeWatchingOwnMetrica.
            reportEventYandexMetricaOnly("Время просмотра", map)
        } catch (e: Exception) {
            val methodName = object{}.javaClass.enclosingMethod?.name
            reportBadEvent(methodName, e.message ?: "Undefined exception")
        }
    }

    /**
     * Favourites event: where it happened and what was done to which channel, in one flat map.
     */
    override fun sendFavouriteAction(channelName: String?, channelId: String?, favouriteAction: FavouriteAction, favoriteScreen: FavoriteScreen) {
        try {
            if (channelName == null || channelId == null) {
                throw NullPointerException(
                    "Data shouldn't be null: channelName = $channelName, channelId = $channelId"
                )
            }
            // The channel is encoded as a key whose value is the favourite action.
            val paramActionName = mapOf("$channelName:$channelId" to favouriteAction.value)
            // Map plus keeps left-then-right order, so "источник" comes first. The channel key
            // always contains a colon, so it cannot collide with "источник".
            val paramScreen = mapOf("источник" to favoriteScreen.value)
            reportEvent("Избранное", paramScreen + paramActionName)
        } catch (e: Exception) {
            val methodName = object{}.javaClass.enclosingMethod?.name
            reportBadEvent(methodName, e.message ?: "Undefined exception")
        }
    }

    override fun sendShareApp(shareAppScreen: ShareAppScreen) {
        try {
            val paramScreen = linkedMapOf("источник" to shareAppScreen.value)
            reportEvent("Поделиться приложением", paramScreen)
        } catch (e: Exception) {
            val methodName = object{}.javaClass.enclosingMethod?.name
            reportBadEvent(methodName, e.message ?: "Undefined exception")
        }
    }

    /**
     * The whole payload is a plain string, the action's value, with no map around it.
     */
    override fun sendTvProgram(tvProgramAction: TvProgramAction) {
        try {
            reportEvent("Телепрограмма", tvProgramAction.value)
        } catch (e: Exception) {
            val methodName = object{}.javaClass.enclosingMethod?.name
            reportBadEvent(methodName, e.message ?: "Undefined exception")
        }
    }

    /**
     * Sidebar action event. The action's value is the only top-level key.
     */
    override fun sendSideBarEvent(sideBarEvent: SideBarEvent, sideBarSource: SideBarSource) {
        try {
            val paramSideBar = linkedMapOf("источник" to sideBarSource.value)
            val paramPlatform = linkedMapOf("платформа" to platform)
            val actionName = sideBarEvent.value
            // SHARE and TELEGRAM send only the source map. Every other action sends a two-element
            // list of source and platform.
            val value: Any = when (sideBarEvent) {
                SideBarEvent.SHARE, SideBarEvent.TELEGRAM -> paramSideBar
                else -> listOf(
                    paramSideBar,
                    paramPlatform
                )
            }
            val params = linkedMapOf(actionName to value)
            reportEvent("Сайдбар", params)
        } catch (e: Exception) {
            val methodName = object{}.javaClass.enclosingMethod?.name
            reportBadEvent(methodName, e.message ?: "Undefined exception")
        }
    }

    /**
     * Billing connection check, sent with reportEventOwnMetricaOnly under "Connect" as {"billing":
     * {billingValue: "OK" or error}}.
     */
    override fun sendConnectBilling(billing: Billing, isSuccess: Boolean, error: String?) {
        try {
            // This local shadows the parameter, so billing below is the value string and not the
            // Billing object.
            val billing = billing.value
            // A success ignores any error text, and a failure with a null error sends "Undefined
            // error".
            val description = if (isSuccess) "OK" else (error ?: "Undefined error")
            val connectCategory = linkedMapOf(
                "billing" to linkedMapOf(billing to description)
            )
            reportEventOwnMetricaOnly("Connect", connectCategory)
        } catch (e: Exception) {
            val methodName = object{}.javaClass.enclosingMethod?.name
            reportBadEvent(methodName, e.message ?: "Undefined exception")
        }
    }

    /**
     * Connection check for one endpoint, keyed by the ConnectPoint value. It shares the "Connect"
     * event with the billing and error variants.
     */
    override fun sendConnect(connect: ConnectPoint, isSuccess: Boolean, domain: String, domainIp: String?, error: String?) {
        try {
            val category = "\"$domain\" (resolved to $domainIp)"
            val description = if (isSuccess) "OK" else (error ?: "Undefined error")
            val connectCategory = linkedMapOf(
                connect.value to linkedMapOf(category to description)
            )
            reportEventOwnMetricaOnly("Connect", connectCategory)
        } catch (e: Exception) {
            val methodName = object{}.javaClass.enclosingMethod?.name
            reportBadEvent(methodName, e.message ?: "Undefined exception")
        }
    }

    /**
     * Shortcut success record keyed by the bare domain, without the quoted and resolved form used
     * by sendConnect.
     */
    override fun sendConnectOk(connect: ConnectPoint, domain: String) {
        try {
            val connectCategory = linkedMapOf(
                connect.value to linkedMapOf(domain to "OK")
            )
            reportEventOwnMetricaOnly("Connect", connectCategory)
        } catch (e: Exception) {
            val methodName = object{}.javaClass.enclosingMethod?.name
            reportBadEvent(methodName, e.message ?: "Undefined exception")
        }
    }

    /**
     * Failure record with one more level: point → domain → error category → error text, with null
     * text sent as "Undefined error".
     */
    override fun sendConnectError(connect: ConnectPoint, domain: String, connectError: ConnectError, error: String?) {
        try {
            val connectCategory = linkedMapOf(
                connect.value to linkedMapOf(domain to linkedMapOf(connectError.value to (error ?: "Undefined error")))
            )
            reportEventOwnMetricaOnly("Connect", connectCategory)
        } catch (e: Exception) {
            val methodName = object{}.javaClass.enclosingMethod?.name
            reportBadEvent(methodName, e.message ?: "Undefined exception")
        }
    }

    /**
     * The triple is required. The key is the channel name alone, and the value repeats it with id
     * and timezone.
     */
    override fun sendMediascope(channelName: String?, channelId: String?, channelTimeZone: String?) {
        try {
            if (channelName == null || channelId == null || channelTimeZone == null) {
                throw NullPointerException(
                    "Data shouldn't be null: channelName = $channelName, channelId = $channelId, channelTimeZone = $channelTimeZone"
                )
            }
            val title = "Mediascope"
            // For example, "C", "1", "3" give {"C": "C:1:3"}.
            val params =
                linkedMapOf(channelName to "$channelName:$channelId:$channelTimeZone")
            reportEvent(title, params)
        } catch (e: Exception) {
            val methodName = object{}.javaClass.enclosingMethod?.name
            reportBadEvent(methodName, e.message ?: "Undefined exception")
        }
    }

    /**
     * A plain-string payload under the shared player event name.
     */
    override fun reportPlayerEpgEvent() {
        try {
            reportEvent("Плеер ТВ", "EPG")
        } catch (e: Exception) {
            val methodName = object{}.javaClass.enclosingMethod?.name
            reportBadEvent(methodName, e.message ?: "Undefined exception")
        }
    }

    override fun reportEpgNotificationEvent() {
        try {
            // Map plus keeps "EPG" before "платформа".
            val params = (mapOf("EPG" to "включить уведомление") + mapOf("платформа" to platform))
            reportEvent("Плеер ТВ", params)
        } catch (e: Exception) {
            val methodName = object{}.javaClass.enclosingMethod?.name
            reportBadEvent(methodName, e.message ?: "Undefined exception")
        }
    }

    override fun reportSoundMode(isEnabled: Boolean) {
        try {
            val title = "Плеер ТВ"
            // Answer.getByBoolean gives the yes/no value used for this toggle.
            val params = linkedMapOf("только звук" to MetricaEnums.Answer.getByBoolean(isEnabled).value)
            reportEvent(title, params)
        } catch (e: Exception) {
            val methodName = object{}.javaClass.enclosingMethod?.name
            reportBadEvent(methodName, e.message ?: "Undefined exception")
        }
    }

    override fun reportCropMode(crops: Crops) {
        try {
            val title = "Плеер ТВ"
            val params = linkedMapOf("кроп" to crops.value)
            reportEvent(title, params)
        } catch (e: Exception) {
            val methodName = object{}.javaClass.enclosingMethod?.name
            reportBadEvent(methodName, e.message ?: "Undefined exception")
        }
    }


    /**
     * Сообщение о качестве видео в плеере ТВ
     */
    override fun reportQualityVideo(type: TypeOfBroadcast) {
        // The value comes from the broadcast type's type property, not a value field.
        try {
            reportEvent("Плеер ТВ",
                linkedMapOf("качество" to type.type)
            )
        } catch (e: Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    /**
     * Отправка сообщения о проблеме в плеере ТВ
     * */
    override fun reportProblem(report: Report) {
        // One report per call. The problem category is the report's value.
        try {
            reportEvent("Плеер ТВ",
                linkedMapOf("сообщить о проблеме" to report.value)
            )
        } catch (e: Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    /**
     * Сообщение о блокировке в плеере ТВ
     * */
    override fun reportBlock() {
        // The payloads from here through reportPause are plain strings under "Плеер ТВ" with no
        // platform attached.
        try {
            reportEvent("Плеер ТВ",
                "блокировка")
        } catch (e: Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    /**
     * Сообщение о просмотре через мини-плеер
     * */
    override fun reportPip() {
        try {
            reportEvent("Плеер ТВ",
                "PIP"
            )
        } catch (e: Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    /**
     * Сообщение о просмотре через chromecast
     * */
    override fun reportChromecast() {
        try {
            reportEvent("Плеер ТВ",
                "chromecast"
            )
        } catch (e: Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    /**
     * Сообщение о свайпе громкости в плеере ТВ
     * */
    override fun reportSwipeSound() {
        try {
            reportEvent("Плеер ТВ",
                "свайп громкость"
            )
        } catch (e: Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    /**
     * Сообщение о свайпе яркости в плеере ТВ
     * */
    override fun reportSwipeBrightness() {
        try {
            reportEvent("Плеер ТВ",
                "свайп яркость"
            )
        } catch (e: Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    /**
     * Изменение масштаба видео тапом по плееру
     * */
    override fun reportTapScale() {
        // Tap-to-scale is one of the few player events that adds the platform, with the action
        // itself as a key with an empty value.
        try {
            reportEvent("Плеер ТВ",
                mutableMapOf<String, Any>(
                    "тап масштаб" to ""
                ).apply { this["платформа"] = platform }
            )
        } catch (e: Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    /**
     * Пауза видео
     * */
    override fun reportPause() {
        try {
            reportEvent("Плеер ТВ",
                "пауза"
            )
        } catch (e: Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    /**
     * Переход к эфиру
     * */
    override fun reportGoLive() {
        try {
            reportEvent("Плеер ТВ",
                "к эфиру"
            )
        } catch (e: Exception) {
        }
    }

    /**
     * Событие включения или выключения субтитров
     * */
    override fun reportSubtitles(enabled: Boolean) {
        // Sent as "вкл" or "выкл" rather than through the shared yes/no enums.
        try {
            reportEvent("Плеер ТВ",
                mapOf(
                    "субтитры" to
                            if (enabled) "вкл"
                            else "выкл"
                )
            )
        } catch (e: Exception) {
        }
    }

    /**
     * Событие включения или выключения избранного
     * */
    override fun reportFavorites(enabled: Boolean) {
        // Same on/off wording as the subtitles event, under the "избранные" key.
        try {
            reportEvent("Плеер ТВ",
                mapOf(
                    "избранные" to
                            if (enabled) "вкл"
                            else "выкл"
                )
            )
        } catch (e: Exception) {
        }
    }

    /**
     * Сообщение о проблеме с указанием источника и списка проблем
     * */
    override fun sendProblemEvent(
        source: Source,
        problems: List<Problem>?
    )
    {
        // Problem report with the source always present and the problem list optional.
        try {
            reportEvent("Сообщить о проблеме",
                mutableMapOf<String, Any>(
                    "источник" to source.value
                ).apply {
                    // A null list leaves out "проблема", while an empty list sends it as an empty
                    // list.
                    problems?.let { list: List<Problem> ->
                        this["проблема"] = list.map { it.value }
                    }
                }
            )
        } catch (e: Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    /**
     * Сообщение о состоянии профиля
     * */
    override fun sendProfileEvent(
        userRegion: String?,
        userTimeZone: String?,
        quality: Quality?,
        purchase: List<String>?,
        isMoscowTime: Boolean?,
        theme: MetricaTheme?,
        isSaveTraffic: Boolean?,
        isVpnActive: Boolean?,
        isAllowLocation: Boolean?,
        isAuthorized: Boolean?,
        isShowClosedChannel: Boolean?,
        isHideChannels: Boolean?,
        channelDisplay: ChannelDisplay?,
        saveVideoQuality: Boolean?,
        language: String?,
        isPushAllow: Boolean?,
        email: Boolean?,
        profile: Profile?,
        pincode: PinCode?,
        showNewDesign: Boolean?,
        loginByPINCode: LoginByPINCode?
    )
    {
        // Profile snapshot. Only the user timezone is required, and most other inputs are added
        // only when non-null, so a field's absence means it was not supplied.
        try {
            if (userTimeZone == null) {
                throw NullPointerException("Data shouldn't be null: userTimeZone = null")
            }
            reportEvent("Профиль",
                mutableMapOf<String, Any>(
                ).apply {
                    // Region falls back to "не установлен", so this key is always present.
                    this["регион"] = userRegion ?: "не установлен"
                    this["таймзона пользователя"] = userTimeZone
                    quality?.let { this["качество"] = quality.value }
                    // Subscriptions are "нет" for a null or empty list, otherwise the list itself,
                    // so the value's type depends on the input.
                    this["подписка"] = if (purchase.isNullOrEmpty()) "нет" else purchase
                    isMoscowTime?.let { this["время"] = Time.getByBoolean(isMoscowTime).value }
                    theme?.let { this["тема"] = theme.value }
                    isSaveTraffic?.let { this["экономия трафика"] = Reply.getByBoolean(isSaveTraffic).value }
                    isVpnActive?.let { this["VPN"] = Answer.getByBoolean(isVpnActive).value }
                    // Platform is always included, whatever the other inputs are.
                    this["платформа"] = platform
                    isAllowLocation?.let { this["доступ к местоположению"] = Allow.getByBoolean(isAllowLocation).value }
                    isAuthorized?.let { this["авторизация"] = Reply.getByBoolean(isAuthorized).value }
                    isShowClosedChannel?.let { this["отображение закрытых каналов"] = Reply.getByBoolean(isShowClosedChannel).value }
                    isHideChannels?.let { this["скрыть региональные каналы"] = Reply.getByBoolean(isHideChannels).value }
                    channelDisplay?.let { this["отображение каналов"] = channelDisplay.value }
                    saveVideoQuality?.let { this["запоминать качество видео"] = Reply.getByBoolean(saveVideoQuality).value }
                    isPushAllow?.let { this["пуш"] = Allow.getByBoolean(isPushAllow).value }
                    language?.let { this["язык"] = language }
                    email?.let { this["email"] = AgreeState.getByBoolean(email).value }
                    profile?.let { this["профиль"] = profile.value }
                    // The pin-code sub-map is created only when at least one pin field is known.
                    // Being a HashMap, its two keys have no guaranteed order.
                    if (loginByPINCode != null || pincode != null) {
                        this["пин-код"] = HashMap<String, Any>()
                            .apply {

                                loginByPINCode?.let {
                                    this["вход по пин-коду"] = it.value
                                }

                                pincode?.let {
                                    this["установка пин-кода"] = it.value
                                }
                            }
                    }
                    // Added after the pin-code block, so in the LinkedHashMap it is the last key
                    // whenever present.
                    showNewDesign?.let { this["новый интерфейс"] = Answer.getByBoolean(it).value }
                }
            )
        } catch (e: Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    /**
     * Сообщение о регионе пользователя
     */
    override fun reportRegion(region: String, regionCode: Int?) {
        try {
            // With a code the region becomes "region:code", for example "R" and 5 give "R:5";
            // without one it is just the region.
            var value = region
            regionCode?.let { value = "$region:$it" }
            reportEvent("Настройки",
                mutableMapOf<String, Any>(
                    "регион" to value
                ).apply { this["платформа"] = platform })
        } catch (e: Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    /**
     * Сообщение об состоянии настройки "свайп - громкость"
     */
    override fun reportSwipeSound(isEnabled: Boolean) {
        // Like every settings toggle below, the payload is the setting key followed by
        // "платформа", both under "Настройки".
        try {
            reportEvent("Настройки",
                mutableMapOf<String, Any>(
                    "свайп громкость" to Answer.getByBoolean(isEnabled).value
                ).apply { this["платформа"] = platform })
        } catch (e: Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    /**
     * Сообщение об состоянии настройки "свайп - яркость"
     */
    override fun reportSwipeBrightness(isEnabled: Boolean) {
        try {
            reportEvent("Настройки",
                mutableMapOf<String, Any>(
                    "свайп яркость" to Answer.getByBoolean(isEnabled).value
                ).apply { this["платформа"] = platform })
        } catch (e: Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    /**
     * Сообщение об состоянии настройки "запоминать качество"
     */
    override fun reportSaveQuality(isEnabled: Boolean) {
        try {
            reportEvent("Настройки",
                mutableMapOf<String, Any>(
                    "запоминать качество" to Answer.getByBoolean(isEnabled).value
                ).apply { this["платформа"] = platform })
        } catch (e: Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }



    /**
     * The settings methods from here on use the same two-key map and differ only in the setting
     * key and the converter.
     */
    override fun reportOpenLastChannel(isEnabled: Boolean) {
        try {
            reportEvent(
                eventName = "Настройки",
                map = linkedMapOf<String, Any>()
                    .apply {
                        put("последний канал", MetricaEnums.Answer.getByBoolean(isEnabled).value)
                        put("платформа", platform)
                    })
        } catch (e: java.lang.Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    override fun reportLastChannelSound(isEnabled: Boolean) {
        try {
            reportEvent(
                eventName = "Настройки",
                map = linkedMapOf<String, Any>()
                    .apply {
                        put("выключение звука последнего телеканала", MetricaEnums.Answer.getByBoolean(isEnabled).value)
                        put("платформа", platform)
                    })
        } catch (e: java.lang.Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }

    }

    override fun reportSaveTraffic(isEnabled: Boolean) {
        try {
            reportEvent(
                eventName = "Настройки",
                map = linkedMapOf<String, Any>()
                    .apply {
                        put("экономия трафика", MetricaEnums.Answer.getByBoolean(isEnabled).value)
                        put("платформа", platform)
                    })
        } catch (e: java.lang.Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    override fun reportSleepTimer(isEnabled: Boolean) {
        try {
            reportEvent(
                eventName = "Настройки",
                map = linkedMapOf<String, Any>()
                    .apply {
                        put("таймер сна", MetricaEnums.Answer.getByBoolean(isEnabled).value)
                        put("платформа", platform)
                    })
        } catch (e: java.lang.Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    override fun reportQualityChange(quality: MetricaEnums.Quality) {
        try {
            reportEvent(
                eventName = "Настройки",
                map = linkedMapOf<String, Any>()
                    .apply {
                        put("качество", quality.value)
                        put("платформа", platform)
                    })
        } catch (e: java.lang.Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    override fun reportHighStability(isEnabled: Boolean) {
        try {
            reportEvent(
                eventName = "Настройки",
                map = linkedMapOf<String, Any>()
                    .apply {
                        put("повышенная стабильность", MetricaEnums.Answer.getByBoolean(isEnabled).value)
                        put("платформа", platform)
                    })
        } catch (e: java.lang.Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    override fun reportTimeChange(isMoscow: Boolean) {
        try {
            reportEvent(
                eventName = "Настройки",
                map = linkedMapOf<String, Any>()
                    .apply {
                        // Time.getByBoolean picks the time-mode value instead of a yes/no answer.
                        put("время", MetricaEnums.Time.getByBoolean(isMoscow).value)
                        put("платформа", platform)
                    })
        } catch (e: java.lang.Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }
    
    override fun reportThemeChange(theme: MetricaEnums.MetricaTheme) {
        try {
            reportEvent(
                eventName = "Настройки",
                map = linkedMapOf<String, Any>()
                    .apply {
                        put("тема", theme.value)
                        put("платформа", platform)
                    })
        } catch (e: java.lang.Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    override fun reportUpdatePlaylist(isSuccess: Boolean) {
        try {
            reportEvent(
                eventName = "Настройки",
                map = linkedMapOf<String, Any>()
                    .apply {
                        // Response.getByBoolean records whether the playlist update succeeded, not
                        // whether a setting is enabled.
                        put("обновить плейлист", Response.getByBoolean(isSuccess).value)
                        put("платформа", platform)
                    })
        } catch (e: java.lang.Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    override fun reportFontSize(fontSize: FontSize) {
        try {
            reportEvent(
                eventName = "Настройки",
                map = linkedMapOf<String, Any>()
                    .apply {
                        put("шрифт", fontSize.value)
                        put("платформа", platform)
                    })
        } catch (e: java.lang.Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    override fun reportChannelList(isEnabled: Boolean) {
        try {
            reportEvent(
                eventName = "Настройки",
                map = linkedMapOf<String, Any>()
                    .apply {
                        put("список каналов", MetricaEnums.Answer.getByBoolean(isEnabled).value)
                        put("платформа", platform)
                    })
        } catch (e: java.lang.Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    override fun reportOtherSource(isEnabled: Boolean) {
        try {
            reportEvent(
                eventName = "Настройки",
                map = linkedMapOf<String, Any>()
                    .apply {
                        put("альтернативный источник", MetricaEnums.Answer.getByBoolean(isEnabled).value)
                        put("платформа", platform)
                    })
        } catch (e: java.lang.Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    override fun reportVideoRatio(isEnabled: Boolean) {
        try {
            reportEvent(
                eventName = "Настройки",
                map = linkedMapOf<String, Any>()
                    .apply {
                        put("пропорции видео",
                            MetricaEnums.Answer.getByBoolean(isEnabled).value)
                        put("платформа", platform)
                    })
        } catch (e: java.lang.Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    override fun reportAdvancedVideoOptions(isEnabled: Boolean) {
        try {
            reportEvent(
                eventName = "Настройки",
                map = linkedMapOf<String, Any>()
                    .apply {
                        put("дополнительные параметры видео",
                            MetricaEnums.Answer.getByBoolean(isEnabled).value)
                        put("платформа", platform)
                    })
        } catch (e: java.lang.Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    override fun reportShowNewDesign(isEnabled: Boolean) {
        try {
            reportEvent(
                eventName = "Настройки",
                map = linkedMapOf<String, Any>()
                    .apply {
                        put("новый интерфейс", MetricaEnums.Answer.getByBoolean(isEnabled).value)
                        put("платформа", platform)
                    }
            )
        } catch (e: java.lang.Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    override fun reportShowPaidChannels(isEnabled: Boolean) {
        try {
            reportEvent(
                eventName = "Настройки",
                map = linkedMapOf<String, Any>()
                    .apply {
                        put("отображение платных каналов", MetricaEnums.Answer.getByBoolean(isEnabled).value)
                        put("платформа", platform)
                    }
            )
        } catch (e: java.lang.Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    override fun reportUserAge(userAge: Int) {
        try {
            reportEvent(
                eventName = "Настройки",
                map = linkedMapOf<String, Any>()
                    .apply {
                        // The age is bucketed by MetricaMethods.userAgeToString and nested under
                        // "соц.дем".
                        put("соц.дем",
                            linkedMapOf("возраст" to MetricaMethods.userAgeToString(userAge))
                        )
                        // Unlike the other settings events, the platform is a key with an empty
                        // value here, not a plain value.
                        put("платформа", linkedMapOf(platform to ""))
                    }
            )
        } catch (e: java.lang.Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    override fun reportUserGender(userGender: UserGender) {
        try {
            // Nothing is sent when the gender converter returns null.
            MetricaMethods.userGenderToString(userGender)?.let { gender ->
                reportEvent(
                    eventName = "Настройки",
                    map = linkedMapOf<String, Any>()
                        .apply {
                            put("соц.дем",
                                linkedMapOf("пол" to gender)
                            )
                            put("платформа", linkedMapOf(platform to ""))
                        }
                )
            }
        } catch (e: java.lang.Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    override fun reportOpenVersion() {
        try {
            // The fixed action name is a key with an empty value under "Action".
            reportEvent(eventName = "Action", map = linkedMapOf("version" to ""))
        } catch (e: java.lang.Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    override fun reportOpenDialogInfo() {
        try {
            reportEvent(eventName = "Action", map = linkedMapOf("about" to ""))
        } catch (e: java.lang.Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }


    override fun reportEpgEvent(
        source: EpgSource,
        showEpgState: ShowEpgState,
        viewingDayEpg: List<Int>,
        channelId: Long,
        channelName: String,
        isFullScreen: Boolean
    ) {
        // EPG view event: a summary of source, display state and viewed days, plus a channel key
        // with an empty value.
        try {
            val paramsEPG = linkedMapOf<String, Any>()
            val summaryParams = linkedMapOf<String, Any>()

            // Only the player source gets a suffix, decided by isFullScreen, for example
            // "<player>: <fullscreen>". Sources are compared by value, not by identity.
            val gaSource = if (source.value == EpgSource.Player.value) {
                if (isFullScreen) "${source.value}: ${EpgSource.FullScreen.value}"
                else "${source.value}: ${EpgSource.ChannelList.value}"
            } else {
                source.value
            }

            summaryParams["источник"] = gaSource
            summaryParams["отображение"] = showEpgState.value
            // The list of viewed days is stored as given, so an empty list is sent as empty.
            summaryParams["просмотр"] = viewingDayEpg
            paramsEPG["summary"] = summaryParams
            // The channel key is "channelName:channelId" with an empty-string value.
            paramsEPG["$channelName:$channelId"] = ""
            reportEvent("Телепрограмма", paramsEPG)
        } catch (e: Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    override fun reportRateApp(
        rateAppSource: RateAppSourceCall,
        rating: String
    ) {
        // Source and rating sit at the same level, and the rating is passed as the caller's
        // string.
        try {
            reportEvent(
                "Оценить приложение", linkedMapOf(
                    "источник" to rateAppSource.value,
                    "оценка" to rating
                )
            )
        } catch (e: Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    override fun sendTTABCActivated(eventsList: List<TTABCEvent>) {
        try {
            // One event is sent per TTABC event, so an empty list sends nothing, and each item is
            // logged before it is reported.
            eventsList.forEach { event ->
                val paramsTTABC = linkedMapOf<String, String>()
                paramsTTABC["активация"] = MetricaMethods.ttabcEventToString(event)
                // The debug line holds the payload as it will be sent, followed by this object's
                // string form.
                Logger.d("ads_", linkedMapOf("ТТАВС" to paramsTTABC).toString() + this)
                reportEvent("ТТАВС", paramsTTABC)
            }
        } catch (e: Exception) {
        }
    }

    override fun reportQuestEvent(questName: String, source: QuestSource, state: QuestState, subscription: String?, error: String?) {
        try {
            // A subscription, when present, replaces the quest source value under "источник".
            val status = linkedMapOf<String, Any>(
                "источник" to (subscription ?: source.value),
                "статус" to if(state == QuestState.Success) {
                    state.value
                } else {
                    linkedMapOf(QuestState.Failed.value to (error ?: QuestState.Close.value))
                }
            )

            reportEvent("Опрос", linkedMapOf(questName to status))
        } catch (e: Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    override fun reportInputPinCode(error: String?) {
        try {
            val params = linkedMapOf<String, Any>()
            // A null error means a correct pin entry. Otherwise the error is nested one level
            // deeper under "ошибка".
            if (error == null) {
                params["ввод пин-кода"] = "успешно"
            } else {
                params["ввод пин-кода"] = linkedMapOf("ошибка" to error)
            }
            reportEvent("Пин-код", params)
        } catch (e: Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    override fun reportRemindPinCode() {
        try {
            reportEvent("Пин-код", "напомнить пин-код")
        } catch (e: Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    override fun reportChangePinCode(error: String?) {
        try {
            // reportEvent returns Unit, which is non-null, so the elvis branch runs only when
            // error is null. A failed change sends a map, and a success sends the plain "успешно".
            error?.let {
                reportEvent("Изменить пин-код", linkedMapOf("ошибка" to error))
            } ?: reportEvent("Изменить пин-код", "успешно")
        } catch (e: Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    override fun reportChangePinCodeUserCancel() {
        try {
            // A user cancel is sent as an error with the fixed text "user cancel " and its
            // trailing space.
            reportEvent("Изменить пин-код", linkedMapOf("ошибка" to "user cancel "))
        } catch (e: Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    /**
     * Legacy promo-code event with a summary and a per-code list. Exceptions here are not caught
     * locally.
     */
    override fun sendActivatePromoCodeEvent(
        wasActivated: Boolean,
        wasActivateTry: Boolean,
        code: String?,
        authAction: MetricaEnums.PromoAuthAction?,
        isLoggedIn: Boolean,
        result: String
    ) {

        val params = linkedMapOf<String, String>()
        // Success needs a try, an activation and a code together. For example, wasActivated true,
        // wasActivateTry false and code "X" put the result under "не успешно".
        if (!wasActivateTry || !wasActivated || code == null) {
            params["не успешно"] = result
        } else {
            params["успешно"] = code
        }
        val auth = mapOf("авторизация" to "${if (isLoggedIn) "есть" else "нет"}")
        val action = mutableMapOf<String, String>()
        authAction?.let { paramAction ->
            action["действие"] = paramAction.value
        }
        // This entry looks only at wasActivated, so in the example above it still says "успешно"
        // while the summary says otherwise.
        val resultPromo = mapOf("результат" to "${if (wasActivated) "успешно" else result}")
        val current = mutableListOf<Map<String, String>>()
        current.add(auth)
        // The action map is added only when authAction is non-null, so the list has two or three
        // entries.
        if (action.isNotEmpty()) {
            current.add(action)
        }
        current.add(resultPromo)

        // Without a code the per-code key is "отсутствует".
        val valuePromoCode = code ?: "отсутствует"

        reportEvent(
            "Активация промокода", mapOf(
                "summary" to params,
                valuePromoCode to current)
        )
    }
    override fun sendActivatePromoCodeNewEvent(
        activePromoCodeState: ActivePromoCodeState,
        isLoggedIn: Boolean,
        promoCode: String,
        packId: String?,
        packName: String?,
    ) {
        // The status is "успешно" for Success and the failure's own error text for Failure, so
        // each error message becomes its own top-level key.
        val statusValue = when(activePromoCodeState) {
            is ActivePromoCodeState.Success -> "успешно"
            is ActivePromoCodeState.Failure -> activePromoCodeState.error
        }
        val authValue = if(isLoggedIn) {
            "авторизован"
        } else {
            "не авторизован"
        }

        // Shape is {status: {promoCode: {auth: "packName:packId"}}} when both pack fields are
        // given, otherwise {status: {promoCode: auth}}.
        val map = linkedMapOf(
            statusValue to mapOf(promoCode to if(packId != null && packName != null) mapOf(authValue to "$packName:$packId") else authValue)
        )
        reportEvent("Активация промокода", map)
    }

    override fun sendActivePartnerPromoCodeEvent(
        partnerId: String,
        packName: String,
        packId: String
    ) {

        // The partner id is the key and "packName:packId" is the value. The call is not wrapped in
        // try/catch.
        reportEvent(
            "Активация партнерского промокода",
            mapOf(partnerId to "$packName:$packId")
        )
    }

    /**
     * Own-metrica counterpart of sendTimeWatching. It builds its lists here instead of through
     * getMinutesMap and uses different keys and value forms.
     */
    override fun sendTimeWatchingOwnMetrica(
        channelId: String?,
        channelName: String?,
        playerType: PlayerType,
        foreignStream: ForeignStream?,
        isPIP: Boolean,
        isCastPlaying: Boolean,
        isOnlySound: Boolean,
        timeZoneUser: String?,
        channelTimeZone: String?,
        quality: String,
        isPortrait: Boolean,
        isOnline: Boolean,
        isMiniPlayer: Boolean,
        profile: MetricaEnums.Profile,
        haveSubscriptions: Boolean,
        mediascope: Boolean?,
        isDemo: Boolean,
    ) {
        try {
            // The same four fields are required as in sendTimeWatching.
            if (channelName == null || channelId == null || channelTimeZone == null || timeZoneUser == null) {
                throw java.lang.NullPointerException("Data shouldn't be null: channelName = $channelName, channelId = $channelId, channelTimeZone = $channelTimeZone, timeZoneUser = $timeZoneUser")
            }

            // Same first-match stream rule as sendStartWatching: offline archive, foreign stream,
            // WebView, then our CDN.
            val playerChannelOrigin = linkedMapOf("поток" to when {
                isOnline.not() -> "архив наш cdn"
                foreignStream != null -> foreignStream.value
                isOnlySound.not() && playerType == PlayerType.WebView -> "вебвью"
                else -> "наш cdn"
            })

            // The first true flag wins: cast, sound only, picture-in-picture, mini player, else
            // video. For example, PIP and sound only together give "звук".
            val playOrigin = linkedMapOf("отображение" to when {
                isCastPlaying -> "chromecast"
                isOnlySound -> "звук"
                isPIP -> "окно"
                isMiniPlayer -> "мини-плеер"
                else -> "видео"
            })

            val timeZoneUserParam = linkedMapOf("таймзона польз" to timeZoneUser)
            val timeZoneChannelParam = linkedMapOf("таймзона потока" to channelTimeZone)
            val platformParam = linkedMapOf("платформа" to platform)
            val channelIdParam = linkedMapOf("id канала" to channelId)
            // Sound-only mode replaces the quality string with "звук".
            val qualityParam = linkedMapOf("качество" to if (isOnlySound) "звук" else quality)
            val orientationParam = linkedMapOf("ориентация" to MetricaEnums.Orientation.getByBoolean(isPortrait).value)
            val profileParam = linkedMapOf("профиль" to profile.value)
            val onlineModeParam = linkedMapOf("режим" to MetricaEnums.OnlineMode.getByBoolean(isOnline, isDemo).value)
            val playerTypeParam = linkedMapOf("тип плеера" to playerType.value)
            val subscription = if (haveSubscriptions) "да" else "нет"
            val haveSubParam = linkedMapOf("подписка" to subscription)

            // The summary has twelve fixed entries, and mediascope is appended as a thirteenth
            // only when known.
            val summaryLogs = mutableListOf(
                timeZoneChannelParam,
                timeZoneUserParam,
                playerChannelOrigin,
                playOrigin,
                platformParam,
                channelIdParam,
                qualityParam,
                playerTypeParam,
                orientationParam,
                profileParam,
                onlineModeParam,
                haveSubParam
            ).apply {
                mediascope?.let { mediascopeNotNull ->
                    val mediascopeParam = linkedMapOf("медиаскоп" to if (mediascopeNotNull) "да" else "нет")
                    add(mediascopeParam)
                }
            }

            // The channel key reuses seven of the same map objects in a different order:
            // timezones, stream, display, player type, quality, mode.
            val eventMap = linkedMapOf(
                "summary" to summaryLogs,
                "$channelName:$channelId" to listOf(timeZoneChannelParam, timeZoneUserParam, playerChannelOrigin, playOrigin, playerTypeParam, qualityParam, onlineModeParam),
            )

            // Sent only through reportEventOwnMetricaOnly, not reportEvent.
            reportEventOwnMetricaOnly("Время просмотра", eventMap)
        } catch (e: Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    /**
     * These player and audience callbacks are no-ops by default. An implementing class that needs
     * them must override them.
     */
    override fun startSendEvents(
        channelData: ChannelData, player: ExoPlayer?, trackingMap: HashMap<String, List<String>>, isVod: Boolean, bitrateList: List<Int>
    ) = Unit
    override fun stopSendEvents() = Unit
    override fun setPlayer(player: ExoPlayer?) = Unit
    override fun playPauseEvent(isPlaying: Boolean) = Unit

    override fun setOnline(isEnabled: Boolean, startTs: Long) = Unit
    override fun setVod(isEnabled: Boolean, url: String) = Unit
    override fun setFullScreenMode(isFullScreen: Boolean) = Unit
    override fun setUserRegionIso(userRegionIso: String) = Unit
    override fun setMuteMode(isEnabled: Boolean) = Unit
    override fun setSubtitleMode(isEnabled: Boolean) = Unit
    override fun onStartHeartBeat() = Unit
    override fun onStopHeartBeat() = Unit
    override fun onStopAudience() = Unit
    override fun eventNetworkError() = Unit
    override fun sendAdStopped() = Unit
    override fun updateHardId(hardId: String) = Unit
    /**
     * Defaults to false, so without an override callers see mediascope as inactive.
     */
    override fun isMediascopeActivated(): Boolean = false
    override fun sendStartWatching(contentId: String, contentName: String, serviceName: String) {
        try {
            // hashMapOf does not keep insertion order, so "summary" and the
            // "contentName:contentId" key may come out in any order. Both hold the same provider
            // entry.
            return reportEvent(
                "Старт просмотра VOD", hashMapOf(
                    "summary" to hashMapOf("поставщик контента" to serviceName), "$contentName:${contentId}" to hashMapOf(
                        "поставщик контента" to serviceName
                    )
                )
            )
        } catch (e: java.lang.Exception) {
            // The failed event is reported under the name of the enclosing method
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    override fun sendTimeWatching(contentId: String, contentName: String, displayType: DisplayType, serviceName: String) {
        try {
            // Display type and provider are repeated in the summary and the content key. The
            // HashMaps give no key order.
            return reportEvent(
                "Время просмотра VOD", hashMapOf(
                    "summary" to hashMapOf(
                        "отображение" to displayType.value, "поставщик контента" to serviceName
                    ), "$contentName:${contentId}" to hashMapOf(
                        "отображение" to displayType.value, "поставщик контента" to serviceName
                    )
                )
            )
        } catch (e: java.lang.Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    override fun sendMoveToContent(contentId: String, contentName: String, vodContentOpenedSource: VodContentOpenedSource) {
        try {
            // The outer map is a HashMap, while the inner single-entry maps come from mapOf.
            return reportEvent(
                "Переход на контент", hashMapOf(
                    "summary" to mapOf("источник" to vodContentOpenedSource.value), "$contentName:${contentId}" to mapOf(
                        "источник" to vodContentOpenedSource.value
                    )
                )
            )
        } catch (e: java.lang.Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    override fun bannerShowed(bannerType: BannerType, bannerId: String, contentId: Long?) {
        return try {
            reportEvent(
                "Приветственный баннер", mutableMapOf<String, String>().apply {
                    // The event has one key, "показ", whose value is whatever bannerStatKey builds
                    // from type, id and optional content id.
                    bannerStatKey(bannerType, bannerId, contentId).let { this["показ"] = it }
                }
            )
        } catch (e: Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    override fun bannerShowed(
        bannerType: BannerType,
        bannerId: String,
        showPlace: BannerPlace,
        closeReason: BannerCloseReason,
        viewedBannerSeconds: String,
        sizeFormat: BannerSizeFormat,
        screenFormat: BannerScreenFormat,
        contentId: Long?
    ) {
        // The nested maps let one event carry all six banner attributes as a single path of keys.
        return try {
            // banner key -> show place -> close reason -> viewed seconds -> size format -> screen format
            reportEvent(
                "InfoBanner", mutableMapOf<String, MutableMap<String, MutableMap<String, MutableMap<String, MutableMap<String, String>>>>>().apply {
                    // bannerStatKey produces the outer key, so two calls with the same type, id
                    // and content share the same top key.
                    bannerStatKey(bannerType, bannerId, contentId).let {
                        this[it] = mutableMapOf<String, MutableMap<String, MutableMap<String, MutableMap<String, String>>>>().apply {
                            this[showPlace.value] =
                                mutableMapOf<String, MutableMap<String, MutableMap<String, String>>>().apply {
                                    this[closeReason.value] = mutableMapOf<String, MutableMap<String, String>>().apply {
                                        this[viewedBannerSeconds] = mutableMapOf<String, String>().apply {
                                            this[sizeFormat.value] = screenFormat.value
                                        }
                                    }
                                }
                        }
                    }
                }
            )
        } catch (e: java.lang.Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    override fun bannerError(bannerType: BannerType, bannerId: String, showPlace: BannerPlace, errorType: BannerErrorType, contentId: Long?) {
        return try {
            reportEvent(
                "InfoBanner", mutableMapOf<String, MutableMap<String, String>>().apply {
                    bannerStatKey(bannerType, bannerId, contentId).let {
                        this[it] = mutableMapOf<String, String>().apply {
                            // An error is written as "error:" plus the error type value, under the
                            // place where the banner failed.
                            this[showPlace.value] = "error:${errorType.value}"
                        }
                    }
                }
            )
        } catch (e: Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    override fun sendTabBar(tabName: TabEventName) {
        try {
            // The payload is the tab's name property, not a value field as in most other events
            // here.
            return reportEvent("Таббар", tabName.name)
        } catch (e: java.lang.Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

}

/**
 * Builds the watch-time map: one key for the channel with a time bucket, and a "summary" list of
 * single-entry maps describing the playback state. The result is later sent by sendTimeWatching.
 */
internal fun getMinutesMap(
    isOnline: Boolean,
    foreignStream: ForeignStream?,
    isOnlySound: Boolean,
    playerType: PlayerType,
    isCastPlaying: Boolean,
    isPIP: Boolean,
    isMiniPlayer: Boolean,
    timeZoneUser: String,
    channelTimeZone: String,
    channelId: String,
    quality: String,
    isPortrait: Boolean,
    isDemo: Boolean,
    haveSubscriptions: Boolean,
    mediascope: Boolean?,
    channelName: String,
    elapsedTime: Int,
    platform: String?,
): Map<String, Any> {

    // 300, so elapsedTime is compared as seconds.
    val fiveMinutes = 60 * 5
    val paramChannelId = mapOf("id канала" to channelId)
    val paramTimeZoneUser = mapOf("таймзона польз" to timeZoneUser)
    val paramPlatform = mapOf("платформа" to platform)
    val paramTimeZoneChannel = mapOf("канал таймзона" to channelTimeZone)
    val paramHaveSubscription =
        mapOf("наличие подписок" to MetricaEnums.Answer.getByBoolean(haveSubscriptions).value)
    val paramMode = mapOf("режим" to MetricaEnums.OnlineMode.getByBoolean(isOnline, isDemo).value)
    val paramStream = mapOf("качество потока" to quality)
    // With no MetricaEnums qualifier this resolves to the file-private Orientation below, giving
    // "горизонталка" or "вертикалка".
    val paramOrientation =
        mapOf("ориентация" to Orientation.getByBoolean(isPortrait).value)
    val paramMiniPlayer = mapOf("мини плеер" to MetricaEnums.Answer.getByBoolean(isMiniPlayer).value)
    val paramOnlySound = mapOf("только звук" to MetricaEnums.Answer.getByBoolean(isOnlySound).value)
    val paramIsPIP = mapOf("пип" to MetricaEnums.Answer.getByBoolean(isPIP).value)
    val paramCase = mapOf("cast" to MetricaEnums.Answer.getByBoolean(isCastPlaying).value)
    val paramPlayerType = mapOf("тип плеера" to playerType.value)
    // Same first-match stream rule as the other watch events. The result is a bare string and is
    // placed directly in the summary list.
    val paramSource = when {
        !isOnline -> "архив наш cdn"
        foreignStream != null -> foreignStream.value
        !isOnlySound && playerType == PlayerType.WebView -> "вебвью"
        else -> "наш cdn"
    }

    // A null mediascope leaves an empty map in the list, so the summary always has fifteen
    // entries.
    var paramMediascope = emptyMap<String, String>()
    if (mediascope != null) {
        val ms = if (mediascope) "да" else "нет"
        paramMediascope = mapOf("медиаскоп" to ms)
    }

    // For example, 299 gives "клиентское время" and 300 gives the "более или равно 5 минутам"
    // text.
    val isElapsedTimeGreaterThanOrEqualFiveMinutes = elapsedTime >= fiveMinutes
    val paramElapsedTime = if (isElapsedTimeGreaterThanOrEqualFiveMinutes) {
        mapOf(
            "$channelName:$channelId" to "клиентское время более или равно 5 минутам"
        )
    } else {
        mapOf(
            "$channelName:$channelId" to "клиентское время"
        )
    }
    // The summary order is fixed, with the user timezone first and mediascope last.
    val paramSummary = mapOf(
        "summary" to listOf(
            paramTimeZoneUser,
            paramPlatform,
            paramTimeZoneChannel,
            paramIsPIP,
            paramPlayerType,
            paramStream,
            paramOnlySound,
            paramOrientation,
            paramCase,
            paramMiniPlayer,
            paramChannelId,
            paramHaveSubscription,
            paramMode,
            paramSource,
            paramMediascope
        )
    )
    // The channel key always contains a colon, so it cannot collide with "summary". The plus gives
    // a two-key map with the channel key first.
    return paramElapsedTime + paramSummary
}

/**
 * File-private orientation labels used only by getMinutesMap. The interface methods use
 * MetricaEnums.Orientation instead.
 */
private enum class Orientation(val value: String) {
    Landscape("горизонталка"),
    Portrait("вертикалка");

    companion object {
        /**
         * true maps to Portrait and false to Landscape.
         */
        fun getByBoolean(isPortrait: Boolean): Orientation {
            return if (isPortrait) Portrait else Landscape
        }
    }
}

