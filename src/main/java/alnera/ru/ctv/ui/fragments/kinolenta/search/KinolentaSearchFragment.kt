/*
 * Shows a Compose search screen inside a view-binding layout, starting from a query string passed
 * in the fragment's arguments. onCreateView inflates the binding, reads the query and gives
 * SearchScreen three callbacks: one goes back, and the other two swap the activity's fragment
 * container to an episodes or genres screen. Theme choices come from the view model. Build the
 * fragment through newInstance so the argument exists.
 */
package alnera.ru.ctv.ui.fragments.kinolenta.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import dagger.hilt.android.AndroidEntryPoint
import alnera.ru.ctv.ui.fragments.kinolenta.BaseKinolentaFragment
import com.ralvofen.kinolenta.analytics.constants.StartWatchEvent
import com.ralvofen.kinolenta.ui.screens.search.SearchScreen
import alnera.ru.ctv.R
import alnera.ru.ctv.databinding.FragmentKinolentaSearchBinding
import alnera.ru.ctv.ui.fragments.kinolenta.episodes.KinolentaEpisodesFragment
import alnera.ru.ctv.ui.fragments.kinolenta.genres.KinolentaGenresFragment
import alnera.ru.ctv.ui.kit.compose.AppTheme

/**
 * Hilt generates Hilt_KinolentaSearchFragment as a subclass of BaseKinolentaFragment, and this
 * class extends it to receive injection.
 */
@AndroidEntryPoint(BaseKinolentaFragment::class)
class KinolentaSearchFragment : Hilt_KinolentaSearchFragment<FragmentKinolentaSearchBinding>() {

    private val viewModel: KinolentaSearchViewModel by viewModels()

    /**
     * Both theme flags are computed by the view model on every read, with nothing cached here.
     */
    override val isAdaptiveTheme: Boolean
        get() {
            return viewModel.isAdaptiveTheme(tvMode)
        }

    override val isLightTheme: Boolean
        get() {
            return viewModel.isLightTheme()
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is not attached to the container because the fragment manager adds the
        // returned root itself.
        _binding = FragmentKinolentaSearchBinding.inflate(inflater, container, false)

        // The non-null assertion throws if the fragment was created without newInstance and has no
        // title argument.
        val title = requireArguments().getString(TITLE)!!

        binding.composeView.setContent {
            AppTheme(viewModel.themeFlow) {
                // Each navigation callback replaces fragment_container and adds the change to the
                // back stack, so pressing back returns here. commitAllowingStateLoss still commits
                // after the activity's state is saved. Episodes open with false and Source.Search,
                // and the second string argument is ignored.
                SearchScreen(
                    query = title,
                    onBackClicked = {
                        requireActivity().supportFragmentManager.popBackStack()
                    },
                    openEpisode = { id: Int, _: String ->
                        val playerFragment = KinolentaEpisodesFragment.newInstance(
                            id,
                            false,
                            StartWatchEvent.Source.Search
                        )

                        requireActivity().supportFragmentManager.beginTransaction()
                            .replace(R.id.fragment_container, playerFragment)
                            .addToBackStack(null)
                            .commitAllowingStateLoss()
                    },
                    onGenreClicked = {
                        val newFragment = KinolentaGenresFragment.newInstance(it.id, it.title)

                        requireActivity().supportFragmentManager.beginTransaction()
                            .replace(R.id.fragment_container, newFragment)
                            .addToBackStack(null)
                            .commitAllowingStateLoss()
                    }
                )
            }
        }

        return binding.root
    }

    companion object {
        /**
         * The same key is written by newInstance and read in onCreateView.
         */
        private const val TITLE = "title"

        fun newInstance(title: String) = KinolentaSearchFragment().apply {
            arguments = bundleOf(TITLE to title)
        }
    }
}
