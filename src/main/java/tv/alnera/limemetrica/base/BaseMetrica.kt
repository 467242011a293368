/*
 * Combines every event-group interface into one type, so a single implementation serves all
 * reporting calls. The extra reporting methods declared here have no-op defaults and need no
 * override.
 */
package tv.alnera.limemetrica.base

@Suppress("TooManyFunctions")
interface BaseMetrica :
    BasePurchaseEvents,
    BaseAdvertisingEvents,
    BaseApplicationEvents,
    BaseConnectEvents,
    BaseMediascopeEvents,
    BasePlayerEvents,
    BaseProblemEvents,
    BaseProfileEvents,
    BaseSettingsEvents,
    BastTTABCEvents,
    BaseEpgEvents,
    BaseRateAppEvents,
    BaseQuestEvents,
    BasePinCodeEvents,
    BaseActivatePromoCodeEvents,
    AuthorizationOnTv,
    BaseVodEvents,
    BaseBannerEvents,
    TabBarEvent {

    /**
     * The two reportEvent overloads differ only in payload, a single string value or a
     * key-to-value map. Both do nothing unless overridden.
     */
    fun reportEvent(eventName: String, value: String) = Unit

    fun reportEvent(eventName: String, map: Map<String, Any>) = Unit

    fun reportEventYandexMetricaOnly(eventName: String, map: Map<String, Any>) = Unit

    fun reportEventOwnMetricaOnly(eventName: String, map: Map<String, Any>) = Unit

    fun reportBadEvent(source: String?, errorMessage: String) = Unit
}
