/*
 * Builds analytics events as nested maps and sends them without blocking the caller. Each public
 * report method turns its arguments into a small map and passes it to the private reportEvent.
 * That method runs on a background IO scope, adds the shared common fields, and forwards the
 * result to AppMetrica and LimeMetrica. The common fields come from an injected use case, which
 * runs at most once at a time under a mutex. A failed load is retried no sooner than a cooldown
 * after the last attempt, and the first non-null result is cached for all later events.
 */
package com.ralvofen.kinolenta.analytics

import android.os.SystemClock
import android.util.Log
import com.ralvofen.kinolenta.ads.AdProvider
import com.ralvofen.kinolenta.analytics.constants.ActionEvent
import com.ralvofen.kinolenta.analytics.constants.BannerEvent
import com.ralvofen.kinolenta.analytics.constants.CoinsEvent
import com.ralvofen.kinolenta.analytics.constants.CommonEventData
import com.ralvofen.kinolenta.analytics.constants.ShowAdsEvent
import com.ralvofen.kinolenta.analytics.constants.ShowTitleEvent
import com.ralvofen.kinolenta.analytics.constants.StartWatchEvent
import com.ralvofen.kinolenta.analytics.constants.WatchTimeEvent
import com.ralvofen.kinolenta.analytics.rum.RUMMetrica
import com.ralvofen.kinolenta.analytics.rum.types.Event
import com.ralvofen.kinolenta.analytics.superset.WatchSuperSetData
import com.ralvofen.kinolenta.domain.oauth.AuthNetwork
import com.ralvofen.kinolenta.domain.usecases.InitCommonEventDataUseCase
import io.appmetrica.analytics.AppMetrica
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

object KinolentaAnalytics {

    /**
     * Stays null until init is called, and then ensureCommonEventData yields null, so events carry
     * no common fields.
     */
    internal var initCommonEventDataUseCase: InitCommonEventDataUseCase? = null

    /**
     * Volatile because ensureCommonEventData reads it outside the mutex as a fast path.
     */
    @Volatile
    var commonEventData: CommonEventData? = null

    /**
     * Holds the latest source for each (contentId, episodeNumber) pair; a repeat start of the same
     * episode overwrites it.
     */
    private val sourcesMap = HashMap<Pair<Int, Int>, StartWatchEvent.Source>()

    fun init(initCommonEventDataUseCase: InitCommonEventDataUseCase) {
        this.initCommonEventDataUseCase = initCommonEventDataUseCase
    }

    fun reportStartWatch(
        title: String,
        contentId: Int,
        episodeNumber: Int,
        source: StartWatchEvent.Source,
        language: String,
        subtitlesEnabled: Boolean,
        event: StartWatchEvent.Type,
    ) {
        // Records the source before the event is built, so this happens even though sending is
        // asynchronous.
        sourcesMap[contentId to episodeNumber] = source

        // Coins become the price as text; a subscription becomes a nested map such as
        // {subscription=name} rather than a plain string.
        val paidKey = when (event) {
            is StartWatchEvent.Type.Coins -> event.price.toString()
            is StartWatchEvent.Type.Free -> "free"
            is StartWatchEvent.Type.Subscription -> mapOf("subscription" to event.subscriptionName)
            is StartWatchEvent.Type.Unlock -> "unlock"
        }

        val sourceKey =
            if (source is StartWatchEvent.Source.Named) mapOf(source.key to source.metrica)
            else source.key

        // With subtitles off and language "en", "lang" is "en" and "subt" is "off". The per-title
        // data nests as "title:id" → episode number → paid/source.
        val eventMap = mapOf(
            "lang" to language,
            "subt" to if (!subtitlesEnabled) "off" else language,
            "$title:$contentId" to mapOf(
                episodeNumber.toString() to mapOf(
                    "paid" to paidKey,
                    "source" to sourceKey
                ),
            ),
        )

        reportEvent("start watch", eventMap)
    }

    fun reportWatchTime(
        title: String,
        contentId: Int,
        episodeNumber: Int,
        episodeDuration: Int,
        episodeViewedDuration: Int,
        window: WatchTimeEvent.Window,
        sound: WatchTimeEvent.Sound,
        quality: String,
        speed: Float,
        watchSuperSetData: WatchSuperSetData
    ) {
        // For episode 3 with duration 1500 and 600 viewed, the title key maps "3:1500" to 600.
        val eventMap = mapOf(
            "$title:$contentId" to mapOf(
                "$episodeNumber:$episodeDuration" to episodeViewedDuration
            ),
            "window" to window.key,
            "sound" to sound.key,
            "quality" to quality,
            "speed" to speed.toString()
        )

        reportEvent("watch", eventMap)

        // The superset data goes to LimeMetrica directly and takes no part in the map above.
        LimeMetrica.reportWatchSuperSet(watchSuperSetData)
    }

    fun reportShowAds(adProvider: AdProvider, coins: Int) {
        // Provider name maps to the coin count as text.
        val eventMap = mapOf(
            ShowAdsEvent.getName(adProvider) to coins.toString()
        )

        reportEvent("show ads", eventMap)
    }

    fun reportBanner(event: BannerEvent.Action) {
        // Keys the action by banner id as text. Only clicks carry a nested map, and a content
        // click nests one level deeper with the content id.
        val eventMap = mapOf(
            event.bannerId.toString() to when (event) {
                is BannerEvent.Action.Show -> "show"
                is BannerEvent.Action.Click -> mapOf(
                    "click" to when (event) {
                        is BannerEvent.Action.Click.Content -> mapOf(
                            "content" to event.contentId
                        )

                        is BannerEvent.Action.Click.Profile -> "profile"
                        is BannerEvent.Action.Click.Referral -> "referral"
                        is BannerEvent.Action.Click.Rewards -> "awards"
                        is BannerEvent.Action.Click.Subscribtion -> "subscriptions"
                    }
                )

                is BannerEvent.Action.Exit -> "exit"
            }
        )

        reportEvent("banner", eventMap)
    }

    fun reportAction(event: ActionEvent.Type) {
        val eventMap: Map<String, Any> = when (event) {
            is ActionEvent.Type.Docs -> mapOf(
                "docs" to when (event) {
                    is ActionEvent.Type.Docs.Agreement -> "agreement"
                    is ActionEvent.Type.Docs.Collaboration -> "collaboration"
                    is ActionEvent.Type.Docs.Policy -> "policy"
                    is ActionEvent.Type.Docs.BecomeActor -> "casting"
                }
            )

            is ActionEvent.Type.Delete -> mapOf("delete" to if (event.isSuccess == "yes") true else false)
            is ActionEvent.Type.Favorites -> mapOf("favorites" to "${event.titleName}:${event.titleId}")
            is ActionEvent.Type.Like -> mapOf("like" to mapOf("episode_id" to event.episodeId, "${event.titleName}:${event.titleId}" to event.episodeNumber))
            is ActionEvent.Type.Link -> mapOf("link" to mapOf("${event.titleName}:${event.titleId}" to event.episodeNumber))
            is ActionEvent.Type.Media -> mapOf(
                "media" to (runCatching { URL(event.url).host }.getOrNull() ?: return).replace(
                "^(www\\d*|ftp|mail)\\.".toRegex(), ""
            )
            )

            is ActionEvent.Type.Login -> mapOf("login" to if (event.authorized) "on" else "off")
            is ActionEvent.Type.Onboarding -> mapOf(
                "onboarding" to when (event) {
                    is ActionEvent.Type.Onboarding.No -> "no"
                    is ActionEvent.Type.Onboarding.Yes -> "yes"
                }
            )
        }

        reportEvent("action", eventMap)
    }

    /**
     * Any Docs kind other than Agreement is reported as "policy", unlike reportAction, which names
     * all four kinds.
     */
    fun reportDocs(docs: ActionEvent.Type.Docs) {
        val eventMap = mapOf(
            "docs" to when (docs is ActionEvent.Type.Docs.Agreement) {
                true -> "agreement"
                false -> "policy"
            }
        )

        reportEvent("action", eventMap)
    }

    /**
     * Builds the same "login" map as the Login branch of reportAction.
     */
    fun reportLogin(login: ActionEvent.Type.Login) {
        val eventMap = mapOf(
            "login" to when (login.authorized) {
                true -> "on"
                false -> "off"
            }
        )

        reportEvent("action", eventMap)
    }

    fun reportProfile(language: String, authNetwork: AuthNetwork?) {
        val eventMap = mapOf(
            "lang" to language,
            "account" to when (authNetwork) {
                AuthNetwork.Google -> "google"
                AuthNetwork.Yandex -> "yandex"
                AuthNetwork.VK -> "vk"
                else -> "no"
            }
        )

        reportEvent("profile", eventMap)
    }

    fun reportPremium(name: String, price: String) {
        val eventMap = mapOf(
            name to price
        )

        reportEvent("premium", eventMap)
    }

    fun reportCoins(event: CoinsEvent.Type) {
        // Under "buy", the coin amount is the key and the price is the value.
        val eventMap = when (event) {
            is CoinsEvent.Type.Buy -> mapOf(
                "buy" to mapOf(
                    event.coins to event.price
                )
            )

            is CoinsEvent.Type.Get -> mapOf(
                "get" to when (event) {
                    is CoinsEvent.Type.Get.Ads -> mapOf("ads" to event.coins)
                    is CoinsEvent.Type.Get.Notify -> mapOf("push" to event.coins)
                    is CoinsEvent.Type.Get.Promo -> mapOf(
                        "promo" to mapOf(
                            event.code to event.coins
                        )
                    )

                    is CoinsEvent.Type.Get.Refer -> mapOf("refer" to event.coins)
                    is CoinsEvent.Type.Get.Regs -> mapOf("regs" to event.coins)
                    is CoinsEvent.Type.Get.Streak -> mapOf("streak" to event.coins)
                    is CoinsEvent.Type.Get.Sub -> mapOf("subs" to event.coins)
                }
            )
        }

        reportEvent("coins", eventMap)
    }

    fun reportShowTitle(event: ShowTitleEvent.Event) {
        // The display place becomes the outer key, with the title name mapping to its id.
        val type = when (event.type) {
            ShowTitleEvent.Type.Carousel -> "carousel"
            ShowTitleEvent.Type.Feed -> "feed"
        }

        val eventMap = mapOf(
            type to mapOf(
                event.titleName to event.titleId
            )
        )

        reportEvent("show title", eventMap)
    }

    /**
     * RUM events go straight to RUMMetrica and get none of the common fields.
     */
    fun reportEvent(event: Event) {
        RUMMetrica.reportEvent(event)
    }

    /**
     * Returns at once; all work happens in a coroutine on scope.
     */
    private fun reportEvent(eventName: String, eventMap: Map<String, Any>, watchSuperSetData: WatchSuperSetData? = null) {
        scope.launch {
            val finalMap = mutableMapOf<String, Any>()

            try {
                // Suspends until the common data is loaded or the attempt ends; null means the
                // common fields are left out.
                ensureCommonEventData().let {
                    if (it != null) {
                        val addMap = mapOf(
                            "bundle_id" to it.bundleId,
                            "session_id" to it.sessionId,
                            "is_editor" to it.isEditor,
                            "country" to it.country,
                            "lang" to it.language,
                            "device_uid" to it.deviceId,
                            "app_user_id" to it.appUserId
                        )
                        finalMap.putAll(addMap)
                    }
                }
                // Event keys go in last, so they override common keys; the "lang" of
                // reportStartWatch replaces the common language.
                finalMap.putAll(eventMap)
                AppMetrica.reportEvent(eventName, eventMap)
                Log.d("KinolentaAnalytics", "eventName: $eventName, eventMap: $eventMap")
            } catch (e: Exception) {
                Log.d("KinolentaAnalytics", "Ошибка отправки события, eventName: $eventName, eventMap: $finalMap")
            }

            // Runs after the try/catch, so LimeMetrica is still called when the try block throws,
            // with whatever finalMap holds by then.
            LimeMetrica.reportEvent(eventName, finalMap)
        }
    }

    private val commonEventDataMutex = Mutex()

    /**
     * Критическая секция + повтор init после паузы, если предыдущий запуск init упал.
     */
    private suspend fun ensureCommonEventData(): CommonEventData? {
        // Lock-free fast path once a non-null result has been cached.
        commonEventData?.let { return it }
        val deferred = commonEventDataMutex.withLock {
            val prior = commonEventDataDeferred
            // A new attempt starts only when none exists yet, or when the last one has finished
            // and the cooldown has passed. A load still running is shared, so concurrent events
            // never start a second one.
            val shouldStartInit = prior == null ||
                (prior.isCompleted &&
                    SystemClock.elapsedRealtime() - lastCommonEventDataAttemptElapsedMs >=
                    COMMON_EVENT_DATA_RETRY_COOLDOWN_MS)
            if (shouldStartInit) {
                // The time is stamped before launching, so the cooldown is measured from the start
                // of the attempt.
                lastCommonEventDataAttemptElapsedMs = SystemClock.elapsedRealtime()

                commonEventDataDeferred = scope.async {
                    // Exceptions from the use case become null, as does a missing use case, so the
                    // awaited result never throws.
                    runCatching {
                        initCommonEventDataUseCase?.invoke()
                    }.getOrNull()
                }
            }
            // Not null here: either it was just assigned, or shouldStartInit was false, which
            // requires a non-null prior.
            commonEventDataDeferred!!
        }

        // Awaiting happens outside the lock, so other callers can take the mutex meanwhile.
        val data = deferred.await()
        if (data != null) {
            commonEventDataMutex.withLock {
                // Only the result of the latest init attempt is stored
                if (commonEventData == null && commonEventDataDeferred === deferred) {
                    commonEventData = data
                }
            }
        }

        // If a newer attempt has replaced this one, the caller still gets its own non-null result
        // without caching it.
        return commonEventData ?: data
    }

    /**
     * SupervisorJob keeps one failed event coroutine from cancelling the scope or its other
     * coroutines.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Guarded by commonEventDataMutex together with the timestamp below.
     */
    private var commonEventDataDeferred: Deferred<CommonEventData?>? = null
    /**
     * Read only when a prior attempt exists, so its starting value of zero is never used.
     */
    private var lastCommonEventDataAttemptElapsedMs: Long = 0L

    /**
     * 5 × 60 × 1000 = 300000 ms, which is five minutes.
     */
    private const val COMMON_EVENT_DATA_RETRY_COOLDOWN_MS = 5 * 60 * 1000L
}
