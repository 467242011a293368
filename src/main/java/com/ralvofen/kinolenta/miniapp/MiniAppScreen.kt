/*
 * Hosts a four-tab mini app in which each tab keeps its own NavController, and the bottom bar
 * chooses which tab Crossfade shows. MiniAppScreen owns the shared state. One part is a history of
 * earlier tabs, which the back handler unwinds once the active tab's own stack can no longer pop.
 * Another part is a per-tab readiness map that MiniAppNavigation fills in. A pending episode
 * request waits until the SERIES graph is ready before it navigates. MiniAppScreenContent only
 * lays out the scaffold, and it shows the bottom bar only while the active tab is on one of the
 * root routes.
 */
package com.ralvofen.kinolenta.miniapp

import android.util.Log
import androidx.activity.compose.BackHandler
import androidx.compose.animation.Crossfade
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.ralvofen.kinolenta.R
import com.ralvofen.kinolenta.analytics.constants.StartWatchEvent
import com.ralvofen.kinolenta.domain.models.ExternalSubscriptionData
import com.ralvofen.kinolenta.ui.screens.Screen
import com.ralvofen.kinolenta.ui.theme.utils.backgroundPrimary
import com.ralvofen.kinolenta.ui.theme.utils.backgroundTabBar
import com.ralvofen.kinolenta.ui.utils.WithPreviewColors

/**
 * selectedTabState is shared with the caller, so writes here change the visible tab and outside
 * writes are picked up on recomposition. The subscription, billing and back parameters are handed
 * unchanged to every tab's MiniAppNavigation.
 */
@Composable
fun MiniAppScreen(
    selectedTabState: MutableState<MiniAppTab>,
    pendingEpisodeId: MutableState<Pair<Int?, StartWatchEvent.Source?>?>,
    externalSubscription: State<ExternalSubscriptionData?>,
    externalBillingRefreshTrigger: State<Int>,
    openExternalBilling: (offerId: Int, productId: Int, onSuccess: () -> Unit) -> Unit,
    onBackAction: () -> Unit,
) {
    val tabsForNav =
        remember { listOf(MiniAppTab.TV, MiniAppTab.SERIES, MiniAppTab.FEED, MiniAppTab.MY) }
    // Holds the history of tab switches and is seeded with the starting tab. Starting on TV,
    // choosing FEED leaves [TV]. Back at FEED's root then returns to TV and empties the list, and
    // a further back reaches onBackAction.
    val backStack = remember { mutableStateListOf<MiniAppTab>(selectedTabState.value) }
    val seriesNavController = rememberNavController()
    val feedNavController = rememberNavController()
    val myNavController = rememberNavController()
    val tvNavController = rememberNavController()
    // Each controller is remembered on its own, so a tab keeps its inner stack while another tab
    // is shown. Any tab used as a key below must be one of these four, or the `!!` lookups throw.
    val navigationControllers = remember {
        mapOf(
            MiniAppTab.SERIES to seriesNavController,
            MiniAppTab.FEED to feedNavController,
            MiniAppTab.MY to myNavController,
            MiniAppTab.TV to tvNavController,
        )
    }

    /**
     * Tracks whether the sub-NavHost graph for each tab is ready.
     * All tabs start false; a tab becomes ready once its MiniAppNavigation
     * reports it through onSubGraphReady.
     */
    val graphIsReady = remember {
        mutableStateMapOf<MiniAppTab, Boolean>().apply {
            MiniAppTab.entries.forEach { this[it] = false }
        }
    }

    // Back is resolved in order: first the active tab's inner stack, then the tab history, then
    // the caller. If the popped tab equals the current tab and entries remain, this press does
    // nothing more.
    val handleBackAction = remember(navigationControllers, selectedTabState, onBackAction) {
        {
            if (!navigationControllers[selectedTabState.value]!!.popBackStack()) {
                if (backStack.isNotEmpty()) {
                    val tabToNavigate = backStack.removeAt(backStack.lastIndex)
                    if (tabToNavigate != selectedTabState.value) {
                        selectedTabState.value = tabToNavigate
                    } else {
                        if (backStack.isEmpty()) {
                            onBackAction()
                        }
                    }
                } else {
                    onBackAction()
                }
            }
        }
    }

    // This intercepts system back while the screen is composed, so onBackAction runs only through
    // handleBackAction.
    BackHandler(onBack = handleBackAction)

    val context = LocalContext.current
    // There are no remember keys, so the titles are resolved from resources once, when this is
    // first composed.
    val navItems = remember {
        listOf(
            MiniAppNavItem(
                MiniAppTab.TV,
                context.getString(R.string.mini_app_tab_tv),
                R.drawable.ic_mini_app_nav_tv,
            ),
            MiniAppNavItem(
                MiniAppTab.SERIES,
                context.getString(R.string.mini_app_tab_series),
                R.drawable.ic_mini_app_nav_series,
            ),
            MiniAppNavItem(
                MiniAppTab.FEED,
                context.getString(R.string.mini_app_tab_feed),
                R.drawable.ic_mini_app_nav_feed,
            ),
            MiniAppNavItem(
                MiniAppTab.MY,
                context.getString(R.string.mini_app_tab_bookmarks),
                R.drawable.ic_mini_app_nav_bookmark,
            ),
        )
    }
    val selectedTab = selectedTabState.value

    // Read the current route of the SELECTED tab's NavController.
    // Switching tab immediately updates this via remember(selectedTab).
    val currentNavController = remember(selectedTab) { navigationControllers[selectedTab]!! }
    // Reading this as state subscribes only to the selected tab's controller, so route changes in
    // hidden tabs cause no recomposition here.
    val navBackStack = currentNavController.currentBackStackEntryAsState().value
    val currentRoute = navBackStack?.destination?.route

    // The root route of each tab, checked against currentRoute to decide whether the bottom bar is
    // shown.
    val navItemsRoutes = remember(tabsForNav) { tabsForNav.map { it.route } }

    // Handle a pending "open episode" request.
    // The effect is keyed on both pendingEpisodeId and the SERIES graph readiness,
    // so whichever of the two becomes available last triggers the navigation.
    val currentPendingId = pendingEpisodeId.value
    // Reading the snapshot map during composition makes this composable recompose when
    // MiniAppNavigation marks SERIES ready, which gives the effect a new key.
    val seriesGraphReady = graphIsReady[MiniAppTab.SERIES]
    LaunchedEffect(currentPendingId, seriesGraphReady) {
        val pair = pendingEpisodeId.value ?: return@LaunchedEffect
        // The live map is re-checked here, not the captured key, so navigation waits until
        // MiniAppNavigation has reported the SERIES graph. Navigating before that graph is set
        // would target a NavController with no graph.
        // SERIES is selected first, for an episode request only (Pair(null, null) is none), so its
        // MiniAppNavigation is composed and can report the graph.
        if (graphIsReady[MiniAppTab.SERIES] != true) {
            if (pair.first != null) selectedTabState.value = MiniAppTab.SERIES
            return@LaunchedEffect
        }
        selectedTabState.value = MiniAppTab.SERIES
        val episodeId = pair.first
        val trackingSource = pair.second
        // A request that has an id but no source only switches to SERIES, without opening the
        // episode.
        if (episodeId != null && trackingSource != null) {
            miniAppNavigateSingleTopWithSource(
                navigationControllers[MiniAppTab.SERIES]!!,
                Screen.EpisodesScreen.createRoute(episodeId),
                trackingSource,
            )
        }
        // The request is cleared to Pair(null, null) rather than null, and that change of key runs
        // the effect again.
        pendingEpisodeId.value = Pair(null, null)
    }

    // Before switching, the current tab is pushed unless it is already last, and the target is
    // taken out of the history. From [TV] while on FEED, choosing TV gives [FEED], so back returns
    // to FEED.
    val onTabSelected = remember(selectedTabState) {
        { tabToNavigate: MiniAppTab ->
            if (selectedTabState.value != tabToNavigate) {
                if (backStack.lastOrNull() != selectedTabState.value) {
                    backStack.add(selectedTabState.value)
                }
                backStack.remove(tabToNavigate)
                selectedTabState.value = tabToNavigate
            }
        }
    }

    // Crossfade calls content once for each tab it shows. onSubGraphReady is remembered per tab,
    // so each tab flips only its own flag. Passing onTabSelected lets screens inside a tab switch
    // tabs with the same history rules.
    MiniAppScreenContent(
        selectedTab = selectedTab,
        navItems = navItems,
        currentRoute = currentRoute,
        tabRoutes = navItemsRoutes,
        onTabSelected = onTabSelected,
        content = { tab ->
            val navigationController = navigationControllers[tab]!!
            val onSubGraphReady = remember(tab) { { graphIsReady[tab] = true } }
            MiniAppNavigation(
                navigationController,
                externalSubscription,
                externalBillingRefreshTrigger,
                openExternalBilling,
                onBackAction,
                tab,
                onSubGraphReady,
                onTabSelected,
            )
        },
    )
}

/**
 * A stateless layout: it turns the selected tab and current route into a scaffold, and leaves all
 * navigation decisions to its caller.
 */
@Composable
private fun MiniAppScreenContent(
    selectedTab: MiniAppTab,
    navItems: List<MiniAppNavItem>,
    currentRoute: String?,
    tabRoutes: List<String>,
    onTabSelected: (MiniAppTab) -> Unit,
    content: @Composable (MiniAppTab) -> Unit,
) {
    Scaffold(
        bottomBar = {
            if (tabRoutes.contains(currentRoute)) {
                NavigationBar(
                    containerColor = backgroundTabBar,
                    windowInsets = WindowInsets(0),
                ) {
                    // Destructuring follows MiniAppNavItem's component order: tab, title, icon.
                    navItems.forEach { (tab, title, icon) ->
                        NavigationBarItem(
                            selected = tab == selectedTab,
                            onClick = { onTabSelected(tab) },
                            icon = { Icon(painterResource(icon), contentDescription = title) },
                            label = { Text(title) },
                        )
                    }
                }
            }
        },
        contentWindowInsets = WindowInsets(0),
        modifier = Modifier.background(backgroundPrimary),
    ) { paddingValues ->
        Log.d("MiniAppScreenDebug", "paddingValues: $paddingValues")
        // Keyed on selectedTab, so during a switch the outgoing and incoming tabs are both
        // composed while they fade. paddingValues reserves room for the bottom bar when it is
        // shown.
        Crossfade(
            targetState = selectedTab,
            modifier = Modifier
                .fillMaxSize()
                .background(backgroundPrimary)
                .padding(paddingValues),
            label = "mini_app_tab_switch",
            content = { tab -> content(tab) },
        )
    }
}

/**
 * Renders the layout with FEED selected and a stubbed item list.
 */
@PreviewLightDark
@Composable
private fun MiniAppScreenPreview() {
    WithPreviewColors {
        // tabRoutes is empty, so the preview draws no bottom bar and only an empty content area.
        MiniAppScreenContent(
            selectedTab = MiniAppTab.FEED,
            navItems = listOf(
                MiniAppNavItem(
                    MiniAppTab.TV,
                    stringResource(R.string.mini_app_tab_tv),
                    R.drawable.ic_mini_app_nav_tv,
                ),
                MiniAppNavItem(
                    MiniAppTab.SERIES,
                    stringResource(R.string.mini_app_tab_series),
                    R.drawable.ic_mini_app_nav_series,
                ),
                MiniAppNavItem(
                    MiniAppTab.FEED,
                    stringResource(R.string.mini_app_tab_feed),
                    R.drawable.ic_mini_app_nav_feed,
                ),
                MiniAppNavItem(
                    MiniAppTab.MY,
                    stringResource(R.string.mini_app_tab_bookmarks),
                    R.drawable.ic_mini_app_nav_bookmark,
                ),
            ),
            currentRoute = "",
            tabRoutes = listOf(),
            onTabSelected = {},
            content = {}
        )
    }
}
