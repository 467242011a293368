/*
 * Shows the channel list and its category strip, and switches views to match each
 * ChannelsListUiState that the view model publishes. onChanged first hides whatever the previous
 * state showed, then shows the new one. showChannels decides where focus goes on TV: a pending
 * channel, the first channel, or keeping focus already in the list. Touch users in the favourites
 * view can drag channels to reorder them or drop them on a trash can; the trash can's listener and
 * the recycler's listener share draggedChannel, entryChannel and isInDeleteArea. The column count
 * is recomputed from the root width whenever the width, orientation or display mode changes.
 */
package alnera.ru.ctv.ui.fragments.channels

import android.content.ClipData
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.view.DragEvent.ACTION_DRAG_ENDED
import android.view.DragEvent.ACTION_DRAG_ENTERED
import android.view.DragEvent.ACTION_DRAG_EXITED
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import dagger.hilt.android.AndroidEntryPoint
import alnera.ru.ctv.ui.fragments.BaseFragment
import java.util.Collections
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import alnera.ru.ctv.ConfigurationApp.AdapterParametrs
import alnera.ru.ctv.ConfigurationApp.ConfigurationApp
import alnera.ru.ctv.Others.Utils
import alnera.ru.ctv.R
import alnera.ru.ctv.Statitics.OpenChannelPlace
import alnera.ru.ctv.databinding.FragmentChannelListBinding
import alnera.ru.ctv.ui.adapters.CategoriesAdapter
import alnera.ru.ctv.ui.adapters.ChannelsAdapter
import alnera.ru.ctv.ui.adapters.ChannelsListCallback
import alnera.ru.ctv.ui.adapters.DragAndDropEvent
import alnera.ru.ctv.ui.adapters.utils.CategoriesItemDecoration
import alnera.ru.ctv.ui.adapters.utils.ChannelsItemDecoration
import alnera.ru.ctv.ui.fragments.sidebar.ChannelListResumeObserver
import alnera.ru.ctv.ui.fragments.sidebar.SidebarFragment
import alnera.ru.ctv.ui.fragments.sidebar.SidebarFragmentListener
import alnera.ru.ctv.ui.fragments.viewmodels.ChannelListViewModel
import alnera.ru.ctv.ui.math.Columns
import alnera.ru.ctv.ui.math.Dimensions
import alnera.ru.ctv.ui.utils.KeyboardVisibilityListener
import alnera.ru.ctv.ui.utils.recyclerView.TvGridLayoutManager
import alnera.ru.ctv.ui.utils.recyclerView.TvLinearLayoutManager
import alnera.ru.ctv.ui.viewholders.ChannelsViewHolder
import alnera.ru.domain.models.config.CategoriesData
import alnera.ru.domain.models.playlist.ChannelData
import alnera.ru.domain.models.playlist.PlaylistItemData
import alnera.ru.domain.utils.ChannelsDisplayMods
import alnera.ru.domain.utils.LogD

/**
 * The fragment observes its own view model's uiState, and receives clicks and drag events from
 * ChannelsAdapter and category picks from CategoriesAdapter, so all UI events come back into this
 * class.
 */
@AndroidEntryPoint(BaseFragment::class)
class ChannelListFragment :
    Hilt_ChannelListFragment<FragmentChannelListBinding>(),
    Observer<ChannelsListUiState>,
    ChannelsListCallback,
    CategoriesAdapter.CategoriesAdapterListener {

    /**
     * The viewModels() delegate scopes the view model to this fragment, so it outlives view
     * re-creation; the uiState observer is attached to it again in every onViewCreated.
     */
    internal val viewModel: ChannelListViewModel by viewModels()

    /**
     * Assigned only in calculateColumnsLogic, which reads it right after assigning, so it is never
     * read before initialisation.
     */
    private lateinit var columns: Columns
    /**
     * Recomputes columns only when the root's width changes; height-only changes are ignored.
     * Example: left 0, right 1080, with old right 1080 does nothing, while a change to right 1920
     * recomputes. On the first layout the old width is 0, so this fires then too.
     */
    private val containerWidthChangeListener = View.OnLayoutChangeListener { _, left, _, right, _, oldLeft, _, oldRight, _ ->
        val newWidth = right - left
        val oldWidth = oldRight - oldLeft
        if (newWidth != oldWidth) {
            calculateColumnsLogic()
        }
    }

    /**
     * Kept so the previous decoration can be removed before a new one is added; without it the
     * offsets of old and new decorations would add up.
     */
    private var categoriesItemDecoration: CategoriesItemDecoration? = null

    /**
     * Set in onAttach only when the parent fragment implements the interface. While it is null,
     * the search and display-mode observers are never registered and viewModel.init is not called.
     */
    private var sidebarFragmentListener: SidebarFragmentListener? = null

    /**
     * Created by initAdapter with an empty list in onCreateView and then updated in place by
     * showChannels; cleared in onDestroyView.
     */
    internal var adapter: ChannelsAdapter? = null
    /**
     * The channel the drag pointer is over, set by OnChannelEntry and cleared by OnChannelExit; a
     * drop swaps with it.
     */
    private var entryChannel: ChannelData? = null
    /**
     * Set by DragAndDropEvent.Start and cleared by End; Swap and the drop handler act only while
     * it is set.
     */
    private var draggedChannel: ChannelData? = null
    /**
     * True between the trash can's drag-entered and drag-exited events; on drop it picks removal
     * over swapping.
     */
    private var isInDeleteArea = false
    /**
     * Updated from the sidebar's display-mode LiveData; picks the column limit and item size in
     * calculateColumnsLogic.
     */
    private var channelsDisplayMode = ConfigurationApp.DEFAULT_CHANNEL_DISPLAY_MODE

    private var categoriesAdapter: CategoriesAdapter? = null

    private var keyboardVisibilityListener: KeyboardVisibilityListener? = null

    /**
     * The pending job that re-enables EPG binding; each scroll event cancels it and starts a new
     * one, so only the last one completes.
     */
    private var epgDebounceJob: Job? = null
    private var isBannersDestroyed = true

    /**
     * The state shown last; onChanged compares its class with the incoming state to decide whether
     * to tear down the old views.
     */
    private var lastState: ChannelsListUiState? = null
    /**
     * The scheduled unblock from blockCategoriesFocusTemporarily, kept so a new block or an early
     * unblock can cancel it.
     */
    private var categoriesFocusUnblockRunnable: Runnable? = null
    /**
     * A channel asked to receive focus that could not be focused yet, because the view was gone or
     * the list did not contain it; showChannels uses it once the channel shows up.
     */
    private var pendingFocusChannel: ChannelData? = null

    // Live getters — always read current state, no snapshot/sync issues
    private val isSearchViewVisible: Boolean
        get() = sidebarFragmentListener?.isSearchViewVisible()?.value ?: false

    /**
     * True when the favourites flag is set or the selected category has id 0. This view allows
     * drag reordering and sends drops to the view model.
     */
    private val isFavoritesView: Boolean
        get() = favouriteChannels || viewModel.getCurrentSelectedCategoryID() == FAVORITE_CATEGORY_ID

    private var favouriteChannels: Boolean = false

    /**
     * Sets up everything before any state arrives: listeners first, then empty adapters, then
     * observers on the sidebar's LiveData. The uiState observer is attached later, in
     * onViewCreated.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        LogD.d("AdapterDebug", "onCreateView")
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = FragmentChannelListBinding.inflate(layoutInflater, container, false)

        // Only asks for a reload; the result comes back through uiState and onChanged.
        binding.reconnectButton.setOnClickListener {
            viewModel.forceUpdatePlaylist()
        }

        // The root is not laid out yet at this point, so this usually registers a one-shot layout
        // listener and computes columns after the first layout.
        calculateColumns()
        // The channel list's size does not depend on its items, but the category strip may resize
        // as its items change.
        binding.recyclerView.setHasFixedSize(true)
        binding.categoriesRecyclerView.setHasFixedSize(false)

        if (tvMode) {
            // Disable item animators on TV
            binding.recyclerView.itemAnimator = null
            binding.categoriesRecyclerView.itemAnimator = null

            // Prevent focus loss when recycler views recycle items
            preventFocusLossOnRecycle()

            // Block focus transfer to categories while the channel list is scrolling
            blockCategoriesFocusDuringChannelsScroll()

            // Throttle fast-scroll keys
            throttleFastScrollKeys()
        }

        // 6 dp on TV and 8 dp on phones; onOrientationChanged later replaces this with 8 dp in
        // portrait and 0 in landscape.
        val categoriesTopMarginDp = if (tvMode) 6 else 8
        val topMargin = Utils.dpToPx(requireContext(), categoriesTopMarginDp)
        (binding.categoriesRecyclerView.layoutParams as? ViewGroup.MarginLayoutParams)?.let { lp ->
            lp.topMargin = topMargin
            binding.categoriesRecyclerView.layoutParams = lp
        }

        // Clicks are ignored unless the current state is Error, the only state in which
        // showLoadingError shows the button.
        binding.reportButton.setOnClickListener {
            val currentState = viewModel.uiState.value
            if (currentState is ChannelsListUiState.Error) {
                sidebarFragmentListener?.openReportDialogFromChannelList()
            }
        }

        // The theme flag picks the default or the dark background; updateTheme repeats this on
        // theme changes.
        binding.root.setBackgroundColor(resources.getColor(if (theme) R.color.colorBackgroundDefault else R.color.colorBackgroundDark))

        // Both adapters exist before the first state arrives, so showChannels and showCategories
        // update items instead of creating adapters.
        initAdapter(emptyList(), null)
        initCategoriesAdapter(emptyList())
        setupFavouriteSort()
        setupTrashCan()
        setupTvChannelsRecycler()
        hideKeyboardOnChannelListScroll()

        // Every observer below is tied to viewLifecycleOwner, so it is removed when the view is
        // destroyed and registered again with the next view.
        sidebarFragmentListener?.let { listener ->
            viewModel.init(false, true)
            // The view model holds the query that search filtering uses.
            listener.getSearchQuery().observe(viewLifecycleOwner) { searchQuery ->
                viewModel.searchQuery = searchQuery
            }
            // When search closes, the current category's filter is applied again. When search
            // opens, the query is seeded from the current value and the list jumps to the top. The
            // category strip is hidden for as long as search is visible.
            listener.isSearchViewVisible().observe(viewLifecycleOwner) { isVisible ->
                isVisible?.let {
                    viewModel.setSearchActive(it)
                    if (!it) {
                        viewModel.getCurrentSelectedCategory()?.let { cat ->
                            viewModel.filterChannelsWithCategory(cat)
                        }
                    } else {
                        viewModel.searchQuery = listener.getSearchQuery().value.orEmpty()
                        binding.recyclerView.scrollToPosition(0)
                    }
                    binding.categoriesRecyclerView.isVisible = !it
                }
            }
            // LiveData hands the current value to a new observer, so the stored mode is applied as
            // soon as the view is created.
            listener.getChannelsDisplayModeLiveData().observe(viewLifecycleOwner) { displayMode ->
                channelsDisplayMode = displayMode
                channelsDisplayModeButtonClick(displayMode)
            }
        }

        // Swipe refresh is wired last, after the category recycler exists, because it also adds a
        // scroll listener to that recycler.
        setSwipeRefresh()

        return binding.root
    }

    /**
     * Focus rescue when recycler view items are recycled
     */
    private fun preventFocusLossOnRecycle() {
        // Runs each time a channel item leaves the window while the list recycles views, which is
        // when focus parked on a category can end up off screen.
        binding.recyclerView.addOnChildAttachStateChangeListener(object : androidx.recyclerview.widget.RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(view: View) {}
            override fun onChildViewDetachedFromWindow(view: View) {
                // With no focused view in the activity there is nothing to move.
                val focusedView = activity?.currentFocus ?: return

                // If current focus is still in categories, but not still visible in the viewport,
                // move it to a visually centered channel item.
                if (!isDescendantOf(binding.categoriesRecyclerView, focusedView)) return
                // A category that is still at least partly on screen keeps focus.
                if (isAtLeastPartiallyVisibleWithinParent(focusedView)) return

                focusVisuallyCenteredChannelItem()
            }
        })
    }

    /**
     * Walks up the parent chain, and counts the view itself as matching. It stops with false at
     * the first parent that is not a View, such as the view root.
     */
    private fun isDescendantOf(parent: View, child: View): Boolean {
        var current: View? = child
        while (current != null) {
            if (current === parent) return true
            current = current.parent as? View
        }
        return false
    }

    /**
     * Uses the view's edges in its parent's coordinates. Example: with a parent 1000 px wide, left
     * 990 and right 1100 count as visible, but left 1000 does not. A view with no View parent
     * counts as visible.
     */
    private fun isAtLeastPartiallyVisibleWithinParent(view: View): Boolean {
        val parent = view.parent as? View ?: return true
        return view.right > 0 &&
            view.left < parent.width &&
            view.bottom > 0 &&
            view.top < parent.height
    }

    /**
     * Keep the categories strip unfocusable while the channel list is scrolling,
     * so fast navigation through channels doesn't jump into the categories.
     */
    private fun blockCategoriesFocusDuringChannelsScroll() {
        // While the list is dragging or settling, the strip blocks focus; when it goes idle, focus
        // is allowed again. Going idle therefore also ends a block set by
        // blockCategoriesFocusTemporarily before its timeout.
        binding.recyclerView.addOnScrollListener(object : androidx.recyclerview.widget.RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: androidx.recyclerview.widget.RecyclerView, newState: Int) {
                // Extra protection for repeated DPAD events while scrolling.
                binding.categoriesRecyclerView.apply {
                    val canReceiveFocusNow = newState == androidx.recyclerview.widget.RecyclerView.SCROLL_STATE_IDLE
                    descendantFocusability = if (canReceiveFocusNow) {
                        androidx.recyclerview.widget.RecyclerView.FOCUS_AFTER_DESCENDANTS
                    } else {
                        androidx.recyclerview.widget.RecyclerView.FOCUS_BLOCK_DESCENDANTS
                    }
                    isFocusable = canReceiveFocusNow
                    isFocusableInTouchMode = canReceiveFocusNow
                }
            }
        })
    }

    /**
     * Only a touch drag hides the keyboard; settling after a fling or a scroll started by a key
     * does not.
     */
    private fun hideKeyboardOnChannelListScroll() {
        binding.recyclerView.addOnScrollListener(object : androidx.recyclerview.widget.RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: androidx.recyclerview.widget.RecyclerView, newState: Int) {
                if (newState == androidx.recyclerview.widget.RecyclerView.SCROLL_STATE_DRAGGING) {
                    sidebarFragmentListener?.hideKeyboard()
                }
            }
        })
    }

    /**
     * Throttle fast-scroll keys (DPAD_UP/DOWN)
     */
    private fun throttleFastScrollKeys() {
        // Throttle rapid focus changes to prevent scroll latency pileup
        binding.recyclerView.setScrollKeyThrottleMs(SCROLL_KEY_THROTTLE_MS)
    }


    /**
     * Returns true for every action, including drag start, so the view keeps receiving this drag's
     * events. Only entering and leaving change state.
     */
    private fun setupTrashCan() {
        binding.trashCan.setOnDragListener { v, event ->
            when (event.action) {
                // Tints the can with the delete colour and marks the drop as a removal.
                ACTION_DRAG_ENTERED -> {
                    binding.trashCan.setColorFilter(resources.getColor(R.color.colorDelete))
                    isInDeleteArea = true
                    true
                }


                // Restores the theme-dependent grey that End and updateTheme also use.
                ACTION_DRAG_EXITED -> {
                    isInDeleteArea = false
                    binding.trashCan.setColorFilter(
                        resources.getColor(
                            if (theme) R.color.colorLightGray400 else R.color.colorDarkGray400
                        )
                    )
                    true
                }

                else -> true
            }
        }
    }

    /**
     * Drag-ended reaches every view that accepted the drag, and this recycler handles it once for
     * the whole list. The drop is handled only in the favourites view, and End is broadcast
     * afterwards to reset the drag UI.
     */
    private fun setupFavouriteSort() {
        binding.recyclerView.setOnDragListener { v, event ->
            if (isFavoritesView && event.action == ACTION_DRAG_ENDED) {
                draggedChannel?.let { channel ->
                    if (isInDeleteArea) {
                        viewModel.removeFavourite(channel)
                    } else entryChannel?.let {
                        // If the drop was not over another channel, entryChannel is null and the
                        // order stays the same.
                        viewModel.swapFavourites(channel, it)
                    }
                }
                onDragAndDropEvent(DragAndDropEvent.End)
            }
            true
        }
    }

    /**
     * Selection highlighting is used only in split-player mode; otherwise the call does nothing.
     */
    fun updateSelectedChannel(channel: ChannelData) {
        if (viewModel.splitPlayer) {
            adapter?.updateSelected(channel)
        }
    }

    /**
     * The sidebar calls this on every start of the list: once the list is resumed,
     * ChannelListResumeObserver binds the player's selected channel to the list again.
     */
    fun makeChannelReborn() {
        (parentFragment as? SidebarFragment)?.let { sidebarFragment ->
            lifecycle.addObserver(ChannelListResumeObserver(this, sidebarFragment))
        }
    }

    /**
     * Order matters here: the listener and the adapter are released while binding is still
     * reachable. The decoration reference is dropped so the next view does not try to remove a
     * decoration that belongs to the old recycler.
     */
    override fun onDestroyView() {
        binding.root.removeOnLayoutChangeListener(containerWidthChangeListener)
        LogD.d("AdapterDebug", "onDestroyView()")
        categoriesItemDecoration = null
        adapter?.reset()
        adapter = null
        // Detach the adapter before super.onDestroyView()
        binding.recyclerView.adapter = null

        super.onDestroyView()
    }

    /**
     * The window may have changed size while paused, so columns are recomputed; on TV, focus is
     * guarded against jumping to the list container.
     */
    override fun onResume() {
        super.onResume()
        LogD.d("AdapterDebug", "onResume adapter is: $adapter")
        if (tvMode) {
            guardChannelListFocusAfterUpdate()
        }
        if (context != null) {
            calculateColumns()
        }
    }

    override fun onPause() {
        // Marks the banners as destroyed whenever the fragment pauses.
        isBannersDestroyed = true
        super.onPause()
    }

    override fun onDetach() {
        super.onDetach()
        LogD.d("AdapterDebug", "onDetach")
    }

    /**
     * The listener is taken from the parent fragment before onCreateView runs, which reads it.
     */
    override fun onAttach(context: Context) {
        LogD.d("AdapterDebug", "onAttach to context $context")
        super.onAttach(context)
        (parentFragment as? SidebarFragmentListener)?.let {
            sidebarFragmentListener = it
        }
    }

    /**
     * The fragment itself is the observer, and each view has a new viewLifecycleOwner, so it is
     * removed before being added again. LiveData refuses the same observer under two different
     * owners.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.uiState.removeObserver(this)
        viewModel.uiState.observe(viewLifecycleOwner, this)

        // Rescue focus that lands on off-screen categories or on the channel list container
        view.viewTreeObserver.addOnGlobalFocusChangeListener { old, new ->
            val binding = _binding ?: return@addOnGlobalFocusChangeListener

            // Without a newly focused view there is nothing to rescue.
            new?.let { nonNullNewFocus ->
                // Do not request focus into categories if it would move to an off-screen child.
                if (isDescendantOf(binding.categoriesRecyclerView, nonNullNewFocus)) {
                    // Focus that enters the categories from nowhere, or onto an off-screen
                    // category, is moved away; focus that comes from a view onto a visible
                    // category is left alone.
                    val oldNonNullFocus = old
                    if (oldNonNullFocus == null || !isAtLeastPartiallyVisibleWithinParent(nonNullNewFocus)) {
                        // Sending focus back to the previous view fires this listener again with
                        // that view as the new focus.
                        if (oldNonNullFocus != null && oldNonNullFocus.isAttachedToWindow && oldNonNullFocus.requestFocus()) {
                            // Keep current channel focus if we can safely return.
                        } else {
                            focusVisuallyCenteredChannelItem()
                        }
                    }
                }

                // The list container itself gaining focus is treated as lost focus and passed down
                // to an item.
                if (nonNullNewFocus === binding.recyclerView) {
                    focusVisuallyCenteredChannelItem()
                }
            }
        }
    }

    /**
     * Picks the midpoint of the visible adapter positions. Example: first 10 and last 21 give (10
     * + 21) / 2 = 15. In a grid this is by position, not by screen column. If no view exists at
     * that position, nothing is focused.
     */
    private fun focusVisuallyCenteredChannelItem() {
        val layoutManager = binding.recyclerView.layoutManager as? LinearLayoutManager ?: return
        val first = layoutManager.findFirstVisibleItemPosition()
        val last = layoutManager.findLastVisibleItemPosition()
        if (first == RecyclerView.NO_POSITION || last == RecyclerView.NO_POSITION) return

        val target = (first + last) / 2
        val itemView = layoutManager.findViewByPosition(target)
        itemView?.requestFocus()
    }

    /**
     * Views are torn down only when the state class changes. Example: Loading to Channels hides
     * the loading text first, while Channels to Channels just updates the items. Swipe refresh is
     * allowed only in the Channels state.
     */
    override fun onChanged(value: ChannelsListUiState) {
        LogD.d("ChannelListFragment", "state was changed. new state: $value prev. state: $lastState")
        if (value::class.java != lastState?.let { it::class.java }) {
            exitLastState(lastState)
        }

        binding.swipeRefreshChannelsLayout.isEnabled = value is ChannelsListUiState.Channels

        when (value) {
            is ChannelsListUiState.Channels -> showChannels(value.channels, value.categories)
            is ChannelsListUiState.FilteredChannels -> showChannels(value.channels, emptyList(), false)
            is ChannelsListUiState.SearchNoResult -> showNoResults(value.query)
            is ChannelsListUiState.Loading -> showLoading()
            is ChannelsListUiState.Error -> showLoadingError()
            is ChannelsListUiState.NoFavourites -> showNoFavourites()
        }

        // Stored after showing, so the next change compares against the state now on screen.
        lastState = value
    }

    /**
     * Each branch undoes only what the matching show method made visible; null is the first state
     * after the view is created.
     */
    private fun exitLastState(state: ChannelsListUiState?) {
        when (state) {
            is ChannelsListUiState.Channels -> hideChannels()
            is ChannelsListUiState.FilteredChannels -> hideChannels()
            is ChannelsListUiState.SearchNoResult -> hideNoResults()
            is ChannelsListUiState.Loading -> hideLoading()
            is ChannelsListUiState.Error -> hideLoadingError()
            is ChannelsListUiState.NoFavourites -> hideNoFavourites()
            null -> {}
        }
    }

    /**
     * Reuses the adapter when it exists and attaches it again if the recycler lost it. The strip
     * is not made visible while search is visible.
     */
    private fun showCategories(categories: List<CategoriesData>) {
        if (categoriesAdapter != null) {
            categoriesAdapter?.updateItems(categories)
        } else {
            initCategoriesAdapter(categories)
        }
        if (binding.categoriesRecyclerView.adapter == null) {
            binding.categoriesRecyclerView.adapter = categoriesAdapter
        }
        if (!isSearchViewVisible) {
            binding.categoriesRecyclerView.visibility = VISIBLE
        }
    }


    /**
     * Setting each adapter to null and back makes the recycler drop and rebind every item view, so
     * existing items also take the new colours.
     */
    override fun updateTheme(isWhite: Boolean) {
        super.updateTheme(isWhite)
        binding.root.setBackgroundColor(
            resources.getColor(if (isWhite) R.color.colorBackgroundDefault else R.color.colorBackgroundDark)
        )
        val textColor = if (isWhite) Color.BLACK else Color.WHITE
        binding.infoTextView.setTextColor(textColor)
        binding.reconnectButton.setTextColor(textColor)
        binding.reportButton.setTextColor(textColor)
        adapter?.updateTheme(isWhite)
        categoriesAdapter?.updateTheme(isWhite)
        binding.trashCan.setColorFilter(
            resources.getColor(if (isWhite) R.color.colorLightGray400 else R.color.colorDarkGray400)
        )
        binding.recyclerView.adapter = null
        binding.recyclerView.adapter = adapter
        binding.categoriesRecyclerView.adapter = null
        binding.categoriesRecyclerView.adapter = categoriesAdapter
    }

    override fun isAdaptiveTheme() = viewModel.isAdaptiveTheme(tvMode)

    override fun isLightTheme() = viewModel.isLightTheme()

    /**
     * On TV, focus moves to the reconnect button only when nothing has focus or the sidebar scroll
     * view holds it, so the button does not take focus from an item the user is on.
     */
    private fun showLoadingError() {
        binding.infoTextView.text = getString(R.string.playlist_error_text)
        binding.infoTextView.visibility = VISIBLE
        binding.reconnectButton.visibility = VISIBLE
        binding.reportButton.visibility = VISIBLE
        binding.infoContainer.visibility = VISIBLE

        // On TV, move focus to the reconnect button if nothing else holds it
        if (tvMode) {
            val currentFocus = activity?.currentFocus
            // The button may still be laid out as gone from hideLoadingError, so focus waits for
            // layout.
            if (currentFocus == null || currentFocus.id == R.id.sidebar_scroll_view) {
                // Request focus once the button is laid out.
                requestFocusWhenLaidOut(binding.reconnectButton)
            }
        }
    }

    private fun hideLoadingError() {
        binding.infoContainer.visibility = GONE
        binding.infoTextView.visibility = GONE
        binding.reconnectButton.visibility = GONE
        binding.reportButton.visibility = GONE
    }

    private fun showLoading() {
        binding.infoTextView.text = getString(R.string.loading_info)
        binding.infoTextView.visibility = VISIBLE
        binding.infoContainer.visibility = VISIBLE
    }

    private fun hideLoading() {
        binding.infoContainer.visibility = GONE
        binding.infoTextView.visibility = GONE
    }

    /**
     * showChannels with defaults shows an empty list and hides the categories, which are then
     * shown again unless search is visible. Making the empty list unfocusable keeps the D-pad off
     * it; hideNoFavourites undoes this.
     */
    private fun showNoFavourites() {
        showChannels(isNeedCategories = false)
        if (!isSearchViewVisible) {
            binding.categoriesRecyclerView.visibility = VISIBLE
        }
        binding.infoTextView.text =
            getString(if (tvMode) R.string.help_favorite_tv else R.string.help_favorite)
        binding.infoTextView.visibility = VISIBLE
        binding.infoContainer.visibility = VISIBLE
        binding.recyclerView.isFocusable = false
    }

    private fun hideNoFavourites() {
        binding.infoContainer.visibility = GONE
        binding.infoTextView.visibility = GONE
        binding.recyclerView.isFocusable = true
    }

    private fun showNoResults(query: String) {
        // The query is put into the string resource's format placeholder.
        binding.infoTextView.text = String.format(getString(R.string.no_result_found_title), query)
        binding.infoTextView.visibility = VISIBLE
        binding.infoContainer.visibility = VISIBLE
    }

    private fun hideNoResults() {
        binding.infoContainer.visibility = GONE
        binding.infoTextView.visibility = GONE
    }

    /**
     * Only the list is hidden; the category strip stays visible.
     */
    private fun hideChannels() {
        binding.recyclerView.visibility = GONE
    }

    // Scroll channel into view. No-op if it is already visible.
    fun scrollToChannel(channel: ChannelData) {
        val recyclerView = binding.recyclerView
        if (!recyclerView.isLaidOut || recyclerView.isLayoutRequested) {
            recyclerView.addOnLayoutChangeListener(ScrollToChannelOnLayoutListener(recyclerView, this, channel))
            return
        }

        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        val firstVisible = layoutManager.findFirstVisibleItemPosition()
        val lastVisible = layoutManager.findLastVisibleItemPosition()

        val currentAdapter = adapter ?: return
        val items = currentAdapter.items ?: return
        val channelPosition = items.indexOf(channel)
        if (channelPosition == -1) return
        if (firstVisible == RecyclerView.NO_POSITION || lastVisible == RecyclerView.NO_POSITION) return
        // Visible positions beyond the adapter's items mean the layout has not caught up with the
        // data, so nothing is done.
        if (firstVisible >= items.size || lastVisible >= items.size) return

        // Only scroll if the channel is actually off-screen
        val visibleItems = items.subList(firstVisible, minOf(lastVisible + 1, items.size))
        if (visibleItems.none { it == channel }) {
            recyclerView.scrollToPosition(channelPosition)
        }

        // The highlight is updated even when no scroll was needed.
        if (viewModel.splitPlayer) {
            currentAdapter.updateSelected(channel)
        }
    }

    /**
     * Temporarily prevent categories recycler from receiving focus.
     * This reduces accidental horizontal focus transitions while the channels list
     * is actively updating/scrolling.
     */
    fun blockCategoriesFocusTemporarily(safetyTimeoutMs: Long = 1_000L) {
        if (_binding == null) return

        binding.categoriesRecyclerView.apply {
            descendantFocusability = androidx.recyclerview.widget.RecyclerView.FOCUS_BLOCK_DESCENDANTS
            isFocusable = false
            isFocusableInTouchMode = false
        }

        categoriesFocusUnblockRunnable?.let {
            binding.categoriesRecyclerView.removeCallbacks(it)
        }

        categoriesFocusUnblockRunnable = Runnable {
            unblockCategoriesFocus()
        }
        binding.categoriesRecyclerView.postDelayed(categoriesFocusUnblockRunnable!!, safetyTimeoutMs)
    }

    /**
     * Can be called repeatedly; it also cancels any pending scheduled unblock, so a later timer
     * cannot act on a newer block.
     */
    private fun unblockCategoriesFocus() {
        if (_binding == null) return

        binding.categoriesRecyclerView.apply {
            descendantFocusability = androidx.recyclerview.widget.RecyclerView.FOCUS_AFTER_DESCENDANTS
            isFocusable = true
            isFocusableInTouchMode = true
        }

        categoriesFocusUnblockRunnable?.let {
            binding.categoriesRecyclerView.removeCallbacks(it)
        }
        categoriesFocusUnblockRunnable = null
    }

    /**
     * Focus a specific channel in the list.
     * Scrolls to the channel and sets focus on its view
     */
    fun focusChannel(channel: ChannelData) {
        if (!tvMode) return

        if (_binding == null) {
            pendingFocusChannel = channel
            return
        }

        val itemsContainChannel = adapter?.items?.contains(channel) == true

        if (itemsContainChannel) {
            focusChannelInternal(channel)
            return
        }

        // Focus it once the channel appears in the list.
        pendingFocusChannel = channel
    }

    /**
     * Scrolls first and then looks for the item's view. If the view is not laid out yet, a layout
     * listener repeats the scroll on each pass until the view appears, and only then focuses it,
     * unblocks the categories and arms the focus guard.
     */
    private fun focusChannelInternal(channel: ChannelData) {
        val currentAdapter = adapter ?: return
        val channelPosition = currentAdapter.items?.indexOf(channel) ?: -1
        if (channelPosition == -1) {
            return
        }

        val recyclerView = binding.recyclerView
        // The list may have been hidden by exitLastState, and a hidden view cannot take focus.
        recyclerView.visibility = View.VISIBLE
        recyclerView.scrollToPosition(channelPosition)

        val itemView = recyclerView.layoutManager?.findViewByPosition(channelPosition)
        if (itemView != null) {
            itemView.requestFocus()
            unblockCategoriesFocus()
            guardChannelFocusAfterRestore(channelPosition)
            return
        }

        // Wait for scroll to complete and view to be laid out
        recyclerView.viewTreeObserver.addOnGlobalLayoutListener(object : android.view.ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (_binding == null) return
                if (!recyclerView.viewTreeObserver.isAlive) return

                // Ensure scroll position is preserved after layout
                recyclerView.scrollToPosition(channelPosition)

                val layoutManager = recyclerView.layoutManager
                val viewHolder = layoutManager?.findViewByPosition(channelPosition)
                if (viewHolder != null) {
                    recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    viewHolder.requestFocus()

                    unblockCategoriesFocus()
                    guardChannelFocusAfterRestore(channelPosition)
                }
            }
        })
    }

    /**
     * For 2 seconds, any layout pass that leaves focus on the list container sends it back to the
     * restored item. The guard does nothing if the item at that position has no view.
     */
    private fun guardChannelFocusAfterRestore(position: Int) {
        val recyclerView = binding.recyclerView
        val guardListener = object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Give focus back to the restored channel if a layout pass moved it to the list itself
                if (recyclerView.isFocused) {
                    recyclerView.layoutManager?.findViewByPosition(position)?.requestFocus()
                }
            }
        }
        recyclerView.viewTreeObserver.addOnGlobalLayoutListener(guardListener)
        // Safety net: remove guard after 2 seconds to prevent listener accumulation
        recyclerView.postDelayed({
            if (recyclerView.viewTreeObserver.isAlive) {
                recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(guardListener)
            }
        }, 2_000)
    }

    private fun showChannels(
        channels: List<PlaylistItemData> = emptyList(),
        categories: List<CategoriesData> = emptyList(),
        isNeedCategories: Boolean = true,
    ) {
        LogD.d("AdapterDebug", "showChannels adapter is $adapter")
        // Read before updateItems, because the update can move focus out of the list.
        val hadFocus = binding.recyclerView.hasFocus()
        val categoryId = viewModel.getCurrentSelectedCategoryID()
        if (adapter != null) {
            adapter?.updateItems(channels, categoryId)
        } else {
            initAdapter(channels, categoryId)
        }

        // Priority order on TV: the pending channel if this update contains it, then the first
        // channel if nothing or the sidebar scroll view has focus, otherwise guarding focus that
        // was already in the list.
        if (tvMode) {
            val currentFocus = activity?.currentFocus
            val pendingChannel = pendingFocusChannel

            // A pending channel missing from this update stays pending for a later one.
            if (pendingChannel != null && channels.contains(pendingChannel)) {
                pendingFocusChannel = null
                focusChannelInternal(pendingChannel)
            } else if (currentFocus == null || currentFocus.id == R.id.sidebar_scroll_view) {
                requestFocusOnFirstChannelWhenReady(channels.isNotEmpty())
            } else if (hadFocus) {
                guardChannelListFocusAfterUpdate()
            }
        }

        if (binding.recyclerView.adapter == null) {
            binding.recyclerView.adapter = adapter
        }
        binding.recyclerView.visibility = VISIBLE
        // False for filtered search results and for the empty favourites view, which hide the
        // category strip.
        if (isNeedCategories) {
            showCategories(categories)
        } else {
            binding.categoriesRecyclerView.visibility = GONE
        }
    }

    /**
     * Request focus on first channel, waiting for layout if necessary
     */
    private fun requestFocusOnFirstChannelWhenReady(hasChannels: Boolean) {
        // Does nothing for an empty list. Otherwise it focuses the first attached child view,
        // right away if children exist or after the first layout that creates them, and then
        // guards that focus.
        val recyclerView = binding.recyclerView

        if (!hasChannels) {
            return
        }

        // Try immediate focus first
        if (recyclerView.childCount > 0) {
            recyclerView.getChildAt(0).requestFocus()
            guardChannelListFocusAfterUpdate()
            return
        }

        // If children not yet created, wait for layout
        recyclerView.viewTreeObserver.addOnGlobalLayoutListener(object : android.view.ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (_binding == null) return
                if (!recyclerView.viewTreeObserver.isAlive) return

                if (recyclerView.childCount > 0) {
                    // The listener stays registered until a layout produces children, and is
                    // removed before focusing so it runs once.
                    recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    recyclerView.getChildAt(0).requestFocus()
                    guardChannelListFocusAfterUpdate()
                }
            }
        })
    }

    /**
     * Keep channel list focus for a short post-layout window.
     * Some TV layouts can reset focus to parent after adapter/layout updates.
     */
    private fun guardChannelListFocusAfterUpdate() {
        // For 1 second, layout passes that leave focus on the list container pass it to the first
        // child; the posted removal stops the listeners from piling up.
        val recyclerView = binding.recyclerView

        val guardListener = object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Pass focus from the list container down to its first child
                if (recyclerView.isFocused && recyclerView.childCount > 0) {
                    recyclerView.getChildAt(0).requestFocus()
                }
            }
        }

        recyclerView.viewTreeObserver.addOnGlobalLayoutListener(guardListener)

        recyclerView.postDelayed({
            if (recyclerView.viewTreeObserver.isAlive) {
                recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(guardListener)
            }
        }, 1_000)
    }

    /**
     * Focuses now if laid out, otherwise once on the next global layout, removing the listener
     * before focusing.
     */
    private fun requestFocusWhenLaidOut(view: View) {
        if (view.isLaidOut) {
            view.requestFocus()
        } else {
            view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    view.requestFocus()
                }
            })
        }
    }

    /**
     * The fragment is passed as the adapter's callback, so clicks and drag events come back here.
     * The item decoration holds this same adapter instance.
     */
    private fun initAdapter(channels: List<PlaylistItemData>, categoryId: Int?) {
        LogD.d("AdapterDebug", "recyclerView.adapter is: ${binding.recyclerView.adapter}")
        val newAdapter = ChannelsAdapter(channels, viewModel.currentEpgUseCase, theme, this, tvMode, categoryId)
        // Restore the saved scroll state only once the adapter has items
        newAdapter.stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        adapter = newAdapter
        LogD.d("AdapterDebug", "adapter created: ${adapter.hashCode()}")
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addItemDecoration(ChannelsItemDecoration(tvMode, adapter!!))
    }

    /**
     * A horizontal manager is used for the strip, the TV variant on TV. The decoration takes the
     * channel grid's span count, or 0 if the channel list has no grid manager yet; setupSpanCount
     * refreshes it later.
     */
    private fun initCategoriesAdapter(categories: List<CategoriesData>) {
        categoriesAdapter = CategoriesAdapter(categories, theme, tvMode, this)

        binding.categoriesRecyclerView.layoutManager =
            (if (tvMode)
                TvLinearLayoutManager(binding.root.context, LinearLayoutManager.HORIZONTAL, false)
            else LinearLayoutManager(
                context,
                LinearLayoutManager.HORIZONTAL,
                false
            )).also { lm ->
                // Disable the measurement cache for the category row
                lm.isMeasurementCacheEnabled = false
            }
        binding.categoriesRecyclerView.adapter = categoriesAdapter

        val channelsSpanCount = if (binding.recyclerView.layoutManager is GridLayoutManager) {
            (binding.recyclerView.layoutManager as GridLayoutManager).spanCount
        } else {
            0
        }

        updateCategoriesItemDecoration(channelsSpanCount)
    }

    /**
     * Category taps from the strip become a filter in the view model, and the new list returns
     * through uiState.
     */
    override fun onFilterChannels(category: CategoriesData) {
        viewModel.filterChannelsWithCategory(category)
    }

    override fun getSelectedCategory(): Int? = viewModel.getCurrentSelectedCategoryID()


    /**
     * The grid is rebuilt only when the span count really changes. Example: 4 to 5 saves the
     * scroll state, installs a new grid manager and restores the state, so the position is kept.
     * An equal count, a count of 0 or an existing non-grid manager only updates the padding.
     */
    private fun setupSpanCount(newSpanCount: Int) {
        val current = binding.recyclerView.layoutManager as? GridLayoutManager
        val currentSpanCount = current?.spanCount ?: -1

        // If span count hasn't changed, just update padding and return (no layout rebuild)
        if (currentSpanCount == newSpanCount || newSpanCount == 0) {
            updateRecyclerViewPadding(newSpanCount)
            return
        }

        if (binding.recyclerView.layoutManager != null && (current == null || newSpanCount == current.spanCount)) {
            updateRecyclerViewPadding(newSpanCount)
            return
        }

        val recyclerview_state = binding.recyclerView.layoutManager?.onSaveInstanceState()
        binding.recyclerView.layoutManager = (if (tvMode)
            TvGridLayoutManager(binding.root.context, newSpanCount, RecyclerView.VERTICAL, false)
        else GridLayoutManager(
            context,
            newSpanCount
        )).apply {
            onRestoreInstanceState(recyclerview_state)
            spanSizeLookup = object :
                GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // Full-size items fill a whole row; with 5 spans such an item takes 5 and
                    // every other item takes 1.
                    return if (adapter!!.isFullSizeItem(position)) {
                        spanCount
                    } else {
                        1
                    }
                }
            }
        }

        // The category strip's spacing depends on the channel column count, so it is rebuilt with
        // the new span count.
        updateCategoriesItemDecoration(newSpanCount)
        updateRecyclerViewPadding(newSpanCount)
    }

    private fun updateRecyclerViewPadding(spanCount: Int) {
        // Phones with fewer than 3 columns, or in line mode, get no side padding; TV and wider
        // phone grids get 8 dp on each side. Example: a phone with 2 columns gets 0.
        val isLineMode = adapter?.isLineMode() ?: false
        // No side padding on phones with few columns or in line mode
        if (!tvMode && (spanCount < 3 || isLineMode)) {
            binding.recyclerView.setPadding(0, 0, 0, 0)
            return
        }

        val padding = Utils.dpToPx(requireContext(), 8)
        binding.recyclerView.setPadding(padding, 0, padding, 0)
        // With clipping off, items scroll through the padding area instead of being cut at its
        // edge.
        if (binding.recyclerView.clipToPadding) binding.recyclerView.clipToPadding = false
    }

    /**
     * Removes the old decoration before adding the new one, so offsets are never applied twice.
     */
    private fun updateCategoriesItemDecoration(channelsSpanCount: Int) {
        categoriesItemDecoration?.let {
            binding.categoriesRecyclerView.removeItemDecoration(it)
        }
        val newItemDecoration = CategoriesItemDecoration(tvMode, channelsSpanCount)
        binding.categoriesRecyclerView.addItemDecoration(newItemDecoration)
        categoriesItemDecoration = newItemDecoration
    }

    companion object {
        /**
         * The selected category id that marks the favourites category.
         */
        private const val FAVORITE_CATEGORY_ID = 0
        /**
         * The key-scroll throttle passed to the channel recycler on TV.
         */
        private const val SCROLL_KEY_THROTTLE_MS = 120L
    }

    /**
     * Only when resumed; otherwise onResume recomputes the columns later.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (context != null && lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            calculateColumns()
        }
    }

    /**
     * On orientation change, update columns and the categories top margin.
     */
    override fun onOrientationChanged(orientation: Int) {
        super.onOrientationChanged(orientation)
        if (context == null || !lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) return

        calculateColumns()

        val topMarginDp = if (resources.configuration.orientation ==
            android.content.res.Configuration.ORIENTATION_PORTRAIT) 8 else 0
        (binding.categoriesRecyclerView.layoutParams as? ViewGroup.MarginLayoutParams)?.let { lp ->
            lp.topMargin = Utils.dpToPx(requireContext(), topMarginDp)
            binding.categoriesRecyclerView.layoutParams = lp
        }
    }

    /**
     * The width listener is removed and added again so it is never registered twice. If the root
     * is laid out with no layout pending, columns are computed now, otherwise after the next
     * layout. On a first layout the width listener also fires, but the second pass finds the same
     * span count and only reapplies padding.
     */
    private fun calculateColumns() {
        if (_binding == null) return
        binding.root.removeOnLayoutChangeListener(containerWidthChangeListener)
        binding.root.addOnLayoutChangeListener(containerWidthChangeListener)

        if (binding.root.isLaidOut && !binding.root.isLayoutRequested) {
            calculateColumnsLogic()
        } else {
            binding.root.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: View, left: Int, top: Int, right: Int, bottom: Int,
                    oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int,
                ) {
                    view.removeOnLayoutChangeListener(this)
                    calculateColumnsLogic()
                }
            })
        }
    }

    /**
     * Skipped without a view, or before the fragment is started. Double-screen mode always uses
     * Columns(1, 1). Otherwise the limit and item size follow the TV flag and display mode, and
     * only tablets or square mode use the computed maximum, while other cases pass 1. Portrait
     * takes grid_min_columns and other orientations take grid_max_columns.
     */
    private fun calculateColumnsLogic() {
        if (_binding == null || !isAdded || !lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) return

        columns = if(isDoubleScreen()){
            Columns(1,1)
        }else{
            val widthPx = binding.root.width
            val displayMetrics = binding.root.context.resources.displayMetrics

            // At most 3 columns in line mode, else 7; TV items measure 235 or 135 dp and phone
            // items 190 or 100 dp.
            val columnLimit = if (channelsDisplayMode == ChannelsDisplayMods.LINE) AdapterParametrs.MAX_CHANNEL_ADAPTER_LINE else AdapterParametrs.MAX_CHANNEL_ADAPTER
            val padding = binding.root.context.resources.getDimension(R.dimen.dimenMarginChannel)
            val itemMainSizeDp = if(tvMode){
                if (channelsDisplayMode == ChannelsDisplayMods.LINE) AdapterParametrs.CHANNEL_ITEM_LINE_TV else AdapterParametrs.CHANNEL_ITEM_SQUARE_TV
            } else {
                if (channelsDisplayMode == ChannelsDisplayMods.LINE) AdapterParametrs.CHANNEL_ITEM_LINE else AdapterParametrs.CHANNEL_ITEM_SQUARE
            }

            val maxColumn = Dimensions.calculateMaxColumns(
                widthPx,
                displayMetrics,
                columnLimit,
                padding,
                itemMainSizeDp
            )

            val numColumns = if (binding.root.context.resources.getBoolean(R.bool.is_tablet) || channelsDisplayMode == ChannelsDisplayMods.SQUARE) maxColumn else 1

            Columns(maxColumn, numColumns)
        }

        val orientation = binding.root.resources.configuration.orientation
        val numColumns = if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            columns.grid_min_columns
        } else {
            columns.grid_max_columns
        }
        setupSpanCount(numColumns)
    }

    /**
     * TV only, and it acts only in line mode. Each scroll event disables EPG binding, unbinds
     * visible rows and restarts a 300 ms timer. Example: events at 0, 100 and 250 ms leave only
     * the last job, which binds at 550 ms. The job runs in the view's lifecycle scope, so it ends
     * with the view.
     */
    private fun setupTvChannelsRecycler() {
        if (!tvMode) return

        binding.recyclerView.setOnScrollChangeListener { _, _, _, _, _ ->
            val scrollAdapter = adapter ?: return@setOnScrollChangeListener
            if (!scrollAdapter.isLineMode()) return@setOnScrollChangeListener

            // Disable binding while scrolling, cancel existing job
            scrollAdapter.setEpgBindingEnabled(false)
            epgDebounceJob?.cancel()

            // Quick hide of already bound views
            updateVisibleEpg(bind = false)

            // Re-enable binding after debounce
            epgDebounceJob = viewLifecycleOwner.lifecycleScope.launch {
                delay(300L)
                scrollAdapter.setEpgBindingEnabled(true)
                updateVisibleEpg(bind = true)
            }
        }
    }

    /**
     * One-shot: it removes itself before retrying. If layout is still pending at the retry,
     * scrollToChannel registers a new listener.
     */
    private class ScrollToChannelOnLayoutListener(
        private val recyclerView: RecyclerView,
        private val fragment: ChannelListFragment,
        private val channel: ChannelData,
    ) : View.OnLayoutChangeListener {
        override fun onLayoutChange(
            v: View, left: Int, top: Int, right: Int, bottom: Int,
            oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int,
        ) {
            recyclerView.removeOnLayoutChangeListener(this)
            fragment.scrollToChannel(channel)
        }
    }

    // Visible channel EPG refresh.

    // Toggle EPG bind state on visible channel views without submitList.
    // bind=true: trigger binding for currently visible items (used by debounced refresh).
    // bind=false: unbind currently visible items (used by scroll starter).
    internal fun updateVisibleEpg(bind: Boolean) {
        // Walks the visible layout positions and skips holders that are not ChannelsViewHolder, or
        // have no holder. An empty or inverted range returns early.
        val currentAdapter = adapter ?: return
        val lm = binding.recyclerView.layoutManager as? LinearLayoutManager ?: return
        val first = lm.findFirstVisibleItemPosition()
        val last = lm.findLastVisibleItemPosition()
        if (first == -1 || last == -1 || first > last) return
        for (i in first..last) {
            val holder = binding.recyclerView.findViewHolderForLayoutPosition(i)
            if (holder is ChannelsViewHolder) {
                if (bind) currentAdapter.bindEpgForHolder(holder) else holder.unbindEpg()
            }
        }
    }

    /**
     * A channel opened while searching also selects its category in the view model, and is opened
     * with no category id. The selection is saved after the sidebar is asked to open the channel.
     */
    override fun onClicked(channel: ChannelData) {
        val isInSearchState = isSearchViewVisible ||
            viewModel.uiState.value is ChannelsListUiState.FilteredChannels ||
            viewModel.uiState.value is ChannelsListUiState.SearchNoResult

        if (isInSearchState) {
            viewModel.selectCategoryForChannel(channel)
        }

        sidebarFragmentListener?.openChannel(
            channel,
            getOpenChannelPlace(),
            selectedCategoryId = if (isInSearchState) null else viewModel.getCurrentSelectedCategoryID(),
        )
        viewModel.saveSelectedChannelInfo(channel)
    }

    /**
     * Checked in order: any search state, then the favourites category, then another selected
     * category with its id and ruName, then the favourites flag, and Channels otherwise.
     */
    private fun getOpenChannelPlace(): OpenChannelPlace {
        val uiState = viewModel.uiState.value
        if (uiState is ChannelsListUiState.FilteredChannels) return OpenChannelPlace.Search
        if (uiState is ChannelsListUiState.SearchNoResult) return OpenChannelPlace.Search
        if (isSearchViewVisible) return OpenChannelPlace.Search

        val selectedCategory = viewModel.getCurrentSelectedCategory()
        if (selectedCategory?.id == FAVORITE_CATEGORY_ID) return OpenChannelPlace.Favourite
        if (selectedCategory != null) {
            return OpenChannelPlace.ChannelsCategory(
                id = selectedCategory.id,
                name = selectedCategory.ruName
            )
        }
        if (favouriteChannels) return OpenChannelPlace.Favourite

        return OpenChannelPlace.Channels
    }

    /**
     * Outside the favourites view, or on TV, a long press toggles the favourite. In the favourites
     * view on touch it starts a drag instead: Start is sent first so the trash can is visible,
     * then a system drag with an empty clip and the item as its shadow.
     */
    override fun onLongClicked(itemView: View, channel: ChannelData) {
        if (!isFavoritesView || tvMode) {
            viewModel.reverseFavourite(channel)
            return
        }

        onDragAndDropEvent(DragAndDropEvent.Start(channel))
        itemView.startDragAndDrop(
            ClipData.newPlainText("", ""), View.DragShadowBuilder(itemView), null, 0
        )
    }

    /**
     * Every event goes to the sidebar first, then updates local drag state. Start uses INVISIBLE
     * so the category strip keeps its space while the trash can shows.
     */
    override fun onDragAndDropEvent(event: DragAndDropEvent) {
        sidebarFragmentListener?.onDragDropEvent(event)

        when (event) {
            is DragAndDropEvent.Start -> {
                draggedChannel = event.draggedChannel
                binding.categoriesRecyclerView.visibility = INVISIBLE
                binding.trashCan.visibility = VISIBLE
            }

            is DragAndDropEvent.End -> {
                // Clears all drag state and restores the trash can tint, whether the drag ended in
                // a drop or not.
                draggedChannel = null
                isInDeleteArea = false
                binding.trashCan.visibility = GONE
                binding.trashCan.setColorFilter(
                    resources.getColor(if (theme) R.color.colorLightGray400 else R.color.colorDarkGray400)
                )
                binding.categoriesRecyclerView.visibility = VISIBLE
            }

            is DragAndDropEvent.Delete -> viewModel.removeFavourite(event.channel)

            is DragAndDropEvent.Swap -> draggedChannel?.let {
                // The order is saved through the view model and also swapped in the adapter's
                // list, so the move shows right away.
                viewModel.swapFavourites(it, event.toChannel)
                val indexOfDraggedChannel = adapter!!.items!!.indexOf(it)
                val indexOfEntryChannel = adapter!!.items!!.indexOf(event.toChannel)
                val newChannelsList = adapter!!.items!!
                Collections.swap(newChannelsList, indexOfDraggedChannel, indexOfEntryChannel)
                adapter!!.updateItems(newChannelsList)
            }

            is DragAndDropEvent.OnChannelEntry -> {
                // Hovering over the first or last visible item scrolls one step further. Example:
                // with 5 to 12 visible, hovering 5 scrolls to 4, and hovering 12 in a list of 20
                // scrolls to 13.
                entryChannel = event.toChannel
                val layoutManager = binding.recyclerView.layoutManager as? LinearLayoutManager
                if (layoutManager != null) {
                    val firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
                    val lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
                    if (event.adapterPosition == firstVisiblePosition && event.adapterPosition - 1 > 0) {
                        binding.recyclerView.smoothScrollToPosition(event.adapterPosition - 1)
                    } else if (event.adapterPosition == lastVisiblePosition) {
                        if (event.adapterPosition + 1 <= adapter!!.items!!.size - 1) {
                            binding.recyclerView.smoothScrollToPosition(event.adapterPosition + 1)
                        }
                    }
                }
            }

            is DragAndDropEvent.OnChannelExit -> {
                entryChannel = null
            }
        }
    }

    /**
     * The star toggles the favourite the same way a long press does outside the favourites view.
     */
    override fun onFavouriteStarClicked(channel: ChannelData) {
        viewModel.reverseFavourite(channel)
    }

    /**
     * Setting the adapter to null and back forces every item to be rebuilt with the new layout.
     * Columns are recomputed because the column limit and item size depend on the mode.
     */
    private fun channelsDisplayModeButtonClick(type: ChannelsDisplayMods) {
        adapter?.updateLayout(type)
        binding.recyclerView.adapter = null
        binding.recyclerView.adapter = adapter

        calculateColumns()
    }

    /**
     * forceUpdatePlaylist is also called outside any coroutine, by the reconnect button, so it is
     * not a suspend function, and the spinner stops as soon as the call returns.
     */
    private fun setSwipeRefresh() {
        binding.swipeRefreshChannelsLayout.setOnRefreshListener {
            lifecycleScope.launch {
                viewModel.forceUpdatePlaylist()
                binding.swipeRefreshChannelsLayout.isRefreshing = false
            }
        }

        // Horizontal scrolling of the category strip turns swipe refresh off so a sideways drag
        // cannot start a refresh. Going idle turns it on again whatever the state, while onChanged
        // otherwise allows it only in the Channels state.
        binding.categoriesRecyclerView.addOnScrollListener(object :
            androidx.recyclerview.widget.RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: androidx.recyclerview.widget.RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                when (newState) {
                    androidx.recyclerview.widget.RecyclerView.SCROLL_STATE_IDLE -> {
                        binding.swipeRefreshChannelsLayout.isEnabled = true
                    }

                    androidx.recyclerview.widget.RecyclerView.SCROLL_STATE_DRAGGING, androidx.recyclerview.widget.RecyclerView.SCROLL_STATE_SETTLING -> {
                        binding.swipeRefreshChannelsLayout.isEnabled = false
                    }
                }
            }
        })
    }

}
