/*
 * Hosts a VAST video ad: a layout with the player layer, plus an overlay view added in prepare,
 * and a view-owned coroutine scope on Dispatchers.Default. Call prepare first; it stores the model
 * and settings, creates a PlayerItem and attaches the overlay. play then suspends until PlayerItem
 * ends the ad through success, close, skip or error, each of which sends on PlayerItem's channel.
 * Player events and overlay actions go through PlayerItem, which fires tracking URLs on IO and
 * posts overlay updates to Main. release stops the player and cancels the scope.
 */
package ru.valvoro.ctc_android_adsdk.view

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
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
import ru.valvoro.interfaces.adstate.VastAdMeta
import ru.valvoro.models.Extension
import ru.valvoro.models.TrackingEvent
import ru.valvoro.models.VastVideoModel
import ru.valvoro.models.VideoClick

internal class VASTVideoView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), VastViewOverlayListener, AdView, CoroutineScope {
    /**
     * Listeners notified with onAdFinished or onAdError when the ad ends by finishing, skipping,
     * closing after a click, or failing.
     */
    override var multicast: MulticastDelegate<AdViewListener> = MulticastDelegate()
    /**
     * SupervisorJob keeps one failed launch from cancelling the others. Cancelling it in release
     * stops all pending work.
     */
    private val job = SupervisorJob()
    override val coroutineContext = Dispatchers.Default + job

    private var settings: VastSettings? = null

    private var playerItem: PlayerItem? = null
    /**
     * Set only by prepare. getMeta or any PlayerItem method called before prepare throws
     * UninitializedPropertyAccessException.
     */
    lateinit var model: VastVideoModel
    var vastViewOverlay: VastViewOverlay? = null
    override suspend fun getMeta(): AdMeta {
        // Only the first Exclusive extension counts. With none, the ad is reported as not
        // exclusive.
        val exclusive = model.extensions.filterIsInstance<Extension.Exclusive>().firstOrNull()?.value ?: false
        return VastAdMeta(exclusive)
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_vast_v, this, true)
        isFocusable = false
    }

    /**
     * Can be called off the main thread, so both updates are posted to Main. The listener gets
     * whole seconds, truncated: 12.9 becomes 12.
     */
    fun updateCounter(current: Double, total: Double) {
        launch(Dispatchers.Main) {
            settings?.vastTrackingListener?.onTimeUpdate(current.toInt())
            vastViewOverlay?.updateCounter(current, total)
        }
    }

    override fun onClose() {
        settings?.vastTrackingListener?.onClose()
        playerItem?.close()
    }

    override fun onGoto(context: VastViewGoToContext) {
        settings?.vastTrackingListener?.goTo()
        playerItem?.goto_(context)
    }

    override fun onPlay() {
        settings?.vastTrackingListener?.onPlay()
        playerItem?.resume()
        vastViewOverlay?.isPlaying(true)
    }

    override fun onSkip() {
        settings?.vastTrackingListener?.onSkip()
        playerItem?.skip()
    }

    /**
     * Losing window focus pauses the player layer directly, not through PlayerItem.pause, so no
     * pause tracking event is sent. The overlay is switched to its paused state so the user can
     * resume with onPlay.
     */
    override fun onWindowFocusChanged(hasWindowFocus: Boolean) {
        super.onWindowFocusChanged(hasWindowFocus)
        if (!hasWindowFocus) {
            findViewById<PlayerLayerView>(R.id.player_layer)?.pause()
            vastViewOverlay?.isPlaying(false)
        }
    }

    override suspend fun play() {
        // Waits for the whole ad. The job finishes only after PlayerItem's channel receives a
        // value or the wait is cancelled.
        playerItem?.play()?.join()
    }

    override fun prepare(data: Any?, adSettings: AdSettings) {
        // Any data that is not a VastVideoModel makes this cast throw ClassCastException.
        model = data as VastVideoModel
        playerItem = PlayerItem()
        // With non-VAST settings this is null, and every settings-driven feature (tracking
        // listener, URL handler, confirmation, forceHttps) is skipped.
        settings = adSettings as? VastSettings
        vastViewOverlay = settings?.vastViewOverlayProducer?.invoke() ?: AdSDKVastViewOverlay(context)
        vastViewOverlay?.setActionListener(this)
        // A produced overlay may still be attached to an earlier parent. addView throws
        // IllegalStateException for a child that already has a parent, so it is detached first.
        if (vastViewOverlay?.view?.parent != null) {
            (vastViewOverlay?.view?.parent as? ViewGroup)?.removeView(vastViewOverlay?.view)
        }
        addView(vastViewOverlay?.view)
    }

    override fun release() {
        playerItem?.reset()
        // After this, launch calls from PlayerItem no longer run, so tracking and overlay updates
        // stop.
        coroutineContext.cancel()
    }

    /**
     * Holds the playback state of one ad. It reacts to player callbacks and overlay actions, and
     * it signals the end of the ad on channel.
     */
    inner class PlayerItem : UserPlayerActions, PlayerLayerViewDelegate {
        private val player: PlayerLayerView? = findViewById(R.id.player_layer)
        /**
         * Backed by the outer view's clickability, so both the view and the overlay are toggled
         * together.
         */
        private var interactive: Boolean
            get() = this@VASTVideoView.isClickable
            set(value) {
                this@VASTVideoView.isClickable = value
                vastViewOverlay?.isInteractive(value)
            }
        private var canSkip = false
        private var canClose = false
        private var canGoTo = false
        private var canGoToByLabel = false

        private var isLoading = false
        private var isPlaying = false

        /**
         * A rendezvous channel: a send suspends until play's receive takes the value, so it
         * completes the waiting play job.
         */
        val channel = Channel<Boolean>()

        /**
         * Becoming active attaches this item as the player's listener. Becoming inactive detaches
         * it and pauses the player.
         */
        override var isActive: Boolean = false
            set(value) {
                field = value
                if (value)
                    player?.listener = this
                else {
                    player?.listener = null
                    player?.pause()
                }
            }

        init {
            isActive = true
        }

        private var lastAdId: String? = null

        override fun reset() {
            player?.pause()
            player?.releasePlayer()
            isPlaying = false
        }

        /**
         * The catch also absorbs the CancellationException thrown when the scope is cancelled, so
         * release simply ends a pending play.
         */
        fun play() = launch(Dispatchers.Main) {
            try {
                preparePlayerForNewAd()
                channel.receive()
            } catch (e: Exception) {
                // a failed or cancelled wait just ends playback
            }
        }

        fun hitUrl(uri: Uri) {
            launch(Dispatchers.IO) {
                // Fire-and-forget: the result of the request is not checked.
                NetworkManagerImpl.touch(uri, settings?.forceHttps ?: false)
            }
        }

        fun openAd(goToContext: VastViewGoToContext) {
            // Only a click on the label also fires the AddClick extension URLs.
            if (goToContext == VastViewGoToContext.Label)
                model.extensions.filterIsInstance<Extension.AddClick>().forEach { extension -> hitUrl(extension.value) }
            // Every non-through click URL is pinged. Only the first through URL is opened.
            model.videoClicks.filter { it?.type != VideoClick.ClickType.through }.mapNotNull { it?.clickUrl }
                .forEach { hitUrl(it) }
            model.videoClicks.firstOrNull { it?.type == VideoClick.ClickType.through }?.clickUrl?.let { uri ->
                settings?.showUrlHandler?.invoke(uri.toString())
                    ?: run {
                        val intent = Intent().apply {
                            action = android.content.Intent.ACTION_VIEW
                            data = uri
                        }
                        if (intent.resolveActivity(context.packageManager) != null) {
                            context.startActivity(intent)
                        } else {
                            // If no activity can open the link, the method returns before the
                            // CloseAct handling, and the ad keeps its current playback state.
                            return
                        }
                    }
                // A CloseAct of true ends the ad after the click. A false value, or no CloseAct,
                // only pauses the ad.
                model.extensions.filterIsInstance<Extension.CloseAct>().firstOrNull()?.value?.let { listener ->
                    if (listener) {
                        multicast { it.onAdFinished(this@VASTVideoView) }
                        close()
                    } else
                        pause()
                } ?: run {
                    pause()
                }
            }
        }

        /**
         * Sends every tracking URL registered for this event type. With no matching events,
         * nothing is sent.
         */
        fun track(type: TrackingEvent.EventType) {
            model.trackingEvents.filter { it?.type == type }.mapNotNull { Uri.parse(it?.trackUrl) }
                .forEach { uri -> hitUrl(uri) }
        }

        fun preparePlayerForNewAd() {
            // Resets all UI and state flags before loading, so a reused item starts with skip,
            // close and goto disabled and loading shown.
            updateCounter(0.0, model.creativeDuration)
            player?.pause()
            isActive = true
            setCanSkip(false)
            setCanClose(false)
            setLoading(true)
            interactive = false
            isPlaying = false
            // Must be set before the extensions loop, because the StartTime case reads it.
            canGoTo = model.extensions.filterIsInstance<Extension.IsClickable>().firstOrNull()?.value == true
            // Label goto is enabled at once only for clickable ads without a StartTime. With a
            // StartTime it waits for that point.
            setCanGoToByLabel(canGoTo && model.extensions.none { it is Extension.StartTime })
            // A default title is set first; an AdTitle extension in the loop below replaces it.
            vastViewOverlay?.adTitleText(resources.getText(R.string.default_ad_title).toString())
            // Quartile events fire at fractions of creativeDuration: a 20-second creative tracks
            // at 5, 10 and 15 seconds.
            player?.pointsHandlers?.addAll(
                listOf<TrackAction>(
                    Once(model.creativeDuration * 0.25) { track(TrackingEvent.EventType.firstQuartile) },
                    Once(model.creativeDuration * 0.5) { track(TrackingEvent.EventType.midpoint) },
                    Once(model.creativeDuration * 0.75) { track(TrackingEvent.EventType.thirdQuartile) },
                    Any { updateCounter(it, model.creativeDuration) },
                )
            )
            model.extensions.forEach { extension ->
                when (extension) {
                    is Extension.LinkTxt -> {
                        vastViewOverlay?.adLinkText(extension.value)
                    }

                    is Extension.AdTitle -> {
                        vastViewOverlay?.adTitleText(extension.value)
                    }

                    is Extension.SkipTime -> {
                        // SkipTime enables skip and SkipTime2 enables close, each at its own
                        // playback time in seconds.
                        player?.pointsHandlers?.add(Once(extension.value) { setCanSkip(true) })
                    }

                    is Extension.SkipTime2 -> {
                        player?.pointsHandlers?.add(Once(extension.value) { setCanClose(true) })
                    }

                    is Extension.FiveSecondPoint -> {
                        // Fixed at 5 seconds of playback, whatever the creative length.
                        player?.pointsHandlers?.add(Once(5.0) { hitUrl(extension.value) })
                    }

                    is Extension.StartTime -> {
                        if (canGoTo)
                            player?.pointsHandlers?.add(Once(extension.value) { setCanGoToByLabel(true) })
                    }

                    else -> {}
                }

            }
            player?.listener = this
            player?.playUrl(model.videoUrl)
            player?.seek(0.0)
        }

        override fun playerStateDidChanged(player: PlayerLayerView, state: PlayerState) {
            when (state) {
                PlayerState.ReadyToPlay -> {
                    // Impressions, start and creativeView fire once per adId; a later ReadyToPlay
                    // for the same ad only restores interactivity.
                    if (lastAdId != model.adId) {
                        lastAdId = model.adId
                        model.extensions
                            .filterIsInstance<Extension.CustomTracking>().mapNotNull { it.value }.plus(
                                model.impression.mapNotNull { uri -> Uri.parse(uri) }
                            ).forEach {
                                hitUrl(it)
                            }
                        track(TrackingEvent.EventType.start)
                        track(TrackingEvent.EventType.creativeView)

                    }
                    interactive = true
                }

                PlayerState.BufferFinished -> setLoading(false)

                // Buffering while already playing does not show the loading indicator.
                PlayerState.Buffering -> if (!isPlaying) setLoading(true)

                PlayerState.PlayedToTheEnd -> success()
                PlayerState.Error -> error()
                else -> {}
            }
        }

        override fun playerBitrateChanged(player: PlayerLayerView, oldBitrate: Double, newBitrate: Double) {
        }

        override fun playerLoadedTimeDidChange(player: PlayerLayerView, loadedDuration: Double, totalDuration: Double) {
        }

        override fun playerPlayTimeDidChange(player: PlayerLayerView, currentTime: Double, totalTime: Double) {
        }

        override fun playerIsPlaying(player: PlayerLayerView, playing: Boolean) {
            isPlaying = playing
            setLoading(false)
        }

        private fun showDialog(goToContext: VastViewGoToContext) {
            // With no confirmation callback configured, nothing happens. Declining the
            // confirmation resumes playback through onPlay.
            settings?.adShowConfirmation?.invoke { open ->
                if (open)
                    openAd(goToContext)
                else onPlay()
            }
        }

        private fun success() {
            track(TrackingEvent.EventType.complete)
            // Runs on Default. The send waits for play's receive, then listeners are told the ad
            // finished.
            launch {
                channel.send(false)
                multicast {
                    it.onAdFinished(this@VASTVideoView)
                }
            }
            reset()
        }

        override fun close() {
            track(TrackingEvent.EventType.close)
            reset()
            launch {
                this@VASTVideoView.playerItem?.channel?.send(false)
            }
        }

        fun error() {
            model.errors.forEach {
                hitUrl(Uri.parse(it))
            }
            launch {
                channel.send(false)
            }
            // Unlike success, listeners are notified right away, before the channel send
            // completes.
            multicast { it.onAdError(this@VASTVideoView) }
            reset()
        }

        override fun goto_(goTocontext: VastViewGoToContext) {
            // Goto is refused for non-clickable ads. A label goto is also refused until label goto
            // has been enabled.
            if (!canGoTo)
                return
            if (goTocontext == VastViewGoToContext.Label && !canGoToByLabel)
                return
            showDialog(goTocontext)
        }

        override fun pause() {
            track(TrackingEvent.EventType.pause)
            player?.pause()
        }

        override fun resume() {
            track(TrackingEvent.EventType.resume)
            player?.play()
        }

        override fun skip() {
            track(TrackingEvent.EventType.skip)
            // SkipAd extension URLs are pinged in addition to the skip tracking event.
            model.extensions.filterIsInstance<Extension.SkipAd>().mapNotNull { it.value }
                .forEach { hitUrl(it) }
            reset()
            multicast { it.onAdFinished(this@VASTVideoView) }
            launch {
                this@VASTVideoView.playerItem?.channel?.send(false)
            }
        }

        /**
         * Flags change immediately; the overlay and tracking listener are updated later on Main.
         * The same applies to the setters below.
         */
        private fun setLoading(value: Boolean) {
            isLoading = value
            launch(Dispatchers.Main) {
                settings?.vastTrackingListener?.onBuffering(value)
                vastViewOverlay?.isLoading(value)
            }
        }

        fun setCanGoToByLabel(value: Boolean) {
            // On a TV player, label goto stays disabled whatever is requested.
            val value = value && settings?.isTvPlayer != true
            canGoToByLabel = value
            launch(Dispatchers.Main) {
                vastViewOverlay?.canGoto(value)
            }
        }

        fun setCanSkip(value: Boolean) {
            canSkip = value
            launch(Dispatchers.Main) {
                vastViewOverlay?.canSkip(value)
            }
        }

        fun setCanClose(value: Boolean) {
            canClose = value
            launch(Dispatchers.Main) {
                vastViewOverlay?.canClose(value)
            }
        }
    }
}
