/*
 * Shows the Kinolenta feed as a Compose screen inside a view-binding layout. FeedScreen's
 * callbacks become fragment transactions that open the episodes or search screens in
 * R.id.fragment_container. KinolentaFeedViewModel decides the theme, and its themeFlow drives
 * AppTheme. A StateFlow flag in the companion object is set by markLastEpisodeWatched and cleared
 * through clearLastEpisodeFlag. FeedScreen receives it as openFromLastTitle, so the flag outlives
 * any one fragment.
 */
package alnera.ru.ctv.ui.fragments.kinolenta.feed

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.fragment.app.viewModels
import com.ralvofen.kinolenta.analytics.constants.StartWatchEvent
import com.ralvofen.kinolenta.ui.screens.feed.FeedScreen
import dagger.hilt.android.AndroidEntryPoint
import alnera.ru.ctv.ui.fragments.BaseFragment
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import alnera.ru.ctv.R
import alnera.ru.ctv.databinding.FragmentKinolentaFeedBinding
import alnera.ru.ctv.ui.fragments.kinolenta.episodes.KinolentaEpisodesFragment
import alnera.ru.ctv.ui.fragments.kinolenta.search.KinolentaSearchFragment
import alnera.ru.ctv.ui.kit.compose.AppTheme

@AndroidEntryPoint(BaseFragment::class)
class KinolentaFeedFragment : Hilt_KinolentaFeedFragment<FragmentKinolentaFeedBinding>() {

    private val viewModel: KinolentaFeedViewModel by viewModels()

    override fun isAdaptiveTheme(): Boolean = viewModel.isAdaptiveTheme(tvMode)

    override fun isLightTheme(): Boolean = viewModel.isLightTheme()

    override fun onResume() {
        super.onResume()
        // This runs on every resume, including a return from the back stack. The portrait lock
        // stays in force after this fragment leaves unless another screen changes it.
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentKinolentaFeedBinding.inflate(inflater, container, false)
        binding.composeView.setContent {
            AppTheme(viewModel.themeFlow) {
                // FeedScreen recomposes whenever markLastEpisodeWatched or
                // consumeOpenFromLastTitle changes the shared flag.
                val openFromLastTitle by openFromLastTitleFlow.collectAsState()
                // Each content click replaces the container with a new episodes screen on an
                // unnamed back-stack entry, so Back returns to the feed. The first lambda argument
                // is passed as contentId and the third as showEpisodes. Search opens with an empty
                // query.
                FeedScreen(
                    onContentClicked = { seasonIndex, episodeIndex, openLast ->
                        val fragment = KinolentaEpisodesFragment.newInstance(
                            contentId = seasonIndex,
                            showEpisodes = openLast,
                            source = StartWatchEvent.Source.Feed,
                            episodeNumber = episodeIndex,
                        )
                        requireActivity().supportFragmentManager.beginTransaction()
                            .replace(R.id.fragment_container, fragment)
                            .addToBackStack(null)
                            .commitAllowingStateLoss()
                    },
                    openSearch = {
                        requireActivity().supportFragmentManager.beginTransaction()
                            .replace(R.id.fragment_container, KinolentaSearchFragment.newInstance(""))
                            .addToBackStack(SEARCH_BACK_STACK_NAME)
                            .commitAllowingStateLoss()
                    },
                    openFromLastTitle = openFromLastTitle,
                    clearLastEpisodeFlag = { consumeOpenFromLastTitle() },
                )
            }
        }
        return binding.root
    }

    companion object {
        /**
         * Because the flag lives in the companion, one value is shared by every instance in the
         * process and survives fragment and view recreation.
         */
        private val _openFromLastTitleFlow = MutableStateFlow(false)
        internal val openFromLastTitleFlow: StateFlow<Boolean> = _openFromLastTitleFlow.asStateFlow()

        fun markLastEpisodeWatched() {
            _openFromLastTitleFlow.value = true
        }

        /**
         * FeedScreen calls this through clearLastEpisodeFlag. Later collectors see false until
         * markLastEpisodeWatched runs again.
         */
        internal fun consumeOpenFromLastTitle() {
            _openFromLastTitleFlow.value = false
        }

        /**
         * Names the search transaction's back-stack entry, so popping by this name restores the
         * state from before search opened.
         */
        const val SEARCH_BACK_STACK_NAME = "kinolenta_search"
    }
}
