/*
 * Hosts the main channels screen: a sidebar menu, a search view placed either in the toolbar or in
 * the sidebar, a channel list, and a mini or full-screen video player, all in one binding.
 * SidebarViewModel drives the screen through uiState, which is observed as exit/entry pairs: the
 * old layout is torn down first and the new one built after. It also sends one-off uiEvents such
 * as start links, exit and tab switches. Opening a channel goes through openVideo, which asks the
 * view model to show the player and then queues the channel on the VideoFragment's lifecycle until
 * it starts. Search text and visibility live in LiveData objects that the channel list reads
 * through SidebarFragmentListener. Banners and the ad container follow the list and player layout
 * through managers taken from the host activity.
 */
package alnera.ru.ctv.ui.fragments.sidebar

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.activity.addCallback
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.SearchView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.doOnPreDraw
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.clearFragmentResultListener
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.ralvofen.kinolenta.ui.tv.TvStartDestination
import dagger.hilt.android.AndroidEntryPoint
import alnera.ru.ctv.ui.fragments.BaseFragment
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import alnera.ru.common.domain.models.enums.SearchViewPosition
import alnera.ru.ctv.Advert.AndroidAdsManager
import alnera.ru.ctv.Advert.Midrolls.AdCategory
import alnera.ru.ctv.Advert.Midrolls.ParseManifest
import alnera.ru.ctv.ConfigurationApp.ConfigurationApp
import alnera.ru.ctv.Constants.Enums.RateBarSource
import alnera.ru.ctv.Constants.Enums.SideBarEvent
import alnera.ru.ctv.Constants.Enums.SideBarSource
import alnera.ru.ctv.Others.UserAgent
import alnera.ru.ctv.Others.Utils
import alnera.ru.ctv.R
import alnera.ru.ctv.Services.LimexFirebaseMessagingService
import alnera.ru.ctv.Statitics.ApplicationStatisticsReporter
import alnera.ru.ctv.Statitics.OpenChannelPlace
import alnera.ru.ctv.Statitics.ToolbarReporter
import alnera.ru.ctv.VideoPlayer.Fragments.VideoFragment
import alnera.ru.ctv.VideoPlayer.Interfaces.PlayerListener
import alnera.ru.ctv.databinding.FragmentSidebarBinding
import alnera.ru.ctv.ui.adapters.DragAndDropEvent
import alnera.ru.ctv.ui.ads.AdsManager
import alnera.ru.ctv.ui.dialogs.ExitDialog
import alnera.ru.ctv.ui.ext.SingleEventsObserver
import alnera.ru.ctv.ui.ext.UiStateObserver
import alnera.ru.ctv.ui.ext.portraitWidth
import alnera.ru.ctv.ui.ext.isSplitPlayer
import alnera.ru.ctv.ui.fragments.channels.ChannelListFragment
import alnera.ru.ctv.ui.fragments.channels.HostInterface
import alnera.ru.ctv.ui.fragments.kinolenta.app.KinolentaAppFragment
import alnera.ru.ctv.ui.fragments.kinolenta.tv.KinolentaTvFragment
import alnera.ru.ctv.ui.fragments.navigation.NavigationFragment
import alnera.ru.ctv.ui.fragments.viewmodels.SidebarViewModel
import alnera.ru.ctv.ui.kit.sidebar.SidebarEvent
import alnera.ru.ctv.ui.kit.sidebar.SidebarListener
import alnera.ru.ctv.ui.kit.sidebar.SidebarMenu
import alnera.ru.ctv.ui.utils.KeyboardVisibilityListener
import alnera.ru.ctv.ui.utils.showKeyboard
import alnera.ru.domain.models.OpenData
import alnera.ru.domain.models.playlist.ChannelData
import alnera.ru.domain.utils.ChannelsDisplayMods
import alnera.ru.domain.utils.LogD

/**
 * Fragment-result key on which the ShowExitDialog handler listens for the exit dialog's
 * confirmation.
 */
internal const val EXIT_APP_DIALOG_REQUEST_KEY = "EXIT_APP_DIALOG_REQUEST_KEY"
internal const val EPG_REQUEST_CHANNEL = "EpgRequestChannel"
internal const val EPG_REQUEST_KEY = "EpgRequestKey"

/**
 * newInstance writes the SIDEBAR_ENABLED argument. When it is false, the sidebar scroll view is
 * hidden and the toolbar EPG button can take the place of the menu entry.
 */
@AndroidEntryPoint(BaseFragment::class)
class SidebarFragment : Hilt_SidebarFragment<FragmentSidebarBinding>(),
    SidebarFragmentListener {

    /**
     * Scoped to this fragment, so it outlives view recreation; fields such as selectedChannel and
     * uiState are read again after each onCreateView.
     */
    internal val viewModel: SidebarViewModel by viewModels()

    /**
     * onAttach sets each of these only when the host context implements that interface. Otherwise
     * the field stays null, and every call through it is skipped by the safe calls.
     */
    private var hostInterface: HostInterface? = null
    internal var adsManager: AdsManager? = null
    internal var midrollsInterface: AdCategory? = null
    internal var parseInterface: ParseManifest? = null
    /**
     * Set by showChannels to the channel that it focuses in the list.
     */
    internal var lastWatchedChannel: ChannelData? = null

    internal var categoriesFocusBlockRefreshJob: Job? = null
    /**
     * Both are created lazily and kept across uiState changes, so the same list and player
     * fragments are reused. ExitPlayer clears playerFragment, so the next createPlayer builds a
     * new VideoFragment.
     */
    internal var channelListFragment: ChannelListFragment? = null
    internal var playerFragment: VideoFragment? = null
    private var sidebarMenu: SidebarMenu? = null

    /**
     * Reset to null when ExitPlayer removes the player fragment.
     */
    internal var selectedChannelObserver: Observer<ChannelData>? = null

    /**
     * Current search text, published on every keystroke by onQueryTextChange. It belongs to the
     * fragment instance, not the view, so setupSearchView can restore a non-empty value into a
     * recreated SearchView.
     */
    internal val searchQuery = MutableLiveData("")
    /**
     * Null until search is opened or closed for the first time. isSearchResetNeeded treats null
     * the same as false.
     */
    private val isSearchViewVisible = MutableLiveData<Boolean?>(null)

    /**
     * Starts at the app default. setStartChannelsDisplayMode overwrites it from the view model in
     * onCreateView and again on each resume.
     */
    private val channelsDisplayModeLiveData =
        MutableLiveData(ConfigurationApp.DEFAULT_CHANNEL_DISPLAY_MODE)

    /**
     * Replaced on each createBannersSpace call, so it always watches the current root view.
     */
    private var keyboardVisibilityListener: KeyboardVisibilityListener? = null
    /**
     * Latest manager emitted by the host's standaloneAdsManager. While it is null, banner calls do
     * nothing; onDestroyView clears it.
     */
    private var androidAdsManager: AndroidAdsManager? = null

    /**
     * Read in onCreate; it decides whether the sidebar and the toolbar EPG button are shown.
     */
    private var sidebarEnabled = true

    /**
     * TV and touch devices read separate configured positions. Every open and close path for
     * search branches on this value, because SIDEBAR and TOOLBAR are closed differently.
     */
    private val effectiveSearchViewPosition: SearchViewPosition
        get() = when {
            tvMode     -> ConfigurationApp.searchViewPositionTV
            else       -> ConfigurationApp.searchViewPosition
        }

    override fun isAdaptiveTheme() = viewModel.isAdaptiveTheme(tvMode)
    override fun isLightTheme() = viewModel.isLightTheme()

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Each interface is checked on its own, so a host can implement any subset of them.
        if (context is HostInterface) hostInterface = context
        if (context is AdsManager) adsManager = context
        if (context is AdCategory) midrollsInterface = context
        if (context is ParseManifest) parseInterface = context

        // Orientation is requested here, before the view exists, and again in onResume.
        setDefaultOrientation()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments at all this gives false. Arguments without the key give true.
        // newInstance always writes the key.
        sidebarEnabled = arguments?.getBoolean(SIDEBAR_ENABLED, true) ?: false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is stored in the base class's _binding, which validateBanners checks for
        // null after posted work.
        _binding = FragmentSidebarBinding.inflate(inflater, container, false)

        setupTvModeLayoutParams()
        // Loads the stored display mode into channelsDisplayModeLiveData.
        // setChannelsDisplayModeButton later writes that same value back to the view model.
        setStartChannelsDisplayMode()
        // installMenu has to run before setupSearchView, which calls sidebarMenu for
        // isSearchVisible and searchClick; otherwise those calls would find null.
        installMenu()
        setupSearchView()
        setupFavouriteObserver()
        setupStandaloneManager()
        setChannelsDisplayModeButton()

        // Both observers are bound to viewLifecycleOwner, so they are dropped with the view and
        // registered again on the next onCreateView.
        observeUiStates()
        observeUiEvents()

        observeAdsPlayingState()

        // Banners start hidden. createBannersSpace then makes the row visible again and hands
        // further changes to its observers and the keyboard listener.
        binding.bannersLinearLayout.visibility = View.GONE
        createBannersSpace()
        // The banners follow the space the channel list or the mini player leaves them.
        viewModel.banners.asLiveData().observe(viewLifecycleOwner) { validateBanners() }

        // Without the sidebar, a toolbar EPG button stands in for the menu's EPG entry. It opens
        // the guide for the view model's selected channel and does nothing when no channel is
        // selected.
        if (!sidebarEnabled && viewModel.isShowEpg) {
            binding.tvGuide.visibility = View.VISIBLE
            binding.tvGuide.setOnClickListener {
                ToolbarReporter.sendEventEpg()
                viewModel.selectedChannel?.let { openEpg(it) }
            }
        }

        onBackPressedDispatcher()

        // Start data from a push intent goes to the view model, which can answer with a
        // StartAppEvent on uiEvents.
        val uri = LimexFirebaseMessagingService.parseIntent(requireActivity().intent)
        viewModel.processStartAppEvent(uri)
        // The activity's intent is replaced with an empty one, so a later onCreateView on the same
        // activity does not parse the same start data again.
        requireActivity().intent = Intent()

        // Only when the split player is available, the ad container is realigned with the mini
        // player container after every layout change.
        if (viewModel.isSplitPlayerAvailable()) {
            binding.miniPlayerContainer.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View?,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // Posted so that sizes and positions are read after layout. It is skipped
                    // unless the fragment is added and at least RESUMED.
                    binding.miniPlayerContainer.post {
                        if (!isAdded || !lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) return@post

                        // In full screen the container fills the screen, so the ad area starts at
                        // 0,0 and takes the container's size.
                        if (playerFragment?.isFullScreenPlayer() == true) {
                            adsManager?.setContainerSize(
                                0f,
                                0f,
                                binding.miniPlayerContainer.width,
                                binding.miniPlayerContainer.height
                            )
                            return@post
                        }

                        // Otherwise the position is the parent's offset plus the container's
                        // offset inside it, then shifted by the inset helpers. Example: a parent x
                        // of 0, a container x of 640 and a left cutout inset of 80 on API 35 give
                        // an ad x of 720.
                        val parentView = binding.miniPlayerContainer.parent as View

                        adsManager?.setContainerSize(
                            addDisplayCutoutPaddingX(
                                binding.root,
                                parentView.x + binding.miniPlayerContainer.x
                            ),
                            addStatusBarPaddingY(
                                binding.root,
                                parentView.y + binding.miniPlayerContainer.y
                            ),
                            binding.miniPlayerContainer.width,
                            binding.miniPlayerContainer.height
                        )
                    }
                }
            })
        }

        if (!sidebarEnabled) {
            binding.sidebarScrollView.visibility = View.GONE
        }

        return binding.root
    }

    // On API 35+ shifts x by the left display cutout inset, or by the left gesture inset when there is no cutout inset.
    fun addDisplayCutoutPaddingX(
        view: View,
        x: Float
    ): Float {
        var result = x
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            val insets = ViewCompat.getRootWindowInsets(view)
            val displayCutout = insets?.displayCutout
            // Without root insets or a cutout, x comes back unchanged.
            if (insets != null && displayCutout != null) {
                val safeInsetLeft = displayCutout.safeInsetLeft
                // A positive cutout inset takes precedence. The gesture inset is added only when
                // the cutout inset is 0, never both.
                if (safeInsetLeft > 0) {
                    result += safeInsetLeft
                } else {
                    val left = insets.systemGestureInsets.left
                    if (left > 0) result += left
                }
            }
        }
        return result
    }

    /**
     * Adds the top status bar inset on API 35 and above only. Example: y = 120 with a 63 px status
     * bar gives 183 on API 35 and stays 120 on API 34. A missing inset counts as 0.
     */
    fun addStatusBarPaddingY(view: View, y: Float): Float {
        val insets = ViewCompat.getRootWindowInsets(view)
            ?.getInsets(WindowInsetsCompat.Type.statusBars())
        val statusBarTop = insets?.top ?: 0
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            y + statusBarTop
        } else y
    }

    /**
     * Releases the ads manager reference and detaches the menu's observer before the base class
     * tears the view down.
     */
    override fun onDestroyView() {
        androidAdsManager = null
        sidebarMenu?.removeObserver()
        super.onDestroyView()
    }

    /**
     * Makes the root transparent while midroll controls are shown and paints the theme background
     * otherwise. When the fragment is detached or not yet STARTED, nothing is changed.
     */
    fun setBackgroundDuringMidrolls(showControls: Boolean) {
        if (!isAdded || !lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) return

        if (showControls) {
            binding.root.setBackgroundColor(Color.TRANSPARENT)
        } else {
            binding.root.setBackgroundColor(
                resources.getColor(
                    if (theme) R.color.colorBackgroundDefault else R.color.colorBackgroundDark
                )
            )
        }
    }

    /**
     * Hands a URI from a later intent to the view model.
     */
    fun onNewIntent(uri: Uri) {
        viewModel.processIntent(uri)
    }

    /**
     * Registered per view and enabled from the start, so it takes every back press while the view
     * exists. The cases are checked in order: a playing ad gets its post-roll, an open search is
     * closed, TV shows the exit dialog, and anything else finishes the activity.
     */
    private fun onBackPressedDispatcher() {
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, true) {
            val context = context

            when {
                adsManager?.isAdPlaying() == true -> {
                    adsManager?.showPostRoll()
                }
                isSearchResetNeeded() -> {
                    resetSearchView()
                }
                context != null && Utils.isRunOnTV(context) -> {
                    viewModel.showExitDialog()
                }
                else -> {
                    activity?.finish()
                }
            }
        }
    }

    /**
     * True when there is query text, when isSearchViewVisible is true, or when the
     * sidebar-position search view is still on screen. Example: an empty query, a flag that is
     * false or null, and a hidden toolbar search give false.
     */
    private fun isSearchResetNeeded(): Boolean {
        val hasQuery = binding.searchView.query?.isNotEmpty() == true
        val isVisible = isSearchViewVisible.value == true

        return hasQuery || isVisible ||
            (effectiveSearchViewPosition == SearchViewPosition.SIDEBAR &&
                binding.searchView.visibility == View.VISIBLE)
    }

    /**
     * setQuery fires onQueryTextChange, which publishes an empty searchQuery to the list before
     * the view is closed. The keyboard is hidden only off TV.
     */
    private fun resetSearchView() {
        with(binding.searchView) {
            if (query?.isNotEmpty() == true) {
                setQuery("", true)
            }
            clearFocus()
        }

        if (effectiveSearchViewPosition == SearchViewPosition.SIDEBAR) {
            closeSearchView()
        } else {
            closeToolbarSearchView()
        }

        if (!tvMode) hideKeyboard()
    }

    /**
     * Called by the base class on orientation changes; the layout follows the new value.
     */
    override fun onOrientationChanged(newOrientation: Int) {
        super.onOrientationChanged(newOrientation)
        updateOrientation(newOrientation)
    }

    /**
     * Rearranges mainContainer to fit the current uiState; any other state leaves the layout
     * alone. Nothing happens when the fragment is detached or not yet STARTED.
     */
    private fun updateOrientation(newOrientation: Int) {
        if (!isAdded || !lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) return

        when (viewModel.uiState.value) {
            SidebarUiState.FullScreenPlayer -> {
                // Full screen puts the player alone across the whole container and removes the
                // list from the layout.
                binding.mainContainer.orientation = LinearLayout.HORIZONTAL
                binding.miniPlayerContainer.layoutParams =
                    (binding.miniPlayerContainer.layoutParams as LinearLayout.LayoutParams).apply {
                        width = LinearLayout.LayoutParams.MATCH_PARENT
                        height = LinearLayout.LayoutParams.MATCH_PARENT
                    }
                binding.channelListContainer.visibility = View.GONE
            }

            SidebarUiState.MiniPlayer -> {
                // In portrait both panes get weight 1. In landscape the weights come from the
                // player_width and channel_list_width dimens, read as floats.
                val playerWeight = if (newOrientation == Configuration.ORIENTATION_PORTRAIT) {
                    1f
                } else {
                    TypedValue().apply {
                        resources.getValue(R.dimen.player_width, this, true)
                    }.float
                }

                val listWeight = if (newOrientation == Configuration.ORIENTATION_PORTRAIT) {
                    1f
                } else {
                    TypedValue().apply {
                        resources.getValue(R.dimen.channel_list_width, this, true)
                    }.float
                }

                // An orientation that is neither portrait nor landscape, such as undefined,
                // changes nothing here.
                if (newOrientation == Configuration.ORIENTATION_PORTRAIT) {
                    binding.mainContainer.orientation = LinearLayout.VERTICAL
                    binding.miniPlayerContainer.layoutParams =
                        (binding.miniPlayerContainer.layoutParams as LinearLayout.LayoutParams).apply {
                            width = LinearLayout.LayoutParams.MATCH_PARENT
                            // The height is twice a 16:9 height of the portrait width, in whole
                            // pixels: a portrait width of 1080 gives 1080 * 9 / 16 = 607, then
                            // 1214.
                            height = (requireContext().portraitWidth * 9 / 16) * 2
                            weight = playerWeight
                        }
                    binding.channelListContainer.layoutParams =
                        (binding.channelListContainer.layoutParams as LinearLayout.LayoutParams).apply {
                            weight = listWeight
                        }
                    binding.channelListContainer.visibility = View.VISIBLE
                } else if (newOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                    binding.mainContainer.orientation = LinearLayout.HORIZONTAL
                    binding.miniPlayerContainer.layoutParams =
                        (binding.miniPlayerContainer.layoutParams as LinearLayout.LayoutParams).apply {
                            width = LinearLayout.LayoutParams.MATCH_PARENT
                            height = LinearLayout.LayoutParams.MATCH_PARENT
                            weight = playerWeight
                        }
                    binding.channelListContainer.layoutParams =
                        (binding.channelListContainer.layoutParams as LinearLayout.LayoutParams).apply {
                            weight = listWeight
                        }
                    binding.channelListContainer.visibility = View.VISIBLE
                }
            }

            SidebarUiState.ShowChannels -> {
                // Only the player is hidden; hideChannels shows it again when ShowChannels is
                // left.
                binding.miniPlayerContainer.visibility = View.GONE
            }

            else -> {}
        }
    }

    private fun createBannersSpace() {
        // Each change of bannersSpaceAvailable hides the banner row when banners are not allowed
        // now; this observer never makes the row visible.
        viewModel.bannersSpaceAvailable.observe(viewLifecycleOwner) {
            if (!isBannerSpaceAvailableNow()) {
                binding.bannersLinearLayout.visibility = View.GONE
            }
        }
        binding.bannersLinearLayout.visibility = View.VISIBLE

        // The old listener is detached before a new one is bound to the current root, so only one
        // listener reports keyboard changes.
        keyboardVisibilityListener?.setListener(null)
        keyboardVisibilityListener = null
        keyboardVisibilityListener = KeyboardVisibilityListener(binding.root)
        keyboardVisibilityListener?.setListener(object: KeyboardVisibilityListener.Listener {
            override fun onVisibilityChanged(isKeyboardVisible: Boolean) {
                // Banners stay visible only while the keyboard is hidden, the activity is not in
                // picture-in-picture, and banner space is available. If any of these fails, they
                // are set to GONE.
                val isPip = activity?.isInPictureInPictureMode ?: false
                androidAdsManager?.setVisibleBanners(
                    if (!isKeyboardVisible && !isPip && isBannerSpaceAvailableNow()) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                )
            }
        } )
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Each resume reapplies the layout for the current orientation, the stored display mode and
     * the requested orientation. It restarts playback if the player lost its channel and closes
     * any open search.
     */
    override fun onResume() {
        super.onResume()
        updateOrientation(resources.configuration.orientation)
        setStartChannelsDisplayMode()
        setDefaultOrientation()
        resumePlaybackIfNeeded()

        if (isSearchResetNeeded()) {
            resetSearchView()
        }
    }
    /**
     * Restarts the selected channel as LastChannel only in a player state, and only when a player
     * fragment exists that has no current channel and no channel observers. Without a player
     * fragment or a selected channel, nothing happens.
     */
    private fun resumePlaybackIfNeeded() {
        val channel = viewModel.selectedChannel ?: return
        val state = viewModel.uiState.value
        if (state !is SidebarUiState.MiniPlayer && state !is SidebarUiState.FullScreenPlayer) return

        val isPlaying = playerFragment?.getCurrentChannel() != null
        val shouldRestart = playerFragment != null && !playerFragment!!.hasChannelObservers()
        if (!isPlaying && shouldRestart) {
            openVideo(channel, openChannelPlace = OpenChannelPlace.LastChannel)
        }
    }

    /**
     * Tracks the host's current AndroidAdsManager for as long as the view exists; without a host
     * interface it stays null.
     */
    private fun setupStandaloneManager() {
        LogD.d("SidebarBanners", "setupStandaloneManager")
        hostInterface?.standaloneAdsManager?.observe(viewLifecycleOwner) { manager ->
            if (androidAdsManager != manager) {
                androidAdsManager = manager
            }
        }
    }

    /**
     * UiStateObserver delivers (exit, entry) pairs. The exit state's layout is undone before the
     * entry state's is built. A NavigationFragment parent shows its bottom bar for the mini player
     * and hides it for full screen.
     */
    private fun observeUiStates() {
        UiStateObserver(viewModel.uiState).observe(viewLifecycleOwner) { (exit, entry) ->
            if (exit is SidebarUiState.ShowChannels) {
                hideChannels()
            } else if (exit is SidebarUiState.MiniPlayer) {
                hideMiniPlayer()
            } else if (exit is SidebarUiState.FullScreenPlayer) {
                hideFullScreenPlayer()
            }

            LogD.d("SidebarFragment", "exit state: $exit, entry state: $entry")

            when (entry) {
                is SidebarUiState.ShowChannels -> {
                    // Focus moves to the current channel only when arriving from another state; a
                    // repeated ShowChannels keeps the list's own focus.
                    showChannels(exit !is SidebarUiState.ShowChannels)
                }
                is SidebarUiState.MiniPlayer -> {
                    (parentFragment as? NavigationFragment)?.setBottomBarVisible(true)
                    showMiniPlayer()
                }
                is SidebarUiState.FullScreenPlayer -> {
                    (parentFragment as? NavigationFragment)?.setBottomBarVisible(false)
                    showFullScreenPlayer()
                }
            }
        }
    }

    /**
     * Each event from uiEvents is dispatched by type; other types are ignored.
     */
    private fun observeUiEvents() {
        SingleEventsObserver(viewModel.uiEvents).observe(viewLifecycleOwner) { event ->
            LogD.d("SidebarFragment", "ui event: $event")
            when (event) {
                is SidebarUiEvents.StartAppEvent -> {
                    when (event.openData) {
                        is OpenData.OpenChannel -> {
                            openVideo(event.openData)
                        }

                        is OpenData.OpenSubscription -> {
                            // The premium screen opens first, and a channel carried by the
                            // subscription push is opened after it.
                            hostInterface?.showPremiumFromPush(event.openData.source)
                            event.openData.openChannel?.let { channel ->
                                openVideo(channel)
                            }
                        }

                        else -> {}
                    }
                }

                is SidebarUiEvents.ExitPlayer -> {
                    // Shows the post-roll, then removes the player and clears every reference to
                    // it, the ads manager's included. The next createPlayer therefore builds a
                    // fresh VideoFragment.
                    adsManager?.showPostRoll()

                    if (playerFragment != null) {
                        childFragmentManager.beginTransaction()
                            .remove(playerFragment!!)
                            .commitAllowingStateLoss()

                        selectedChannelObserver = null
                        playerFragment = null
                        adsManager?.setPlayerFragment(null)
                    }
                }

                is SidebarUiEvents.CloseApp -> {
                    // A playing ad is released before the activity finishes.
                    if (adsManager?.isAdPlaying() == true) {
                        adsManager?.forceAdsRelease()
                    }
                    activity?.finish()
                }

                is SidebarUiEvents.OpenTab -> {
                    Log.d("SidebarFragment", "OpenTab: ${event.openChannel}")
                    event.openChannel?.let { openVideo(it) }
                    // The tab switch runs 500 ms after the channel open was requested.
                    Handler().postDelayed({
                        hostInterface?.switchToTab(event.tabName, event.source)
                    }, 500)
                }

                is SidebarUiEvents.OpenKinolenta -> {
                    event.openChannel?.let { openVideo(it) }
                    Handler().postDelayed({
                        hostInterface?.openKinolentaContent(event.titleId)
                    }, 500)
                }

                is SidebarUiEvents.OpenEpg -> {
                    openEpg(event.selectedChannel)
                }

                is SidebarUiEvents.ShowExitDialog -> {
                    // The result listener is registered from a posted runnable queued on the main
                    // looper and cleared on the first result, so one confirmation calls exitApp
                    // once.
                    val dialog = ExitDialog.newInstance().apply {
                        Handler(Looper.getMainLooper()).post {
                            setFragmentResultListener(EXIT_APP_DIALOG_REQUEST_KEY) { _, _ ->
                                this@SidebarFragment.viewModel.exitApp()
                                clearFragmentResultListener(EXIT_APP_DIALOG_REQUEST_KEY)
                            }
                        }
                    }
                    dialog.show(requireActivity().supportFragmentManager, dialog.toString())
                }

                else -> {}
            }
        }
    }

    /**
     * adsPlayingStateCollector runs while the view is at least STARTED; it is cancelled on stop
     * and started again on the next start.
     */
    private fun observeAdsPlayingState() = viewLifecycleOwner.lifecycleScope.launch {
        repeatOnLifecycle(Lifecycle.State.STARTED) {
            adsPlayingStateCollector()
        }
    }

    /**
     * The keyboard is hidden before the host opens the EPG screen.
     */
    private fun openEpg(selectedChannel: ChannelData?) {
        hideKeyboard()
        hostInterface?.openEpgScreen(selectedChannel)
    }

    /**
     * Clears focus from the search view, then hides the soft keyboard through whichever view holds
     * focus. With no focused view, only the focus is cleared.
     */
    override fun hideKeyboard() {
        binding.searchView.clearFocus()
        val currentFocus = requireActivity().currentFocus
        if (currentFocus != null) {
            val inputMethodManager =
                requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(currentFocus.windowToken, 0)
        }
    }

    /**
     * Search view and toolbar are 56 dp tall on TV and 52 dp elsewhere. The app icon is 56 dp
     * square, with 4 dp padding only on TV.
     */
    private fun setupTvModeLayoutParams() {
        val searchViewHeight = Utils.dpToPx(requireContext(), if (tvMode) 56 else 52)
        binding.searchView.layoutParams = binding.searchView.layoutParams.apply {
            height = searchViewHeight
        }

        val appIconSize = Utils.dpToPx(requireContext(), 56)
        binding.appIcon.layoutParams = binding.appIcon.layoutParams.apply {
            height = appIconSize
            width = appIconSize
        }

        if (tvMode) {
            val padding = Utils.dpToPx(requireContext(), 4)
            binding.appIcon.setPadding(padding, padding, padding, padding)
        }

        val toolbarHeight = Utils.dpToPx(requireContext(), if (tvMode) 56 else 52)
        binding.toolbar.layoutParams = binding.toolbar.layoutParams.apply {
            height = toolbarHeight
        }
    }

    /**
     * Configures the SearchView's inner parts, found by the platform search_* ids, for TV or
     * touch, then restores any saved query. On TV the search view starts hidden and opens from the
     * menu. On touch it is hidden only when the menu offers its own search, and it is iconified
     * while the split player is available and the query is empty.
     */
    private fun setupSearchView() {
        val searchCloseBtn: ImageView =
            binding.searchView.findViewById(R.id.search_close_btn)
        val searchPlate: EditText = binding.searchView.findViewById(R.id.search_src_text)
        val searchMagIcon: ImageView = binding.searchView.findViewById(R.id.search_mag_icon)
        val searchBar: LinearLayout = binding.searchView.findViewById(R.id.search_bar)

        // Constraints are set once for the configured position: TOOLBAR gets a full-width toolbar
        // with the list below it, and anything else gets a 56 dp toolbar with the list at the top.
        changeScreenConstraintsForSearchView(effectiveSearchViewPosition == SearchViewPosition.TOOLBAR)

        if (tvMode) {
            searchCloseBtn.setImageDrawable(null)
        }

        // Lets the search view take all the width its parent gives it.
        binding.searchView.maxWidth = Integer.MAX_VALUE

        binding.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                // Submitting only drops focus; the filter was already applied on each keystroke.
                binding.searchView.clearFocus()
                sidebarMenu?.getSearchImageView()
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                // Runs after the SearchView has handled the change, and shows the close button
                // only for non-empty text.
                binding.searchView.post {
                    updateCloseButton(searchCloseBtn, newText)
                }
                // A cleared query is published as an empty string, never as null.
                searchQuery.value = newText ?: ""
                return true
            }

            private fun updateCloseButton(closeButton: ImageView, query: String?) {
                closeButton.visibility =
                    if (!query.isNullOrEmpty()) View.VISIBLE else View.GONE
            }
        })

        searchBar.gravity = Gravity.END

        if (tvMode) {
            binding.buttonsContainer.visibility = View.GONE
            binding.searchView.apply {
                visibility = View.GONE

                // On TV, focus on the text field expands the toolbar and search view and opens the
                // keyboard. Losing focus with empty text hides the search view again.
                searchPlate.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
                    if (hasFocus) {
                        transformToolbar(true, searchMagIcon)
                        onActionViewExpanded()
                        searchPlate.requestFocus()

                        searchPlate.context?.let { showKeyboard(it, searchPlate) }
                    } else {
                        if (!tvMode) hideKeyboard()
                        if (query.isEmpty()) setSearchViewVisibilityInTv(false)
                    }
                }

                // In sidebar position on TV the close button works and is shown only while there
                // is text. In toolbar position it is disabled and has no image.
                if (effectiveSearchViewPosition == SearchViewPosition.SIDEBAR) {
                    searchCloseBtn.isEnabled = true
                    searchCloseBtn.doOnPreDraw {
                        searchCloseBtn.isVisible = !binding.searchView.query.isNullOrEmpty()
                    }
                    binding.searchCancelButton.isVisible = false
                } else {
                    searchCloseBtn.isEnabled = false
                    searchCloseBtn.setImageDrawable(null)
                }
            }
        } else {
            // On touch devices the toolbar search view is hidden when the menu already shows a
            // search entry.
            val isVisible = sidebarMenu?.isSearchVisible() == true
            binding.searchView.isVisible = !isVisible

            binding.searchView.setIconifiedByDefault(viewModel.isSplitPlayerAvailable())

            // With the split player and no query in either the view or searchQuery, the view is
            // iconified after its first draw. The text field stays disabled until the search icon
            // is clicked.
            if (viewModel.isSplitPlayerAvailable() && binding.searchView.query.isNullOrEmpty() && searchQuery.value.isNullOrEmpty()) {
                binding.searchView.doOnPreDraw {
                    binding.searchView.isIconified = true
                }
                searchPlate.isEnabled = false
            }

            // Clears the text. If the field is not focused, the search view closes as well; a
            // focused field stays open and empty.
            searchCloseBtn.setOnClickListener {
                binding.searchView.setQuery("", false)
                if (!searchPlate.isFocused) {
                    if (effectiveSearchViewPosition == SearchViewPosition.SIDEBAR) {
                        closeSearchView()
                    } else {
                        closeToolbarSearchView()
                    }
                }
            }

            // Re-enables the field that the split-player iconify step disabled.
            binding.searchView.setOnSearchClickListener {
                searchPlate.isEnabled = true
                searchPlate.requestFocus()
            }

            // On focus: reports the search, shows the close button when there is text, expands the
            // toolbar and, outside sidebar position, marks search as visible. On blur with empty
            // text: iconifies under the split player, then closes the search view. On blur with
            // text: keeps the view open and hides only the magnifier.
            searchPlate.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    ToolbarReporter.sendEventSearch()
                    searchCloseBtn.doOnPreDraw {
                        searchCloseBtn.isVisible = !binding.searchView.query.isNullOrEmpty()
                    }
                } else if (viewModel.isSplitPlayerAvailable() && binding.searchView.query.isNullOrEmpty()) {
                    binding.searchView.doOnPreDraw {
                        binding.searchView.isIconified = true
                    }
                    searchPlate.isEnabled = false
                }

                if (hasFocus) {
                    transformToolbar(true, searchMagIcon)
                    if (effectiveSearchViewPosition != SearchViewPosition.SIDEBAR) {
                        isSearchViewVisible.value = true
                    }
                } else if (binding.searchView.query.isNullOrEmpty()) {
                    if (effectiveSearchViewPosition == SearchViewPosition.SIDEBAR) {
                        closeSearchView()
                    } else {
                        closeToolbarSearchView()
                    }
                } else {
                    searchMagIcon.doOnPreDraw {
                        searchMagIcon.visibility = View.GONE
                    }
                }
            }

            // Cancel always clears the text, drops focus and closes the search for the configured
            // position, iconifying first when the split player is available.
            binding.searchCancelButton.setOnClickListener {
                binding.searchView.setQuery("", false)
                if (!searchPlate.isFocused) {
                    transformToolbar(false, searchMagIcon)
                }
                binding.searchView.clearFocus()
                if (viewModel.isSplitPlayerAvailable()) {
                    binding.searchView.isIconified = true
                }
                if (effectiveSearchViewPosition == SearchViewPosition.SIDEBAR) {
                    closeSearchView()
                } else {
                    closeToolbarSearchView()
                }
            }
        }

        // A query kept from an earlier view is restored: on TV through the menu's search click, on
        // touch by expanding the toolbar. setQuery with submit set then refilters and drops focus.
        if (!searchQuery.value.isNullOrEmpty()) {
            if (tvMode) {
                sidebarMenu?.searchClick()
            } else {
                transformToolbar(true, searchMagIcon)
            }
            binding.searchView.setQuery(searchQuery.value!!, true)
        }
    }

    /**
     * Picks the toolbar or sidebar layout variant for the configured search position.
     */
    private fun transformToolbar(isSearchViewExpand: Boolean, searchMagIcon: ImageView) {
        if (effectiveSearchViewPosition == SearchViewPosition.SIDEBAR) {
            transformToolbarForSearchPositionInSidebar(isSearchViewExpand, searchMagIcon)
        } else {
            transformToolbarForSearchPositionInToolbar(isSearchViewExpand, searchMagIcon)
        }
    }

    /**
     * Expanding hides the buttons and the magnifier, hides the app icon off TV and shows Cancel
     * only on touch. Collapsing reverses this and hides the keyboard off TV. The magnifier change
     * waits for the next pre-draw.
     */
    private fun transformToolbarForSearchPositionInToolbar(
        isSearchViewExpand: Boolean,
        searchMagIcon: ImageView
    ) {
        if (!isSearchViewExpand && !tvMode) hideKeyboard()

        binding.searchCancelButton.isVisible = isSearchViewExpand && !tvMode
        binding.appIcon.isVisible = !isSearchViewExpand || tvMode
        binding.buttonsContainer.isVisible = !isSearchViewExpand

        searchMagIcon.doOnPreDraw {
            searchMagIcon.isVisible = !isSearchViewExpand
        }
    }

    /**
     * On TV the app icon stays and Cancel is never shown. On touch the app icon and Cancel swap
     * with the expand state. Buttons and magnifier follow the same rule in both cases.
     */
    private fun transformToolbarForSearchPositionInSidebar(
        isSearchViewExpand: Boolean,
        searchMagIcon: ImageView
    ) {
        if (tvMode) {
            binding.appIcon.visibility = View.VISIBLE
            binding.searchCancelButton.visibility = View.GONE
            binding.buttonsContainer.isVisible = !isSearchViewExpand
            searchMagIcon.doOnPreDraw {
                searchMagIcon.isVisible = !isSearchViewExpand
            }
        } else {
            binding.appIcon.isVisible = !isSearchViewExpand
            binding.searchCancelButton.isVisible = isSearchViewExpand
            binding.buttonsContainer.isVisible = !isSearchViewExpand
            searchMagIcon.doOnPreDraw {
                searchMagIcon.isVisible = !isSearchViewExpand
            }
        }
    }

    /**
     * Collapses the toolbar-position search and resets the visibility flag to false.
     */
    private fun closeToolbarSearchView() {
        val searchPlate: ImageView = binding.searchView.findViewById(R.id.search_mag_icon)
        transformToolbar(false, searchPlate)
        binding.searchView.onActionViewCollapsed()
        setSearchViewVisibilityInTv(false)
    }

    /**
     * Only on TV does this show or hide the view, move constraints and highlight the menu's search
     * entry. The isSearchViewVisible flag is updated on every device. Both TV branches set
     * favourite visibility to true.
     */
    private fun setSearchViewVisibilityInTv(isVisible: Boolean) {
        if (tvMode) {
            if (isVisible) {
                binding.searchView.visibility = View.VISIBLE
                binding.appIcon.visibility = View.VISIBLE
                binding.searchCancelButton.visibility = View.GONE
                sidebarMenu?.setFavouriteVisibility(true)
                binding.searchView.onActionViewExpanded()
                binding.searchView.requestFocus()
                changeScreenConstraintsForSearchView(true)
            } else {
                binding.searchView.visibility = View.GONE
                sidebarMenu?.setFavouriteVisibility(true)
                binding.searchView.onActionViewCollapsed()
                changeScreenConstraintsForSearchView(false)
            }
            sidebarMenu?.setSearchHighlighted(isVisible)
        }

        isSearchViewVisible.value = isVisible
    }

    /**
     * Rebuilds the constraints from the current root. Visible puts a full-width toolbar at the
     * top, with the search view pinned to the parent top and the list and player below the
     * toolbar. Hidden shrinks the toolbar to 56 dp and moves the list and player to the parent
     * top. Both branches first clear the toolbar's end constraint.
     */
    private fun changeScreenConstraintsForSearchView(isVisible: Boolean) {
        if (isVisible) {
            binding.toolbar.layoutParams =
                (binding.toolbar.layoutParams as ConstraintLayout.LayoutParams).apply {
                    width = ConstraintLayout.LayoutParams.MATCH_PARENT
                }

            ConstraintSet().apply {
                clone(binding.root)
                clear(binding.toolbar.id, ConstraintSet.END)
                clear(binding.channelListContainer.id, ConstraintSet.TOP)
                connect(binding.searchView.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
                connect(binding.channelListContainer.id, ConstraintSet.TOP, binding.toolbar.id, ConstraintSet.BOTTOM)
                connect(binding.mainContainer.id, ConstraintSet.TOP, binding.toolbar.id, ConstraintSet.BOTTOM)
                applyTo(binding.root)
            }

            binding.searchView.visibility = View.VISIBLE
            binding.buttonsContainer.visibility = View.VISIBLE
        } else {
            binding.toolbar.layoutParams =
                (binding.toolbar.layoutParams as ConstraintLayout.LayoutParams).apply {
                    width = Utils.dpToPx(requireContext(), 56)
                }

            ConstraintSet().apply {
                clone(binding.root)
                clear(binding.toolbar.id, ConstraintSet.END)
                clear(binding.channelListContainer.id, ConstraintSet.TOP)
                connect(binding.channelListContainer.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
                connect(binding.mainContainer.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
                applyTo(binding.root)
            }

            binding.searchView.visibility = View.GONE
            binding.buttonsContainer.visibility = View.GONE
        }
    }

    /**
     * Opens the sidebar-position search without its magnifier image. It keeps the app icon only on
     * TV, shows Cancel only on touch, and keeps the buttons' space with isInvisible.
     */
    private fun openSearchView() {
        binding.searchView.findViewById<ImageView>(R.id.search_mag_icon).setImageDrawable(null)

        binding.searchView.apply {
            visibility = View.VISIBLE
            onActionViewExpanded()
            requestFocus()
        }

        binding.appIcon.isVisible = tvMode
        binding.searchCancelButton.isVisible = !tvMode
        binding.buttonsContainer.isInvisible = true
        changeScreenConstraintsForSearchView(true)
        isSearchViewVisible.value = true

        if (tvMode) sidebarMenu?.setSearchHighlighted(true)
    }

    /**
     * Restores the default toolbar: magnifier, app icon and buttons are shown, and the search view
     * is gone. The toolbar is full width in TOOLBAR position and 56 dp otherwise, and the list and
     * player return to the parent top.
     */
    private fun closeSearchView() {
        if (!tvMode) hideKeyboard()

        val searchMagIcon: ImageView = binding.searchView.findViewById(R.id.search_mag_icon)
        searchMagIcon.doOnPreDraw {
            searchMagIcon.isVisible = true
        }

        binding.appIcon.visibility = View.VISIBLE
        binding.searchCancelButton.isVisible = false
        binding.buttonsContainer.isVisible = true
        binding.searchView.visibility = View.GONE

        binding.searchView.onActionViewCollapsed()
        binding.toolbar.layoutParams =
            (binding.toolbar.layoutParams as ConstraintLayout.LayoutParams).apply {
                width = if (effectiveSearchViewPosition == SearchViewPosition.TOOLBAR) {
                    ConstraintLayout.LayoutParams.MATCH_PARENT
                } else {
                    Utils.dpToPx(requireContext(), 56)
                }
            }

        ConstraintSet().apply {
            clone(binding.root)
            clear(binding.toolbar.id, ConstraintSet.END)
            clear(binding.channelListContainer.id, ConstraintSet.TOP)
            connect(binding.channelListContainer.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            connect(binding.mainContainer.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            applyTo(binding.root)
        }

        isSearchViewVisible.value = false
        sidebarMenu?.setSearchHighlighted(false)
    }

    /**
     * The app icon opens app info with the current theme flag. Menu events are routed to the host,
     * the view model or the search and Kinolenta helpers.
     */
    private fun installMenu() {
        binding.appIcon.setOnClickListener {
            hostInterface?.openAppInfo(theme)
        }

        sidebarMenu = SidebarMenu(
            this,
            binding.linearLayoutMenuOrientation,
            tvMode,
            theme,
            viewModel.premiumVisibility,
            viewModel.isShowEpg && !tvMode
        ).apply {
            sidebarListener = object : SidebarListener {
                override fun onClicked(event: SidebarEvent) {
                    // Every menu entry except search, favourite and display mode first closes an
                    // open search.
                    if (
                        event != SidebarEvent.SEARCH &&
                        event != SidebarEvent.FAVOURITE &&
                        event != SidebarEvent.CHANNELS_DISPLAY_MODE &&
                        isSearchResetNeeded()) {
                        resetSearchView()
                    }
                    when (event) {
                        SidebarEvent.COPYRIGHT -> hostInterface?.openCopyright()
                        SidebarEvent.SETTINGS -> hostInterface?.openSettings()
                        SidebarEvent.ISSUE_REPORT -> {
                            ApplicationStatisticsReporter.sendSideBarEvent(SideBarEvent.SUPPORT, SideBarSource.ICON, tvMode, UserAgent.getVersionName())
                            hostInterface?.openReportDialogFromMenu()
                        }
                        SidebarEvent.SHARE_APP -> {
                            ApplicationStatisticsReporter.sendSideBarEvent(SideBarEvent.SHARE, SideBarSource.ICON, tvMode, UserAgent.getVersionName())
                            hostInterface?.shareApp()
                        }
                        SidebarEvent.ESTIMATE -> {
                            ApplicationStatisticsReporter.sendSideBarEvent(SideBarEvent.RATE, SideBarSource.ICON, tvMode, UserAgent.getVersionName())
                            hostInterface?.openEstimate(RateBarSource.SIDEBAR)
                        }
                        SidebarEvent.TELEGRAM -> hostInterface?.openTelegram()
                        SidebarEvent.FAVOURITE -> {}
                        SidebarEvent.SEARCH -> changeSearchViewVisibility()
                        SidebarEvent.KINOLENTA_FEED -> {
                            // On TV the feed opens the TV Kinolenta screen; on touch the mini app
                            // starts on FEED.
                            if (tvMode) {
                                openKinolentaTv()
                            } else {
                                openKinolentaMiniApp(KinolentaAppFragment.StartScreen.FEED)
                            }
                        }
                        SidebarEvent.KINOLENTA_SERIES -> {
                            openKinolentaMiniApp(KinolentaAppFragment.StartScreen.SERIES)
                        }
                        SidebarEvent.KINOLENTA_CATALOG -> {
                            openKinolentaCatalogTv()
                        }
                        SidebarEvent.EPG -> viewModel.openEpg()
                        SidebarEvent.CHANNELS_DISPLAY_MODE -> {}
                        SidebarEvent.PURCHASE -> {
                            hostInterface?.openPurchase()
                        }
                    }
                }
            }
        }

        sidebarMenu?.let { menu ->
            if (tvMode && menu.getMenuSize() != 0) {
                val menuLayout = binding.linearLayoutMenuOrientation
                binding.appIcon.priorityViewGroup = menuLayout
            }
        }
    }

    /**
     * Menu search works as a three-way toggle: hidden opens, visible and empty closes, visible
     * with text refocuses the field and shows the keyboard. The non-sidebar branch opens through
     * setSearchViewVisibilityInTv, which changes the view only on TV.
     */
    private fun changeSearchViewVisibility() {
        if (effectiveSearchViewPosition == SearchViewPosition.SIDEBAR) {
            when {
                binding.searchView.isVisible.not() -> openSearchView()
                binding.searchView.query.toString().isEmpty() -> closeSearchView()
                else -> {
                    val editText = binding.searchView.findViewById<EditText>(R.id.search_src_text)
                    editText.requestFocus()
                    editText.context?.let { showKeyboard(it, editText) }
                }
            }
        } else {
            when {
                binding.searchView.isVisible.not() -> setSearchViewVisibilityInTv(true)
                binding.searchView.query.toString().isEmpty() -> closeToolbarSearchView()
                else -> {
                    val editText = binding.searchView.findViewById<EditText>(R.id.search_src_text)
                    editText.requestFocus()
                    editText.context?.let { showKeyboard(it, editText) }
                }
            }
        }
    }

    /**
     * Recolours the root, toolbar, search parts, buttons and menu. Root and sidebar backgrounds
     * follow the isLightTheme argument, while most tints and drawables follow the inherited theme
     * flag.
     */
    override fun updateTheme(isLightTheme: Boolean) {
        super.updateTheme(isLightTheme)

        with(binding) {
            if (tvMode) {
                searchView.setPadding(0, 0, 0, 0)
            }

            root.setBackgroundColor(
                if (isLightTheme) {
                    resources.getColor(R.color.colorBackgroundDefault)
                } else {
                    resources.getColor(R.color.colorBackgroundDark)
                }
            )
            val backgroundColor = resources.getColor(if (isLightTheme) R.color.colorLightGray000 else R.color.colorDarkGray000)
            val searchTextColor = resources.getColor(if (isLightTheme) R.color.colorToolbarDark else R.color.colorToolbarDefault)

            toolbar.setBackgroundColor(backgroundColor)

            val searchText = searchView.findViewById<EditText>(R.id.search_src_text)
            searchText?.setTextColor(searchTextColor)

            val searchTextView = searchView.findViewById<SearchView.SearchAutoComplete>(R.id.search_src_text)
            searchTextView.setTextColor(searchTextColor)
            searchTextView.setHintTextColor(
                searchTextView.resources.getColor(
                    if (theme) R.color.colorLightGray400 else R.color.colorDarkGray400
                )
            )

            searchView.findViewById<AppCompatImageView>(R.id.search_button)
                .setColorFilter(
                    resources.getColor(
                        if (theme) R.color.colorLightGray400 else R.color.colorDarkGray400
                    )
                )
            binding.tvGuide.setColorFilter(
                resources.getColor(
                    if (theme) R.color.colorLightGray400 else R.color.colorDarkGray400
                )
            )

            searchView.findViewById<LinearLayout>(R.id.search_plate)
                .background = resources.getDrawable(
                if (theme) { if (tvMode) R.drawable.bg_search_edit_text_tv else R.drawable.bg_search_edit_text }
                else { if (tvMode) R.drawable.bg_search_edit_text_dark_tv else R.drawable.bg_search_edit_text_dark }
            )

            searchView.findViewById<AppCompatImageView>(R.id.search_close_btn)
                .setColorFilter(
                    resources.getColor(if (theme) R.color.colorLightGray400 else R.color.colorDarkGray400)
                )

            channelsDisplayModeButton.setColorFilter(
                resources.getColor(
                    if (theme) R.color.colorLightGray400 else R.color.colorDarkGray400
                )
            )

            searchCancelButton.setTextColor(
                resources.getColor(
                    if (theme) R.color.colorLightGray600 else R.color.colorDarkGray500
                )
            )

            sidebarScrollView.setBackgroundColor(
                resources.getColor(
                    if (isLightTheme) R.color.colorBackgroundDefault else R.color.colorBackgroundDark
                )
            )
            linearLayoutMenuOrientation.setBackgroundColor(
                resources.getColor(
                    if (isLightTheme) R.color.colorBackgroundDefault else R.color.colorBackgroundDark
                )
            )

            binding.toolbarCastButton.setRemoteIndicatorDrawable(
                resources.getDrawable(
                    if (isLightTheme) R.drawable.cast_selector else R.drawable.cast_selector_dark
                )
            )

            binding.appIcon.background = resources.getDrawable(
                if(theme) R.drawable.selector_bg_sidebar_menu_light else R.drawable.selector_bg_sidebar_menu_dark
            )

            sidebarMenu?.updateMenuTheme(theme)
        }
    }

    override fun openReportDialogFromChannelList() {
        hostInterface?.openReportDialogFromChannelsFragment()
    }

    /**
     * These three LiveData objects are handed out through SidebarFragmentListener, so readers see
     * the same instances the search and display-mode code writes.
     */
    override fun getChannelsDisplayModeLiveData() = channelsDisplayModeLiveData

    override fun getSearchQuery() = searchQuery

    override fun isSearchViewVisible() = isSearchViewVisible

    /**
     * The search view is hidden while an item is dragged and shown again when the drag ends.
     */
    override fun onDragDropEvent(event: DragAndDropEvent) {
        when(event) {
            is DragAndDropEvent.Start -> {
                binding.searchView.visibility = View.GONE
            }
            is DragAndDropEvent.End -> {
                binding.searchView.visibility = View.VISIBLE
            }
            else -> {}
        }
    }

    fun updateUserRegion() {
        viewModel.updateUserRegion()
    }

    /**
     * Opens with sound on and favourites off; activateAutoFullscreen is passed on as forceUpdate.
     */
    override fun openChannel(
        selectedChannel: ChannelData,
        channelPlace: OpenChannelPlace,
        activateAutoFullscreen: Boolean,
        selectedCategoryId: Int?
    ) {
        openVideo(
            channel = selectedChannel,
            mutePlayer = false,
            favourites = false,
            openChannelPlace = channelPlace,
            forceUpdate = activateAutoFullscreen,
            selectedCategoryId = selectedCategoryId
        )
    }

    /**
     * Adds the channel list if needed and, when asked, focuses the channel being watched. It also
     * makes the list call makeChannelReborn whenever it starts.
     */
    private fun showChannels(activateChannelFocus: Boolean = true) {
        if (activateChannelFocus) {
            // Keeps category focus from being taken while the list moves focus to the channel.
            channelListFragment?.blockCategoriesFocusTemporarily()
        }

        binding.channelListContainer.visibility = View.VISIBLE
        updateOrientation(resources.configuration.orientation)

        if (channelListFragment == null) {
            channelListFragment = ChannelListFragment()
        }

        // The fragment is added only when it is neither added nor visible, so repeated calls reuse
        // it; commitAllowingStateLoss lets the call go through after state was saved.
        channelListFragment!!.let { fragment ->
            if (!fragment.isVisible && !fragment.isAdded) {
                childFragmentManager.beginTransaction()
                    .replace(R.id.channel_list_container, fragment)
                    .commitAllowingStateLoss()
            }
        }

        // Marks these views for a new layout pass after the container changes.
        binding.run {
            root.forceLayout()
            miniPlayerContainer.forceLayout()
            channelListContainer.forceLayout()
        }

        if (activateChannelFocus) {
            // Focuses the channel the player shows, or the view model's selection when the player
            // has none.
            val currentChannel = playerFragment?.getCurrentChannel() ?: viewModel.selectedChannel
            currentChannel?.let {
                lastWatchedChannel = it
                channelListFragment?.focusChannel(it)
            }
        }

        channelListFragment!!.let { fragment ->
            fragment.lifecycle.addObserver(
                object : DefaultLifecycleObserver {
                    override fun onStart(owner: LifecycleOwner) {
                        fragment.makeChannelReborn()
                        super.onStart(owner)
                    }
                }
            )
        }
    }

    /**
     * Restores the player container that ShowChannels hid.
     */
    private fun hideChannels() {
        updateOrientation(resources.configuration.orientation)
        binding.miniPlayerContainer.visibility = View.VISIBLE
    }

    /**
     * Creates the player if needed, puts it in the mini player container, then shows the list next
     * to it.
     */
    private fun showMiniPlayer() {
        updateOrientation(resources.configuration.orientation)

        createPlayer()

        playerFragment!!.let { fragment ->
            if (!fragment.isVisible && !fragment.isAdded) {
                childFragmentManager.beginTransaction()
                    .replace(R.id.mini_player_container, fragment)
                    .commitAllowingStateLoss()
            }
        }

        showChannels()
    }

    /**
     * Creates the player once and links it to the ads manager. Its callbacks for exit, full screen
     * and reports go to the view model and the host.
     */
    private fun createPlayer() {
        if (playerFragment == null) {
            playerFragment = VideoFragment().apply {
                this@SidebarFragment.adsManager?.setPlayerFragment(this)
                setPlayerListener(object : PlayerListener {
                    override fun exit() {
                        this@SidebarFragment.viewModel.exitFromPlayer()
                    }

                    override fun enterFullScreen() {
                        this@SidebarFragment.viewModel.expandFullScreenPlayer()
                    }

                    override fun exitFullScreen() {
                        this@SidebarFragment.viewModel.collapsePlayer()
                    }

                    override fun reportIssue(channel: ChannelData) {
                        this@SidebarFragment.hostInterface?.reportIssue(channel)
                    }

                    override fun showPremiumFromQualityDialog() {
                        this@SidebarFragment.hostInterface?.showPremiumFromQualityDialog()
                    }
                })
            }
        }
    }

    /**
     * Lays out for landscape whatever the device orientation and adds the player if needed. The
     * rest happens when the transaction commits: uiState may have changed by then, so it is
     * checked again to either hide the sidebar and toolbar and expand the ad container, or go back
     * to the channel list.
     */
    private fun showFullScreenPlayer() {
        updateOrientation(Configuration.ORIENTATION_LANDSCAPE)

        val transaction = childFragmentManager.beginTransaction()

        createPlayer()
        playerFragment?.let { player ->
            if (!player.isVisible && !player.isAdded) {
                transaction.replace(R.id.mini_player_container, player)
            }
        }

        transaction.runOnCommit {
            when (viewModel.uiState.value) {
                SidebarUiState.FullScreenPlayer -> {
                    if (sidebarEnabled) binding.sidebarScrollView.isVisible = false
                    binding.toolbar.isVisible = false
                    adsManager?.setFullContainerSize()
                }

                SidebarUiState.MiniPlayer, SidebarUiState.ShowChannels -> {
                    showChannels()
                }

                else -> {}
            }
        }.commitAllowingStateLoss()
    }

    /**
     * Shows again what full screen hid; the sidebar only when it is enabled.
     */
    private fun hideFullScreenPlayer() {
        if (sidebarEnabled) binding.sidebarScrollView.isVisible = true
        binding.toolbar.isVisible = true
    }

    private fun hideMiniPlayer() {
    }

    /**
     * A null banners value counts as no space.
     */
    private fun isBannerSpaceAvailableNow(): Boolean {
        return viewModel.banners.value ?: false
    }

    private fun setupFavouriteObserver() {
    }

    private fun updateFavouriteButton(showOnlyFavourites: Boolean) {
    }

    /**
     * Maps the start-data subtype to the place reported for the open; unlisted subtypes count as
     * Channels.
     */
    private fun openChannelPlaceFor(channel: OpenData.OpenChannel) = when (channel) {
        is OpenData.OpenLastChannel -> OpenChannelPlace.LastChannel
        is OpenData.OpenFirstChannel -> OpenChannelPlace.Channels
        is OpenData.OpenPushChannel -> OpenChannelPlace.Push
        is OpenData.OpenFirstKidsChannel -> OpenChannelPlace.KidsMode
        else -> OpenChannelPlace.Channels
    }

    /**
     * Opens a channel from start data, keeping its favourites and mute flags.
     */
    private fun openVideo(openChannel: OpenData.OpenChannel) {
        openVideo(
            channel = openChannel.channel,
            favourites = openChannel.favouritesOnly,
            mutePlayer = openChannel.isMuted,
            openChannelPlace = openChannelPlaceFor(openChannel)
        )
    }

    /**
     * Runs after the menu layout's next pass. In list states with a live binding, banners are
     * initialised and shown only when there is space and the keyboard is known to be hidden. A
     * null keyboard listener counts as not hidden. Player states hide both the row and the
     * banners.
     */
    fun validateBanners() {
        androidAdsManager?.let { manager ->
            binding.linearLayoutMenuOrientation.post {
                if (viewModel.uiState.value is SidebarUiState.MiniPlayer || viewModel.uiState.value is SidebarUiState.ShowChannels) {
                    if (_binding == null) return@post
                    if (isBannerSpaceAvailableNow() && keyboardVisibilityListener?.isVisible == false) {
                        LogD.d("SidebarBanners", "initBannersLogic is visible = ${binding.bannersLinearLayout.visibility == View.VISIBLE}")
                        manager.initBannersLogic(binding.bannersLinearLayout)
                        manager.showAdsBanners(requireContext().resources.configuration.orientation)
                    } else {
                        LogD.d("SidebarBanners", "setVisibleBanners GONE")
                        manager.setVisibleBanners(View.GONE)
                    }
                } else {
                    binding.bannersLinearLayout.post {
                        LogD.d("SidebarBanners", "setVisibleBanners GONE #2")
                        binding.bannersLinearLayout.visibility = View.GONE
                        manager.setVisibleBanners(View.GONE)
                    }
                }
            }
        }
    }

    /**
     * Closes any open search, asks the view model for the player state, and queues the channel on
     * the player's lifecycle.
     */
    private fun openVideo(
        channel: ChannelData,
        mutePlayer: Boolean = false,
        favourites: Boolean = false,
        openChannelPlace: OpenChannelPlace,
        forceUpdate: Boolean = false,
        selectedCategoryId: Int? = null
    ) {

        // A detached fragment opens nothing.
        val context = context ?: return

        // A non-empty query is cleared and the search closed, so the list no longer stays filtered
        // behind the player.
        if (!binding.searchView.query.isNullOrEmpty()) {
            binding.searchView.setQuery("", true)
            binding.searchView.clearFocus()
            if (effectiveSearchViewPosition == SearchViewPosition.SIDEBAR) {
                closeSearchView()
            } else {
                closeToolbarSearchView()
            }
        }

        viewModel.showPlayer()

        // If playerFragment is null at this point, no open is queued.
        playerFragment?.let { player ->
            player.lifecycle.addObserver(
                object : DefaultLifecycleObserver {
                    override fun onStart(owner: LifecycleOwner) {
                        // Removed on first start, so the channel is opened once. An observer added
                        // to an already started player runs at once.
                        owner.lifecycle.removeObserver(this)
                        player.run {
                            openVideo(
                                channel = channel,
                                mutePlayer = mutePlayer,
                                favourite = favourites,
                                place = openChannelPlace,
                                forceUpdate = forceUpdate,
                                selectedCategoryId = selectedCategoryId
                            )
                        }
                        super.onStart(owner)
                    }
                }
            )
        }
    }

    /**
     * Opens the channel in the started player: OpenVideoStateObserver sets the channel, the
     * playback flags and the mute, then removes itself.
     */
    private fun VideoFragment.openVideo(
        channel: ChannelData,
        mutePlayer: Boolean,
        favourite: Boolean,
        place: OpenChannelPlace,
        forceUpdate: Boolean,
        selectedCategoryId: Int?
    ) {
        lifecycle.addObserver(
            OpenVideoStateObserver(this, channel, favourite, place, forceUpdate, selectedCategoryId, this@SidebarFragment, mutePlayer)
        )
    }

    /**
     * With the split player the user may rotate freely; otherwise rotation is limited to the
     * landscape orientations the user chooses.
     */
    fun setDefaultOrientation() {
        requireActivity().requestedOrientation = if (isSplitPlayer()) {
            ActivityInfo.SCREEN_ORIENTATION_USER
        } else {
            ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE
        }
    }

    private fun setStartChannelsDisplayMode() {
        channelsDisplayModeLiveData.value = viewModel.getChannelsDisplayMode()
    }

    private fun setChannelsDisplayModeButton() {
        viewModel.setChannelsDisplayMode(channelsDisplayModeLiveData.value ?: ConfigurationApp.DEFAULT_CHANNEL_DISPLAY_MODE)
    }

    /**
     * Toggles the mode, then shows its icon in the menu. Both steps expect
     * channelsDisplayModeLiveData to hold a value.
     */
    private fun channelsDisplayModeButtonClick() {
        ToolbarReporter.sendEventTvChannelDisplay()
        setChannelsDisplayMode(channelsDisplayModeLiveData.value!!)
        sidebarMenu?.setChannelsDisplayModeButtonImage(channelsDisplayModeLiveData.value!!)
    }

    /**
     * LINE becomes SQUARE and any other mode becomes LINE. The view model is updated before the
     * LiveData that observers read.
     */
    private fun setChannelsDisplayMode(channelsDisplayType: ChannelsDisplayMods) {
        val displayMode = if (channelsDisplayType == ChannelsDisplayMods.LINE) {
            ChannelsDisplayMods.SQUARE
        } else {
            ChannelsDisplayMods.LINE
        }

        viewModel.setChannelsDisplayMode(displayMode)
        channelsDisplayModeLiveData.value = displayMode
    }

    /**
     * Replaces the activity's fragment_container and adds the change to the back stack, so back
     * returns to this screen.
     */
    private fun openKinolentaMiniApp(startScreen: KinolentaAppFragment.StartScreen) {
        if (isSearchResetNeeded()) {
            resetSearchView()
        }

        val fragment = KinolentaAppFragment.newInstance(startScreen)

        requireActivity().supportFragmentManager
            .beginTransaction()
            .replace(R.id.fragment_container, fragment)
            .addToBackStack(null)
            .commitAllowingStateLoss()
    }

    private fun openKinolentaTv() {
        if (isSearchResetNeeded()) {
            resetSearchView()
        }

        requireActivity().supportFragmentManager
            .beginTransaction()
            .replace(R.id.fragment_container, KinolentaTvFragment.newInstance())
            .addToBackStack(null)
            .commitAllowingStateLoss()
    }

    /**
     * Opens TV Kinolenta on the Catalog destination on the back stack.
     */
    private fun openKinolentaCatalogTv() {
        requireActivity().supportFragmentManager
            .beginTransaction()
            .replace(R.id.fragment_container, KinolentaTvFragment.newInstance(
                TvStartDestination.Catalog,
            ))
            .addToBackStack(null)
            .commitAllowingStateLoss()
    }

    companion object {

        private const val SIDEBAR_ENABLED = "sidebar_enabled"

        /**
         * Always writes the flag, so onCreate reads it rather than a default.
         */
        fun newInstance(sidebarEnabled: Boolean) = SidebarFragment().apply {
            arguments = bundleOf(SIDEBAR_ENABLED to sidebarEnabled)
        }
    }
}
