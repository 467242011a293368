package tv.alnera.limemetrica.common

import tv.alnera.limemetrica.base.BaseMetrica
import tv.alnera.limemetrica.base.BuyPurchaseStbPlace
import tv.alnera.limemetrica.base.PurchaseStbState
import tv.alnera.limemetrica.base.Quartile
import tv.alnera.limemetrica.base.RestoreSubsPlace
import tv.alnera.limemetrica.base.SubsDisableSource
import tv.alnera.limemetrica.base.SubscriptionEvent
import tv.alnera.limemetrica.base.TypeSubscription

interface MetricaEvents : BaseMetrica {
    /**
     * Success always reports with no error state and a non-null authorization flag.
     */
    fun subscriptionSuccessResult(
        place: BuyPurchaseStbPlace,
        isAuthorized: Boolean,
        subName: String?,
        subId: String?,
        channelName: String?,
        channelId: String?
    ) {
        subscriptionSend(place, subName, subId, SubscriptionEvent.Success, null, channelName, channelId, isAuthorized)
    }

    /**
     * Failure passes the error state through; a null authorization flag omits the authorization
     * entry.
     */
    fun subscriptionFailureResult(
        place: BuyPurchaseStbPlace,
        subName: String?,
        subId: String?,
        error: PurchaseStbState?,
        channelName: String?,
        channelId: String?,
        isAuthorized: Boolean?
    ) {
        subscriptionSend(place, subName, subId, SubscriptionEvent.Failure, error, channelName, channelId, isAuthorized)
    }

    /**
     * Reports a cancellation with its source and type, plus either the subscription or the error
     * message. Any exception while building or sending goes to reportBadEvent and is not rethrown.
     */
    fun subscriptionDisable(subsDisableSource: SubsDisableSource, typeSubscription: TypeSubscription, subId: String?, subName: String?, errorMessage: String?) {
        try {
            val subDataBundle = mutableMapOf<String, String>().apply {
                put("источник", subsDisableSource.value)
                // A subscription entry needs both id and name. Otherwise the error message is
                // used, and if it is also null the !! throws, which the catch reports as a bad
                // event instead of sending.
                if (subId != null && subName != null) put("подписка", "$subName : $subId")
                else put("ошибка", errorMessage!!)
                put("тип подписки", typeSubscription.value)
            }
            reportEvent("Отмена подписки", subDataBundle)
        } catch (e: Exception) {
            // The anonymous object's enclosing method supplies the name reported with the failure,
            // so the report follows the method name without a hand-written string.
            val currentMethodName = object {}.javaClass.enclosingMethod?.name
            reportBadEvent(currentMethodName, e.message ?: "Undefined exception")
        }
    }

    fun subscriptionSend(place: BuyPurchaseStbPlace, subName: String?, subId: String?, event: SubscriptionEvent, error: PurchaseStbState?, channelName: String?, channelId: String?, isAuthorized: Boolean?) {
        try {
            // A missing name or id aborts the event. The thrown message carries both values into
            // reportBadEvent, so nothing partial is reported.
            if (subId == null || subName == null) throw NullPointerException("Data shouldn't be null: subName = $subName, subId = $subId")
            val subDataBundle = mutableMapOf<String, Any>().apply {
                // When both channel fields are present, the source becomes a nested map keyed by
                // the place, e.g. {place.value: "Name:7"}; otherwise it is the bare place value.
                if (channelName != null && channelId != null) put("источник", linkedMapOf(place.value to "$channelName:$channelId"))
                else put("источник", place.value)
                put("подписка", "$subName:$subId")
                // Authorization is added only when known; a null flag leaves the key out rather
                // than mapping it to a reply value.
                isAuthorized?.let { put("авторизация", MetricaEnums.Reply.getByBoolean(it).value) }
            }
            val eventBundle = mutableMapOf<String, Any>()
            // View keeps the event's own value as the top-level key and flattens the data into it.
            // Success and Failure share the "результат" key and nest the data under "успех" or
            // "провал".
            var resultKey = event.value
            when (event) {
                SubscriptionEvent.View -> eventBundle.putAll(subDataBundle)
                SubscriptionEvent.Success -> {
                    resultKey = "результат"
                    eventBundle["успех"] = subDataBundle
                }
                SubscriptionEvent.Failure -> {
                    resultKey = "результат"
                    val errorValue = error?.value ?: "Undefined error"
                    // The reason is written into the same map that is nested under "провал", so it
                    // appears inside the failure entry. A null error becomes "Undefined error"
                    // rather than being dropped.
                    subDataBundle["причина"] = errorValue
                    eventBundle["провал"] = subDataBundle
                }
            }
            reportEvent("Оформление подписки", linkedMapOf(resultKey to eventBundle))
        } catch (e: Exception) {
            // The event is appended so failures of different kinds stay apart, e.g.
            // "subscriptionSend" + Success gives "subscriptionSendSuccess".
            val currentMethodName = object {}.javaClass.enclosingMethod?.name + event
            reportBadEvent(currentMethodName, e.message ?: "Undefined exception")
        }
    }

    fun restoreSubSuccess(name: String, id: String, restoreSubsPlace: RestoreSubsPlace) {
        try {
            val subDataBundle = mutableMapOf<String, Any>().apply {
                put("подписка", "$name:$id")
                put("источник", restoreSubsPlace.value)
            }
            reportEvent("Восстановить подписку", subDataBundle)
        } catch (e: Exception) {
            val currentMethodName = object {}.javaClass.enclosingMethod?.name
            reportBadEvent(currentMethodName, e.message ?: "Undefined exception")
        }
    }

    fun restoreSubError(errorMessage: String, restoreSubsPlace: RestoreSubsPlace) {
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
     * Shows either a success entry with the subscription as "name:id" or an error entry with its
     * type, both nested under "показ".
     */
    fun windowAboutEndedSubs(name: String, id: String, error: String?) {
        try {
            val subDataBundle = mutableMapOf<String, Any>()
            val dataAboutEvent = mutableMapOf<String, Any>().apply {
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
     * Ad events share one shape: the event name depends on isTvMode, and the value is
     * "blockName:blockId" with ":isPortrait" appended only when it is given.
     */
    fun sendRequest(blockName: String?, blockId: String?, isPortrait: String?) {
        try {
            if (blockName == null || blockId == null) throw NullPointerException("Data shouldn't be null: blockName = $blockName, blockId = $blockId")
            val resourceName = if (isTvMode) "Показ рекламы TV" else "Показ рекламы"
            // The if-expression is the last operand, so only the suffix is conditional, e.g.
            // "pre:42" plus ":true" gives "pre:42:true", and a null isPortrait gives "pre:42".
            val requestValue = blockName + ":" + blockId + if (isPortrait != null) ":$isPortrait" else ""
            reportEvent(resourceName, linkedMapOf("запрошен" to requestValue))
        } catch (e: Exception) {
            val currentMethodName = object {}.javaClass.enclosingMethod?.name
            reportBadEvent(currentMethodName, e.message ?: "Undefined exception")
        }
    }

    fun sendReceived(blockName: String?, blockId: String?, isPortrait: String?) {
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

    fun sendBadReceived(blockName: String?, blockId: String?, isPortrait: String?) {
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

    fun sendMoreDetails(blockName: String?, blockId: String?, isPortrait: String?) {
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
     * Purchase clicks never carry the orientation suffix.
     */
    fun sendPurchase(blockName: String?, blockId: String?) {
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

    fun sendFirstQuartile(blockName: String?, blockId: String?) {
        sendQuartile(Quartile.FirstQuartile, blockName, blockId)
    }

    fun sendMidQuartile(blockName: String?, blockId: String?) {
        sendQuartile(Quartile.MidQuartile, blockName, blockId)
    }

    fun sendThirdQuartile(blockName: String?, blockId: String?) {
        sendQuartile(Quartile.ThirdQuartile, blockName, blockId)
    }

    /**
     * Only the complete quartile forwards the orientation; the other quartiles use the null
     * default and send "blockName:blockId" alone.
     */
    fun sendCompleteQuartile(blockName: String?, blockId: String?, isPortrait: String?) {
        sendQuartile(Quartile.CompleteQuartile, blockName, blockId, isPortrait)
    }

    /**
     * One event per quartile, keyed by the quartile's value under the TV or regular ad event name.
     */
    fun sendQuartile(quartile: Quartile, blockName: String?, blockId: String?, isPortrait: String? = null) {
        try {
            if (blockName == null || blockId == null) throw NullPointerException("Data shouldn't be null: blockName = $blockName, blockId = $blockId")
            val resourceName = if (isTvMode) "Показ рекламы TV" else "Показ рекламы"
            val quartileValue = blockName + ":" + blockId + if (isPortrait != null) ":$isPortrait" else ""
            reportEvent(resourceName, linkedMapOf(quartile.value to quartileValue))
        } catch (e: Exception) {
            // The enclosing method here is sendQuartile, so replacing "Quartile" with the enum
            // name restores a per-quartile label, e.g. MidQuartile gives "sendMidQuartile".
            val currentMethodName = object {}.javaClass.enclosingMethod?.name?.replace("Quartile", quartile.name)
            reportBadEvent(currentMethodName, e.message ?: "Undefined exception")
        }
    }

    /**
     * Skip and back events omit the orientation and otherwise follow the same null check and error
     * reporting as the other ad events.
     */
    fun sendSkipped(blockName: String?, blockId: String?) {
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

    fun sendBackSkipped(blockName: String?, blockId: String?) {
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

}
