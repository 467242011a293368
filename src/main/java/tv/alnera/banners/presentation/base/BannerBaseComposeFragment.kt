/*
 * Base for fragments whose whole UI is drawn in Compose. onCreateView first calls onSetupView,
 * then returns a ComposeView that wraps the subclass's Content in BannerTheme, using the injected
 * colors and the latest theme mode. Both injected fields must be set before onCreateView runs. The
 * view swallows every touch so that nothing behind it gets clicks, and its composition is disposed
 * when the view lifecycle is destroyed. onBackPress and popBackStack let subclasses handle Back
 * and remove themselves.
 */
package tv.alnera.banners.presentation.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.flow.Flow
import tv.alnera.banners.presentation.theme.BannerColors
import tv.alnera.banners.presentation.theme.BannerTheme
import tv.alnera.banners.presentation.theme.BannerThemeMode

abstract class BannerBaseComposeFragment : Fragment() {

    @Inject
    lateinit var bannerColors: BannerColors

    @Inject
    @Named("BannerThemeMode")
    lateinit var themeMode: Flow<@JvmSuppressWildcards BannerThemeMode>

    open fun onSetupView() {}

    @Composable
    abstract fun Content()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Runs before the composition is built, so work done here comes before Content is first
        // composed.
        onSetupView()
        return ComposeView(requireContext()).apply {
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnLifecycleDestroyed(
                    viewLifecycleOwner
                )
            )
            setOnTouchListener { _, _ -> true } // disallow clicks to background view
            setContent {
                // Until themeMode emits, the theme uses System mode; each later emission
                // recomposes with the new mode.
                BannerTheme(
                    colors = bannerColors,
                    mode = themeMode.collectAsState(BannerThemeMode.System).value
                ) {
                    // The fragment's content: inside apply a bare Content() is the ComposeView's
                    // own, which composes itself again without end.
                    this@BannerBaseComposeFragment.Content()
                }
            }
        }
    }

    open fun onBackPress(callback: OnBackPressedCallback.() -> Unit) {
        // The callback is tied to viewLifecycleOwner, so it is dropped with the view; call this
        // only once the view exists, because viewLifecycleOwner throws before that.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, true) { callback() }
    }

    fun popBackStack() {
        if (isAdded) {
            // commitAllowingStateLoss lets removal go ahead even after state is saved.
            parentFragmentManager.beginTransaction().remove(this@BannerBaseComposeFragment).commitAllowingStateLoss()
        }
    }
}
