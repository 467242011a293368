/*
 * Hosts the main tabbed screen: a child fragment container that shows one fragment per NavTab and,
 * in split-player mode outside tv mode, a Compose bottom bar. selectTab reports the bar event and
 * hands off to showTab, which records the tab, builds that tab's fragment and passes it to
 * showFragment. showFragment either returns to the child back stack entry named after the tab or
 * replaces the container and pushes a new entry with that name. currentTab and selectedTabState
 * are always set together, so the bar highlights the shown tab, and a back stack listener resyncs
 * both after pops. Push deep links enter through handlePushIntent, which picks split-player or
 * default routing from splitPlayer and tvMode.
 */
package alnera.ru.ctv.ui.fragments.navigation

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.ralvofen.kinolenta.analytics.constants.StartWatchEvent.Source
import com.ralvofen.kinolenta.ui.tv.TvStartDestination
import dagger.hilt.android.AndroidEntryPoint
import alnera.ru.ctv.ui.fragments.BaseFragment
import alnera.ru.ctv.R
import alnera.ru.ctv.Billing.ui.SubscriptionFragment
import alnera.ru.ctv.Constants.Enums.BottomBarEvent
import alnera.ru.ctv.Statitics.AdsPurchaiseReporter
import alnera.ru.ctv.Statitics.ApplicationStatisticsReporter
import alnera.ru.ctv.databinding.FragmentNavigationBinding
import alnera.ru.ctv.ui.ads.AdsManager
import alnera.ru.ctv.ui.fragments.epg.EpgChannelsFragment
import alnera.ru.ctv.ui.fragments.kinolenta.app.KinolentaAppFragment
import alnera.ru.ctv.ui.fragments.kinolenta.episodes.KinolentaEpisodesFragment
import alnera.ru.ctv.ui.fragments.kinolenta.feed.KinolentaFeedFragment
import alnera.ru.ctv.ui.fragments.kinolenta.series.KinolentaSeriesFragment
import alnera.ru.ctv.ui.fragments.kinolenta.tv.KinolentaTvFragment
import alnera.ru.ctv.ui.fragments.sidebar.SidebarFragment
import alnera.ru.ctv.ui.kit.compose.AppTheme
import alnera.ru.ctv.ui.more.MoreFragment
import tv.alnera.limemetrica.base.PurchaseEntryPoint

@AndroidEntryPoint(BaseFragment::class)
class NavigationFragment : Hilt_NavigationFragment<FragmentNavigationBinding>() {

    companion object {
        /**
         * Argument key read in onCreate to set splitPlayer.
         */
        private const val SPLIT_PLAYER = "split_player"
        /**
         * Saved-state key holding the NavTab constant name of the shown tab.
         */
        private const val CURRENT_TAB = "current_tab"

        @JvmStatic
        fun newInstance(splitPlayer: Boolean) = NavigationFragment().apply {
            arguments = Bundle().apply {
                putBoolean(SPLIT_PLAYER, splitPlayer)
            }
        }
    }

    /**
     * Notified whenever the fragment starts using a different SidebarFragment instance, whether
     * newly created or found restored in the container.
     */
    interface NavigationFragmentListener {
        fun onSidebarFragmentUpdated(sidebarFragment: SidebarFragment)
    }

    var listener: NavigationFragmentListener? = null

    private val viewModel by viewModels<NavigationViewModel>()
    private var splitPlayer = false
    /**
     * Cached so that returning to Channels reuses one sidebar instead of building a new one each
     * time.
     */
    private var sidebarFragment: SidebarFragment? = null
    /**
     * Compose-observed copy of currentTab; every assignment to one is paired with the same
     * assignment to the other.
     */
    private val selectedTabState: MutableState<NavTab> = mutableStateOf(NavTab.Channels)
    private var currentTab = NavTab.Channels
    private val tabBackStack = ArrayDeque<NavTab>()

    override fun isAdaptiveTheme() = viewModel.isAdaptiveTheme(tvMode)
    override fun isLightTheme() = viewModel.isLightTheme()

    /**
     * Remembered so a view created later starts with the last requested visibility, even if
     * setBottomBarVisible ran while no view existed.
     */
    private var isBottomBarVisible = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        splitPlayer = arguments?.getBoolean(SPLIT_PLAYER, false) ?: false
        // NavTab.valueOf throws for a name that matches no constant; runCatching turns that into
        // null, so the default Channels stays selected.
        savedInstanceState?.getString(CURRENT_TAB)?.let { name ->
            runCatching { NavTab.valueOf(name) }.getOrNull()?.let {
                currentTab = it
                selectedTabState.value = it
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(CURRENT_TAB, currentTab.name)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = FragmentNavigationBinding.inflate(inflater, container, false)
        with(binding) {
            // Applies the remembered visibility, because setBottomBarVisible can only reach the
            // view while _binding is set.
            composeView.isVisible = isBottomBarVisible
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // In tv mode or without the split player, only Channels is shown: no bar content is set
        // and no back stack listener is added.
        if (tvMode || !splitPlayer) {
            showTab(NavTab.Channels)
            return
        }

        // Keep the selected bottom tab in sync with the child back stack
        childFragmentManager.addOnBackStackChangedListener {
            // Resyncs the tab after pops. Example: child stack Channels, Series; back pops Series,
            // the top entry is named Channels, so both tab fields become Channels. An entry whose
            // name is null or not a NavTab leaves them unchanged.
            val count = childFragmentManager.backStackEntryCount
            if (count > 0) {
                val last = childFragmentManager.getBackStackEntryAt(count - 1)
                val tab = last.name?.let { runCatching { NavTab.valueOf(it) }.getOrNull() }
                if (tab != null) {
                    currentTab = tab
                    selectedTabState.value = tab
                }
            }
        }

        binding.composeView.apply {
            // Disposes the composition when the view tree's lifecycle is destroyed, which ties it
            // to this fragment's view rather than to the fragment itself.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
            setContent {
                // Only the TV tab icon depends on the language; titles come from string resources.
                val isRuLang = viewModel.isRussianLanguage()
                val tabs = buildList {
                    add(
                        NavigationTab(
                            title = getString(R.string.bottom_bar_tv),
                            icon = if (isRuLang) R.drawable.bottom_bar_ic_tv else R.drawable.bottom_bar_ic_en,
                            tab = NavTab.Channels,
                        )
                    )
                    add(
                        NavigationTab(
                            title = getString(R.string.bottom_bar_series),
                            icon = R.drawable.bottom_bar_ic_movies,
                            tab = NavTab.Series,
                        )
                    )
                    add(
                        NavigationTab(
                            title = getString(R.string.bottom_bar_lenta),
                            icon = R.drawable.bottom_bar_ic_lenta,
                            tab = NavTab.Lenta,
                        )
                    )
                    add(
                        NavigationTab(
                            title = getString(R.string.bottom_bar_premium),
                            icon = R.drawable.bottom_bar_ic_premium,
                            tab = NavTab.Premium,
                        )
                    )
                    add(
                        NavigationTab(
                            title = getString(R.string.bottom_bar_settings),
                            icon = R.drawable.bottom_bar_ic_settings,
                            tab = NavTab.Settings,
                        )
                    )
                }
                // The MutableState itself is passed, so the bar recomposes whenever showTab or the
                // back stack listener changes the selected tab.
                AppTheme(themeFlow = viewModel.themeFlow) {
                    NavigationContent(
                        tabs = tabs,
                        selectedTab = selectedTabState,
                        onTabClick = { selectTab(it) },
                    )
                }
            }
        }

        // After recreation, the restored child fragment is left in place; Channels is shown only
        // when the container is empty.
        if (childFragmentManager.findFragmentById(R.id.fragment_container) == null) {
            showTab(NavTab.Channels)
        }
    }

    fun selectTab(tab: NavTab, isPush: Boolean = false, source: String? = null) {
        // Reselecting the shown tab does nothing: no analytics event and no transaction.
        if (tab == currentTab) return
        // The tab being left is queued before switching.
        tabBackStack.addLast(currentTab)
        val event = when (tab) {
            NavTab.Channels -> BottomBarEvent.CHANNELS
            NavTab.Series -> BottomBarEvent.SERIES
            NavTab.Lenta -> BottomBarEvent.FEED
            NavTab.Premium -> BottomBarEvent.PREMIUM
            NavTab.Settings -> BottomBarEvent.MORE
        }
        ApplicationStatisticsReporter.sendBottomBarEvent(event, tvMode)
        showTab(tab, isPush, source)
    }

    private fun showTab(tab: NavTab, isPush: Boolean = false, source: String? = null) {
        // The tab fields are updated before any fragment work, so the bar reflects the new tab
        // immediately.
        currentTab = tab
        selectedTabState.value = tab

        // Leaving Channels shows the bar, asks the activity to release ads and removes every
        // EpgChannelsFragment from the activity's manager. The activity must implement AdsManager,
        // otherwise the cast throws.
        if (tab != NavTab.Channels) {
            setBottomBarVisible(true)
            (requireActivity() as AdsManager).forceAdsRelease()
            requireActivity().supportFragmentManager.fragments
                .filterIsInstance<EpgChannelsFragment>()
                .forEach {
                    requireActivity().supportFragmentManager.beginTransaction()
                        .remove(it)
                        .commitAllowingStateLoss()
                }
        }

        val fragment: Fragment = when (tab) {
            NavTab.Channels -> {
                // A sidebar is created only when none is cached; with a split player it receives
                // tvMode, otherwise true.
                if (sidebarFragment == null) {
                    sidebarFragment = SidebarFragment.newInstance(
                        if (splitPlayer) tvMode else true
                    )
                    listener?.onSidebarFragmentUpdated(sidebarFragment!!)
                }
                sidebarFragment!!
            }

            NavTab.Series -> KinolentaSeriesFragment()
            NavTab.Lenta -> KinolentaFeedFragment()
            // The purchase entry point comes from the deep link source for pushes and is
            // SubsScreen otherwise. The literal label is passed only for taps on the bar.
            NavTab.Premium -> {
                val point =
                    if (isPush) AdsPurchaiseReporter.entryPointFromDeepLinkSource(source)
                    else PurchaseEntryPoint.SubsScreen
                // The purchase opening is reported each time Premium is built, before showFragment
                // decides whether the new fragment is used at all.
                AdsPurchaiseReporter.openDialogPurchase(
                    point,
                    tvMode,
                    if (isPush) null else "таббар"
                )
                SubscriptionFragment.newInstance(point, false)
            }

            NavTab.Settings -> MoreFragment()
        }
        // For every tab except a cached Channels, a new fragment is constructed here; showFragment
        // discards it when an entry for the tab already exists.
        showFragment(fragment, tab.name)
    }

    private fun showFragment(fragment: Fragment, tabName: String) {
        val fragmentManager = childFragmentManager
        // popBackStackImmediate with flags 0 pops everything above the most recent entry with this
        // name and keeps that entry. Example: stack Channels, Series, Lenta; showing Series pops
        // Lenta and returns true. If no entry has the name, it returns false and a new named entry
        // is pushed.
        if (!fragmentManager.popBackStackImmediate(tabName, 0)) {
            fragmentManager.beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .addToBackStack(tabName)
                .commitAllowingStateLoss()
        } else {
            // A reused sidebar may be a restored instance; keep it and the listener in step with it.
            val shown = fragmentManager.findFragmentById(R.id.fragment_container)
            // A sidebar restored by the fragment manager is a different object from the cached
            // one, so the cache and the listener are moved to it.
            if (shown is SidebarFragment && shown !== sidebarFragment) {
                sidebarFragment = shown
                listener?.onSidebarFragmentUpdated(shown)
            }
        }
    }

    /**
     * In tv mode or without a split player, "series" and "lenta" open the Kinolenta app fragment
     * instead of a tab, and the source is dropped. Any other name falls through to the tab mapping
     * below.
     */
    fun switchToTab(tabName: String, source: String? = null) {
        if (!splitPlayer || tvMode) {
            val screen = when (tabName) {
                "series" -> KinolentaAppFragment.StartScreen.SERIES
                "lenta" -> KinolentaAppFragment.StartScreen.FEED
                else -> null
            }
            if (screen != null) {
                getOrOpenKinolentaApp(screen, source = null)
                return
            }
        }

        // Unknown names return silently, without changing the tab.
        val tab = when (tabName) {
            "series" -> NavTab.Series
            "lenta" -> NavTab.Lenta
            "premium" -> NavTab.Premium
            "more" -> NavTab.Settings
            else -> return
        }
        // isPush makes a Premium tab take its purchase entry point from the source.
        selectTab(tab, isPush = true, source)
    }

    fun openKinolentaContent(titleId: Int, source: Source) {
        if (currentTab != NavTab.Series) {
            showTab(NavTab.Series)
        }

        // Episodes screens live in the activity's manager, not the child one. If any exists,
        // popBackStack schedules a pop of the activity's top entry before the new episodes
        // fragment replaces the activity container under an unnamed entry.
        val existingEpisodes = requireActivity().supportFragmentManager.fragments
            .filterIsInstance<KinolentaEpisodesFragment>()
        if (existingEpisodes.isNotEmpty()) {
            requireActivity().supportFragmentManager.popBackStack()
        }

        val fragment = KinolentaEpisodesFragment.newInstance(titleId, false, source)
        requireActivity().supportFragmentManager
            .beginTransaction()
            .replace(R.id.fragment_container, fragment)
            .addToBackStack(null)
            .commitAllowingStateLoss()
    }

    fun handlePushIntent(uri: Uri, source: Source) {
        // Split-player routing applies only when splitPlayer is set and tvMode is off; every other
        // combination uses the default routing.
        if (splitPlayer && !tvMode) {
            handlePushIntentSplitPlayer(uri, source)
        } else {
            handlePushIntentDefault(uri, source)
        }
    }

    private fun handlePushIntentSplitPlayer(uri: Uri, source: Source) {
        // Routes on the first path segment. Example: path /tab/premium?source=x gives
        // switchToTab("premium", "x"); /kinolenta/42 opens title 42; a missing or non-numeric id
        // returns without action.
        val segments = uri.pathSegments
        when (segments?.firstOrNull()) {
            "tab" -> {
                val tabName = segments?.getOrNull(1) ?: return
                val sourceHash = uri.getQueryParameter("source")
                switchToTab(tabName, sourceHash)
            }

            "kinolenta" -> {
                val titleId = segments?.getOrNull(1)?.toIntOrNull() ?: return
                openKinolentaContent(titleId, source)
            }

            else -> {
                // Any other path switches to Channels first, then forwards the uri to the sidebar;
                // nothing is forwarded if no sidebar exists.
                if (currentTab != NavTab.Channels) {
                    showTab(NavTab.Channels)
                }
                sidebarFragment?.onNewIntent(uri)
            }
        }
    }

    private fun handlePushIntentDefault(uri: Uri, source: Source) {
        val segments = uri.pathSegments
        when (segments?.firstOrNull()) {
            "tab" -> {
                // Only "series" and "lenta" are handled here; other tab names, including
                // "premium", are ignored.
                val screen = when (segments.getOrNull(1)) {
                    "series" -> KinolentaAppFragment.StartScreen.SERIES
                    "lenta" -> KinolentaAppFragment.StartScreen.FEED
                    else -> return
                }
                getOrOpenKinolentaApp(screen)
            }

            "kinolenta" -> {
                val titleId = segments.getOrNull(1)?.toIntOrNull() ?: return
                // A title deep link always starts the Kinolenta app on its series screen.
                getOrOpenKinolentaApp(KinolentaAppFragment.StartScreen.SERIES, titleId, source)
            }

            else -> sidebarFragment?.onNewIntent(uri)
        }
    }

    private fun getOrOpenKinolentaApp(
        startScreen: KinolentaAppFragment.StartScreen,
        titleId: Int? = null,
        source: Source? = null,
    ) {
        val fm = requireActivity().supportFragmentManager

        // In tv mode, a new tv fragment replaces the activity container on every call. A title id
        // takes precedence; otherwise FEED opens the default tv screen and anything else opens the
        // catalog.
        if (tvMode) {
            val tvFragment = when {
                titleId != null -> KinolentaTvFragment.newInstance(
                    TvStartDestination.Episodes,
                    titleId,
                    source,
                )
                startScreen == KinolentaAppFragment.StartScreen.FEED ->
                    KinolentaTvFragment.newInstance()
                else -> KinolentaTvFragment.newInstance(TvStartDestination.Catalog)
            }
            fm.beginTransaction()
                .replace(R.id.fragment_container, tvFragment)
                .addToBackStack(null)
                .commitAllowingStateLoss()
            return
        }

        // An existing app fragment is reused rather than stacked again.
        val existingApp = fm.fragments.filterIsInstance<KinolentaAppFragment>().firstOrNull()

        if (existingApp != null) {
            // Opening an episode needs both titleId and source; with either missing, only the
            // start screen's tab is switched.
            if (titleId != null && source != null) {
                existingApp.openEpisode(titleId, source)
            } else {
                existingApp.switchTab(startScreen.tab)
            }
            return
        }

        // When a title was given, the new instance is asked to open its episodes in addition to
        // starting on startScreen.
        val newFragment = KinolentaAppFragment.newInstance(startScreen)
        fm.beginTransaction()
            .replace(R.id.fragment_container, newFragment)
            .addToBackStack(null)
            .commitAllowingStateLoss()

        if (titleId != null && source != null) {
            newFragment.openEpisode(titleId, source)
        }
    }

    /**
     * Safe to call without a view: the value is stored, applied now if _binding exists, and
     * applied in onCreateView otherwise.
     */
    fun setBottomBarVisible(isVisible: Boolean) {
        this.isBottomBarVisible = isVisible
        _binding?.composeView?.isVisible = isVisible
    }
}
