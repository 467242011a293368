/*
 * Shows a titled collection screen in Compose inside a fragment. Its settings go into an argument
 * Bundle in newInstance and are read back in onCreateView. The theme comes from the view model.
 * Back pops this fragment, and choosing an episode opens KinolentaEpisodesFragment on the
 * activity's back stack.
 */
package alnera.ru.ctv.ui.fragments.kinolenta.collection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.ralvofen.kinolenta.analytics.constants.StartWatchEvent
import com.ralvofen.kinolenta.ui.screens.content.CollectionContentScreen
import dagger.hilt.android.AndroidEntryPoint
import alnera.ru.ctv.ui.fragments.kinolenta.BaseKinolentaFragment
import alnera.ru.ctv.R
import alnera.ru.ctv.databinding.FragmentKinolentaCollectionBinding
import alnera.ru.ctv.ui.fragments.kinolenta.episodes.KinolentaEpisodesFragment
import alnera.ru.ctv.ui.kit.compose.AppTheme

@AndroidEntryPoint(BaseKinolentaFragment::class)
class KinolentaCollectionFragment : Hilt_KinolentaCollectionFragment<FragmentKinolentaCollectionBinding>() {

    /**
     * viewModels() scopes this to the fragment, so both theme getters and the Compose content
     * share one instance.
     */
    private val viewModel: KinolentaCollectionViewModel by viewModels()

    override val isAdaptiveTheme: Boolean
        get() = viewModel.isAdaptiveTheme(tvMode)

    override val isLightTheme: Boolean
        get() = viewModel.isLightTheme()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the framework attaches the returned root itself.
        _binding = FragmentKinolentaCollectionBinding.inflate(inflater, container, false)
        val arguments = requireArguments()
        // The !! throws if the title is missing; newInstance always stores one.
        val title = arguments.getString(TITLE)!!
        val isCarousel = arguments.getBoolean(IS_CAROUSEL)
        val isHistory = arguments.getBoolean(IS_HISTORY)
        val collectionId = arguments.getInt(COLLECTION_ID)
        // A null source from newInstance comes back as null here, as does a value of another type,
        // so the screen falls back to Source.Feed.
        val source = arguments.getSerializable(SOURCE) as? StartWatchEvent.Source ?: StartWatchEvent.Source.Feed

        binding.composeView.setContent {
            AppTheme(viewModel.themeFlow) {
                // The episode callback replaces the activity's fragment_container and adds to the
                // back stack, so Back returns here; commitAllowingStateLoss still commits after
                // state is saved, but the change may be lost on restore.
                CollectionContentScreen(
                    title = title,
                    onBackClicked = {
                        parentFragmentManager.popBackStack()
                    },
                    openEpisode = { id ->
                        val fragment = KinolentaEpisodesFragment.newInstance(id, false, source)
                        requireActivity()
                            .supportFragmentManager
                            .beginTransaction()
                            .replace(R.id.fragment_container, fragment)
                            .addToBackStack(null)
                            .commitAllowingStateLoss()
                    }
                )
            }
        }

        return binding.root
    }

    companion object {

        private const val TITLE = "title"
        private const val COLLECTION_ID = "collectionId"
        private const val IS_CAROUSEL = "is_carousel"
        private const val IS_HISTORY = "is_history"
        private const val SOURCE = "source"

        /**
         * Stores each parameter under the companion keys, so the values survive fragment
         * recreation.
         */
        fun newInstance(
            title: String,
            collectionId: Int,
            isCarousel: Boolean,
            isHistory: Boolean,
            source: StartWatchEvent.Source?
        ): KinolentaCollectionFragment {
            val fragment = KinolentaCollectionFragment()

            fragment.arguments = Bundle().apply {
                putString(TITLE, title)
                putInt(COLLECTION_ID, collectionId)
                putBoolean(IS_CAROUSEL, isCarousel)
                putBoolean(IS_HISTORY, isHistory)
                putSerializable(SOURCE, source)
            }

            return fragment
        }

    }

}
