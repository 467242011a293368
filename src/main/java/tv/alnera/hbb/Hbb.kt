/*
 * Finds VAST ads through a VastScanner and shows them in a TvisManager overlay at a time the ad
 * itself names. load or start sets isSearching and starts the scanner. The scanner then calls back
 * into this class through ScannerListener, and vastDetected reads the ad's extensions to schedule
 * the next scan and to post a delayed show on the main looper. show starts the overlay with the
 * pending delayedVast. stop clears the search flag, the pending ad, the overlay and any posted
 * callbacks. Builder gathers the optional parts, and Hbb counts as initialised only when a
 * fragment manager, a frame layout id and a non-empty pageUrl are all set.
 */
package tv.alnera.hbb

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.webkit.WebSettings
import androidx.fragment.app.FragmentManager
import okhttp3.OkHttpClient
import tv.alnera.hbb.listeners.VpaidListener
import tv.alnera.hbb.player.HbbConfig
import tv.alnera.hbb.player.PlayerConfig
import tv.alnera.hbb.ui.TvisManager
import tv.alnera.hbb.utils.Logger
import tv.alnera.hbb.utils.Time
import tv.alnera.hbb.utils.TimeConverter
import tv.alnera.hbb.vast.ScannerListener
import tv.alnera.hbb.vast.VastScanner
import tv.alnera.lime_vast.data.VastResult
import tv.alnera.lime_vast.okhttp.Client

class Hbb(
    private var context: Context,
    private var frameLayoutId: Int?,
    private var fragmentManager: FragmentManager?,
    private var debugInterface: DebugInterface?,
    private val idfa: String,
    private var playerConfig: PlayerConfig,
    private val isTvis: Boolean,
    private val tvMode: Boolean,
    private val ftsHelper: FtsHelper?,
    private val okHttpClient: OkHttpClient,
    private val userAgent: String
) : ScannerListener {

    private var vpaidListener: VpaidListener? = null
    /**
     * Set to false by load and back to true by start and stop; vastDetected keeps the ad in
     * delayedVast only while this is false.
     */
    private var autoPlay = true
    /**
     * Epoch-millisecond time taken from TVISNextRequestAt; 0 means none, and load resets it after
     * each call.
     */
    private var nextRequest = 0L

    /**
     * Bound to the main looper so that show runs on the UI thread; stop removes every callback
     * posted here.
     */
    private val showHandler = Handler(Looper.getMainLooper())
    private var tvisManager: TvisManager? = null

    private var isInit = false
    private var tvisUrl: String? = null //@see setUrl()
    /**
     * Gates the scanner callbacks, so results that arrive after stop are dropped.
     */
    private var isSearching = false
    /**
     * The detected ad waiting for show; isLoaded reports whether one is held.
     */
    private var delayedVast: VastResult? = null

    private var hbbConfig: HbbConfig? = null

    private var vastScanner: VastScanner? = null

    private constructor(builder: Builder) : this(
        builder.context,
        builder.frameLayout,
        builder.fragmentManager,
        builder.debugInterface,
        builder.idfa,
        builder.playerConfig,
        builder.isTvis,
        builder.tvMode,
        builder.ftsHelper,
        builder.okHttpClient,
        builder.userAgent
    ) {
        // Probes WebSettings first; any failure is rethrown as the ClassNotFoundException that
        // Builder.build declares.
        try {
            WebSettings.getDefaultUserAgent(context)
        } catch (e: Exception) {
            throw ClassNotFoundException("WebSettings is not available. Hbb unable to work properly.")
        }
        // The scanner's HTTP client is built over okHttpClient with the shared preferences named
        // COOKIE_STORAGE.
        val preferences = context.getSharedPreferences("COOKIE_STORAGE", 0)
        // start refuses to run unless this is true.
        isInit = fragmentManager != null
                && frameLayoutId != null
                && playerConfig.pageUrl.isNotEmpty()
        vastScanner = VastScanner(
            context,
            this,
            debugInterface,
            idfa,
            Client.getClient(okHttpClient, preferences),
            userAgent
        )
    }

    override fun vastNoBanner() {
        if (isSearching) {
            vpaidListener?.vpaidNoBanner()
        }
    }

    override fun vastDetected(vast: VastResult?, isTvis: Boolean) {
        if (!isSearching) {
            return
        }

        if (vast == null) {
            vpaidListener?.vpaidLoadError("vast init error")
            return
        }

        if (!autoPlay) {
            delayedVast = vast
        }

        Logger.log("userMinutes ${Time.timeDiff}")

        // Both delays below are measured against this clock: the FtsHelper time if present, else
        // Time.current.
        val playerTimeMs = getFts() ?: Time.current

        val nextRequestAt = vast.ad?.extensions?.get("TVISNextRequestAt")
        if (nextRequestAt != null) {
            // The string is parsed first with milliseconds, then without them; a result of 0L
            // counts as a parse failure.
            nextRequest = TimeConverter.convertFromString(nextRequestAt.toString(), "yyyy-MM-dd'T'HH:mm:ss.SSSZ")
            if (nextRequest == 0L) {
                nextRequest = TimeConverter.convertFromString(nextRequestAt.toString(), "yyyy-MM-dd'T'HH:mm:ssZ")
            }
            // Example: nextRequest 10:00:30.000 against playerTime 10:00:00.000 gives 30000, so
            // the next scan runs in 30 s; a delay of zero or less stops the scanner.
            val delay = nextRequest - playerTimeMs
            Logger.log("delay $delay = nextRequest $nextRequest playerTime $playerTimeMs")
            if (delay > 0) {
                vastScanner?.scheduleTask(delay)
            } else {
                vastScanner?.stop(true)
            }
        }

        val displayAt = vast.ad?.extensions?.get("TVISDisplayAt")
        if (displayAt != null) {
            var displayTime = TimeConverter.convertFromString(displayAt.toString(), "yyyy-MM-dd'T'HH:mm:ss.SSSZ")
            if (displayTime == 0L) {
                displayTime = TimeConverter.convertFromString(displayAt.toString(), "yyyy-MM-dd'T'HH:mm:ssZ")
            }

            val delay = displayTime - playerTimeMs
            Logger.log("delay $delay = displayAt $displayTime playerTime $playerTimeMs")

            // A display time already passed triggers an immediate rescan and drops the pending ad
            // and the overlay; the listener gets no vpaidLoaded call in this case.
            if (delay <= 0) {
                debugInterface?.addRow("delayed tvis error, delay $delay ms")

                vastScanner?.scheduleTask(0L)

                delayedVast = null
                tvisManager?.stop()
                tvisManager = null
                return
            }

            // A positive delay posts show and reports loaded(true); without TVISDisplayAt the
            // listener gets loaded(false) and nothing is posted.
            runShowTask(vast, delay, isTvis)

            vpaidListener?.vpaidLoaded(true)
            return
        } else {
            vpaidListener?.vpaidLoaded(false)
        }
    }

    override fun getFts(): Long? {
        return ftsHelper?.fts
    }

    override fun onRequest() {
        vpaidListener?.vpaidRequested()
    }

    fun setVpaidListener(vpaidListener: VpaidListener?) {
        this.vpaidListener = vpaidListener
    }

    /**
     * Rejects blank URLs; passing the URL already set returns early and changes nothing.
     */
    fun setUrl(tvisUrl: String) {
        Logger.log("tvisUrl = $tvisUrl")

        if (tvisUrl.isBlank()) {
            throw IllegalArgumentException("TVIS url should not be empty or blank")
        }

        if (this.tvisUrl.equals(tvisUrl)) { //do not touch scanner
            return
        }

        this.tvisUrl = tvisUrl
    }

    fun setHbbConfig(hbbConfig: HbbConfig) {
        this.hbbConfig = hbbConfig
    }

    /**
     * This method does not work properly
     */
    @Deprecated("Do not use this method, it's unstable")
    fun start(delayedRequest: Boolean) {
        // Needs isInit and a URL set through setUrl or the lambda overload of load.
        if (!isInit) throw IllegalStateException("Hbb has not init")
        if (tvisUrl.isNullOrEmpty()) throw NullPointerException("TVIS url has not set")

        isSearching = true
        autoPlay = true

        // With delayedRequest, the scanner is restarted and scheduled at once instead of calling
        // load.
        if (!delayedRequest) load(false, true)
        else {
            vastScanner?.stop(true)
            vastScanner?.scheduleTask(0L)
        }
    }

    fun load(delayedRequest: Boolean, isTvis: Boolean) {
        // Any running search is cancelled before a new one starts; autoPlay false means the
        // detected ad is kept for show.
        if(isSearching) vastScanner?.stop(true) //kill current search
        autoPlay = false
        isSearching = true

        vastScanner?.stop(true)

        if (!delayedRequest) {
            // tvisUrl!! throws if no URL was set before an immediate load.
            vastScanner?.start(tvisUrl!!, null, false, isTvis)
        } else {
            val playerTime = getFts() ?: Time.current
            // nextRequest comes from the last detection. Example: nextRequest 0 gives a negative
            // delay, which is clamped to an immediate scheduleTask(0).
            val delay = nextRequest - playerTime

            if (delay < 0L) vastScanner?.scheduleTask(0L)
            else vastScanner?.scheduleTask(delay)
        }

        // Reset so that a later delayed load without a fresh detection runs at once.
        nextRequest = 0L
    }

    fun load(delayedRequest: Boolean, isTvis: Boolean, params: (Unit) -> String) {
        // The lambda is called once now for the URL and is also handed to the scanner as
        // urlDelegate.
        tvisUrl = params.invoke(Unit)
        vastScanner?.urlDelegate = params
        load(delayedRequest, isTvis)
    }

    fun show(isTvis: Boolean = false) {
        // Stops any current overlay, but initTvisManager builds a new one only when none exists,
        // so a manager that is still held gets restarted with the pending ad.
        if (delayedVast != null) {
            tvisManager?.stop()
            initTvisManager(isTvis)
            debugInterface?.addRow("tvis start for delayerVast")
            tvisManager?.start(delayedVast!!, ftsHelper, hbbConfig)
            delayedVast = null
        }
    }

    /**
     * force is passed straight to the scanner; everything else is cleared regardless.
     */
    fun stop(force: Boolean) {
        isSearching = false
        vastScanner?.stop(force)
        tvisManager?.stop()
        tvisManager = null
        delayedVast = null
        autoPlay = true
        showHandler.removeCallbacksAndMessages(null)
    }

    fun stopRequest() {
        vastScanner?.stop(true)
    }

    fun reloadPage(){
        tvisManager?.reloadPage()
    }

    fun isSearching(): Boolean {
        return isSearching
    }

    fun isLoaded(): Boolean {
        return delayedVast != null
    }

    fun isShowing(): Boolean {
        return tvisManager != null && tvisManager?.isShowing() == true
    }

    fun isExpanded(): Boolean {
        // Requires showing first, so an expanded but hidden overlay reads as false.
        return isShowing() && tvisManager != null && tvisManager?.isExpanded() == true
    }

    /**
     * Changes the shared playerConfig, so both the current overlay and any later one use the new
     * page.
     */
    fun setTvisPage(url: String) {
        playerConfig.pageUrl = url
        tvisManager?.setPlayerConfig(playerConfig)
    }

    /**
     * displayTime is a relative delay in milliseconds, not an absolute time.
     */
    private fun runShowTask(vast: VastResult, displayTime: Long, isTvis: Boolean) {
        debugInterface?.addRow("delayed tvis start after $displayTime ms")
        showHandler.postDelayed({
            show(isTvis)
        }, displayTime)
    }

    private fun initTvisManager(isTvis: Boolean) {
        if (tvisManager == null) {
            // The !! operators throw if the Builder got no frame layout or fragment manager.
            tvisManager = TvisManager(frameLayoutId!!, fragmentManager!!, vpaidListener, playerConfig, isTvis, tvMode, okHttpClient, userAgent)
            tvisManager?.setPlayerConfig(playerConfig)
        }
    }

    fun setHbbLayoutParams() = tvisManager?.setHbbLayoutParams()

    /**
     * The default userAgent calls WebSettings when the Builder is created, before the constructor
     * probe runs.
     */
    class Builder(
        val context: Context,
        val idfa: String,
        val okHttpClient: OkHttpClient = OkHttpClient(),
        val userAgent: String = WebSettings.getDefaultUserAgent(context)
    ) {

        var frameLayout: Int? = null
            private set
        var fragmentManager: FragmentManager? = null
            private set
        var debugInterface: DebugInterface? = null
            private set
        var isTvis: Boolean = false
            private set
        var tvMode: Boolean = false
            private set

        var ftsHelper: FtsHelper? = null
            private set

        var playerConfig: PlayerConfig = PlayerConfig.Builder().build()
            private set

        fun frameLayout(frameLayout: Int) = apply { this.frameLayout = frameLayout }
        fun setTvis(isTvis: Boolean) = apply { this.isTvis = isTvis }
        fun setTvMode(tvMode: Boolean) = apply { this.tvMode = tvMode }
        fun setFtsHelper(ftsHelper: FtsHelper?) = apply { this.ftsHelper = ftsHelper }
        fun fragmentManager(fragmentManager: FragmentManager) = apply { this.fragmentManager = fragmentManager }
        fun debugInterface(debugInterface: DebugInterface?) = apply { this.debugInterface = debugInterface }
        fun playerConfig(playerConfig: PlayerConfig) = apply { this.playerConfig = playerConfig }

        // Fails with ClassNotFoundException when WebSettings cannot supply a default user agent.
        @Throws(ClassNotFoundException::class)
        fun build(): Hbb {
            return Hbb(this)
        }
    }
}
