/*
 * Shows a VAST ad inside an Android FrameLayout and plays its ads one after another. prepare must
 * run first: it stores the parsed VAST and settings, inflates the player layout and adds the
 * overlay. Later, getMeta or play lazily starts a chain of Deferreds. Each ad is unwrapped through
 * wrapper fetches, then turned into a meta or played in its own PlayerItem. The PlayerItem listens
 * to player state, hits tracking URLs and pushes skip, close, loading and counter state to the
 * overlay on the main thread. Overlay buttons reach the current item through onPlay, onSkip,
 * onClose and onGoto.
 */
package ru.valvoro.ctc_android_adsdk.view

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import ru.valvoro.core.DelayedArray
import ru.valvoro.core.MulticastDelegate
import ru.valvoro.ctc_android_adsdk.PlayerLayerView
import ru.valvoro.ctc_android_adsdk.PlayerLayerViewDelegate
import ru.valvoro.ctc_android_adsdk.PlayerState
import ru.valvoro.ctc_android_adsdk.R
import ru.valvoro.ctc_android_adsdk.adSettings.AdSettings
import ru.valvoro.ctc_android_adsdk.adSettings.VastSettings
import ru.valvoro.ctc_android_adsdk.adSettings.VastViewGoToContext
import ru.valvoro.ctc_android_adsdk.adSettings.VastViewOverlay
import ru.valvoro.ctc_android_adsdk.adSettings.VastViewOverlayListener
import ru.valvoro.ctc_android_adsdk.network.NetworkManagerImpl
import ru.valvoro.interfaces.AdView
import ru.valvoro.interfaces.adstate.AdMeta
import ru.valvoro.models.Ad
import ru.valvoro.models.Creative
import ru.valvoro.models.Extension
import ru.valvoro.models.MediaFile
import ru.valvoro.models.TrackingEvent
import ru.valvoro.models.VAST
import ru.valvoro.models.VideoClick
import java.util.UUID
import ru.valvoro.interfaces.adstate.VastAdMeta
import ru.valvoro.interfaces.adstate.NoBannerMeta
import ru.valvoro.ctc_android_adsdk.pipeAsync
import ru.valvoro.core.getDelayed

class VASTView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr), AdView, VastViewOverlayListener {

    private lateinit var vast: VAST

    internal val vastAdList: List<Ad> get() = vast.ads
    internal val vastPods: List<Ad> get() = vast.pods.map { it.second }
    /**
     * Holds the state of one inline ad while it plays. It is both the player's listener and the
     * target of user actions; only the item stored in currentPlayerItem receives overlay
     * callbacks.
     */
    inner class PlayerItem(val ad: Ad.InLine): UserPlayerActions, PlayerLayerViewDelegate {

        internal val vastView: VASTView get() = this@VASTView

        /**
         * Each factory builds a new action object around this item and returns its invoke as a
         * plain function, so the player's point handlers hold only a function value.
         */
        private fun firstQuartileAction(): () -> Unit = PlayerItemTrackFirstQuartile(this)::invoke
        private fun midpointAction(): () -> Unit = PlayerItemTrackMidpoint(this)::invoke
        private fun thirdQuartileAction(): () -> Unit = PlayerItemTrackThirdQuartile(this)::invoke
        private fun anyAction(): (Double) -> Unit = PlayerItemUpdateCounter(this)::invoke
        private fun skipTimeAction(): () -> Unit = PlayerItemSetCanSkip(this)::invoke
        private fun skipTime2Action(): () -> Unit = PlayerItemSetCanClose(this)::invoke
        private fun fiveSecondPointAction(extension: Extension): () -> Unit = PlayerItemHitExtension(extension, this)::invoke
        private fun errorListenerAction(): (AdViewListener) -> Unit = PlayerItemErrorListener(this)::invoke
        private suspend fun errorAction() = PlayerItemErrorSend(this)()
        /**
         * Channel() has rendezvous capacity, so this send suspends until something receives the
         * true value.
         */
        private suspend fun successAction() = channel.send(true)
        private suspend fun playAction() = PlayerItemPlay(this)()
        private suspend fun skipAction() = PlayerItemSkip(this)()
        private suspend fun closeAction() = PlayerItemClose(this)()

        /**
         * Stored on the outer view rather than in the item, so the value carries over from one
         * ad's item to the next.
         */
        private var canGoto: Boolean
            get() = this@VASTView.canGoto
            set(value) { this@VASTView.canGoto = value }

        /**
         * The field changes at once, but the overlay update is posted to the main dispatcher and
         * happens later.
         */
        internal var canSkip: Boolean = false
            set(value) {
                field = value
                GlobalScope.launch(Dispatchers.Main) {
                    this@VASTView.updateCanSkip(this@PlayerItem, value)
                }
            }

        internal var canClose: Boolean = false
            set(value) {
                field = value
                GlobalScope.launch(Dispatchers.Main) {
                    this@VASTView.updateCanClose(this@PlayerItem, value)
                }
            }

        /**
         * The getter reads the view's isClickable, not the backing field, so the view is the
         * source of truth.
         */
        private var interactive: Boolean = false
            get() = this@VASTView.isClickable
            set(value) {
                field = value
                this@VASTView.isClickable = value
                this@VASTView.vastViewOverlay.isInteractive(value)
            }

        private var isLoading: Boolean = false
            set(value) {
                field = value
                GlobalScope.launch(Dispatchers.Main) {
                    this@VASTView.updateLoading(this@PlayerItem, value)
                }
            }

        private var isPlaying = false

        private var lastAdId: String? = null

        /**
         * Carries the success signal of this item; success sends true on it.
         */
        internal val channel = Channel<Boolean>()

        /**
         * Looked up once when the item is created, so the layout must already be inflated by
         * prepare; if the view is missing, every player call here is skipped.
         */
        private val player: PlayerLayerView? = this@VASTView.findViewById(R.id.player_layer)

        /**
         * Deactivating detaches this item from the player and pauses it, so a replaced item stops
         * getting player events.
         */
        override var isActive: Boolean = false
            set(value) {
                field = value
                if (value) {
                    player?.listener = this
                } else {
                    player?.listener = null
                    player?.pause()
                }
            }

        /**
         * Throws NoSuchElementException if the ad has no linear creative, which fails the item's
         * construction.
         */
        internal val creative: Creative.Linear = ad.creatives.filterIsInstance<Creative.Linear>().first()

        /**
         * Keeps only files whose type is in mediaFileTypes, keeping their original order, which
         * selectMedia depends on.
         */
        private val files: Array<MediaFile?> = creative.mediaFiles.filter {this@VASTView.mediaFileTypes.contains(it?.type) }.toTypedArray()
        init {
            // Runs after creative and files are set, and attaches this item as the player listener
            // right away.
            isActive = true
        }

        /**
         * Sets up the player and overlay for this ad: counter at zero, skip and close off, loading
         * on, goto allowed, then the point handlers, the extensions and finally the media.
         */
        internal fun preparePlayerForNewAd() {

            this@VASTView.updateCounter(0.0, creative.duration)

            player?.pause()

            isActive = true
            canSkip = false
            canClose = false
            isLoading = true
            interactive = false
            isPlaying = false
            canGoto = true
            this@VASTView.setClickableAd(false)

            // set original title
            this@VASTView.vastViewOverlay.adTitleText(resources.getText(R.string.default_ad_title).toString())

            // For a 30 s creative the quartile handlers sit at 7.5, 15 and 22.5 s, while the Any
            // handler takes the current time as a Double.
            player?.pointsHandlers?.addAll(
                arrayListOf(
                    Once(creative.duration * 0.25, firstQuartileAction()),
                    Once(creative.duration * 0.5,  midpointAction()),
                    Once(creative.duration * 0.75, thirdQuartileAction()),
                    Any(anyAction())
                )
            )

            // Extensions are applied in list order, so an AdTitle replaces the default title set
            // just above, and a later IsClickable overrides an earlier one.
            for (it in ad.extensions) {
                when (it) {
                    is Extension.IsClickable -> this@VASTView.setClickableAd(it.value)
                    is Extension.AdTitle -> this@VASTView.vastViewOverlay.adTitleText(it.value)
                    is Extension.LinkTxt -> this@VASTView.vastViewOverlay.adLinkText(it.value)

                    is Extension.SkipTime -> player?.pointsHandlers?.add(Once(it.value, skipTimeAction()))
                    is Extension.SkipTime2 -> player?.pointsHandlers?.add(Once(it.value, skipTime2Action()))

                    is Extension.FiveSecondPoint -> {
                        // The five second point is fixed at 5.0 and does not depend on the
                        // creative's duration.
                        player?.pointsHandlers?.add(Once(5.0, fiveSecondPointAction(it)))
                    }
                    else -> {}
                }
            }

            player?.listener = this@PlayerItem
            selectMedia()
        }

        /**
         * Hits the error URLs of the view's current item's ad, then signals the error, notifies
         * every listener and releases the player.
         */
        fun error() {
            this@VASTView.currentPlayerItem?.ad?.errors?.forEach {
                this@VASTView.hitUrl(Uri.parse(it))
            }

            GlobalScope.launch { errorAction() }
            this@VASTView.multicast.invoke(errorListenerAction())
            this.reset()
        }

        /**
         * Prefers the first file below the bitrate, then the first at or above it, then any file.
         * For files at 800 and 1500 with bitrate 1000, the 800 file wins. With the default
         * Double.MAX_VALUE, the first file normally wins. An empty list throws
         * NullPointerException.
         */
        private fun selectMedia(position: Double = 0.0, bitrate: Double = Double.MAX_VALUE) {
            val file = files.filterNotNull().firstOrNull { it.bitrate < bitrate } ?: files.filterNotNull().firstOrNull { it.bitrate >= bitrate } ?: files.filterNotNull().firstOrNull() ?: throw NullPointerException()
            // Returning when the same file is chosen again avoids reloading the URL and seeking
            // the stream back.
            if (this.file == file) return
            player?.playUrl(file.url)
            player?.seek(position)
            this.file = file
        }

        var file: MediaFile? = null

        /**
         * Sends the complete tracking event before the success signal, and the player is released
         * after both.
         */
        private fun success() {
            track(TrackingEvent.EventType.complete)
            GlobalScope.launch { successAction() }
            this.reset()
        }

        override fun pause() {
            track(TrackingEvent.EventType.pause)
            player?.pause()
        }

        /**
         * Launches on Main, so playAction runs on the UI thread; callers can join the returned Job
         * to wait for it.
         */
        fun play(): Job = GlobalScope.launch(Dispatchers.Main) {
            playAction()
        }

        override fun resume() {
            track(TrackingEvent.EventType.resume)
            player?.play()
        }

        /**
         * Tracking and the SkipAd URLs are hit before reset, and the skip action is launched only
         * after the player is released.
         */
        override fun skip() {
            track(TrackingEvent.EventType.skip)
            ad.extensions.filterIsInstance<Extension.SkipAd>().forEach {
                it.value?.let { uri -> this@VASTView.hitUrl(uri) }
            }

            this@PlayerItem.reset()
            GlobalScope.launch { skipAction() }
        }

        /**
         * Does nothing while canGoto is false. A Label click also hits the AddClick URLs. Every
         * non-through click URL is hit as a tracking call before the through link is opened.
         */
        override fun goto_(goTocontext: VastViewGoToContext) {
            if (!canGoto) return

            val item = this@PlayerItem

            if (goTocontext == VastViewGoToContext.Label) {
                ad.extensions.filterIsInstance<Extension.AddClick>().forEach {
                    this@VASTView.hitUrl(it.value)
                }
            }

            creative.videoClicks.filter { it?.type != VideoClick.ClickType.through }
                .forEach {
                    it?.clickUrl?.let { url -> this@VASTView.hitUrl(url) }
                }

            val throughLink = creative.videoClicks.firstOrNull { it?.type == VideoClick.ClickType.through }?.clickUrl
            if (throughLink != null) {
                val intent = Intent()
                intent.action = Intent.ACTION_VIEW
                intent.setData(throughLink)

                // When no activity can handle the link, nothing opens and the ad keeps playing
                // without pause or close.
                if (intent.resolveActivity(getContext().packageManager) != null) {
                    this@VASTView.context.startActivity(intent)

                    // A CloseAct extension with true ends the ad after opening the link; otherwise
                    // the ad is only paused, so it can be resumed on return.
                    if (ad.extensions.filterIsInstance<Extension.CloseAct>().firstOrNull()?.value == true) {
                        item.close()
                    } else {
                        item.pause()
                    }
                }
            }
        }

        /**
         * Tracks close before releasing the player, then launches the close action.
         */
        override fun close() {
            track(TrackingEvent.EventType.close)
            this.reset()
            GlobalScope.launch { closeAction() }
        }

        /**
         * Sends every tracking event of the given type; an event without a URL still goes through
         * Uri.parse.
         */
        fun track(type: TrackingEvent.EventType) {
            creative
                .trackingEvents
                .filter { it?.type == type }
                .map { Uri.parse(it?.trackUrl) }
                .forEach {
                    this@VASTView.hitUrl(it)
                }
        }

        /**
         * Releases the player but keeps its listener and the item's other flags; isActive is not
         * changed here.
         */
        override fun reset() {
            player?.pause()
            player?.releasePlayer()
            isPlaying = false
        }

        /**  region player delegate */

        override fun playerStateDidChanged(player: PlayerLayerView, state: PlayerState) {
            when (state) {
                PlayerState.ReadyToPlay -> {
                    // ReadyToPlay can arrive again for the same ad, for example after a new URL is
                    // loaded. Comparing with lastAdId makes the impression, custom tracking, start
                    // and creativeView calls fire once per ad ID.
                    if (this.lastAdId != ad.ID) {

                        this.lastAdId = ad.ID

                        ad.extensions
                            .filterIsInstance<Extension.CustomTracking>()
                            .mapNotNull { it.value }
                            .plus(ad.impression.map { Uri.parse(it) })
                            .forEach {
                                this@VASTView.hitUrl(it)
                            }
                        track(TrackingEvent.EventType.start)
                        track(TrackingEvent.EventType.creativeView)
                    }

                    interactive = true
                }

                PlayerState.Buffering -> {
                    // Buffering shows the loader only before playback has started, so a short
                    // rebuffer while playing leaves the overlay as is.
                    if (!isPlaying) {
                        isLoading = true
                    }
                }
                PlayerState.BufferFinished -> {
                    isLoading = false
                }
                PlayerState.PlayedToTheEnd -> {
                    this.success()
                }
                PlayerState.Error -> {
                    this.error()
                }
                else -> {
                }
            }
        }

        override fun playerPlayTimeDidChange(player: PlayerLayerView, currentTime: Double, totalTime: Double) {

        }

        override fun playerLoadedTimeDidChange(player: PlayerLayerView, loadedDuration: Double, totalDuration: Double) {
        }

        /**
         * A playing report always clears the loader, whether playback started or stopped.
         */
        override fun playerIsPlaying(player: PlayerLayerView, playing: Boolean) {
            isPlaying = playing
            isLoading = false
        }

        override fun playerBitrateChanged(player: PlayerLayerView, oldBitrate: Double, newBitrate: Double) {
        }
    }

    private lateinit var adIterator: Iterator<Ad>

    private var isPlay: Boolean = true

    private var canGoto = false

    /**
     * Read both by PlayerItem's file filter and by vastMetas, so changes must be made before those
     * run.
     */
    var mediaFileTypes = arrayOf("video/mp4")
    
    /**
     * Every registered listener receives the error callback built in PlayerItem.error.
     */
    override val multicast: MulticastDelegate<AdViewListener> = MulticastDelegate()

    internal lateinit var vastViewOverlay: VastViewOverlay

    internal var settings: VastSettings? = null

    /**
     * The target of all overlay callbacks; playAds replaces it for each new ad.
     */
    internal var currentPlayerItem: PlayerItem? = null

    init {
        val layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        this.layoutParams = layoutParams
    }

    /**
     * One ID per view, passed to every vastProcessingListener call, so those events can be grouped
     * by view.
     */
    private val sessionId = UUID.randomUUID().toString()
    private var clickableAd = false

    private fun setClickableAd(value: Boolean) {
        // Requires prepare to have stored a VastSettings, because the !! throws on null. On a TV
        // player the overlay's goto stays off even for a clickable ad.
        this.vastViewOverlay.canGoto(value && !this.settings!!.isTvPlayer)
        this.clickableAd = value

        if (value && !this.settings!!.isTvPlayer) {
            // The click listener is only ever added, never removed here, so it checks clickableAd
            // and does nothing while a later ad is not clickable.
            findViewById<PlayerLayerView>(R.id.player_layer)?.setOnClickListener { if (this.clickableAd) this.currentPlayerItem?.goto_(VastViewGoToContext.Fullscreen) }
        }
    }

    internal fun hitUrl(uri: Uri) {
        // Without settings, forceHttps is taken as false.
        NetworkManagerImpl.touch(uri, this.settings?.forceHttps ?: false)
    }

    /**
     * Built on first access and then shared by vastMetas and playAds, so each ad is unwrapped only
     * once.
     */
    internal val vastAds: DelayedArray<Ad, Deferred<Ad.InLine>> by lazy { vastAds(this) }
    
    /**
     * Starts unwrapping at depth zero on a background coroutine; a failed unwrap yields null
     * instead of an exception.
     */
    internal fun fetchAdContentAsync(ad: Ad): Deferred<Ad.InLine?> = GlobalScope.async(block = { unwrap(ad, 0) })

    internal val vastMetas: DelayedArray<Deferred<Ad.InLine>, Deferred<AdMeta>> by lazy { vastMetas(this) }

    /**
     * The first call starts the whole lazy chain of unwrap and meta work; later calls await the
     * same result.
     */
    override suspend fun getMeta(): AdMeta = metaPromise.await()

    private val metaPromise: Deferred<AdMeta> by lazy { metaPromise(this) }

    internal val playAds: DelayedArray<Deferred<Ad.InLine>, Deferred<Unit>> by lazy { playAds(this) }

    /**
     * Every call awaits the same lazy Deferred, so the ads play only once per view.
     */
    override suspend fun play() = playPromise.await()

    private val playPromise: Deferred<Unit> by lazy { playPromise(this) }

    // Follows wrapper ads until an inline ad is reached, at most 5 levels deep
    internal suspend fun unwrap(wrapper: Ad?, nestingCount: Int): Ad.InLine? {
        // Depths 0 to 4 are allowed. The throw at depth 5 is caught by the depth 4 call's catch
        // around its recursive call, which reports the error, hits its own error URLs and returns
        // null.
        if (nestingCount >= 5) {
            throw Exception("Vast loading recursion")
        }
        when (wrapper) {
            is Ad.InLine -> {
                this.settings?.vastProcessingListener?.endProcessingAd(wrapper, sessionId)
                return wrapper
            }
            is Ad.Wrapper -> {
                this.settings?.vastProcessingListener?.gotWrapperAd(wrapper, sessionId)
                try {
                    val data = NetworkManagerImpl.getData(wrapper.referenceUri, this.settings?.forceHttps ?: false)
                    val vast = VAST.init(data)
                    val ad = vast.ads.firstOrNull()
                    if (ad != null) {
                        // Applies Ad's += operator with the wrapper to the fetched ad before that
                        // ad is unwrapped further.
                        ad += wrapper
                    } else {
                        this.settings?.vastProcessingListener?.gotNoBannerWhileUnwrap(wrapper, sessionId)
                    }
                    // A fetched VAST with no ads recurses with null, which falls to the else
                    // branch and returns null.
                    return unwrap(ad, nestingCount + 1)
                } catch (e: Exception) {
                    this.settings?.vastProcessingListener?.gotErrorWhileUnwrap(wrapper, e, sessionId)
                    wrapper.errors.map { Uri.parse(it) }.forEach {
                        hitUrl(it)
                    }
                    return null
                }
            }
            else -> return null
        }
    }

    /**
     * Resumes through the item so the resume event is tracked, then marks the overlay as playing.
     */
    override fun onPlay() {
        this.currentPlayerItem?.resume()
        this.vastViewOverlay.isPlaying(true)
    }

    override fun onSkip() {
        this.currentPlayerItem?.skip()
    }

    override fun onClose() {
        this.currentPlayerItem?.close()
    }

    override fun onGoto(context: VastViewGoToContext) {
        this.currentPlayerItem?.goto_(context)
    }

    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)

        // Pauses the player directly rather than through PlayerItem.pause, so no pause tracking
        // event is sent on focus loss.
        if (!hasWindowFocus) {
            findViewById<PlayerLayerView>(R.id.player_layer)?.pause()
            this.vastViewOverlay.isPlaying(false)
        }
    }

    override fun prepare(data: Any?, adSettings: AdSettings) {
        // A data value that is not a VAST throws ClassCastException. Settings of any other type
        // become null, which setClickableAd does not allow.
        this.vast = data as VAST
        this.settings = adSettings as? VastSettings

        // The layout is inflated before the overlay is added, so the overlay is the later child
        // and FrameLayout draws it above the player.
        LayoutInflater.from(context).inflate(R.layout.view_vast_v, this, true)
        this.setBackgroundColor(Color.BLACK)

        val overlay = this.settings?.vastViewOverlayProducer?.invoke() ?: AdSDKVastViewOverlay(context)
        this.vastViewOverlay = overlay
        this.vastViewOverlay.setActionListener(this)

        this.addView(this.vastViewOverlay.view)

        // Pods take priority over plain ads, the same choice vastAds makes.
        this.adIterator = if (this.vast.pods.isNotEmpty()) {
            this.vast.pods.map { it.second }.iterator()
        } else {
            this.vast.ads.iterator()
        }
    }

    /**
     * Releases only the current item's player; items already replaced were deactivated by playAds.
     */
    override fun release() {
        this.currentPlayerItem?.reset()
    }

    internal suspend fun updateCanSkip(item: PlayerItem, value: Boolean) = PlayerItemCanSkip(item, value)()

    internal suspend fun updateCanClose(item: PlayerItem, value: Boolean) = PlayerItemCanClose(item, value)()

    internal suspend fun updateLoading(item: PlayerItem, value: Boolean) = PlayerItemIsLoading(item, value)()

    /**
     * Safe to call from any thread, because the overlay update is posted to the main dispatcher.
     */
    internal fun updateCounter(current: Double, total: Double) {
        GlobalScope.launch(Dispatchers.Main) {
            this@VASTView.vastViewOverlay.updateCounter(current, total)
        }
    }

}

/**
 * Inline ads of the VAST, unwrapped one after another as they are read; an ad that can't be
 * unwrapped fails its Deferred.
 */
internal fun vastAds(view: VASTView): DelayedArray<Ad, Deferred<Ad.InLine>> =
    getDelayed(if (view.vastPods.isNotEmpty()) view.vastPods else view.vastAdList).map { ad ->
        GlobalScope.async { view.unwrap(ad, 0) ?: throw Exception("No inline ad") }
    }

/**
 * VastAdMeta for an ad whose linear creative has a playable media file, NoBannerMeta otherwise.
 */
internal fun vastMetas(view: VASTView): DelayedArray<Deferred<Ad.InLine>, Deferred<AdMeta>> =
    view.vastAds.map { inlinePromise ->
        GlobalScope.async {
            // An ad that fails to unwrap counts as having no banner instead of failing the meta.
            val inline = try { inlinePromise.await() } catch (e: Exception) { return@async NoBannerMeta }
            // Only the first linear creative is checked; the ad is playable if any of its media
            // files has a type in mediaFileTypes.
            val playable = inline.creatives.filterIsInstance<Creative.Linear>().firstOrNull()
                ?.mediaFiles?.any { view.mediaFileTypes.contains(it.type) } ?: false
            if (!playable) return@async NoBannerMeta
            // Without an Exclusive extension the meta is not exclusive.
            VastAdMeta(inline.extensions.filterIsInstance<Extension.Exclusive>().firstOrNull()?.value ?: false)
        }
    }

/** The first ad that is not NoBannerMeta decides the meta of the view. */
internal fun metaPromise(view: VASTView): Deferred<AdMeta> = GlobalScope.async {
    view.vastMetas.pipeAsync { it is NoBannerMeta }.await() ?: NoBannerMeta
}

/** Plays each inline ad in its own PlayerItem, the previous one being deactivated. */
internal fun playAds(view: VASTView): DelayedArray<Deferred<Ad.InLine>, Deferred<Unit>> =
    view.vastAds.map { inlinePromise ->
        GlobalScope.async(Dispatchers.Main) {
            // A failed unwrap skips the ad silently, so playback moves on to the next one.
            val inline = try { inlinePromise.await() } catch (e: Exception) { return@async }
            // The previous item is deactivated first, which pauses it and detaches it before the
            // new item attaches itself in its init.
            view.currentPlayerItem?.isActive = false
            val item = view.PlayerItem(inline)
            view.currentPlayerItem = item
            // Joining the play job keeps this Deferred pending until playAction has returned.
            item.play().join()
        }
    }

/** Plays the ads in order. */
internal fun playPromise(view: VASTView): Deferred<Unit> = GlobalScope.async {
    // The await waits until the whole chain of play Deferreds has finished; Unit follows so that
    // value is returned rather than whatever the await yields.
    view.playAds.pipeAsync().await()
    Unit
}
