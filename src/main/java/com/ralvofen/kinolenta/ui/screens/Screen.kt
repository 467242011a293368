/*
 * Defines each screen as a route template with braced placeholders. Companion createRoute
 * functions build concrete paths from typed arguments. Titles and queries are percent-encoded with
 * URLEncoder, and the encoder's "+" for a space is then rewritten to "%20" so the path holds no
 * literal pluses.
 */
package com.ralvofen.kinolenta.ui.screens

import com.ralvofen.kinolenta.analytics.constants.StartWatchEvent
import com.ralvofen.kinolenta.domain.models.titles.GenreData
import java.net.URLEncoder
import java.nio.charset.StandardCharsets

sealed class Screen(
    val route: String
) {
    companion object {
        const val KEY_GENRE_ROUTE = "genre_content"
        const val KEY_GENRE_ID = "genre_id"
        const val KEY_GENRE_TITLE = "genre_title"
        /**
         * Expands to "genre_content/{genre_id}/{genre_title}"; GenreContentScreen.createRoute
         * fills both segments in this order.
         */
        const val ROUTE_GENRE_CONTENT = "$KEY_GENRE_ROUTE/{$KEY_GENRE_ID}/{$KEY_GENRE_TITLE}"

        /**
         * Matches both the template and concrete paths such as "episodes/12/false/-1".
         */
        fun isEpisodesRoute(route: String) = route.startsWith("episodes/")
    }

    data object MainScreen : Screen("main_screen")

    data object AuthScreen : Screen("auth_screen")
    data object FeedScreen : Screen("feed_screen")
    data object SearchScreen : Screen("search_screen/{query}") {
        /**
         * The query is percent-encoded into the path, like titles in the other routes.
         */
        fun createRoute(query: String): String = "search_screen/" +
            URLEncoder.encode(query, StandardCharsets.UTF_8.name()).replace("+", "%20")
    }
    data object ProfileScreen : Screen("profile_screen")
    data object DeleteAccountScreen : Screen("delete_account_screen")
    /**
     * The constructor values are not written into route; concrete paths come only from the
     * companion createRoute.
     */
    data class CollectionContentScreen(
        val contentId: Int,
        val title: String,
        val source: StartWatchEvent.Source?,
    ) : Screen("content_details/{collectionId}/{title}/{is_carousel}/{isHistory}") {
        companion object {
            fun createRoute(contentId: Int, title: String, isCarousel: Boolean, isHistory: Boolean): String {
                // Each require throws IllegalArgumentException before any string is built, for an
                // id of zero or below or for a blank title.
                require(contentId > 0) { "contentId must be positive" }
                require(title.isNotBlank()) { "title cannot be blank" }
                // Example: createRoute(5, "Rock & Roll", true, false) gives
                // "content_details/5/Rock%20%26%20Roll/true/false".
                return "content_details/$contentId/${encodeTitle(title)}/$isCarousel/$isHistory"
            }

            // Правильное кодирование URI без использования Uri
            private fun encodeTitle(title: String): String {
                // Any literal "+" in the title is already encoded as "%2B", so the replace only
                // touches encoded spaces.
                return URLEncoder.encode(title, StandardCharsets.UTF_8.name())
                    .replace("+", "%20")
            }
        }
    }

    data object LanguagesScreen : Screen("languages_screen")
    data object BookmarksScreen : Screen("bookmarks_screen")
    data object TransactionsScreen : Screen("transactions_screen")
    data object PromoCodeScreen : Screen("promocode_screen")
    data object GamificationScreen : Screen("gamefication_screen")
    data object WalletScreen : Screen("wallet_screen")

    object GenreContentScreen : Screen(ROUTE_GENRE_CONTENT) {
        fun createRoute(genreData: GenreData): String {
            val encodedTitle = URLEncoder.encode(genreData.title, StandardCharsets.UTF_8.name())
                .replace("+", "%20")
            // Unlike the other builders, the genre id is not checked for positivity.
            return "$KEY_GENRE_ROUTE/${genreData.id}/$encodedTitle"
        }
    }

    data class EpisodesScreen(
        val contentId: Int,
    ) : Screen("episodes/{contentId}/{show_episodes}/{episode_number}") {

        companion object {
            /**
             * Matches the {episode_number} placeholder name in the template.
             */
            const val START_EPISODE_NUMBER = "episode_number"

            fun createRoute(
                contentId: Int,
                showEpisodes: Boolean = false,
                startEpisodeNumber: Int? = null
            ): String {
                require(contentId > 0) { "contentId must be positive" }
                // A null start episode becomes -1, so createRoute(12) gives "episodes/12/false/-1"
                // and the segment is never empty.
                return "episodes/$contentId/$showEpisodes/${startEpisodeNumber ?: -1}"
            }
        }
    }
}
