/*
 * Hosts the series main screen as Compose content inside a view-binding layout, and forces
 * portrait orientation whenever the screen resumes. onCreateView builds navigation callbacks and
 * hands them to MainScreen. Most callbacks replace fragment_container with a collection, episodes
 * or search screen on the back stack; the feed callback switches the parent navigation tab
 * instead. Theme choices are delegated to the view model.
 */
package alnera.ru.ctv.ui.fragments.kinolenta.series

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.remember
import androidx.fragment.app.viewModels
import com.ralvofen.kinolenta.analytics.constants.StartWatchEvent
import com.ralvofen.kinolenta.ui.screens.main.MainScreen
import dagger.hilt.android.AndroidEntryPoint
import alnera.ru.ctv.ui.fragments.BaseFragment
import alnera.ru.ctv.R
import alnera.ru.ctv.databinding.FragmentKinolentaSeriesBinding
import alnera.ru.ctv.ui.fragments.kinolenta.collection.KinolentaCollectionFragment
import alnera.ru.ctv.ui.fragments.kinolenta.episodes.KinolentaEpisodesFragment
import alnera.ru.ctv.ui.fragments.kinolenta.search.KinolentaSearchFragment
import alnera.ru.ctv.ui.fragments.navigation.NavTab
import alnera.ru.ctv.ui.fragments.navigation.NavigationFragment
import alnera.ru.ctv.ui.kit.compose.AppTheme

@AndroidEntryPoint(BaseFragment::class)
class KinolentaSeriesFragment : Hilt_KinolentaSeriesFragment<FragmentKinolentaSeriesBinding>() {

    /**
     * Scoped to this fragment by viewModels(), so the instance survives configuration changes.
     */
    private val viewModel: KinolentaSeriesViewModel by viewModels()

    override fun onResume() {
        super.onResume()
        // Applied on every resume rather than once at creation, so portrait is reapplied each time
        // this screen returns to the foreground; activity is null-checked because the fragment may
        // be detached.
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager attaches the returned root view
        // itself.
        _binding = FragmentKinolentaSeriesBinding.inflate(inflater, container, false)

        binding.composeView.setContent {
            AppTheme(viewModel.themeFlow) {
                // Keyed on the fragment instance, so the same lambda survives recompositions and
                // MainScreen gets a stable reference. This callback goes through
                // parentFragmentManager, while the episode and search callbacks use the activity's
                // manager.
                val onCollectionClick: (String, Int, Boolean, Boolean) -> Unit = remember(this@KinolentaSeriesFragment) {
                    { title: String, collectionId: Int, showAll: Boolean, showExtra: Boolean ->
                        val fragment = KinolentaCollectionFragment.newInstance(title, collectionId, showAll, showExtra, null)
                        // addToBackStack lets Back return to this screen. commitAllowingStateLoss
                        // commits even after state has been saved, but then the transaction can be
                        // lost if the activity is restored.
                        parentFragmentManager.beginTransaction().replace(R.id.fragment_container, fragment).addToBackStack(null).commitAllowingStateLoss()
                    }
                }

                val onEpisodesClick: (Int, String?, StartWatchEvent.Source) -> Unit = remember(this@KinolentaSeriesFragment) {
                    { cartoonId: Int, title: String?, source: StartWatchEvent.Source ->
                        val fragment = KinolentaEpisodesFragment.newInstance(cartoonId, false, source)
                        requireActivity().supportFragmentManager.beginTransaction().replace(R.id.fragment_container, fragment).addToBackStack(null).commitAllowingStateLoss()
                    }
                }

                // Same as onEpisodesClick, but it also forwards episodeId, which may be null.
                val onEpisodesWithIdClick: (Int, String, Int?, StartWatchEvent.Source) -> Unit = remember(this@KinolentaSeriesFragment) {
                    { cartoonId: Int, title: String, episodeId: Int?, source: StartWatchEvent.Source ->
                        val fragment = KinolentaEpisodesFragment.newInstance(cartoonId, false, source, episodeId)
                        requireActivity().supportFragmentManager.beginTransaction().replace(R.id.fragment_container, fragment).addToBackStack(null).commitAllowingStateLoss()
                    }
                }

                // A null query is turned into an empty string, so
                // KinolentaSearchFragment.newInstance always gets a non-null String; for example,
                // null opens search with "".
                val onSearchClick: (String?) -> Unit = remember(this@KinolentaSeriesFragment) {
                    { query: String? ->
                        requireActivity().supportFragmentManager.beginTransaction().replace(R.id.fragment_container, KinolentaSearchFragment.newInstance(query.orEmpty())).addToBackStack(null).commitAllowingStateLoss()
                    }
                }

                // Acts only when the parent fragment is a NavigationFragment; otherwise the as?
                // cast yields null and the click does nothing.
                val onLentaClick: () -> Unit = remember(this@KinolentaSeriesFragment) {
                    {
                        (parentFragment as? NavigationFragment)?.selectTab(NavTab.Lenta, false)
                    }
                }

                MainScreen(
                    onCollectionClick = onCollectionClick,
                    openEpisode = onEpisodesClick,
                    openLastEpisode = onEpisodesWithIdClick,
                    navigateToSearchScreen = onSearchClick,
                    openFeed = onLentaClick,
                )
            }
        }

        return binding.root
    }

    /**
     * Theme decisions are delegated to the view model, and the adaptive check also depends on
     * tvMode.
     */
    override fun isAdaptiveTheme() = viewModel.isAdaptiveTheme(tvMode)

    override fun isLightTheme() = viewModel.isLightTheme()
}
