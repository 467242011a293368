/*
 * Shows one genre's content in a Compose screen inside a view-binding layout, built from the genre
 * id and title that newInstance stores in the arguments. Going back pops the activity's fragment
 * back stack. Picking an item swaps in an episodes fragment for that id, tagged with this genre as
 * its source. The view model decides the theme.
 */
package alnera.ru.ctv.ui.fragments.kinolenta.genres

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.remember
import androidx.fragment.app.viewModels
import com.ralvofen.kinolenta.analytics.constants.StartWatchEvent
import com.ralvofen.kinolenta.domain.models.titles.GenreData
import com.ralvofen.kinolenta.ui.screens.genre.GenreContentScreen
import dagger.hilt.android.AndroidEntryPoint
import alnera.ru.ctv.ui.fragments.BaseFragment
import alnera.ru.ctv.R
import alnera.ru.ctv.databinding.FragmentKinolentaGenresBinding
import alnera.ru.ctv.ui.fragments.kinolenta.episodes.KinolentaEpisodesFragment
import alnera.ru.ctv.ui.kit.compose.AppTheme

@AndroidEntryPoint(BaseFragment::class)
class KinolentaGenresFragment : Hilt_KinolentaGenresFragment<FragmentKinolentaGenresBinding>() {
    /**
     * The adaptive-theme decision is left to the view model, which also gets the tvMode value
     * inherited from the base fragment.
     */
    override fun isAdaptiveTheme() = viewModel.isAdaptiveTheme(tvMode)

    override fun isLightTheme() = viewModel.isLightTheme()

    companion object {
        // The keys written here must match those read in onCreateView. A fragment made without
        // this factory fails there, at requireArguments or at the non-null assertion on the title.
        fun newInstance(genreId: Int, title: String): KinolentaGenresFragment {
            return KinolentaGenresFragment().apply {
                arguments = Bundle().apply {
                    putString("genre_title", title)
                    putInt("genre_id", genreId)
                }
            }
        }
    }

    private val viewModel: KinolentaGenresViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentKinolentaGenresBinding.inflate(inflater, container, false)
        // A bundle without "genre_id" yields 0 here rather than an error.
        val genreId = requireArguments().getInt("genre_id")
        val genreTitle = requireArguments().getString("genre_title")!!

        binding.composeView.setContent {
            AppTheme(viewModel.themeFlow) {
                val genre = GenreData(genreId, genreTitle)
                // Keying on the fragment keeps one lambda instance across recompositions instead
                // of creating a new one each time.
                val onBack = remember(this@KinolentaGenresFragment) {
                    { requireActivity().supportFragmentManager.popBackStack() }
                }
                // The title and id keys rebuild the lambda if the genre changes, so the recorded
                // source stays current. Only the clicked id is used; the other two arguments are
                // ignored.
                val onOpen = remember(genreTitle, genreId, this@KinolentaGenresFragment) {
                    { _: String, id: Int, _: Boolean ->
                        val fragment = KinolentaEpisodesFragment.newInstance(
                            contentId = id,
                            showEpisodes = false,
                            source = StartWatchEvent.Source.Genre(genreTitle, genreId)
                        )
                        // addToBackStack lets back return to this screen. commitAllowingStateLoss
                        // still commits after state is saved, but the change can be lost on
                        // restore.
                        requireActivity().supportFragmentManager
                            .beginTransaction()
                            .replace(R.id.fragment_container, fragment)
                            .addToBackStack(null)
                            .commitAllowingStateLoss()
                        // commit returns an Int, so an explicit Unit gives the lambda the Unit
                        // result the callback expects.
                        Unit
                    }
                }
                GenreContentScreen(
                    genre = genre,
                    onBackClicked = onBack,
                    onCollectionClick = onOpen
                )
            }
        }

        return binding.root
    }
}
