/*
 * Shows the playlist's channels in a grid, with a tab that switches between all channels and
 * favourites, a search box, a side menu of actions and a banner area. The view model's uiState
 * LiveData decides what is on screen. onChanged hides the widgets of the previous state type and
 * shows those of the new one, creating the ChannelsAdapter once and afterwards only giving it new
 * lists. Clicks and menu actions go out through HostInterface, which the hosting context must
 * implement. In the favourites tab, adapter drag events and two drag listeners share
 * draggedChannel, entryChannel and isInDeleteArea to reorder or delete favourites, and banners are
 * rebuilt after each pause.
 */
package alnera.ru.ctv.ui.fragments.channels

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.DragEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import dagger.hilt.android.AndroidEntryPoint
import alnera.ru.ctv.ui.fragments.BaseFragment
import java.util.Collections
import alnera.ru.ctv.Constants.Enums.SideBarEvent
import alnera.ru.ctv.Constants.Enums.SideBarSource
import alnera.ru.ctv.Advert.AndroidAdsManager
import alnera.ru.ctv.Menu.DynamicMenu.Menu
import alnera.ru.ctv.Menu.DynamicMenu.MenuEnum
import alnera.ru.ctv.Menu.DynamicMenu.MenuItem
import alnera.ru.ctv.Menu.DynamicMenu.MenuView
import alnera.ru.domain.utils.LogD
import alnera.ru.ctv.Others.UserAgent
import alnera.ru.ctv.R
import alnera.ru.ctv.Constants.Enums.RateBarSource
import alnera.ru.ctv.Statitics.ApplicationStatisticsReporter
import alnera.ru.ctv.Statitics.OpenChannelPlace
import alnera.ru.ctv.Statitics.CopyrightReporter
import alnera.ru.ctv.Statitics.CopyrightSource
import alnera.ru.ctv.databinding.FragmentChannelsBinding
import alnera.ru.ctv.ui.adapters.ChannelsAdapter
import alnera.ru.ctv.ui.adapters.ChannelsListCallback
import alnera.ru.ctv.ui.adapters.DragAndDropEvent
import alnera.ru.ctv.ui.fragments.CopyrightFragment
import alnera.ru.ctv.ui.fragments.viewmodels.ChannelsViewModel
import alnera.ru.ctv.ui.math.Columns
import alnera.ru.ctv.ui.math.Dimensions
import alnera.ru.ctv.ui.utils.KeyboardVisibilityListener
import alnera.ru.ctv.ui.utils.showKeyboard
import alnera.ru.domain.models.playlist.ChannelData

@AndroidEntryPoint(BaseFragment::class)
class ChannelsFragment :
    Hilt_ChannelsFragment<FragmentChannelsBinding>(),
    Observer<ChannelsListUiState>,
    ChannelsListCallback {

    /**
     * Obtained through viewModels(), so it is scoped to the fragment rather than to its view;
     * searchQuery and uiState survive view recreation, and restoreSearchWidget relies on that.
     */
    private val viewModel: ChannelsViewModel by viewModels()

    /**
     * Set by calculateColumns, which turns the pair into a span count at once; only the latest
     * pair is kept.
     */
    private lateinit var columns: Columns

    /**
     * Assigned in onAttach from the host context and null before that, so every call through it is
     * null-safe.
     */
    private var hostInterface: HostInterface? = null
    /**
     * Outlives the view: onDestroyView only detaches it from the RecyclerView, showChannels
     * attaches it again, and onDetach resets and drops it.
     */
    private var adapter: ChannelsAdapter? = null
    /**
     * Last state given to onChanged, used to decide whether the previous state's widgets must be
     * hidden; null until the first state arrives.
     */
    private var lastState: ChannelsListUiState? = null
    private var menu: Menu? = null
    /**
     * Favourite being dragged, set by DragAndDropEvent.Start and cleared by End; while it is null,
     * drops and Swap events change nothing.
     */
    private var draggedChannel: ChannelData? = null
    /**
     * Favourite the drag is hovering over, set by OnChannelEntry and cleared by OnChannelExit; a
     * drop outside the trash can swaps the dragged channel with it.
     */
    private var entryChannel: ChannelData? = null
    /**
     * True while the drag is over the trash can, as tracked by the trash can's drag listener;
     * chooses between delete and swap when the drag ends.
     */
    private var isInDeleteArea = false

    /**
     * Supplied by the host's LiveData in onCreateView and cleared in onDestroyView, so banner
     * calls made while it is null are skipped.
     */
    var standaloneAdsManager: AndroidAdsManager? = null
    /**
     * At most one listener is registered: each banner-space update clears the previous listener
     * before creating a new one.
     */
    private var keyboardVisibilityListener: KeyboardVisibilityListener? = null
    /**
     * Starts true so the first initBanners call builds the banners; initBanners sets it false and
     * onPause sets it true again, so banners are built once per resume rather than on every
     * manager update.
     */
    private var isBannersDestroyed = true

    /**
     * Active tab, true meaning favourites only. Setting it while the fragment is added
     * re-initialises the view model for that tab and updates the search hint and favourite icon.
     */
    var favouriteChannels: Boolean = false
        set(value) {
            field = value
            // A value set before the fragment is added is only stored here and in the arguments;
            // onCreateView assigns it again, which then runs this branch.
            if (isAdded) {
                viewModel.init(value)
                onTabChanged(value)
            }

            // Runs whether or not the fragment is added, so the tab is read back from the
            // arguments after recreation; with no arguments bundle the value stays only in the
            // field.
            arguments?.putBoolean("only_favourites", favouriteChannels)
        }

    override fun onDestroyView() {
        standaloneAdsManager = null
        // Detaching keeps the adapter, which the fragment holds until onDetach, from staying bound
        // to the view being destroyed.
        binding.recyclerView.adapter = null
        super.onDestroyView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentChannelsBinding.inflate(layoutInflater, container, false)

        // The button is shown only in the Error state; the reloaded playlist comes back through
        // uiState.
        binding.reconnectButton.setOnClickListener {
            viewModel.forceUpdatePlaylist()
        }

        // Sets the grid span count for the current screen size and orientation on the new
        // RecyclerView.
        calculateColumns()

        // The saved state wins, else the arguments (getFromBundle falls back to them); without
        // either the tab falls back to all channels.
        favouriteChannels = getFromBundle<Boolean>(savedInstanceState, "only_favourites") ?: false
        updateSearchHint()

        // Stays hidden until a drag ends: DragAndDropEvent.End shows it and Start hides it again.
        binding.favouritesButton.visibility = View.GONE
        binding.favouritesButton.setOnClickListener {
            favouriteChannels = !favouriteChannels
        }

        // In the favourites tab the drop is handled on ACTION_DRAG_ENDED. If the trash can last
        // reported the drag inside it, the favourite is removed and the can's tint reset;
        // otherwise it is swapped with the channel it hovers over, if any. Returning true keeps
        // this view receiving the drag's events. In the all-channels tab the events are accepted
        // and ignored.
        binding.recyclerView.setOnDragListener { v, event ->
            if (favouriteChannels) {
                if (event?.action == DragEvent.ACTION_DRAG_ENDED) {
                    draggedChannel?.let {
                        if (isInDeleteArea && favouriteChannels) {
                            viewModel.removeFavourite(it)
                            isInDeleteArea = false
                            // Resets the tint with the same theme-to-colour mapping as the
                            // ACTION_DRAG_EXITED branch of the trash can listener.
                            binding.trashCan.setColorFilter(
                                resources.getColor(
                                    when (theme) {
                                        true -> R.color.colorToolbarDark
                                        false -> R.color.colorToolbarDefault
                                    }
                                )
                            )
                        } else {
                            // With no channel entered, for example after OnChannelExit, the drop
                            // only ends the drag.
                            entryChannel?.let { entryChanel ->
                                viewModel.swapFavourites(it, entryChanel)
                            }
                        }
                    }
                    // Runs whichever branch was taken, clearing draggedChannel, hiding the trash
                    // can and bringing back the search and favourite controls.
                    onDragAndDropEvent(DragAndDropEvent.End)
                }
            }

            true
        }
        // Entering tints the can with the delete colour and sets isInDeleteArea; leaving restores
        // the toolbar tint and clears the flag. The drop itself is acted on by the RecyclerView's
        // listener.
        binding.trashCan.setOnDragListener { v, event ->
            when (event?.action) {
                DragEvent.ACTION_DRAG_ENTERED -> {
                    binding.trashCan.setColorFilter(resources.getColor(R.color.colorDelete))
                    isInDeleteArea = true
                }
                DragEvent.ACTION_DRAG_EXITED -> {
                    isInDeleteArea = false
                    binding.trashCan.setColorFilter(
                        resources.getColor(
                            when (theme) {
                                true -> R.color.colorToolbarDark
                                false -> R.color.colorToolbarDefault
                            }
                        )
                    )
                }
            }
            true
        }

        binding.searchView.setMaxWidth(Int.MAX_VALUE)
        binding.searchView.apply {
            setMaxWidth(Int.MAX_VALUE)
            setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String?): Boolean {
                    return true
                }

                override fun onQueryTextChange(newText: String?): Boolean {
                    // Each text change goes to the view model, null becoming an empty string;
                    // submitting returns true without doing anything more.
                    viewModel.searchQuery = newText ?: ""

                    return true
                }
            })
        }

        binding.recyclerView.setHasFixedSize(true)
        binding.toolbar.visibility = View.GONE
        // On TV the search box starts hidden. Its input expands the widget and opens the keyboard
        // when it gains focus, and collapses and hides the widget again when focus leaves with an
        // empty query.
        if (tvMode) {
            val searchView = binding.searchView
            searchView.visibility = View.GONE

            val input = searchView.findViewById<EditText>(androidx.appcompat.R.id.search_src_text)
            input.setOnFocusChangeListener { view, isFocused ->
                LogD.d("ChannelsFragmenTV", "isFocused: $isFocused")
                if (isFocused) {
                    binding.searchView.onActionViewExpanded()

                    if (tvMode) {
                        val editText = binding.searchView.findViewById<EditText>(androidx.appcompat.R.id.search_src_text)
                        editText.requestFocus()
                        editText.context?.let { showKeyboard(it, editText) }
                    }
                } else {
                    // Losing focus while the box still holds text leaves it open with that text.
                    if (binding.searchView.query.isEmpty()) {
                        binding.searchView.onActionViewCollapsed()
                        binding.searchView.visibility = View.GONE
                    }
                }
            }

            // On TV the clear button is disabled and shown without an image.
            val closeButton = searchView.findViewById<ImageView>(androidx.appcompat.R.id.search_close_btn)
            closeButton.isEnabled = false
            closeButton.setImageDrawable(null)
        }

        binding.reportButton.setOnClickListener {
            // showLoadingError is the only place that shows the button; this check also ignores
            // clicks after the state has moved on.
            if (viewModel.uiState.value is ChannelsListUiState.Error) {
                hostInterface?.openReportDialogFromChannelsFragment()
            }
        }
        initMenu()

        // Same theme-to-colour mapping that updateTheme applies for isAdaptive.
        binding.root.setBackgroundColor(
            resources.getColor(
                when (theme) {
                    true -> R.color.colorBackgroundDefault
                    false -> R.color.colorBackgroundDark
                }
            )
        )

        // Each manager the host publishes is stored and banners are set up for it; the observer is
        // bound to viewLifecycleOwner, so it stops with the view.
        hostInterface?.standaloneAdsManager?.observe(viewLifecycleOwner) {
            standaloneAdsManager = it
            initBanners()
        }

        restoreSearchWidget()

        return binding.root
    }

    // Восстанавливает развёрнутую строку поиска с сохранённым запросом
    private fun restoreSearchWidget() {
        val query = viewModel.searchQuery
        // An empty query leaves the search box as the layout and the TV setup left it.
        if (query.isNotEmpty()) {
            binding.searchView.visibility = View.VISIBLE
            binding.searchView.onActionViewExpanded()
            binding.searchView.setQuery(query, false)

            if (tvMode) {
                // On TV focus moves to the first grid cell; at view creation the list may still
                // have no children, in which case getChildAt returns null and nothing gets focus.
                val child = binding.recyclerView.getChildAt(0)

                child?.requestFocus()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Rebuilds the banners that onPause marked destroyed; does nothing until a manager has
        // arrived.
        initBanners()

        // Without enough room, the banner strip is hidden and the keyboard listener dropped.
        // Otherwise the strip is shown and a new listener hides the banners while the soft
        // keyboard is open and shows them when it closes.
        viewModel.bannersSpaceAvailable.observe(viewLifecycleOwner) { isEnough ->
            if (!isEnough) {
                binding.bannersLinearLayout.visibility = View.GONE
                keyboardVisibilityListener?.setListener(null)
                keyboardVisibilityListener = null
            } else {
                binding.bannersLinearLayout.visibility = View.VISIBLE
                keyboardVisibilityListener?.setListener(null)
                keyboardVisibilityListener = null
                keyboardVisibilityListener = KeyboardVisibilityListener(binding.root)
                keyboardVisibilityListener?.setListener(object : KeyboardVisibilityListener.Listener {
                    override fun onVisibilityChanged(isKeyboardVisible: Boolean) {
                        standaloneAdsManager?.setVisibleBanners(if (isKeyboardVisible) View.GONE else View.VISIBLE)
                    }
                })
            }
        }
    }

    override fun onPause() {
        // Marking the banners destroyed lets the next initBanners call rebuild them after resume.
        // AndroidAdsManager keeps its banner view and moves it into the container of the next
        // initBannersLogic, so nothing is detached here.
        isBannersDestroyed = true

        super.onPause()
    }

    private fun initBanners() {
        // With no manager nothing is scheduled; the next manager from the host calls this again.
        standaloneAdsManager?.let { manager ->

            binding.linearLayoutMenuOrientation.post {
                if (isBannersDestroyed && _binding != null) {
                    isBannersDestroyed = false
                    // The container is handed to the manager before banners are shown for the
                    // current orientation.
                    manager.initBannersLogic(binding.bannersLinearLayout)
                    manager.showAdsBanners(requireContext().resources.configuration.orientation)
                }
            }
        }
    }

    override fun onDetach() {
        super.onDetach()

        // The adapter outlives each view and is released only here, when the fragment leaves its
        // host.
        adapter?.reset()
        adapter = null
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The host must implement HostInterface; any other context makes this cast throw.
        hostInterface = context as HostInterface
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The fragment itself is the observer; with viewLifecycleOwner, delivery stops when the
        // view is destroyed and the current state is delivered again to the next view.
        viewModel.uiState.observe(viewLifecycleOwner, this)
    }

    override fun onChanged(value: ChannelsListUiState) {
        // Old widgets are hidden only when the state type changes. For example, Loading then
        // Channels runs hideLoading before showChannels, while Channels followed by Channels only
        // gives the new list to the adapter. The first state is compared with null, and nothing is
        // hidden.
        if (value::class.java != lastState?.javaClass) {
            exitLastState(lastState)
        }

        // Any other state type shows nothing; the previous type's widgets have still been hidden
        // if the type changed.
        when (value) {
            is ChannelsListUiState.Channels -> showChannels(value.channels)
            is ChannelsListUiState.SearchNoResult -> showNoResults(value.query)
            is ChannelsListUiState.Loading -> showLoading()
            is ChannelsListUiState.Error -> showLoadingError()
            is ChannelsListUiState.NoFavourites -> showNoFavourites()
            else -> Unit
        }

        lastState = value
    }

    /**
     * Undoes what the matching show method made visible; null and unlisted states need nothing
     * hidden.
     */
    private fun exitLastState(state: ChannelsListUiState?) {
        when (state) {
            is ChannelsListUiState.Channels -> hideChannels()
            is ChannelsListUiState.SearchNoResult -> hideNoResults()
            is ChannelsListUiState.Loading -> hideLoading()
            is ChannelsListUiState.Error -> hideLoadingError()
            is ChannelsListUiState.NoFavourites -> hideNoFavourites()
            else -> Unit
        }
    }

    /**
     * isAdaptive true selects the Default background, black text, and the Default toolbar with
     * Dark toolbar elements; false selects the opposite of each.
     */
    override fun updateTheme(isAdaptive: Boolean) {
        super.updateTheme(isAdaptive)

        binding.root.setBackgroundColor(
            resources.getColor(
                if (isAdaptive) {
                    R.color.colorBackgroundDefault
                } else {
                    R.color.colorBackgroundDark
                }
            )
        )

        val textColor = if (isAdaptive) {
            Color.BLACK
        } else {
            Color.WHITE
        }

        binding.infoTextView.setTextColor(textColor)
        binding.reconnectButton.setTextColor(textColor)
        binding.reportButton.setTextColor(textColor)

        adapter?.updateTheme(isAdaptive)

        // Setting the adapter to null and back discards the current item views, so every row is
        // bound again with the colours just passed to the adapter.
        binding.recyclerView.adapter = null
        binding.recyclerView.adapter = adapter

        val toolbarBackgroundColor = resources.getColor(
            if (isAdaptive) {
                R.color.colorToolbarDefault
            } else {
                R.color.colorToolbarDark
            }
        )
        val toolbarElementsColor = resources.getColor(
            if (isAdaptive) {
                R.color.colorToolbarDark
            } else {
                R.color.colorToolbarDefault
            }
        )
        val menuColor = resources.getColor(
            if (isAdaptive) {
                R.color.menuItemLightColor
            } else {
                R.color.menuItemDarkColor
            }
        )
        binding.toolbar.setBackgroundColor(toolbarBackgroundColor)

        val searchMainLayoutView = binding.searchView.findViewById<EditText>(androidx.appcompat.R.id.search_src_text)
        searchMainLayoutView?.setTextColor(toolbarElementsColor)
        val searchTextInput = binding.searchView.findViewById<SearchView.SearchAutoComplete>(androidx.appcompat.R.id.search_src_text)
        searchTextInput.setTextColor(toolbarElementsColor)
        searchTextInput.setHintTextColor(searchTextInput.resources.getColor(android.R.color.darker_gray))

        binding.searchView.findViewById<AppCompatImageView>(androidx.appcompat.R.id.search_button).setColorFilter(menuColor)

        val searchCloseBtnView = binding.searchView.findViewById<AppCompatImageView>(androidx.appcompat.R.id.search_close_btn)
        searchCloseBtnView.setColorFilter(menuColor)

        // During a drag the trash can listener replaces this tint with its own colours.
        binding.favouritesButton.setColorFilter(menuColor)
        binding.trashCan.setColorFilter(menuColor)

        binding.dividerView.setBackgroundColor(toolbarBackgroundColor)

        binding.sidebarScrollView.setBackgroundColor(
            resources.getColor(
                if (isAdaptive) {
                    R.color.colorBackgroundDefault
                } else {
                    R.color.colorBackgroundDark
                }
            )
        )
        binding.linearLayoutMenuOrientation.setBackgroundColor(
            resources.getColor(
                if (isAdaptive) {
                    R.color.colorBackgroundDefault
                } else {
                    R.color.colorBackgroundDark
                }
            )
        )

        // updateMenuTheme reads the base fragment's theme rather than isAdaptive.
        updateMenuTheme()
    }

    /**
     * Gives every menu icon the background selector for the theme and tints most of them with one
     * colour. AppInfo, Telegram and Kids only get the background and are not tinted here. Does
     * nothing before initMenu has stored the menu.
     */
    private fun updateMenuTheme() {
        menu?.let {
            val background = if (theme) R.drawable.selector_bg_default_white else R.drawable.selector_bg_default_dark

            val iconColor = resources.getColor(if (theme) R.color.menuItemLightColor else R.color.menuItemDarkColor)
            val colorMode = PorterDuff.Mode.SRC_ATOP

            it.getElementMenu(MenuEnum.Share)?.imageView?.apply {
                setBackground(resources.getDrawable(background))
                setColorFilter(iconColor, colorMode)
            }
            it.getElementMenu(MenuEnum.SendEmail)?.imageView?.apply {
                setBackground(resources.getDrawable(background))
                setColorFilter(iconColor, colorMode)
            }
            it.getElementMenu(MenuEnum.Settings)?.imageView?.apply {
                setBackground(resources.getDrawable(background))
                setColorFilter(iconColor, colorMode)
            }
            it.getElementMenu(MenuEnum.Estimate)?.imageView?.apply {
                setBackground(resources.getDrawable(background))
                setColorFilter(iconColor, colorMode)
            }
            it.getElementMenu(MenuEnum.Search)?.imageView?.apply {
                setBackground(resources.getDrawable(background))
                setColorFilter(iconColor, colorMode)
            }
            it.getElementMenu(MenuEnum.AppInfo)?.imageView?.apply {
                setBackground(resources.getDrawable(background))
            }
            it.getElementMenu(MenuEnum.Favorite)?.imageView?.apply {
                setBackground(resources.getDrawable(background))
                setColorFilter(iconColor, colorMode)
            }
            it.getElementMenu(MenuEnum.Ads)?.imageView?.apply {
                setBackground(resources.getDrawable(background))
                setColorFilter(iconColor, colorMode)
            }
            it.getElementMenu(MenuEnum.Telegram)?.imageView?.apply {
                setBackground(resources.getDrawable(background))
            }
            it.getElementMenu(MenuEnum.Kids)?.imageView?.apply {
                setBackground(resources.getDrawable(background))
            }
            it.getElementMenu(MenuEnum.Copyright)?.imageView?.apply {
                setBackground(resources.getDrawable(background))
                setColorFilter(iconColor, colorMode)
            }
        }
    }

    override fun isAdaptiveTheme(): Boolean = viewModel.isAdaptiveTheme(tvMode)

    /**
     * Error text plus the reconnect and report buttons; hideLoadingError hides the same four
     * views.
     */
    private fun showLoadingError() {
        binding.infoTextView.text = getString(R.string.playlist_error_text)
        binding.infoTextView.visibility = View.VISIBLE
        binding.reconnectButton.visibility = View.VISIBLE
        binding.reportButton.visibility = View.VISIBLE
        binding.infoContainer.visibility = View.VISIBLE
    }

    private fun hideLoadingError() {
        binding.infoContainer.visibility = View.GONE
        binding.infoTextView.visibility = View.GONE
        binding.reconnectButton.visibility = View.GONE
        binding.reportButton.visibility = View.GONE
    }

    /**
     * Loading, no favourites and no search result share the info text and its container, so each
     * of their hide methods hides just those two views.
     */
    private fun showLoading() {
        binding.infoTextView.text = getString(R.string.loading_info)
        binding.infoTextView.visibility = View.VISIBLE
        binding.infoContainer.visibility = View.VISIBLE
    }

    private fun hideLoading() {
        binding.infoContainer.visibility = View.GONE
        binding.infoTextView.visibility = View.GONE
    }

    private fun showNoFavourites() {
        // TV and other devices get different help texts about adding favourites.
        binding.infoTextView.text = getString(if (tvMode) R.string.help_favorite_tv else R.string.help_favorite)
        binding.infoTextView.visibility = View.VISIBLE
        binding.infoContainer.visibility = View.VISIBLE
    }

    private fun hideNoFavourites() {
        binding.infoContainer.visibility = View.GONE
        binding.infoTextView.visibility = View.GONE
    }

    private fun showNoResults(query: String) {
        // The query is inserted into the format resource's placeholder.
        binding.infoTextView.text = String.format(getString(R.string.no_result_found_title), query)
        binding.infoTextView.visibility = View.VISIBLE
        binding.infoContainer.visibility = View.VISIBLE
    }

    private fun hideNoResults() {
        binding.infoContainer.visibility = View.GONE
        binding.infoTextView.visibility = View.GONE
    }

    private fun hideChannels() {
        binding.recyclerView.visibility = View.GONE
    }

    /**
     * Builds the adapter for the first list and afterwards only updates its items; reattaches it
     * when a recreated view's RecyclerView has no adapter.
     */
    private fun showChannels(channels: List<ChannelData>) {
        adapter?.let {
            it.updateItems(channels)
        } ?: run {
            initAdapter(channels)
        }

        if (binding.recyclerView.adapter == null) {
            binding.recyclerView.adapter = adapter
        }

        // The list stays visible until onChanged sees a state of another type and runs
        // hideChannels.
        binding.recyclerView.visibility = View.VISIBLE
    }

    private fun initAdapter(channels: List<ChannelData>) {
        adapter = ChannelsAdapter(
            items = channels,
            currentEpgUseCase = viewModel.currentEpgUseCase,
            isWhiteTheme = theme,
            channelsListCallback = this,
            tvMode = tvMode
        ).apply {
            // With PREVENT_WHEN_EMPTY the RecyclerView waits until the adapter has items before
            // restoring saved scroll state.
            stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        }

        binding.recyclerView.adapter = adapter
    }

    /**
     * Replaces the layout manager only when the span count changes, carrying the saved layout
     * state across so the scroll position stays. The first return covers a grid that already has
     * this count. isFirstLayout is then true only for a non-grid manager, so only a null manager
     * or a grid with another count is replaced, for example a grid of 3 becoming 5 after rotation.
     */
    private fun setupSpanCount(count: Int) {
        var lastSpanCount = -1
        if (binding.recyclerView.layoutManager is GridLayoutManager) {
            val layoutManager = (binding.recyclerView.layoutManager as GridLayoutManager)
            lastSpanCount = layoutManager.spanCount
        }
        if (lastSpanCount == count) {
            return
        }

        val isFirstLayout = binding.recyclerView.layoutManager?.let {
            if (it is GridLayoutManager) {
                it.spanCount == count
            } else {
                true
            }
        } ?: false

        if (isFirstLayout) {
            return
        }

        val layoutState = binding.recyclerView.layoutManager?.onSaveInstanceState()

        binding.recyclerView.layoutManager = GridLayoutManager(context, count).apply {
            onRestoreInstanceState(layoutState)
        }

        // On TV focus returns to the first cell after the new layout has placed children; the
        // child count check skips an empty list.
        if (tvMode) {
            binding.recyclerView.post {
                if (binding.recyclerView.childCount > 0) {
                    binding.recyclerView.getChildAt(0).requestFocus()
                }
            }
        }
    }

    /**
     * Called from the favouriteChannels setter and from initMenu. Before initMenu has stored a
     * menu the TV branch changes nothing, and initMenu calls this again after storing it.
     */
    private fun onTabChanged(favourite: Boolean) {
        updateSearchHint()

        val favouriteIcon = resources.getDrawable(
            if (favourite) {
                R.drawable.channels_ic_favourite_on
            } else {
                R.drawable.channels_ic_favourite_off
            }
        )

        if (tvMode) {
            menu?.getElementMenu(MenuEnum.Favorite)?.imageView?.setImageDrawable(favouriteIcon)
        } else {
            binding.favouritesButton.setImageDrawable(favouriteIcon)
        }
    }

    private fun updateSearchHint() {
        binding.searchView.queryHint = getString(if (favouriteChannels) R.string.search_fav_hint_title else R.string.search_hint_title)
    }

    /**
     * Column count and banner layout both depend on orientation and size, so both are recomputed
     * here.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        calculateColumns()

        setBannersOrientationAndView()
    }

    override fun onOrientationChanged(orientation: Int) {
        super.onOrientationChanged(orientation)
    }

    /**
     * Unlike initBanners, this ignores isBannersDestroyed and rebuilds the banners on every
     * configuration change.
     */
    private fun setBannersOrientationAndView() {
        binding.bannersLinearLayout.post {
            standaloneAdsManager?.let { manager ->
                manager.initBannersLogic(binding.bannersLinearLayout)
                manager.showAdsBanners(resources.configuration.orientation)
            }
        }
    }

    /**
     * Dual-screen mode always gives one column. Otherwise Dimensions computes a pair; if it
     * returns grid_min_columns 2 and grid_max_columns 4, portrait gets a span count of 2 and
     * landscape 4.
     */
    private fun calculateColumns() {
        if (isDoubleScreen()) {
            columns = Columns(1, 1)
        } else {
            columns = if (context != null) {
                Dimensions.calculateColumns(
                    resources.getBoolean(R.bool.is_tablet),
                    tvMode,
                    requireContext().resources.displayMetrics,
                    3,
                    requireContext().resources.getDimension(R.dimen.dimenMarginChannel),
                    190,
                    235
                )
            } else {
                Columns(3, 1)
            }
        }

        // Shadows the field with the span count for the current orientation.
        val columns = if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            columns.grid_min_columns
        } else {
            columns.grid_max_columns
        }
        setupSpanCount(columns)
    }

    /**
     * The open place tells the host whether the channel came from search, favourites or the full
     * list; the favourites flag goes along separately.
     */
    override fun onClicked(channel: ChannelData) {
        hostInterface?.openVideo(channel, getOpenChannelPlace(), false, favouriteChannels)
    }

    override fun onLongClicked(itemView: View, channel: ChannelData) {

    }

    /**
     * A FilteredChannels state takes precedence over the tab, so a search inside favourites
     * reports Search.
     */
    private fun getOpenChannelPlace(): OpenChannelPlace {
        return if (viewModel.uiState.value is ChannelsListUiState.FilteredChannels) {
            OpenChannelPlace.Search
        } else {
            if (favouriteChannels) {
                OpenChannelPlace.Favourite
            } else {
                OpenChannelPlace.Channels
            }
        }
    }

    /**
     * Start and End swap the toolbar between the trash can and the search and favourite controls.
     * Delete removes at once, Swap reorders in both the view model and the adapter's list, and
     * entering or leaving a channel records the drop target.
     */
    override fun onDragAndDropEvent(event: DragAndDropEvent) {
        when (event) {
            is DragAndDropEvent.End -> {
                draggedChannel = null
                binding.trashCan.visibility = View.GONE
                binding.searchView.visibility = View.VISIBLE
                binding.favouritesButton.visibility = View.VISIBLE
            }
            is DragAndDropEvent.Start -> {
                draggedChannel = event.draggedChannel
                binding.searchView.visibility = View.GONE
                binding.favouritesButton.visibility = View.GONE
                binding.trashCan.visibility = View.VISIBLE
            }
            is DragAndDropEvent.Delete -> {
                // Unlike a drop on the trash can, this removes the channel without checking
                // isInDeleteArea.
                viewModel.removeFavourite(event.channel)
            }
            is DragAndDropEvent.Swap -> {
                // Swap does nothing unless a drag has started. The two positions are looked up in
                // the adapter's current list and exchanged, then the list is handed back to
                // updateItems so the grid shows the new order.
                draggedChannel?.let {
                    viewModel.swapFavourites(it, event.toChannel)
                    val fromPos = adapter!!.items.indexOf(it)
                    val toPos = adapter!!.items.indexOf(event.toChannel)
                    val new = adapter!!.items
                    Collections.swap(new, fromPos, toPos)
                    adapter!!.updateItems(new)
                }
            }
            is DragAndDropEvent.OnChannelEntry -> {
                entryChannel = event.toChannel
                (binding.recyclerView.layoutManager as? LinearLayoutManager)?.let {
                    if (event.adapterPosition == it.findFirstVisibleItemPosition() && event.adapterPosition - 1 > 0) {
                        binding.recyclerView.smoothScrollToPosition(event.adapterPosition - 1)
                    } else if (event.adapterPosition == it.findLastVisibleItemPosition()
                        && event.adapterPosition + 1 <= adapter!!.items.size -1) {
                        binding.recyclerView.smoothScrollToPosition(event.adapterPosition + 1)
                    }
                }
            }
            is DragAndDropEvent.OnChannelExit -> {
                entryChannel = null
            }
        }
    }

    /**
     * Builds each side-menu button and wires it to a HostInterface call or a local action, then
     * fills linearLayoutMenuOrientation with them. On TV the Kids button is left out and
     * SendEmail, Estimate and Share are hidden; elsewhere Telegram is shown.
     */
    private fun initMenu() {
        val sizeXlarge = resources.getDimensionPixelSize(R.dimen.menu_app_icon_48)
        val sizeLarge = resources.getDimensionPixelSize(R.dimen.menu_app_icon_40)
        val paddingSmall = resources.getDimensionPixelSize(R.dimen.menu_app_icon_padding_5)
        val paddingNormal = resources.getDimensionPixelSize(R.dimen.menu_app_icon_padding_8)

        val img_menu_info = MenuView(
            context = requireContext(),
            MenuEnum.AppInfo,
            MenuItem(
                iconWidth = sizeXlarge,
                iconHeight = sizeXlarge,
                iconSrc = R.drawable.start_icon
            )
        )

        img_menu_info.imageView?.setOnClickListener {
            hostInterface?.openAppInfo(isWhiteTheme = theme)
        }
        // Focus tints the app icon with the selected logo colour, and losing focus clears the
        // tint.
        img_menu_info.imageView!!.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                img_menu_info.imageView!!.setColorFilter(
                    resources.getColor(R.color.logoSelectedColor),
                    PorterDuff.Mode.SRC_ATOP
                )
            } else {
                img_menu_info.imageView?.setColorFilter(null)
            }
        }

        val img_menu_buy_subscribe = MenuView(
            context = requireContext(),
            MenuEnum.Ads,
            MenuItem(
                iconWidth = sizeXlarge,
                iconHeight = sizeXlarge,
                iconSrc = R.drawable.menu_ic_subscribe,
                marginRight = paddingSmall
            )
        )
        // Hidden until premiumVisibility supplies a View visibility value, which is applied as is.
        img_menu_buy_subscribe.imageView?.visibility = View.GONE
        viewModel.premiumVisibility.observe(viewLifecycleOwner) {
            img_menu_buy_subscribe.imageView?.visibility = it
        }
        img_menu_buy_subscribe.imageView?.setOnClickListener {
            hostInterface?.openPurchase()
        }

        val img_menu_kids = MenuView(
            context = requireContext(),
            MenuEnum.Kids,
            MenuItem(
                iconWidth = sizeXlarge,
                iconHeight = sizeXlarge,
                iconSrc = R.drawable.menu_ic_kids,
                visibility = View.GONE,
                marginRight = paddingSmall
            )
        )

        img_menu_kids.imageView?.setOnClickListener {
            hostInterface?.openKidsProfileFromMenu()
        }

        val img_menu_search = MenuView(
            context = requireContext(),
            MenuEnum.Search,
            MenuItem(
                iconWidth = sizeXlarge,
                iconHeight = sizeXlarge,
                iconSrc = R.drawable.menu_ic_search,
                visibility = View.GONE,
                marginRight = paddingSmall
            )
        )
        // Toggles the search box. When hidden, it is shown and expanded. When shown and empty, it
        // is collapsed and hidden. When shown with text, it stays open and the input gets focus
        // and the keyboard.
        img_menu_search.imageView?.setOnClickListener {
            var searchVisibility = binding.searchView.visibility
            if (searchVisibility == View.GONE) {
                binding.searchView.visibility = View.VISIBLE
                binding.searchView.onActionViewExpanded()
            } else {
                val text = binding.searchView.query.toString()
                if (text.isEmpty()) {
                    binding.searchView.onActionViewCollapsed()
                    binding.searchView.visibility = View.GONE
                } else {
                    val editText = binding.searchView.findViewById<EditText>(androidx.appcompat.R.id.search_src_text)
                    editText.requestFocus()
                    editText.context?.let { showKeyboard(it, editText) }
                }
            }
        }
        val img_menu_favorite = MenuView(
            context = requireContext(),
            MenuEnum.Favorite,
            MenuItem(
                iconWidth = sizeXlarge,
                iconHeight = sizeXlarge,
                iconSrc = R.drawable.channels_ic_favourite_off,
                visibility = View.GONE,
                marginRight = paddingSmall
            )
        )

        // Goes through the favouriteChannels setter, which re-initialises the view model for the
        // other tab and swaps this icon.
        img_menu_favorite.imageView?.setOnClickListener {
            favouriteChannels = !favouriteChannels
        }

        val img_menu_estimate = MenuView(
            context = requireContext(),
            MenuEnum.Estimate,
            MenuItem(
                iconWidth = sizeXlarge,
                iconHeight = sizeXlarge,
                iconSrc = R.drawable.menu_ic_estimate,
                marginRight = paddingSmall
            )
        )
        img_menu_estimate.imageView?.setOnClickListener {
            hostInterface?.openEstimate(RateBarSource.SIDEBAR)
        }

        val img_menu_share = MenuView(
            context = requireContext(),
            MenuEnum.Share,
            MenuItem(
                iconWidth = sizeXlarge,
                iconHeight = sizeXlarge,
                iconSrc = R.drawable.menu_ic_share,
                marginRight = paddingSmall
            )
        )
        img_menu_share.imageView?.setOnClickListener {
            hostInterface?.shareApp()
        }

        val img_menu_sendnews = MenuView(
            context = requireContext(),
            MenuEnum.SendEmail,
            MenuItem(
                iconWidth = sizeXlarge,
                iconHeight = sizeXlarge,
                iconSrc = R.drawable.menu_ic_report_problem,
                marginRight = paddingNormal
            )
        )
        img_menu_sendnews.imageView?.setOnClickListener {
            hostInterface?.openReportDialogFromMenu()
        }

        val img_menu_settings = MenuView(
            context = requireContext(),
            MenuEnum.Settings,
            MenuItem(
                iconWidth = sizeXlarge,
                iconHeight = sizeXlarge,
                iconSrc = R.drawable.menu_ic_settings,
                marginRight = paddingSmall
            )
        )
        img_menu_settings.imageView?.setOnClickListener {
            hostInterface?.openSettings()
        }

        val img_menu_telegram = MenuView(
            context = requireContext(),
            MenuEnum.Telegram,
            MenuItem(
                iconWidth = sizeLarge,
                iconHeight = sizeLarge,
                iconSrc = R.drawable.menu_ic_telegram,
                visibility = View.GONE,
                marginRight = paddingSmall
            )
        )

        val img_menu_copyright = MenuView(
            context = requireContext(),
            MenuEnum.Copyright,
            MenuItem(
                iconWidth = sizeXlarge,
                iconHeight = sizeXlarge,
                iconSrc = R.drawable.menu_ic_copyright,
                visibility = View.GONE,
                marginRight = paddingNormal
            )
        )

        // The two arrays differ only in img_menu_kids, which only the non-TV menu contains.
        val menu = if (tvMode) {
            Menu(
                menuViews = arrayOf(
                    img_menu_info,
                    img_menu_buy_subscribe,
                    img_menu_search,
                    img_menu_favorite,
                    img_menu_estimate,
                    img_menu_share,
                    img_menu_sendnews,
                    img_menu_settings,
                    img_menu_telegram,
                    img_menu_copyright
                )
            )
        } else {
            Menu(
                menuViews = arrayOf(
                    img_menu_info,
                    img_menu_buy_subscribe,
                    img_menu_kids,
                    img_menu_search,
                    img_menu_favorite,
                    img_menu_estimate,
                    img_menu_share,
                    img_menu_sendnews,
                    img_menu_settings,
                    img_menu_telegram,
                    img_menu_copyright
                )
            )
        }

        val liveDataKidsMoveAvailable = viewModel.kidsMoveAvailable

        liveDataKidsMoveAvailable.value?.let {
            setKidsModeAvailable(it)
        }

        // Availability can change while the view lives; each value shows or hides the Kids button.
        liveDataKidsMoveAvailable.observe(viewLifecycleOwner) {
            setKidsModeAvailable(it)
        }

        binding.linearLayoutMenuOrientation.removeAllViews()

        // Only entries that have an image view are added to the layout.
        for (key in menu.getMenuKeys()) {
            val menuElement = menu.getElementMenu(key!!)
            menuElement?.imageView?.let {
                binding.linearLayoutMenuOrientation.addView(it)
            }
        }

        if (tvMode) {
            menu.getElementMenu(MenuEnum.SendEmail)?.imageView?.visibility = View.GONE
            menu.getElementMenu(MenuEnum.Estimate)?.imageView?.visibility = View.GONE
            menu.getElementMenu(MenuEnum.Share)?.imageView?.visibility = View.GONE
        } else {
            // Telegram is created hidden and becomes visible and clickable only off TV.
            menu.getElementMenu(MenuEnum.Telegram)?.imageView?.let {
                it.visibility = View.VISIBLE
                it.setOnClickListener {
                    hostInterface?.openTelegram()
                }
            }
        }

        // Stored before onTabChanged and updateMenuTheme, which both read this field.
        this.menu = menu

        onTabChanged(favouriteChannels)

        updateMenuTheme()
    }

    /**
     * Does nothing while menu is null.
     */
    private fun setKidsModeAvailable(available: Boolean) {
        menu?.getElementMenu(MenuEnum.Kids)?.imageView?.visibility = if (available) View.VISIBLE else View.GONE
    }

    companion object {
        @JvmStatic
        fun newInstance(onlyFavourites: Boolean): ChannelsFragment {
            val fragment = ChannelsFragment()
            fragment.arguments = Bundle().apply {
                putBoolean("only_favourites", onlyFavourites)
            }

            return fragment
        }

        private fun copyrightMenuClick(fragment: ChannelsFragment, view: View) {
            ApplicationStatisticsReporter.sendSideBarEvent(
                SideBarEvent.COPYRIGHT,
                SideBarSource.ICON,
                fragment.tvMode,
                UserAgent.getVersionName()
            )

            CopyrightReporter.sendEvent(source = CopyrightSource.SIDEBAR)

            fragment
                .parentFragmentManager
                .beginTransaction()
                .replace(R.id.fragment_container, CopyrightFragment())
                .addToBackStack(null)
                .commit()

            fragment.hostInterface?.openCopyright()
        }
    }
}
