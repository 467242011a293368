/*
 * Builds the navigation graph of one mini-app tab and the helper that opens a screen together with
 * a watch source. Screens never navigate by themselves: each destination gets lambdas built from
 * three shared actions (back, open episode, open collection) or direct navigate calls. The watch
 * source does not travel in the route. The helper writes it into the saved state of the entry it
 * has just opened, and the episodes destination reads it back from there, falling back to
 * DeepLink. A successful sign-in is passed back the same way, as a flag on the entry below the
 * auth screen.
 */
package com.ralvofen.kinolenta.miniapp

import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.ralvofen.kinolenta.analytics.constants.StartWatchEvent
import com.ralvofen.kinolenta.domain.models.ExternalSubscriptionData
import com.ralvofen.kinolenta.domain.models.titles.GenreData
import com.ralvofen.kinolenta.ui.screens.SavedStateKeys
import com.ralvofen.kinolenta.ui.screens.Screen
import com.ralvofen.kinolenta.ui.screens.auth.AuthScreen
import com.ralvofen.kinolenta.ui.screens.bookmarks.BookmarksScreen
import com.ralvofen.kinolenta.ui.screens.content.CollectionContentScreen
import com.ralvofen.kinolenta.ui.screens.delete.DeleteAccountContent
import com.ralvofen.kinolenta.ui.screens.episodes.EpisodesScreen
import com.ralvofen.kinolenta.ui.screens.feed.FeedScreen
import com.ralvofen.kinolenta.ui.screens.gamification.GamificationScreen
import com.ralvofen.kinolenta.ui.screens.genre.GenreContentScreen
import com.ralvofen.kinolenta.ui.screens.languages.LanguagesScreen
import com.ralvofen.kinolenta.ui.screens.main.MainScreen
import com.ralvofen.kinolenta.ui.screens.profile.ProfileScreen
import com.ralvofen.kinolenta.ui.screens.profile.ProfileScreenNavigate
import com.ralvofen.kinolenta.ui.screens.promocode.PromoCodeScreen
import com.ralvofen.kinolenta.ui.screens.search.SearchScreen
import com.ralvofen.kinolenta.ui.screens.transcations.TransactionsScreen
import com.ralvofen.kinolenta.ui.screens.wallet.WalletScreen

/**
 * Navigates to the route once (a route already on top is not stacked again) and hands the watch
 * source to the new entry through its saved state, where the episodes destination reads it.
 */
fun miniAppNavigateSingleTopWithSource(
    navController: NavController,
    route: String,
    source: StartWatchEvent.Source,
) {
    // With single top, a route that is already on top is reused, and that entry gets the new
    // source.
    navController.navigate(route) { launchSingleTop = true }
    // This must run after navigate, so that currentBackStackEntry is the entry just opened; run
    // first, it would tag the screen being left instead.
    navController.currentBackStackEntry?.savedStateHandle?.set(SavedStateKeys.START_WATCH_SOURCE, source)
}

/**
 * The NavHost of one mini-app tab: it starts on the tab's own route and holds every phone screen,
 * so each tab keeps its own back stack. onSubGraphReady is reported once the graph is set.
 */
@Composable
fun MiniAppNavigation(
    navController: NavHostController,
    externalSubscription: State<ExternalSubscriptionData?>,
    externalBillingRefreshTrigger: State<Int>,
    openExternalBilling: (offerId: Int, productId: Int, onSuccess: () -> Unit) -> Unit,
    onBackAction: () -> Unit,
    tab: MiniAppTab,
    onSubGraphReady: () -> Unit,
    onTabSelected: (MiniAppTab) -> Unit,
) {
    // popBackStack returns false when nothing can be popped, so back from the tab's start screen
    // goes to the host's onBackAction. The remember is keyed on onBackAction so a new callback
    // replaces the old one.
    val back: () -> Unit = remember(navController, onBackAction) {
        { if (!navController.popBackStack()) onBackAction() }
    }
    // Every episode open in this graph goes through here, so each one stores a source for the
    // episodes destination.
    val openEpisode: (Int, Int?, Boolean, StartWatchEvent.Source) -> Unit = remember(navController) {
        { contentId, episodeNumber, showEpisodes, source ->
            miniAppNavigateSingleTopWithSource(
                navController,
                Screen.EpisodesScreen.createRoute(contentId, showEpisodes, episodeNumber),
                source,
            )
        }
    }
    // Reorders the arguments: callers pass the title first, while createRoute takes the id first.
    val openCollection: (String, Int, Boolean, Boolean) -> Unit = remember(navController) {
        { title, id, isCarousel, isHistory ->
            navController.navigate(Screen.CollectionContentScreen.createRoute(id, title, isCarousel, isHistory))
        }
    }

    // Starting on tab.route lets each tab's NavHost begin on its own screen.
    NavHost(navController = navController, startDestination = tab.route) {
        composable(MiniAppTab.TV.route) { TvStubScreen() }

        // The click's horizontal flag becomes isCarousel, and isHistory is always false from here;
        // openLastEpisode resumes at the given episode.
        composable(Screen.MainScreen.route) {
            MainScreen(
                onCollectionClick = { title, id, _, isHorizontal -> openCollection(title, id, isHorizontal, false) },
                openEpisode = { titleId, _, source -> openEpisode(titleId, null, false, source) },
                openLastEpisode = { titleId, _, episode, source -> openEpisode(titleId, episode, false, source) },
                navigateToSearchScreen = { query -> navController.navigate(Screen.SearchScreen.createRoute(query.orEmpty())) },
                openFeed = { onTabSelected(MiniAppTab.FEED) },
            )
        }

        // The feed's previous episode becomes the starting episode, with source Feed.
        composable(Screen.FeedScreen.route) {
            FeedScreen(
                onContentClicked = { contentId, previousEpisode, _ ->
                    openEpisode(contentId, previousEpisode, false, StartWatchEvent.Source.Feed)
                },
                openSearch = { navController.navigate(Screen.SearchScreen.createRoute("")) },
                openFromLastTitle = false,
            )
        }

        // Bookmarks provide their own source, which is passed through unchanged.
        composable(Screen.BookmarksScreen.route) {
            BookmarksScreen(
                openTitle = { title, source, episode -> openEpisode(title.id, episode, false, source) },
                openFeed = { onTabSelected(MiniAppTab.FEED) },
            )
        }

        // The "" default lets the search route match with no query; orEmpty covers a missing
        // arguments bundle.
        composable(
            Screen.SearchScreen.route,
            arguments = listOf(navArgument("query") { type = NavType.StringType; defaultValue = "" }),
        ) { entry ->
            SearchScreen(
                query = entry.arguments?.getString("query").orEmpty(),
                onBackClicked = back,
                openEpisode = { id, _ -> openEpisode(id, null, false, StartWatchEvent.Source.Search) },
                onGenreClicked = { genre -> navController.navigate(Screen.GenreContentScreen.createRoute(genre)) },
            )
        }

        // The genre title is URI-decoded before use; genre is null only when the entry has no
        // arguments. A title picked here opens with source Catalog.
        composable(
            Screen.ROUTE_GENRE_CONTENT,
            arguments = listOf(
                navArgument(Screen.KEY_GENRE_ID) { type = NavType.IntType },
                navArgument(Screen.KEY_GENRE_TITLE) { type = NavType.StringType },
            ),
        ) { entry ->
            val genre = entry.arguments?.let { args ->
                GenreData(args.getInt(Screen.KEY_GENRE_ID), Uri.decode(args.getString(Screen.KEY_GENRE_TITLE).orEmpty()))
            }
            GenreContentScreen(
                genre = genre,
                onBackClicked = back,
                onCollectionClick = { _, id, _ -> openEpisode(id, null, false, StartWatchEvent.Source.Catalog) },
            )
        }

        // The argument names in this pattern are read back below under these exact keys. isHistory
        // decides between the History and CollectionNotNamed sources.
        composable(
            "content_details/{collectionId}/{title}/{is_carousel}/{isHistory}",
            arguments = listOf(
                navArgument("collectionId") { type = NavType.IntType },
                navArgument("title") { type = NavType.StringType },
                navArgument("is_carousel") { type = NavType.BoolType },
                navArgument("isHistory") { type = NavType.BoolType },
            ),
        ) { entry ->
            val isHistory = entry.arguments?.getBoolean("isHistory") == true
            CollectionContentScreen(
                title = Uri.decode(entry.arguments?.getString("title").orEmpty()),
                onBackClicked = back,
                openEpisode = { id ->
                    openEpisode(
                        id, null, false,
                        if (isHistory) StartWatchEvent.Source.History else StartWatchEvent.Source.CollectionNotNamed,
                    )
                },
            )
        }

        // The source is read from the saved state that miniAppNavigateSingleTopWithSource set; an
        // entry opened any other way (for example straight from a deep link) finds none and gets
        // DeepLink. A missing episode number defaults to -1, and a missing contentId falls back to
        // 0.
        composable(
            "episodes/{contentId}/{show_episodes}/{episode_number}",
            arguments = listOf(
                navArgument("contentId") { type = NavType.IntType },
                navArgument("show_episodes") { type = NavType.BoolType; defaultValue = false },
                navArgument(Screen.EpisodesScreen.START_EPISODE_NUMBER) { type = NavType.IntType; defaultValue = -1 },
            ),
        ) { entry ->
            val source = entry.savedStateHandle.get<StartWatchEvent.Source>(SavedStateKeys.START_WATCH_SOURCE)
                ?: StartWatchEvent.Source.DeepLink
            // Null values from the episodes screen reach the host's billing callback as 0. A title
            // picked here opens with source Previous.
            EpisodesScreen(
                contentId = entry.arguments?.getInt("contentId") ?: 0,
                initialShowEpisodesDialog = entry.arguments?.getBoolean("show_episodes") == true,
                source = source,
                goToShop = { navController.navigate(Screen.GamificationScreen.route) },
                onBackClicked = back,
                onTitleClicked = { id, _, _, episode -> openEpisode(id, episode, false, StartWatchEvent.Source.Previous) },
                onLastEpisodeWatched = {},
                onDismissSnackBar = {},
                openExternalBilling = { requiredPoints, balance, onSuccess ->
                    openExternalBilling(requiredPoints ?: 0, balance ?: 0, onSuccess)
                },
                externalSubscription = externalSubscription.value,
            )
        }

        // The flag goes on the entry below before the pop. After popping, previousBackStackEntry
        // would point one entry further down, so the screen returned to would not see
        // AUTH_SUCCESS.
        composable(Screen.AuthScreen.route) {
            AuthScreen(
                onBackClicked = back,
                onAuthSuccess = {
                    navController.previousBackStackEntry?.savedStateHandle?.set(SavedStateKeys.AUTH_SUCCESS, true)
                    navController.popBackStack()
                },
            )
        }

        // The when is used as a value, so it has to cover every ProfileScreenNavigate case that
        // the compiler checks.
        composable(Screen.ProfileScreen.route) {
            ProfileScreen(
                navController = navController,
                onNavigate = { destination ->
                    navController.navigate(
                        when (destination) {
                            ProfileScreenNavigate.Wallet -> Screen.WalletScreen.route
                            ProfileScreenNavigate.Shop -> Screen.GamificationScreen.route
                            ProfileScreenNavigate.Languages -> Screen.LanguagesScreen.route
                            ProfileScreenNavigate.PromoCodes -> Screen.PromoCodeScreen.route
                            ProfileScreenNavigate.DeleteAccount -> Screen.DeleteAccountScreen.route
                        }
                    )
                },
                onAuthClick = { navController.navigate(Screen.AuthScreen.route) },
            )
        }

        composable(Screen.DeleteAccountScreen.route) { DeleteAccountContent(onBackClicked = back) }
        composable(Screen.LanguagesScreen.route) { LanguagesScreen(onBackClicked = back) }
        composable(Screen.PromoCodeScreen.route) { PromoCodeScreen(onBackClicked = back) }
        composable(Screen.TransactionsScreen.route) {
            TransactionsScreen(
                onBackClicked = back,
                navigateToShop = { navController.navigate(Screen.GamificationScreen.route) },
            )
        }
        composable(Screen.WalletScreen.route) {
            WalletScreen(
                onBackClicked = back,
                navigateToShop = { navController.navigate(Screen.GamificationScreen.route) },
                navigateToTransactions = { navController.navigate(Screen.TransactionsScreen.route) },
            )
        }
        // This screen receives the trigger State itself rather than its value, so it can observe
        // later refreshes.
        composable(Screen.GamificationScreen.route) {
            GamificationScreen(
                onBackClicked = back,
                externalBillingRefreshTrigger = externalBillingRefreshTrigger,
                openExternalBilling = openExternalBilling,
            )
        }
    }

    // Keyed on navController, this runs once after the NavHost first composes with its graph. It
    // runs again only if a different controller is passed.
    LaunchedEffect(navController) { onSubGraphReady() }
}
