/*
 * Full-screen banner screen that is started for a result. The caller builds the launch intent with
 * newIntent, and onCreate reads its TV-mode and orientation extras, hides the system bars and
 * renders InfoBannerContent with the injected colors and theme-mode flow. The view model's
 * ReturnEmpty side effect and the internal finish methods close the screen with RESULT_OK and an
 * intent whose result-type extra tells the caller which outcome happened and which other extras to
 * read. shownContentId is shared state that the video results copy into their extras when it is
 * set.
 */
package tv.alnera.banners.presentation.infoBannerActivity

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.runtime.collectAsState
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import tv.alnera.banners.presentation.theme.BannerColors
import tv.alnera.banners.presentation.theme.BannerTheme
import tv.alnera.banners.presentation.theme.BannerThemeMode
import tv.alnera.banners.presentation.utils.CloseReason

@AndroidEntryPoint(ComponentActivity::class)
class InfoBannerActivity : Hilt_InfoBannerActivity() {

    /**
     * Scoped to this activity, so it survives configuration changes and keeps emitting side
     * effects across them.
     */
    internal val viewModel: InfoBannerViewModel by viewModels()

    @Inject
    lateinit var bannerColors: BannerColors

    @Inject
    @Named("BannerThemeMode")
    lateinit var themeMode: Flow<@JvmSuppressWildcards BannerThemeMode>

    /**
     * Read only when a video result is built; while it is null, no content-id extra is added.
     */
    internal var shownContentId: Long? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing extra means phone mode, so orientation is then taken from the orientation
        // extra.
        val isTvMode = intent.getBooleanExtra(EXTRA_IS_TV_MODE, DEFAULT_IS_TV_MODE)
        applyLauncherOrientation(isTvMode)

        // Lets content draw behind the system bars, so the hidden bars leave no reserved space.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        hideSystemBars()
        observeSideEffects()

        setContent {
            // Starts as System until the flow's first value arrives, so the first frame never
            // waits on the flow.
            val mode = themeMode.collectAsState(initial = BannerThemeMode.System)

            BannerTheme(colors = bannerColors, mode = mode.value) {
                InfoBannerContent(
                    activity = this,
                    isTvMode = isTvMode,
                    themeMode = mode,
                )
            }
        }

        allowContentIntoDisplayCutout()
    }

    private fun hideSystemBars() {
        val windowInsetsController = WindowCompat.getInsetsController(window, window.decorView)

        // A swipe shows the bars only for a short time and they then hide again, so the banner
        // stays full screen.
        windowInsetsController.systemBarsBehavior =
            WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE

        windowInsetsController.hide(
            WindowInsetsCompat.Type.systemBars()
        )
    }

    private fun allowContentIntoDisplayCutout() {
        // Below API 30 the cutout mode stays at the window default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.attributes = window.attributes.apply {
                layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS
            }
        }
    }

    // TV always runs in landscape; otherwise only fixed-axis orientations are honoured,
    // anything else locks the current orientation.
    private fun applyLauncherOrientation(isTvMode: Boolean) {
        // A missing extra gives UNSPECIFIED, which is not in FIXED_AXIS_ORIENTATIONS, so a phone
        // launch without it ends up LOCKED.
        val orientation = intent.getIntExtra(EXTRA_ORIENTATION, ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
        requestedOrientation = when {
            isTvMode -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            orientation in FIXED_AXIS_ORIENTATIONS -> orientation
            else -> ActivityInfo.SCREEN_ORIENTATION_LOCKED
        }
    }

    private fun observeSideEffects() {
        lifecycleScope.launch {
            // Collection stops below STARTED and restarts on return. A null from
            // getContentIfNotHandled skips the event, so a finish request is acted on at most once
            // per event.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.sideEffects.collect { event ->
                    when (event.getContentIfNotHandled() ?: return@collect) {
                        InfoBannerSideEffect.ReturnEmpty -> finishWithEmpty()
                    }
                }
            }
        }
    }

    internal fun finishWithEmpty() {
        val resultData = Intent().putExtra(EXTRA_RESULT_TYPE, RESULT_TYPE_EMPTY)

        // Every outcome returns RESULT_OK. The caller tells them apart only by EXTRA_RESULT_TYPE.
        setResult(RESULT_OK, resultData)
        finish()
    }

    internal fun finishShownVideoBanner(bannerId: String, closeReason: CloseReason, startedAtSec: Long) {
        // startedAtSec must be in epoch seconds. For example, with now at 1,000,120 s and a start
        // at 1,000,000 s, 120 is reported.
        val watchedSeconds = (System.currentTimeMillis() / 1000) - startedAtSec
        // Uses the orientation at close time, not at launch, so a rotated phone reports its
        // current axis.
        val isHorizontal = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        val resultData = Intent().apply {
            putExtra(EXTRA_RESULT_TYPE, RESULT_TYPE_VIDEO)
            putExtra(EXTRA_VIDEO_BANNER_ID, bannerId)
            putExtra(EXTRA_VIDEO_CLOSE_REASON, closeReason.value)
            putExtra(EXTRA_VIDEO_WATCHED_TIME, watchedSeconds)
            putExtra(EXTRA_VIDEO_HORIZONTAL, isHorizontal)
        }

        // The content id is added here and in finishVideoError, but not to the empty result.
        setResult(RESULT_OK, resultData.putContentIdIfKnown())
        finish()
    }

    internal fun finishVideoError(bannerId: String, isLoadingError: Boolean) {
        val resultData = Intent().apply {
            putExtra(EXTRA_RESULT_TYPE, RESULT_TYPE_VIDEO_ERROR)
            putExtra(EXTRA_VIDEO_BANNER_ID, bannerId)
            putExtra(EXTRA_VIDEO_ERROR_IS_LOADING, isLoadingError)
        }

        setResult(RESULT_OK, resultData.putContentIdIfKnown())
        finish()
    }

    private fun Intent.putContentIdIfKnown(): Intent {
        // putExtra returns the same intent, so both branches give back this intent, with or
        // without the extra.
        return shownContentId?.let { id -> putExtra(EXTRA_VIDEO_CONTENT_ID, id) } ?: this
    }

    companion object {
        const val EXTRA_IS_TV_MODE = "info_banner:is_tv_mode"
        const val EXTRA_ORIENTATION = "info_banner:orientation"
        const val EXTRA_ALLOW_START_VIDEO_BANNER =
            "info_banner:allow_video_banner"

        const val EXTRA_RESULT_TYPE = "info_banner:result_type"

        const val RESULT_TYPE_EMPTY = "empty"
        const val RESULT_TYPE_VIDEO = "video"
        const val RESULT_TYPE_VIDEO_ERROR = "video_error"

        const val EXTRA_VIDEO_BANNER_ID = "info_banner:video_banner_id"
        const val EXTRA_VIDEO_CLOSE_REASON = "info_banner:video_close_reason"
        const val EXTRA_VIDEO_WATCHED_TIME = "info_banner:video_watched_time"
        const val EXTRA_VIDEO_HORIZONTAL = "info_banner:video_horizontal"
        const val EXTRA_VIDEO_ERROR_IS_LOADING = "info_banner:video_error_is_loading"
        const val EXTRA_VIDEO_CONTENT_ID = "info_banner:video_content_id"

        const val DEFAULT_IS_TV_MODE = false
        const val DEFAULT_ALLOW_START_VIDEO_BANNER = true

        private val FIXED_AXIS_ORIENTATIONS = setOf(
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
            ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT,
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT,
            ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT,
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE,
            ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE,
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE,
            ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE,
        )

        @JvmStatic
        fun newIntent(
            context: Context,
            isTvMode: Boolean,
            orientation: Int,
            allowStartVideoBanner: Boolean? = DEFAULT_ALLOW_START_VIDEO_BANNER,
        ): Intent {
            return Intent(context, InfoBannerActivity::class.java).apply {
                putExtra(EXTRA_IS_TV_MODE, isTvMode)
                putExtra(EXTRA_ORIENTATION, orientation)
                // A null argument falls back to the default, so the extra is always written as a
                // non-null boolean.
                putExtra(EXTRA_ALLOW_START_VIDEO_BANNER, allowStartVideoBanner ?: DEFAULT_ALLOW_START_VIDEO_BANNER)
            }
        }
    }
}
