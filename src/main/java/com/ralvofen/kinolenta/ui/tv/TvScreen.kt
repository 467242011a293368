/*
 * Builds route strings for the TV screens. The episodes route takes a required content ID in the
 * path and an optional episode number as a query argument.
 */
package com.ralvofen.kinolenta.ui.tv

object TvScreen {
    object FeedTvScreen {
        const val route = "tv_feed_screen"
    }

    object CatalogTvScreen {
        const val route = "tv_catalog_screen"
    }

    object EpisodesTvScreen {
        const val CONTENT_ID = "contentId"
        const val EPISODE_NUMBER = "episodeNumber"
        private const val routeBase = "tv_episodes_screen"
        const val route = "$routeBase/{$CONTENT_ID}?$EPISODE_NUMBER={$EPISODE_NUMBER}"

        fun createRoute(
            contentId: Int,
            episodeNumber: Int? = null,
        ): String {
            val base = "$routeBase/$contentId"
            // For example, (5, null) gives tv_episodes_screen/5 and (5, 2) gives
            // tv_episodes_screen/5?episodeNumber=2.
            return if (episodeNumber == null) base else "$base?$EPISODE_NUMBER=$episodeNumber"
        }
    }
}
