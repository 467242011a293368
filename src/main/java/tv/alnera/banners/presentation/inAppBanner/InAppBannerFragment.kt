/*
 * Shows one in-app banner, image or video, picked from the view model's state, and reports back to
 * the host. Focus and close outcomes go out through the fragment result API under a key taken from
 * the arguments. Lifecycle events go to an optional BannerDialogCallback. A video banner locks the
 * activity orientation from onViewCreated until onDestroyView. On destroy the fragment sends one
 * result bundle with the close reason, the seconds watched since the last non-empty state, the
 * banner id, the type and the orientation.
 */
package tv.alnera.banners.presentation.inAppBanner

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import dagger.hilt.android.AndroidEntryPoint
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import tv.alnera.banners.presentation.base.BannerBaseComposeFragment
import tv.alnera.banners.presentation.base.BannerDialogCallback
import tv.alnera.banners.presentation.base.collectEventWhenStarted
import tv.alnera.banners.presentation.imageBanner.ImageBannerScreen
import tv.alnera.banners.presentation.utils.CloseReason
import tv.alnera.banners.presentation.videoBanner.VideoBannerScreen

@AndroidEntryPoint(BannerBaseComposeFragment::class)
class InAppBannerFragment : Hilt_InAppBannerFragment() {
    /**
     * Receives show, creative-shown and close events; null means nobody listens, and it must be
     * set before onViewCreated to get onShow.
     */
    private var bannerCallback: BannerDialogCallback? = null
    /**
     * Becomes true once the view exists; exposed through isBannerVisible.
     */
    private var isFragmentVisible = false

    private val viewModel by viewModels<InAppBannerViewModel>()

    /**
     * Seconds between startWatchingTime and onDestroy, e.g. start 100 s, destroy at 130 s gives
     * 30.
     */
    private var watchedTime: Long = 0L
    /**
     * Epoch seconds, rewritten every time the state changes to a non-empty value.
     */
    private var startWatchingTime: Long = 0L
    /**
     * Stays EndWatch unless a close callback or back press overwrites it, so a close caused by the
     * Back side effect reports EndWatch.
     */
    private var closeReason: CloseReason = CloseReason.EndWatch
    /**
     * Null means nothing is locked, which makes restoreOrientation a no-op.
     */
    private var orientationBeforeLock: Int? = null
    /**
     * Put in the result bundle only when a screen has reported a non-null id.
     */
    private var shownContentId: Long? = null

    /**
     * Falls back to RESULT_KEY, so hosts that don't pass a key all listen on the shared one.
     */
    private val resultKey: String
        get() = arguments?.getString(RESULT_KEY_ARG) ?: RESULT_KEY

    @Composable
    @Suppress("LongMethod")
    override fun Content() {
        // Arguments are null if the fragment was built without newInstance, hence the defaults.
        val isTvMode = arguments?.getBoolean(IS_TV_MODE) ?: false
        val orientation = arguments?.getInt(ORIENTATION) ?: DEFAULT_ORIENTATION
        val state = viewModel.state.collectAsState()

        // Keyed on the state value, so it reruns on each state change: Empty closes the fragment,
        // and any banner restarts the timer (125,900 ms becomes 125 s).
        LaunchedEffect(state.value) {
            if (state.value is InAppBannerState.Empty) {
                popBackStack()
            } else {
                startWatchingTime = System.currentTimeMillis().toDuration(DurationUnit.MILLISECONDS).inWholeSeconds
            }
        }

        when (val currentState = state.value) {
            is InAppBannerState.Image -> {
                val banner = currentState.banner
                // Keyed on the banner, so the auto-close timer starts once per banner rather than
                // on every recomposition.
                LaunchedEffect(key1 = banner) {
                    viewModel.startAutoCloseIfNeeded(banner.showTime)
                }
                // The onClose handler stores the reason before popping, so onDestroy reports it. A
                // Click also passes the banner's target data to the view model first.
                ImageBannerScreen(
                    banner = banner,
                    isTV = isTvMode,
                    firstFocusSteal = ::sendFocusResult,
                    onClose = { reason ->
                        closeReason = reason
                        if (reason == CloseReason.Click) {
                            viewModel.onButtonClicked(banner.type, banner.packId, banner.url, banner.channelId)
                        }
                        popBackStack()
                    },
                    requestedOrientation = orientation,
                    onCreativeShown = ::onCreativeShown,
                )
            }

            is InAppBannerState.Video -> {
                val banner = currentState.banner
                // No auto-close is started for video; loadTimeoutMs is handed to the screen
                // instead.
                VideoBannerScreen(
                    banner = banner,
                    isTvDevice = isTvMode,
                    firstFocusSteal = ::sendFocusResult,
                    onClose = { reason ->
                        closeReason = reason
                        if (reason == CloseReason.Click) {
                            viewModel.onButtonClicked(banner.type, banner.packId, banner.url, banner.channelId)
                        }
                        popBackStack()
                    },
                    loadTimeoutMs = VIDEO_STOP_TIMEOUT,
                    onCreativeShown = ::onCreativeShown,
                )
            }

            // Renders nothing; the LaunchedEffect above pops the fragment.
            InAppBannerState.Empty -> {}
        }
    }

    /**
     * Keeps the id for the final result and forwards it to the callback right away.
     */
    private fun onCreativeShown(contentId: Long?) {
        shownContentId = contentId
        bannerCallback?.onCreativeShown(contentId)
    }

    /**
     * Uses the same key as the close result; listeners tell the two apart by whether ANSWER_KEY is
     * present.
     */
    private fun sendFocusResult() {
        setFragmentResult(resultKey, bundleOf(ANSWER_KEY to ANSWER_KEY_FOCUSED))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isFragmentVisible = true
        bannerCallback?.onShow()
        // The lock happens only if the state is already Video when the view is created.
        if (viewModel.state.value is InAppBannerState.Video) lockOrientation()

        // Back closes the fragment without touching closeReason.
        collectEventWhenStarted(this, viewModel.sideEffects) {
            when (it) {
                InAppBannerSideEffect.Back -> popBackStack()
            }
        }
    }

    // Фиксируем ориентацию на время проигрывания видео в соответствии с параметром IS_TV_MODE:
    // tvMode = true  → SCREEN_ORIENTATION_LANDSCAPE
    // tvMode = false → SCREEN_ORIENTATION_LOCKED (текущая ориентация)
    private fun lockOrientation() {
        // Without an activity orientationBeforeLock stays null, so nothing is restored later.
        val activity = activity ?: return
        orientationBeforeLock = activity.requestedOrientation
        val isTvMode = arguments?.getBoolean(IS_TV_MODE) ?: false
        activity.requestedOrientation = if (isTvMode) {
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        } else {
            ActivityInfo.SCREEN_ORIENTATION_LOCKED
        }
    }

    private fun restoreOrientation() {
        // Clearing the saved value first makes a second call do nothing.
        val originalOrientation = orientationBeforeLock ?: return
        orientationBeforeLock = null
        activity?.requestedOrientation = originalOrientation
    }

    override fun onDestroyView() {
        restoreOrientation()
        super.onDestroyView()
    }

    fun isBannerVisible(): Boolean {
        return isFragmentVisible
    }

    fun setBannerDialogCallback(callback: BannerDialogCallback?) {
        this.bannerCallback = callback
    }

    override fun onResume() {
        super.onResume()
        // Read once per resume; 0 lets back press close with reason Exit, while any other value
        // leaves the handler doing nothing. Empty counts as skippable.
        val nonSkippable = when (val believeState = viewModel.state.value) {
            is InAppBannerState.Image -> believeState.banner.nonSkippable
            is InAppBannerState.Video -> believeState.banner.nonSkippable
            InAppBannerState.Empty -> 0
        }

        onBackPress {
            if (nonSkippable == 0) {
                closeReason = CloseReason.Exit
                popBackStack()
            }
        }
    }

    /**
     * The callback gets the reason before the result bundle is built, and the result is set before
     * super.onDestroy.
     */
    override fun onDestroy() {
        bannerCallback?.onClose(closeReason.value)
        watchedTime = System.currentTimeMillis()
            .toDuration(DurationUnit.MILLISECONDS).inWholeSeconds - startWatchingTime

        val bannerState = viewModel.state.value
        val id = when (bannerState) {
            is InAppBannerState.Image -> bannerState.banner.id
            is InAppBannerState.Video -> bannerState.banner.id
            InAppBannerState.Empty -> ""
        }
        val isVideo = bannerState is InAppBannerState.Video
        val isHorizontal = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

        val resultBundle = bundleOf(
            CLOSE_REASON_KEY to closeReason.value,
            WATCHED_TIME_KEY to watchedTime,
            BANNER_ID_KEY to id,
            IS_VIDEO_KEY to isVideo,
            IS_HORIZONTAL_KEY to isHorizontal,
        )
        // The key is left out entirely when no creative was shown.
        shownContentId?.let { resultBundle.putLong(CONTENT_ID_KEY, it) }
        setFragmentResult(resultKey, resultBundle)

        super.onDestroy()

    }

    companion object {
        const val TAG = "IN_APP_BANNER_FRAGMENT"
        private const val IS_TV_MODE = "IS_TV_MODE"
        private const val ORIENTATION = "ORIENTATION"
        /**
         * Equals ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED.
         */
        private const val DEFAULT_ORIENTATION = -1
        const val RESULT_KEY = "resultKey:InfoBanner"
        const val ANSWER_KEY = "answerKey:InfoBanner"
        const val ANSWER_KEY_FOCUSED = "answerKey:Focused"
        const val CLOSE_REASON_KEY = "closeReasonKey:InfoBanner"
        const val WATCHED_TIME_KEY = "watchedTimeKey:InfoBanner"
        const val BANNER_ID_KEY = "bannerIdKey:InfoBanner"
        const val IS_VIDEO_KEY = "isVideoKey:InfoBanner"
        const val IS_HORIZONTAL_KEY = "isHorizontalKey:InfoBanner"
        const val CONTENT_ID_KEY = "contentIdKey:InfoBanner"
        private const val RESULT_KEY_ARG = "RESULT_KEY_ARG"
        const val BANNER_SOURCE_ARG = "BANNER_SOURCE_ARG"

        // Таймаут остановки видео, мс
        private const val VIDEO_STOP_TIMEOUT = 10_000L

        /**
         * Собирает arguments-bundle фрагмента.
         * Используется в [newInstance].
         */
        fun buildArguments(
            isTvMode: Boolean,
            orientation: Int = DEFAULT_ORIENTATION,
            resultKey: String = RESULT_KEY,
            bannerSource: BannerSource = BannerSource.SessionStore,
        ): Bundle = bundleOf(
            IS_TV_MODE to isTvMode,
            ORIENTATION to orientation,
            RESULT_KEY_ARG to resultKey,
            BANNER_SOURCE_ARG to bannerSource,
        )

        /**
         * JvmOverloads gives Java callers overloads for the trailing defaults; a null orientation
         * is mapped to DEFAULT_ORIENTATION below.
         */
        @JvmStatic
        @JvmOverloads
        fun newInstance(
            isTvMode: Boolean,
            orientation: Int? = DEFAULT_ORIENTATION,
            resultKey: String = RESULT_KEY,
            bannerSource: BannerSource = BannerSource.SessionStore,
        ): InAppBannerFragment = InAppBannerFragment().apply {
            // The arguments must be set before the fragment is attached, because Content,
            // lockOrientation and resultKey read them.
            arguments = buildArguments(
                isTvMode = isTvMode,
                orientation = orientation ?: DEFAULT_ORIENTATION,
                resultKey = resultKey,
                bannerSource = bannerSource,
            )
        }
    }
}
