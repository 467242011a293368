/*
 * Drives ad rolls around a host player. initialize parses the ad model and registers timed tokens
 * for mid- and content-rolls. The player's callbacks then either start basic rolls (pre, pause,
 * post) or feed the playback time to those tokens. Each roll runs as a RollAds on the main thread:
 * the previous roll is cancelled, the player is blocked behind a loading overlay, and commercial
 * ads play one after another, with programmatic ads tried when a slot has no banner, until the
 * limit is reached. Only a roll still current when it ends removes the overlay and lets the player
 * continue.
 */
package ru.valvoro.ctc_android_adsdk

import kotlin.collections.retainAll
import ru.valvoro.ctc_android_adsdk.adSettings.AdSettings
import ru.valvoro.ctc_android_adsdk.view.TrackAction
import ru.valvoro.interfaces.Player
import android.graphics.Color
import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import kotlin.random.Random
import kotlin.random.nextUInt
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pro.horovodovodo4ka.kodable.core.types.kodablePath
import pro.horovodovodo4ka.kodable.core.utils.dekode
import ru.valvoro.core.DelayedArray
import ru.valvoro.core.MulticastDelegate
import ru.valvoro.core.delayed
import ru.valvoro.ctc_android_adsdk.adSettings.AdLoadingOverlay
import ru.valvoro.ctc_android_adsdk.adSettings.VastSettings
import ru.valvoro.ctc_android_adsdk.view.AdViewListener
import ru.valvoro.ctc_android_adsdk.view.OncePrecise
import ru.valvoro.interfaces.AdControllerDelegate
import ru.valvoro.interfaces.AdView
import ru.valvoro.interfaces.PlayerListener
import ru.valvoro.interfaces.adstate.AdMeta
import ru.valvoro.interfaces.adstate.NoBannerAdMeta
import ru.valvoro.interfaces.adstate.VastAdMeta
import ru.valvoro.models.BasicRollDescription
import ru.valvoro.models.DomainAdModel
import ru.valvoro.models.HssAdModelKodable
import ru.valvoro.models.RollItemType
import ru.valvoro.models.RollType
import ru.valvoro.models.RollURLItem
import ru.valvoro.models.SirenAdModelKodable

/**
 * Default factory; the returned controller registers itself with the player as it is constructed.
 */
fun AdController.Companion.defaultAdController(player: Player,
                                               adSettings: AdSettings): AdController {
    return VideoAdsControllerImpl(player, adSettings)
}

/**
 * Keeps only tokens whose process returns true, so a token that returns false for some time is
 * removed and never checked again.
 */
private fun MutableList<TrackAction>.process(time: Double) {
    retainAll { it.process(time) }
}

internal class VideoAdsControllerImpl(
    private val player: Player,
    adSettings: AdSettings
) :
    PlayerListener, AdController, AdViewListener {

    /**
     * showLoader reads this when it runs, but each RollAds keeps the settings it was built with,
     * so a change reaches only later rolls.
     */
    var adSettings: AdSettings = adSettings

    private var model: DomainAdModel? = null
    private val listeners = MulticastDelegate<AdControllerDelegate>()

    /**
     * Mid- and content-roll tokens fed by playerPlayed and pruned by process.
     */
    private val timeTokens: MutableList<TrackAction> = mutableListOf()

    /**
     * The roll playing now; playConcreteRollType replaces it and compares identity to notice a
     * newer roll.
     */
    private var rollAd: RollAds? = null

    /**
     * One random value per controller, sent as the pr query parameter on every ad url of every
     * roll.
     */
    private val prValue = Random.nextUInt()

    private var adLoadingOverlay: AdLoadingOverlay? = null

    /**
     * Two-way link: the controller hears player events, and the player receives
     * AdControllerDelegate calls such as onAdControllerReady.
     */
    init {
        player.listeners.addDelegate(this)
        listeners.addDelegate(player)
    }

    /**
     * Tries the Siren format first and falls back to HSS on any exception; an HSS failure reaches
     * the caller. A null jsonString means no path.
     */
    private fun getAdModel(dataStr: String, jsonString: String?): DomainAdModel = try {
        SirenAdModelKodable.dekode(dataStr, jsonString?.kodablePath()).toDomainModel()
    } catch (e: Exception) {
        HssAdModelKodable.dekode(dataStr, jsonString?.kodablePath()).toDomainModel()
    }

    @Throws(Exception::class)
    override fun initialize(initData: Any, jsonPath: String?) {
        // Byte arrays are decoded as UTF-8; any other type throws UnsupportedOperationException
        // before any state changes.
        val _model = when (initData) {
            is String -> getAdModel(initData, jsonPath)
            is ByteArray -> getAdModel(String(initData), jsonPath)
            else -> throw UnsupportedOperationException()
        }

        // Each mid-roll point gets a token with precision 1.0 whose action plays that point's urls
        // under the mid-roll limit.
        timeTokens += _model.midRoll.rollData.map {
            OncePrecise(it.point, 1.0) { playPointedRoll(RollType.midroll, it.preparedUrls, it.promoUrl, _model.midRoll.limit) }
        }

        timeTokens += _model.contentRoll.rollData.map {
            OncePrecise(it.point, 1.0) { playPointedRoll(RollType.contentroll, it.preparedUrls, it.promoUrl, _model.contentRoll.limit) }
        }

        // Points are reported mid-roll first, then content-roll, each in model order.
        listeners { it.onAdControllerReady(this, _model.midRoll.rollData.map { it.point } + _model.contentRoll.rollData.map { it.point }) }

        model = _model

    }

    private fun playBasicRoll(rollType: RollType, rollData: BasicRollDescription, forced: Boolean) {
        // Rolls run on GlobalScope, so the player callback returns at once.
        GlobalScope.launch { 
            playRollType(rollData.rollData.urls, rollType, rollData.rollData.promoUrl, rollData.limit, forced)
        }
    }

    private fun playPointedRoll(rollType: RollType, urls: List<RollURLItem>, promoUrl: String?, limit: Int) {
        GlobalScope.launch { playRollType(urls, rollType, promoUrl, limit, false) }
    }

    override fun playerWillStartPlaying() {
        // Only the preroll is forced, which blocks the player and shows the loader before the roll
        // starts; with no model or preroll nothing happens.
        playBasicRoll(RollType.preroll, model?.preRoll ?: return, true)
    }

    override fun playerPlayed(timeFromStart: Double) {
        // Forwards the position to the tokens, which start mid- and content-rolls.
        timeTokens.process(timeFromStart)
    }

    override fun playerWillPause() {
        playBasicRoll(RollType.prepauseroll, model?.prePauseRoll ?: return, false)
    }

    override fun playerWillContinue() {
        playBasicRoll(RollType.pauseroll, model?.pauseRoll ?: return, false)
    }

    override fun playerDidEndPlaying() {
        playBasicRoll(RollType.postroll, model?.postRoll ?: return, false)
    }

    private fun rollHasContent(urls: List<RollURLItem>, promoUrl: String?): Boolean {
        // Example: a blank promo with urls that are all blank gives false, so the roll is skipped
        // before the player is blocked.
        val hasPromo = promoUrl?.isNotBlank() == true
        return hasPromo || urls.any { it.url.isNotBlank() }
    }

    internal suspend fun playRollType(urls: List<RollURLItem>, rollType: RollType, promoUrl: String?, limit: Int, forced: Boolean) {
        // A player veto or a limit of 0 ends the roll before anything is shown.
        if (!player.shouldStartAd()) return
        if (limit == 0) {
            return
        }
        if (!rollHasContent(urls, promoUrl)) {
            return
        }
        // showLoader returns early while an overlay exists, so the second call inside
        // playConcreteRollType adds none.
        if (forced) {
            player.setCanPlay(false)
            showLoader()
        }
        // A false result means a newer roll took over, so the forced cleanup is left to it.
        if (!playConcreteRollType(urls, rollType, promoUrl, limit)) return

        if (forced) {
            hideLoader()
            player.setCanPlay(true)
        }
    }

    private var adRollViewContainer: FrameLayout? = null

    /**
     * Builds a black container in the host's inline view on the main thread. The overlay comes
     * from the VastSettings producer when present, otherwise from the default loading layout.
     * Without a ViewGroup or a context, nothing is shown.
     */
    private suspend fun showLoader() {
        if (adRollViewContainer != null) {
            return
        }

        val view = adSettings.inlineView() as ViewGroup? ?: return
        val context = view.context ?: return

        adLoadingOverlay = (adSettings as? VastSettings)?.adLoadingOverlayProducer?.invoke()
        withContext(Dispatchers.Main) {
            adRollViewContainer = FrameLayout(context)
            adRollViewContainer?.setBackgroundColor(Color.BLACK)
            val loadingView = adLoadingOverlay?.view ?:LayoutInflater
                .from(context)
                .inflate(R.layout.view_loading_v, view, false)
            adRollViewContainer?.addView(loadingView)
            view.addView(adRollViewContainer)
            adLoadingOverlay?.startLoadingAnimation()
        }
    }

    private suspend fun hideLoader() {
        if (adRollViewContainer == null) {
            return
        }
        withContext(Dispatchers.Main) {
            // The container is detached from whatever parent holds it; the field is then cleared
            // so the next showLoader builds a new one.
            val viewParent = adRollViewContainer?.parent as? ViewGroup
            viewParent?.removeView(adRollViewContainer)
            adLoadingOverlay?.endLoadingAnimation()
        }
        adRollViewContainer = null
    }

    private suspend fun playConcreteRollType(urls: List<RollURLItem>, rollType: RollType, promoUrl: String?, limit: Int): Boolean {
        return withContext(Dispatchers.Main) {
            // The old roll is cancelled before the new one is stored, so only one RollAds plays at
            // a time.
            rollAd?.cancel()

            val task =
                RollAds(urls, rollType, promoUrl, limit, adSettings)

            rollAd = task
            player.setCanPlay(false)
            showLoader()
            // Playback resumes only after the whole roll completes or is cancelled; a roll replaced
            // by a newer one leaves that to the newer roll. A null deferred means nothing is waited for.
            task.playAsync()?.join()
            if (rollAd !== task) return@withContext false
            hideLoader()
            player.setCanPlay(true)
            true
        }
    }

    /**
     * Launched on Main, where playConcreteRollType assigns rollAd.
     */
    override fun cancel() {
        GlobalScope.launch(Dispatchers.Main) { rollAd?.cancel() }
    }

    override fun refresh() {
        // Restores the current viewer of the current roll, if there is one.
        rollAd?.restoreState()
    }

    override fun onAdFinished(view: AdView) {
        player.adFinished(true)
    }

    inner class RollAds(
        internal val urls: List<RollURLItem>,
        internal val rollType: RollType,
        internal val promoUrl: String?,
        internal val limit: Int,
        internal val settings: AdSettings
    ) {

        /**
         * The viewer mapped last by makePlayers; cancel and restoreState act on it.
         */
        internal var currentViewer: AdViewer? = null

        // List of viewers in playing campaign
        internal val comViewers by lazy {
            makeViewers(urls.filter { it.type == RollItemType.com && it.url.isNotEmpty() })
        }

        /**
         * eid1 is fixed per roll and pr per controller; the settings' custom params are appended
         * after them.
         */
        internal fun addAdditionalQueryParams(url: String): String {
            val builder = Uri.parse(url).buildUpon()
            builder.appendQueryParameter("eid1", eid1Value.toString())
            builder.appendQueryParameter("pr", prValue.toString())
            settings.customQueryParams().forEach { (key, value) ->
                builder.appendQueryParameter(key, value)
            }
            return builder.build().toString()
        }

        // List of viewers in playing programmatic
        internal val progViewers by lazy {
            makeViewers(urls.filter { it.type == RollItemType.prog && it.url.isNotEmpty() })
        }

        internal val comPlayers by lazy {
            makePlayers(comViewers)
        }

        internal fun makePlayers(viewers: DelayedArray<Triple<AdViewer, Int, String>, Triple<AdViewer, Int, String>>): DelayedArray<Triple<AdViewer, Int, String>, Deferred<Pair<AdMeta, Unit?>>> {
            return viewers.map {
                val (viewer) = it
                currentViewer = it.first

                // Preparation and playback run together; the result pairs the ad meta with the
                // playback result.
                GlobalScope.async {
                    val setChecker = viewer.prepareAd()
                    val player = viewer.playAd()
                    setChecker.await() to player.await()
                }
            }
        }

        // List of deferred check operations
        internal val checkers by lazy {
            comViewers.map { it.first.prepareAd() }
        }

        /**
         * The first commercial check decides whether the first ad is exclusive.
         */
        val check by lazy { checkers.firstOrNull() }

        /**
         * Created and started on first read.
         */
        private val playDeferred by lazy {
            GlobalScope.async {
                // Checking first ad, and play accordingly

                val firstAdMeta = check?.await()

                var count = 0

                val isFirstAdExclusive = (firstAdMeta as? VastAdMeta)?.isExclusive() == true


                // With limit 3 and no exclusive first ad, banners at counts 1 and 2 continue and
                // the third stops the pipe; an exclusive first ad stops it at count 1. A slot
                // without a banner tries programmatic ads, which add at most one to count.
                comPlayers.pipeAsync {
                    if (it.first !is NoBannerAdMeta) {
                        count += 1
                        (!isFirstAdExclusive || count != 1) && count < limit
                    } else {
                        count = playProgAd(makePlayers(progViewers), count)
                        count < limit
                    }
                }.await()

                // The promo is played only after an exclusive first ad
                promoUrl.takeIf { isFirstAdExclusive }?.let {
                    // The promo url gets the same eid1 and pr params and plays after the
                    // commercial pipe finishes.
                    AdViewer(settings, addAdditionalQueryParams(it), this@VideoAdsControllerImpl).playAd()?.await()
                }
            }
        }

        internal suspend fun playProgAd(
            progPlayers: DelayedArray<Triple<AdViewer, Int, String>, Deferred<Pair<AdMeta, Unit?>>>,
            comCount: Int
        ): Int {
            var count = comCount

            // Programmatic ads are tried in order until one returns banner meta; that ad is
            // counted and ends the pipe. If none does, count stays the same.
            progPlayers.pipeAsync {
                when (it.first) {
                    is NoBannerAdMeta -> true
                    else -> {
                        count ++
                        false
                    }
                }

            }.await()

            return count
        }

        /**
         * Set during construction, before any lazy list first reads it through
         * addAdditionalQueryParams.
         */
        private val eid1Value = Random.nextUInt()

        internal fun makeViewers(
            urls: List<RollURLItem>
        ): DelayedArray<Triple<AdViewer, Int, String>, Triple<AdViewer, Int, String>> = urls.map { addAdditionalQueryParams(it.url) }
            .mapIndexed { index, url -> Triple(AdViewer(settings, url, this@VideoAdsControllerImpl), index, url) }
            .delayed
            .map {
                settings.adLoadingCallback?.invoke(rollType, it.second, it.third)
                it
            }

        /**
         * Cancels the exclusivity check, the play sequence and the current viewer, in that order.
         */
        suspend fun cancel() {
            check?.cancel()
            playDeferred.cancel()
            currentViewer?.cancel()
        }

        fun playAsync(): Deferred<Unit?>? = playDeferred

        fun restoreState(): Unit? = currentViewer?.restoreAd()
    }
}
