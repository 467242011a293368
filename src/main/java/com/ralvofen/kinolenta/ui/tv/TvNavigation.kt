/*
 * Sets up TV navigation between three destinations: feed, catalog and episodes. It turns
 * `startDestination` into a start route, falling back to the feed when the episodes start has no
 * `contentId`. The feed opens episodes at a chosen episode, and the catalog opens them at episode
 * 1. The catalog UI comes from the caller through `catalogContent`. The episodes destination
 * derives a watch source from the back stack, shares the feed's view model when a feed entry
 * exists, and calls `onExit` instead of popping whenever it has no previous entry.
 */
package com.ralvofen.kinolenta.ui.tv

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.ralvofen.kinolenta.analytics.constants.StartWatchEvent
import com.ralvofen.kinolenta.domain.models.ExternalSubscriptionData
import com.ralvofen.kinolenta.ui.tv.episodes.EpisodesTvScreen
import com.ralvofen.kinolenta.ui.tv.feed.FeedTvScreen
import com.ralvofen.kinolenta.ui.tv.feed.FeedTvUiState
import com.ralvofen.kinolenta.ui.tv.feed.FeedTvViewModel

@Composable
fun TvNavigation(
    navController: NavHostController = rememberNavController(),
    startDestination: TvStartDestination = TvStartDestination.Feed,
    contentId: Int? = null,
    startWatchSource: StartWatchEvent.Source? = null,
    externalSubscriptionData: ExternalSubscriptionData?,
    externalBillingRefreshTrigger: State<Int>,
    onOpenSubscription: () -> Unit,
    openExternalBilling: (Int, Int, () -> Unit) -> Unit,
    catalogContent: @Composable (onItemClick: (Int) -> Unit, onBack: () -> Unit) -> Unit = { _, _ -> },
    onExit: () -> Unit = {},
    showEpisodesDialogOnReturn: Boolean = false,
    onEpisodesDialogOnReturnHandled: () -> Unit = {},
) {
    // For example, Episodes with contentId = 7 starts on the episodes route for 7, while Episodes
    // with contentId = null starts on the feed route.
    val startRoute = when (startDestination) {
        TvStartDestination.Feed -> TvScreen.FeedTvScreen.route
        TvStartDestination.Catalog -> TvScreen.CatalogTvScreen.route
        TvStartDestination.Episodes -> if (contentId != null)
            TvScreen.EpisodesTvScreen.createRoute(contentId)
        else TvScreen.FeedTvScreen.route
    }
    // The builder lambda is kept across recompositions and built again only when one of these keys
    // changes.
    val navGraph: NavGraphBuilder.() -> Unit = remember(
        navController,
        catalogContent,
        onExit,
        startDestination,
        startWatchSource,
        onOpenSubscription,
        openExternalBilling,
        externalSubscriptionData,
        externalBillingRefreshTrigger,
        showEpisodesDialogOnReturn,
        onEpisodesDialogOnReturnHandled,
    ) {
        {
            composable(TvScreen.FeedTvScreen.route) {
                // Keyed on navController, so FeedTvScreen gets the same lambda instance on each
                // recomposition.
                val onEpisodeClick = remember(navController) {
                    { id: Int, episodeNumber: Int ->
                        navController.navigate(TvScreen.EpisodesTvScreen.createRoute(id, episodeNumber))
                    }
                }
                FeedTvScreen(onOpenEpisodes = onEpisodeClick)
            }
            composable(TvScreen.CatalogTvScreen.route) {
                val onEpisodeClick = remember(navController) {
                    { id: Int ->
                        navController.navigate(TvScreen.EpisodesTvScreen.createRoute(id, 1))
                    }
                }
                val onCatalogBack = remember(navController, onExit) {
                    {
                        // popBackStack returns false when nothing is below the catalog (catalog
                        // was the start route), so the host is left through onExit.
                        if (!navController.popBackStack()) onExit()
                    }
                }
                catalogContent(onEpisodeClick, onCatalogBack)
            }
            composable(
                route = TvScreen.EpisodesTvScreen.route,
                arguments = listOf(
                    navArgument(TvScreen.EpisodesTvScreen.CONTENT_ID) { type = NavType.IntType },
                    navArgument(TvScreen.EpisodesTvScreen.EPISODE_NUMBER) {
                        type = NavType.IntType
                        // The value -1 stands for "no episode number" when the route leaves that
                        // argument out.
                        defaultValue = -1
                    },
                ),
            ) {
                // The feed entry is absent when the app was opened straight on the episodes screen
                val feedEntry = remember {
                    // getBackStackEntry throws when the route is not on the back stack, so
                    // runCatching turns that case into null.
                    runCatching {
                        navController.getBackStackEntry(TvScreen.FeedTvScreen.route)
                    }.getOrNull()
                }
                // Scoping hiltViewModel to the feed's entry returns the same FeedTvViewModel
                // instance the feed screen uses, not a new one owned by the episodes entry.
                val feedViewModel = feedEntry?.let { hiltViewModel<FeedTvViewModel>(it) }
                val source = remember {
                    // Worked once per entry: coming from the catalog gives Catalog; no previous
                    // entry with an Episodes start gives startWatchSource, or DeepLink if that is
                    // null; anything else, such as coming from the feed, gives Feed.
                    val previousRoute = navController.previousBackStackEntry?.destination?.route
                    when {
                        previousRoute == TvScreen.CatalogTvScreen.route -> {
                            StartWatchEvent.Source.Catalog
                        }
                        previousRoute == null && startDestination == TvStartDestination.Episodes -> {
                            startWatchSource ?: StartWatchEvent.Source.DeepLink
                        }
                        else -> {
                            StartWatchEvent.Source.Feed
                        }
                    }
                }
                val onBack: () -> Unit = remember(navController, onExit) {
                    {
                        // With no previous entry, episodes was the start destination, so popping
                        // would empty the host; leaving goes through onExit instead.
                        if (navController.previousBackStackEntry == null) {
                            onExit()
                        } else {
                            navController.popBackStack()
                        }
                    }
                }
                val onClose: () -> Unit = remember(feedViewModel, navController, onExit) {
                    {
                        // Only Data and PlayerError carry a current index; in any other state, and
                        // when there is no feed entry, the feed is left unchanged.
                        feedViewModel?.let { vm ->
                            val currentIndex = when (val state = vm.uiState.value) {
                                is FeedTvUiState.Data -> state.currentIndex
                                is FeedTvUiState.PlayerError -> state.currentIndex
                                else -> null
                            }
                            if (currentIndex != null) {
                                // Moves the feed one item on before returning to it; for example,
                                // index 3 becomes 4.
                                vm.onVideoChanged(currentIndex + 1)
                            }
                        }
                        // The same exit-or-pop rule as onBack, applied after the feed index has
                        // been advanced.
                        if (navController.previousBackStackEntry == null) {
                            onExit()
                        } else {
                            navController.popBackStack()
                        }
                    }
                }
                EpisodesTvScreen(
                    source = source,
                    onBackClicked = onBack,
                    onLastEpisodeWatched = onClose,
                    onOpenSubscription = onOpenSubscription,
                    openExternalBilling = openExternalBilling,
                    externalSubscriptionData = externalSubscriptionData,
                    externalBillingRefreshTrigger = externalBillingRefreshTrigger,
                    showEpisodesDialogOnReturn = showEpisodesDialogOnReturn,
                    onEpisodesDialogOnReturnHandled = onEpisodesDialogOnReturnHandled,
                )
            }
        }
    }
    // All four transitions are None, so every navigation, forward or back, switches screens with
    // no animation.
    NavHost(
        navController = navController,
        startDestination = startRoute,
        enterTransition = { EnterTransition.None },
        exitTransition = { ExitTransition.None },
        popEnterTransition = { EnterTransition.None },
        popExitTransition = { ExitTransition.None },
        builder = navGraph,
    )
}
