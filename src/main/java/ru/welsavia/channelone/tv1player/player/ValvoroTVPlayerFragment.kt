/*
 * Hosts a live stream player inside a fragment and takes it from configuration to playback, error
 * handling and casting. onCreate builds a PlayerConfiguration from the arguments and a Retrofit
 * client, and onViewCreated binds the views and then fetches a remote config on the IO dispatcher.
 * initializePlayer creates the player and an OrbitInfoProvider, whose result reaches
 * streamDataReceiver; that sets up EPG and tracking and starts a LiveStreamInfoProvider, whose
 * playlistListener builds a LiveStreamInfoResolver and calls startPlayer. Failures converge on
 * processError, which informs the client listener and an error handler whose default shows a retry
 * or exit dialog, and retry re-enters the chain. A wifi broadcast receiver registered in onResume
 * launches restartCastDiscovery in cafScannerJob, and onPause releases the multicast lock that
 * startCastDiscovery takes.
 */
package ru.welsavia.channelone.tv1player.player

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.google.android.exoplayer2.drm.UnsupportedDrmException
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView

import java.net.CookieHandler
import java.net.InetAddress
import java.net.UnknownHostException

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import retrofit2.Retrofit

import ru.welsavia.channelone.tv1player.R
import ru.welsavia.channelone.tv1player.ValvoroSDK
import ru.welsavia.channelone.tv1player.ad.AdClickListener
import ru.welsavia.channelone.tv1player.api.LiveStreamInfoProvider
import ru.welsavia.channelone.tv1player.api.OrbitInfoProvider
import ru.welsavia.channelone.tv1player.api.PlayerConfigApi
import ru.welsavia.channelone.tv1player.api.RetrofitOkHttpClient
import ru.welsavia.channelone.tv1player.api.RetrofitSimpleClient
import ru.welsavia.channelone.tv1player.api.SecondaryApiErrorListener
import ru.welsavia.channelone.tv1player.api.StreamDataCallback
import ru.welsavia.channelone.tv1player.api.entries.CafSender
import ru.welsavia.channelone.tv1player.api.entries.Tracking
import ru.welsavia.channelone.tv1player.api.model.LiveStreamApiDataSource
import ru.welsavia.channelone.tv1player.api.model.OrbitTrackingData
import ru.welsavia.channelone.tv1player.cast.ChromeCastDeviceViewModel
import ru.welsavia.channelone.tv1player.cast.ChromeCastIsAvailableListener
import ru.welsavia.channelone.tv1player.cast.ChromeCastService
import ru.welsavia.channelone.tv1player.cast.ChromeCastStreamListener
import ru.welsavia.channelone.tv1player.dialog.SelectChromeCastDeviceDialogFragment
import ru.welsavia.channelone.tv1player.dialog.SelectQualityDialogFragment
import ru.welsavia.channelone.tv1player.dialog.SimpleDialogFragment
import ru.welsavia.channelone.tv1player.entities.DrmInfo
import ru.welsavia.channelone.tv1player.entities.Quality
import ru.welsavia.channelone.tv1player.epg.EpgApiListener
import ru.welsavia.channelone.tv1player.epg.EpgProvider
import ru.welsavia.channelone.tv1player.exceptions.EmptyUrlsQueueException
import ru.welsavia.channelone.tv1player.exceptions.StreamException
import ru.welsavia.channelone.tv1player.player.model.ErrorCodeType
import ru.welsavia.channelone.tv1player.player.model.GeoInfo
import ru.welsavia.channelone.tv1player.player.model.LiveStreamInfo
import ru.welsavia.channelone.tv1player.player.model.OrbitDependentlyDataSource
import ru.welsavia.channelone.tv1player.player.model.OrbitInfo
import ru.welsavia.channelone.tv1player.player.model.mapper.GeoInfoMapper
import ru.welsavia.channelone.tv1player.player.model.mapper.OrbitDependentlyDataSourceMapper
import ru.welsavia.channelone.tv1player.repos.PlayerDataSourceRepo
import ru.welsavia.channelone.tv1player.tracker.internal.ValvoroStatiscticCallbacks
import ru.welsavia.channelone.tv1player.tracker.internal.ValvoroStatisticTracker
import ru.welsavia.channelone.tv1player.tracker.internal.model.TrackingConfigMapper
import ru.welsavia.channelone.tv1player.util.DrmUtils
import ru.welsavia.channelone.tv1player.util.IdHelper
import ru.welsavia.channelone.tv1player.util.Loggi
import ru.welsavia.channelone.tv1player.util.PlaybackPosition
import ru.welsavia.channelone.tv1player.util.StringUtils
import ru.welsavia.channelone.tv1player.util.TimeUtils
import ru.welsavia.channelone.tv1player.util.await
import ru.welsavia.channelone.tv1player.widget.LiveStreamControlsView
import ru.valvoro.ctc_android_adsdk.adSettings.VastViewOverlay

/**
 * Implements the dialog callback interfaces so that dialogs shown with this fragment as target
 * report back here, and implements CoroutineScope so that launch calls in this class run in the
 * fragment's own job.
 */
class ValvoroTVPlayerFragment: BaseFragment(), SimpleDialogFragment.DialogActionsListener,
    SelectQualityDialogFragment.DialogActionsListener, SelectChromeCastDeviceDialogFragment.DialogActionsListener,
    CoroutineScope {

    companion object {

        private const val TAG_MESSAGE_DIALOG = "message_dialog"
        /**
         * Request code given to the error dialog and also to the ChromeCast device dialog in
         * showAvailableChromeCastDevicesDialog.
         */
        private const val LIVE_STREAM_INFO_ERROR_REQUEST_CODE = 110
        private const val STATE_NEED_TO_SHOW_PRE_ROLL = "pre_roll_completed"
        private const val STATE_MAIN_VIDEO_PLAYBACK_COMPLETED = "main_video_playback_completed"
        private const val STATE_PLAYBACK_POSITION = "video_playback_position"
        private const val QUALITY_REQUEST_CODE = 111
        private val TAG = ValvoroTVPlayerFragment::class.java.simpleName

        /**
         * The bundle becomes the fragment arguments, which setupConfiguration reads in onCreate
         * and initializePlayerFromRemoteConfig reads for the config URL. A null bundle leaves
         * arguments null, so the config URL falls back to an empty string.
         */
        @JvmStatic
        fun createNewInstance(bundle: Bundle?): ValvoroTVPlayerFragment =
            ValvoroTVPlayerFragment().apply {
                arguments = bundle
            }

        /**
         * Milliseconds startCastDiscovery waits between checks while wifi is enabled but not yet
         * connected.
         */
        private const val CAF_RESTART_TIMEOUT = 2_000L
    }

    /**
     * A SupervisorJob, so one failing child coroutine does not cancel the others. onDestroyView
     * cancels only its children, so the scope stays usable if the view is created again.
     */
    private val job: CompletableJob = SupervisorJob()

    /**
     * Coroutines launched without an explicit dispatcher run on the main thread under the
     * fragment's job.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    private lateinit var retrofit: Retrofit

    /**
     * Built in playlistListener.onComplete from a fetched LiveStreamInfo. It stays null until the
     * first successful fetch, and startPlayer and initDrmInfo read it.
     */
    private var liveStreamInfoResolver: LiveStreamInfoResolver? = null

    /**
     * Set while an orbit request is in flight and cleared by collectStreamData or on cancel, so
     * cancelActiveCalls only reaches a request that is still pending.
     */
    private var currentOrbitInfoProvider: OrbitInfoProvider? = null
    /**
     * Set while a live stream info request is in flight and cleared by both playlistListener
     * outcomes.
     */
    private var currentLiveStreamInfoProvider: LiveStreamInfoProvider? = null

    private lateinit var logoProgressBar: ProgressBar
    private lateinit var largeProgressBar: ProgressBar
    private lateinit var valvoroLogo: ImageView

    /**
     * Replaced by a fresh player from createPlayer on every initialize or restart, and set to null
     * by removePlayerAndShowError.
     */
    private var valvoroTVPlayer: ValvoroTvPlayerApi? = null
    private var drmInfo: DrmInfo? = null
    private var geoInfo: GeoInfo? = null
    private var orbitDependentlyDataSource: OrbitDependentlyDataSource? = null
    /**
     * Handed to each player in createPlayer, so a producer set later takes effect only on the next
     * player that is created.
     */
    private var vastViewOverlayProducer: (() -> VastViewOverlay)? = null

    private lateinit var liveStreamVideoPanel: LiveStreamControlsView
    private lateinit var playerContainer: ViewGroup
    private lateinit var defaultBlackoutMessage: TextView
    private lateinit var debugInfo: TextView

    private var chromeCastService: ChromeCastService? = null

    private var simpleExoPlayerView: PlayerView? = null

    internal var valvoroTrackerCallbacks: ValvoroStatiscticCallbacks? = null

    /**
     * True from restoreState until startPlayer runs. While it is true, playlistListener and the
     * default argument of restartPlayer suppress autoplay.
     */
    private var mRestoring = false
    /**
     * Read by createPlayer, so a change in picture-in-picture mode reaches a new player through
     * its constructor and the current one through onPictureInPictureModeChanged.
     */
    private var isPictureInPicture = false
    /**
     * True between onPause and onResume. startPlayer passes it to the player so a start during the
     * hidden phase knows the fragment is not visible.
     */
    private var isHiddenState = false

    internal lateinit var playerConfiguration: PlayerConfiguration

    /**
     * Kept so that a fill type set before the view exists is applied later in initPlayerUi.
     */
    private var resizeMode = 0

    private var epgProvider: EpgProvider? = null

    /**
     * Starts true, is cleared by onTryToShowPreRoll and is passed to the data source as
     * isFirstStart, so a restart after a pre-roll attempt does not count as a first start.
     */
    private var needToShowPreRoll = true
    /**
     * Set by retry and consumed once by restartPlayer, which then fetches orbit and stream info
     * again instead of reusing the current resolver.
     */
    private var isNeedToGetNewLiveStreamInfo = false
    private var mainVideoWasStarted = false
    private var mainVideoPlaybackCompleted = false

    // A job for the coroutine that scans for ChromeCast devices when
    // the wifi configuration was changed.
    internal var cafScannerJob: Job? = null

    internal var cafSender: CafSender? = null

    // Multicast lock held while ChromeCast discovery runs.
    private var multicastLock: WifiManager.MulticastLock? = null

    /**
     * These listeners default to Empty objects, so callers never need null checks. Each setter
     * below stores the new value and also forwards it to the current player, and createPlayer
     * passes the stored value to every new player.
     */
    private var secondaryApiErrorListener: SecondaryApiErrorListener = SecondaryApiErrorListener.Empty

    private var fetchAvailableQualitiesListener: VideoPlayer.OnFetchAvailableQualitiesListener =
        VideoPlayer.OnFetchAvailableQualitiesListener.Empty

    private var onSubtitlesAvailableListener: VideoPlayer.OnSubtitlesAvailableListener = VideoPlayer.OnSubtitlesAvailableListener.Empty

    private var bufferingPlayerListener: BufferingPlayerListener =
        BufferingPlayerListener.Empty

    private var dialogButtonListener: DialogButtonListener? = null

    internal var mValvoroTVPlayerListener: ValvoroTVPlayerListener = ValvoroTVPlayerListener.Empty

    private var chromeCastIsAvailableListener: ChromeCastIsAvailableListener =
        ChromeCastIsAvailableListener.Empty

    private var chromeCastStreamListener: ChromeCastStreamListener =
        ChromeCastStreamListener.Empty

    private var adEventsListener: AdEventsListener = AdEventsListener.Empty

    private var playerStateListener: VideoPlayer.OnStateChangedListener = VideoPlayer.OnStateChangedListener.Empty

    /**
     * Runs on the main thread and stops early if the fragment is detached. It pauses the ad only
     * when adClickAutoPause is on, the ad has started and it is not already paused, and it opens
     * the URL in a browser either way.
     */
    private val defaultAdClickListener = object : AdClickListener {
        override fun onAdClicked(url: String) {
            runInMainThread {
                if (!isAdded) {
                    return@runInMainThread
                }

                val isStarted = valvoroTVPlayer?.isAdStarted ?: false
                val isPaused = valvoroTVPlayer?.isAdPaused ?: false
                val allowAutoPause = playerConfiguration.adClickAutoPause

                if (allowAutoPause && isStarted && !isPaused) {
                    valvoroTVPlayer?.pause()
                }

                openBrowser(url)
            }
        }
    }

    /**
     * Swapped by setAdClickListener, where passing null restores defaultAdClickListener.
     */
    private var adClickListener: AdClickListener = defaultAdClickListener

    /**
     * Cancels both pending network calls and clears their references, so their callbacks no longer
     * drive the fragment after the view is gone.
     */
    private fun cancelActiveCalls() {
        cancelActiveLiveStreamInfoProviderCall()
        cancelActiveOrbitInfoProviderCall()
    }

    private fun cancelActiveLiveStreamInfoProviderCall() {
        currentLiveStreamInfoProvider?.cancelActiveCall()
        currentLiveStreamInfoProvider = null
    }

    private fun cancelActiveOrbitInfoProviderCall() {
        currentOrbitInfoProvider?.cancelActiveCall()
        currentOrbitInfoProvider = null
    }

    /**
     * Releases the tracker and drops the reference, so tracker calls made afterwards through the
     * safe calls do nothing until initValvoroTracker runs.
     */
    private fun clearTracker() {
        valvoroTrackerCallbacks?.releaseTracker()
        valvoroTrackerCallbacks = null
    }

    /**
     * Builds a ModernValvoroTVPlayer from the views and configuration. It throws RuntimeException
     * when the player view is null, that is before initPlayerUi has run.
     */
    private fun createPlayer(): ValvoroTvPlayerApi {
        val panel = liveStreamVideoPanel as VideoPanel
        val userAgent = playerConfiguration.userAgent
        val tvPlayer = playerConfiguration.isTvPlayer
        val simpleExoPlayerView = simpleExoPlayerView ?: throw RuntimeException("Player view is null")

        // The lambda reads adClickListener at click time, so a listener set after the player
        // exists still receives its clicks.
        val onAdClicked: (String) -> Unit = { url ->
            adClickListener.onAdClicked(url)
        }

        val valvoroTVPlayer = ModernValvoroTVPlayer(
            panel,
            userAgent,
            playerContainer,
            tvPlayer,
            simpleExoPlayerView,
            completionCallbacks,
            bufferingPlayerListener,
            adEventsListener,
            onAdClicked,
            isPictureInPicture
        )

        vastViewOverlayProducer?.let(valvoroTVPlayer::setVastViewOverlayProducer)
        valvoroTVPlayer.setOnFetchAvailableQualitiesListener(fetchAvailableQualitiesListener)
        valvoroTVPlayer.setOnSubtitlesAvailableListener(onSubtitlesAvailableListener)
        valvoroTVPlayer.setOnStateChangedListener(playerStateListener)
        // ChromeCast counts as available only when a cast service exists, the player state is
        // STARTED, PREPARED or PAUSED, and the service reports available devices.
        valvoroTVPlayer.setOnChromeCastStateAvailableListener(object :
            ValvoroTVPlayer.OnChromeCastStateChangedListener {
            override fun onStateChanged(state: VideoPlayer.State) {
                chromeCastIsAvailableListener.onChromeCastIsAvailableListener(
                    when (chromeCastService) {
                        null -> false
                        else -> isStateCorrectForChromeCast(state) && chromeCastService?.isAvailableDevices ?: false
                    }
                )
            }
        })

        return valvoroTVPlayer
    }

    /**
     * Maps the error type to the code reported to the client listener; for example API0NW gives
     * REMOTE_CONFIG, API1UN gives NETWORK, and LS or a null type gives LIVE_STREAM.
     */
    private fun extractErrorCode(errorCodeType: ErrorCodeType?) =
        when (errorCodeType) {
            ErrorCodeType.API0DE, ErrorCodeType.API0NW -> VideoPlayer.ErrorCode.REMOTE_CONFIG
            ErrorCodeType.PTB, ErrorCodeType.API1UN, ErrorCodeType.API1NW -> VideoPlayer.ErrorCode.NETWORK
            else -> VideoPlayer.ErrorCode.LIVE_STREAM
        }

    private fun finishActivityIfExist() {
        activity?.finish()
    }

    /**
     * PTB gets the proxy block text with no code. Any other type gets the generic error text
     * followed by "(label)", or by "(label #code)" when errorCode is given, where the label is
     * errorCodeType.errorCode.
     */
    private fun formatErrorMessage(errorCodeType: ErrorCodeType, errorCode: String?): String {
        return if (errorCodeType == ErrorCodeType.PTB) {
            resources.getString(R.string.proxy_type_block_message)
        } else {
            val errorLabel = errorCodeType.errorCode
            resources.getString(R.string.video_live_stream_error_text) +
                (if (errorCode == null) {
                    " ($errorLabel)"
                } else {
                    " ($errorLabel #$errorCode)"
                })
        }
    }

    /**
     * Builds Widevine DRM info with apiSecureUrl as the license URL. If the scheme is unsupported,
     * the exception is only printed and drmInfo keeps whatever value it held before.
     */
    private fun generateDrmInfo() {
        try {
            drmInfo = DrmInfo(
                DrmUtils.getDrmUuid("widevine"),
                playerConfiguration.apiSecureUrl,
                arrayOf(),
                false
            )
        } catch (e: UnsupportedDrmException) {
            e.printStackTrace()
        }
    }

    /**
     * The controls layout comes from configuration, and onCreateView inflates it over the base
     * layout.
     */
    private fun getCorrectPlayerResId(): Int {
        return playerConfiguration.resLiveStreamControls
    }

    private fun getDeviceIpAddress(wifi: WifiManager): InetAddress? {
        // This value is returned when the conversion below throws.
        var ipAddress: InetAddress? = InetAddress.getByName("10.0.0.2")
        try {
            // The address int holds the octets in little-endian order
            val ipAddressInt: Int = wifi.connectionInfo.ipAddress
            val ipByteArray: ByteArray = byteArrayOf(
                (ipAddressInt and 0xff).toByte(),
                (ipAddressInt shr 8 and 0xff).toByte(),
                (ipAddressInt shr 16 and 0xff).toByte(),
                (ipAddressInt shr 24 and 0xff).toByte()
            )
            // The byte order follows the int, low byte first, so 0x04030201 yields the bytes 1, 2,
            // 3, 4 in that order.
            ipAddress = InetAddress.getByAddress(ipByteArray)
        } catch (e: UnknownHostException) {
            e.printStackTrace()
        }
        return ipAddress
    }

    private fun hideDefaultBlackoutMessage() {
        defaultBlackoutMessage.visibility = View.INVISIBLE
    }

    /**
     * Makes the cast layout inside the player container visible while a cast stream plays;
     * showViewsAfterChromecast hides it again.
     */
    private fun hideViewsForChromecast() {
        playerContainer.findViewById<View>(R.id.cast_layout)?.visibility = View.VISIBLE
    }

    /**
     * Hides the logo and its small bar, and shows the large progress bar only when the
     * configuration allows a progress bar.
     */
    private fun hideValvoroLogo() {
        valvoroLogo.visibility = View.GONE
        logoProgressBar.visibility = View.GONE
        if (playerConfiguration.isProgressBarVisible) {
            largeProgressBar.visibility = View.VISIBLE
        } else {
            largeProgressBar.visibility = View.GONE
        }
    }

    /**
     * Hides the logo and both progress bars, which startPlayer does once playback is set up.
     */
    private fun hideValvoroWelcomeMessage() {
        valvoroLogo.visibility = View.GONE
        logoProgressBar.visibility = View.GONE
        largeProgressBar.visibility = View.GONE
    }

    private fun hideWelcomeProgressBar() {
        logoProgressBar.visibility = View.GONE
        largeProgressBar.visibility = View.GONE
    }

    /**
     * The ad container doubles as playerContainer, which createPlayer gives to the player. The
     * not-null assertion throws if the layout lacks that view.
     */
    private fun initAdContainer(parentView: View) {
        playerContainer = parentView.findViewById(R.id.ad_container)!!
        playerContainer.setBackgroundColor(playerConfiguration.backgroundColor)
    }

    private fun initDebugInfoView(view: View) {
        debugInfo = view.findViewById(R.id.debug_info)!!
    }

    private fun initDefaultBlackoutMessageView(view: View) {
        defaultBlackoutMessage = view.findViewById(R.id.blackout_default_message)!!
        defaultBlackoutMessage.visibility = View.INVISIBLE
    }

    /**
     * Builds DRM info only when the resolver reports that the stream needs it, and otherwise
     * clears it, so a stream without DRM never reuses the info of an earlier stream.
     */
    private fun initDrmInfo() {
        if (liveStreamInfoResolver?.isNeedDrmInfo() == true) {
            generateDrmInfo()
        } else {
            drmInfo = null
        }
    }

    /**
     * With a null URL the method returns at once and leaves any previous epgProvider in place.
     * Otherwise it routes EPG parse and HTTP errors to secondaryApiErrorListener.
     */
    private fun initEpgProvider(epgUrl: String?) {
        epgUrl ?: return

        val epgApiListener = object : EpgApiListener {
            override fun onEpgApiParseResponseError(apiUrl: String, e: Throwable?) {
                secondaryApiErrorListener.onParseResponseError(apiUrl, e)
            }

            override fun onEpgApiRequestHttpErrorCode(
                httpErrorCode: Int,
                apiUrl: String,
                e: Throwable?
            ) {
                secondaryApiErrorListener.onRequestHttpErrorCode(httpErrorCode, apiUrl, e)
            }
        }

        epgProvider = EpgProvider(epgUrl, epgApiListener)
    }

    /**
     * Needs playerConfiguration, so it must run after onCreate. It applies the stored resizeMode
     * and the background colour to both the view and its shutter.
     */
    private fun initPlayerUi(view: View) {
        // player controls
        liveStreamVideoPanel = view.findViewById(R.id.live_stream_controls)!!
        liveStreamVideoPanel.isTvPlayer(playerConfiguration.isTvPlayer)
        liveStreamVideoPanel.setProgressBarVisibility(playerConfiguration.isProgressBarVisible)

        // exoplayer view
        simpleExoPlayerView = view.findViewById(R.id.player_view)
        simpleExoPlayerView?.run {
            // init player view
            setResizeMode(this@ValvoroTVPlayerFragment.resizeMode)
            useController = false // always not show standard controls
            requestFocus()
            setBackgroundColor(playerConfiguration.backgroundColor)
            setShutterBackgroundColor(playerConfiguration.backgroundColor)
        }
    }

    /**
     * The callbacks read valvoroTrackerCallbacks at call time, so errors reach whichever tracker
     * is current and are dropped while none exists.
     */
    private fun initSecondaryApiErrorListener() {
        secondaryApiErrorListener = object : SecondaryApiErrorListener {
            override fun onParseResponseError(apiUrl: String, e: Throwable?) {
                valvoroTrackerCallbacks?.onApiParseResponseError(apiUrl, e)
            }

            override fun onRequestHttpErrorCode(httpErrorCode: Int, apiUrl: String, e: Throwable?) {
                valvoroTrackerCallbacks?.onApiRequestHttpErrorCode(httpErrorCode, apiUrl, e)
            }
        }
    }

    /**
     * Binds the logo and both bars, then shows the logo view or the large bar according to the
     * configuration.
     */
    private fun initVitinaLogo(view: View) {
        // valvoro progress bar logo
        valvoroLogo = view.findViewById(R.id.logo_valvoro)!!
        logoProgressBar = view.findViewById(R.id.progress_bar)!!
        largeProgressBar = view.findViewById(R.id.large_progress_bar)!!

        if (playerConfiguration.isLogoVisible) {
            showValvoroLogo()
        } else {
            hideValvoroLogo()
        }
    }

    /**
     * The old tracker is released before the new one is built, so two trackers never run at once.
     * The secondary error listener is installed again so that it forwards to the new tracker.
     */
    internal fun initValvoroTracker(trackingConfig: Tracking) {
        clearTracker()

        initSecondaryApiErrorListener()

        val config = TrackingConfigMapper.mapConfigToInfo(trackingConfig)

        valvoroTrackerCallbacks = ValvoroStatisticTracker(config)
    }

    /**
     * Starts the fetch chain: it closes any message dialog, creates the player, and asks an
     * OrbitInfoProvider for the current orbit, whose result arrives in streamDataReceiver.
     */
    internal fun initializePlayer() {
        dismissDialogIfExist(TAG_MESSAGE_DIALOG)

        valvoroTVPlayer = createPlayer()

        valvoroTVPlayer?.setDisplay(simpleExoPlayerView)

        val orbitInfoProvider = OrbitInfoProvider(
            retrofit = retrofit,
            playerConfiguration = playerConfiguration,
            streamDataCallback = streamDataReceiver,
            secondaryApiErrorListener = secondaryApiErrorListener
        )

        // Stored so that cancelActiveCalls can cancel the request if the view is destroyed first.
        currentOrbitInfoProvider = orbitInfoProvider
        orbitInfoProvider.setUpCurrentOrbit()
        setSkipListeners()
        setMetaListeners()
    }

    private fun initializePlayerFromRemoteConfig() {
        // The request runs on the IO dispatcher. processError may be called here because it moves
        // its work onto the main thread itself.
        launch(Dispatchers.IO) {
            val remoteConfigUrl = arguments?.getString(PlayerFragmentArguments.ARG_REMOTE_CONFIG_URL, "") ?: ""

            val remoteConfigApi = RetrofitSimpleClient.getClient().create(PlayerConfigApi::class.java)
            val configCall = remoteConfigApi.getRemoteConfig(remoteConfigUrl)
            try {
                val rpcResult = configCall.await()

                val config = rpcResult.result
                val remoteConfig = config?.config

                // A missing result or config is reported as API0DE, as is a config whose isActual
                // flag is false.
                if (config == null || remoteConfig == null) {
                    processError(ErrorCodeType.API0DE, null)
                    return@launch
                }

                if (remoteConfig.isActual) {
                    // applyRemoteConfig touches fragment state, so it is switched onto the main
                    // thread.
                    withContext(Dispatchers.Main) {
                        applyRemoteConfig(this, remoteConfig, remoteConfigUrl)
                    }
                } else {
                    processError(ErrorCodeType.API0DE, null)
                }
            } catch (e: Exception) {
                Loggi.e("GET_REMOTE_CONFIG_ERROR ", e)
                processError(ErrorCodeType.API0NW, null)
            }
        }
    }

    /**
     * Returns false when no player exists.
     */
    private fun isStateCorrectForChromeCast(): Boolean {
        val state = valvoroTVPlayer?.state ?: return false

        return isStateCorrectForChromeCast(state)
    }

    private fun isStateCorrectForChromeCast(state: VideoPlayer.State): Boolean {
        return when (state) {
            VideoPlayer.State.STARTED,
            VideoPlayer.State.PREPARED,
            VideoPlayer.State.PAUSED -> true
            else -> false
        }
    }

    /**
     * Strips carriage returns, newlines and tabs, then trims characters up to and including space,
     * so a URL with leading spaces and a trailing newline comes out without them. The intent
     * starts only if some activity resolves it; otherwise nothing happens.
     */
    internal fun openBrowser(url: String) {
        Loggi.d(TAG, "Open browser with url = $url")

        val cleanUrl = url.replace("[\\r\\n\\t]".toRegex(), "").trim { it <= ' ' }

        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(cleanUrl)

        if (activity?.let { intent.resolveActivity(it.packageManager) } != null) {
            startActivity(intent)
        }
    }

    private fun releaseEpgProvider() {
        epgProvider?.releaseEpgProvider()
    }

    private fun releasePlayer() {
        valvoroTVPlayer?.stop()
    }

    /**
     * Drops the player before reporting, so retry must create a new one through restartPlayer.
     */
    private fun removePlayerAndShowError(errorCode: String?) {
        valvoroTVPlayer?.stop()
        valvoroTVPlayer = null
        processError(ErrorCodeType.LS, errorCode)
    }

    /**
     * The default argument is evaluated at each call, so during a restore the restarted player
     * does not autoplay until startPlayer clears mRestoring.
     */
    private fun restartPlayer(isAutoPlay: Boolean = !mRestoring) {
        Loggi.d(TAG, "restartPlayer")

        valvoroTVPlayer?.stop()

        // The tracker is released here but the field keeps its reference. A new tracker comes from
        // initValvoroTracker, not from this method.
        valvoroTrackerCallbacks?.releaseTracker()

        // A new player is created on every restart; the old one is only stopped.
        valvoroTVPlayer = createPlayer()

        valvoroTVPlayer?.setDisplay(simpleExoPlayerView)

        // When retry has asked for fresh data, the orbit and stream info are fetched again and
        // startPlayer runs later from playlistListener; otherwise the existing resolver is used at
        // once.
        if (isNeedToGetNewLiveStreamInfo) {
            isNeedToGetNewLiveStreamInfo = false

            val orbitInfoProvider = OrbitInfoProvider(
                retrofit = retrofit,
                playerConfiguration = playerConfiguration,
                streamDataCallback = streamDataReceiver,
                secondaryApiErrorListener = secondaryApiErrorListener
            )

            currentOrbitInfoProvider = orbitInfoProvider
            orbitInfoProvider.setUpCurrentOrbit()
        } else {
            startPlayer(isAutoPlay)
        }
        // Metadata listeners are not set again here, unlike in initializePlayer.
        setSkipListeners()
    }

    private fun restoreState(savedInstanceState: Bundle) {
        mRestoring = true
        // The stored key string says completed, but it holds needToShowPreRoll both here and in
        // onSaveInstanceState, so the value comes back as saved.
        needToShowPreRoll = savedInstanceState.getBoolean(STATE_NEED_TO_SHOW_PRE_ROLL)
        mainVideoPlaybackCompleted =
            savedInstanceState.getBoolean(STATE_MAIN_VIDEO_PLAYBACK_COMPLETED)

        Loggi.d(TAG, "onCreate :: mRestoring=$mRestoring")
    }

    /**
     * Shows the debug view on first use; both debug writers call this only when isShowDebugInfo is
     * set.
     */
    private fun setDebugVisibleIfNeed() {
        if (debugInfo.visibility != View.VISIBLE) {
            debugInfo.visibility = View.VISIBLE
        }
    }

    /**
     * Each metadata timestamp is handed to the main thread as a TimelineChangedCallback for this
     * fragment.
     */
    private fun setMetaListeners() {
        valvoroTVPlayer?.setOnMetadataChangeListener(object :
            VideoPlayer.OnMetadataChangeListener {
            override fun onMetadataChanged(timestamp: Long) {
                runInMainThread(TimelineChangedCallback(this@ValvoroTVPlayerFragment, timestamp))
            }
        })
    }

    /**
     * Skip events from the player are passed to the main thread as callback objects bound to this
     * fragment.
     */
    private fun setSkipListeners() {
        valvoroTVPlayer?.setOnSkipNextListener(object : VideoPlayer.OnSkipNextListener {
            override fun onNext() {
                runInMainThread(SkipNextCallback(this@ValvoroTVPlayerFragment))
            }
        })
        valvoroTVPlayer?.setOnSkipPreviousListener(object :
            VideoPlayer.OnSkipPreviousListener {
            override fun onPrevious() {
                runInMainThread(SkipPreviousCallback(this@ValvoroTVPlayerFragment))
            }
        })
    }

    /**
     * Starts from PlayerConfiguration.createConfiguration and lets ConfigurationMapper fill device
     * type, controls and optional behaviour from the arguments in that order.
     */
    private fun setupConfiguration(): PlayerConfiguration {
        val bundle = arguments

        val configuration = PlayerConfiguration.createConfiguration()

        ConfigurationMapper.initDeviceType(bundle, configuration)
        ConfigurationMapper.initPlayerControls(bundle, configuration)
        ConfigurationMapper.initOptionalPlayerBehaviour(bundle, configuration)

        return configuration
    }

    /**
     * Compared by identity, so the process-wide default handler is replaced only when it is not
     * already DefaultValues.DEFAULT_COOKIE_MANAGER.
     */
    private fun setupCookieHandler() {
        val current = CookieHandler.getDefault()
        if (current !== DefaultValues.DEFAULT_COOKIE_MANAGER) {
            CookieHandler.setDefault(DefaultValues.DEFAULT_COOKIE_MANAGER)
        }
    }

    private fun showDefaultBlackoutMessage() {
        defaultBlackoutMessage.visibility = View.VISIBLE
    }

    /**
     * Skipped when the fragment is detached, because resources and the fragment manager need an
     * attached fragment. The dialog cannot be closed by an outside touch, so the user must choose
     * retry or exit.
     */
    private fun showErrorDialog(errorCodeType: ErrorCodeType, errorCode: String?) {
        if (!isAdded) {
            return
        }

        val title = resources.getString(
            if (errorCodeType == ErrorCodeType.PTB) {
                R.string.proxy_type_dialog_title
            } else {
                R.string.video_live_stream_error_title
            }
        )
        val errorMessage = formatErrorMessage(errorCodeType, errorCode)

        val fragment = SimpleDialogFragment.Builder()
            .title(title)
            .content(errorMessage)
            .negativeText(resources.getString(R.string.video_exit_button))
            .positiveText(resources.getString(R.string.video_retry_button))
            .canceledOnTouchOutside(false)
            .build()
        // The target fragment routes the dialog buttons to onPositive, onNegative and onCancel
        // here.
        fragment.setTargetFragment(
            this,
            LIVE_STREAM_INFO_ERROR_REQUEST_CODE
        )
        showDialogSafely(fragment, TAG_MESSAGE_DIALOG)
    }

    /**
     * The list must be an ArrayList, since the cast throws ClassCastException otherwise. Without a
     * player the dialog gets no default quality and a bitrate of 0.
     */
    internal fun showQualitySelectDialog(qualities: List<Quality>) {
        activity ?: return

        val fragment = SelectQualityDialogFragment.Builder()
            .title(resources.getString(R.string.quality_title))
            .content(qualities as ArrayList<Quality>)
            .defaultValue(valvoroTVPlayer?.quality)
            .currentBitrate(valvoroTVPlayer?.bitrate ?: 0)
            .negativeText(resources.getString(R.string.quality_cancel))
            .positiveText(resources.getString(R.string.quality_ok))
            .canceledOnTouchOutside(true)
            .build()

        fragment.setTargetFragment(
            this,
            QUALITY_REQUEST_CODE
        )

        showDialogSafely(fragment, TAG_MESSAGE_DIALOG)
    }

    private fun showViewsAfterChromecast() {
        playerContainer.findViewById<View>(R.id.cast_layout)?.visibility = View.GONE
    }

    private fun showValvoroLogo() {
        valvoroLogo.visibility = View.VISIBLE
        if (playerConfiguration.isProgressBarVisible) {
            logoProgressBar.visibility = View.VISIBLE
        } else {
            logoProgressBar.visibility = View.GONE
        }
        largeProgressBar.visibility = View.GONE
    }

    /**
     * This starts the ChromeCast discovery service once a wifi network is connected,
     * retrying periodically until then.
     */
    internal suspend fun startCastDiscovery(cafSender: CafSender?) {
        if (cafSender == null) {
            return
        }
        // Loops until wifi is found disabled, discovery starts or the coroutine is cancelled.
        while (true) {
            // A lock left over from an earlier pass is released before a new one is taken, so at
            // most one lock is held.
            if (multicastLock?.isHeld == true) {
                multicastLock?.release()
            }

            // System services may be unavailable, so they are handled as nullable.
            val applicationContext = context?.applicationContext
            val wifiManager =
                applicationContext?.getSystemService(Context.WIFI_SERVICE) as WifiManager?

            val connectivityManager =
                applicationContext?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?

            val networkInfo = connectivityManager?.getNetworkInfo(ConnectivityManager.TYPE_WIFI)

            // If any of these are the case: no ChromeCast button.
            if (wifiManager == null || !wifiManager.isWifiEnabled) {
                // With wifi off, an active cast stream ends: the cast overlay hides, the local
                // player restarts with autoplay, and the cast service stops. Clients are then told
                // that streaming stopped and casting is unavailable.
                if (chromeCastService != null && chromeCastService?.isStreaming == true) {
                    showViewsAfterChromecast()
                    restartPlayer(true)
                    chromeCastService?.stop()
                }
                chromeCastStreamListener.onStreamStop()
                chromeCastIsAvailableListener.onChromeCastIsAvailableListener(false)
                return
            }

            // If connected to wifi: start discovery service
            // and save the multicast lock.
            if (networkInfo != null && networkInfo.isConnected) {
                // Gives up without retrying if no device address can be built.
                val deviceIpAddress = getDeviceIpAddress(wifiManager) ?: return

                // The lock lets multicast packets through for device discovery. It is reference
                // counted and released in the next pass or in onPause.
                multicastLock = wifiManager.createMulticastLock(this::class.java.name)
                multicastLock?.run {
                    setReferenceCounted(true)
                    acquire()
                }
                // Any earlier service is stopped before the new one replaces it in
                // chromeCastService.
                chromeCastService?.stop()
                val castService = ChromeCastService(cafSender)
                castService.startDiscovery(deviceIpAddress)
                // On each device list change, availability is recomputed from the current player
                // state and the devices of the stored service.
                castService.onDeviceListChanged {
                    chromeCastIsAvailableListener.onChromeCastIsAvailableListener(
                        isStateCorrectForChromeCast() && chromeCastService?.isAvailableDevices ?: false
                    )
                }
                chromeCastService = castService
                return
            } else {
                // Sleep for a while, then restart wifi discovery.
                delay(CAF_RESTART_TIMEOUT)
            }
        }
    }

    /**
     * Turns the resolver's current stream into a player data source and starts the player. A null
     * resolver throws IllegalArgumentException here, which propagates to the caller, while an
     * empty URL queue is reported as an LS error.
     */
    private fun startPlayer(autoPlayback: Boolean) {
        initDrmInfo()

        // Cleared here, so any later restart autoplays by default.
        mRestoring = false

        valvoroTVPlayer?.onVideoResolutionChangedListener(
            object : VideoPlayer.OnVideoResolutionChangedListener {
                override fun onVideoResolutionChanged(width: Int, height: Int) {
                    mValvoroTVPlayerListener.onVideoResolutionChanged(width, height)
                }
            })

        val actualStreamData = try {
            liveStreamInfoResolver?.getActualStreamData() ?: throw IllegalArgumentException("No stream data")
        } catch (e: EmptyUrlsQueueException) {
            processError(ErrorCodeType.LS, null)
            return
        }

        val dataSource = PlayerDataSourceMapper.mapDataToLivePlayerDataSource(
            liveStreamInfoResolver = liveStreamInfoResolver,
            sourceInfo = actualStreamData,
            drmInfo = drmInfo,
            playerConfiguration = playerConfiguration,
            isAutoPlaybackMainVideo = autoPlayback,
            geoInfo = geoInfo,
            orbitDependentlyDataSource = orbitDependentlyDataSource,
            secondaryApiErrorListener = secondaryApiErrorListener,
            isFirstStart = needToShowPreRoll
        )

        // The data source is also published through PlayerDataSourceRepo before the player starts.
        PlayerDataSourceRepo.setPlayerDataSource(dataSource)

        // Uses the current tracker and EPG provider, so both must be set up by streamDataReceiver
        // before this call to be included.
        valvoroTVPlayer?.start(
            dataSource,
            isHiddenState,
            valvoroTrackerCallbacks,
            epgProvider
        )

        // The client is told about the player after start has been called on it.
        runInMainThread { mValvoroTVPlayerListener.onInitValvoroTVPlayer(valvoroTVPlayer) }
        hideValvoroWelcomeMessage()
    }

    /**
     * Does nothing when no tracker exists.
     */
    private fun trackError(message: String, exception: Throwable, errorCode: String, errorCodeType: ErrorCodeType) {
        valvoroTrackerCallbacks?.mainContentError(message, exception, errorCode, errorCodeType)
    }

    /**
     * Writes only when debug info is enabled in the configuration.
     */
    internal fun tryToShowAdId(adId: String?) {
        if (playerConfiguration.isShowDebugInfo) {
            setDebugVisibleIfNeed()
            debugInfo.text = getString(R.string.video_debug_ad_id_message, adId)
        }
    }

    /**
     * Formats the timestamp with TimeUtils and shows it in the debug view when debug info is
     * enabled.
     */
    internal fun tryToShowTimeLineInfo(timestamp: Long) {
        if (playerConfiguration.isShowDebugInfo) {
            setDebugVisibleIfNeed()
            val time = TimeUtils.getFormattedDate(timestamp)
            debugInfo.text = getString(R.string.video_debug_timeline_message, time)
        }
    }

    override fun onCancel(dialog: SelectQualityDialogFragment) {}

    /**
     * Cancelling the error dialog behaves like the exit button: the tracker is cleared, then
     * either the activity finishes or the progress bars hide, as the configuration decides.
     */
    override fun onCancel(dialog: SimpleDialogFragment) {
        dismissDialogIfExist(TAG_MESSAGE_DIALOG)
        clearTracker()
        if (playerConfiguration.isCloseActivityWhenNegative) {
            finishActivityIfExist()
        } else {
            hideWelcomeProgressBar()
        }
        dialogButtonListener?.onCancelPressed()
    }

    /**
     * The cookie handler and configuration come first because the Retrofit client and every later
     * step depend on them. The timeouts are passed to the client as longs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupCookieHandler()
        playerConfiguration = setupConfiguration()
        retrofit = RetrofitOkHttpClient.getClient(
            ValvoroSDK.instance,
            playerConfiguration.connectTimeout.toLong(),
            playerConfiguration.readTimeout.toLong()
        )

        savedInstanceState?.let { restoreState(it) }
    }

    /**
     * Inflates the base layout and then the configured controls layout into it, so both sets of
     * views exist before onViewCreated binds them.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_valvoro_player, container, false)
        val playerContainer = view as ViewGroup

        val correctPlayerResId = getCorrectPlayerResId()
        inflater.inflate(correctPlayerResId, playerContainer, true)
        return view
    }

    /**
     * Stops the EPG provider, pending calls, tracker, player and cast service, then cancels the
     * scanner job and all coroutines of the scope while keeping the scope's job alive.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        Loggi.d(TAG, "onDestroyView")
        releaseEpgProvider()
        cancelActiveCalls()
        clearTracker()
        releasePlayer()
        chromeCastService?.stop()

        cafScannerJob?.cancel()
        job.cancelChildren()

    }

    /**
     * The player reports playback, ad and control events here. Most of them are forwarded to the
     * main thread as callback objects bound to this fragment, while a few update fragment state
     * directly.
     */
    private val completionCallbacks: CompletionCallbacks = object : CompletionCallbacks {
        // Hides the default blackout text only when the player asked for it, mirroring
        // onBlackoutStart.
        override fun onBlackoutFinish(needToSpecifyDefaultBlackoutMessage: Boolean) {
            if (needToSpecifyDefaultBlackoutMessage) {
                hideDefaultBlackoutMessage()
            }
        }

        // Clears the welcome views and shows the default blackout text only when the player asks
        // for it.
        override fun onBlackoutStart(needToSpecifyDefaultBlackoutMessage: Boolean) {
            if (needToSpecifyDefaultBlackoutMessage) {
                hideWelcomeProgressBar()
                hideValvoroWelcomeMessage()
                showDefaultBlackoutMessage()
            }
        }

        override fun onMainVideoPlaybackCompleted() {
            mainVideoPlaybackCompleted = true
        }

        // When the resolver has no URLs left, the error is reported with a generated code and the
        // player is removed. Otherwise restartPlayer runs, which calls startPlayer again with the
        // same resolver unless retry has set a refetch.
        override fun onMainVideoPlaybackError() {
            if (liveStreamInfoResolver?.isUrlsQueueEmpty() == true) {
                val errorCode = IdHelper.generateErrorCode()
                // The main content error is tracked and the action posted only for ValvoroTVPlayer
                // instances. removePlayerAndShowError runs for any player type.
                if (valvoroTVPlayer is ValvoroTVPlayer) {
                    val errorCodeType = ErrorCodeType.LS
                    (valvoroTVPlayer as ValvoroTVPlayer).trackMainContentError(StringUtils.createErrorTitle(errorCodeType), errorCode, errorCodeType)
                    runInMainThread(CompletionCallbacksOnMainVideoPlaybackError(this@ValvoroTVPlayerFragment))
                }
                removePlayerAndShowError(errorCode)
            } else {
                restartPlayer()
            }
        }

        override fun onMidRollCompleted() {
            runInMainThread(CompletionCallbacksOnMidRollCompleted(this@ValvoroTVPlayerFragment))
        }

        override fun onMidRollError() {
            runInMainThread(CompletionCallbacksOnMidRollError(this@ValvoroTVPlayerFragment))
        }

        override fun onMidRollPaused() {
            runInMainThread(CompletionCallbacksOnMidRollPaused(this@ValvoroTVPlayerFragment))
        }

        override fun onMidRollStarted(adPosition: String) {
            runInMainThread(CompletionCallbacksOnMidRollStarted(this@ValvoroTVPlayerFragment, adPosition))
        }

        override fun onMute(isMute: Boolean) {
            runInMainThread(CompletionCallbacksOnMute(this@ValvoroTVPlayerFragment, isMute))
        }

        override fun onNextClick() {
            runInMainThread(CompletionCallbacksOnNextClick(this@ValvoroTVPlayerFragment))
        }

        override fun onPauseClick() {
            runInMainThread(CompletionCallbacksOnPauseClick(this@ValvoroTVPlayerFragment))
        }

        override fun onPauseRollCompleted() {
            runInMainThread(CompletionCallbacksOnPauseRollCompleted(this@ValvoroTVPlayerFragment))
        }

        override fun onPauseRollError() {
            runInMainThread(CompletionCallbacksOnPauseRollError(this@ValvoroTVPlayerFragment))
        }

        override fun onPauseRollPaused() {
            runInMainThread(CompletionCallbacksOnPauseRollPaused(this@ValvoroTVPlayerFragment))
        }

        override fun onPauseRollStarted(adPosition: String) {
            runInMainThread(CompletionCallbacksOnPauseRollStarted(this@ValvoroTVPlayerFragment, adPosition))
        }

        override fun onPlayClick() {
            runInMainThread(CompletionCallbacksOnPlayClick(this@ValvoroTVPlayerFragment))
        }

        override fun onPreRollCompleted() {
            runInMainThread(CompletionCallbacksOnPreRollCompleted(this@ValvoroTVPlayerFragment))
        }

        override fun onPreRollError() {
            runInMainThread(CompletionCallbacksOnPreRollError(this@ValvoroTVPlayerFragment))
        }

        override fun onPreRollPaused() {
            runInMainThread(CompletionCallbacksOnPreRollPaused(this@ValvoroTVPlayerFragment))
        }

        override fun onPreRollStarted(adPosition: String) {
            runInMainThread(CompletionCallbacksOnPreRollStarted(this@ValvoroTVPlayerFragment, adPosition))
        }

        override fun onPreviousClick() {
            runInMainThread(CompletionCallbacksOnPreviousClick(this@ValvoroTVPlayerFragment))
        }

        override fun onQualityClick() {
            runInMainThread(CompletionCallbacksOnQualityClick(this@ValvoroTVPlayerFragment))
        }

        override fun onSeek(seekToMilliseconds: Int) {
            runInMainThread(CompletionCallbacksOnSeek(this@ValvoroTVPlayerFragment, seekToMilliseconds))
        }

        override fun onStartMainVideo() {
            mainVideoWasStarted = true
        }

        override fun onStopClick() {
            runInMainThread(CompletionCallbacksOnStopClick(this@ValvoroTVPlayerFragment))
        }

        // The large progress bar appears only if an ad is playing while the stream player is
        // disabled.
        override fun onStreamPlayerDisabled(isAdPlaying: Boolean) {
            if (isAdPlaying) {
                largeProgressBar.visibility = View.VISIBLE
            }
        }

        override fun onStreamPlayerEnabled() {
            logoProgressBar.visibility = View.GONE
            largeProgressBar.visibility = View.GONE
        }

        override fun onSubtitlesClick() {
            runInMainThread(CompletionCallbacksOnSubtitlesClick(this@ValvoroTVPlayerFragment))
        }

        override fun onTimeLineChanged(timeLine: Long, timeZoneCorrection: Long) {
            runInMainThread(CompletionCallbacksOnTimeLineChanged(this@ValvoroTVPlayerFragment, timeLine))
        }

        // Marks that the pre-roll was attempted, so later data sources do not count as a first
        // start.
        override fun onTryToShowPreRoll() {
            needToShowPreRoll = false
        }

        override fun showQualityControl(qualities: List<Quality>) {
            runInMainThread(CompletionCallbacksShowQualityControl(this@ValvoroTVPlayerFragment, qualities))
        }
    }

    /**
     * Finds the device that matches the chosen model in name, address and title. When the cast
     * starts, the local player stops and casting is reported unavailable; when it stops, the local
     * player restarts with autoplay and availability is recomputed.
     */
    override fun onItemClick(model: ChromeCastDeviceViewModel) {
        val castService = chromeCastService ?: return
        castService.devices?.forEach { cast ->
            // The device is matched by name, address and title.
            if (
                cast.name == model.name &&
                cast.address == model.address &&
                cast.title == model.title
            ) {
                chromeCastService?.startStream(
                    cast,
                    onStarted = {
                        valvoroTVPlayer?.stop()
                        hideViewsForChromecast()
                        chromeCastIsAvailableListener.onChromeCastIsAvailableListener(false)
                        chromeCastStreamListener.onStreamStart()
                    },
                    onStopped = {
                        showViewsAfterChromecast()
                        restartPlayer(true)
                        chromeCastStreamListener.onStreamStop()
                        chromeCastIsAvailableListener.onChromeCastIsAvailableListener(
                            isStateCorrectForChromeCast() && chromeCastService?.isAvailableDevices ?: false
                        )
                    }
                )
            }
        }
    }

    override fun onNegative(dialog: SelectQualityDialogFragment) {}

    /**
     * The exit button follows the same path as cancel but reports onNegativePressed to the client.
     */
    override fun onNegative(dialog: SimpleDialogFragment) {
        dismissDialogIfExist(TAG_MESSAGE_DIALOG)
        clearTracker()
        if (playerConfiguration.isCloseActivityWhenNegative) {
            finishActivityIfExist()
        } else {
            hideWelcomeProgressBar()
        }
        dialogButtonListener?.onNegativePressed()
    }

    override fun onNeutral(dialog: SimpleDialogFragment) {
        dismissDialogIfExist(TAG_MESSAGE_DIALOG)
    }

    /**
     * Marks the player hidden, releases the multicast lock and unregisters the wifi receiver that
     * onResume registered, so the two calls stay paired.
     */
    override fun onPause() {
        super.onPause()

        isHiddenState = true
        (valvoroTVPlayer as? ValvoroTvPlayerLifecycleBehaviour)?.setHiddenState(true)
        if (multicastLock != null && multicastLock?.isHeld == true) {
            multicastLock?.release()
            multicastLock = null
        }
        context?.unregisterReceiver(wifiStateReceiver)
    }

    /**
     * Passes picture-in-picture mode to the statistics tracker and, for a ValvoroTVPlayer, stops
     * any ad and releases the ad managers.
     */
    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode)
        isPictureInPicture = isInPictureInPictureMode
        val tracker = valvoroTrackerCallbacks
        if (tracker is ValvoroStatisticTracker) {
            tracker.setOnPipMode(isInPictureInPictureMode)
        }

        (valvoroTVPlayer as? ValvoroTVPlayer)?.run {
            setIsInPictureOnPicture(isPictureInPicture)
            stopAdIfNeed()
            releaseAdManagers()

        }
    }

    /**
     * Retry closes the dialog, restarts the flow suited to the current configuration state and
     * then notifies the client.
     */
    override fun onPositive(dialog: SimpleDialogFragment) {
        dismissDialogIfExist(TAG_MESSAGE_DIALOG)
        retry()
        dialogButtonListener?.onPositivePressed()
    }

    override fun onPositive(quality: Quality?, dialog: SelectQualityDialogFragment) {
        valvoroTVPlayer?.setQuality(quality)
    }

    /**
     * Registers for wifi state changes each time the fragment resumes; onPause undoes this.
     */
    override fun onResume() {
        super.onResume()
        isHiddenState = false
        (valvoroTVPlayer as? ValvoroTvPlayerLifecycleBehaviour)?.setHiddenState(false)
        val filter = IntentFilter()
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
        context?.registerReceiver(wifiStateReceiver, filter)
    }

    /**
     * State is saved only while a player exists, so without one the pre-roll flag and playback
     * position are not stored.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        valvoroTVPlayer?.let { player ->
            outState.putBoolean(STATE_NEED_TO_SHOW_PRE_ROLL, needToShowPreRoll)

            outState.putSerializable(
                STATE_PLAYBACK_POSITION,
                PlaybackPosition(
                    player.currentWindowIndex,
                    player.currentPlaybackPosition
                )
            )
        }
    }

    /**
     * Both hooks pass isPlayingInBackground, so the player decides whether to keep playing while
     * the fragment is not visible.
     */
    override fun onStart() {
        super.onStart()
        (valvoroTVPlayer as? ValvoroTvPlayerLifecycleBehaviour)?.resumeFromBackground(
            playerConfiguration.isPlayingInBackground
        )
    }

    override fun onStop() {
        super.onStop()
        Loggi.d(TAG, "onStop")
        (valvoroTVPlayer as? ValvoroTvPlayerLifecycleBehaviour)?.hidePlayer(
            playerConfiguration.isPlayingInBackground
        )
    }

    /**
     * View binding comes before the remote config fetch because the player created later needs the
     * player container, the controls panel and the player view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initAdContainer(view)
        initVitinaLogo(view)
        initDefaultBlackoutMessageView(view)
        initPlayerUi(view)
        initDebugInfoView(view)
        initializePlayerFromRemoteConfig()
    }

    @Deprecated(message = "No longer used")
    fun configurePaddings(bottom: Int, right: Int) {
    }

    /**
     * The listener is told first and the error handler second, both on the main thread. PTB
     * reports the reason "Proxy type BLOCK"; every other type reports the live stream reason.
     */
    fun processError(errorCodeType: ErrorCodeType, errorCode: String?) {
        val videoPlayerErrorCode = extractErrorCode(errorCodeType)
        val errorReason: String
        if (errorCodeType == ErrorCodeType.PTB) {
            errorReason = "Proxy type BLOCK"
        } else {
            errorReason = "Live Stream Info ErrorType"
        }

        runInMainThread {
            mValvoroTVPlayerListener.onErrorValvoroTVPlayer(
                errorReason,
                videoPlayerErrorCode
            )
            valvoroTVPlayerErrorHandler.handleError(errorCodeType, errorCode)
        }
    }

    /**
     * After a complete configuration, the current ValvoroTVPlayer stops its ad, is cancelled and
     * shows the large progress bar, and restartPlayer then fetches stream info again. A
     * configuration still in progress fetches the remote config again, and any other state does
     * nothing.
     */
    fun retry() {
        when (playerConfiguration.configurationState) {
            PlayerConfiguration.ConfigurationState.COMPLETE -> {
                isNeedToGetNewLiveStreamInfo = true
                valvoroTVPlayer?.let {
                    if (it is ValvoroTVPlayer) {
                        it.stopAdIfNeed()
                        it.cancel()
                        largeProgressBar.visibility = View.VISIBLE
                        it.enableStreamPlayer()
                    }
                }
                restartPlayer()
            }
            PlayerConfiguration.ConfigurationState.IN_PROGRESS -> {
                initializePlayerFromRemoteConfig()
            }
            else -> {
                //don't do anything
            }
        }
    }

    /**
     * Null restores the default listener, which pauses the ad and opens the browser.
     */
    fun setAdClickListener(adClickListener: AdClickListener?) {
        this.adClickListener = adClickListener ?: defaultAdClickListener
    }

    fun setAdEventsListener(adEventsListener: AdEventsListener) {
        this.adEventsListener = adEventsListener
        valvoroTVPlayer?.setAdEventsListener(adEventsListener)
    }

    fun setBufferingPlayerListener(bufferingPlayerListener: BufferingPlayerListener?) {
        this.bufferingPlayerListener = bufferingPlayerListener ?: BufferingPlayerListener.Empty
        valvoroTVPlayer?.setBufferingPlayerListener(bufferingPlayerListener)
    }

    /**
     * Null falls back to the Empty listener, so callers of the field need no null check.
     */
    fun setChromeCastIsAvailableListener(chromeCastIsAvailableListener: ChromeCastIsAvailableListener?) {
        this.chromeCastIsAvailableListener =
            chromeCastIsAvailableListener ?: ChromeCastIsAvailableListener.Empty
    }

    fun setChromeCastStreamListener(chromeCastStreamListener: ChromeCastStreamListener?) {
        this.chromeCastStreamListener = chromeCastStreamListener ?: ChromeCastStreamListener.Empty
    }

    @Deprecated(message = "No longer used")
    fun setCloseActivityOnRelease(close: Boolean) {
    }

    fun setDialogButtonListener(dialogButtonListener: DialogButtonListener?) {
        this.dialogButtonListener = dialogButtonListener
    }

    fun setOnFetchAvailableQualityListener(fetchAvailableQualitiesListener: VideoPlayer.OnFetchAvailableQualitiesListener?) {
        this.fetchAvailableQualitiesListener =
            fetchAvailableQualitiesListener ?: VideoPlayer.OnFetchAvailableQualitiesListener.Empty
        valvoroTVPlayer?.setOnFetchAvailableQualitiesListener(fetchAvailableQualitiesListener)
    }

    fun setOnSubtitlesAvailableListener(onSubtitlesAvailableListener: VideoPlayer.OnSubtitlesAvailableListener) {
        this.onSubtitlesAvailableListener = onSubtitlesAvailableListener
        valvoroTVPlayer?.setOnSubtitlesAvailableListener(onSubtitlesAvailableListener)
    }

    fun setPlayerStateListener(playerStateListener: VideoPlayer.OnStateChangedListener) {
        this.playerStateListener = playerStateListener
        valvoroTVPlayer?.setOnStateChangedListener(playerStateListener)
    }

    /**
     * set aspect ratio mode for player view
     *
     * @see AspectRatioFrameLayout.RESIZE_MODE_FIT
     * @see AspectRatioFrameLayout.RESIZE_MODE_FILL
     * @see AspectRatioFrameLayout.RESIZE_MODE_ZOOM
     * @see AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH
     * @see AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT
     */
    fun setPlayerViewFillType(resizeMode: @AspectRatioFrameLayout.ResizeMode Int) {
        this.resizeMode = resizeMode
        simpleExoPlayerView?.setResizeMode(resizeMode)
    }

    /**
     * set quality of the player's video
     */
    fun setQuality(quality: Quality?): Boolean = valvoroTVPlayer?.setQuality(quality) ?: false

    fun setVastViewOverlayProducer(vastViewOverlayProducer: () -> VastViewOverlay) {
        this.vastViewOverlayProducer = vastViewOverlayProducer
    }

    /**
     * Wraps a single overlay in a producer; a null overlay leaves the current producer unchanged.
     */
    @Deprecated("Use `setVastViewOverlayProducer(vastViewOverlayProducer: (() -> VastViewOverlay))`")
    fun setVastViewOverlayProducer(vastViewOverlay: VastViewOverlay?) {
        vastViewOverlay ?: return
        this.vastViewOverlayProducer = VastViewOverlayProducer(vastViewOverlay)
    }

    /**
     * The default handler shows the error dialog, and setValvoroTVPlayerErrorHandler(null)
     * restores it.
     */
    private val valvoroTVPlayerErrorHandlerEmpty = object : ValvoroTVPlayerErrorHandler {
        override fun handleError(errorCodeType: ErrorCodeType, errorCode: String?) {
            showErrorDialog(errorCodeType, errorCode)
        }
    }

    private var valvoroTVPlayerErrorHandler: ValvoroTVPlayerErrorHandler = valvoroTVPlayerErrorHandlerEmpty

    fun setValvoroTVPlayerErrorHandler(valvoroTVPlayerErrorHandler: ValvoroTVPlayerErrorHandler?) {
        this.valvoroTVPlayerErrorHandler = valvoroTVPlayerErrorHandler ?: valvoroTVPlayerErrorHandlerEmpty
    }

    /**
     * Unlike the other setters, null is ignored and the current listener stays in place.
     */
    fun setValvoroTVPlayerListener(listener: ValvoroTVPlayerListener?) {
        listener ?: return

        this.mValvoroTVPlayerListener = listener
    }

    /**
     * Does nothing without a cast service. Devices are mapped to view models, and an empty list is
     * used when the service has none.
     */
    fun showAvailableChromeCastDevicesDialog() {
        val castService = chromeCastService ?: return
        val devices = castService.devices?.mapTo(ArrayList()) { device ->
            ChromeCastDeviceViewModel(device.name, device.title, device.address)
        } ?: arrayListOf()
        val fragment = SelectChromeCastDeviceDialogFragment.Builder()
            .devices(devices)
            .build()

        fragment.setTargetFragment(this, LIVE_STREAM_INFO_ERROR_REQUEST_CODE)
        showDialogSafely(fragment, TAG_MESSAGE_DIALOG)
    }

    /**
     * Receives the orbit result from OrbitInfoProvider and moves the chain on to the live stream
     * request.
     */
    private val streamDataReceiver: StreamDataCallback = object : StreamDataCallback {


        /**
         * Add api response data to TrackerCallBack
         *
         * @param streamDataSource information about ads info and other stream data source
         * @param orbitTrackingData information about orbit and timezone
         */
        override fun collectStreamData(streamDataSource: LiveStreamApiDataSource, orbitTrackingData: OrbitTrackingData) {
            // A new EPG provider is created only when the response carries an EPG URL, and it is
            // given to the tracker only if the tracker is a ValvoroStatisticTracker.
            initEpgProvider(streamDataSource.epgUrl)

            val statisticTracker = valvoroTrackerCallbacks as? ValvoroStatisticTracker

            val provider = epgProvider
            statisticTracker?.run {
                if (provider != null) {
                    setEpgProvider(provider)
                }
            }

            statisticTracker?.replaceDataFromOrbit(orbitTrackingData)

            // The orbit request is finished, so its reference is dropped before the live stream
            // request starts.
            currentOrbitInfoProvider = null
            orbitDependentlyDataSource = OrbitDependentlyDataSourceMapper.map(streamDataSource)

            val cdnDomain = playerConfiguration.cdnDomain
            val orbitInfoProvider = LiveStreamInfoProvider(retrofit, streamDataSource, cdnDomain)
            // Stored so that cancelActiveCalls can stop it; playlistListener clears it when the
            // request finishes.
            currentLiveStreamInfoProvider = orbitInfoProvider
            orbitInfoProvider.requestLiveStreamInfo(playlistListener)
        }

        /**
         * Send selected orbit to client
         *
         * @param orbit to send client
         */
        override fun sendSelectedOrbit(orbit: OrbitInfo) {
            Loggi.d("SELECTED_TIMEZONE", "selected orbit is: $orbit")
            mValvoroTVPlayerListener.onOrbitChanged(orbit)
        }
    }

    /**
     * Handles the live stream info result and any secondary API errors raised while fetching it.
     */
    private val playlistListener = object : LiveStreamInfoProvider.LiveStreamPlaylistListener {
        override fun onAdsConfigFetchError(adsConfigUrl: String?) {
            valvoroTrackerCallbacks?.run {
                creativeError(null, IllegalArgumentException("Ad config fetch error: $adsConfigUrl"))
            }
        }

        // Results that arrive after the fragment is detached are dropped. Otherwise a non-null
        // result builds geo info and a new resolver with the configured source order and retry
        // count, and a null result is reported as an LS error.
        override fun onComplete(liveStreamInfo: LiveStreamInfo?) {
            currentLiveStreamInfoProvider = null
            if (!isAdded) {
                return
            }
            if (liveStreamInfo != null) {
                geoInfo = GeoInfoMapper.mapToGeInfo(liveStreamInfo)
                liveStreamInfoResolver = LiveStreamInfoResolver(
                    liveStreamInfo = liveStreamInfo,
                    srcOrder = playerConfiguration.getSrcOrder(),
                    maxTriesForOneUrl = playerConfiguration.oneUrlMaxTries
                )
                // For example, with isPlayAfterInit true and no restore pending, playback starts
                // at once; during a restore it does not.
                val autoPlayback = !mRestoring && playerConfiguration.isPlayAfterInit
                startPlayer(autoPlayback)
            } else {
                processError(ErrorCodeType.LS, null)
            }
        }

        // PTB is reported without a code and without tracking. UN and every other type are tracked
        // with a generated code and reported with that code.
        override fun onError(errorCodeType: ErrorCodeType) {
            currentLiveStreamInfoProvider = null
            if (!isAdded) {
                return
            }

            when (errorCodeType) {
                ErrorCodeType.PTB -> {
                    processError(errorCodeType, null)
                }
                ErrorCodeType.UN -> {
                    val errorCode = IdHelper.generateErrorCode()
                    trackError(
                        message = StringUtils.createErrorTitle(errorCodeType),
                        exception = StreamException("Stream balancer config fetch error"),
                        errorCode = errorCode,
                        errorCodeType = errorCodeType
                    )
                    processError(errorCodeType, errorCode)
                }
                else -> {
                    val errorCode = IdHelper.generateErrorCode()
                    trackError(
                        message = StringUtils.createErrorTitle(errorCodeType),
                        exception = StreamException("Stream balancer config fetch error"),
                        errorCode = errorCode,
                        errorCodeType = errorCodeType
                    )
                    processError(errorCodeType, errorCode)
                }
            }
        }

        override fun onSecondaryApiParseResponseError(apiUrl: String, e: Throwable?) {
            secondaryApiErrorListener.onParseResponseError(apiUrl, e)
        }

        override fun onSecondaryApiRequestHttpErrorCode(
            httpErrorCode: Int,
            apiUrl: String,
            e: Throwable?
        ) {
            secondaryApiErrorListener.onRequestHttpErrorCode(httpErrorCode, apiUrl, e)
        }
    }

    /**
     * Every wifi state change cancels the running scan job and launches restartCastDiscovery on
     * the main thread in a new cafScannerJob.
     */
    private val wifiStateReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            cafScannerJob?.cancel()
            cafScannerJob = launch(Dispatchers.Main) { restartCastDiscovery() }
        }
    }
}
