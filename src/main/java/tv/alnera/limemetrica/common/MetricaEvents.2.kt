package tv.alnera.limemetrica.common

import tv.alnera.limemetrica.base.AdvertShowType
import tv.alnera.limemetrica.base.AuthorizationStatus
import tv.alnera.limemetrica.base.BaseMetrica
import tv.alnera.limemetrica.base.BuyPurchasePlace
import tv.alnera.limemetrica.base.BuyPurchaseStbPlace
import tv.alnera.limemetrica.base.LastViewedBanner
import tv.alnera.limemetrica.base.PriceType
import tv.alnera.limemetrica.base.PurchaseEntryPoint
import tv.alnera.limemetrica.base.PurchaseError
import tv.alnera.limemetrica.base.PurchasePayment
import tv.alnera.limemetrica.base.Quartile
import tv.alnera.limemetrica.base.SubscriptionEvent
import tv.alnera.limemetrica.base.TypeSubscription
import tv.alnera.limemetrica.base.bannerLevels
import tv.alnera.limemetrica.base.joinLevels
import tv.alnera.limemetrica.base.nest

// Default event-sending methods for authorization, TTABC, quartiles, purchases and subscriptions.
interface MetricaEvents : BaseMetrica {

    // Авторизация
    /** Успешность авторизации пользователя. */
    fun authorizeAfter(authorizationStatus: AuthorizationStatus) {
        try {
            reportEvent("Авторизация", mapOf("успешно" to authorizationStatus.status))
        } catch (e: Exception) {
            // The anonymous object's enclosingMethod resolves to this method, so the failure
            // report is tagged with the method's name; it is null if the JVM cannot resolve it.
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    /** Ошибка авторизации при вводе кода. */
    fun inputCodeError(error: String) {
        try {
            reportEvent("Авторизация", mapOf("ошибка" to error))
        } catch (e: Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    // TTABC
    /** Вклюлчение/Отключение TTABC. */
    fun sendActivationTTABC(isActivate: Boolean) {
        try {
            // The escaped string spells the TTABC event name in Cyrillic letters, not Latin, so it
            // must stay escaped to match the same event sent by the other TTABC methods.
            reportEvent("\u0422\u0422\u0410\u0412\u0421", linkedMapOf("активация" to MetricaEnums.Reply.getByBoolean(isActivate).value))
        } catch (e: Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    /** Запрошена. */
    fun sendRequestTTABC(channelName: String?, channelId: String?, channelTimeZone: String?, advertShowType: AdvertShowType) {
        try {
            // A missing channel field is turned into an exception so the catch below reports it
            // through reportBadEvent instead of sending a partial "name:id:zone" key.
            if (channelName == null || channelId == null || channelTimeZone == null) throw NullPointerException("Data shouldn't be null: channelName = $channelName, channelId = $channelId, channelTimeZone = $channelTimeZone")
            // The key joins channel name, id and time zone with colons, e.g. "One:12:+3", and the
            // nested linkedMapOf keeps the order реклама → запрошен → channel.
            reportEvent("\u0422\u0422\u0410\u0412\u0421", linkedMapOf("реклама" to linkedMapOf("запрошен" to linkedMapOf("$channelName:$channelId:$channelTimeZone" to advertShowType.value))))
        } catch (e: Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    /** Получена. */
    fun sendReceivedTTABC(channelName: String?, channelId: String?, channelTimeZone: String?, advertShowType: AdvertShowType) {
        try {
            if (channelName == null || channelId == null || channelTimeZone == null) throw NullPointerException("Data shouldn't be null: channelName = $channelName, channelId = $channelId, channelTimeZone = $channelTimeZone")
            reportEvent("\u0422\u0422\u0410\u0412\u0421", linkedMapOf("реклама" to linkedMapOf("получен" to linkedMapOf("$channelName:$channelId:$channelTimeZone" to advertShowType.value))))
        } catch (e: Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    /** Не получена. */
    fun sendBadReceivedTTABC() {
        try {
            reportEvent("\u0422\u0422\u0410\u0412\u0421", linkedMapOf("реклама" to "нет рекламы"))
        } catch (e: Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    /** Перешли по ссылке. */
    fun sendMoreDetailsTTABC() {
        try {
            reportEvent("\u0422\u0422\u0410\u0412\u0421", linkedMapOf("реклама" to "клик сайт"))
        } catch (e: Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    /** Перешли на покупку. */
    fun sendPurchaseTTABC() {
        try {
            reportEvent("\u0422\u0422\u0410\u0412\u0421", linkedMapOf("реклама" to "клик отключение"))
        } catch (e: Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    /** Первый квартиль. */
    fun sendFirstQuartileTTABC() {
        sendQuartileTTABC(Quartile.FirstQuartile)
    }

    /** Середина. */
    fun sendMidQuartileTTABC() {
        sendQuartileTTABC(Quartile.MidQuartile)
    }

    /** Третий квартиль. */
    fun sendThirdQuartileTTABC() {
        sendQuartileTTABC(Quartile.ThirdQuartile)
    }

    /** Досмотрен. */
    fun sendCompleteQuartileTTABC() {
        sendQuartileTTABC(Quartile.CompleteQuartile)
    }

    /** Отправка квартиля. */
    fun sendQuartileTTABC(quartile: Quartile) {
        try {
            reportEvent("\u0422\u0422\u0410\u0412\u0421", linkedMapOf("реклама" to quartile.value))
        } catch (e: Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    /** Пропущен. */
    fun sendSkippedTTABC() {
        try {
            reportEvent("\u0422\u0422\u0410\u0412\u0421", linkedMapOf("реклама" to "пропущен"))
        } catch (e: Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    /** Назад. */
    fun sendBackSkippedTTABC() {
        try {
            reportEvent("\u0422\u0422\u0410\u0412\u0421", linkedMapOf("реклама" to "назад"))
        } catch (e: Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }


    /** Ошибка показа. */
    fun sendErrorShowTTABC() {
        try {
            reportEvent("\u0422\u0422\u0410\u0412\u0421", linkedMapOf("реклама" to "ошибка показа"))
        } catch (e: Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    /** Слот. */
    fun sendSlotAdsTTABC(channelName: String?, channelId: String?, channelTimeZone: String?, advertShowType: AdvertShowType) {
        try {
            if (channelName == null || channelId == null || channelTimeZone == null) throw NullPointerException("Data shouldn't be null: channelName = $channelName, channelId = $channelId, channelTimeZone = $channelTimeZone")
            reportEvent("\u0422\u0422\u0410\u0412\u0421", linkedMapOf("реклама" to linkedMapOf("слот" to linkedMapOf("$channelName:$channelId:$channelTimeZone" to advertShowType.value))))
        } catch (e: Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    /** Показан. */
    fun sendShowAdsTTABC(channelName: String?, channelId: String?, channelTimeZone: String?, advertShowType: AdvertShowType, blockName: String?, blockId: String?) {
        try {
            // Block name and id are required here as well as the channel fields; any null skips
            // the event and reports the nulls by name.
            if (channelName == null || channelId == null || channelTimeZone == null || blockName == null || blockId == null)
                throw NullPointerException("Data shouldn't be null: channelName = $channelName, channelId = $channelId, channelTimeZone = $channelTimeZone, blockName = $blockName, blockId = $blockId")
            // The payload is an ordered list of show type, "blockName:blockId" and platform, in
            // that order, under the channel key.
            val list = listOf(advertShowType.value, "$blockName:$blockId", platform)
            reportEvent("\u0422\u0422\u0410\u0412\u0421", linkedMapOf("реклама" to linkedMapOf("показан" to linkedMapOf("$channelName:$channelId:$channelTimeZone" to list))))
        } catch (e: Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }


    // Покупка
    fun buyPurchaseError(error: PurchaseError) {
        try {
            // A blank or null nested value sends the group as a plain string; otherwise the group
            // becomes a key over the nested value.
            reportPurchase(linkedMapOf("error" to if (error.nested.isNullOrBlank()) error.group else linkedMapOf(error.group to error.nested)))
        } catch (e: Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    fun buyPurchaseSuccess(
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
            // The purchase level is built from seven parts in a fixed order, so reordering these
            // arguments changes the reported key.
            val purchaseLevel = joinLevels(purchasePlan, purchaseId, priceType.value, purchasePayment.payment, purchasePayment.paymentMethod, price, currency)
            // Entry point first, then its details, then the banner levels; a null banner is handed
            // to bannerLevels as is.
            val entryPointLevel = nest(listOf(purchaseEntryPoint.entryPoint) + purchaseEntryPoint.details() + bannerLevels(lastBanner))
            // Success and error both go under the "subs" event, split by the "purchase" and
            // "error" keys.
            reportPurchase(linkedMapOf("purchase" to linkedMapOf(purchaseLevel to entryPointLevel)))
        } catch (e: Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }

    /**
     * Every purchase event goes through here so they share the single "subs" event name.
     */
    private fun reportPurchase(eventMap: Map<String, Any?>) {
        reportEvent("subs", eventMap)
    }

    private fun reportPurchase(event: String) {
        reportEvent("subs", event)
    }

    fun buyPartnerSubs(
        targetAction: String,
        packName: String,
        packId: String,
        isPromoPrice: Boolean
    ) {
        try {
            // The caller-supplied target action is the event name itself, with "packName:packId"
            // mapped to promo or full price.
            reportEvent(
                targetAction,
                linkedMapOf("$packName:$packId" to if (isPromoPrice) "промо" else "полная цена")
            )
        } catch (e: Exception) {
            // This name is written out, unlike the others, and must be changed by hand if the
            // method is renamed.
            reportBadEvent("buyPartnerSubs" , e.message ?: "Undefined exception")
        }
    }

    /** Просмотр подписки stb */
    fun subscriptionViewStb(place: BuyPurchaseStbPlace, isAuthorized: Boolean, subName: String?, subId: String?, channelName: String?, channelId: String?) {
        // The STB view goes through subscriptionSend with the View event; the null argument fills
        // its fifth parameter.
        subscriptionSend(place, subName, subId, SubscriptionEvent.View, null, channelName, channelId, isAuthorized)
    }

    /** Просмотр подписки */
    fun subscriptionViewing(contentName: String?, contentId: String?, place: BuyPurchasePlace, typeSubscription: TypeSubscription, subscriptionName: String, subscriptionId: String, bannerName: String?) {
        try {
            val summary = linkedMapOf<String, Any?>().apply {
                // A non-banner source with both content name and id nests "contentName:contentId"
                // under the place; a banner, or any missing content field, sends only the place
                // value.
                if (place != BuyPurchasePlace.Banner) put("источник", if (contentName != null && contentId != null) linkedMapOf(place.value to "$contentName:$contentId") else place.value)
                else put("источник", place.value)
                put("тип подписки", typeSubscription.value)
            }
            val stringSub = "$subscriptionName:$subscriptionId"
            // The same summary map is sent twice, under "summary" and under "name:id" of the
            // subscription, so each can be grouped on its own.
            reportEvent("Просмотр подписки", linkedMapOf("summary" to summary, stringSub to summary))
        } catch (e: Exception) {
            reportBadEvent(object {}.javaClass.enclosingMethod?.name, e.message ?: "Undefined exception")
        }
    }
}
