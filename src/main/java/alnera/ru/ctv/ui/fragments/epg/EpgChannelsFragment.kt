/*
 * Shows a full-screen panel with a list of channels and their programme guides. Its contents and
 * loading or error states come from EpgChannelsViewModel. It gets the pre-selected channel from
 * its arguments and, on first display, scrolls that channel to the top. When the view model emits
 * an OpenChannel event, it publishes the channel as a fragment result and removes itself. The
 * close button and back press also remove it.
 */
package alnera.ru.ctv.ui.fragments.epg

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import dagger.hilt.android.AndroidEntryPoint
import alnera.ru.ctv.ui.fragments.BaseFragment
import javax.inject.Inject
import alnera.ru.common.domain.usecases.epg.CurrentToDailyEpgUseCase
import alnera.ru.ctv.databinding.DialogEpgChannelsBinding
import alnera.ru.ctv.ui.ext.collectEventWhenStarted
import alnera.ru.ctv.ui.ext.collectWhenStarted
import alnera.ru.ctv.ui.fragments.epg.views.channels.EpgChannelsAdapter
import alnera.ru.ctv.ui.fragments.sidebar.EPG_REQUEST_CHANNEL
import alnera.ru.ctv.ui.fragments.sidebar.EPG_REQUEST_KEY
import alnera.ru.domain.models.playlist.ChannelData

/**
 * Bundle key that newInstance writes the selected channel under and onViewCreated reads it back
 * from.
 */
private const val SELECTED_CHANNEL = "SELECTED_CHANNEL"

@AndroidEntryPoint(BaseFragment::class)
class EpgChannelsFragment : Hilt_EpgChannelsFragment<DialogEpgChannelsBinding>() {

    companion object {
        @JvmStatic
        fun newInstance(selectedChannel: ChannelData?) = EpgChannelsFragment().apply {
            arguments = bundleOf(SELECTED_CHANNEL to selectedChannel)
        }
    }

    /**
     * The view model is scoped to this fragment, so its state outlives view recreation while the
     * fragment exists.
     */
    private val viewModel: EpgChannelsViewModel by viewModels()

    @Inject
    lateinit var dailyEpgUseCase: CurrentToDailyEpgUseCase

    /**
     * Created in initAdapter and released in onDestroyView, so no adapter outlives the view.
     */
    private var adapter: EpgChannelsAdapter? = null

    override fun isAdaptiveTheme(): Boolean = false

    /**
     * The inflated binding is kept in _binding; attachToParent is false because the fragment
     * manager attaches the returned root itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = DialogEpgChannelsBinding.inflate(inflater, container, false).apply {
        _binding = this
    }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // commitAllowingStateLoss lets the removal run even after the activity state has been
        // saved.
        binding.closeButton.setOnClickListener {
            parentFragmentManager.beginTransaction().remove(this@EpgChannelsFragment)
                .commitAllowingStateLoss()
        }

        // Consume all touches so they don't reach the views underneath
        binding.root.setOnTouchListener { _, _ ->
            return@setOnTouchListener true
        }

        // The adapter must exist before states are collected, or updateItems would hit a null
        // adapter and drop the first content.
        initAdapter()
        setupDialogWidth()

        // The safe cast yields null when the argument is missing or not a ChannelData.
        viewModel.setSelectedChannel(arguments?.getSerializable(SELECTED_CHANNEL) as? ChannelData)

        collectWhenStarted(viewModel.state) { state ->
            when (state) {
                // Empty leaves the current visibility untouched.
                EpgChannelsState.Empty -> Unit
                is EpgChannelsState.Content -> {
                    binding.errorView.isVisible = false
                    binding.recyclerView.isVisible = true
                    binding.loader.isGone = true
                    adapter?.updateItems(state.content)
                    // The scroll waits for the list's next layout pass, so it runs after the new
                    // items are laid out. For example, selectedIndex 5 puts item 5 at the top with
                    // no offset.
                    if (state.isFirstOpen) {
                        binding.recyclerView.addOnLayoutChangeListener(object :
                                View.OnLayoutChangeListener {
                                override fun onLayoutChange(
                                    v: View,
                                    left: Int,
                                    top: Int,
                                    right: Int,
                                    bottom: Int,
                                    oldLeft: Int,
                                    oldTop: Int,
                                    oldRight: Int,
                                    oldBottom: Int
                                ) {
                                    // Removing the listener first makes the scroll happen once;
                                    // later relayouts do not jump back to the selected channel.
                                    v.removeOnLayoutChangeListener(this)
                                    val layoutManager = binding.recyclerView.layoutManager
                                    // Only LinearLayoutManager offers scrollToPositionWithOffset;
                                    // any other manager skips the scroll.
                                    if (layoutManager != null && layoutManager is LinearLayoutManager) {
                                        layoutManager.scrollToPositionWithOffset(state.selectedIndex, 0)
                                    }
                                }
                            }
                        )
                    }
                }

                EpgChannelsState.Error -> {
                    binding.errorView.isVisible = true
                    binding.recyclerView.isVisible = false
                    binding.loader.isGone = true
                }

                EpgChannelsState.Loading -> {
                    binding.errorView.isVisible = false
                    binding.recyclerView.isVisible = false
                    binding.loader.isVisible = true
                }
            }
        }

        collectEventWhenStarted(viewModel.events) { event ->
            when (event) {
                is EpgChannelsEvent.OpenChannel -> {
                    // The result is set before the fragment is removed, so a listener registered
                    // for EPG_REQUEST_KEY receives the channel under EPG_REQUEST_CHANNEL.
                    setFragmentResult(
                        EPG_REQUEST_KEY,
                        bundleOf(EPG_REQUEST_CHANNEL to event.channel)
                    )
                    parentFragmentManager
                        .beginTransaction()
                        .remove(this@EpgChannelsFragment)
                        .commitAllowingStateLoss()
                }
            }
        }

        // Tied to viewLifecycleOwner and enabled, so while the view exists back closes this panel,
        // and the callback goes away with the view.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, true) {
            parentFragmentManager.beginTransaction().remove(this@EpgChannelsFragment)
                .commitAllowingStateLoss()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // When the activity handles a configuration change itself, the view is kept, so the
        // margins are recomputed here.
        setupDialogWidth()
    }

    private fun setupDialogWidth() {
        // Returns silently when the fragment is not attached to a context.
        val context = context ?: return
        // Posting defers the work to the root view's message queue; the isVisible check skips it
        // if the fragment is no longer visible by then.
        binding.root.post {
            if (isVisible) {
                // Treated as portrait only when the orientation is not landscape and tvMode is
                // off; TV always gets the wide margins.
                val isPortraitMode = resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE && !tvMode
                // Equal left and right margins center the list; at density 2.0, landscape gives
                // 128 × 2 = 256 px on each side, portrait gives 0.
                val recyclerRightMargin = if (isPortraitMode) dpToPx(0, context) else dpToPx(128, context)

                (binding.recyclerView.layoutParams as ViewGroup.MarginLayoutParams).apply {
                    setMargins(
                        recyclerRightMargin, topMargin, recyclerRightMargin, bottomMargin
                    )
                }.let { params ->
                    binding.recyclerView.layoutParams = params
                    // The error view keeps 16 dp in portrait and copies the list's top and bottom
                    // margins.
                    val errorRightMargin = if (isPortraitMode) dpToPx(16, context) else dpToPx(128, context)
                    (binding.errorView.layoutParams as ViewGroup.MarginLayoutParams).apply {
                        setMargins(
                            errorRightMargin, params.topMargin, errorRightMargin, params.bottomMargin
                        )
                    }.let { errorParam ->
                        binding.errorView.layoutParams = errorParam
                    }
                }
            }
        }
    }

    /**
     * Converts by display density and truncates toward zero; 16 dp at density 1.5 gives 24 px.
     */
    private fun dpToPx(dps: Int, context: Context): Int {
        val scale = context.resources.displayMetrics.density
        return (dps * scale).toInt()
    }

    private fun initAdapter() {
        // Favorite toggles and channel taps are forwarded to the view model rather than handled
        // here.
        adapter = EpgChannelsAdapter(
            dailyEpgUseCase = dailyEpgUseCase,
            channelsListCallback = { model, isFavorite -> viewModel.onChangeEpgChannelState(model, isFavorite) },
            openChannel = { viewModel.openChannel(it) },
            tvMode = tvMode,
            isWhiteTheme = theme
        )
        // With PREVENT_WHEN_EMPTY, RecyclerView holds back restoring its saved scroll position
        // until the adapter has items.
        adapter?.stateRestorationPolicy =
            RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY

        binding.recyclerView.adapter = adapter
    }

    override fun onDestroyView() {
        // Detaching the adapter before super.onDestroyView lets the RecyclerView let go of it and
        // its holders while binding is still usable.
        adapter?.reset()
        adapter = null
        binding.recyclerView.adapter = null
        super.onDestroyView()
    }
}
